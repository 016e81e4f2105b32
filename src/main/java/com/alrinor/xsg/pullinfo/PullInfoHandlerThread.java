/*
 * Runs a background polling loop that posts a signed form request to a pull server, saves any
 * messages that come back, broadcasts that they arrived and may raise a status-bar notification.
 * startProcess must run first: it stores the notification manager and context, starts a
 * HandlerThread and queues the first PULLINFOTYPE message. Each handled message reads the stored
 * pull settings and pulls only when those settings exist with a positive id and a uid is saved. It
 * then re-posts itself, delayed by the server's interval or by a two-minute fallback.
 * isShowNotification fills the shared newNotificationMsgBean field, which handleMessage passes to
 * ShowNotification. exitProcess quits the looper and clears the context, which ends the loop.
 */
package com.alrinor.xsg.pullinfo;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import com.alrinor.xsg.R;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.pullinfo.bean.NewNotificationMsgBean;
import com.alrinor.xsg.pullinfo.bean.NewPublicMessageBean;
import com.alrinor.xsg.pullinfo.bean.NewPullInfoBean;
import com.alrinor.xsg.pullinfo.bean.NewQAndAMessageBean;
import com.alrinor.xsg.pullinfo.bean.NewUserPrivateMessageBean;
import com.alrinor.xsg.pullinfo.bean.PullInfoSetBean;
import com.alrinor.xsg.pullinfo.db.NewMessageCenterDBAdapter;
import com.alrinor.xsg.pullinfo.db.PullInfoSetDBAdapter;
import com.alrinor.xsg.pullinfo.handler.PullHandler;
import com.alrinor.xsg.pullinfo.info.Constants;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Held as one eagerly created static instance; the handler thread and its state belong to
 * whichever instance startProcess was called on.
 */
public class PullInfoHandlerThread 
{
	private HandlerThread handlerThread;
	private Looper looper;
	/**
	 * Bound to the HandlerThread's looper, so every pull and HTTP call runs off the thread that
	 * called startProcess.
	 */
	private MyHandler myHandler;
	private final String TAG="PullInfoHandlerThread";
	private static PullInfoHandlerThread instance=new PullInfoHandlerThread();
	/**拉取类型*/
	private static final int PULLINFOTYPE=1;
	/**
	 * Set by startProcess and cleared by exitProcess; handleMessage, getMaxMessageId and
	 * setClientPullInfo read context.
	 */
	private NotificationManager nm;
	private Context context;
	private boolean exitAppFlag=true;
	/**
	 * Doubles as an "already measured" marker, so setResolutionInfo reads the screen size only
	 * once per process.
	 */
	private static DisplayMetrics displayMetrics;
	private static String width="320";//默认分辨率,发送消息后提供给服务端辨别手机分辨率
	private static String height="480";
	/**
	 * Sent as the "resolution" parameter; it stays "320_480" until setResolutionInfo runs, after
	 * which a 1080 by 1920 screen gives "1080_1920".
	 */
	private static String resolution=width+"_"+height;
	/**
	 * Incremented only when a message with an unrecognised what code is handled; the pull path
	 * does not change it.
	 */
	private static int pullFailCount=0;  //拉取失败的次数
	
	public PullInfoHandlerThread()
	{
		
	}
	
	public static PullInfoHandlerThread getInstance()
	{
		return instance;
	}
	
	/**
	 * Handles PULLINFOTYPE by pulling once and re-posting the same code, so a single initial
	 * message keeps the polling loop going.
	 */
	private class MyHandler extends Handler
	{
		private MyHandler()
		{
			
		}
		
