/*
 * Builds a CancelOderReasonBean whose cancelOderReasonBeans list holds one more
 * CancelOderReasonBean per element of "success_response"."cancelreasonlist", each with an "id" and
 * an "explain". The same bean type serves as the container and as each item.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.CancelOderReasonBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

/*取消订单原因数据处理
 */
public class CancelOderReasonHandler extends BaseHandler {

	private String LOG = "CancelOderReasonHandler";

	@Override
	public Object parseJSON(String jsonString) throws Exception {

		// Logs the whole raw reply under the LOG tag before parsing. A null jsonString fails here
		// with a NullPointerException.
		yLog.i(LOG, "取消订单原因数据L=" + jsonString.toString());
		CancelOderReasonBean cancelOrderReasonBean = new CancelOderReasonBean();
		yJsonNode cancelOderReasonNode = new yJsonNode(jsonString).getJSONObject(
				"success_response").getJSONArray("cancelreasonlist");	

		int legnth = cancelOderReasonNode.getArraylength();

		for (int i = 0; i < legnth; i++)
		{
			yJsonNode itemJsonObject = cancelOderReasonNode.getJSONObject(i);

			CancelOderReasonBean item = new CancelOderReasonBean();
		
			item.id = itemJsonObject.getString("id");
			item.explain = itemJsonObject.getString("explain");	
			// Items are appended in array order to a list that the container bean must already
			// hold.
			cancelOrderReasonBean.cancelOderReasonBeans.add(item);
		}
		return cancelOrderReasonBean;
	}

}
