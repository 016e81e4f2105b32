/*
 * Acts as the app's main shell activity group: it optionally starts the push services, builds a
 * hidden bottom tab bar and cart badge, and then opens either a page named by a notification extra
 * or the home page. Two routers read a Serializable extra from the current Intent, push homePage
 * onto both ActivityStack stacks, and map target type "3" to the web view and type "2" to a named
 * in-app page, reading parameters by position from an "&"-separated string of key=value pairs.
 * After routing, a router replaces the Intent with an empty one so the same extras are not
 * replayed. Constant.SHOW_FLAG links onCreate and onResume so that routing on resume happens only
 * after the first resume. onNewIntent stores a new Intent for that later routing and also turns
 * returned payment XML into a result page.
 */
package com.alrinor.xsg.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.frame.yXml;
import com.alrinor.xsg.frame.yXmlNode;
import com.alrinor.xsg.igetui.GeTuiNotificationBean;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.pullinfo.PullInfoHandlerThread;
import com.alrinor.xsg.pullinfo.ShowNotification;
import com.alrinor.xsg.pullinfo.bean.NewNotificationMsgBean;
import com.alrinor.xsg.pullinfo.bean.NewPublicMessageBean;
import com.alrinor.xsg.pullinfo.db.NewMessageCenterDBAdapter;
import com.alrinor.xsg.pullinfo.service.AlrinorService;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.io.Serializable;

/**
 * Tab-bar host built on GuidPageActivityGroup; homePage, context, linToolBar,
 * shocarNumLayoutGroup, mHomeActivity and the loading flags come from that base class.
 */
public class GuidPageForAlrinor extends GuidPageActivityGroup implements View.OnClickListener {
	public final String	TAG	= "GuidPageActivityGroup";

	/**
	 * Inflated and hidden by initBottomMenu; the five tab icons are looked up inside it, so it
	 * must exist before findViewById runs its lookups.
	 */
	private LinearLayout bottomMenuLayout;

	/**
	 * The five tab icons; onClick dispatches on their ids and initToolBar swaps their drawables
	 * (index 0 home, 1 classify, 2 shopCar, 3 myAlrinor, 4 more).
	 */
	private ImageView	home, classify, myAlrinor, shopCar, more;
	private NotificationManager	nm		= null;					// 创建通知
	private ShowNotification	notifi ;

	/**
	 * Cart badge container added hidden by initShopCarNumLayout; shopcar_num is the text inside it
	 * that drawShopNum writes to.
	 */
	private LinearLayout shopCarNumLayout;
	private TextView shopcar_num;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps run in order: push services start only when the string resource
		// default_push_switch is exactly "1"; context is set before showTargetPage because the
		// second router passes it to the message database adapter; views are found before
		// listeners are attached to them.
		super.onCreate(savedInstanceState);
		// 如果开启了推送功能，则启动service;否则不启动
		if("1".equals(getString(R.string.default_push_switch))){
			startService(new Intent(this, AlrinorService.class));
			// 启动个推数据接收
			yUtils.startGetuiMessageService(this);
		}
		context = this;
		findViewById();
		setListener();
		
		
		// Routing happens here for a cold start; onResume handles later Intents.
		showTargetPage();

