/*
 * Collects a payment password for paying from the account balance and checks it by resending the
 * pending order to the server. onCreate calls loadLayout, findViewById, setListener and processBiz
 * in that order; processBiz reads the order fields from the launching Intent and shows the
 * balance. Tapping the confirm layout sends either the cart check or the flash-sale check, chosen
 * by fromPage. On success the callback stores the password and the returned AccountsCenterBean in
 * AccountCenterDataBridge's static fields and calls backPage. A separate link opens the
 * forgot-password page in WebViewActivity.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.AccountsCenterBean;
import com.alrinor.xsg.custom.MyEditText;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.AccountCenterDataBridge;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

/**账号支付密码输入界面
 *
 */
public class BalancePayPasswordActivity extends BaseActivity {

	private TextView txt_balance;
	private MyEditText editPassword;
	private TextView textChangePassword;
	private RelativeLayout addrSureOrderLayout;
	
	/**
	 * Holds the response of the last successful check, which is also copied into
	 * AccountCenterDataBridge.
	 */
	private AccountsCenterBean accountsCenterBean;
	
	private String submit_addressid;
	private String submit_cashtype;
	private String submit_deliverytime;
	private String submit_isusebalance;
	private String submit_splittype;
	private String submit_isusegiftcard;
	private String submit_giftcardid;
	private String submit_giftcardpwd;
	private String onlyCod;
	private String sku;
	private String balance;
	private String password;
	private String forgot_payment_pwd_url;
	private String fromPage; //(AccountsCenterActivity:账户中心页面发起，其他：秒杀页面发起)
	private String preKillId;
	private String preProductId;
	
	/**
	 * Assigned in processBiz rather than findViewById; the confirm listener uses it, which works
	 * because onCreate runs processBiz before any click can arrive.
	 */
	private InputMethodManager imm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the screen opens and pans the window instead of resizing
		// it once the keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}
	@Override
	protected void loadLayout() {
		setContentView(R.layout.balance_pay_password_activity);
	}

	@Override
	protected void findViewById() {
		txt_balance = (TextView)findViewById(R.id.txt_balance);
		editPassword = (MyEditText)findViewById(R.id.editPassword);
		textChangePassword = (TextView)findViewById(R.id.textChangePassword);
		addrSureOrderLayout = (RelativeLayout)findViewById(R.id.addrSureOrderLayout);
	}

