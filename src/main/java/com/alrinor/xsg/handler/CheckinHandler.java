/*
 * Parses a check-in reply into a CheckinBean and splits its "tips" array by position according to
 * the status.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.CheckinBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class CheckinHandler extends BaseHandler {

	@Override
	public Object parseJSON(String jsonString) throws JSONException {

		yJsonNode jsonObject = new yJsonNode(jsonString).getJSONObject("success_response");
		CheckinBean checkinBean = new CheckinBean();
		checkinBean.status = jsonObject.getString("status");
		checkinBean.statusName = jsonObject.getString("status_name");
		yJsonNode  jsonArray = jsonObject.getJSONArray("tips");
		int tipsSize = jsonArray.getArraylength();
		ArrayList<String> infolist = new ArrayList<String>();
		// With status "2", the first two tips become getCard and cardInfo and the rest go to
		// infoList. With any other status, tip 0 becomes checkinResult and the rest follow. For
		// tips ["a","b","c"], status "2" gives infoList ["c"] and any other status gives
		// ["b","c"]. Putting the constant first means a null status takes the first branch without
		// throwing.
		if(!"2".equals(checkinBean.status)){
			checkinBean.checkinResult=jsonArray.getString(0);
			for(int i=1;i<tipsSize;i++){
				infolist.add(jsonArray.getString(i));
			}
		}else{
			checkinBean.getCard = jsonArray.getString(0);
			checkinBean.cardInfo = jsonArray.getString(1);
			for(int i=2;i<tipsSize;i++){
				infolist.add(jsonArray.getString(i));
			}
		}
		checkinBean.infoList = infolist; 
		return checkinBean;
	}

}