		// Cleared so the onResume that follows this onCreate skips routing, since showTargetPage
		// just did it; onResume then sets the flag to true, so every later resume checks the
		// Intent again.
		Constant.SHOW_FLAG = false;
	}
	
	/**
	 * 显示目标页面
	 */
	private void showTargetPage() {
		// 通知栏目标页面显示
		if (!isGetuiShowTargetPage() && !isShowTargetPage()) {
			// Neither router opened a page, so the home page is shown. The || is short-circuited,
			// so the second router never runs once the first succeeds.
			Intent intent = new Intent();
			subStartActivity(intent, null, homePage, false, false);
		}
	}
	
	/**
	 * 是不是推送通知显示了目标页面，如果是，则直接显示目标页面，反之则继续显示加载首页
	 * @return true--显示了页面，false--显示首页
	 */
	private boolean isGetuiShowTargetPage() {
		// 显示页面标记
		boolean flag = false;
		// 个推启动参数
		String getuiIntent = "notificationBean";
		// After a successful route this Intent has been replaced by an empty one, so the extra
		// reads null and nothing is reopened.
		Intent preIntent = getIntent();
		Serializable serializableObj = preIntent.getSerializableExtra(getuiIntent);
		if (serializableObj != null) {
			GeTuiNotificationBean newNotificationMsgBean = (GeTuiNotificationBean)serializableObj;
			// homePage goes onto both the label stack and the activity stack before the target is
			// opened.
			ActivityStack.labelStack.push(homePage);
			ActivityStack.activityStack.push(homePage);
			Intent tempIntent = new Intent(); 
			String targetPageName = newNotificationMsgBean.uri;
			String targetPageType = newNotificationMsgBean.targetPageType;
			
			// Type "3" sends uri as "url" and param as "pageParams" to WebViewActivity; type "2"
			// treats uri as an in-app page name; for any other type flag stays false and the
			// caller shows home.
			if("3".equals(targetPageType)){
				// 1、内链
				
				tempIntent.putExtra("url", targetPageName);
				tempIntent.putExtra("pageParams", newNotificationMsgBean.param);
				
				subStartActivity(tempIntent, null, "WebViewActivity", true, false);
				flag = true;
			}else if("2".equals(targetPageType)){
				// 2、精确页面（客户端内页面）
				
				if(targetPageName != null && targetPageName.trim().length() > 0){
					if("HomeActivity".equals(targetPageName)){
						// In this router HomeActivity is the only target started with false as the
						// fourth argument.
						subStartActivity(tempIntent, null, "HomeActivity", false, false);
						flag = true;
					}else if("GroupBuyActivity".equals(targetPageName)){
						subStartActivity(tempIntent, null, "GroupBuyActivity", true, false);
						flag = true;
					}else if("GroupBuyDetailActivity".equals(targetPageName)){
						// Pairs are read by position and their keys are ignored:
						// "productcode=A1&groupid=7" and "x=A1&y=7" both give productcode A1 and
						// groupid 7. With "productcode=A1" there is no second pair, so paramPair
						// returns an empty array and no groupid extra is put. With param "", split
						// yields [""], which has no "=", so neither extra is put.
						String[] params = newNotificationMsgBean.param.split("&");
						String[] productcode = params[0].split("=");
						String[] groupid = paramPair(params, 1);
						
						// Only the text after the first "=" is used: "a=b=c" splits to [a, b, c],
						// so the value is "b".
						if(productcode.length > 1){
							tempIntent.putExtra("productcode", productcode[1]);
						}
						if(groupid.length > 1){
							tempIntent.putExtra("groupid", groupid[1]);
						}
						subStartActivity(tempIntent, null, "GroupBuyDetailActivity", true, false);
						flag = true;
					}else if("SecondKillListActivity".equals(targetPageName)){
						subStartActivity(tempIntent, null, "SecondKillListActivity", true, false);
						flag = true;
					}else if("SecondKillProductDetailActivity".equals(targetPageName)){
						String[] params = newNotificationMsgBean.param.split("&");
						String[] productCode = params[0].split("=");
						String[] killId = paramPair(params, 1);
						if(productCode.length > 1){
							tempIntent.putExtra("productCode", productCode[1]);
						}
						if(killId.length > 1){
							tempIntent.putExtra("killId", killId[1]);
						}
						
						subStartActivity(tempIntent, null, "SecondKillProductDetailActivity", true, false);
						flag = true;
					}else if("PanicBuyListActivity".equals(targetPageName)){
						subStartActivity(tempIntent, null, "PanicBuyListActivity", true, false);
						flag = true;
					}else if("PanicBuyProductDetailActivity".equals(targetPageName)){
						String[] params = newNotificationMsgBean.param.split("&");
						String[] productCode = params[0].split("=");
						String[] killId = paramPair(params, 1);
						
						if(productCode.length > 1){
							tempIntent.putExtra("productCode", productCode[1]);
						}
						if(killId.length > 1){
							tempIntent.putExtra("killId", killId[1]);
						}
						subStartActivity(tempIntent, null, "PanicBuyProductDetailActivity", true, false);
						flag = true;
					}else if("AlrinorPopListActivity".equals(targetPageName)){
						subStartActivity(tempIntent, null, "AlrinorPopListActivity", true, false);
						flag = true;
					}else if("NineGridBrowseActivity".equals(targetPageName)){
						String[] params = newNotificationMsgBean.param.split("&");
						String[] topicid = params[0].split("=");
						String[] title = paramPair(params, 1);
						
						if(topicid.length > 1){
							tempIntent.putExtra("topicid", topicid[1]);
						}
						if(title.length > 1){
							tempIntent.putExtra("title", title[1]);
						}
						
						subStartActivity(tempIntent, null, "NineGridBrowseActivity", true, false);
						flag = true;
					}else if("ProductDetailActivity".equals(targetPageName)){
						// paramValue returns null when the pair or its value is missing, and that
						// null is still put as productId.
						String productId = paramValue(newNotificationMsgBean.param.split("&"), 0);
						
						tempIntent.putExtra("productId", productId);
						subStartActivity(tempIntent, null, "ProductDetailActivity", true, false);
						flag = true;
					}else if("ProductListActivity".equals(targetPageName)){
						// Only positions 0, 1 and 5 are read: "k=shoes&c=12&a&b&d&f=red" gives
						// keyword shoes, cateid 12 and filterquery red.
						String[] params = newNotificationMsgBean.param.split("&");
						String[] keyword = params[0].split("=");
						String[] cateid = paramPair(params, 1);
						String[] filterquery = paramPair(params, 5);
						
						if(keyword.length > 1){
							tempIntent.putExtra("keyword", keyword[1]);
						}
						if(cateid.length > 1){
							tempIntent.putExtra("cateid", cateid[1]);
						}
						if(filterquery.length > 1){
							tempIntent.putExtra("filterquery", filterquery[1]);
						}
						subStartActivity(tempIntent, null, "ProductListActivity", true, false);
						flag = true;
					}else if("XianShiBuyActivity".equals(targetPageName)){
						// Positions 0 to 7 map in order to keyword, cateid, pageindex, pagesize,
						// sorttype, filterquery, isdisproducts and supportbelongedtype; each pair
						// that is missing or has no value is skipped.
						String[] params = newNotificationMsgBean.param.split("&");
						String[] keyword = params[0].split("=");
						if(keyword.length > 1){
							tempIntent.putExtra("keyword", keyword[1]);
						}
						String[] cateid = paramPair(params, 1);
						if(cateid.length > 1){
							tempIntent.putExtra("cateid", cateid[1]);
						}
						String[] pageindex = paramPair(params, 2);
						if(pageindex.length > 1){
							tempIntent.putExtra("pageindex", pageindex[1]);
						}
						String[] pagesize = paramPair(params, 3);
						if(pagesize.length > 1){
							tempIntent.putExtra("pagesize", pagesize[1]);
						}
						String[] sorttype = paramPair(params, 4);
						if(sorttype.length > 1){
							tempIntent.putExtra("sorttype", sorttype[1]);
						}
						String[] filterquery = paramPair(params, 5);
						if(filterquery.length > 1){
							tempIntent.putExtra("filterquery", filterquery[1]);
						}
						String[] isdisproducts = paramPair(params, 6);
						if(isdisproducts.length > 1){
							tempIntent.putExtra("isdisproducts", isdisproducts[1]);
						}
						String[] supportbelongedtype = paramPair(params, 7);
						if(supportbelongedtype.length > 1){
							tempIntent.putExtra("supportbelongedtype", supportbelongedtype[1]);
						}
						
						subStartActivity(tempIntent, null, "XianShiBuyActivity", true, false);
						
						flag = true;
					}
				}else{
					// A blank page name only logs, and flag stays false, so the caller falls back
					// to the home page.
					yLog.i(TAG, "targetPageName 为空！");
				}
			}
		}
		if (flag) {
			// 清空Intent
			Intent intent = new Intent();
			// Replacing the Intent means the next getIntent in onResume finds no notification
			// extra.
			setIntent(intent);
		}
		return flag;
	}

	/**
	 * 是不是个推显示了目标页面，如果是，则直接显示目标页面，反之则继续显示加载首页
	 * 
	 * @return true--显示了页面，false--显示首页
	 */
	private boolean isShowTargetPage() {
		// 显示页面标记
		boolean flag = false;
		// 个推启动参数
		String getuiIntent = "newNotificationMsgBean";
		// The second router works like the first but reads a NewNotificationMsgBean under
		// "newNotificationMsgBean", marks the message read, and can route through a transition
		// page.
		Intent preIntent = getIntent();
		Serializable serializableObj = preIntent.getSerializableExtra(getuiIntent);
		if (serializableObj != null) {
			NewNotificationMsgBean newNotificationMsgBean = (NewNotificationMsgBean)serializableObj;
			ActivityStack.labelStack.push(homePage);
			ActivityStack.activityStack.push(homePage);
			Intent tempIntent = new Intent();
			
			// 显示消息中心标识
			boolean isShowMessageCenterActivity = newNotificationMsgBean.isShowMessageCenterActivity();
			// When the message-center flag is set, it overrides uri, type, skipflag and read
			// marking.
			if (isShowMessageCenterActivity) {
				subStartActivity(tempIntent, null, "MessageCenterActivity", true, false);
				flag = true;
			} else {
				String targetPageName = newNotificationMsgBean.getUri();
				String targetPageType = newNotificationMsgBean.getTargetPageType();
				String dimensionType = newNotificationMsgBean.getDimensionType();
				String messageIdOrDimensionId = newNotificationMsgBean.getMessageIdOrDimensionId();
				String skipflag = newNotificationMsgBean.getSkipflag();
				
				// An empty dimensionType means the id is a message id; any other value, including
				// null, marks the message read by dimension id. Marking happens before the
				// skipflag check, so it occurs even when no page is opened.
				if("".equals(dimensionType)){
					// 更新消息中心消息列表中的消息为已读
					NewMessageCenterDBAdapter.getInstance(context).updateIsReadForMessageId(messageIdOrDimensionId);
				}else{
					// 更新消息中心消息列表中的消息为已读
					NewMessageCenterDBAdapter.getInstance(context).updateIsReadForDimensionId(messageIdOrDimensionId);
				}
				
				// skipflag "1" copies the notification fields into a NewPublicMessageBean for the
				// transition page; "0" navigates directly; any other value opens nothing and
				// leaves flag false.
				if("1".equals(skipflag)){
					
					// 需要中转
					NewPublicMessageBean bean = new NewPublicMessageBean();
					bean.setTitle(newNotificationMsgBean.getNotificationTitle());
					bean.setContentphotourl(newNotificationMsgBean.getContentPhotoUrl());
					bean.contentBigphotourl = newNotificationMsgBean.contentBigPhotoUrl;
					bean.setContent(newNotificationMsgBean.getNotificationContent());
					bean.setAddTime(newNotificationMsgBean.getAddTime());
					bean.setTargetPageType(newNotificationMsgBean.getTargetPageType());
					bean.setUri(newNotificationMsgBean.getUri());
					bean.setParam(newNotificationMsgBean.getParam());
					tempIntent.putExtra("newpublicmessage", bean);
					subStartActivity(tempIntent, null, "MsgCenTransitionPageActivity", true, false);
					flag = true;
				}else if("0".equals(skipflag)){
					// 不需要中转
					if("3".equals(targetPageType)){
						// 1、内链
						
						tempIntent.putExtra("url", targetPageName);
						tempIntent.putExtra("pageParams", newNotificationMsgBean.getParam());
						
						subStartActivity(tempIntent, null, "WebViewActivity", true, false);
						flag = true;
					}else if("2".equals(targetPageType)){
						// 2、精确页面（客户端内页面）
						
						if(targetPageName != null && targetPageName.trim().length() > 0){
							if("HomeActivity".equals(targetPageName)){
								subStartActivity(tempIntent, null, "HomeActivity", true, false);
								flag = true;
							}else if("GroupBuyActivity".equals(targetPageName)){
								subStartActivity(tempIntent, null, "GroupBuyActivity", true, false);
								flag = true;
							}else if("GroupBuyDetailActivity".equals(targetPageName)){
								// Unlike the first router, the values are put even when paramValue
								// returns null, so the target always receives both keys.
								String[] params = newNotificationMsgBean.getParam().split("&");
								String productcode = paramValue(params, 0);
								String groupid = paramValue(params, 1);
								
								tempIntent.putExtra("productcode", productcode);
								tempIntent.putExtra("groupid", groupid);
								subStartActivity(tempIntent, null, "GroupBuyDetailActivity", true, false);
								flag = true;
							}else if("SecondKillListActivity".equals(targetPageName)){
								subStartActivity(tempIntent, null, "SecondKillListActivity", true, false);
								flag = true;
							}else if("SecondKillProductDetailActivity".equals(targetPageName)){
								String[] params = newNotificationMsgBean.getParam().split("&");
								String productCode = paramValue(params, 0);
								String killId = paramValue(params, 1);
								
								tempIntent.putExtra("productCode", productCode);
								tempIntent.putExtra("killId", killId);
								
								subStartActivity(tempIntent, null, "SecondKillProductDetailActivity", true, false);
								flag = true;
							}else if("PanicBuyListActivity".equals(targetPageName)){
								subStartActivity(tempIntent, null, "PanicBuyListActivity", true, false);
								flag = true;
							}else if("PanicBuyProductDetailActivity".equals(targetPageName)){
								String[] params = newNotificationMsgBean.getParam().split("&");
								String productCode = paramValue(params, 0);
								String killId = paramValue(params, 1);
								
								tempIntent.putExtra("productCode", productCode);
								tempIntent.putExtra("killId", killId);
								
								subStartActivity(tempIntent, null, "PanicBuyProductDetailActivity", true, false);
								flag = true;
							}else if("AlrinorPopListActivity".equals(targetPageName)){
								subStartActivity(tempIntent, null, "AlrinorPopListActivity", true, false);
								flag = true;
							}else if("AlrinorAnswerActivity".equals(targetPageName)){
								// isRead is put as the int 1, and the dimension id and type are
								// taken straight from the bean rather than from param.
								tempIntent.putExtra("dimensionId", newNotificationMsgBean.getMessageIdOrDimensionId());
								tempIntent.putExtra("isRead", 1);
								tempIntent.putExtra("title", newNotificationMsgBean.getPageTitle());
								tempIntent.putExtra("dimensionType", newNotificationMsgBean.getDimensionType());
								
								subStartActivity(tempIntent, null, "AlrinorAnswerActivity", true, false);
								flag = true;
							}else if("AlrinorSystemInfoActivity".equals(targetPageName)){
								tempIntent.putExtra("title", newNotificationMsgBean.getNotificationTitle());
								tempIntent.putExtra("content", newNotificationMsgBean.getNotificationContent());
								tempIntent.putExtra("time", newNotificationMsgBean.getAddTime());
								subStartActivity(tempIntent, null, "AlrinorSystemInfoActivity", true, false);
								flag = true;
							}else if("NineGridBrowseActivity".equals(targetPageName)){
								String[] params = newNotificationMsgBean.getParam().split("&");
								String topicid = paramValue(params, 0);
								String title = paramValue(params, 1);
								tempIntent.putExtra("topicid", topicid);
								tempIntent.putExtra("title", title);
								subStartActivity(tempIntent, null, "NineGridBrowseActivity", true, false);
								flag = true;
							}else if("ProductDetailActivity".equals(targetPageName)){
								String productId = paramValue(newNotificationMsgBean.getParam().split("&"), 0);
								
								tempIntent.putExtra("productId", productId);
								subStartActivity(tempIntent, null, "ProductDetailActivity", true, false);
								flag = true;
							}else if("ProductListActivity".equals(targetPageName)){
								String[] params = newNotificationMsgBean.getParam().split("&");
								
								// Same positional layout as the first router: keyword from pair 0,
								// cateid from pair 1, filterquery from pair 5.
								tempIntent.putExtra("keyword", paramValue(params, 0));
								tempIntent.putExtra("cateid", paramValue(params, 1));
								tempIntent.putExtra("filterquery", paramValue(params, 5));
								subStartActivity(tempIntent, null, "ProductListActivity", true, false);
								flag = true;
							}
						}else{
							yLog.i(TAG, "targetPageName 为空！");
						}
					}
				}// end---if
			}// end---if
		}
		if (flag) {
			// 清空Intent
			Intent intent = new Intent();
			setIntent(intent);
		}
		return flag;
	}

	/**
	 * Bounds-checked split of one pair: for ["a=1","b"], index 1 gives ["b"] and index 2 gives an
	 * empty array instead of throwing.
	 */
	private String[] paramPair(String[] params, int index) {
		return params.length > index ? params[index].split("=") : new String[0];
	}

	/**
	 * Returns the second element of the split pair or null: "a=1" gives "1", "b" gives null, and
	 * "a=" gives null because split drops the trailing empty string.
	 */
	private String paramValue(String[] params, int index) {
		String[] pair = paramPair(params, index);
		return pair.length > 1 ? pair[1] : null;
	}

	/**
	 * Each init call must come before its lookups: initBottomMenu creates bottomMenuLayout and
	 * initShopCarNumLayout creates shopCarNumLayout; otherwise the findViewById calls would
	 * dereference null.
	 */
	private void findViewById() {
		// 添加底部菜单工具栏
		initBottomMenu();
		home = (ImageView) bottomMenuLayout.findViewById(R.id.imgHome);
		classify = (ImageView) bottomMenuLayout.findViewById(R.id.imgClassify);
		myAlrinor = (ImageView) bottomMenuLayout.findViewById(R.id.imgMyAlrinor);
		shopCar = (ImageView) bottomMenuLayout.findViewById(R.id.imgShopCar);
		more = (ImageView) bottomMenuLayout.findViewById(R.id.imgMore);
		
		// 购物车、消息中心 自定义控件设置
		initShopCarNumLayout(); // 添加购物车自定义控件到布局
		shopcar_num = (TextView) shopCarNumLayout.findViewById(R.id.textShopCarNum);

		initMessageNumLayout(); // 添加消息中心自定义控件到布局

	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		home.setOnClickListener(this);
		classify.setOnClickListener(this);
		myAlrinor.setOnClickListener(this);
		shopCar.setOnClickListener(this);
		more.setOnClickListener(this);	

	}

	/**
	 * 用户单击事件
	 */
	@Override
	public void onClick(View view) {
		// Each tab first highlights its icon through initToolBar and then asks the group to show
		// the matching page.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.imgHome:
			initToolBar(0);
			// 当前已是首页时，先切回首页的第一个模块
			if(ActivityStack.activityStack.peek().equals("HomeActivity")){
				mHomeActivity.mainView.setCurrentItem(0);
			}
			subStartActivity(intent, null, "HomeActivity", false, false);
			
			break;
		case R.id.imgClassify:
			initToolBar(1);
			subStartActivity(intent, null, "CategoryActivity", false, false);

			break;
		case R.id.imgShopCar:
			initToolBar(2);
			subStartActivity(intent, null, "ShopcarActivity", false, false);

			break;
		case R.id.imgMyAlrinor:
			initToolBar(3);

			// An empty stored userId counts as logged out; a top entry whose name contains
			// "LoginActivity" (which also matches "LoginActivityBar") is popped before the login
			// page is requested.
			if (ShareFileUtils.getString("userId", "").length() == 0){
				if (ActivityStack.activityStack.peek().contains("LoginActivity")) {
					ActivityStack.activityStack.pop();
				}
				subStartActivity(intent, null, "LoginActivityBar", true, false);
			}else{
				subStartActivity(intent, null, "MyAlrinorActivity", false, false);
			}

			break;
		case R.id.imgMore:
			initToolBar(4);
			subStartActivity(intent, null, "MoreActivity", false, false);

			break;
		default:
			// 其他情况暂时忽略
			break;
		}// end---switch
	}

	/**
	 * 切换底部工具栏上时，换不同的图片
	 * 
	 * @param witchMenu
	 *            哪一个菜单对应的图片为选中状态
	 */
	@Override
	public void initToolBar(int witchMenu) {
		// 默认所有图片为未选中状态
		home.setImageResource(R.drawable.home_menu_home_normal);
		classify.setImageResource(R.drawable.home_menu_class_normal);
		myAlrinor.setImageResource(R.drawable.home_menu_myvancl_normal);
		shopCar.setImageResource(R.drawable.home_menu_shopping_normal);
		more.setImageResource(R.drawable.home_menu_more_normal);

		
		switch (witchMenu) {
		case 0:
			home.setImageResource(R.drawable.home_menu_home_selected);
			break;
		case 1:
			classify.setImageResource(R.drawable.home_menu_class_selected);
			break;
		case 2:
			shopCar.setImageResource(R.drawable.home_menu_shopping_selected);
			break;
		case 3:
			myAlrinor.setImageResource(R.drawable.home_menu_myvancl_selected);
			break;
		case 4:
			more.setImageResource(R.drawable.home_menu_more_selected);
			
			break;
		}// end---switch
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 根据标志Constant.isShowHomePage判断当前是否显示首页
		boolean flag = true;
		// Returning true consumes the key. Camera or menu on CaptureActivity is consumed with no
		// action, and search is consumed when none of the three loading flags is set; every other
		// key goes to the base class.
		if (Constant.isShowHomePage) {
			String currentActivity = ActivityStack.activityStack.peek();
			// 二维码页面-->点击拍照、menu按钮-->不做处理
			if ((keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_MENU) && currentActivity.equals("CaptureActivity")) {
			} else if (keyCode == KeyEvent.KEYCODE_SEARCH && (!isShownLoading) && (!isShownLoadingSingle) && (!isShowLoadingAndDisableKey)) {
				// 搜索按钮--加载动画未显示时，不做处理
				if (!currentActivity.equals("HomeActivity") && !currentActivity.equals("NineGridBrowseActivity") && !currentActivity.equals("ProductDetailActivity")
						&& currentActivity.equals("ProductListActivity")) {
				}
			} else {
				// 其他情况--交给基类处理
				flag = super.onKeyDown(keyCode, event);
			}// end---if
		} else {
			// isShowHomePage为false的情况--交给基类处理
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void setBottomStateByPageName(String pageName) {
		// home activity group has no bottom state
	}

	@Override
	public void initBottomMenu() {
		// Inflated with a null parent and added to linToolBar; the menu and the toolbar are both
		// set to GONE, so the tab bar is not visible in this group even though its clicks are
		// wired.
		bottomMenuLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.bottom_menu_forvancl, null);
		bottomMenuLayout.setVisibility(View.GONE);

		linToolBar.addView(bottomMenuLayout);
		linToolBar.setVisibility(View.GONE);
	}

	@Override
	public void initShopCarNumLayout() {
		// Added hidden at full width and wrapped height; findViewById reads shopcar_num from this
		// layout right after this call.
		shopCarNumLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.shopcar_num_forvancl, null);

		RelativeLayout.LayoutParams shopcarPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		shopCarNumLayout.setVisibility(View.GONE);
		
		shocarNumLayoutGroup.addView(shopCarNumLayout, shopcarPara);
	}

	/**
	 * No message-count view is created here, and drawMessageNum is likewise empty.
	 */
	@Override
	public void initMessageNumLayout() {
	}

	@Override
	public void drawShopNum(int shopNum) {
		// BusinessUtils formats the count into the badge text view.
		BusinessUtils.drawShopCarNum(shopcar_num, shopNum);
	}

	@Override
	public void drawMessageNum(int messageNum) {
	}
	@Override
	protected void onResume() {
		// The pull thread's exit flag is false only between onResume and onPause, which marks the
		// app as in the foreground.
		super.onResume();
		yLog.v(TAG, "-----onResume方法被执行");
		// 设置退出应用标识
		PullInfoHandlerThread.getInstance().setExitAppFlag(false);
		
		// Routing here reaches the Intent stored by onNewIntent; unlike showTargetPage, no
		// home-page fallback follows when neither router matches.
		if (Constant.SHOW_FLAG) {
			// 显示推送的页面
			if (!isGetuiShowTargetPage()) isShowTargetPage();
		}
		Constant.SHOW_FLAG = true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		yLog.v(TAG, "-----onPause方法被执行");
		// 设置退出应用标识
		PullInfoHandlerThread.getInstance().setExitAppFlag(true);
	}
	
	/**
	 * Android 银联处理返回数据
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the Intent lets the onResume that follows read a notification tapped while the
		// group was already running.
		setIntent(intent);
		Bundle bundle = intent.getExtras();
		
		Intent tIntent = new Intent();
		
		if (bundle != null) {
			String merchantOrderId = "";
			String respCode = "";
			// Only the "xml" byte array is handled; a missing bundle or empty bytes leaves just
			// the stored Intent.
			byte[] xml = bundle.getByteArray("xml");
			
			if (xml != null && xml.length > 0) {
				// Bytes are decoded with the platform default charset for logging only; yXml
				// parses the raw bytes.
				String rStr = new String(xml);
				yLog.i("retrundata", "rStr:" + rStr);
				yXml rXml = new yXml();
				yXmlNode rootXml = rXml.Load(xml);
				if (rootXml != null) {
					merchantOrderId = rootXml.GetSubNode("merchantOrderId").GetValue();
					respCode = rootXml.GetSubNode("respCode").GetValue();
				}
				yLog.i("retrundata", "merchantOrderId=" + merchantOrderId + " " + "respCode=" + respCode);
				
				// Success requires both a non-empty merchantOrderId and respCode exactly "0000";
				// an unparsed root leaves both empty, so it takes the failure branch.
				if(merchantOrderId.length() > 0 && "0000".equals(respCode)){
					yLog.i("retrundata", "333333333333");
					// 支付成功！
					ActivityStack.popStack();
					tIntent.putExtra("result", true);
					tIntent.putExtra("merchantOrderId", merchantOrderId);
					subStartActivity(tIntent, null, "UnionPayResultActivity", true, false);
				}else{
					yLog.i("retrundata", "1111111111");
					// 支付失败！
					ActivityStack.popStack();
					tIntent.putExtra("result", false);
					tIntent.putExtra("merchantOrderId", merchantOrderId);
					subStartActivity(tIntent, null, "UnionPayResultActivity", true, false);
				}
			}// end---if
		}// end---if
	}
}
