/*
 * Error page shown when a data request fails. It reads the failure reason and the page to return
 * to from static fields of RetryLoadDataBrige, which must be set before this page opens. Retry
 * sets the reload flag and reopens the named page, while the other button just goes back.
 */
package com.alrinor.xsg.activity.dataexp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.databridge.RetryLoadDataBrige;
import com.alrinor.xsg.utils.ActivityStack;

/**
 * 接口访问异常错误展示提示
 */
public class DataExceptionActivity extends BaseActivity {

    private Button retry;

    private Button know;
    
    private TextView errorMsg ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * All setup runs here rather than in onCreate, so each time the page returns to the foreground
     * the layout is set again, views are looked up again, listeners are rebound and the reason
     * text is refreshed.
     */
    @Override
    protected void onResume(){
        super.onResume();
        loadLayout();
        findViewById();
        setListener();
        processBiz();
    }

    @Override
    protected void findViewById() {
        retry = (Button)findViewById(R.id.retry);
        know = (Button)findViewById(R.id.know);
        errorMsg = (TextView)findViewById(R.id.errorMsg);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.data_exception);
    }

    @Override
    protected void processBiz() {
        errorMsg.setText("错误原因:"+RetryLoadDataBrige.reasonText);
        
    }

    @Override
    public void refresh(Object... param) {
    }

    @Override
    protected void setListener() {
        retry.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //重新加载数据
                RetryLoadDataBrige.isReLoadData = true;
                // The static reload flag is set first. Then this page is popped, and the page
                // whose name RetryLoadDataBrige.pageName holds is started with an empty Intent.
                ActivityStack.popStack();
                Intent intent = new Intent() ;
                startActivity(intent, RetryLoadDataBrige.pageName, false);
            }
        });
        
        know.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                backPage();
            }
        });
    }

}
