/*
 * Sends a form-encoded POST to the address in Constant.VCenter_GET_MESSAGE_IP and returns the
 * reply parsed by the bean's jsonHandler. NewThreadRequestVCenterServer runs requestVCenterServer
 * on a fresh thread and drops its return value, so only direct callers of requestVCenterServer see
 * the result. Unlike the other request helpers in this package, it keeps no status field and uses
 * a fixed timeout.
 */
package com.alrinor.xsg.utils;

import android.content.Context;

import com.alrinor.xsg.bean.GetMessageBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class RequestExecuteUtilsForVCenter {

	/**
	 * 启动一个新线程进行vcenter请求
	 * 
	 * @param context
	 *            Activity的上下文
	 * @param requestBean
	 *            请求的封装的对象，详见com.alrinor.xsg.bean.RequestBean
	 */
	public static void NewThreadRequestVCenterServer(final Context context,
			final RequestBean requestBean) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Any exception, including one thrown before the request's own try block, is
				// printed here and stays inside this thread.
				try {
					requestVCenterServer(context, requestBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 开始向网络请求数据，注意要在子线程中进行请求，否者安卓的规定会咔咔的喷...
	 * 
	 * @param context
	 *            Activity的上下文
	 * @param requestBean
	 *            请求的封装的对象，详见com.alrinor.xsg.bean.RequestBean
	 */
	public static Object requestVCenterServer(Context context,
			RequestBean requestBean) {
		Object resultObj = null;

		// The parameter map and the URL resource are read outside the try, so a failure there
		// propagates to the caller.
		HashMap<String, String> paramMap = requestBean.requestDataMap;

		yLog.i(
				"senddata4vcenter",
				String.valueOf(context.getString(requestBean.requestUrl))
						+ "-----------");
		ArrayList<BasicNameValuePair> dataList = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> me : paramMap.entrySet()) {
			dataList.add(new BasicNameValuePair(me.getKey(), me.getValue()));
			yLog.i("senddata4vcenter",
					String.valueOf((String) me.getKey()) + ":" + me.getValue());
		}
		HttpClient client = null;
		try {
			HttpPost request = new HttpPost(Constant.VCenter_GET_MESSAGE_IP
					+ context.getString(requestBean.requestUrl));

			// 超时设置
			HttpParams httpParams = new BasicHttpParams();
			// 30000 ms for both connecting and reading, whatever the network type.
			HttpConnectionParams
					.setConnectionTimeout(httpParams, 30 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
			client = new DefaultHttpClient(httpParams);

			// On either WAP type the client goes through a fixed proxy on port 80, with a
			// different host for CTWAP.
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
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						proxy);
			}

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(dataList,
					"UTF-8");
			request.setEntity(entity);
			HttpResponse response = client.execute(request);

			if (200 == response.getStatusLine().getStatusCode()) {
				// EntityUtils reads the whole body as one string, keeping line breaks, and uses
				// utf-8 when the entity declares no charset.
				String strResult = EntityUtils.toString(response.getEntity(),
						"utf-8");
				yLog.i("netdata4vcenter", ">>>" + strResult);
				resultObj = requestBean.jsonHandler.parseJSON(strResult); // 根据不同的jsonHandler，返回不同的数据
			} else if (304 == response.getStatusLine().getStatusCode()) {
				// A 304 returns a new GetMessageBean, which callers receive in place of null; the
				// finally block still runs before the return.
				GetMessageBean bean = new GetMessageBean();
				return bean;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each call builds its own client, so shutting down its connection manager here frees
			// its connections on every exit path, including the 304 return.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}

		// null for any other status or any caught exception.
		return resultObj;
	}

}
