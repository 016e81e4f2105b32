/*
 * Tracks pages for a screen framework: two parallel stacks hold page names and their labels, a map
 * from page name to ActivityBean is filled from the assets file activity.xml, and an "@"-joined
 * string lists the pages marked as not to be destroyed. getClassByName turns a page name into a
 * Class through that map, and reloads the XML once when the name is missing. prepareStartActivity
 * turns a page name plus string parameters into Intent extras and starts the page, in most cases
 * through the context cast to FrameBaseActivity. Callers must push and pop the two stacks
 * together, because removeStack pairs entries by index.
 */
package com.alrinor.xsg.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Xml;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.HomeActivity;
import com.alrinor.xsg.activity.MoreActivity;
import com.alrinor.xsg.frame.FrameBaseActivity;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ActivityStack{
	
	/**
	 * activityStack and labelStack stay aligned by index: entry i of one belongs with entry i of
	 * the other, and pushStack, popStack, removeStack and clearActivity change both together.
	 */
	public static Stack<String> activityStack = new Stack<String>();
	public static Stack<String> labelStack = new Stack<String>();
	/**
	 * Keyed by the "name" attribute of each activity element in activity.xml; a later element with
	 * the same name replaces the earlier bean.
	 */
	public static HashMap<String,ActivityBean> allActivity =new HashMap<String, ActivityBean>();
	public static String noDestroyPageName = "";//记录哪些页面不能销毁
	/**
	 * Returns null when the name is still missing after one reload, when its class string cannot
	 * be loaded, or when reading the XML fails; each exception is printed, not thrown.
	 */
	public static Class getClassByName(String nameActivity,Context nContext) { 
		Class<?> cls;
		try { 
			if (allActivity.containsKey(nameActivity) && allActivity.get(nameActivity)!=null) {
				cls = Class.forName(allActivity.get(nameActivity).classs);
				return cls; 
			}else{
				// 这里是没有得到名字的情况，重新加载配置文件后再查找
				try {
					// Emptying the map first means that after the reload it holds only what this
					// parse read.
					allActivity.clear();
					initAcitityList(nContext);
					if (allActivity.containsKey(nameActivity) && allActivity.get(nameActivity)!=null) {
						cls = Class.forName(allActivity.get(nameActivity).classs);
						return cls; 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
		return null;
	}
	/**
	 * Stack.pop throws EmptyStackException when a stack is empty, so only call this after a
	 * matching pushStack.
	 */
	public static void popStack(){
		activityStack.pop();
		labelStack.pop();
	}
	
	public static void pushStack(String name,String label){
		activityStack.push(name);
		labelStack.push(label);
	}
	
	/**
	 * Removes the lowest-index match and returns its paired label, or "" when data is absent; e.g.
	 * names [A,B,A] with labels [1,2,3] and data "A" remove index 0, return "1" and leave [B,A]
	 * with [2,3].
	 */
	public static String removeStack(String data) {
		String result = "";
		if (activityStack.contains(data)) {
			int length = activityStack.size();
			for (int i = 0; i < length; i++) {
				if (activityStack.get(i).equals(data)) {
					activityStack.remove(i);
					// The label is read before labelStack.remove at the same index, so it is the
					// one paired with the removed name.
					result = labelStack.get(i);
					labelStack.remove(i);
					i--;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Because the map is emptied too, the next getClassByName call re-reads activity.xml.
	 */
	public static void clearActivity(){
		activityStack.clear();
		labelStack.clear();
		allActivity.clear();
	}
	
	/**
	 * Dispatches on the page name: an exact match for each name except ProductListActivity, which
	 * is matched by suffix. A null or unknown name does nothing. A branch whose required
	 * parameters are missing also does nothing, without any log entry. Most branches cast mContext
	 * to FrameBaseActivity. UpgradeVersionActivity casts it to MoreActivity instead, and
	 * CategoryActivity ignores both mContext and isNew.
	 */
	public static void prepareStartActivity(Context mContext, HashMap<String, String> parames, String nameActivity, boolean isNew) {
		Intent intent = new Intent();
		if (nameActivity!=null&&nameActivity.equals("NineGridBrowseActivity")) {
			if (parames!=null&&parames.containsKey("topicid")&&parames.containsKey("title")) {
				intent.putExtra("topicid", parames.get("topicid"));
				intent.putExtra("title", parames.get("title"));
				//下面是启动逻辑
				((FrameBaseActivity)mContext).startActivity(intent,nameActivity,isNew);
			}
		}else if (nameActivity!=null&&nameActivity.equals("HomeNineBrowseActivity")) {
			if (parames!=null&&parames.containsKey("title")) {
				intent.putExtra("title", parames.get("title"));
			}
			if (parames!=null&&parames.containsKey("rankingtype")) {
				// The rankingtype parameter is passed on as the "label" extra; when it is absent
				// the label is "4".
				intent.putExtra("label", parames.get("rankingtype"));
			}else{//如果没有下发rankingtype则使用默认的label
				intent.putExtra("label", "4");
			}
			//下面是启动逻辑
			((FrameBaseActivity)mContext).startActivity(intent,nameActivity,isNew);
		}else if (nameActivity!=null&&nameActivity.endsWith("ProductListActivity")) {
			if (parames!=null&&parames.containsKey("cateid")) {
				intent.putExtra("cateid", parames.get("cateid"));
				intent.putExtra("pageName", "search");
				intent.putExtra("categoryName", "分类");
				if (parames.containsKey("keyword")) {
					intent.putExtra("keyword", parames.get("keyword"));
				} else {
					intent.putExtra("keyword", "");
				}
				
				if (parames.containsKey("filterquery")) {
					intent.putExtra("filterquery", parames.get("filterquery"));
				}else {
					intent.putExtra("filterquery", "筛选");
				}
				//下面是启动逻辑
				((FrameBaseActivity)mContext).startActivity(intent,nameActivity,isNew);
			}
		}else if (nameActivity!=null&&nameActivity.equals("GroupBuyActivity")) {
			if (parames!=null&&parames.containsKey("title")) {
				intent.putExtra("title", parames.get("title"));
			}
			((FrameBaseActivity)mContext).startActivity(intent,nameActivity,isNew);
		}else if (nameActivity!=null&&nameActivity.equals("GroupBuyDetailActivity")) {
			if (parames!=null&&parames.containsKey("productcode")&&parames.containsKey("groupid")) {
				intent.putExtra("productcode", parames.get("productcode"));
				intent.putExtra("groupid", parames.get("groupid"));
				((FrameBaseActivity)mContext).startActivity(intent, nameActivity, isNew);
			}
		}else if (nameActivity != null&&nameActivity.equals("SecondKillListActivity")) {//秒杀列表
			if (parames!=null&&parames.containsKey("title")) {
				intent.putExtra("title", parames.get("title"));
			}
			//下面是启动逻辑
			((FrameBaseActivity)mContext).startActivity(intent,nameActivity,isNew);
		}else if (nameActivity!=null && nameActivity.equals("SecondKillProductDetailActivity")) {
			// Only whether each key is present is logged, not its value.
			yLog.i("DETAIL", "秒杀id====="+(parames!=null&&parames.containsKey("killed")));
			yLog.i("DETAIL", "秒杀id====="+(parames!=null&&parames.containsKey("productcode")));
			if (parames!=null&&parames.containsKey("killed")&&parames.containsKey("productcode")) {
				// The "killed" parameter is renamed to the "killId" extra, and "productcode" to
				// "productCode".
				intent.putExtra("killId", parames.get("killed"));
				intent.putExtra("productCode", parames.get("productcode"));
				//下面是启动逻辑
				 ((FrameBaseActivity) mContext).startActivity(intent, nameActivity,isNew);
			}
		}else if (nameActivity != null && nameActivity.equals("PanicBuyListActivity")) {//抢购列表
			if (parames!=null&&parames.containsKey("title")) {
				intent.putExtra("title", parames.get("title"));
			}
			//下面是启动逻辑
			((FrameBaseActivity)mContext).startActivity(intent,nameActivity,isNew);
		}else if (nameActivity != null && nameActivity.equals("PanicBuyProductDetailActivity")) {//抢购产品详情页
			yLog.i("DETAIL", "秒杀id====="+(parames!=null&&parames.containsKey("killed")));
			yLog.i("DETAIL", "秒杀id====="+(parames!=null&&parames.containsKey("productcode")));
			if (parames!=null&&parames.containsKey("killed")&&parames.containsKey("productcode")) {
				intent.putExtra("killId", parames.get("killed"));
				intent.putExtra("productCode", parames.get("productcode"));
				//下面是启动逻辑
				 ((FrameBaseActivity) mContext).startActivity(intent, nameActivity,isNew);
			}
		}else if (nameActivity != null && nameActivity.equals("ProductDetailActivity")) {
			yLog.i("DETAIL", "秒杀id====="+(parames!=null&&parames.containsKey("productcode")));
			if (parames!=null&&parames.containsKey("productcode")) {
				// Here "productcode" becomes the "productId" extra.
				intent.putExtra("productId", parames.get("productcode"));
				//下面是启动逻辑
				 ((FrameBaseActivity) mContext).startActivity(intent, nameActivity,isNew);
			}
		}else if (nameActivity!=null && nameActivity.equals("CategoryActivity")) {
			// Started through the static GuidPageActivityGroup context, not mContext, and then a
			// page event is logged for it.
			GuidPageActivityGroup.context.subStartActivity(intent, null,"CategoryActivity",false,false);
			ActionLogUtils.pageEvent(GuidPageActivityGroup.context.getString(R.string.homepage), GuidPageActivityGroup.context.getString(R.string.Categoryview),"");//页面打点
		}else if (nameActivity!=null&&nameActivity.equals("MyOrderListActivity")) {
			// Pages tied to a user open only when the userid parameter equals the stored logged-in
			// userId, as checked by matchUserId.
			if (parames!=null&&parames.containsKey("userid")&&matchUserId(parames.get("userid"))) {
				((FrameBaseActivity)mContext).startActivity(intent, nameActivity, isNew);
			}
		}else if (nameActivity!=null&&nameActivity.equals("GiftCardActivity")) {
			if (parames!=null&&parames.containsKey("userid")&&matchUserId(parames.get("userid"))) {
				((FrameBaseActivity)mContext).startActivity(intent, nameActivity, isNew);
			}
		}else if (nameActivity!=null&&nameActivity.equals("FavoriteActivity")) {
			if (parames!=null&&parames.containsKey("userid")&&matchUserId(parames.get("userid"))) {
				((FrameBaseActivity)mContext).startActivity(intent, nameActivity, isNew);
			}
		}else if (nameActivity!=null&&nameActivity.equals("MyCommentsListActivity")) {
			if (parames!=null&&parames.containsKey("userid")&&matchUserId(parames.get("userid"))) {
				((FrameBaseActivity)mContext).startActivity(intent, nameActivity, isNew);
			}
		}else if (nameActivity!=null&&nameActivity.equals("MyGroupBuyActivity")) {
			if (parames!=null&&parames.containsKey("userid")&&matchUserId(parames.get("userid"))) {
				((FrameBaseActivity)mContext).startActivity(intent, nameActivity, isNew);
			}
		}else if (nameActivity != null && nameActivity.equals("AlrinorPopListActivity")) {
			// The data comes from HomeActivity's static list, not from parames; nothing opens when
			// that list is null or empty.
			if (HomeActivity.homeAlrinorHotList!=null && HomeActivity.homeAlrinorHotList.size()!=0) {
				intent.putExtra("vanclhot", HomeActivity.homeAlrinorHotList);
				//下面是跳转逻辑
				((FrameBaseActivity)mContext).startActivity(intent,nameActivity,isNew);
			}
		}else if (nameActivity!=null&&nameActivity.equals("CategoryRankListActivity")) {
			if (parames!=null&&parames.containsKey("title")) {
				intent.putExtra("title", parames.get("title"));
			}
			if (parames!=null&&parames.containsKey("rankingtype")) {
				intent.putExtra("rankingtype", parames.get("rankingtype"));
			}else{
				// When rankingtype is absent it defaults to "1", unlike the "4" used by
				// HomeNineBrowseActivity.
				intent.putExtra("rankingtype", "1");
			}
			//下面是启动逻辑
			((FrameBaseActivity)mContext).startActivity(intent,nameActivity,isNew);
		}else if (nameActivity!=null&&nameActivity.equals("MoreAlrinorAppActivity")) {
			//下面是启动逻辑
			((FrameBaseActivity)mContext).startActivity(intent,nameActivity,isNew);
		} 
		else if (nameActivity!=null&&nameActivity.equals("HelpListActivity")) {
			//下面是启动逻辑
			((FrameBaseActivity)mContext).startActivity(intent,nameActivity,isNew);
		}else if (nameActivity!=null&&nameActivity.equals("NotificationSetActivity")) {
			//下面是启动逻辑
			((FrameBaseActivity)mContext).startActivity(intent,nameActivity,isNew);
		}else if (nameActivity!=null&&nameActivity.equals("RecentBrowseActivity")) {
			//下面是启动逻辑
			((FrameBaseActivity)mContext).startActivity(intent,nameActivity,isNew);
		}else if (nameActivity!=null&&nameActivity.equals("FeedbackActivity")) {
			//下面是启动逻辑
			((FrameBaseActivity)mContext).startActivity(intent,"FeedbackActivity",isNew);
		}else if (nameActivity!=null&&nameActivity.equals("UpgradeVersionActivity")) {
			//检查版本更新
			((MoreActivity)mContext).checkForVersionUpdate();
		}else if (nameActivity!=null&&nameActivity.equals("AboutActivity")) {
			//下面是启动逻辑
			((FrameBaseActivity)mContext).startActivity(intent,nameActivity,isNew);
		}else if (nameActivity != null && nameActivity.equals("Checkin")) {
			// An empty stored userId means nobody is logged in. The login page then opens with
			// isNew forced to true, and the intended page is carried in the "targetPage" extra.
			if (ShareFileUtils.getString("userId", "").length()==0) {//首先判断用户是否登录，如果没有登录则需要跳转到登陆页
				intent.putExtra("targetPage", "CheckinActivity");
				((FrameBaseActivity)mContext).startActivity(intent,"LoginActivityBar",true);
			}else{
				//下面是启动逻辑
				((FrameBaseActivity)mContext).startActivity(intent,"CheckinActivity",isNew);
			}
		}else if (nameActivity != null && nameActivity.equals("SalesProduct")) {
			if (parames!=null&&parames.containsKey("title")) {
				intent.putExtra("title", parames.get("title"));
			}
			// Reuses HomeNineBrowseActivity with the fixed label "8".
			intent.putExtra("label", "8");
			((FrameBaseActivity)mContext).startActivity(intent,"HomeNineBrowseActivity",isNew);
		}else if (nameActivity !=null && nameActivity.equals("QrCode")) {
			//下面是启动逻辑
			((FrameBaseActivity)mContext).startActivity(intent,"CaptureActivity",isNew);
		}else if (nameActivity !=null&& nameActivity.equals("ComplaintsSuggestionsActivity")) {
			//下面是启动逻辑
			((FrameBaseActivity)mContext).startActivity(intent,"ComplaintsSuggestionsActivity",isNew);
		}else if (nameActivity !=null && nameActivity.equals("MessageCenterActivity")) {
			//下面是启动逻辑
			((FrameBaseActivity)mContext).startActivity(intent,"MessageCenterActivity",isNew);
		}else if (nameActivity !=null && nameActivity.equals("ShareTo3gCameraActivity")) {
			//下面是启动逻辑
			((FrameBaseActivity)mContext).startActivity(intent,"CameraPicShareActvity",isNew);
		}else if (nameActivity != null && nameActivity.equals("XianShiBuyActivity")) {
			// Each of these four keys is copied only when present; none of them gets a default.
			if (parames!=null&&parames.containsKey("keyword")) {
				intent.putExtra("keyword", parames.get("keyword"));
			}
			if (parames!=null&&parames.containsKey("sorttype")) {
				intent.putExtra("sorttype", parames.get("sorttype"));
			}
			if (parames!=null&&parames.containsKey("filterquery")) {
				intent.putExtra("filterquery", parames.get("filterquery"));
			}
			if (parames!=null&&parames.containsKey("cateid")) {
				intent.putExtra("cateid", parames.get("cateid"));
			}
			((FrameBaseActivity)mContext).startActivity(intent,"XianShiBuyActivity",isNew);
		}
	}
	
	/**
	 * 匹配传入的id是否与当前登录用户的id相同
	 * @param id
	* @return boolean 
	 */
	private static boolean matchUserId(String id){
		// Calls equals on id, so id must not be null.
		String tempUserId =ShareFileUtils.getString("userId", "");
		if (id.equals(tempUserId)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Reads each activity element of assets/activity.xml into an ActivityBean stored in
	 * allActivity. An IOException from opening the file reaches the caller. An
	 * XmlPullParserException is printed and ends the parse, keeping the beans already read. The
	 * stream is closed in every case.
	 */
	public static void initAcitityList(Context nContext) throws IOException, ClassNotFoundException {
		// ========== 以下是读取指定xml配置文件，生成实例化后名称索引 ==========
		XmlPullParser xmlPullParser = Xml.newPullParser();
		InputStream inputStream = nContext.getAssets().open("activity.xml");
		try {
			xmlPullParser.setInput(inputStream, "UTF-8");
			int type = xmlPullParser.getEventType();
			ActivityBean bean = null;
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					if ("activity".equals(xmlPullParser.getName())) {
						bean = new ActivityBean();
						String id = xmlPullParser.getAttributeValue(null, "id");
						bean.id = id;
						String name = xmlPullParser.getAttributeValue(null, "name");
						bean.name = name;
						String desc = xmlPullParser.getAttributeValue(null, "desc");
						bean.desc = desc;
						String classs = xmlPullParser.getAttributeValue(null, "class");
						bean.classs = classs;
						String isShowBar = (xmlPullParser.getAttributeValue(null, "isbar"));
						// Only the exact string "true" sets the flag; a missing attribute gives
						// null, which means false.
						if ("true".equals(isShowBar)) {
							bean.isShowBar = true;
						} else {
							bean.isShowBar = false;
						}
						String isDestroy = (xmlPullParser.getAttributeValue(null, "isdstroy"));
						if ("true".equals(isDestroy)) {
							bean.isDestroy = true;
						} else {
							// Wrapping both sides in "@" matches whole names: with the list
							// "@Home@HomeDetail" the name Home matches "@Home@", but Detail does
							// not, even though it is a substring.
							if (!(noDestroyPageName + "@").contains("@" + bean.name + "@")) {
								noDestroyPageName += "@"+bean.name;
							}
							bean.isDestroy = false;
						}
						yLog.i("ActivityName", "id:" + id + " name:"
								+ name + " desc:" + desc + " classs:" + classs
								+ " isShowBar:" + isShowBar);
						// The bean is stored even when name is null, under a null key.
						allActivity.put(name, bean);
					}
					break;
				default:
					break;
				}
				type = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}finally{
			inputStream.close();
		}
	}
	
}
