/*
 * Fetches the check-in rules from the server and shows each line of the returned text as its own
 * row. onCreate loads the layout, finds the views, sets listeners and then runs processBiz, which
 * starts the single request. Its callback splits the message into lines and setDateToPage inflates
 * one item view per line into linCheckRuleInfo. The progress dialog is closed by hand in the
 * callback, because auto-close is turned off for this request.
 */
package com.alrinor.xsg.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.CheckinRuleBean;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 签到规则
 *
 */
public class CheckinRuleActivity extends BaseActivity{

	private LinearLayout linCheckRuleInfo;	
	private CheckinRuleBean checkinRuleBean;
	private RelativeLayout relLogo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}
	
	@Override
	protected void loadLayout() {
		setContentView(R.layout.checkin_rule);
		
	}

	@Override
	protected void findViewById() {
		
		linCheckRuleInfo = (LinearLayout) findViewById(R.id.linCheckRuleInfo);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
	}

	@Override
	protected void setListener() {
	
	}

	@Override
	protected void processBiz() {
		getCheckinRule();
	}
	

	@Override
	public void refresh(Object... param) {
		
	}
	
	private void getCheckinRule(){
		showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.checkinRule);
		requestBean.isSaveDataToSD = true;
		requestBean.pageName = "CheckinRuleActivity";
		//为了手动关闭对话框
		requestBean.isAutoCloseDialog = false;
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
				
				// Only a callback whose second parameter reads "net" touches the page, so hiding
				// the logo and closing the dialog happen only on that path.
				if("net".equals(params[1].toString())){
					
					checkinRuleBean = (CheckinRuleBean) params[0];
					
					if(checkinRuleBean != null){
						
						String strInfo = checkinRuleBean.msg.toString();
						
						// The split is on CRLF only: "a\r\nb" gives two rows, "a" and "b", while
						// text joined with a bare "\n" stays one row.
						String[] temp = strInfo.split("\r\n");
						
						List<String> reContents = Arrays.asList(temp);
						
						setDateToPage(reContents);
					}
					else{
						Toast.makeText(CheckinRuleActivity.this, "获取失败,请稍后重试", Toast.LENGTH_SHORT).show();
					}
					
					relLogo.setVisibility(View.GONE);
					closeProgressDialog();
				}
			}
		});
	}

	private void setDateToPage(List<String> infoList){
		LayoutInflater lif = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		for(String info : infoList){
			
			// The row is inflated with no parent and is not attached, then appended with addView,
			// so every call adds rows after any that are already there.
			View v = lif.inflate(R.layout.checkin_info_item, null,false);
			
			TextView tv = (TextView) v.findViewById(R.id.textCheckinInfo);
			
			tv.setText(info);
			
			linCheckRuleInfo.addView(v);
		}
	}
}
