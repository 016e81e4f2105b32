/*
 * Maps a cancel-order reply into a CancelOrderBean. The four order fields come from
 * "success_response" itself. Each element of its "RelatedOrders" array becomes another
 * CancelOrderBean with the same four fields and is appended to cancelOrderBeans in array order.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.CancelOrderBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

/*取消订单数据处理*/
public class CancelOrderHandler extends BaseHandler {
	
	private String LOG = "CancelOrderHandler";

	@Override
	public Object parseJSON(String jsonString) throws Exception{

		// Logs the raw reply before parsing. Calling toString on the String returns the same text.
		yLog.i(LOG, "取消订单数据："+"="+jsonString.toString());
		CancelOrderBean cancelOrderBean = new CancelOrderBean();	
	
		yJsonNode jsonObject = new yJsonNode(jsonString).getJSONObject(
				"success_response");

		cancelOrderBean.OrderNo = jsonObject.getString("OrderNo");
		cancelOrderBean.Status = jsonObject.getString("Status");
		cancelOrderBean.StatusName = jsonObject.getString("StatusName");
		cancelOrderBean.Description = jsonObject.getString("Description");

		yJsonNode relatedOrders =jsonObject.getJSONArray("RelatedOrders");
		int legnth =relatedOrders.getArraylength();
		for (int i = 0; i < legnth; i++)
		{
			// Related orders reuse the parent's bean type, but only the four fields are filled
			// here. Their own cancelOrderBeans lists are not populated.
			CancelOrderBean item = new CancelOrderBean();
			yJsonNode itemJsonObject = relatedOrders.getJSONObject(i);
	
			item.OrderNo = itemJsonObject.getString("OrderNo");
			item.Status = itemJsonObject.getString("Status");
			item.StatusName = itemJsonObject.getString("StatusName");
			item.Description = itemJsonObject.getString("Description");
			cancelOrderBean.cancelOrderBeans.add(item);
		}
		return cancelOrderBean;
	}

}
