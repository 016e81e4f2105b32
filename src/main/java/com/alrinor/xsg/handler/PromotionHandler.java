/*
 * Parses the promotions array under success_response into an ArrayList of PromotionBean, each
 * holding one promotion's id, index and name, in reply order.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.ProductDetailBean;
import com.alrinor.xsg.bean.PromotionBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

public class PromotionHandler extends BaseHandler {

    @Override
    public Object parseJSON(String buffer) throws Exception {
        ArrayList<PromotionBean> promotionList = new ArrayList<PromotionBean>();

        yJsonNode jsonArray = new yJsonNode(buffer).getJSONObject("success_response").getJSONArray("promotions");
        int length = jsonArray.getArraylength();
        for(int i=0;i<length;i++)
        {
            yJsonNode jsonItem = jsonArray.getJSONObject(i);
            PromotionBean promotionBean = new PromotionBean();
            promotionBean.id = jsonItem.getString("id");
            promotionBean.index = jsonItem.getString("index");
            promotionBean.name = jsonItem.getString("name");
            // Each promotion gets its own empty childList, so no two promotions share a list and
            // the field is never null after parsing; no products are put into it here.
            ArrayList<ProductDetailBean> childList = new ArrayList<ProductDetailBean>();
            promotionBean.childList = childList;
            promotionList.add(promotionBean);
        }

        return promotionList;
    }
}
