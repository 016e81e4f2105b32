/*
 * Builds the parameter map for each API request the app sends and attaches the handler object that
 * will parse that request's JSON reply. Every public factory starts from getDefaultRequestBean,
 * which fills shared protocol fields from Constant, the clock, string resources and
 * ShareFileUtils. Each factory then switches on the requestUrl string resource id to add
 * request-specific keys and choose a jsonHandler, and stores a sign computed by
 * BusinessUtils.getSign over the finished map last. The overloads differ only in how many String
 * arguments they take, so one id can get different keys and a different handler depending on which
 * overload the caller picks. Each call builds a new bean and map, and the static methods share no
 * state between calls.
 */
package com.alrinor.xsg.utils;

import android.content.Context;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.AccountsCenterOrderHandler;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.frame.FrameBaseActivity;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.handler.AccountsCenterGroupBuyHandler;
import com.alrinor.xsg.handler.AccountsCenterHandler;
import com.alrinor.xsg.handler.ActivityruleHandler;
import com.alrinor.xsg.handler.AddCommentHandler;
import com.alrinor.xsg.handler.AddFavouriteHandler;
import com.alrinor.xsg.handler.AddQuestionHandler;
import com.alrinor.xsg.handler.AddressDetailHandler;
import com.alrinor.xsg.handler.AddressListHandler;
import com.alrinor.xsg.handler.AllOrderHandler;
import com.alrinor.xsg.handler.ArrvialNoticeHandler;
import com.alrinor.xsg.handler.BoughtProductListHandler;
import com.alrinor.xsg.handler.CameraTokenHandler;
import com.alrinor.xsg.handler.CancelOderReasonHandler;
import com.alrinor.xsg.handler.CancelOrderHandler;
import com.alrinor.xsg.handler.CanvasPublishHandler;
import com.alrinor.xsg.handler.CategoryListHandler;
import com.alrinor.xsg.handler.CategoryRankHandler;
import com.alrinor.xsg.handler.ChangePasswordHandler;
import com.alrinor.xsg.handler.CheckinHandler;
import com.alrinor.xsg.handler.CheckinHistoryHandler;
import com.alrinor.xsg.handler.CheckinRuleHandler;
import com.alrinor.xsg.handler.CommentItemHandler;
import com.alrinor.xsg.handler.CommentListHandler;
import com.alrinor.xsg.handler.CompSuggTypeHandler;
import com.alrinor.xsg.handler.CouponHandler;
import com.alrinor.xsg.handler.FavoriteHandler;
import com.alrinor.xsg.handler.FavoriteSubscribeHandler;
import com.alrinor.xsg.handler.FeedbackHandler;
import com.alrinor.xsg.handler.FeedbackSubmitHandler;
import com.alrinor.xsg.handler.FilterHandler;
import com.alrinor.xsg.handler.GiftCardCheckHandler;
import com.alrinor.xsg.handler.GiftCardHandler;
import com.alrinor.xsg.handler.GroupBuyDetailHandler;
import com.alrinor.xsg.handler.GroupBuyHandler;
import com.alrinor.xsg.handler.GroupBuyOrderOkHandler;
import com.alrinor.xsg.handler.HelpListHandler;
import com.alrinor.xsg.handler.HomeHandler;
import com.alrinor.xsg.handler.HomeNewHandler;
import com.alrinor.xsg.handler.HomeNineGridBrowseHandler;
import com.alrinor.xsg.handler.HomeRecommHandler;
import com.alrinor.xsg.handler.HomeXianshiHandler;
import com.alrinor.xsg.handler.InterActionHandler;
import com.alrinor.xsg.handler.LocalLogHandler;
import com.alrinor.xsg.handler.LoginHandler;
import com.alrinor.xsg.handler.MoreAlrinorAppHandler;
import com.alrinor.xsg.handler.MyCommentListHandler;
import com.alrinor.xsg.handler.MyGroupHandler;
import com.alrinor.xsg.handler.MyOrderChildHandler;
import com.alrinor.xsg.handler.MyOrderHandler;
import com.alrinor.xsg.handler.MyOrderParentHandler;
import com.alrinor.xsg.handler.MyAlrinorHandler;
import com.alrinor.xsg.handler.NetAddrHandler;
import com.alrinor.xsg.handler.NineGridBrowseHandler;
import com.alrinor.xsg.handler.OrderDetailHandler;
import com.alrinor.xsg.handler.PaymentLogHandler;
import com.alrinor.xsg.handler.PopListHandler;
import com.alrinor.xsg.handler.PosterHomeHandler;
import com.alrinor.xsg.handler.ProductDetailColorHandler;
import com.alrinor.xsg.handler.ProductDetailHandler;
import com.alrinor.xsg.handler.ProductRecommendHander;
import com.alrinor.xsg.handler.PromotionDetailHandler;
import com.alrinor.xsg.handler.PromotionHandler;
import com.alrinor.xsg.handler.QuestionsHandler;
import com.alrinor.xsg.handler.RankListDetailHandler;
import com.alrinor.xsg.handler.ResultHandler;
import com.alrinor.xsg.handler.SearchHandler;
import com.alrinor.xsg.handler.SearchHotkeywordv2Handler;
import com.alrinor.xsg.handler.SearchResultHandler;
import com.alrinor.xsg.handler.SecondKillDetailHandler;
import com.alrinor.xsg.handler.SecondKillListHandler;
import com.alrinor.xsg.handler.ShopCenterGiftCard;
import com.alrinor.xsg.handler.ShopcarInfoHandler;
import com.alrinor.xsg.handler.SimpleSuccessResponseHandler;
import com.alrinor.xsg.handler.SuitHander;
import com.alrinor.xsg.handler.UnionPayHandler;
import com.alrinor.xsg.handler.VersionHandler;
import com.alrinor.xsg.handler.WelcomeHandler;
import com.alrinor.xsg.info.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Static factories only. A caller picks the overload whose argument count matches the request it
 * needs. If the id is not listed in that overload's switch, the caller gets back a bean with only
 * the common fields, no jsonHandler and no sign key.
 */
