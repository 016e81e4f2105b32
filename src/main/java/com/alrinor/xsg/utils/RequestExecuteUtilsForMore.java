/*
 * Runs a form-encoded POST for a RequestBean on a background thread, parses the reply with the
 * bean's jsonHandler, and passes the parsed object to a callback on the calling thread.
 * getDataFromServer sets the shared timeout from the network type and starts a worker that calls
 * requestFromRemote. The worker posts the outcome through a Handler created on the caller's
 * thread, which therefore needs a Looper. requestFromRemote tracks progress in the static
 * responseValue; the worker copies it into Message.what and the handler resets it to 0 after
 * calling back.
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

public class RequestExecuteUtilsForMore {

	/**
	 * Built when the class loads; the public, non-final field lets the getter replace it if it
	 * becomes null.
	 */
	public static RequestExecuteUtilsForMore requestExecuteUtilsForMore = new RequestExecuteUtilsForMore();

	/**
	 * 获取请求对象
	 */
	public static RequestExecuteUtilsForMore getInstanceOfRequestExecuteUtils() {
		if (requestExecuteUtilsForMore == null) {
			requestExecuteUtilsForMore = new RequestExecuteUtilsForMore();
		}
		return requestExecuteUtilsForMore;
	}

	/**
	 * 请求数据回调接口
	 */
	public interface DataCallbackForMore {
		/**
		 * Always called with two arguments: the parsed object or null, then the tag "net".
		 */
		abstract public void processData(Object... paramVarArgs);
	}

	private Proxy mProxy = null;
	
	/**
	 * Shared by all requests of this class: 5 once the request is about to be sent, 1 after a body
	 * without "error_response", 2 with one, 4 for a non-200 status or IOException, 3 for other
	 * exceptions, 0 after the handler runs.
	 */
	public static int responseValue = 0; // 当前的请求状态
	public void getDataFromServer(
			final RequestBean requestBean,
			final DataCallbackForMore dataCallback) {

		// The chosen timeout is stored in Constant.REQUEST_DATA_TIMEOUT, a static that
		// RequestExecuteUtilsForHome also overwrites, and read back in requestFromRemote: 15000 ms
		// on Wi-Fi, otherwise 30000 ms.
		int networkType = yUtils.getNetWorkType(requestBean.context);
		if (networkType == yUtils.TYPE_WIFI) {
			Constant.REQUEST_DATA_TIMEOUT = 15 * 1000;
		} else if (networkType == yUtils.TYPE_MOBILE_CMNET
				|| networkType == yUtils.TYPE_MOBILE_CMWAP) {
			Constant.REQUEST_DATA_TIMEOUT = 30 * 1000;
		} else {
			Constant.REQUEST_DATA_TIMEOUT = 30 * 1000;
		}

		// With no network, nothing is started and the callback gets null at once.
		if (networkType != yUtils.TYPE_NO) {
			
			final Handler baseHandler = new Handler() {
				public void handleMessage(Message msg) {
					// A failed request, or a parser that returns null, calls back with null, so
					// callers can end their loading state.
					dataCallback.processData(msg.obj,"net");
					// Reset after the callback so the next request starts from 0.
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
					// what is filled in, but handleMessage ignores it; only obj reaches the
					// callback.
					message.what = responseValue;
					message.obj = requestResult;
					baseHandler.sendMessage(message);
				};
			};
			thread.start();
		} else {
			dataCallback.processData(null, "net");
		}
	}

	private Object requestFromRemote(RequestBean requestBean, Context context,
			int requestUrl, Map<String, String> paramMap,
			BaseHandler jsonHandler, String mPageName, boolean isSaveDataToSD) {
		Object resultObj = null;
		BufferedReader reader = null;
		try {
			yLog.i("senddata", String.valueOf(context.getString(requestUrl))
					+ "-----------");
			ArrayList<BasicNameValuePair> dataList = new ArrayList<BasicNameValuePair>();
			for (Map.Entry<String, String> me : paramMap.entrySet()) {
				dataList.add(new BasicNameValuePair(me.getKey(), me.getValue()));
				yLog.i("senddata", String.valueOf((String) me.getKey()) + ":"
						+ me.getValue());
			}
			// Base address Constant.serverIP plus the string resource named by requestUrl; each
			// map entry becomes one logged form field.
			HttpPost request = new HttpPost(Constant.serverIP
					+ context.getString(requestUrl));
			request.setHeader("Accept-Encoding", "gzip"); // 请求服务器以gzip压缩返回数据
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					Constant.REQUEST_DATA_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams,
					Constant.REQUEST_DATA_TIMEOUT);
			HttpClient client = new DefaultHttpClient(httpParams);
			// Both WAP types route through a fixed proxy on port 80, and the host depends on
			// whether the type is CTWAP.
			if (yUtils.TYPE_MOBILE_CTWAP == yUtils.getNetWorkType(context)
					|| yUtils.TYPE_MOBILE_CMWAP == yUtils
							.getNetWorkType(context)) {
				HttpHost proxy = null;
				// 移动 wap 10.0.0.172
				// 联通 wap 10.0.0.172
				// 电信 wap 10.0.0.200
				if (yUtils.TYPE_MOBILE_CTWAP == yUtils.getNetWorkType(context)) {
					proxy = new HttpHost("10.0.0.200", 80);
				} else {
					proxy = new HttpHost("10.0.0.172", 80);
				}
				client.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(dataList, "UTF-8");			
			// From here until a result is known the status reads 5; a failure inside execute
			// replaces it with 4 or 3.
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
				// Lines are joined without separators and decoded with the platform default
				// charset, so "a\nb" becomes "ab".
				String nextLine = reader.readLine();
				while (nextLine != null) {
					builder.append(nextLine);
					nextLine = reader.readLine();
				}
				strResult = builder.toString();
				yLog.i("netdata", String.valueOf(strResult) + "@@@");
				// A body containing "error_response" gives code 2 and a null result without
				// calling the parser.
				if (!strResult.contains("error_response")) {
					responseValue = 1;
					// If parseJSON throws, the generic catch sets 3 and null is returned; if it
					// returns null, responseValue stays 1 but the callback still receives null.
					resultObj = jsonHandler.parseJSON(strResult); // 根据不同的jsonHandler，返回不同的数据
				} else {
					responseValue = 2;
				}
			} else {
				responseValue = 4;
				if (request != null) {
					// Abort frees the connection, since the body is never read.
					request.abort();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Timeouts and connection failures are IOExceptions, so they share code 4 with a
			// non-200 status.
			responseValue = 4;
		} catch (Exception e) {
			e.printStackTrace();
			responseValue = 3;
		} finally {
			try {
				// Only assigned when the status was 200, hence the null check.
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
