/*
 * Builds a SecondKillBean from a flash-sale list reply, holding the shared sys_time and kill_rule.
 * It adds one SecondKillListBean for each kill_items entry, and each of those holds one
 * SecondKillItemBean per product. A nested loop walks sessions, then products. Session-level
 * values are copied into every product, so a product bean carries everything needed to show it on
 * its own.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.SecondKillBean;
import com.alrinor.xsg.bean.SecondKillItemBean;
import com.alrinor.xsg.bean.SecondKillListBean;
import com.alrinor.xsg.frame.yJsonNode;

import org.json.JSONException;

public class SecondKillListHandler extends BaseHandler {
	
	@Override
	public Object parseJSON(String buffer) throws JSONException {
		SecondKillBean secondKillListBean = new SecondKillBean();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		secondKillListBean.sysTime = jsonObject.getString("sys_time");
		secondKillListBean.rule = jsonObject.getString("kill_rule");
		yJsonNode jsonArray = jsonObject.getJSONArray("kill_items");
		int length = jsonArray.getArraylength();
		for (int i = 0; i < length; i++) {
			yJsonNode jsonItem = jsonArray.getJSONObject(i);
			// Despite its type name, this bean is one session, meaning one kill_items entry, and
			// it is added to secondKillList only after all its products are filled in.
			SecondKillListBean secondKillListItemBean = new SecondKillListBean();
			secondKillListItemBean.id = jsonItem.getString("kill_id");
			// The server time is read once at the top and copied into every session here, and into
			// every product below.
			secondKillListItemBean.sysTime = secondKillListBean.sysTime;
			secondKillListItemBean.startTime = jsonItem.getString("start_time");
			secondKillListItemBean.endTime = jsonItem.getString("end_time");
			yJsonNode jsonArrayPro = jsonItem.getJSONArray("products");
			int lengthPro = jsonArrayPro.getArraylength();			
			for (int j = 0; j < lengthPro; j++) {
				yJsonNode jsonItemPro = jsonArrayPro.getJSONObject(j);
				SecondKillItemBean secondKillItemBean = new SecondKillItemBean();
				// killId, startTime and endTime come from the enclosing session; for example, a
				// session with kill_id "7" and two products gives both products killId "7".
				secondKillItemBean.killId = secondKillListItemBean.id;
				secondKillItemBean.startTime = secondKillListItemBean.startTime;
				secondKillItemBean.endTime = secondKillListItemBean.endTime;
				secondKillItemBean.sysTime = secondKillListBean.sysTime;
				secondKillItemBean.id = jsonItemPro.getString("product_id");
				secondKillItemBean.name = jsonItemPro.getString("product_name");
				secondKillItemBean.storage = jsonItemPro.getString("storage");
				secondKillItemBean.killPrice = jsonItemPro.getString("kill_price");
				secondKillItemBean.price = jsonItemPro.getString("price");
				secondKillItemBean.imagePath = jsonItemPro.getString("image_path");
				secondKillItemBean.imageName = jsonItemPro.getString("image_name");
				secondKillListItemBean.secondKillItemList.add(secondKillItemBean);
			}			
            secondKillListBean.secondKillList.add(secondKillListItemBean);			
		}		
		return secondKillListBean;
	}

}