public class RequestMethodUtils {
	/**
	 * 获取默认RequestBean实例
	 */
	private static RequestBean getDefaultRequestBean(Context context,
			int requestUrl) {
		// A new bean and a new map are made on every call, so a caller can change the returned map
		// without touching any other request.
		RequestBean requestBean = new RequestBean();
		requestBean.context = context;
		// requestUrl is the int id of an R.string resource, and it is stored as is. No text is
		// resolved here, and the public overloads switch on this same int.
		requestBean.requestUrl = requestUrl;
		// 设置通用参数
		String t = yUtils.getNowTime();
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("ver", "1.0");
		requestDataMap.put("appkey", Constant.I_APPKEY_VALUE);
		requestDataMap.put("sign_method", "md5");
		requestDataMap.put("t", t);
		requestDataMap.put("format", "json");
		requestDataMap.put("source", Constant.I_SOURCE_VALUE);
		// uid comes from ShareFileUtils under the key uid. A fixed fallback is used when nothing
		// is stored. getRequestBeanForMessageCenter uses a different fallback for the same key.
		requestDataMap.put("uid",
				ShareFileUtils.getString("uid",
						"00000000000000000000000000000000"));

		// ttid joins source, appkey, and platform plus client version with @ between the first
		// three parts. No separator is placed between Constant.Y_PLATFORM and the client_ver
		// resource, so the result has the shape source@appkey@platformversion.
		requestDataMap.put("ttid", Constant.I_SOURCE_VALUE + "@"
				+ Constant.I_APPKEY_VALUE + "@" + Constant.Y_PLATFORM
				+ context.getString(R.string.client_ver));
		// usertoken is put into every map built here, including when nothing is stored and the
		// getString fallback is used. The key is therefore always part of the input to getSign.
		String usertoken = ShareFileUtils.getString("usertoken", "");
		requestDataMap.put("usertoken", usertoken);
		// The map is attached only after all common keys are in. The public factories then keep
		// adding to this same instance through their local alias.
		requestBean.requestDataMap = requestDataMap;
		return requestBean;
	}

	/**
	 * Returns the map as text without the session token.
	 */
	private static String withoutToken(HashMap<String, String> map) {
		// The copy is made first so that removing usertoken only affects the logged text, not the
		// map that will be sent. Every other key, sign included, stays in the output.
		// HashMap.toString renders entries as {key=value, ...} in no fixed order.
		HashMap<String, String> copy = new HashMap<String, String>(map);
		copy.remove("usertoken");
		return copy.toString();
	}

