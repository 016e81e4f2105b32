/*
 * Turns a paged product-list response into a HomeNinelGridBrowseBean. The paging values under
 * success_response are copied as plain strings. Each entry of the products array then becomes a
 * RankListDetailBean, added to the bean's rankList in response order. Besides the raw fields,
 * every product also gets a ready-made struck-through market-price label for display.
 */
package com.alrinor.xsg.handler;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import com.alrinor.xsg.bean.HomeNinelGridBrowseBean;
import com.alrinor.xsg.bean.RankListDetailBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

/**
 * 首页九宫格浏览
 * 
 * 
 */
public class HomeNineGridBrowseHandler extends BaseHandler {
	/**
	 * Tag passed to yLog for this handler's log lines.
	 */
	private String LOG = "HomeNineGridBrowseHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		yLog.i(LOG, "buffer=" + buffer.toString());

		// 分页信息及商品列表
		HomeNinelGridBrowseBean homeNinelGridBrowse = new HomeNinelGridBrowseBean();

		yJsonNode successObj = new yJsonNode(buffer).getJSONObject("success_response");
		homeNinelGridBrowse.totalPages = successObj.getString("total_pages");
		homeNinelGridBrowse.currentPage = successObj.getString("current_page");
		homeNinelGridBrowse.totalCount = successObj.getString("total_count");

		yLog.i(LOG, "总页数=" + successObj.getString("total_pages"));
		yLog.i(LOG, "总页数=" + successObj.getString("current_page"));
		yLog.i(LOG, "总页数=" + successObj.getString("total_count"));

		// Products are read by index, so rankList keeps the array's order; an empty array adds
		// nothing to the bean's list.
		yJsonNode JSONArray = successObj.getJSONArray("products");
		int arrayCount = JSONArray.getArraylength();
		for (int i = 0; i < arrayCount; i++) {
			yJsonNode jsonObj = JSONArray.getJSONObject(i);
			RankListDetailBean rankListDetailBean = new RankListDetailBean();

			rankListDetailBean.product_id = jsonObj.getString("product_id");
			rankListDetailBean.product_name = jsonObj.getString("product_name");

			rankListDetailBean.price = jsonObj.getString("price");

			rankListDetailBean.marketPrice = jsonObj.getString("market_price");
			// 市场价中间添加中划线构造
			rankListDetailBean.sMarketPrice = new SpannableString("市场价:￥"
					+ rankListDetailBean.marketPrice);
			// The span covers the whole label, prefix included: a market_price of "99" gives
			// "市场价:￥99", seven characters, struck from 0 to 7. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
			// later inserted at either edge unstruck, and marketPrice itself keeps the raw string.
			rankListDetailBean.sMarketPrice.setSpan(new StrikethroughSpan(), 0, rankListDetailBean.sMarketPrice.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			rankListDetailBean.imagePath = jsonObj.getString("image_path");
			rankListDetailBean.image_name = jsonObj.getString("image_name");

			// 添加到bean
			homeNinelGridBrowse.rankList.add(rankListDetailBean);
		}
		return homeNinelGridBrowse;
	}

}
