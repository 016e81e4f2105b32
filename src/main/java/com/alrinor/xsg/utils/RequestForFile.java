/*
 * Uploads a multipart form to the URL passed as methodName on an AsyncTask background thread and
 * reports the outcome to a Handler by message code. The caller adds string and file parts with
 * setMultipartEntity and setMultipartEntiryFile before execute, since doInBackground attaches the
 * entity to the POST. Codes are 5 for no network, 1 for a request that throws or a reply without
 * "success", 2 when the JSON handler throws, and 0 with the parsed object in obj.
 */
package com.alrinor.xsg.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class RequestForFile extends AsyncTask<HttpResponse,  Integer, String>{
	private RequestBean requestBean;
	private Handler handler;
	private String methodName;
	private String TAG = "RequestForFile";
	/**
	 * Stays null if the request throws, so doInBackground then returns null; set to "" when there
	 * is no network.
	 */
	private String serverResponse = null;
	private MultipartEntity multipartEntity;
	
	public RequestForFile(Handler handler,RequestBean requestBean,String methodName) 
	throws FileNotFoundException, IOException{
		this.requestBean = requestBean;
		this.methodName = methodName;
		this.handler = handler;
		
		multipartEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
	}
	
	@Override
	protected String doInBackground(HttpResponse... arg0) {
		int netType = yUtils.getNetWorkType(requestBean.context);
		if (netType==yUtils.TYPE_NO){
			Message msg = new Message();
			msg.what = 5;
			handler.sendMessage(msg);
			serverResponse="";
		}else{
			// The timeout is 15 s on Wi-Fi and 30 s on any other connection; it is written to the
			// shared Constant.REQUEST_DATA_TIMEOUT and used for both the connect and socket
			// timeouts.
			if (netType==yUtils.TYPE_WIFI){
				Constant.REQUEST_DATA_TIMEOUT=15*1000;
			}else if (netType==yUtils.TYPE_MOBILE_CMNET||netType==yUtils.TYPE_MOBILE_CMWAP){
				Constant.REQUEST_DATA_TIMEOUT=30*1000;
			}else {
				Constant.REQUEST_DATA_TIMEOUT=30*1000;
			}
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams
			.setConnectionTimeout(httpParameters, Constant.REQUEST_DATA_TIMEOUT);
			HttpConnectionParams
			.setSoTimeout(httpParameters, Constant.REQUEST_DATA_TIMEOUT);
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
	        HttpContext localContext = new BasicHttpContext();
	        HttpPost httpPost = new HttpPost(methodName);
	        httpPost.setEntity(multipartEntity);
			try {
				HttpResponse response = httpclient.execute(httpPost,localContext);
				yLog.i(TAG, "response.getStatusLine().getStatusCode()=="
						+response.getStatusLine().getStatusCode());
				
				// Any status code reaches getDataSuccess; only the body text decides which message
				// is sent.
				serverResponse = EntityUtils.toString(response.getEntity(),"utf-8");
				yLog.i(TAG, "serverResponse:"+serverResponse);
				getDataSuccess(serverResponse);
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			} finally {
				// Releases the connections whether the call succeeded or threw.
				httpclient.getConnectionManager().shutdown();
			}
		}
		return serverResponse;
	}
	
	private void getDataSuccess(String serverResponse2) {
		Message msg = new Message();
		// Reads the serverResponse field; a body containing "success" anywhere is handed to
		// requestBean.jsonHandler.
		if(serverResponse.contains("success")) {
			try {
				Object objData = requestBean.jsonHandler.parseJSON(serverResponse);
				msg.what = 0;
				msg.obj = objData;
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 2;
			}
			
		} else {//请求失败。
			msg.what = 1;
		}
		handler.sendMessage(msg);
	}

	public void setMultipartEntity(HashMap<String, String> params) {
		// Each entry becomes a UTF-8 text part named by its key; a null value is sent as an empty
		// string, and each pair is logged.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			try {
				String str = entry.getValue();
				yLog.i(TAG, entry.getKey()+"="+str);
				multipartEntity
						.addPart(
								entry.getKey(),
								new StringBody(str == null ? "" : str,Charset.forName("UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setMultipartEntiryFile(String filename,String picPath) 
	throws FileNotFoundException, IOException{
		// filename names the form part; the file at picPath is sent with the content type
		// image/jpg.
		multipartEntity.addPart(filename, new FileBody(new File(picPath),"image/jpg"));
	}
}
