/*
 * Parses a promotion's product list into an ArrayList of ProductDetailBean, one per entry in
 * product_list.products. Each bean gets the product's prices, image and flags, the id and index of
 * the enclosing promotion, and a freshly built size list; images, discounts and suit data are not
 * read here. The promotion node is looked up once before the loop and its values are copied into
 * every product.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.ProductDetailBean;
import com.alrinor.xsg.bean.SizeBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

public class PromotionDetailHandler extends BaseHandler {

    @Override
    public Object parseJSON(String buffer) throws Exception {
        ArrayList<ProductDetailBean> productList = new ArrayList<ProductDetailBean>();

        yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
        yJsonNode listJson = jsonObject.getJSONObject("product_list");
        yJsonNode promotionJson = jsonObject.getJSONObject("promotion");
        // When getJSONObject yields null for product_list, the loop is skipped and an empty list
        // is returned instead of failing.
        if(listJson!=null)
        {
            yJsonNode jsonArray = listJson.getJSONArray("products");
            int length = jsonArray.getArraylength();
            for(int i=0;i<length;i++)
            {
                yJsonNode jsonItem = jsonArray.getJSONObject(i);
                ProductDetailBean productDetailBean = new ProductDetailBean();
                productDetailBean.shareToWeibo = jsonItem.getString("share_to_weibo");
                productDetailBean.productId = jsonItem.getString("product_id");
                productDetailBean.productName = jsonItem.getString("product_name");
                productDetailBean.price = jsonItem.getString("price");
                productDetailBean.marketPrice = jsonItem.getString("market_price");
                productDetailBean.vipPrice = jsonItem.getString("vip_price");
                productDetailBean.svipPrice = jsonItem.getString("svip_price");
                productDetailBean.imagePath = jsonItem.getString("image_path");
                productDetailBean.imageName = jsonItem.getString("image_name");
                productDetailBean.wapUrl = jsonItem.getString("wap_url");
                productDetailBean.is_special_offer = jsonItem.getString("is_special_offer");

                // The promotion's id and index are copied onto each product, so a product bean can
                // be traced back to its promotion without keeping the outer reply.
                if(promotionJson!=null)
                {
                    productDetailBean.promotee_id = promotionJson.getString("id");
                    productDetailBean.promotee_idx = promotionJson.getString("index");
                }

                // A new list replaces the bean's own sizeList below, so a product whose sizes
                // array is null still ends up with an empty, non-null list.
                ArrayList<SizeBean> sizeList = new ArrayList<SizeBean>();
                yJsonNode sizeListJson = jsonItem.getJSONArray("sizes");
                if(sizeListJson!=null)
                {
                    // getArraylength is called on every pass; the bound stays the same because the
                    // node is not changed inside the loop.
                    for(int j=0;j<sizeListJson.getArraylength();j++)
                    {
                        SizeBean sizeBean = new SizeBean();
                        yJsonNode sizeItemJson = sizeListJson.getJSONObject(j);
                        sizeBean.size = sizeItemJson.getString("size");
                        sizeBean.sku = sizeItemJson .getString("sku");

                        sizeList.add(sizeBean);
                    }
                }
                productDetailBean.sizeList = sizeList;

                productList.add(productDetailBean);
            }
        }

        return productList;
    }
}
