/*
 * Lists orders on a payment-result screen, one row per order. Each row has a numbered label, the
 * order id, the paid amount, a result text shared by all rows and a fixed currency label.
 * ArrayAdapter supplies the count and the items from the list, and getView reuses rows through a
 * HodlerView tag.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.OrderBean;

import java.util.ArrayList;

public class ZhiFuBaoOrderSuccessPayItemAdapter extends ArrayAdapter<OrderBean> {

    private LayoutInflater layoutInflater;
    
    private ArrayList<OrderBean> orderList;
    /**
     * Set once at construction and shown unchanged in every row.
     */
    private String success;
    
    public ZhiFuBaoOrderSuccessPayItemAdapter(Context context, ArrayList<OrderBean> orderList, String success) {
        super(context,R.layout.zhifubao_order_success_payitem,orderList);
        this.orderList = orderList;
        this.success = success;
        
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this returns the
        // system LayoutInflater.
        layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater"); 
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView hodler;

        // 复用视图
        if(convertView==null){
            hodler = new HodlerView();
            convertView = this.layoutInflater.inflate(R.layout.zhifubao_order_success_payitem, parent, false);
            
            hodler.textOrderNum = (TextView)convertView.findViewById(R.id.textOrderNum);
            hodler.textOrderPayId = (TextView)convertView.findViewById(R.id.textOrderPayId);
            hodler.textOrderId = (TextView)convertView.findViewById(R.id.textOrderId);
            hodler.textMoney = (TextView)convertView.findViewById(R.id.textMoney);
            hodler.textPayResult = (TextView)convertView.findViewById(R.id.textPayResult);
            hodler.textMoneyStyle = (TextView)convertView.findViewById(R.id.textMoneyStyle);
            convertView.setTag(hodler);
        }else{
            hodler = (HodlerView) convertView.getTag();
        }

        // Labels count from 1, so the first row reads "订单1".
        hodler.textOrderNum.setText("订单" + (position + 1));
        // The pay-id and order-id fields both show the order's id.
        hodler.textOrderPayId.setText(orderList.get(position).id);
        hodler.textOrderId.setText(orderList.get(position).id);
        hodler.textMoney.setText("￥" + orderList.get(position).paidPrice);
        hodler.textPayResult.setText(success);
        hodler.textMoneyStyle.setText("人民币");
        return convertView;
    }

    class HodlerView {
        public TextView textOrderNum;
        public TextView textOrderPayId;
        public TextView textOrderId;
        public TextView textMoney;
        public TextView textPayResult;
        public TextView textMoneyStyle;
    }
}
