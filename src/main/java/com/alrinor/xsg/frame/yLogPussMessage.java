/*
 * Sends a signed pull-message request on a new background thread with the user's id and token,
 * device fields and the caller's last action. startPussMessageThread captures userId and usertoken
 * on the calling thread, and the new thread then calls sendMessage. sendMessage builds the
 * parameter map, signs it with BusinessUtils.getSign, posts it as a UTF-8 form to
 * Constant.PULL_MESSAGE_ADDRESS and logs the reply. A shared instance comes from
 * getLogPussMessage, though the constructor is public too, and no state is kept between calls.
 * Errors are printed and never reach the caller.
 */
package com.alrinor.xsg.frame;

import android.content.Context;

import com.alrinor.xsg.R;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 打点拉取消息 
 */
public class yLogPussMessage 
{
	private static String LOG = "yLogPussMessage";
	/**
	 * Returns the instance created when the class is loaded.
	 */
	public static yLogPussMessage getLogPussMessage()
	{ 
		return yLogPussMessage_2;
	} 

	private static yLogPussMessage yLogPussMessage_2 = new yLogPussMessage();
	public yLogPussMessage(){}
	
	/**
	 * 启动线程 进行拉取消息
	 */
	public void startPussMessageThread(final Context mContext,final String lastAction)
	{
		// The user is read here, as at the call: a logout clears it right after this call.
		final String userID = ShareFileUtils.getString("userId", "00");
		final String usertoken = ShareFileUtils.getString("usertoken", "");
		// Each call starts its own thread, so two quick calls send two separate requests.
		new Thread()
		{
			@Override
			public void run() {
				super.run();
				try 
				{
					sendMessage(mContext,lastAction,userID,usertoken);
				} 
				catch (Exception e)
				{
					// This catch covers anything thrown before sendMessage's own try block, such
					// as while building the parameters.
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * 拉取消息
	 * mContext context对象
	 * lastAction 用户最后一次行为
	 */
	private static void sendMessage(Context mContext, String lastAction, String userID, String usertoken)
	{
		/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//获取用户数据
		// The uid serves as both deviceToken and clientID, so both parameters always carry the
		// same value.
		String deviceToken = ShareFileUtils.getString("uid", "00000000000000000000000000000000");//deviceToken对应uid
		// 移动平台上面的用户设备唯一标示   当前用uid代替 待定
		String clientID = ShareFileUtils.getString("uid", "00000000000000000000000000000000");
		String platform = mContext.getString(R.string.client_platform);
		String appVersion = mContext.getString(R.string.client_ver);
		String source = Constant.I_SOURCE_VALUE;
		//请求参数准备
		String now_time = yUtils.getNowTime();
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("ver", "1.0");
		para.put("appkey", Constant.I_APPKEY_VALUE);
		para.put("sign_method", "md5");
		para.put("t", now_time);
		para.put("format", "json");
		para.put("source", Constant.I_SOURCE_VALUE);
		// The uid parameter is a third read of the same preference, so it matches deviceToken and
		// clientID unless the value changes between reads.
		para.put("uid", ShareFileUtils.getString("uid", "00000000000000000000000000000000"));
		para.put("ttid", new StringBuilder().append(Constant.I_SOURCE_VALUE)
				.append("@").append(Constant.I_APPKEY_VALUE).append("@")
				.append(Constant.Y_PLATFORM).append(mContext.getString(R.string.client_ver)).toString());
		// The token captured before the thread started is sent, not the value stored at send time.
		para.put("usertoken", usertoken);
		// These logs print the user id and device fields but never the token.
		yLog.i(LOG, userID);
		yLog.i(LOG, deviceToken);
		yLog.i(LOG, clientID);
		yLog.i(LOG, platform);
		yLog.i(LOG, source);
		yLog.i(LOG, appVersion);
		yLog.i(LOG, lastAction);
		para.put("userID", userID);
		para.put("deviceToken", deviceToken);
		para.put("clientID", clientID);
		para.put("platform", platform);
		// This put of source overwrites the key set above with the same Constant value.
		para.put("source", source);
		para.put("appVersion", appVersion);
		para.put("receiveLevel", "0");
		// lastAction comes from the caller, while TempService always sends "1".
		para.put("lastAction", lastAction);
		//添加签名
		para.put("sign",BusinessUtils.getSign(para));
		// pairs is built after the sign is added, so the form carries every entry including sign.
		ArrayList<BasicNameValuePair> pairs=new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> m : para.entrySet())
		{ 
			pairs.add(new BasicNameValuePair(m.getKey(), m.getValue()));
		}
		try 
		{
			HttpPost post=new HttpPost(Constant.PULL_MESSAGE_ADDRESS);
			//-----------------------------------------------
			BasicHttpParams mHttpParams = new BasicHttpParams();
			//设置连接超时
			HttpConnectionParams.setConnectionTimeout(mHttpParams, 30000); 
			//设置 socket 超时
			HttpConnectionParams.setSoTimeout(mHttpParams, 30000);
			DefaultHttpClient httpClient = new DefaultHttpClient(mHttpParams);
			try
			{
			//---------------------------------------------------
			UrlEncodedFormEntity p_entity;
			p_entity = new UrlEncodedFormEntity(pairs, "UTF-8");  
			//设置参数实体  
			post.setEntity(p_entity);  
			HttpResponse response=httpClient.execute(post);
			HttpEntity entity1=response.getEntity();
			StringBuilder builder = new StringBuilder();
			// A reply with no entity leaves builder empty, so an empty string is logged.
			if (entity1 != null) 
			{
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(entity1.getContent()));
				try
				{
			    for(String s = bufferedReader.readLine();s != null;s = bufferedReader.readLine())
			    {
			      builder.append(s);
			    }
				}
				finally
				{
					// Closing the reader in finally releases the response stream even if a read
					// throws.
					bufferedReader.close();
				}
			}
			String jsonData = builder.toString();
			yLog.i(LOG, jsonData);
			}
			finally
			{
				// The connection manager is shut down whether the request succeeds or throws.
				httpClient.getConnectionManager().shutdown();
			}
		}  
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