	@Override
	protected void setListener() {
		//确认支付密码
		addrSureOrderLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
				// The input is trimmed, so a password of only spaces counts as empty and shows the
				// prompt toast instead of sending a request.
				password = editPassword.getText().toString().trim();
				if(password.length()>0){
					// Only the exact string "AccountsCenterActivity" selects the cart check; any
					// other fromPage value sends the flash-sale check.
					if(fromPage.equals("AccountsCenterActivity")){
						processShopCarUpdate(sku);
					}else{
						processSecendKillShopCarUpdate(sku);
					}
				}else {
					Toast.makeText(BalancePayPasswordActivity.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		textChangePassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When no forgot-password URL came with the Intent, or it is empty, the link does
				// nothing.
				if(forgot_payment_pwd_url != null && forgot_payment_pwd_url.length()>0){
					Intent intent = new Intent();
					intent.putExtra("url", forgot_payment_pwd_url);
					intent.putExtra("isBalancePassword", true);
					startActivity(intent,"WebViewActivity",true);
				}
			}
		});
	}
	

	@Override
	protected void processBiz() {
		getDataFromPrepage();
		// Sets the shared static result code to 104 as soon as the screen is set up, before any
		// password has been checked.
		AccountCenterDataBridge.resultCode = 104;
		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
		// The balance is shown as the string received in the Intent, with no number formatting.
		txt_balance.setText("账户余额: ￥"+balance);
	}

	@Override
	public void refresh(Object... param) {
	}
	
	/**
	 * 收集商品，调用购物车验证信息接口
	 */
	private void processShopCarUpdate(String skuString){
		super.showProgressDialog();
		// Arguments follow the order expected for R.string.shopping_checkcart: user id, sku,
		// address, then the optional order fields passed through yUtils.getEmptyString, then
		// onlyCod and the password. The address and onlyCod are passed without that wrapper.
		requestBean = RequestMethodUtils.getRequestBean(BalancePayPasswordActivity.this, 
				R.string.shopping_checkcart, 
				ShareFileUtils.getString("userId", ""), 
				skuString, 
				submit_addressid, 
				yUtils.getEmptyString(submit_deliverytime), 
				yUtils.getEmptyString(submit_cashtype), 
				yUtils.getEmptyString(submit_isusebalance), 
				yUtils.getEmptyString(submit_splittype),
				yUtils.getEmptyString(submit_isusegiftcard),
				yUtils.getEmptyString(submit_giftcardid),
				yUtils.getEmptyString(submit_giftcardpwd),
				onlyCod,
				password);
		requestBean.pageName = "BalancePayPasswordActivity";
		requestBean.dialogProcessType = 2;
		// businessType is set only for the cart check; the flash-sale request leaves it at
		// whatever requestBean already holds.
		requestBean.businessType = 0;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
				// Only runs after the server accepts the request, so the password reaches
				// AccountCenterDataBridge only once it has been verified.
				accountsCenterBean = (AccountsCenterBean)params[0];
				Toast.makeText(BalancePayPasswordActivity.this, "支付密码验证成功!", Toast.LENGTH_SHORT).show();
				AccountCenterDataBridge.balancePayPassword = password;
				AccountCenterDataBridge.accountsCenterBean = accountsCenterBean;
				backPage();
			}
		});
	}
	
	/**
	 * 收集商品，调用抢购验证信息接口
	 */
	private void processSecendKillShopCarUpdate(String skuString){
		super.showProgressDialog();
		// The flash-sale check sends preKillId and preProductId right after the sku and leaves out
		// delivery time, split type and gift card fields.
		requestBean = RequestMethodUtils.getRequestBean(BalancePayPasswordActivity.this, 
				R.string.shopping_skill_checkcart, 
				ShareFileUtils.getString("userId", ""), 
				skuString, 
				yUtils.getEmptyString(preKillId),
				yUtils.getEmptyString(preProductId),
				submit_addressid, 
				yUtils.getEmptyString(submit_cashtype), 
				yUtils.getEmptyString(submit_isusebalance), 
				onlyCod,
				password);
		requestBean.pageName = "BalancePayPasswordActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
				accountsCenterBean = (AccountsCenterBean)params[0];
				Toast.makeText(BalancePayPasswordActivity.this, "支付密码验证成功!", Toast.LENGTH_SHORT).show();
				AccountCenterDataBridge.balancePayPassword = password;
				AccountCenterDataBridge.accountsCenterBean = accountsCenterBean;
				backPage();
			}
		});
	}
	
	/**
	 * 获取从上个页面传递来的数据
	 */
	private void getDataFromPrepage(){
		// Any extra the caller did not put in the Intent leaves its field null.
		Intent intent = getIntent();
		submit_addressid = intent.getStringExtra("submit_addressid");
		submit_cashtype = intent.getStringExtra("submit_cashtype");
		submit_deliverytime = intent.getStringExtra("submit_deliverytime");
		submit_isusebalance = intent.getStringExtra("submit_isusebalance");
		submit_splittype = intent.getStringExtra("submit_splittype");
		submit_isusegiftcard = intent.getStringExtra("submit_isusegiftcard");
		submit_giftcardid = intent.getStringExtra("submit_giftcardid");
		submit_giftcardpwd = intent.getStringExtra("submit_giftcardpwd");
		onlyCod = intent.getStringExtra("onlyCod");
		sku = intent.getStringExtra("sku");
		balance = intent.getStringExtra("balance");
		forgot_payment_pwd_url = intent.getStringExtra("forgotpassword");
		fromPage = intent.getStringExtra("fromPage");
		preKillId = intent.getStringExtra("preKillId");
		preProductId = intent.getStringExtra("preProductId");
	}
}
