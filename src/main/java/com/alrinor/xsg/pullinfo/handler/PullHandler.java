/*
 * Turns a pull-response JSON string into a NewPullInfoBean. When success_response is missing, it
 * returns the bean with its defaults. Otherwise it copies the interval and message count only when
 * they are non-empty. It then fills two lists: one from publicMessages, and one from
 * userPrivateMessages, where each conversation owns its own list of Q&A items. Every message built
 * here starts unread.
 */
package com.alrinor.xsg.pullinfo.handler;

import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.handler.BaseHandler;
import com.alrinor.xsg.pullinfo.bean.NewPublicMessageBean;
import com.alrinor.xsg.pullinfo.bean.NewPullInfoBean;
import com.alrinor.xsg.pullinfo.bean.NewQAndAMessageBean;
import com.alrinor.xsg.pullinfo.bean.NewUserPrivateMessageBean;

/**
 * 拉取消息的解析: 系统推送消息和用户问答消息
 */
public class PullHandler extends BaseHandler {
	private final String TAG = "PullHandler";

	@Override
	public NewPullInfoBean parseJSON(String buffer) throws Exception {
		// Created before any parsing, so each early return still hands back a usable bean with
		// default values and empty lists.
		NewPullInfoBean pullInfoBean = new NewPullInfoBean();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		// 调用方不判断error_response, 没有success_response时按没有新消息处理
		if (jsonObject == null) {
			yLog.i(TAG, "没有拉取到消息");
			return pullInfoBean;
		}
		// 为空时保留默认值("15"分钟, "0"条)
		String intervalTime = jsonObject.getString("intervalTime");
		// An empty string keeps the bean's default rather than overwriting it with "".
		if (intervalTime.length() > 0) {
			pullInfoBean.intervalTime = intervalTime;
		}
		String totalmsgcounts = jsonObject.getString("totalmsgcounts");
		if (totalmsgcounts.length() > 0) {
			pullInfoBean.totalmsgcounts = totalmsgcounts;
		}

		// 系统推送消息
		yJsonNode publicMessages = jsonObject.getJSONArray("publicMessages");
		// A missing array is skipped, so the list stays empty instead of failing.
		if (publicMessages != null) {
			for (int i = 0; i < publicMessages.getArraylength(); i++) {
				yJsonNode jsonItem = publicMessages.getJSONObject(i);
				NewPublicMessageBean bean = new NewPublicMessageBean();
				bean.messageId = jsonItem.getString("messageId");
				bean.title = jsonItem.getString("title");
				bean.subTitle = jsonItem.getString("subTitle");
				bean.content = jsonItem.getString("content");
				bean.subContent = jsonItem.getString("subContent");
				bean.photo = jsonItem.getString("photo");
				bean.contentphotourl = jsonItem.getString("contentphotourl");
				bean.contentBigphotourl = jsonItem.getString("contentBigphotourl");
				bean.skipflag = jsonItem.getString("skipflag");
				bean.targetPageType = jsonItem.getString("targetPageType");
				bean.uri = jsonItem.getString("uri");
				bean.param = jsonItem.getString("param");
				bean.addTime = jsonItem.getString("addTime");
				// Public messages belong to no conversation, so they get dimensionId "0". Q&A
				// items instead copy their conversation's dimensionid.
				bean.dimensionId = "0";
				// Every message parsed here starts unread (0).
				bean.isRead = 0;
				pullInfoBean.publicMessagesList.add(bean);
			}
		}

		// 用户问答会话
		yJsonNode userPrivateMessages = jsonObject.getJSONArray("userPrivateMessages");
		// A missing userPrivateMessages array leaves userPrivateMessagesList empty.
		if (userPrivateMessages != null) {
			for (int i = 0; i < userPrivateMessages.getArraylength(); i++) {
				yJsonNode jsonItem = userPrivateMessages.getJSONObject(i);
				NewUserPrivateMessageBean privateBean = new NewUserPrivateMessageBean();
				privateBean.title = jsonItem.getString("title");
				privateBean.dimensionid = jsonItem.getString("dimensionid");
				privateBean.dimensiontype = jsonItem.getString("dimensiontype");
				yJsonNode qAndAMessages = jsonItem.getJSONArray("qAndAMessages");
				if (qAndAMessages != null) {
					for (int j = 0; j < qAndAMessages.getArraylength(); j++) {
						yJsonNode qItem = qAndAMessages.getJSONObject(j);
						NewQAndAMessageBean qBean = new NewQAndAMessageBean();
						// The JSON key here is "id", not "messageId" as in public messages.
						qBean.messageId = qItem.getString("id");
						qBean.flag = qItem.getString("flag");
						qBean.title = qItem.getString("title");
						qBean.content = qItem.getString("content");
						qBean.param = qItem.getString("param");
						qBean.styleId = qItem.getString("styleId");
						qBean.addTime = qItem.getString("addTime");
						qBean.contentphotourl = qItem.getString("contentphotourl");
						qBean.contentBigphotourl = qItem.getString("contentBigphotourl");
						qBean.targetPageType = qItem.getString("targetPageType");
						qBean.uri = qItem.getString("uri");
						// Each Q&A item is tied to its conversation through the parent's
						// dimensionid, read above.
						qBean.dimensionId = privateBean.dimensionid;
						qBean.isRead = 0;
						privateBean.qAndAMessageList.add(qBean);
					}
				}
				// A conversation is added even when it has no qAndAMessages; its Q&A list is then
				// empty.
				pullInfoBean.userPrivateMessagesList.add(privateBean);
			}
		}
		return pullInfoBean;
	}
}
