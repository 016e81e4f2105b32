package com.alrinor.xsg.handler;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;

import com.alrinor.xsg.bean.NineGridBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

import java.util.ArrayList;

/**
 * 专题商品列表(九宫格浏览)解析, 每个款式取其默认商品
 */
public class NineGridBrowseHandler extends BaseHandler {
	private String LOG = "NineGridBrowseHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		yLog.i(LOG, "数据内容==" + buffer);
		ArrayList<NineGridBean> nineGridBeanList = new ArrayList<NineGridBean>();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		yJsonNode jsonArray = jsonObject.getJSONArray("styles");
		int length = jsonArray.getArraylength();
		for (int i = 0; i < length; i++) {
			yJsonNode jsonItem = jsonArray.getJSONObject(i);
			yJsonNode default_product = jsonItem.getJSONObject("default_product");
			NineGridBean nineGridBean = new NineGridBean();
			nineGridBean.total_pages = jsonObject.getString("total_pages");
			nineGridBean.current_page = jsonObject.getString("current_page");
			nineGridBean.productId = default_product.getString("product_id");
			nineGridBean.productName = default_product.getString("product_name");
			nineGridBean.imagePath = default_product.getString("image_path");
			nineGridBean.imageName = default_product.getString("image_name");
			nineGridBean.alrinorPrice = default_product.getString("price");
			nineGridBean.marketPrice = default_product.getString("market_price");
			// 市场价加删除线
			nineGridBean.sMarketPrice = new SpannableString("市场价:￥" + nineGridBean.marketPrice);
			nineGridBean.sMarketPrice.setSpan(new StrikethroughSpan(),
					0, nineGridBean.marketPrice.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			nineGridBean.isNewProduct = default_product.getString("is_new_product");
			nineGridBean.isSpecialOffer = default_product.getString("is_special_offer");
			nineGridBean.isBargain = default_product.getString("is_bargain");
			nineGridBean.isPointsTradeUp = default_product.getString("is_points_trade_up");
			// 角标: 新品为"新", 特价为"惠", 否则"false"(不显示)
			if (nineGridBean.isNewProduct.equals("true")) {
				nineGridBean.type = "新";
			} else if (nineGridBean.isBargain.equals("true") || nineGridBean.isSpecialOffer.equals("true")) {
				nineGridBean.type = "惠";
			} else {
				nineGridBean.type = "false";
			}
			nineGridBeanList.add(nineGridBean);
		}
		return nineGridBeanList;
	}
}
