/*
 * Converts the shopping-cart reply into a ShopcarInfoBean. parseJSON reads three arrays from
 * success_response: shopping_items, offsell_items and discounts. It passes every entry of the
 * first two through the private helper getShoppingItemBean, so in-cart and off-sale items share
 * one ShopcarLocalBean layout. It then copies the total price, amount and point strings and builds
 * promotion entries from present_promotions. All lists are filled locally first and only then
 * assigned to the bean.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.ProductDetailBean;
import com.alrinor.xsg.bean.PromotionBean;
import com.alrinor.xsg.bean.ShopcarInfoBean;
import com.alrinor.xsg.bean.ShopcarLocalBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

import java.util.ArrayList;

import org.json.JSONException;

public class ShopcarInfoHandler extends BaseHandler {
    private String LOG = "ShopcarInfoHandler";

    @Override
    public Object parseJSON(String buffer) throws JSONException {
        ShopcarInfoBean shopcarInfoBean = new ShopcarInfoBean();
        ArrayList<ShopcarLocalBean> shoppingItemList = new ArrayList<ShopcarLocalBean>();
        ArrayList<ShopcarLocalBean> offSellItemsList = new ArrayList<ShopcarLocalBean>();
        ArrayList<String> discountsList = new ArrayList<String>();
        yJsonNode shopcarInfoJSONObj = new yJsonNode(buffer).getJSONObject("success_response");
        // Unlike present_promotions below, these three arrays are read without a null check, so
        // the reply is expected to carry all of them.
        yJsonNode shoppingItemJSONArray = shopcarInfoJSONObj.getJSONArray("shopping_items");
        yJsonNode offSellItemsJSONArray = shopcarInfoJSONObj.getJSONArray("offsell_items");
        yJsonNode discountsJSONArray = shopcarInfoJSONObj.getJSONArray("discounts");

        // One length variable is reused for every array in this method and is set afresh before
        // each loop.
        int length = shoppingItemJSONArray.getArraylength();
        for (int i = 0; i < length; i++) {
            shoppingItemList.add(getShoppingItemBean(shoppingItemJSONArray, i));
        }

        length = offSellItemsJSONArray.getArraylength();
        for (int i = 0; i < length; i++) {
            offSellItemsList.add(getShoppingItemBean(offSellItemsJSONArray, i));
        }

        length = discountsJSONArray.getArraylength();
        for (int i = 0; i < length; i++) {
            // Discounts are plain strings at each index and are kept as String values, not wrapped
            // in beans.
            discountsList.add(discountsJSONArray.getString(i));
        }
        // The list is printed through ArrayList.toString, giving text such as [a, b].
        yLog.i(LOG, "购物车优惠信息=" + discountsList.toString());

        shopcarInfoBean.shoppingItemList = shoppingItemList;
        shopcarInfoBean.offSellItemsList = offSellItemsList;
        shopcarInfoBean.totalPrice = shopcarInfoJSONObj.getString("totalprice");
        shopcarInfoBean.amount = shopcarInfoJSONObj.getString("amount");
        shopcarInfoBean.point = shopcarInfoJSONObj.getString("point");
        shopcarInfoBean.discountsList = discountsList;

        ArrayList<PromotionBean> promotionList = new ArrayList<PromotionBean>();
        // present_promotions is handled as optional: when getJSONArray gives null, promotionList
        // stays an empty list rather than null.
        yJsonNode jsonArray = shopcarInfoJSONObj.getJSONArray("present_promotions");
        if (jsonArray != null) {
            length = jsonArray.getArraylength();
            for (int i = 0; i < length; i++) {
                yJsonNode jsonItem = jsonArray.getJSONObject(i);
                PromotionBean promotionBean = new PromotionBean();
                promotionBean.id = jsonItem.getString("id");
                promotionBean.index = jsonItem.getString("index");
                promotionBean.name = jsonItem.getString("name");
                // Each promotion gets a fresh empty childList; only id, index and name come from
                // the reply, and no products are added to the list here.
                ArrayList<ProductDetailBean> childList = new ArrayList<ProductDetailBean>();
                promotionBean.childList = childList;
                promotionList.add(promotionBean);
            }
        }
        shopcarInfoBean.promotionList = promotionList;

        return shopcarInfoBean;
    }

    /**
     * Reads entry i of the given array as one cart line. Product fields come from the nested
     * product object, size and sku come from product_size, and the count, ref value and promotion
     * links come from the entry itself. Both cart arrays pass through here, so a change to this
     * mapping affects both lists.
     */
    private ShopcarLocalBean getShoppingItemBean(yJsonNode jsonArray, int i)
            throws JSONException {
        yJsonNode shoppingItemJSONObj = jsonArray.getJSONObject(i);
        yJsonNode productJSONObj = shoppingItemJSONObj.getJSONObject("product");
        yJsonNode productSizeJSONObj = shoppingItemJSONObj.getJSONObject("product_size");

        ShopcarLocalBean shoppingItemBean = new ShopcarLocalBean();
        shoppingItemBean.productId = productJSONObj.getString("product_id");
        shoppingItemBean.productName = productJSONObj.getString("product_name");
        shoppingItemBean.colorName = productJSONObj.getString("color_name");
        shoppingItemBean.imagePath = productJSONObj.getString("image_path");
        shoppingItemBean.imageName = productJSONObj.getString("image_name");
        shoppingItemBean.price = productJSONObj.getString("price");
        shoppingItemBean.size = productSizeJSONObj.getString("size");
        shoppingItemBean.sku = productSizeJSONObj.getString("sku");
        // num is kept as a string in buyCount, with no conversion to a number at this point.
        shoppingItemBean.buyCount = shoppingItemJSONObj.getString("num");
        shoppingItemBean.ref = shoppingItemJSONObj.getString("ref_value");
        shoppingItemBean.product_type = shoppingItemJSONObj.getString("product_type");
        shoppingItemBean.present_type = shoppingItemJSONObj.getString("present_type");
        shoppingItemBean.promotee_id = shoppingItemJSONObj.getString("promotee_id");
        shoppingItemBean.promotee_idx = shoppingItemJSONObj.getString("promotee_idx");
        shoppingItemBean.belonged_type = shoppingItemJSONObj.getString("belonged_type");

        return shoppingItemBean;
    }

}
