/*
 * Turns a product-detail reply into one ProductDetailBean. parseJSON reads the style-level fields
 * under success_response, then the default_product node, and hands that node to parseProductLists,
 * which appends its images, sizes, discounts and suit items to the lists the bean already holds.
 * The style's colours and attributes are then read from success_response itself, not from
 * default_product. parseProductLists is static and package-visible and takes its target lists as
 * arguments, so it fills whatever lists a caller passes and returns nothing.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.AttributesBean;
import com.alrinor.xsg.bean.ColorBean;
import com.alrinor.xsg.bean.DiscountsBean;
import com.alrinor.xsg.bean.ImageBean;
import com.alrinor.xsg.bean.ProductDetailBean;
import com.alrinor.xsg.bean.SizeBean;
import com.alrinor.xsg.bean.SuitBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

import org.json.JSONException;

import java.util.ArrayList;

public class ProductDetailHandler extends BaseHandler {
    /**
     * Log tag; parseJSON logs the whole raw reply under it before any parsing starts.
     */
    private String TAG = "ProductDetailHandler";

    /**
     * Two levels of the reply feed one bean: colours and attributes come from the style level,
     * while prices, images and sizes come from default_product, so a field that moves between the
     * two levels in the reply must move here too.
     */
    @Override
    public Object parseJSON(String buffer) throws JSONException {
        yLog.i(TAG, buffer.toString());
        ProductDetailBean productDetailBean = new ProductDetailBean();
        yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
        productDetailBean.etag = jsonObject.getString("etag");
        productDetailBean.styleId = jsonObject.getString("style_id");
        productDetailBean.customerScore = jsonObject.getString("customer_score");
        productDetailBean.styleDescription = jsonObject.getString("style_description");
        productDetailBean.sizeDetail = jsonObject.getString("size_detail");
        productDetailBean.discountImage = jsonObject.getString("discount_image");

        yJsonNode jsonDefault = jsonObject.getJSONObject("default_product");//获取默认商品数据
        productDetailBean.shareToWeibo = jsonDefault.getString("share_to_weibo");
        productDetailBean.productId = jsonDefault.getString("product_id");
        productDetailBean.productName = jsonDefault.getString("product_name");
        productDetailBean.price = jsonDefault.getString("price");
        productDetailBean.marketPrice = jsonDefault.getString("market_price");
        productDetailBean.vipPrice = jsonDefault.getString("vip_price");
        productDetailBean.svipPrice = jsonDefault.getString("svip_price");
        productDetailBean.imagePath = jsonDefault.getString("image_path");
        productDetailBean.imageName = jsonDefault.getString("image_name");
        productDetailBean.wapUrl = jsonDefault.getString("wap_url");
        // is_suit is read before the list parsing because parseProductLists uses it to decide
        // whether to read the suit node, and equals is called on it there, so it must not be null.
        productDetailBean.is_suit = jsonDefault.getString("is_suit");
        productDetailBean.is_special_offer = jsonDefault.getString("is_special_offer");
        // The bean's own list fields are passed in, so they must already exist; parseProductLists
        // appends to them without clearing them first.
        parseProductLists(jsonDefault, productDetailBean.is_suit, productDetailBean.imageList,
                productDetailBean.sizeList, productDetailBean.discountsList, productDetailBean.suitBean);

        //填写促销相关的信息
        productDetailBean.promotion_text = jsonDefault.getString("promotion_text");
        productDetailBean.belonged_type = jsonDefault.getString("belonged_type");

        //退货相关
        productDetailBean.return_rule_text = jsonDefault.getString("return_rule_text");

        //品牌相关
        productDetailBean.brand_text = jsonDefault.getString("brand_text");

        /**
         * 颜色列表
         */
        yJsonNode jsonArrayColor = jsonObject.getJSONArray("style_colors");//获取默认商品的颜色列表
        int lengthColor = jsonArrayColor.getArraylength();
        int i;
        // One ColorBean per entry, in reply order; i is declared outside the loop so the attribute
        // loop below can reuse it.
        for (i = 0; i < lengthColor; i++) {
            yJsonNode jsonItem = jsonArrayColor.getJSONObject(i);
            ColorBean colorBean = new ColorBean();
            colorBean.productId = jsonItem.getString("product_id");
            colorBean.colorName = jsonItem.getString("color");
            colorBean.colorUrl = jsonItem.getString("image_url");
            colorBean.sellOff = jsonItem.getString("sell_off");
            productDetailBean.colorList.add(colorBean);
        }

        //属性
        yJsonNode jsonArrayAttr = jsonObject.getJSONArray("attributes");
        int lengthAttr = jsonArrayAttr.getArraylength();
        // Each attribute is a plain name/value pair; an empty array leaves attributesList as it
        // was.
        for (i = 0; i < lengthAttr; i++) {
            yJsonNode attributeJsonObject = jsonArrayAttr.getJSONObject(i);
            AttributesBean attributesBean = new AttributesBean();
            attributesBean.name = attributeJsonObject.getString("name");
            attributesBean.value = attributeJsonObject.getString("value");
            productDetailBean.attributesList.add(attributesBean);
        }
        return productDetailBean;
    }

    /**
     * Reads a product node's pictures, sizes, discounts and, for a suit, its items into the given
     * lists. The detail reply's default product and the colour reply's product share this shape.
     */
    static void parseProductLists(yJsonNode jsonProduct, String isSuit, ArrayList<ImageBean> imageList,
            ArrayList<SizeBean> sizeList, ArrayList<DiscountsBean> discountsList,
            ArrayList<SuitBean> suitBeans) throws JSONException {
        //设置图片列表
        int i = 0;
        // Images, sizes and discounts are read for every product; only the suit block at the end
        // depends on isSuit.
        yJsonNode jsonArrayGallery = jsonProduct.getJSONArray("images");//获取默认商品图片数组
        int lengthGallery = jsonArrayGallery.getArraylength();
        // Each gallery entry becomes one ImageBean, appended after any entries already in
        // imageList.
        for (i = 0; i < lengthGallery; i++) {
            yJsonNode jsonItem = jsonArrayGallery.getJSONObject(i);
            ImageBean galleryImageBean = new ImageBean();
            galleryImageBean.imagePath = jsonItem.getString("image_path");
            galleryImageBean.imageName = jsonItem.getString("image_name");
            galleryImageBean.imageDescription = jsonItem.getString("image_description");
            imageList.add(galleryImageBean);
        }
        //尺寸列表
        yJsonNode jsonArraySize = jsonProduct.getJSONArray("sizes");
        int lengthSize = jsonArraySize.getArraylength();
        for (i = 0; i < lengthSize; i++) {
            yJsonNode jsonItem = jsonArraySize.getJSONObject(i);
            SizeBean sizeBean = new SizeBean();
            sizeBean.size = jsonItem.getString("size");
            sizeBean.sku = jsonItem.getString("sku");

            sizeList.add(sizeBean);
        }

        //优惠促销列表
        yJsonNode jsonArrayDiscounts = jsonProduct.getJSONArray("discounts");
        int lengthDiscounts = jsonArrayDiscounts.getArraylength();
        for (i = 0; i < lengthDiscounts; i++) {
            DiscountsBean discountsBean = new DiscountsBean();
            // Discount entries are bare strings read by index, not objects, so each DiscountsBean
            // holds just that text.
            discountsBean.discountsInfo = jsonArrayDiscounts.getString(i);
            discountsList.add(discountsBean);
        }

        //套装
        if (isSuit.equals("1")) {//是套装
            yJsonNode suit;
            suit = jsonProduct.getJSONObject("suit");
            yJsonNode products = suit.getJSONArray("products");//获取suitsArray
            int suitLength = products.getArraylength();
            for (i = 0; i < suitLength; i++) {
                yJsonNode jsonItem = products.getJSONObject(i);
                SuitBean suitBean = new SuitBean();
                // type_name comes from the parent suit node, so every SuitBean from one suit
                // carries the same value; a suit with three products yields three beans that
                // differ only in product_id and label.
                suitBean.type_name = suit.getString("type_name");
                suitBean.product_id = jsonItem.getString("product_id");
                suitBean.label = jsonItem.getString("label");
                suitBeans.add(suitBean);
            }
        }
    }
}
