/*
 * Parses a recommendation reply into a ProductRecommendBean whose caption comes from
 * success_response and whose productRecommendBeans list gets one entry per product, in reply
 * order.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.ProductRecommendBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

public class ProductRecommendHander extends BaseHandler {

    private String LOG = "ProductRecommendHander";

    @Override
    public Object parseJSON(String buffer) throws Exception {
        yLog.i(LOG, "商品推荐==" + buffer.toString());
        ProductRecommendBean productRecommendBean = new ProductRecommendBean();
        yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
        productRecommendBean.caption = jsonObject.getString("caption");
        yJsonNode products = jsonObject.getJSONArray("products");
        int length = products.getArraylength();
        for (int i = 0; i < length; i++) {
            yJsonNode product = products.getJSONObject(i);
            // Items reuse the ProductRecommendBean type, but only the six product fields are set;
            // their caption and nested list stay as the bean creates them.
            ProductRecommendBean item = new ProductRecommendBean();
            item.product_id = product.getString("product_id");
            item.product_name = product.getString("product_name");
            item.image_path = product.getString("image_path");
            item.image_name = product.getString("image_name");
            item.price = product.getString("price");
            item.market_price = product.getString("market_price");

            productRecommendBean.productRecommendBeans.add(item);
        }

        return productRecommendBean;
    }
}