		public MyHandler(Looper looper)
		{
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			// Fallback delay of 2 × 60 × 1000 = 120000 ms, used when no pull happens, the pull gets
			// no reply, or an exception is thrown before the server interval is read.
			long sendTime=1000*60*2;  //default 2 mins
			// The catch below reschedules too, so a failed round does not stop polling.
			try
			{
				switch (msg.what)
				{
				case PULLINFOTYPE:  //开始拉取信息
					// Settings are read from the database on every round, so a change made through
					// setClientPullInfo applies to the next pull.
					PullInfoSetBean pullInfoSetBean=getClientPullInfo(context);					
					if(pullInfoSetBean!=null && pullInfoSetBean.id>0 && isPullInfo(context))
					{
						// Blocks this handler thread for up to the HTTP timeouts; a null result
						// means no usable reply.
						NewPullInfoBean pullInfoBean=sendMethod(context,pullInfoSetBean.getInfoType,String.valueOf(pullInfoSetBean.c_messageId));
						SharedPreferences preferences=context.getSharedPreferences("alrinor1.8.0", Context.MODE_PRIVATE);
						String pullintervalTime=pullInfoBean!=null?pullInfoBean.getIntervalTime():null;
						// Only a non-empty server interval is saved; an empty or missing one
						// leaves the stored value as it is.
						if(pullintervalTime!=null && pullintervalTime.length()>0)
						{
							ShareFileUtils.setString("pullintervalTime", pullintervalTime);
						}	
						// The flag defaults to true, so the first reply is saved and broadcast
						// even with zero messages; after that, a reply is saved and broadcast only
						// when its total is positive.
						boolean firstShowNotificationFlag=preferences.getBoolean("firstShowNotificationFlag", true);										
						// A non-numeric total makes parseInt throw; the catch then reschedules at
						// the two-minute fallback.
						if(pullInfoBean!=null && (Integer.parseInt(pullInfoBean.getTotalmsgcounts())>0 || firstShowNotificationFlag))
						{	
							if(firstShowNotificationFlag) preferences.edit().putBoolean("firstShowNotificationFlag", false).commit();
							// Saving comes before the broadcast, so receivers of
							// "action_receivermsg" can read the new rows.
							NewMessageCenterDBAdapter.getInstance(context).saveData(pullInfoBean);  //保存拉取的消息							
							Intent broadIntent=new Intent();
							broadIntent.setAction("action_receivermsg");
							context.sendBroadcast(broadIntent);							
							// Returns false for a zero total, so a first-run empty reply is saved
							// but shows no notification.
							if(isShowNotification(pullInfoBean))
							{
								ShowNotification.getInstanceOfShowNotification().showMessage(nm, context, newNotificationMsgBean);
							}
						}				
						// After a reply, the stored interval is in minutes, with a default of "15":
						// 15 × 60 × 1000 = 900000 ms until the next pull.
						if(pullInfoBean!=null) sendTime=Long.parseLong(preferences.getString("pullintervalTime", "15"))*60*1000;																				
					}
					// A fresh message is obtained instead of re-sending msg, which the looper is
					// still dispatching.
					Message message=Message.obtain();
					message.what=msg.what;
					// Reached whether or not a pull happened, so with a blank uid the loop keeps
					// checking every two minutes.
					sendMessageDelayed(message, sendTime);
					break;
				default:
					// No reschedule here, so a message with any other what code ends its own
					// chain.
					yLog.i(TAG, "拉取信息失败，第 "+pullFailCount+++" 次拉取");
					break;
				}
			}
			catch (Exception e)
			{			
				e.printStackTrace();
				// Reschedules with the same code and whatever sendTime held when the exception was
				// thrown, normally the 120000 ms fallback.
				Message message=Message.obtain();
				message.what=msg.what;
				sendMessageDelayed(message, sendTime);
			}			
		}
	}
	
	/**
	 * Needs context, which is why startProcess calls it only after assigning the field.
	 */
	private void setResolutionInfo() {
		if(displayMetrics==null){
			DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
			displayMetrics=dm;
			width=String.valueOf(dm.widthPixels);
			height=String.valueOf(dm.heightPixels);
			resolution=width+"_"+height;
		}				
	}
	
	
	/**
	 * 返回是否需要继续拉取信息
	 * @param context
	 * @return
	 */
	private boolean isPullInfo(Context context)
	{
		// Pulling is paused when the saved uid is blank; for example "  " trims to an empty string
		// and returns false.
		boolean isPullInfo=true;  //true :拉取信息,false：暂停拉取信息
		SharedPreferences sharedPreferences=context.getSharedPreferences("alrinor1.8.0", Context.MODE_PRIVATE);
		String uid=sharedPreferences.getString("uid", "");
		if(uid==null || uid.trim().length()==0)
		{
			isPullInfo=false;
		}
		return isPullInfo;
	}
	
