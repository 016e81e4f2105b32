/*
 * Parses a search result page into a SearchResultBean: the paging fields stay as strings, plus a
 * list with one SearchResultItemBean per style. Each item takes the style's id and score and the
 * fields of its default_product, along with a struck-through market-price label and a
 * one-character type tag chosen from three flags.
 */
package com.alrinor.xsg.handler;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;

import com.alrinor.xsg.bean.SearchResultBean;
import com.alrinor.xsg.bean.SearchResultItemBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class SearchResultHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		SearchResultBean searchResultBean = new SearchResultBean();
		// The list is built locally and attached to the bean only after the loop has finished.
		ArrayList<SearchResultItemBean> resultlist = new ArrayList<SearchResultItemBean>();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		yJsonNode jsonArray = jsonObject.getJSONArray("styles");
		searchResultBean.total_pages = jsonObject.getString("total_pages");
		searchResultBean.current_page = jsonObject.getString("current_page");
		searchResultBean.total_count = jsonObject.getString("total_count");
		
		
		int resultlistSize = jsonArray.getArraylength();

		for(int i=0; i<resultlistSize; i++){
			yJsonNode resultItem = jsonArray.getJSONObject(i);
			SearchResultItemBean searchResultItemBean = new SearchResultItemBean();
			searchResultItemBean.style_id = resultItem.getString("style_id");
			searchResultItemBean.customer_score = resultItem.getString("customer_score");
			
			yJsonNode googs = resultItem.getJSONObject("default_product");
			searchResultItemBean.share_to_weibo=googs.getString("share_to_weibo");
			searchResultItemBean.product_id = googs.getString("product_id");
			searchResultItemBean.product_name = googs.getString("product_name");
			searchResultItemBean.price = googs.getString("price");
			searchResultItemBean.market_price = googs.getString("market_price");
			// The label is the fixed prefix followed by the raw market_price text, so "88" becomes
			// "市场价:￥88", and the strikethrough span set next runs from 0 to its full length.
			searchResultItemBean.sMarketPrice = new SpannableString("市场价:￥" + searchResultItemBean.market_price);
			// The strikethrough covers the whole label, as for the other product lists.
			searchResultItemBean.sMarketPrice.setSpan(new StrikethroughSpan(), 0, searchResultItemBean.sMarketPrice.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			searchResultItemBean.vip_price = googs.getString("vip_price");
			searchResultItemBean.svip_price = googs.getString("svip_price");
			searchResultItemBean.image_name = googs.getString("image_name");
			searchResultItemBean.wap_url = googs.getString("wap_url");
			searchResultItemBean.image_path = googs.getString("image_path");
			searchResultItemBean.is_new_product = googs.getString("is_new_product");
			searchResultItemBean.is_special_offer = googs.getString("is_special_offer");
			searchResultItemBean.is_bargain = googs.getString("is_bargain");
			searchResultItemBean.is_points_trade_up = googs.getString("is_points_trade_up");
			searchResultItemBean.belonged_type = googs.getString("belonged_type");
			// The flags are compared with the exact string "true" in the priority order new,
			// special offer, bargain. A product with is_special_offer and is_bargain both "true"
			// therefore gets "特". If no flag is "true", type is not set here. Each flag must be
			// non-null, since equals is called on it.
			if(searchResultItemBean.is_new_product.equals("true")){
				searchResultItemBean.type = "新";
			}else if(searchResultItemBean.is_special_offer.equals("true")){
				searchResultItemBean.type = "特";
			}else if (searchResultItemBean.is_bargain.equals("true")) {
				searchResultItemBean.type = "惠";
			}
			
			resultlist.add(searchResultItemBean);
		}
		searchResultBean.resultlist = resultlist;
		return searchResultBean;
	}

}
