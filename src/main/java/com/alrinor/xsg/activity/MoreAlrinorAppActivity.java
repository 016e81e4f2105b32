/*
 * Lists additional apps fetched from the server and lets the user download one. processBiz sends
 * the MoreApp request asynchronously; the callback stores the returned list bean and binds it to
 * the ListView through a new adapter. A row tap looks up the bean by position in that stored list
 * and asks for confirmation in a dialog. On confirm, UpgradeVersionActivity starts with the app's
 * target URL and a morepage flag.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.MoreAlrinorAppAdapter;
import com.alrinor.xsg.bean.MoreAlrinorAppBean;
import com.alrinor.xsg.bean.MoreAlrinorAppListBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.zhifubao.ZhiFuBaoInstallHelp;

/**
 * 更多应用列表
 *
 */
public class MoreAlrinorAppActivity extends BaseActivity {	
	private ListView list;
	private MoreAlrinorAppAdapter moreAlrinorAppAdapter; 
	/**
	 * Set by the request callback. The item listener indexes its list by position, which works
	 * because rows exist only after initData has bound an adapter built from this same bean.
	 */
	private MoreAlrinorAppListBean moreAlrinorAppListBean;
	private MoreAlrinorAppBean moreAlrinorAppBean;
	
	//支付宝安装辅助
	private ZhiFuBaoInstallHelp zhiFuBaoInstallHelp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		list=(ListView) findViewById(R.id.list);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.more_alrinor_app);
	}

	@Override
	protected void processBiz() {
		loadNetData();
	}

	@Override
	public void refresh(Object... param) {
		// Before the data arrives there is no adapter, so refresh does nothing.
		if(moreAlrinorAppAdapter!=null)
	        moreAlrinorAppAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setListener() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped bean is also kept in a field, although the dialog receives it as an
				// argument.
				moreAlrinorAppBean=moreAlrinorAppListBean.list.get(position);
				showDownloadDialog(moreAlrinorAppBean);				
			}
		});
	}
	
	/**
	 * 发送Request请求，获取网络数据
	 */
	private void loadNetData() {
		super.showProgressDialog();
		// requestBean and requestExecuteUtils are inherited fields. The bean is built from the
		// crm_android_getcommonimage resource with the "MoreApp" argument, then given
		// isSaveDataToSD and this page's name before it is sent.
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.crm_android_getcommonimage,"MoreApp");
		requestBean.isSaveDataToSD = true;
		requestBean.pageName="MoreAlrinorAppActivity";
		requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
	        @Override
	        public void processData(Object... params) {
	        	// params[0] is cast directly, and initData builds the adapter from whatever the
	        	// callback delivered.
	        	moreAlrinorAppListBean =(MoreAlrinorAppListBean) params[0];
	        	initData(moreAlrinorAppListBean);	
	        }
		});
	}
	
	private void initData(MoreAlrinorAppListBean moreAlrinorAppListBean){
		moreAlrinorAppAdapter = new MoreAlrinorAppAdapter(moreAlrinorAppListBean, this);
		list.setAdapter(moreAlrinorAppAdapter);
	}
	/**
	 * Asks for confirmation, showing the app's title as the message. Only confirm starts the
	 * download screen; cancel just closes the dialog.
	 */
	private void showDownloadDialog(final MoreAlrinorAppBean moreAlrinorAppBean) {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel=(ImageView)view.findViewById(R.id.btnCancel);
		txtTitle.setText("温馨提示");
		txtMsg.setText(moreAlrinorAppBean.title);
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();	
				downloadVijia(moreAlrinorAppBean.targetUrl,moreAlrinorAppBean.title);		
			}

			
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				
			}
		});
	}
	
	/**
	 * 确认下载威客
	 */
	private  void downloadVijia(String downLoadUrl,String appName){
		Intent intent = new Intent(MoreAlrinorAppActivity.this, UpgradeVersionActivity.class);
		intent.putExtra("url", downLoadUrl);
		intent.putExtra("morepage", true);
		// Request code 3 is the same value MoreActivity uses for its own upgrade launch. The
		// morepage extra set to true is the only thing that differs from that launch.
		startActivityForResult(intent, 3);
	}
	private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	try{
        		switch (msg.what) {
        		// Message 0 carries a cache path in obj; the progress dialog is closed before the
        		// install helper shows its confirmation. Any exception here is caught and printed,
        		// so it does not propagate out of handleMessage.
        		case 0 :
        			closeProgressDialog();
        			String cachePath=(String)msg.obj;
        			 zhiFuBaoInstallHelp.showInstallConfirmDialog(MoreAlrinorAppActivity.this,cachePath);
    				break;
    			default:
    			    break;        			
        		}
        	super.handleMessage(msg);
        	}catch(Exception e){
        		e.printStackTrace();
        	}

        }
	};	
}
