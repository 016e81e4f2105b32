/*
 * Parses a coupon page into a CouponListBean. Every element of "coupons" becomes a CouponBean with
 * card number, password, expiry, status and remarks, appended in array order. The paging fields
 * are then copied as text from the same node.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.CouponBean;
import com.alrinor.xsg.bean.CouponListBean;
import com.alrinor.xsg.frame.yJsonNode;

public class CouponHandler extends BaseHandler {

	private String LOG = "CouponHandler";
	@Override
	public Object parseJSON(String jsonString) throws Exception {
		CouponListBean couponListBean = new CouponListBean();
		yJsonNode jsonObject = new yJsonNode(jsonString).getJSONObject("success_response");
		yJsonNode coupons = jsonObject.getJSONArray("coupons");
		int length = coupons.getArraylength();
		for(int i=0; i<length; i++){
			yJsonNode coupon = coupons.getJSONObject(i);
			CouponBean couponBean = new CouponBean();
			couponBean.cardNo = coupon.getString("card_no");
			couponBean.cardPwd = coupon.getString("card_pwd");
			couponBean.expireTime = coupon.getString("expire_time");
			couponBean.status = coupon.getString("status");
			couponBean.remarks = coupon.getString("remarks");
			// Adds to the list the CouponListBean already holds.
			couponListBean.couponsList.add(couponBean);
		}
		
		// Paging is read after the list, so an error in any coupon element stops parsing before
		// these fields are set.
		couponListBean.totalPages = jsonObject.getString("total_pages");
		couponListBean.currentPage = jsonObject.getString("current_page");
		couponListBean.totalCount = jsonObject.getString("total_count");
		
		return couponListBean;
	}

}
