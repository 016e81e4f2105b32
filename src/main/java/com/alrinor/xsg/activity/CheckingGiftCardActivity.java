/*
 * Takes a gift card number and password, sends them to one of two server checks, and on success
 * writes the result into static bridge fields before leaving the page. processBiz reads the sku,
 * address id, balance flag and fromeAccountsCenter from the starting Intent. The button listener
 * hides the keyboard and calls processCheck, which trims both inputs and chooses the request. Both
 * success paths store the card id, password and returned money in AccountCenterDataBridge with
 * resultCode 102 and then call backPage, so the earlier screen can read them from there.
 */
package com.alrinor.xsg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.GiftCardCheckBean;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.info.AccountCenterDataBridge;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.info.GiftCardDataBridge;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

/**
 * 验证礼品卡密码和帐号
 *
 */
public class CheckingGiftCardActivity extends BaseActivity {

	private EditText editCardNumber ,editCardPassword;
	private TextView textCheckCard;
	private InputMethodManager imm;
	private GiftCardCheckBean giftCardCheckBean;
	/**
	 * sku, addressid and isusebalance come from the Intent and are sent only by the shopping
	 * check; userId, cardNumber and cardPassword are read again on every click.
	 */
	private String userId,cardNumber,cardPassword,sku,addressid,isusebalance;
	private boolean fromeAccountsCenter;//是否从我的帐户中心跳过来的
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadLayout();
		findViewById();
		// processBiz runs before setListener, so imm and the Intent extras are already set when
		// the first click arrives.
		processBiz();
		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.checking_gift_card);
	}

	@Override
	protected void findViewById() {
		editCardNumber = (EditText) findViewById(R.id.editCardNumber);
		editCardPassword = (EditText) findViewById(R.id.editCardPassword);
		textCheckCard = (TextView) findViewById(R.id.textCheckCard);
	}

	@Override
	protected void processBiz() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Intent intent = getIntent();
		sku = intent.getStringExtra("sku");
		addressid = intent.getStringExtra("addressid");
		isusebalance = intent.getStringExtra("isusebalance");
		fromeAccountsCenter = intent.getBooleanExtra("fromeAccountsCenter", false);
	}

	@Override
	protected void setListener() {
		textCheckCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(editCardPassword.getWindowToken(), 0);
				processCheck();				
			}
		});
	}

	@Override
	public void refresh(Object... param) {
		
	}
	
	/**
	 * Account-centre check: sends the card id, password and user id. On a non-null bean it also
	 * sets Constant.isRefreshMyAlrinor and GiftCardDataBridge.resultCode to 1, which the shopping
	 * path leaves alone.
	 */
	private void checkGiftCard(final String giftCardId,final String giftCarPwd,String userId){
		showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.public_checkgiftcard,
				giftCardId,giftCarPwd,userId);
		requestBean.pageName = "CheckingGiftCardActivity";
		requestBean.dialogProcessType = 2;
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
				yLog.v("NineGridBrowseActivity---服务器返回的数据=",params[0].toString());
				giftCardCheckBean = (GiftCardCheckBean) params[0];
				
				if(giftCardCheckBean!= null){
					Toast.makeText(CheckingGiftCardActivity.this, "验证成功!",Toast.LENGTH_LONG).show();
					Constant.isRefreshMyAlrinor = true;
					GiftCardDataBridge.resultCode = 1;
					AccountCenterDataBridge.resultCode = 102;
					AccountCenterDataBridge.submit_giftcardid = giftCardId;
					AccountCenterDataBridge.submit_giftcardpwd = giftCarPwd;
					AccountCenterDataBridge.giftCardBalance = giftCardCheckBean.money;
					backPage();
				}
				
			}
		});
	}
        
        /**
         * Shopping check: sends the user id, sku, address id, card id, password and balance flag,
         * in that order. Unlike checkGiftCard, it does not change isAutoCloseDialog from the value
         * getRequestBean gives it.
         */
        private void checkShopingGiftCard(final String giftCardId,final String giftCarPwd,String userId){
		showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_checkgiftcard,
				userId,sku,addressid,giftCardId,giftCarPwd,isusebalance);
		requestBean.pageName = "CheckingGiftCardActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
				yLog.v("NineGridBrowseActivity---服务器返回的数据=",params[0].toString());
                                // An empty-string result returns before the cast, because a String
                                // cannot be cast to GiftCardCheckBean.
                                if("".equals(params[0])){
                                    return;
                                }
				giftCardCheckBean = (GiftCardCheckBean) params[0];
				
				if(giftCardCheckBean!= null){
					Toast.makeText(CheckingGiftCardActivity.this, "验证成功!",Toast.LENGTH_LONG).show();
					AccountCenterDataBridge.resultCode = 102;
					AccountCenterDataBridge.submit_giftcardid = giftCardId;
					AccountCenterDataBridge.submit_giftcardpwd = giftCarPwd;
					AccountCenterDataBridge.giftCardBalance = giftCardCheckBean.money;
					backPage();
					
				}
				
			}
		});
	}
	
	/**
	 * Both trimmed fields must be non-empty before any request is sent. For example, number "123"
	 * with password " " trims to an empty password, so only the toast appears. When
	 * fromeAccountsCenter is true the shopping check runs, otherwise the account-centre check
	 * runs.
	 */
	private void processCheck(){
		// The user id defaults to "" when nothing is stored, and it is sent as it is.
		userId = ShareFileUtils.getString("userId", "");
		cardNumber = editCardNumber.getText().toString().trim();
		cardPassword = editCardPassword.getText().toString().trim();
		
		if(!"".equals(cardNumber) && !"".equals(cardPassword) && fromeAccountsCenter){
			checkShopingGiftCard(cardNumber,cardPassword, userId);
		}else{
			if(!"".equals(cardNumber) && !"".equals(cardPassword)){
				checkGiftCard(cardNumber,cardPassword ,userId);
			}else{
				Toast.makeText(this, "请正确输入礼品卡号和密码!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