	/**
	 * 获取RequestBean实例
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl) {
		// The order in every factory is common fields, then request-specific keys, then sign.
		// getSign receives the map as it stands at that moment, so any key added after the sign
		// line would not be part of its input.
		RequestBean requestBean = getDefaultRequestBean(context, requestUrl);
		// This local name is an alias of requestBean.requestDataMap. Writes through either name
		// land in the same map, which is why branches mix the two forms freely.
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		
		// The home index request sends the stored userId, an etag keyed on the fixed name
		// WelcomeActivity, and the screen width read from the static
		// FrameBaseActivity.displayMetrics. The + "" turns the int into text, so a width of 1080
		// pixels is sent as 1080.
		case R.string.crm_android_index:
			requestDataMap.put("userid", ShareFileUtils.getString("userId", ""));
			requestDataMap.put("etag", BusinessUtils.getIncreMD5("WelcomeActivity"));
			requestDataMap.put("w", FrameBaseActivity.displayMetrics.widthPixels+"");
			requestBean.jsonHandler = new HomeHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// Both seckill ids fall into one branch and get identical parameters and the same handler
		// type. Only requestUrl on the bean tells the two requests apart.
		case R.string.activity_seckill_list:
		case R.string.activity_seckill_panicbuying:
			requestBean.jsonHandler = new SecondKillListHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// For this id the only extra key is video_mode, which is fixed at 0. The caller cannot
		// change it through this overload.
		case R.string.test:
			requestDataMap.put("video_mode", "0");
			requestBean.jsonHandler = new PosterHomeHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// platformtype is fixed at 2 here rather than taken from the caller, and
		// search_hotkeywordsv3 below fixes it the same way.
		case R.string.crm_android_androidinit:
			requestBean.jsonHandler = new WelcomeHandler();
			requestDataMap.put("platformtype", "2");
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// Putting source again replaces the Constant.I_SOURCE_VALUE that getDefaultRequestBean
		// stored with the value from BusinessUtils.getSourcid. This happens before signing, so the
		// sign covers the replaced value, while ttid still embeds the constant.
		case R.string.statistics_checkversion:
			requestDataMap.put("client_ver", context.getString(R.string.client_ver));
			requestDataMap.put("client_platform", context.getString(R.string.client_platform));
			requestDataMap.put("source", BusinessUtils.getSourcid(context));
			requestBean.jsonHandler = new VersionHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.apporder_getcancelreasonlist:
			requestBean.jsonHandler = new CancelOderReasonHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// The cast requires context to be a FrameBaseActivity, and any other Context throws
		// ClassCastException here. The etag is keyed on that activity's own class name, so the
		// same request made from two activities uses two etag keys.
		case R.string.checkinRule:
			requestBean.jsonHandler = new CheckinRuleHandler();
			requestDataMap.put("etag", BusinessUtils.getIncreMD5(((FrameBaseActivity) context).getLocalClassNameBySelf()));
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// Uses the same fixed platformtype of 2 as the init request and no caller values. The
		// reply is parsed by HomeRecommHandler.
		case R.string.search_hotkeywordsv3:
			requestBean.jsonHandler = new HomeRecommHandler();
			requestDataMap.put("platformtype", "2");
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// Ids not listed in this switch return the bean with common fields only: jsonHandler stays
		// unset and no sign is added.
		default:
			break;
		}
		return requestBean;
	}

	/**
	 * 获取RequestBean实例
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl,
			String memo) {
		// memo is the single request-specific value. The key it fills depends on the id:
		// productcode, version, orderno, logmessage, userid, platform or type. For searchkeyword
		// it is used only as the etag seed.
		RequestBean requestBean = getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		// This id also appears in the two-string overload, which adds an accept value. This one
		// sends productcode alone, with the same handler type.
		case R.string.product_productinfo:
			requestDataMap.put("productcode", memo);
			requestBean.jsonHandler = new ProductDetailColorHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.comment_items:
			requestDataMap.put("productcode", memo);
			requestBean.jsonHandler = new CommentItemHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.getNetAddr:
			requestDataMap.put("version", memo);
			requestBean.jsonHandler = new NetAddrHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.apporder_getrelationorderlist:
			requestDataMap.put("orderno", memo);
			requestBean.jsonHandler = new AllOrderHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// The caller's log text is sent under logmessage and is covered by the sign like any other
		// field.
		case R.string.statistics_log:
			requestDataMap.put("logmessage", memo);
			requestBean.jsonHandler = new LocalLogHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.user_address_list:
			requestDataMap.put("userid", memo);
			requestBean.jsonHandler = new AddressListHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.crm_basecrm_tiplist:
			requestDataMap.put("platform", memo);
			requestBean.jsonHandler = new PopListHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.crm_android_getcommonimage:
			requestDataMap.put("type", memo);
			requestBean.jsonHandler = new MoreAlrinorAppHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// memo is not sent as a field of its own here. It passes through yUtils.getEmptyString and
		// becomes the seed for the etag.
		case R.string.searchkeyword:
			requestDataMap.put("etag", BusinessUtils.getIncreMD5(yUtils.getEmptyString(memo)));
			requestBean.jsonHandler = new SearchHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// The etag comes from the activity class name, so context must be a FrameBaseActivity, as
		// in the checkinRule branch. The caller's memo goes out as type.
		case R.string.public_activityrul:
			requestDataMap.put("type", memo);
			requestBean.jsonHandler = new ActivityruleHandler();
			String etag = BusinessUtils.getIncreMD5(((FrameBaseActivity) context).getLocalClassNameBySelf());
			requestDataMap.put("etag", etag);
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// This branch has the same FrameBaseActivity cast requirement. userid is taken from memo
		// rather than read from ShareFileUtils.
		case R.string.checkin:
			requestDataMap.put("userid", memo);
			requestDataMap.put("etag", BusinessUtils.getIncreMD5(((FrameBaseActivity) context).getLocalClassNameBySelf()));
			requestBean.jsonHandler = new CheckinHandler();
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	/**
	 * 获取RequestBean实例
	 */
	public static RequestBean getRequestBean(Context context, int requestUrl,
			String camera, String sku) {
		// camera and sku fill different keys for each id: for example userid and orderid for order
		// detail, username and password for login, and pageindex and pagesize for the help list.
		RequestBean requestBean = getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		// accept is a fixed JSON literal sent as a plain string value. The caller only chooses the
		// user and the order.
		case R.string.user_order_detail:
			requestDataMap.put("userid", camera);
			requestDataMap.put("orderid", sku);
			requestDataMap
					.put("accept",
							"{\"refund_or_barter\":{\"status\":1},\"allow_pay_type\":\"1\"}");
			requestBean.jsonHandler = new OrderDetailHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// Registration and login build the same two keys and the same handler type. Only
		// requestUrl on the bean differs.
		case R.string.user_registration:
			requestDataMap.put("username", camera);
			requestDataMap.put("password", sku);
			requestBean.jsonHandler = new LoginHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.crm_basecrm_helplist:
			requestDataMap.put("pageindex", camera);
			requestDataMap.put("pagesize", sku);
			requestBean.jsonHandler = new HelpListHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// sku is used only as the seed for the etag, after yUtils.getEmptyString. topicid comes
		// from camera.
		case R.string.crm_basecrm_productlist:
			requestDataMap.put("topicid", camera);
			requestDataMap.put("etag",
					BusinessUtils.getIncreMD5(yUtils.getEmptyString(sku)));
			requestBean.jsonHandler = new NineGridBrowseHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.member_home:
			requestDataMap.put("userid", camera);
			requestDataMap.put("accept", sku);
			requestBean.jsonHandler = new MyAlrinorHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.user_login:
			requestDataMap.put("username", camera);
			requestDataMap.put("password", sku);
			requestBean.jsonHandler = new LoginHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.product_detail:
			requestDataMap.put("productcode", camera);
			requestDataMap.put("accept", sku);
			requestBean.jsonHandler = new ProductDetailHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.product_productinfo:
			requestDataMap.put("productcode", camera);
			requestDataMap.put("accept", sku);
			requestBean.jsonHandler = new ProductDetailColorHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// The cast to FrameBaseActivity is required for the etag. platformtype and rankingtype
		// come from the caller in that order.
		case R.string.salesvolume_rankinglist:
			requestDataMap.put("etag",
				BusinessUtils.getIncreMD5(((FrameBaseActivity) context)
						.getLocalClassNameBySelf()));
			requestDataMap.put("platformtype", camera);
			requestDataMap.put("rankingtype", sku);
			requestBean.jsonHandler = new CategoryRankHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// This branch uses the same class-name etag and cast requirement as the ranking list. The
		// second value is sent as platformver instead of rankingtype.
		case R.string.appclient_globalconfig:
			requestDataMap.put("etag",
				BusinessUtils.getIncreMD5(((FrameBaseActivity) context)
						.getLocalClassNameBySelf()));
			requestDataMap.put("platformtype", camera);
			requestDataMap.put("platformver", sku);
			requestBean.jsonHandler = new CompSuggTypeHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.appclient_webpage:
			requestDataMap.put("platformtype", camera);
			requestDataMap.put("pagetype", sku);
			requestBean.jsonHandler = new HomeXianshiHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// Only heattype and pageindex come from the caller, while sttypeids and pagesize are
		// fixed. For example, camera "1" and sku "3" ask for page 3 with heattype 1 and a page
		// size of 10.
		case R.string.xsg_today_url:
			requestDataMap.put("sttypeids", "51");
			requestDataMap.put("heattype", camera);
			requestDataMap.put("pagesize", "10");
			requestDataMap.put("pageindex", sku);
			requestBean.jsonHandler = new HomeNewHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// The address-delete and favorite-delete branches both parse their replies with
		// ResultHandler.
		case R.string.user_address_delete:
			requestDataMap.put("userid", camera);
			requestDataMap.put("addressid", sku);
			requestBean.jsonHandler = new ResultHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.user_favorites_delete:
			requestDataMap.put("userid", camera);
			requestDataMap.put("productcode", sku);
			requestBean.jsonHandler = new ResultHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// Adding a favorite sends the same two keys as deleting one but uses AddFavouriteHandler.
		case R.string.user_favorites_add:
			requestDataMap.put("userid", camera);
			requestDataMap.put("productcode", sku);
			requestBean.jsonHandler = new AddFavouriteHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// Here the first value is pagesize and the second is pageindex, the reverse of the
		// crm_basecrm_helplist branch. Callers must pass them in this order.
		case R.string.groupbuying_list:
			requestDataMap.put("pagesize", camera);
			requestDataMap.put("pageindex", sku);
			requestBean.jsonHandler = new GroupBuyHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// The group-buy detail sends productcode and groupid; the seckill detail branch below
		// follows the same pattern with killid.
		case R.string.groupbuying_detail:
			requestDataMap.put("productcode", camera);
			requestDataMap.put("groupid", sku);
			requestBean.jsonHandler = new GroupBuyDetailHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.groupbuying_cancel:
			requestDataMap.put("userid", camera);
			requestDataMap.put("grouporderid", sku);
			requestBean.jsonHandler = new ChangePasswordHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.activity_seckill_detail:
			requestDataMap.put("productcode", camera);
			requestDataMap.put("killid", sku);
			requestBean.jsonHandler = new SecondKillDetailHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// userid and a card type select which gift cards are listed.
		case R.string.public_usablegiftcardlist:
			requestDataMap.put("userid", camera);
			requestDataMap.put("type", sku);
			requestBean.jsonHandler = new GiftCardHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// The second value is sent as authtokentype and the reply is parsed by CameraTokenHandler.
		case R.string.genauthtoken:
			requestDataMap.put("userid", camera);
			requestDataMap.put("authtokentype", sku);
			requestBean.jsonHandler = new CameraTokenHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	public static RequestBean getRequestBean(Context context, int requestUrl,
			String string1, String string2, String string3) {
		// Most branches in this overload follow a pattern of an owner id (a user or a style), then
		// pageindex, then pagesize. The exceptions put their three values under their own keys.
		RequestBean requestBean = getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		case R.string.product_commentlist:
			requestDataMap.put("styleid", string1);
			requestDataMap.put("pageindex", string2);
			requestDataMap.put("pagesize", string3);
			requestBean.jsonHandler = new CommentListHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.comment_commentlist:
			requestDataMap.put("userid", string1);
			requestDataMap.put("pageindex", string2);
			requestDataMap.put("pagesize", string3);
			requestBean.jsonHandler = new MyCommentListHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.comment_buyproductlist:
			requestDataMap.put("userid", string1);
			requestDataMap.put("pageindex", string2);
			requestDataMap.put("pagesize", string3);
			requestBean.jsonHandler = new BoughtProductListHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// The handler is assigned before the keys here. That order has no effect, since only the
		// sign line has to come after every key.
		case R.string.checkinHistory:
			requestBean.jsonHandler = new CheckinHistoryHandler();
			requestDataMap.put("userid", string1);
			requestDataMap.put("pageindex", string2);
			requestDataMap.put("pagesize", string3);
			requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
			break;
		// string3 only seeds the etag, while the first two values give the page index and size.
		case R.string.search_hotkeywordsv2:
			requestDataMap.put("pageindex", string1);
			requestDataMap.put("pagesize", string2);
			requestDataMap.put(
					"etag",
					BusinessUtils.getIncreMD5(yUtils.getEmptyString(string3)));
			requestBean.jsonHandler = new SearchHotkeywordv2Handler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.question_add:
			requestDataMap.put("userid", string1);
			requestDataMap.put("styleid", string2);
			requestDataMap.put("content", string3);
			requestBean.jsonHandler = new AddQuestionHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.product_questionlist:
			requestDataMap.put("styleid", string1);
			requestDataMap.put("pageindex", string2);
			requestDataMap.put("pagesize", string3);
			requestBean.jsonHandler = new QuestionsHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			yLog.i("普通详情页面疑难数据=", requestDataMap.toString());
			break;
		// The same id is handled in the four- and seven-string overloads with other keys and
		// handlers. This variant pages by string1 and string2, parses with SuitHander, and fixes
		// supportbelongedtype at 1.
		case R.string.search_result:
			requestDataMap.put("pageindex", string1);
			requestDataMap.put("pagesize", string2);
			requestDataMap.put("filterquery", string3);
			requestDataMap.put("supportbelongedtype", "1");
			requestBean.jsonHandler = new SuitHander();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			// The log goes through withoutToken, so the logged text omits the token while the map
			// being sent keeps it.
			yLog.i("亲子搜索接口请求报文==", withoutToken(requestDataMap));
			break;
		case R.string.user_favorites_list:
			requestDataMap.put("userid", string1);
			requestDataMap.put("pageindex", string2);
			requestDataMap.put("pagesize", string3);
			requestBean.jsonHandler = new FavoriteHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// The caller supplies sku, userid and type, and supportbelongedtype is fixed at 1.
		case R.string.shopping_getcart:
			requestDataMap.put("sku", string1);
			requestBean.requestDataMap.put("userid", string2);
			requestDataMap.put("type", string3);
			requestDataMap.put("supportbelongedtype", "1");
			// 添加对赠品的支持
			requestDataMap.put("accept",
					"{\"present_promotions\":[{\"id\":\"1\"}]}");

			requestBean.jsonHandler = new ShopcarInfoHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// The order is card id, then card password, then userid. The password is sent as a signed
		// field.
		case R.string.public_checkgiftcard:
			requestBean.requestDataMap.put("giftcardid", string1);
			requestBean.requestDataMap.put("giftcardpwd", string2);
			requestBean.requestDataMap.put("userid", string3);
			requestBean.jsonHandler = new GiftCardCheckHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// string1 is the current password, string2 the new one, and string3 the username.
		case R.string.user_editpassword:
			requestDataMap.put("password", string1);
			requestDataMap.put("newpassword", string2);
			requestDataMap.put("username", string3);
			requestBean.jsonHandler = new ChangePasswordHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// Joint login sends three ref values and reuses LoginHandler, as the plain login and
		// registration branches do.
		case R.string.join_login:
			requestDataMap.put("refw", string1);
			requestDataMap.put("reftoken", string2);
			requestDataMap.put("refuserid", string3);
			requestBean.jsonHandler = new LoginHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// Here supportbelongedtype comes from the caller, unlike the search branches, which fix it
		// at 1.
		case R.string.promotion_list:
			requestDataMap.put("userid", string1);
			requestDataMap.put("skus", string2);
			requestDataMap.put("supportbelongedtype", string3);
			requestBean.jsonHandler = new PromotionHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// The Alipay and UnionPay branches take the same three keys in the same order and differ
		// only in handler type. Which one runs is decided by the id alone.
		case R.string.payment_createbyalipay:
			requestDataMap.put("orderno", string1);
			requestDataMap.put("userid", string2);
			requestDataMap.put("totalfee", string3);
			requestBean.jsonHandler = new PaymentLogHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.payment_createbyunionpay:
			requestDataMap.put("orderno", string1);
			requestDataMap.put("userid", string2);
			requestDataMap.put("totalfee", string3);
			requestBean.jsonHandler = new UnionPayHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// A canvas post sends userid, content and username, and the reply is parsed by
		// CanvasPublishHandler.
		case R.string.canvas_publish:
			requestDataMap.put("userid", string1);
			requestDataMap.put("content", string2);
			requestDataMap.put("username", string3);
			requestBean.jsonHandler = new CanvasPublishHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	public static RequestBean getRequestBean(Context context, int requestUrl,
			String string1, String string2, String string3, String string4) {
		RequestBean requestBean = getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		// In the category list, string3 only seeds the etag through yUtils.getEmptyString, and
		// status comes from string4.
		case R.string.category_list_1:
			requestBean.requestDataMap.put("platformtype", string1);
			requestBean.requestDataMap.put("iconsize", string2);
			requestBean.requestDataMap.put("etag",
					BusinessUtils.getIncreMD5(yUtils.getEmptyString(string3)));
			requestBean.requestDataMap.put("status", string4);
			requestBean.jsonHandler = new CategoryListHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// This search variant filters by keyword and category without paging, and its reply goes
		// to FilterHandler. supportbelongedtype is again fixed at 1.
		case R.string.search_result:
			requestDataMap.put("keyword", string1);
			requestDataMap.put("cateid", string2);
			requestDataMap.put("filterquery", string3);
			requestDataMap.put("isdisproducts", string4);
			requestDataMap.put("supportbelongedtype", "1");
			requestBean.jsonHandler = new FilterHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// The parent order list and the plain order list send identical keys in identical order
		// and differ only in handler type.
		case R.string.user_order_parentlist:
			requestDataMap.put("userid", string1);
			requestDataMap.put("type", string2);
			requestDataMap.put("pageindex", string3);
			requestDataMap.put("pagesize", string4);
			requestBean.jsonHandler = new MyOrderParentHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.user_order_list:
			requestDataMap.put("userid", string1);
			requestDataMap.put("type", string2);
			requestDataMap.put("pageindex", string3);
			requestDataMap.put("pagesize", string4);
			requestBean.jsonHandler = new MyOrderHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// Cancelling an order sends the order number, a reason id, free text and then userid, in
		// that order.
		case R.string.apporder_cancel:
			requestDataMap.put("orderno", string1);
			requestDataMap.put("reasonid", string2);
			requestDataMap.put("description", string3);
			requestDataMap.put("userid", string4);
			requestBean.jsonHandler = new CancelOrderHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		case R.string.public_couponlist:
			requestDataMap.put("userid", string1);// 用户id
			requestDataMap.put("pageindex", string2);// 当前页索引
			requestDataMap.put("pagesize", string3);// 每页显示个数
			requestDataMap.put("type", string4);// 优惠券类型
			requestBean.jsonHandler = new CouponHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// The etag is seeded from string2, the same value sent as platformtype. It therefore
		// changes with the platform, not with the category list in string1.
		case R.string.salesvolume_rankingproductlist:
			requestDataMap.put("categorys", string1);
			requestDataMap.put("platformtype", string2);
			requestDataMap.put("pagesize", string3);
			requestDataMap.put("pageindex", string4);
			requestDataMap.put("etag",
					BusinessUtils.getIncreMD5(yUtils.getEmptyString(string2)));
			requestBean.jsonHandler = new RankListDetailHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// The order differs from the other list branches: string1 is type and string2 is userid.
		case R.string.groupbuying_getgrouplist:
			requestDataMap.put("userid", string2);
			requestDataMap.put("type", string1);
			requestDataMap.put("pageindex", string3);
			requestDataMap.put("pagesize", string4);
			requestBean.jsonHandler = new MyGroupHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// Arrival notice sends the platform pair first, then the user and the product.
		case R.string.newssubscribe_arrvialnotice:
			requestDataMap.put("platformtype", string1);
			requestDataMap.put("platformver", string2);
			requestDataMap.put("userid", string3);
			requestDataMap.put("productcode", string4);
			requestBean.jsonHandler = new ArrvialNoticeHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// The caller supplies supportbelongedtype, as in the promotion_list branch.
		case R.string.promotion_productlist:
			requestDataMap.put("userid", string1);
			requestDataMap.put("promotionid", string2);
			requestDataMap.put("skus", string3);
			requestDataMap.put("supportbelongedtype", string4);
			requestBean.jsonHandler = new PromotionDetailHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// recommendtype comes last; no pageindex is sent, only pagesize.
		case R.string.product_recommendlist:
			requestDataMap.put("platformtype", string1);
			requestDataMap.put("productcode", string2);
			requestDataMap.put("pagesize", string3);
			requestDataMap.put("recommendtype", string4);
			requestBean.jsonHandler = new ProductRecommendHander();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	public static RequestBean getRequestBean(Context context, int requestUrl,
			String string1, String string2, String string3, String string4,
			String string5) {
		RequestBean requestBean = getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		// Subscribing sends the platform pair, a subscribe type, then the user and the product.
		case R.string.user_subscribe_fav:
			requestDataMap.put("platformtype", string1);
			requestDataMap.put("platformver", string2);
			requestDataMap.put("newssubscribetype", string3);
			requestDataMap.put("userid", string4);
			requestDataMap.put("productcode", string5);
			requestBean.jsonHandler = new FavoriteSubscribeHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// Besides the five caller values, three fixed keys are added: supportpresent 1, paynodever
		// 2, and accept read from the R.string.accept resource. Editing that resource changes the
		// signed request.
		case R.string.shopping_dealcart:
			requestBean.requestDataMap.put("userid", string1);
			requestDataMap.put("sku", string2);
			requestDataMap.put("isusebalance", string3);
			requestDataMap.put("addressid", string4);
			requestDataMap.put("onlycod", string5);
			requestDataMap.put("supportpresent", "1");
			requestDataMap.put("accept", context.getString(R.string.accept));
			requestDataMap.put("paynodever", "2");
			requestBean.jsonHandler = new AccountsCenterHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));

			break;
		// This is the five-string form of the group-buy cart. The six-string overload handles the
		// same id and also sends onlycod.
		case R.string.groupbuy_shopping_dealcart:
			requestDataMap.put("productcode", string1);
			requestDataMap.put("sku", string2);
			requestDataMap.put("userid", string3);
			requestDataMap.put("groupid", string4);
			requestDataMap.put("addressid", string5);
			requestBean.jsonHandler = new AccountsCenterGroupBuyHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// The child order list is paged like the parent list and narrowed by parentorderno.
		case R.string.user_order_childlist:
			requestDataMap.put("userid", string1);
			requestDataMap.put("type", string2);
			requestDataMap.put("pageindex", string3);
			requestDataMap.put("pagesize", string4);
			requestDataMap.put("parentorderno", string5);
			requestBean.jsonHandler = new MyOrderChildHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// This id is also handled in the four-string overload. This variant sends rankingtype and
		// rankingid instead of categorys, adds no etag, and parses with HomeNineGridBrowseHandler.
		case R.string.salesvolume_rankingproductlist:
			requestDataMap.put("platformtype", string1);
			requestDataMap.put("rankingtype", string2);
			requestDataMap.put("rankingid", string3);
			requestDataMap.put("pagesize", string4);
			requestDataMap.put("pageindex", string5);
			requestBean.jsonHandler = new HomeNineGridBrowseHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			yLog.i("test=", requestDataMap.toString());
			break;
		default:
			break;
		}
		return requestBean;
	}

