/*
 * Builds request parameter maps for two share API calls. Each map carries the stored access token
 * and a final sig entry computed over all the other entries.
 */
package com.alrinor.xsg.utils;

import com.alrinor.xsg.info.Constant;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 人人网接口的请求参数
 */
public class RenRenShareUtils {

	private String accessToken;

	public RenRenShareUtils(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * 取得当前登录用户uid（users.getLoggedInUser）的参数
	 */
	public HashMap<String, String> getRequestUidParames() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "users.getLoggedInUser");
		map.put("v", "1.0");
		map.put("access_token", accessToken);
		map.put("format", "JSON");
		// sig is computed before it is put, so the signature never covers itself.
		map.put("sig", getSig(map));
		return map;
	}

	/**
	 * 分享一个链接（share.share，type 6 = 链接）的参数
	 */
	public HashMap<String, String> getShareParames(String url, String comment) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "share.share");
		map.put("v", "1.0");
		map.put("access_token", accessToken);
		map.put("format", "JSON");
		map.put("type", "6");
		map.put("url", url);
		map.put("comment", comment);
		// For this call, the sorted keys are access_token, comment, format, method, type, url, v.
		map.put("sig", getSig(map));
		return map;
	}

	/**
	 * 签名：按参数名排序的 key=value 连接后加上 AppSecret 取 md5
	 */
	private String getSig(Map<String, String> params) {
		// Example: access_token, format, method and v sort to
		// access_token=Tformat=JSONmethod=users.getLoggedInUserv=1.0, with no separator between
		// pairs. The app secret is appended and the whole string passed to BusinessUtils.md5.
		String[] keys = params.keySet().toArray(new String[0]);
		Arrays.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			sb.append(key).append("=").append(params.get(key));
		}
		sb.append(Constant.RenRen_AppSecret);
		return BusinessUtils.md5(sb.toString());
	}
}
