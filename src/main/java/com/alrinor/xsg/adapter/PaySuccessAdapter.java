/*
 * Lists paid orders on a payment-result screen, one row per OrderBean in the list given to the
 * constructor. Each row shows a 1-based order label, the order id, and a fixed currency label. It
 * also shows the result text passed in as success, which is the same for every row. Child views
 * are cached in a HodlerView tag, so recycled rows skip findViewById.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.OrderBean;

import java.util.ArrayList;

public class PaySuccessAdapter extends BaseAdapter {

	private String success;
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<OrderBean> orderList;
	
	public PaySuccessAdapter(ArrayList<OrderBean> orderList_arg,
			String success, Context mContext) {
		super();
		orderList = orderList_arg;
		this.success = success;
		this.mContext = mContext;
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodler ;
		// A new row inflates the layout and stores its looked-up text views in the tag. A recycled
		// row reads them back.
		if (convertView == null) {
			hodler = new HodlerView();
			convertView = mInflater.inflate(R.layout.zhifubao_order_success_payitem,
					parent, false);
			hodler.textOrderNum=(TextView)convertView.findViewById(R.id.textOrderNum);
			hodler.textOrderPayId=(TextView)convertView.findViewById(R.id.textOrderPayId);
			hodler.textOrderId=(TextView)convertView.findViewById(R.id.textOrderId);
			hodler.textPayResult=(TextView)convertView.findViewById(R.id.textPayResult);
			hodler.textMoneyStyle=(TextView)convertView.findViewById(R.id.textMoneyStyle);
			convertView.setTag(hodler);
		}else
		{
			hodler = (HodlerView)convertView.getTag();
		}
		
		// position is zero-based, so the first row reads "订单1" (order 1) and the second "订单2".
		hodler.textOrderNum.setText("订单"+(position+1));
		// Both the pay id view and the order id view are filled from the bean's id field.
		hodler.textOrderPayId.setText(orderList.get(position).id);
		hodler.textOrderId.setText(orderList.get(position).id);
		hodler.textPayResult.setText(success);
		// Every row gets the fixed currency label "人民币" (renminbi).
		hodler.textMoneyStyle.setText("人民币");
		return convertView;
	}

	class HodlerView
	{
		public TextView textOrderNum;
		public TextView textOrderPayId;
		public TextView textOrderId;
		public TextView textMoney;
		public TextView textPayResult;
		public TextView textMoneyStyle;
	}
}
