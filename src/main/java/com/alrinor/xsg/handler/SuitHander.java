/*
 * Parses a paged style listing into a list of NineGridBean, one per entry of styles, taking the
 * product fields from each entry's default_product. Each bean also gets the page counters, a
 * struck-through market-price label ready for display and a one-character type badge. The method
 * returns the bare list rather than a wrapper bean.
 */
package com.alrinor.xsg.handler;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;

import com.alrinor.xsg.bean.NineGridBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

import java.util.ArrayList;

public class SuitHander extends BaseHandler {
    private String LOG = "SuitHander";

    @Override
    public Object parseJSON(String buffer) throws Exception {
        yLog.i(LOG, "数据内容==" + buffer.toString());
        ArrayList<NineGridBean> nineGridBeanList = new ArrayList<NineGridBean>();
        yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
        yJsonNode jsonArray = jsonObject.getJSONArray("styles");
        int length = jsonArray.getArraylength();
        for (int i = 0; i < length; i++) {
            yJsonNode jsonItem = jsonArray.getJSONObject(i);
            yJsonNode default_product = jsonItem.getJSONObject("default_product");
            NineGridBean nineGridBean = new NineGridBean();
            // total_pages and current_page are read from the outer response, so every bean in the
            // list carries the same paging values.
            nineGridBean.total_pages = jsonObject.getString("total_pages");
            nineGridBean.current_page = jsonObject.getString("current_page");
            nineGridBean.productId = default_product.getString("product_id");
            nineGridBean.productName = default_product.getString("product_name");
            nineGridBean.imagePath = default_product.getString("image_path");
            nineGridBean.imageName = default_product.getString("image_name");
            nineGridBean.alrinorPrice = default_product.getString("price");
            nineGridBean.marketPrice = default_product.getString("market_price");
            // The span runs from index 0 to the label's full length, so the "市场价:￥" prefix is
            // struck through along with the price.
            nineGridBean.sMarketPrice = new SpannableString("市场价:￥" + nineGridBean.marketPrice);
            nineGridBean.sMarketPrice.setSpan(new StrikethroughSpan(),
                    0, nineGridBean.sMarketPrice.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nineGridBean.isNewProduct = default_product.getString("is_new_product");
            nineGridBean.isSpecialOffer = default_product.getString("is_special_offer");
            nineGridBean.isBargain = default_product.getString("is_bargain");
            // Badge order matters: "new" wins over "offer", so a product with is_new_product
            // "true" and is_bargain "true" gets "新". Bargain or special offer alone gives "惠";
            // otherwise type holds the string "false", not null. The comparison is exact, so
            // "TRUE" counts as not set.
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
