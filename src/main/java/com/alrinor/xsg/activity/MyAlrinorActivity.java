/*
 * Shows the signed-in user's account page: a header with name, points, balance and membership
 * badge, and rows that open orders, addresses, gift cards, coupons, comments, group buys and
 * favorites. onCreate builds the views, attaches one shared click handler and raises the shared
 * Constant.isRefreshMyAlrinor flag. onResume then either sends a user with no stored userId to
 * login or, when the flag is raised or no bean is held, requests the member-home data. The request
 * callback stores the MyAlrinorBean, fills the row texts from it and fills the header from
 * ShareFileUtils. The account row opens a dialog offering password change or logout, and logout is
 * confirmed in a second dialog that clears stored user data.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.MyAlrinorBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.frame.yLogPussMessage;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

/**
 * 我的账户
 */
public class MyAlrinorActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 账户操作
	 */
	private RelativeLayout relLeave;
	/**
	 * 收货地址，订单列表等
	 */
	private RelativeLayout relAddressManager, relOrderManager,relGiftCard, relCoupon,relGroupPhone, relComment, relFavorite, relGuangFavorite;
	/**
	 * 地址，订单
	 */
	private TextView textOrderLine, textAddressLine, textGiftCardLine, textCouponLine,textGroupPhoneLine,
					 textCommentLine, textFavoriteLine,textGuangFavoriteLine;
    private ImageView imgPeople;

	private TextView textPoint, textUserName, textBalance;
	/**
	 * userId is read again from ShareFileUtils in onResume and onClick; accept is loaded from a
	 * string resource before each request and sent with it.
	 */
	private String userId = "", accept = "";
	/**
	 * Set to null at the start of each request and on logout, so onResume requests again whenever
	 * no response has been stored.
	 */
	private MyAlrinorBean myAlrinorBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before views are looked up, and views must be looked up before
		// setListener attaches to the fields, or those fields are still null.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	/**
	 * 加载布局
	 */
	protected void loadLayout() {
		setContentView(R.layout.my_alrinor);
	}

	/**
	 * 加载控件
	 */
	protected void findViewById() {
		relLeave = (RelativeLayout) findViewById(R.id.relLeave);
		
		textUserName = (TextView) findViewById(R.id.textUserName);
		textPoint = (TextView) findViewById(R.id.textPoint);
		textBalance = (TextView) findViewById(R.id.textBalance);
		textOrderLine = (TextView) findViewById(R.id.textOrderLine);
		textAddressLine = (TextView) findViewById(R.id.textAddressLine);
		textGiftCardLine = (TextView) findViewById(R.id.textGiftCardLine);
		textCouponLine = (TextView) findViewById(R.id.textCouponLine);
		textFavoriteLine = (TextView) findViewById(R.id.textFavoriteLine);
		textGuangFavoriteLine = (TextView) findViewById(R.id.textGuangFavoriteLine);
		textCommentLine = (TextView) findViewById(R.id.textCommentLine);
		textGroupPhoneLine = (TextView) findViewById(R.id.textGroupPhoneLine);
        imgPeople = (ImageView) findViewById(R.id.imgPeople);// 用户类别图片
		relAddressManager = (RelativeLayout) findViewById(R.id.relAddressManager);
		relOrderManager = (RelativeLayout) findViewById(R.id.relOrderManager);
		relGiftCard = (RelativeLayout) findViewById(R.id.relGiftCard);
		relCoupon = (RelativeLayout) findViewById(R.id.relCoupon);
		relComment = (RelativeLayout) findViewById(R.id.relComment);//商品点评
		relGroupPhone = (RelativeLayout) findViewById(R.id.relGroupPhone);//团购
		relFavorite = (RelativeLayout) findViewById(R.id.relFavorite);// 收藏
		relGuangFavorite = (RelativeLayout) findViewById(R.id.relGuangFavorite);// 专题收藏
	}

	/**
	 * 设置监听器
	 */
	protected void setListener() {
		relLeave.setOnClickListener(this);
		relAddressManager.setOnClickListener(this);
		relOrderManager.setOnClickListener(this);
		relGiftCard.setOnClickListener(this);
		relCoupon.setOnClickListener(this);
		relComment.setOnClickListener(this);
		relGroupPhone.setOnClickListener(this);
		relFavorite.setOnClickListener(this);
		relGuangFavorite.setOnClickListener(this);
	}

	// 首次进入时清除引导标记
	private void guideProductDetail() {
		// The MyAlrinor key defaults to true, so the first visit writes false and later visits
		// find false and write nothing.
		if (ShareFileUtils.getBoolean("MyAlrinor", true)) {
			ShareFileUtils.setBoolean("MyAlrinor", false);
		}
	}

	/**
	 * 业务处理
	 */
	protected void processBiz() {
		// Raising the shared flag here makes the first onResume after creation request fresh data.
		Constant.isRefreshMyAlrinor = true;
		guideProductDetail();
	}

	protected void onResume() {
		super.onResume();
		userId = ShareFileUtils.getString("userId", "");
		if ("".equals(userId)) {
			// Keeps the flag raised so that the next resume with a stored user requests fresh
			// data.
			Constant.isRefreshMyAlrinor = true;
			ActivityStack.popStack();
			Intent intent = new Intent();
			startActivity(intent, "LoginActivityBar", true);
		} else if (Constant.isRefreshMyAlrinor || myAlrinorBean == null) {
			// Lowered before the request so later resumes skip it unless other code raises the
			// flag again or no bean has arrived.
			Constant.isRefreshMyAlrinor = false; // 初始化为false
			// Only clears the screen when nothing is loaded; a forced refresh keeps the old values
			// visible until new ones arrive.
			if (myAlrinorBean == null) {
				clearUI();
			}
			accept = this.getResources().getString(R.string.my_alrinor_text);
			loadNetData();
		}
	}

	public void refresh(Object... param) {
	}

	/**
	 * 加载网络数据
	 */
	public void loadNetData() {
		myAlrinorBean = null;
		super.showProgressDialog();
		// 请求数据
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.member_home, userId, accept);
		
		requestBean.pageName = "MyAlrinorActivity";
		// With auto close off, the progress dialog stays up until the callback below closes it
		// after filling the page.
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					public void processData(Object... params) {
						// If hasData is false, the rows keep the text left by clearUI or by the
						// previous load, and the header is not updated.
						myAlrinorBean = (MyAlrinorBean) params[0];

						// 设置页面文字
						if (myAlrinorBean.hasData) {
							setListText();
						}

						closeProgressDialog();
					}
				});
	}

	/**
	 * 设置页面文字
	 */
	public void setListText() {
		// Row counts come from the response bean, while the header below uses values stored in
		// ShareFileUtils rather than the response.
		textOrderLine.setText("未送达订单"
				+ yUtils.getDefaultValue(myAlrinorBean.undeliveredOrderCount));
		textAddressLine.setText("管理收货地址");
		textGiftCardLine.setText("可用礼品卡" + yUtils.getDefaultValue(myAlrinorBean.usableGiftcardCount) + "张");
		textCouponLine.setText("可用优惠券" + yUtils.getDefaultValue(myAlrinorBean.couponCount)+ "张");
		textFavoriteLine.setText("已收藏"+ yUtils.getDefaultValue(myAlrinorBean.favoriteProductCount)+ "件商品");// 收藏
		
		textCommentLine.setText(yUtils.getDefaultValue(myAlrinorBean.unCommentProductCount)+ "件未评");
		textGroupPhoneLine.setText("有"+ yUtils.getDefaultValue(myAlrinorBean.groupBuyingProductCount)+ "个团购进行中");


		// The rows are shown only after real data has been set.
		textOrderLine.setVisibility(View.VISIBLE);
		textAddressLine.setVisibility(View.VISIBLE);
		textGiftCardLine.setVisibility(View.VISIBLE);
		textCouponLine.setVisibility(View.VISIBLE);
		textFavoriteLine.setVisibility(View.VISIBLE);
		textCommentLine.setVisibility(View.VISIBLE);
		textGroupPhoneLine.setVisibility(View.VISIBLE);
		textGuangFavoriteLine.setVisibility(View.VISIBLE);

		
		// Missing keys fall back to an empty name and to "0" for points and balance.
		textUserName.setText("用户名：" + ShareFileUtils.getString("name", ""));
		textPoint.setText("积分：" + ShareFileUtils.getString("point", "0"));
		// 余额
		textBalance.setText("账户余额：" + ShareFileUtils.getString("balance", "0"));

		// The membership class is compared ignoring case, so "SVIP会员" picks the svip badge; any
		// other or missing value gets the common badge.
		if (ShareFileUtils.getString("class", "").equalsIgnoreCase("svip会员")) {
			imgPeople.setBackgroundResource(R.drawable.myvancl_peopl_svip);
		} else if (ShareFileUtils.getString("class", "").equalsIgnoreCase(
				"vip会员")) {
			imgPeople.setBackgroundResource(R.drawable.myvancl_peopl_vip);
		} else {
			imgPeople.setBackgroundResource(R.drawable.myvancl_peopl_common);
		}
	}

	/**
	 * 清除掉UI数据
	 */
	private void clearUI() {

		// Shows zero or empty placeholders; the topic favorites row and the visibility of every
		// row are left as they were.
		textOrderLine.setText("未送达订单");
		textAddressLine.setText("管理收货地址");
		textGiftCardLine.setText("可用礼品卡");
		textCouponLine.setText("可用优惠券0张");
		textFavoriteLine.setText("已收藏0件商品");
		textCommentLine.setText("0件未评");
		textGroupPhoneLine.setText("有0个团购进行中");
		textUserName.setText("用户名：");
		textPoint.setText("积分：");
		textBalance.setText("账户余额：");

		imgPeople.setBackgroundResource(R.drawable.myvancl_peopl_common);
	}

	public void onClick(View v) {
		// The id is read again on each click, because logout or another page may have cleared it
		// since onResume.
		userId = ShareFileUtils.getString("userId", "");
		Intent intent = new Intent();
		// Any non-empty id counts as logged in; an empty one clears stored user info, shows a
		// toast and opens login instead of the chosen row.
		if (userId.length() > 0) {
			switch (v.getId()) {
			case R.id.relLeave:
				showOperationDialog();
				break;
			case R.id.relAddressManager:
				// Only the address page is given a fromPage extra naming this activity.
				intent.putExtra("fromPage","MyAlrinorActivity");
				startActivity(intent, "AddressListActivity", true);
				break;
			case R.id.relOrderManager:
				startActivity(intent, "MyOrderListActivity", true);
				break;
			case R.id.relGiftCard:
				startActivity(intent, "GiftCardActivity", true);
				break;
			case R.id.relCoupon:
				startActivity(intent, "CouponActivity", true);
				break;
			case R.id.relGuangFavorite:
				startActivity(intent, "GuangMyFavoriteActivity", true);
				break;
			case R.id.relGroupPhone:
				startActivity(intent, "MyGroupBuyActivity", true);
				break;
			case R.id.relComment:
				startActivity(intent, "MyCommentsListActivity", true);
				break;
			case R.id.relFavorite:
				startActivity(intent, "FavoriteActivity", true);
					break;
			}
		} else {
			BusinessUtils.backClearInformation(this);
			Toast.makeText(MyAlrinorActivity.this, "你还没有登录，请登录", Toast.LENGTH_SHORT).show();
			ActivityStack.popStack();
			startActivity(intent, "LoginActivity", true);
		}
	}

	/**
	 * 用户信息操作
	 */
	private void showOperationDialog() {
		// The dialog is shown before its content view is set, and the rows are then looked up in
		// the inflated view rather than in the activity.
		final CustomDialog dialog = new CustomDialog(MyAlrinorActivity.this, R.style.dialog);
		dialog.show();
		View v = LayoutInflater.from(MyAlrinorActivity.this).inflate(R.layout.myvancl_operation_dialog, null);
		dialog.setContentView(v);
		TextView txtLogout = (TextView) v.findViewById(R.id.txtLogout);
		TextView txtChangePassword = (TextView) v.findViewById(R.id.txtChangePassword);
		
		// 登录类型为1、2、3时隐藏修改密码
		String flagLogin = ShareFileUtils.getString("login_type", "0");
		if(flagLogin.equals("0")){
			txtChangePassword.setVisibility(View.VISIBLE);
		}else if(flagLogin.equals("1")||flagLogin.equals("2")||flagLogin.equals("3")){
			txtChangePassword.setVisibility(View.INVISIBLE);
		}else{
			txtChangePassword.setVisibility(View.VISIBLE);
		}
	
		// 退出登录
		txtLogout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The operation dialog is cancelled before the confirmation opens, so only one
				// dialog is on screen.
				dialog.cancel();
				showDialog();
			}
		});

		// 修改密码
		txtChangePassword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent();
				startActivity(intent, "ChangePasswordActivity", true);
			}
		});
	}
	/**
	 * Builds the logout confirmation from the shared exception dialog layout and sets its title,
	 * message and button texts here.
	 */
	public void showDialog(){
		final CustomDialog dialog = new CustomDialog(MyAlrinorActivity.this,R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.exception_dialog, null);
		dialog.setContentView(view);
		TextView txtTitle=(TextView) view.findViewById(R.id.txtTitle);  
		TextView txtMsg=(TextView) view.findViewById(R.id.txtMsg);  
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		TextView txtSure=(TextView) view.findViewById(R.id.txtSure);
		TextView txtCancel=(TextView) view.findViewById(R.id.txtCancel);
		txtTitle.setText("提示");
		txtSure.setText("确定");
		txtCancel.setText("取消");
		txtMsg.setText("确定退出示例商城账号");
		btnSure.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dialog.cancel();
				
				// The logout beacon goes with the user it logs out; then the stored user data is
				// cleared so that no page opened next sees the old login.
				yLogPussMessage.getLogPussMessage().startPussMessageThread(MyAlrinorActivity.this, "4");
				BusinessUtils.backClearInformation(MyAlrinorActivity.this);
				// Dropping the bean makes onResume request again if this activity is shown once
				// more.
				myAlrinorBean = null;
				Toast.makeText(MyAlrinorActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
				ActivityStack.popStack();
				Intent intent = new Intent();
				startActivity(intent, "LoginActivity", true);
			}
		});
		// Cancel only closes the dialog; no stored data is touched.
		btnCancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	} 
		
}