	/**
	 * start this process
	 */
	public void startProcess(NotificationManager n,Context con)
	{
		// Each call creates a new HandlerThread and its own polling chain, so pair every call with
		// exitProcess.
		nm=n;
		context=con;
		//开启一个线程
		handlerThread=new HandlerThread("PullInfoHandlerThread");
		handlerThread.start();
		// getLooper waits until the new thread has prepared its looper, so the handler can be
		// built right away.
		looper=handlerThread.getLooper();
		myHandler=new MyHandler(looper);
		Message message=Message.obtain();
		message.what=PULLINFOTYPE;
		// Runs before the first message is sent, so the first request already carries the real
		// resolution.
		setResolutionInfo();
		myHandler.sendMessage(message);
	}
	
	/**
	 * Written by isShowNotification and read by handleMessage right after, both on the handler
	 * thread; a call that assigns nothing leaves the previous round's bean in place.
	 */
	private NewNotificationMsgBean newNotificationMsgBean;
	/**
	 * 从拉取到的信息中判断是否需要显示通知栏
	 * @param newPullInfoBean
	 * @return true:显示通知栏 ; false:不显示通知栏
	 */
	private boolean isShowNotification(NewPullInfoBean newPullInfoBean)
	{
		boolean flag=false; //true:弹;false:不弹
		//1.新消息的总数为0,不弹;
		int totalmsgcounts=Integer.parseInt(newPullInfoBean.totalmsgcounts);
		// Only a positive total reaches the branches below; zero or a negative total returns
		// false.
		if(totalmsgcounts==0)
		{
			flag=false;
		}
		else if(totalmsgcounts>0)
		{
			ArrayList<NewPublicMessageBean> newPublicMessageBeans=newPullInfoBean.getPublicMessagesList();
			int newPublicMsgCounts=newPublicMessageBeans.size();    //系统推送消息数量
			// count is the number of non-public messages; for example, a total of 5 with 3 public
			// messages gives count 2 and takes the multi-message branch.
			int count=totalmsgcounts-newPublicMsgCounts;
			if(count==0)  //新消息全部为系统推送消息
			{						
				// count 0 with a positive total means the public list holds exactly totalmsgcounts
				// entries, so index size-1 is valid; the last entry is used.
				NewPublicMessageBean newPublicMessageBeanObj=newPublicMessageBeans.get(newPublicMsgCounts-1);
				newNotificationMsgBean=new NewNotificationMsgBean();
				newNotificationMsgBean.setNotificationCounts(totalmsgcounts);
				newNotificationMsgBean.setNotificationTitle(newPublicMessageBeanObj.getTitle());
				newNotificationMsgBean.setNotificationContent(newPublicMessageBeanObj.getContent());
				// Several public messages open the message center on tap; a single one copies its
				// own link fields below.
				if(totalmsgcounts>1)
				{
					//弹Notification，内容为最新一条系统推送消息，点击打开消息中心
					newNotificationMsgBean.setShowMessageCenterActivity(true);    //设置为可以打开消息中心
				}
				else
				{
					//弹Notification，内容为该系统推送消息，点击打开该系统推送消息；
					newNotificationMsgBean.setShowMessageCenterActivity(false);
					newNotificationMsgBean.setSkipflag(newPublicMessageBeanObj.getSkipflag());
					newNotificationMsgBean.setTargetPageType(newPublicMessageBeanObj.getTargetPageType());
					newNotificationMsgBean.setUri(newPublicMessageBeanObj.getUri());
					newNotificationMsgBean.setParam(newPublicMessageBeanObj.getParam());
					yLog.i(TAG, "李明关心的"+"  newPublicMessageBeanObj.getParam() 是："+newPublicMessageBeanObj.getParam());
					yLog.i(TAG, "李明关心的"+"  newNotificationMsgBean.getParam() 是："+newNotificationMsgBean.getParam());
					// Public messages have no conversation, so the page title and dimension type
					// are left blank.
					newNotificationMsgBean.setPageTitle("");
					newNotificationMsgBean.setMessageIdOrDimensionId(newPublicMessageBeanObj.getMessageId());
					newNotificationMsgBean.setDimensionType("");
					newNotificationMsgBean.setContentPhotoUrl(newPublicMessageBeanObj.getContentphotourl());
					newNotificationMsgBean.contentBigPhotoUrl=newPublicMessageBeanObj.contentBigphotourl;
					newNotificationMsgBean.setAddTime(newPublicMessageBeanObj.getAddTime());
				}
			}
			else if(count==1) //新消息中只有一条非系统推送消息
			{			
				yLog.i(TAG, "走了这个分枝。。。001");
				ArrayList<NewUserPrivateMessageBean> newUserPrivateMessageBeanList=newPullInfoBean.getUserPrivateMessagesList();
				// Walks the conversations from last to first and takes the final QA message of the
				// first one found that has any.
				for(int i=newUserPrivateMessageBeanList.size()-1;i>=0;i--)
				{
					NewUserPrivateMessageBean newUserPrivateMessageBean=newUserPrivateMessageBeanList.get(i);
					ArrayList<NewQAndAMessageBean> newQAndAMessageBeans=newUserPrivateMessageBean.getqAndAMessageList();
					int qAndAMessageCounts=newQAndAMessageBeans.size(); //getting msg counts
					if(qAndAMessageCounts>0)
					{
						//取最后一条问答消息
						NewQAndAMessageBean newQAndAMessageBean=newQAndAMessageBeans.get(qAndAMessageCounts-1);
						newNotificationMsgBean=new NewNotificationMsgBean();
						newNotificationMsgBean.setNotificationCounts(totalmsgcounts);
						newNotificationMsgBean.setNotificationTitle(newQAndAMessageBean.getTitle());
						newNotificationMsgBean.setNotificationContent(newQAndAMessageBean.getContent());
						newNotificationMsgBean.setShowMessageCenterActivity(false);
						// A tap opens AlrinorAnswerActivity with this QA message's param and the
						// conversation's title and dimension fields.
						newNotificationMsgBean.setSkipflag("0");
						newNotificationMsgBean.setTargetPageType("2");
						newNotificationMsgBean.setUri("AlrinorAnswerActivity");
						newNotificationMsgBean.setParam(newQAndAMessageBean.getParam());
						newNotificationMsgBean.setPageTitle(newUserPrivateMessageBean.getTitle());
						newNotificationMsgBean.setMessageIdOrDimensionId(newUserPrivateMessageBean.getDimensionid());
						newNotificationMsgBean.setDimensionType(newUserPrivateMessageBean.getDimensiontype());
						break;
					}
				}
			}
			else if(count >1) //新消息中有多条非系统推送消息
			{			
				yLog.i(TAG, "走了这个分枝。。。002");
				ArrayList<NewUserPrivateMessageBean> newUserPrivateMessageBeanList=newPullInfoBean.getUserPrivateMessagesList();
				boolean flag0=true;
				// Looks for a conversation whose QA count equals count; for example, with count 3,
				// a conversation holding exactly 3 QA messages is opened directly.
				for(int i=0,len=newUserPrivateMessageBeanList.size();i<len;i++)
				{
					NewUserPrivateMessageBean newUserPrivateMessageBean=newUserPrivateMessageBeanList.get(i);
					int qAndAMessageCounts=newUserPrivateMessageBean.getqAndAMessageList().size();
					if(count==qAndAMessageCounts)
					{
						NewQAndAMessageBean newQAndAMessageBean=(NewQAndAMessageBean)newUserPrivateMessageBeanList.get(i).getqAndAMessageList().get(qAndAMessageCounts-1);
						newNotificationMsgBean=new NewNotificationMsgBean();
						newNotificationMsgBean.setNotificationCounts(totalmsgcounts);
						newNotificationMsgBean.setNotificationTitle(newQAndAMessageBean.getTitle());
						newNotificationMsgBean.setNotificationContent(newQAndAMessageBean.getContent());
						newNotificationMsgBean.setShowMessageCenterActivity(false);
						newNotificationMsgBean.setSkipflag("0");
						newNotificationMsgBean.setTargetPageType("2");
						newNotificationMsgBean.setUri("AlrinorAnswerActivity");
						newNotificationMsgBean.setParam(newQAndAMessageBean.getParam());
						newNotificationMsgBean.setPageTitle(newUserPrivateMessageBeanList.get(i).getTitle());
						newNotificationMsgBean.setMessageIdOrDimensionId(newUserPrivateMessageBeanList.get(i).getDimensionid());
						newNotificationMsgBean.setDimensionType(newUserPrivateMessageBeanList.get(i).getDimensiontype());
						flag0=false;
						break;
					}
				}
				
				// No exact match, so the latest QA message is shown and a tap opens the message
				// center instead.
				if(flag0)
				{
					//没有问答数量正好匹配的会话时，取最新一条问答消息，点击打开消息中心
					for(int i=newUserPrivateMessageBeanList.size()-1;i>=0;i--)
					{
						NewUserPrivateMessageBean newUserPrivateMessageBean=newUserPrivateMessageBeanList.get(i);
						ArrayList<NewQAndAMessageBean> newQAndAMessageBeans=newUserPrivateMessageBean.getqAndAMessageList();
						int qAndAMessageCounts=newQAndAMessageBeans.size(); //getting msg counts
						if(qAndAMessageCounts>0)
						{
							//取最后一条问答消息
							NewQAndAMessageBean newQAndAMessageBean=newQAndAMessageBeans.get(qAndAMessageCounts-1);
							newNotificationMsgBean=new NewNotificationMsgBean();
							newNotificationMsgBean.setNotificationCounts(totalmsgcounts);
							newNotificationMsgBean.setNotificationTitle(newQAndAMessageBean.getTitle());
							newNotificationMsgBean.setNotificationContent(newQAndAMessageBean.getContent());
							newNotificationMsgBean.setShowMessageCenterActivity(true);
							break;
						}
					}
				}
			}		
			// Set for any positive total, even when no branch built a new bean.
			flag=true;
		}
		
		return flag;
	}
	
