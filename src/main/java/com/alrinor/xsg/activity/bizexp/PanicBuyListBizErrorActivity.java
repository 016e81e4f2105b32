/*
 * Shows an empty-state page for one of two promotion lists. The title and message are picked from
 * the int extra "no" in the launching Intent. onCreate runs the BaseActivity hooks in a fixed
 * order (layout, view lookup, text setup, then the back listener), so the TextViews exist before
 * processBiz writes to them.
 */
package com.alrinor.xsg.activity.bizexp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.utils.ActivityStack;

public class PanicBuyListBizErrorActivity extends BaseActivity {
    private TextView textTitle;

    private TextView textInfo;

    private TextView textBack;

    // 标题
    private String title;

    // 内容
    private String info;
    
    private int no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        processBiz();
        setListener();
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.panic_buy_list_bizerror);
    }

    @Override
    protected void findViewById() {
        textTitle = (TextView) findViewById(R.id.textTitle);
        textInfo = (TextView) findViewById(R.id.textInfo);
        textBack = (TextView) findViewById(R.id.textBack);
    }

    @Override
    protected void setListener() {
        textBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The stack is popped before the page named "HomeActivity" is started with a fresh
                // Intent that carries no extras.
                ActivityStack.popStack();
                startActivity(intent, "HomeActivity", false);
            }
        });
    }

    @Override
    protected void processBiz() {
        // A missing extra yields -1. Every value other than 1, including that default, takes the
        // second branch, so an absent or unknown "no" shows the flash-sale texts.
        no = getIntent().getIntExtra("no",-1);
        if(no == 1){
            title= "抢购";
            info = "暂无抢购活动";
        }else{
            title = "秒杀";
            info = "暂无秒杀活动";
        }
            
        textTitle.setText(title);
        textInfo.setText(info);
    }

    @Override
    public void refresh(Object... param) {

    }
}