	public static RequestBean getRequestBean(Context context, int requestUrl,
			String string1, String string2, String string3, String string4,
			String string5, String string6) {
		RequestBean requestBean = getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		// The six-string comment sends one suminfo value. The ten-string overload of the same id
		// sends separate scores and a title instead.
		case R.string.comment_addcomment:
			requestDataMap.put("userid", string1);
			requestDataMap.put("productcode", string2);
			requestDataMap.put("suminfo", string3);
			requestDataMap.put("content", string4);
			requestDataMap.put("sku", string5);
			requestDataMap.put("orderid", string6);
			requestBean.jsonHandler = new AddCommentHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// Same keys as the five-string group-buy cart plus onlycod, with the same handler type.
		case R.string.groupbuy_shopping_dealcart:
			requestDataMap.put("productcode", string1);
			requestDataMap.put("sku", string2);
			requestDataMap.put("userid", string3);
			requestDataMap.put("groupid", string4);
			requestDataMap.put("addressid", string5);
			requestDataMap.put("onlycod", string6);
			requestBean.jsonHandler = new AccountsCenterGroupBuyHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// A cart-level gift card check sends the address and balance choice along with the card id
		// and password.
		case R.string.shopping_checkgiftcard:
			requestDataMap.put("userid", string1);
			requestDataMap.put("sku", string2);
			requestDataMap.put("addressid", string3);
			requestDataMap.put("giftcardid", string4);
			requestDataMap.put("giftcardpwd", string5);
			requestDataMap.put("isusebalance", string6);
			requestBean.jsonHandler = new ShopCenterGiftCard();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// Unlike the four-string branch of this id, accept and supportbelongedtype come from the
		// caller. The log line hides the token by going through withoutToken.
		case R.string.user_order_list:
			requestDataMap.put("userid", string1);
			requestDataMap.put("type", string2);
			requestDataMap.put("pageindex", string3);
			requestDataMap.put("pagesize", string4);
			requestDataMap.put("accept", string5);
			requestDataMap.put("supportbelongedtype", string6);
			requestBean.jsonHandler = new MyOrderHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			yLog.i("myOrder", withoutToken(requestDataMap));
			break;
		// The keys here are mixed case (UserID, ClientID, Platform). usertoken from string2
		// replaces the stored token that getDefaultRequestBean put, before signing. receiveLevel
		// is fixed at 0.
		case R.string.vcenter_getui_cid_binding:
			requestDataMap.put("UserID", string1);
			requestBean.requestDataMap.put("usertoken", string2);
			requestDataMap.put("ClientID", string3);
			requestDataMap.put("Platform", string4);
			requestDataMap.put("appVersion", string5);
			requestDataMap.put("LastAction", string6);
			requestDataMap.put("receiveLevel", "0");
			requestBean.jsonHandler = new SimpleSuccessResponseHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	public static RequestBean getRequestBean(Context context, int requestUrl,
			String string1, String string2, String string3, String string4,
			String string5, String string6, String string7) {
		RequestBean requestBean = getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		// The full search adds sort type and paging to keyword, category and filter.
		// supportbelongedtype is fixed at 1 and the reply goes to SearchResultHandler.
		case R.string.search_result:
			requestBean.requestDataMap.put("keyword", string1);
			requestBean.requestDataMap.put("cateid", string2);
			requestDataMap.put("pageindex", string3);
			requestBean.requestDataMap.put("pagesize", string4);
			requestBean.requestDataMap.put("sorttype", string5);
			requestDataMap.put("filterquery", string6);
			requestDataMap.put("isdisproducts", string7);
			requestDataMap.put("supportbelongedtype", "1");
			requestBean.jsonHandler = new SearchResultHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// The seckill cart reuses AccountsCenterHandler, like shopping_dealcart, but adds none of
		// that branch's fixed supportpresent, accept or paynodever keys.
		case R.string.shopping_skill_dealcart:
			requestDataMap.put("productcode", string1);
			requestDataMap.put("killid", string2);
			requestDataMap.put("userid", string3);
			requestDataMap.put("sku", string4);
			requestDataMap.put("addressid", string5);
			requestDataMap.put("onlycod", string6);
			requestDataMap.put("isusebalance", string7);

			requestBean.jsonHandler = new AccountsCenterHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// Feedback uses the same platformn, clientv and model keys as the statistics_active branch
		// of the ten-string overload.
		case R.string.statistics_feedback:
			requestDataMap.put("email", string1);
			requestDataMap.put("content", string2);
			requestDataMap.put("platformn", string3);
			requestDataMap.put("imei", string4);
			requestDataMap.put("msgtype", string5);
			requestDataMap.put("clientv", string6);
			requestDataMap.put("model", string7);
			requestBean.jsonHandler = new FeedbackHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	public static RequestBean getRequestBean(Context context, int requestUrl,
			String string1, String string2, String string3, String string4,
			String string5, String string6, String string7, String string8) {
		RequestBean requestBean = getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		return requestBean;
	}

	public static RequestBean getRequestBean(Context context, int requestUrl,
			String string1, String string2, String string3, String string4,
			String string5, String string6, String string7, String string8,
			String string9) {
		RequestBean requestBean = getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		// New addresses are sent as nine caller fields and parsed with AddressDetailHandler. The
		// update branch in the ten-string overload adds addressid.
		case R.string.user_address_add:
			requestDataMap.put("userid", string1);
			requestDataMap.put("fullname", string2);
			requestDataMap.put("province", string3);
			requestDataMap.put("city", string4);
			requestDataMap.put("area", string5);
			requestDataMap.put("addressdetail", string6);
			requestDataMap.put("zip", string7);
			requestDataMap.put("phone", string8);
			requestDataMap.put("mobile", string9);
			requestBean.jsonHandler = new AddressDetailHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// This is the nine-string group-buy order. The ten-string overload handles the same id and
		// appends onlycod.
		case R.string.groupbuy_shopping_createorder:
			requestDataMap.put("userid", string1);
			requestDataMap.put("username", string2);
			requestDataMap.put("platfromtype", string3);
			requestDataMap.put("groupid", string4);
			requestDataMap.put("productcode", string5);
			requestDataMap.put("sku", string6);
			requestDataMap.put("addressid", string7);
			requestDataMap.put("deliverytime", string8);
			requestDataMap.put("cashtype", string9);
			requestBean.jsonHandler = new GroupBuyOrderOkHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// The seckill checkout check sends paymentPwd as a signed field and reuses
		// AccountsCenterHandler.
		case R.string.shopping_skill_checkcart:
			requestDataMap.put("userid", string1);
			requestDataMap.put("sku", string2);
			requestDataMap.put("killid", string3);
			requestDataMap.put("productcode", string4);
			requestDataMap.put("addressid", string5);
			requestDataMap.put("cashtype", string6);
			requestDataMap.put("isusebalance", string7);
			requestDataMap.put("onlycod", string8);
			requestDataMap.put("paymentPwd", string9);
			requestBean.jsonHandler = new AccountsCenterHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	public static RequestBean getRequestBean(Context context, int requestUrl,
			String string1, String string2, String string3, String string4,
			String string5, String string6, String string7, String string8,
			String string9, String string10) {
		RequestBean requestBean = getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		// The ten-string comment carries separate score fields and a title. The six-string form of
		// this id sends one suminfo instead.
		case R.string.comment_addcomment:
			requestDataMap.put("userid", string1);
			requestDataMap.put("productcode", string2);
			requestDataMap.put("sumscore", string3);
			requestDataMap.put("exterior", string4);
			requestDataMap.put("comfort", string5);
			requestDataMap.put("sizescore", string6);
			requestDataMap.put("title", string7);
			requestDataMap.put("content", string8);
			requestDataMap.put("sku", string9);
			requestDataMap.put("orderid", string10);
			requestBean.jsonHandler = new AddCommentHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// Here the caller's string6 replaces the source that getDefaultRequestBean set, before
		// signing. The last three values are region, carrier and SMS centre.
		case R.string.statistics_active:
			requestDataMap.put("platformn", string1);
			requestDataMap.put("clientv", string2);
			requestDataMap.put("model", string3);
			requestDataMap.put("imsi", string4);
			requestDataMap.put("imei", string5);
			requestDataMap.put("source", string6);
			requestDataMap.put("language", string7);// 区域
			requestDataMap.put("cn_operator", string8);// 运营商
			requestDataMap.put("sms_center_number", string9);// 短信中心
			requestDataMap.put("code", string10);
			requestBean.jsonHandler = new ResultHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// Same nine keys as user_address_add in the same order, plus addressid as string10, and
		// the same handler type.
		case R.string.user_address_update:
			requestDataMap.put("userid", string1);
			requestDataMap.put("fullname", string2);
			requestDataMap.put("province", string3);
			requestDataMap.put("city", string4);
			requestDataMap.put("area", string5);
			requestDataMap.put("addressdetail", string6);
			requestDataMap.put("zip", string7);
			requestDataMap.put("phone", string8);
			requestDataMap.put("mobile", string9);
			requestDataMap.put("addressid", string10);
			requestBean.jsonHandler = new AddressDetailHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		// Same keys as the nine-string group-buy order, with onlycod added from string10.
		case R.string.groupbuy_shopping_createorder:
			requestDataMap.put("userid", string1);
			requestDataMap.put("username", string2);
			requestDataMap.put("platfromtype", string3);
			requestDataMap.put("groupid", string4);
			requestDataMap.put("productcode", string5);
			requestDataMap.put("sku", string6);
			requestDataMap.put("addressid", string7);
			requestDataMap.put("deliverytime", string8);
			requestDataMap.put("cashtype", string9);
			requestDataMap.put("onlycod", string10);
			requestBean.jsonHandler = new GroupBuyOrderOkHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	public static RequestBean getRequestBean(Context context, int requestUrl,
			String string1, String string2, String string3, String string4,
			String string5, String string6, String string7, String string8,
			String string9, String string10, String string11) {
		RequestBean requestBean = getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		// Feedback submit sends eleven caller fields in a fixed order. For example, string5
		// becomes sectiontype and string11 becomes orderno.
		case R.string.feedback_submit:
			requestDataMap.put("email", string1);
			requestDataMap.put("content", string2);
			requestDataMap.put("platformtype", string3);
			requestDataMap.put("imei", string4);
			requestDataMap.put("sectiontype", string5);
			requestDataMap.put("type", string6);
			requestDataMap.put("clientver", string7);
			requestDataMap.put("fullname", string8);
			requestDataMap.put("tel", string9);
			requestDataMap.put("address", string10);
			requestDataMap.put("orderno", string11);
			requestBean.jsonHandler = new FeedbackSubmitHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	public static RequestBean getRequestBean(Context context, int requestUrl,
			String string1, String string2, String string3, String string4,
			String string5, String string6, String string7, String string8,
			String string9, String string10, String string11, String string12) {
		RequestBean requestBean = getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		// The cart check adds the same three fixed keys as shopping_dealcart (supportpresent 1,
		// accept from R.string.accept, paynodever 2) on top of twelve caller fields.
		case R.string.shopping_checkcart:
			requestBean.requestDataMap.put("userid", string1);
			requestBean.requestDataMap.put("sku", string2);
			requestBean.requestDataMap.put("addressid", string3);
			requestBean.requestDataMap.put("deliverytime", string4);
			requestBean.requestDataMap.put("cashtype", string5);
			requestBean.requestDataMap.put("isusebalance", string6);
			requestDataMap.put("splittype", string7);
			requestDataMap.put("isusegiftcard", string8);
			requestDataMap.put("giftcardid", string9);
			requestDataMap.put("giftcardpwd", string10);
			requestDataMap.put("onlycod", string11);
			requestDataMap.put("paymentPwd", string12);
			requestDataMap.put("supportpresent", "1");
			requestDataMap.put("accept", context.getString(R.string.accept));
			requestDataMap.put("paynodever", "2");
			requestBean.jsonHandler = new AccountsCenterHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	public static RequestBean getRequestBean(Context context, int requestUrl,
			String string1, String string2, String string3, String string4,
			String string5, String string6, String string7, String string8,
			String string9, String string10, String string11, String string12,
			String string13, String string14, String string15, String string16,
			String string17, String string18, String string19) {
		RequestBean requestBean = getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		// The seckill order starts with productcode and killid and sends no isinvoice,
		// isusegiftcard or clearcart keys. The twenty-string shopping_createorder sends those keys
		// and both use AccountsCenterOrderHandler.
		case R.string.shopping_skill_createorder:
			requestDataMap.put("productcode", string1);
			requestDataMap.put("killid", string2);
			requestDataMap.put("userid", string3);
			requestDataMap.put("sku", string4);
			requestDataMap.put("addressid", string5);
			requestDataMap.put("deliverytime", string6);
			requestDataMap.put("cashtype", string7);
			requestDataMap.put("isusebalance", string8);
			requestDataMap.put("splittype", string9);
			requestDataMap.put("comment", string10);
			requestDataMap.put("invoicetype", string11);
			requestDataMap.put("invoicetitle", string12);
			requestDataMap.put("giftcardid", string13);
			requestDataMap.put("giftcardpwd", string14);
			requestDataMap.put("deliverytypeid", string15);
			requestDataMap.put("onlycod", string16);
			requestDataMap.put("invoicecustomer", string17);
			requestDataMap.put("invoicetaxno", string18);
			requestDataMap.put("paymentPwd", string19);
			requestBean.jsonHandler = new AccountsCenterOrderHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	public static RequestBean getRequestBean(Context context, int requestUrl,
			String string1, String string2, String string3, String string4,
			String string5, String string6, String string7, String string8,
			String string9, String string10, String string11, String string12,
			String string13, String string14, String string15, String string16,
			String string17, String string18, String string19, String string20) {
		RequestBean requestBean = getDefaultRequestBean(context, requestUrl);
		HashMap<String, String> requestDataMap = requestBean.requestDataMap;
		switch (requestUrl) {
		// The normal order maps twenty caller values one to one, from userid as string1 to
		// paymentPwd as string20. Inserting or moving a parameter shifts every later key.
		case R.string.shopping_createorder:
			requestDataMap.put("userid", string1);
			requestDataMap.put("sku", string2);
			requestDataMap.put("addressid", string3);
			requestDataMap.put("deliverytime", string4);
			requestDataMap.put("cashtype", string5);
			requestDataMap.put("isusebalance", string6);
			requestDataMap.put("splittype", string7);
			requestDataMap.put("comment", string8);
			requestDataMap.put("isinvoice", string9);
			requestDataMap.put("invoicetype", string10);
			requestDataMap.put("invoicetitle", string11);
			requestDataMap.put("isusegiftcard", string12);
			requestDataMap.put("giftcardid", string13);
			requestDataMap.put("giftcardpwd", string14);
			requestDataMap.put("deliverytypeid", string15);
			requestDataMap.put("onlycod", string16);
			requestDataMap.put("invoicecustomer", string17);
			requestDataMap.put("invoicetaxno", string18);
			requestDataMap.put("clearcart", string19);
			requestDataMap.put("paymentPwd", string20);
			requestBean.jsonHandler = new AccountsCenterOrderHandler();
			requestDataMap.put("sign",
					BusinessUtils.getSign(requestDataMap));
			break;
		default:
			break;
		}
		return requestBean;
	}

	/**
	 * Builds its own common fields instead of calling getDefaultRequestBean. uid and usertoken
	 * fall back to the string 0, the ttid is more detailed, and userid, title, content and
	 * dimensionid come straight from the arguments.
	 */
	public static RequestBean getRequestBeanForMessageCenter(Context context,
			int requestUrl, String userId, String tittle, String content,
			String dimensionid) {
		RequestBean requestBean = new RequestBean();
		requestBean.context = context;
		requestBean.requestUrl = requestUrl;
		// 设置通用参数
		String t = yUtils.getNowTime();
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("ver", "1.0");
		requestDataMap.put("appkey", Constant.I_APPKEY_VALUE);
		requestDataMap.put("sign_method", "md5");
		requestDataMap.put("t", t);
		requestDataMap.put("format", "json");
		requestDataMap.put("source", Constant.I_SOURCE_VALUE);
		requestDataMap.put("uid",
				ShareFileUtils.getString("uid", "0"));
		// ttid here has the shape source@appkey@name_platform_version_model_network. The model and
		// the network type are read from yUtils when the bean is built.
		requestDataMap
				.put("ttid",
						Constant.I_SOURCE_VALUE + "@" + Constant.I_APPKEY_VALUE
								+ "@" + context.getString(R.string.app_name)
								+ "_"
								+ context.getString(R.string.client_platform)
								+ "_" + context.getString(R.string.client_ver)
								+ "_" + yUtils.getModel() + "_"
								+ yUtils.getAccessNetworkType(context));
		requestDataMap.put("usertoken",
				ShareFileUtils.getString("usertoken", "0"));
		requestDataMap.put("userid", userId);
		requestDataMap.put("title", tittle);
		requestDataMap.put("content", content);
		requestDataMap.put("dimensionid", dimensionid);
		// The sign covers every key above, usertoken included. It is computed before the handler
		// is assigned, which has no effect on it because the handler is not part of the map.
		requestDataMap.put("sign", BusinessUtils.getSign(requestDataMap));
		requestBean.jsonHandler = new InterActionHandler();
		// The map is attached after signing. It is the same instance, so the sign key is already
		// in it.
		requestBean.requestDataMap = requestDataMap;
		System.out.println("devuser 001----------------------------------------");
		// Each remaining entry, sign included, is logged as key:value in HashMap iteration order.
		for (Map.Entry<String, String> m : requestDataMap.entrySet()) {
			// the session token is not written to the log
			if ("usertoken".equals(m.getKey())) {
				continue;
			}
			yLog.i("senddata", m.getKey() + ":" + m.getValue());
		}
		System.out.println("devuser 002----------------------------------------");
		return requestBean;
	}

}