	/**
	 * 结束进程
	 */
	public void exitProcess()
	{
		// looper is null if startProcess never ran; quitting it drops any pending delayed pull,
		// which ends the loop.
		if(looper!=null)
		{
			looper.quit();
		}
		nm=null;
		context=null;
		myHandler=null;
	}
	
	public void setExitAppFlag(boolean exitAppFlag)
	{
		this.exitAppFlag=exitAppFlag;
	}
	
	public boolean getExitAppFlag()
	{
		return exitAppFlag;
	}
	
	/**
	 * set client's pull down info
	 * @param pullInfoSetBean
	 * @param context
	 */
	public void setClientPullInfo(PullInfoSetBean pullInfoSetBean,Context context)
	{	
		// Loads the stored settings row, merges the given bean into it through
		// updateClientPullInfoSetBean, then writes the merged row back.
		PullInfoSetDBAdapter pullInfoSetDBAdapter=PullInfoSetDBAdapter.getInstance(context);
		PullInfoSetBean dbBean = pullInfoSetDBAdapter.getPullInfoSet();
		dbBean.updateClientPullInfoSetBean(pullInfoSetBean);		
		PullInfoSetDBAdapter.getInstance(this.context).editPullInfoSetBean(dbBean);
	}
	
	/**
	 * get client pull down info set
	 * @param context
	 */
	public PullInfoSetBean getClientPullInfo(Context context)
	{
		// The handler checks the result for null and a positive id before pulling.
		PullInfoSetDBAdapter pullInfoSetDBAdapter=PullInfoSetDBAdapter.getInstance(context);
		return pullInfoSetDBAdapter.getPullInfoSet();
	}
	
