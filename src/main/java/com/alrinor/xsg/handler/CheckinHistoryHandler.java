/*
 * Turns a check-in history page into a CheckinHistoryBean. Each element of "histories" becomes a
 * CheckinHistoryDetailBean with its sign-in time and status name. The paging fields come from the
 * same "success_response" node.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.CheckinHistoryBean;
import com.alrinor.xsg.bean.CheckinHistoryDetailBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class CheckinHistoryHandler extends BaseHandler{

	@Override
	public Object parseJSON(String jsonString) throws JSONException {
		yJsonNode jsonObject = new yJsonNode(jsonString).getJSONObject("success_response");
		CheckinHistoryBean checkinHistoryBean = new CheckinHistoryBean();
		yJsonNode jsonArray = jsonObject.getJSONArray("histories");
		int historysSize = jsonArray.getArraylength();
		ArrayList<CheckinHistoryDetailBean> historieslist = new ArrayList<CheckinHistoryDetailBean>();
		for(int i=0;i<historysSize;i++){
			yJsonNode historiesItem = jsonArray.getJSONObject(i);
			CheckinHistoryDetailBean historyDetailBean = new CheckinHistoryDetailBean();
		    historyDetailBean.signinTime=historiesItem.getString("signin_time");
		    // The "status_name" key is stored in signinName.
		    historyDetailBean.signinName=historiesItem.getString("status_name");
		    historieslist.add(historyDetailBean);
		}
		checkinHistoryBean.checkinHistoryDetail=historieslist;
		// Paging values stay as text, as read.
		checkinHistoryBean.totalPages = jsonObject.getString("total_pages");
		checkinHistoryBean.currentPage = jsonObject.getString("current_page");
		checkinHistoryBean.totalCount = jsonObject.getString("total_count");
		return checkinHistoryBean;
	}

}
