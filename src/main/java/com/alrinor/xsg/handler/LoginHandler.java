package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.LoginBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

/**
 * 登录成功获的用户基本信息
 * 
 * 
 */
public class LoginHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		// 响应中含有用户令牌,只记录长度
		yLog.i("LoginHandler", "=====================" + buffer.length());
		yJsonNode successObj = new yJsonNode(buffer).getJSONObject("success_response");
		// 定义单个 bean
		LoginBean loginBean = new LoginBean();
		// hasData is set to true when the user fields were filled. It is set to false when
		// success_response has no sub-nodes, and then the user fields are left unset.
		if (successObj.GetSubNodeLength() > 0) {
			loginBean.userId = successObj.getString("user_id");
			loginBean.userName = successObj.getString("user_name");
			loginBean.classType = successObj.getString("class");// 用户等级
			loginBean.point = successObj.getString("point");// 积分
			loginBean.balance = successObj.getString("balance");
			loginBean.nickName = successObj.getString("nick_name");
			loginBean.userToken = successObj.getString("usertoken");
			loginBean.hasData = true;
		} else {
			loginBean.hasData = false;
		}

		yLog.i("LoginHandler", "loginBean.hasData============" + loginBean.hasData);
		return loginBean;

	}

}
