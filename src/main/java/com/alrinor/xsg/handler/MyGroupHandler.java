/*
 * Parses the user's group-buying list from the tuan_list array under success_response. The array's
 * length alone decides whether anything beyond hasData is read. Each entry becomes a
 * MyGroupItemBean appended to the bean's myGroupItem list in array order.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.MyGroupBean;
import com.alrinor.xsg.bean.MyGroupItemBean;
import com.alrinor.xsg.frame.yJsonNode;

import org.json.JSONException;

public class MyGroupHandler extends BaseHandler {
    @Override
    public Object parseJSON(String buffer) throws JSONException {
        yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
        yJsonNode jsonArray = jsonObject.getJSONArray("tuan_list");
        // The length is taken before any field is read, because the count by itself chooses
        // between the early return and the full parse.
        int arrayCount = jsonArray.getArraylength();
        MyGroupBean myGroupBean = new MyGroupBean();
        // An empty tuan_list returns at once with hasData set to false. The paging fields are then
        // never set, and myGroupItem stays as the bean created it.
        if(arrayCount == 0) {
            myGroupBean.hasData = false;
            return myGroupBean;
        }

        // Paging values are copied as raw strings, so "2" stays "2"; nothing is parsed to a number
        // here.
        myGroupBean.current_page = jsonObject.getString("current_page");
        myGroupBean.totalPages = jsonObject.getString("total_pages");
        myGroupBean.totalCount = jsonObject.getString("total_count");

        for (int j = 0; j < arrayCount; j++) {
            yJsonNode jsonItem = jsonArray.getJSONObject(j);
            MyGroupItemBean myGroupItem = new MyGroupItemBean();

            // Each item keeps both tuan_order_id and order_id, and order_state is left as the raw
            // string.
            myGroupItem.tuanId = jsonItem.getString("tuan_id");
            myGroupItem.receiveName = jsonItem.getString("receive_name");
            myGroupItem.buyCount = jsonItem.getString("buy_count");
            myGroupItem.addTime = jsonItem.getString("add_time");
            myGroupItem.productId = jsonItem.getString("product_id");
            myGroupItem.productName = jsonItem.getString("product_name");
            myGroupItem.tuanOrderId = jsonItem.getString("tuan_order_id");
            myGroupItem.orderId = jsonItem.getString("order_id");
            myGroupItem.orderState = jsonItem.getString("order_state");
            myGroupItem.imageName = jsonItem.getString("image_name");
            myGroupItem.imagePath = jsonItem.getString("image_path");

            myGroupBean.myGroupItem.add(myGroupItem);
        }

        return myGroupBean;
    }
}
