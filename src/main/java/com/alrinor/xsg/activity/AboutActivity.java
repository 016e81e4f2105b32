/*
 * Screen with two actions: recommending the app by SMS, and checking for an app update. The update
 * check sends a request through RequestExecuteUtilsForMore. Its callback stores the result in
 * versionBean and posts ok or lost to the handler, which hides the loading indicator and shows the
 * result. A type of "0" shows the "already latest" dialog. Any other type shows an upgrade dialog
 * that opens UpgradeVersionActivity with the version's url. versionBean is shared between the
 * callback and the handler, so it must be assigned before ok is posted.
 */
package com.alrinor.xsg.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.ErrorBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.bean.VersionBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.utils.RequestExecuteUtilsForMore;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

/**关于界面
 * */
public class AboutActivity extends BaseActivity {
	/**
	 * ok and lost are Message.what codes for the handler; updateRequestCode tags the upgrade
	 * activity launched with startActivityForResult.
	 */
	private static final int ok=1;
	private static final int lost=2;
	private static final int updateRequestCode=3;
	private TextView txt_recommend;		//推荐一下
	private TextView txt_checkvision;	//检查更新
	/**
	 * Becomes true the first time back, home, search or menu is pressed in the upgrade dialog and
	 * is not reset here; the key listener returns false either way, so the key is never consumed.
	 */
	private boolean isExcuteBack=false;	//是否触发返回
	private VersionBean versionBean;
	
	/**
	 * Created during field initialization, so messages run on the activity's main thread, where
	 * dialogs and toasts can be shown instead of inside the network callback.
	 */
	private Handler handler=new Handler(){		//接收网络数据
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ok: {
					// Relies on the callback having assigned versionBean before it sent ok.
					final String type=versionBean.type;
					GuidPageActivityGroup.context.hideLoading();
					// The constant comes first, so a null type falls to the else branch and shows
					// the upgrade dialog.
					if ("0".equals(type)) {
						showUpdateDialog();
					} else {
						processForSoftUpdate();
					}
					break;
				}
				case lost:{
					GuidPageActivityGroup.context.hideLoading();
					Toast.makeText(AboutActivity.this, "检查更新失败", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the layout must be set before the views are looked up, and the views must
		// exist before listeners are attached.
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void findViewById() {
		txt_recommend=(TextView)findViewById(R.id.txt_recommend);
		txt_checkvision=(TextView)findViewById(R.id.txt_checkvision);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.about_new);
	}

	@Override
	protected void processBiz() {
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected void setListener() {
		txt_recommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});
		
		txt_checkvision.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkForVersionUpdate();
			}
		});
	}

	public void sendMessage(){
		// The "smsto:" URI has no recipient, so the user picks one in the SMS app; the body comes
		// from the about_text string resource.
		Uri smsToUri = Uri.parse("smsto:");
		Intent mIntent = new Intent( android.content.Intent.ACTION_SENDTO, smsToUri );  
		mIntent.putExtra("sms_body",getResources().getString(R.string.about_text) );
		try {
			startActivity(mIntent);
		} catch (android.content.ActivityNotFoundException ex) {  
			Toast.makeText(AboutActivity.this, "短信异常", Toast.LENGTH_SHORT).show();  
		}
	}
	
	/** 检查版本更新  */
	public  void checkForVersionUpdate(){
		super.showProgressDialog();
		RequestExecuteUtilsForMore requestExecuteUtilsForMore=RequestExecuteUtilsForMore.getInstanceOfRequestExecuteUtils();
		RequestBean requestBean=RequestMethodUtils.getRequestBean(this, R.string.statistics_checkversion);
		requestExecuteUtilsForMore.getDataFromServer(requestBean, new RequestExecuteUtilsForMore.DataCallbackForMore() {
			@SuppressWarnings("static-access")
			@Override
			public void processData(Object... param) {
				// Only param[0] is checked: both null and an ErrorBean post lost, and anything
				// else is cast to VersionBean.
				if (param[0]==null||param[0] instanceof ErrorBean) {
					if(param[0] instanceof ErrorBean){
						handler.sendMessage(handler.obtainMessage(lost));
					}else{
						handler.sendMessage(handler.obtainMessage(lost));
					}
				} else {
					versionBean=(VersionBean)param[0];
					handler.sendMessage(handler.obtainMessage(ok));
				}
			}
		});
	}
	
	/**
	 * 处理软件版本升级
	 * */
	@SuppressWarnings("static-access")
	private void processForSoftUpdate(){
		final CustomDialog dialog = new CustomDialog(this,R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(AboutActivity.this);
		// The dialog is shown before setContentView, and the reused exception_dialog layout's
		// title, message and button labels are filled in afterwards.
		dialog.show();
		View exceptionDialogView = inflater.inflate(R.layout.exception_dialog, null);
		dialog.setContentView(exceptionDialogView);
		TextView txtTitle = (TextView) exceptionDialogView.findViewById(R.id.txtTitle);
		TextView txtMsg = (TextView) exceptionDialogView.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) exceptionDialogView.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) exceptionDialogView.findViewById(R.id.btnCancel);
		TextView txtSure= (TextView) exceptionDialogView.findViewById(R.id.txtSure);
		TextView txtCancel= (TextView) exceptionDialogView.findViewById(R.id.txtCancel);
		txtTitle.setText("版本更新");
		txtSure.setText("确定");
		txtCancel.setText("取消");
		// Left gravity for the server's update message, which may run over several lines.
		txtMsg.setGravity(android.view.Gravity.LEFT);
		txtMsg.setText(versionBean.message);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(isExcuteBack==false){
					if( keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME||keyCode==KeyEvent.KEYCODE_SEARCH||keyCode==KeyEvent.KEYCODE_MENU){
						isExcuteBack=true;
					}
				}else{
					return false;
				}
				return false;
			}
		});
		
		btnSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The dialog closes first, then UpgradeVersionActivity starts with the download
				// url taken from versionBean.
				dialog.cancel();
								
				Intent intent = new Intent(AboutActivity.this, UpgradeVersionActivity.class);
				intent.putExtra("url", versionBean.url);
				startActivityForResult(intent, updateRequestCode);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
	}
	
	public void showUpdateDialog(){	//已是最新版本时的提示
		final CustomDialog warningDialog = new CustomDialog(AboutActivity.this,R.style.dialog);
		LayoutInflater warningInflater = LayoutInflater.from(AboutActivity.this);
		warningDialog.show();
		View view = warningInflater.inflate(R.layout.exception_dialog, null);
		warningDialog.setContentView(view);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		// Hiding the cancel area leaves only the confirm button in this informational dialog.
		RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.cancelLayout);
		txtTitle.setText("版本更新");
		txtMsg.setText("您已安装最新版本，无需更新");
		cancelLayout.setVisibility(RelativeLayout.GONE);
		
		// When the app is already current, the stored "updateVersion" flag is cleared.
		ShareFileUtils.setBoolean("updateVersion", false);
		
		btnSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				warningDialog.cancel();
			}
		});
	}
}
