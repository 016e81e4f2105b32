/*
 * Parses a ranking page into a RankListBean: the paging fields stay as strings, and each product
 * becomes a RankListDetailBean added to RankListDetailList in reply order. Besides copying the
 * reply fields, the loop builds a ready-made struck-through market-price label for each product.
 */
package com.alrinor.xsg.handler;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;

import com.alrinor.xsg.bean.RankListBean;
import com.alrinor.xsg.bean.RankListDetailBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

import org.json.JSONException;

/**
 * 排行榜详细信息 Handler
 *
 */
public class RankListDetailHandler extends BaseHandler {
	private String LOG = "RankListDetailHandler";

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		yLog.i(LOG, buffer.toString());
		RankListBean rankListBean = new RankListBean();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		rankListBean.total_pages = jsonObject.getString("total_pages");
		rankListBean.current_page = jsonObject.getString("current_page");
		rankListBean.total_count = jsonObject.getString("total_count");
		yJsonNode jsonArray= jsonObject.getJSONArray("products");
		int length = jsonArray.getArraylength();
		for(int i=0; i<length; i++){

			yJsonNode jsonItem = jsonArray.getJSONObject(i);
			RankListDetailBean rankListDetailBean = new RankListDetailBean();
			rankListDetailBean.product_id = jsonItem.getString("product_id");
			rankListDetailBean.product_name = jsonItem.getString("product_name");
			rankListDetailBean.price = jsonItem.getString("price");
			rankListDetailBean.marketPrice = jsonItem.getString("market_price");
			// The label is the fixed prefix followed by the raw market_price text, so "199" gives
			// "市场价:￥199"; marketPrice must be read first because the label is built from it.
			rankListDetailBean.sMarketPrice = new SpannableString("市场价:￥" + rankListDetailBean.marketPrice);
			// The span covers the whole text, label included, as in HomeNineGridBrowseHandler and
			// RankListDetailAdapter, with SPAN_EXCLUSIVE_EXCLUSIVE.
			rankListDetailBean.sMarketPrice.setSpan(new StrikethroughSpan(), 0, rankListDetailBean.sMarketPrice.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			rankListDetailBean.imagePath = jsonItem.getString("image_path");
			rankListDetailBean.image_name = jsonItem.getString("image_name");
			// The reply key is colligation_score, and its value is stored in the field
			// colligtionScore.
			rankListDetailBean.colligtionScore = jsonItem.getString("colligation_score");
			rankListDetailBean.commentCount = jsonItem.getString("comment_count");
			rankListBean.RankListDetailList.add(rankListDetailBean);
		}
		return rankListBean;
	}


}
