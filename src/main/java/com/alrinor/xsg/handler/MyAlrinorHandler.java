package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.MyAlrinorBean;
import com.alrinor.xsg.frame.yJsonNode;

import org.json.JSONException;

/*
 * 我的账户统计信息
 */
public class MyAlrinorHandler extends BaseHandler {

    @Override
    public Object parseJSON(String buffer) throws JSONException {
        // 单个bean
        yJsonNode successObj = new yJsonNode(buffer).getJSONObject("success_response");
        yJsonNode jsonItem = successObj.getJSONObject("stats");
        MyAlrinorBean myAlrinorBean = new MyAlrinorBean();
        // An empty stats object leaves every count unset and sets hasData to false. When stats has
        // content, hasData is not touched and keeps the bean's initial value.
        if(jsonItem.GetSubNodeLength() > 0) {
            // All six counts are kept as the strings the server sends and are not parsed to
            // numbers.
            myAlrinorBean.undeliveredOrderCount = jsonItem.getString("undeliveredOrderCount");
            myAlrinorBean.usableGiftcardCount = jsonItem.getString("usableGiftcardCount");
            myAlrinorBean.couponCount = jsonItem.getString("couponCount");
            myAlrinorBean.unCommentProductCount = jsonItem.getString("unCommentProductCount");
            myAlrinorBean.favoriteProductCount = jsonItem.getString("favoriteProductCount");
            myAlrinorBean.groupBuyingProductCount = jsonItem.getString("groupBuyingProductCount");
        } else {
            myAlrinorBean.hasData = false;
        }
        return myAlrinorBean;
    }

}
