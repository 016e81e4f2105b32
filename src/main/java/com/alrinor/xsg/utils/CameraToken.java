/*
 * Asks the server for a third-party token through RequestExecuteUtils, using a request built from
 * the genauthtoken string resource. A non-empty result is kept in cameraToken, and its token and
 * name are saved under "3gtoken" and "3gname". getCameraToken returns the field as it stands when
 * getDataFromServer returns, so it carries this request's token only if the callback has already
 * run by then.
 */
package com.alrinor.xsg.utils;

import android.content.Context;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.CameraTokenBean;
import com.alrinor.xsg.bean.RequestBean;

/**
 * 第三方Token的获取类。
 */
public class CameraToken {
	private CameraTokenBean cameraToken;
	//添加RequestBean请求类变量
	private RequestBean requestBean;
	//添加RequestExecuteUtils请求类变量
	public RequestExecuteUtils requestExecuteUtils;
	public CameraTokenBean getCameraToken(Context mContext, String userid,
			String authtokentype) {
		requestExecuteUtils = RequestExecuteUtils.getInstanceOfRequestExecuteUtils();
		//添加请求参数
		requestBean = RequestMethodUtils.getRequestBean(mContext, R.string.genauthtoken, userid, authtokentype);
		//自定义请求属性
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(
				requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... paramers) {
						// The callback signals no data with an empty string; any other first value
						// is cast to CameraTokenBean.
						if(!paramers[0].equals("")){
							CameraToken.this.cameraToken=(CameraTokenBean) paramers[0];
							//保存Token参数信息到配置文件中
							if(cameraToken !=null){
								ShareFileUtils.setString("3gtoken", cameraToken.token);
								ShareFileUtils.setString("3gname", cameraToken.name);
							}
						}
					}
				});
		return cameraToken;
	}
}