	/**
	 * 获取当前使用的最大消息messageId
	 * @return
	 */
	public String getMaxMessageId()
	{
		// sendMethod sends this value as the messageId parameter.
		long maxMessageId=NewMessageCenterDBAdapter.getInstance(context).getMaxMessageId();
		return String.valueOf(maxMessageId);
	}
	
	/**
	 * 调用HTTP服务，获取拉取到的数据信息
	 * @return
	 */
	private NewPullInfoBean sendMethod(Context context,String getInfoType,String messageId)
	{
		// Stays null on any status other than 200 or 304 and on every caught exception; a 304
		// yields an empty bean.
		NewPullInfoBean pullInfoBean=null;
		String t=yUtils.getNowTime();
		SharedPreferences preferences=context.getSharedPreferences("alrinor1.8.0", Context.MODE_PRIVATE);
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("ver", "1.0");
		params.put("appkey", Constant.I_APPKEY_VALUE);
		params.put("sign_method", "md5");
		params.put("t", t);
		params.put("format", "json");
		params.put("source", Constant.I_SOURCE_VALUE);
		// uid, usertoken and userId fall back to "0" when absent from preferences.
		String uid=preferences.getString("uid", "0");
		params.put("uid", uid);
		// Joins source and appkey with "@", then app name, platform, client version, device model
		// and network type with "_".
		String ttid=Constant.I_SOURCE_VALUE+"@"+Constant.I_APPKEY_VALUE+"@"+context.getString(R.string.app_name)+"_"+context.getString(R.string.client_platform)+"_"+
		context.getString(R.string.client_ver)+"_"+yUtils.getModel()+"_"+yUtils.getAccessNetworkType(context);
		params.put("ttid", ttid);
		
		//userToken 
		String userToken=preferences.getString("usertoken", "0");
		params.put("userToken", userToken);
		
		//userId
		String userId=preferences.getString("userId", "0");
		params.put("userId", userId);
		
		//messageId
		String nowUseMaxMessageId=getMaxMessageId();
		params.put("messageId", nowUseMaxMessageId);
		//pass resolution to service
		params.put("resolution", resolution);
		
		// The sign is computed over every parameter added so far and is added afterwards, so it
		// does not cover itself.
		String signValue=BusinessUtils.getSign(params);
		params.put("sign", signValue);
		yLog.d(TAG, "使用的用户编号为："+preferences.getString("userId", "0"));
		yLog.d(TAG, "使用的分辨率为："+resolution);
		List<BasicNameValuePair> wholePost = new ArrayList<BasicNameValuePair>();
		
		yLog.d(TAG, "*********************start************************");
		Set<Map.Entry<String, String>> tempSet = params.entrySet();		
		// HashMap order is unspecified, so the order of the form fields varies; the user token is
		// masked in the log.
		for(Map.Entry<String, String> entry:tempSet)
		{
			wholePost.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			//用户令牌不写入日志
			yLog.i(TAG, entry.getKey()+":"+("userToken".equals(entry.getKey())?"***":entry.getValue()));
		}
		yLog.d(TAG, "*********************end************************");
        HttpPost hp = null;
        DefaultHttpClient httpClient = null;
        try {
			yUtils.setAppRunEnvironment(context);
			yLog.d(TAG, "serverip==============="+Constants.PULL_SERVER_IP+Constants.HOT_GETVANCLINFO);
			hp = new HttpPost(Constants.PULL_SERVER_IP+Constants.HOT_GETVANCLINFO);

			HttpParams httpParams = new BasicHttpParams();
			// 30000 ms means 30 seconds each for connecting and for waiting on data.
			HttpConnectionParams.setConnectionTimeout(httpParams,
					30000);
			HttpConnectionParams.setSoTimeout(httpParams,
					30000);
			httpClient = new DefaultHttpClient(httpParams);
			// On the two WAP network types the request goes through a fixed proxy on port 80;
			// other network types connect directly.
			if (yUtils.TYPE_MOBILE_CTWAP == yUtils
					.getNetWorkType(context)
					|| yUtils.TYPE_MOBILE_CMWAP == yUtils
							.getNetWorkType(context)) {
				HttpHost proxy;
				if (yUtils.TYPE_MOBILE_CTWAP == yUtils
						.getNetWorkType(context)) {
					proxy = new HttpHost("10.0.0.200", 80);
				} else {
					proxy = new HttpHost("10.0.0.172", 80);
				}
				httpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			// construct the parames as UrlEncode style.
			UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(wholePost, "UTF-8");
			hp.setEntity(p_entity);
			HttpResponse hr = httpClient.execute(hp);
			yLog.d(TAG, "status code-----------:"+hr.getStatusLine().getStatusCode());
			if(HttpStatus.SC_OK == hr.getStatusLine().getStatusCode())
			{
				StringBuilder result = new StringBuilder();
				// The body is read with the platform default charset, and lines are joined without
				// separators before JSON parsing.
				BufferedReader br = new BufferedReader(new InputStreamReader(
						hr.getEntity().getContent()));
				String line = br.readLine();
				while (line != null) {
					result.append(line);
					line = br.readLine();
				}
				br.close();
				String jsonData = result.toString();
				yLog.d(TAG, "拉取到的JSON信息:"+jsonData);
				PullHandler pullHandler=new PullHandler();
				pullInfoBean=pullHandler.parseJSON(jsonData);
			}
			else if(HttpStatus.SC_NOT_MODIFIED==hr.getStatusLine().getStatusCode())
			{
				yLog.d(TAG, "拉取到的JSON信息:"+"StatusCode:304");
				pullInfoBean=new NewPullInfoBean();
			}
		}
        catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}catch (IOException e) {
			// Aborting releases the connection the failed request held.
			if (hp != null)
				hp.abort();
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each call builds its own client, so its connection manager is shut down on every
			// path.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return pullInfoBean;
	}
	
}
