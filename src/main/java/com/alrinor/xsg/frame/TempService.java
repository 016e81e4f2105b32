/*
 * Sends a signed form POST from a background IntentService for one of two jobs chosen by the int
 * extra "sendFlag": 1 uploads the string extra "intent_send_message" as a log entry, and 2 asks
 * for pushed messages with extra user fields. onCreate must open the SharedPreferences before
 * onHandleIntent runs, because sendMethod reads uid, usertoken and userId from it. sendMethod
 * builds one parameter map, signs it with BusinessUtils.getSign, turns it into form pairs, picks
 * the URL by job, sets a proxy on two mobile network types and logs the reply body. Any exception
 * is printed and dropped.
 */
package com.alrinor.xsg.frame;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alrinor.xsg.R;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.BusinessUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 临时打点用
 */
public class TempService extends IntentService{

	private final String TAG = "TempService";
	private SharedPreferences pref;
	
	public TempService() 
	{
		super("");
	}
	
	@Override
    public void onCreate() 
	{
		super.onCreate();
		// The file name is fixed, so values written under another preferences name are not seen
		// here and the defaults below are sent instead.
		pref = getSharedPreferences("alrinor1.8.0", MODE_PRIVATE);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) 
	{
		// A missing extra yields -1, which falls to default and sends nothing.
		int sendFlag = intent.getIntExtra("sendFlag", -1);
		yLog.d(TAG, "---temp flag========" + sendFlag);
		switch (sendFlag) 
		{
		//	打点
		case 1:
			sendMethod(intent.getStringExtra("intent_send_message"), 1);
			break;
		//	拉取消息
		case 2:
			sendMethod("", 2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * remark picks both the extra fields and the URL: 1 goes to the statistics log endpoint, and
	 * any other value goes to the pull-message address, though only 2 adds the user fields.
	 */
	private void sendMethod(String string, int remark)
	{
		String now_time = yUtils.getNowTime();
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("ver", "1.0");
		para.put("appkey", Constant.I_APPKEY_VALUE);
		para.put("sign_method", "md5");
		para.put("t", now_time);
		para.put("format", "json");
		para.put("source", Constant.I_SOURCE_VALUE);
		para.put("uid", pref.getString("uid", "00000000000000000000000000000000"));
		para.put("ttid", new StringBuilder().append(Constant.I_SOURCE_VALUE)
				.append("@").append(Constant.I_APPKEY_VALUE).append("@")
				.append(Constant.Y_PLATFORM).append(getString(R.string.client_ver)).toString());
		para.put("usertoken", pref.getString("usertoken", ""));
		para.put("logmessage", string);
		//	拉取消息的用户数据
		if (2 == remark) 
		{
			///////////////////////////////////获取用户数据/////////////////////
			String userID = pref.getString("userId", "00");
			String deviceToken = pref.getString("uid", "00000000000000000000000000000000");//deviceToken对应uid
			// 移动平台上面的用户设备唯一标示   当前用uid代替 待定
			String clientID = pref.getString("uid", "00000000000000000000000000000000");
			String platform = getString(R.string.client_platform);
			String appVersion = getString(R.string.client_ver);
			String source = Constant.I_SOURCE_VALUE;
			
			para.put("userID", userID);
			para.put("deviceToken", deviceToken);
			para.put("clientID", clientID);
			para.put("platform", platform);
			// This put of source overwrites the key already set above with the same Constant
			// value.
			para.put("source", source);
			para.put("appVersion", appVersion);
			para.put("receiveLevel", "0");
			// lastAction is fixed at "1" here, while yLogPussMessage takes it from its caller.
			para.put("lastAction", "1");
		}
		//	添加签名
		para.put("sign",BusinessUtils.getSign(para));
		// pairs is filled after the sign is added, so it carries every entry including sign;
		// HashMap iteration means the field order in the form is not fixed.
		ArrayList<BasicNameValuePair> pairs=new ArrayList<BasicNameValuePair>();
		yLog.d(TAG, "*********************start************************");
		for (Map.Entry<String, String> m : para.entrySet())
		{
			pairs.add(new BasicNameValuePair(m.getKey(), m.getValue()));
			// Only the user token is masked as "***" in the log; every other value, the sign
			// included, is logged as is.
			yLog.i(TAG, m.getKey() + ":" + ("usertoken".equals(m.getKey()) ? "***" : m.getValue()));
		}
		yLog.d(TAG, "*********************end************************");
		try 
		{
			String strUrl = "";
			if (1 == remark) 
			{
				strUrl = getString(R.string.serverIP)+"statistics/log";
			}
			else
			{
				strUrl = Constant.PULL_MESSAGE_ADDRESS;
			}
			HttpPost post=new HttpPost(strUrl);
			//-----------------------------------------------
			BasicHttpParams mHttpParams = new BasicHttpParams();
			//设置连接超时    
			HttpConnectionParams.setConnectionTimeout(mHttpParams, 30000);   
			//设置 socket 超时  
			HttpConnectionParams.setSoTimeout(mHttpParams, 30000); 
			DefaultHttpClient httpClient = new DefaultHttpClient(mHttpParams);
			// The proxy is set only for the CTWAP and CMWAP network types, each with its own fixed
			// host on port 80; other networks connect directly.
			if (yUtils.TYPE_MOBILE_CTWAP==yUtils.getNetWorkType(this)||yUtils.TYPE_MOBILE_CMWAP==yUtils
					.getNetWorkType(this)) 
			{
				//设置代理
				HttpHost mHttpHost ;
				if (yUtils.TYPE_MOBILE_CTWAP==yUtils.getNetWorkType(this)) 
				{
					mHttpHost = new HttpHost("10.0.0.200", 80); 
				}
				else
				{
					mHttpHost = new HttpHost("10.0.0.172", 80); 
				}
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, mHttpHost);
			}
			//---------------------------------------------------
			UrlEncodedFormEntity p_entity;
			p_entity = new UrlEncodedFormEntity(pairs, "UTF-8");  
			post.setEntity(p_entity);
			try
			{
			HttpResponse response=httpClient.execute(post);
			HttpEntity entity1=response.getEntity();
			StringBuilder builder = new StringBuilder();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(entity1.getContent()));
			
			// readLine drops line breaks, so a multi-line reply is joined into one line before it
			// is logged.
			for(String s = bufferedReader.readLine();s != null;s = bufferedReader.readLine())
		    {
		      builder.append(s);
		    }
			String jsonData = builder.toString();
			yLog.d(TAG, jsonData);
			}
			finally
			{
				// Shutting down the connection manager in finally releases the client's
				// connections whether execute returns or throws.
				httpClient.getConnectionManager().shutdown();
			}
		}  
		catch (Exception e) 
		{
			// Failures are only printed; the service neither retries nor reports them.
			e.printStackTrace();
		}  
	}
	
	@Override
    public void onDestroy() 
	{
		super.onDestroy();
	}
}
