/*
 * Sends a form-encoded POST for a RequestBean on a background thread and hands the raw response
 * text to a callback on the thread that made the call. getDataFromServer picks a timeout from the
 * network type and stores it in Constant.REQUEST_DATA_TIMEOUT. It then starts a thread that runs
 * requestFromRemote and posts the result to a Handler. requestFromRemote records its progress in
 * the static responseValue, which the thread copies into the message and the handler resets to 0
 * after the callback. The calling thread needs a Looper, because the Handler is created there.
 */
package com.alrinor.xsg.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.handler.BaseHandler;
import com.alrinor.xsg.info.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RequestExecuteUtilsForHome {

	/**
	 * Created eagerly when the class loads; the field is public and non-final, so the getter
	 * rebuilds it if it has been set to null.
	 */
	public static RequestExecuteUtilsForHome equestExecuteUtilsForHome = new RequestExecuteUtilsForHome();

	public static RequestExecuteUtilsForHome getInstanceOfRequestExecuteUtils() {
		if (equestExecuteUtilsForHome == null) {
			equestExecuteUtilsForHome = new RequestExecuteUtilsForHome();
		}
		return equestExecuteUtilsForHome;
	}

	/**
	 * Called with two arguments: the response string and "ok", or null and "error".
	 */
	public interface DataCallbackForHome {
		abstract public void processData(Object... paramVarArgs);
	}

	private Proxy mProxy = null;
	
	/**
	 * Static, so every request from this class writes the same status: 5 while the request is
	 * sent, 1 for a usable body, 2 for a body containing "error_response", 4 for a non-200 status
	 * or IOException, 3 for any other exception, and 0 once the handler has delivered the result.
	 */
	public static int responseValue = 0; // 当前的请求状态
	public void getDataFromServer(
			final RequestBean requestBean,
			final DataCallbackForHome dataCallback) {

		// The timeout goes into a shared static that requestFromRemote reads later on the worker
		// thread: 15000 ms on Wi-Fi and 30000 ms on every other type.
		int networkType = yUtils.getNetWorkType(requestBean.context);
		if (networkType == yUtils.TYPE_WIFI) {
			Constant.REQUEST_DATA_TIMEOUT = 15 * 1000;
		} else if (networkType == yUtils.TYPE_MOBILE_CMNET
				|| networkType == yUtils.TYPE_MOBILE_CMWAP) {
			Constant.REQUEST_DATA_TIMEOUT = 30 * 1000;
		} else {
			Constant.REQUEST_DATA_TIMEOUT = 30 * 1000;
		}

		// With TYPE_NO no thread starts and the callback is not called at all.
		if (networkType != yUtils.TYPE_NO) {
			
			// Created on the calling thread, so handleMessage and the callback run there rather
			// than on the worker thread.
			final Handler baseHandler = new Handler() {
				public void handleMessage(Message msg) {				
					// An empty body still counts as ok: it yields "", which is non-null, so what
					// is 1.
					if(msg.what==1&&msg.obj!=null){
						dataCallback.processData(msg.obj,"ok");
					}
					else{
						dataCallback.processData(null,"error");
					}
					responseValue = 0;
										
				}
			};
			Thread thread = new Thread() {
				@Override
				public void run() {
					Message message = new Message();	
					Object requestResult = requestFromRemote(
							requestBean,
							requestBean.context,
							requestBean.requestUrl, 
							requestBean.requestDataMap,
							requestBean.jsonHandler, 
							requestBean.pageName,
							requestBean.isSaveDataToSD);
					// requestFromRemote returns non-null only after setting responseValue to 1, so
					// what is 1 exactly when a body arrived; otherwise it carries the failure
					// code, which the handler folds into "error".
					message.what = requestResult != null ? 1 : responseValue;
					message.obj = requestResult;
					baseHandler.sendMessage(message);
				};
			};
			thread.start();
		}
	}

	private Object requestFromRemote(RequestBean requestBean, Context context,
			int requestUrl, Map<String, String> paramMap,
			BaseHandler jsonHandler, String mPageName, boolean isSaveDataToSD) {
		Object resultObj = null;
		BufferedReader reader = null;
		try {
			// The URL is Constant.serverIP followed by the string resource requestUrl; every
			// parameter is logged and sent as a form field.
			yLog.i("senddata", String.valueOf(context.getString(requestUrl))
					+ "-----------");
			ArrayList<BasicNameValuePair> dataList = new ArrayList<BasicNameValuePair>();
			for (Map.Entry<String, String> me : paramMap.entrySet()) {
				dataList.add(new BasicNameValuePair(me.getKey(), me.getValue()));
				yLog.i("senddata", String.valueOf((String) me.getKey()) + ":"
						+ me.getValue());
			}
			HttpPost request = new HttpPost(Constant.serverIP
					+ context.getString(requestUrl));
			// Because gzip is requested, the reader below checks Content-Encoding before decoding.
			request.setHeader("Accept-Encoding", "gzip");
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					Constant.REQUEST_DATA_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams,
					Constant.REQUEST_DATA_TIMEOUT);
			HttpClient client = new DefaultHttpClient(httpParams);
			// On the two WAP network types the request goes through a fixed proxy host on port 80,
			// with CTWAP using a different host from the other WAP type.
			if (yUtils.TYPE_MOBILE_CTWAP == yUtils.getNetWorkType(context)
					|| yUtils.TYPE_MOBILE_CMWAP == yUtils
							.getNetWorkType(context)) {
				HttpHost proxy = null;
				if (yUtils.TYPE_MOBILE_CTWAP == yUtils.getNetWorkType(context)) {
					proxy = new HttpHost("10.0.0.200", 80);
				} else {
					proxy = new HttpHost("10.0.0.172", 80);
				}
				client.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(dataList, "UTF-8");			
			// Set just before execute, so a reader that sees 5 knows the request is out but not
			// yet answered.
			responseValue = 5;
			request.setEntity(entity);			
			HttpResponse response = client.execute(request);			
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity resEntity = response.getEntity();
				String strResult = "";
				StringBuilder builder = new StringBuilder();
				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");
				if (contentEncoding != null
						&& "gzip".equalsIgnoreCase(contentEncoding.getValue())) {
					GZIPInputStream gzipStream = new GZIPInputStream(
							resEntity.getContent());
					reader = new BufferedReader(new InputStreamReader(
							gzipStream));
				} else {
					reader = new BufferedReader(new InputStreamReader(
							resEntity.getContent()));
				}
				// readLine drops line breaks, so a body of "a\nb" comes back as "ab"; the reader
				// decodes with the platform default charset.
				String nextLine = reader.readLine();
				while (nextLine != null) {
					builder.append(nextLine);
					nextLine = reader.readLine();
				}
				strResult = builder.toString();
				yLog.i("netdata", String.valueOf(strResult) + "@@@");
				// Any body containing the text "error_response" is treated as a server error and
				// yields null.
				if (!strResult.contains("error_response")) {
					responseValue = 1;
					resultObj = strResult; 					
				} else {
					responseValue = 2;
				}
			} else {
				responseValue = 4;
				if (request != null) {
					// Aborting releases the connection whose body is left unread.
					request.abort();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// IOException shares code 4 with a non-200 status; anything else, such as a
			// RuntimeException, becomes 3.
			responseValue = 4;
		} catch (Exception e) {
			e.printStackTrace();
			responseValue = 3;
		} finally {
			try {
				// reader is only assigned on the 200 path, so the null check covers the other
				// exits.
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return resultObj;
	}
}
