/*
 * Shows the orders of one MyOrderBean as list rows, one entry of myOrderItemLists per row. getView
 * inflates a fresh row on each call and fills order number, total, creation time, delivery status
 * and payment method. It then uses allow_pay, allow_cancel and the return/exchange status to
 * decide which action views and which header are shown. Each action view gets its row position as
 * tag and the context as touch listener, so the context must implement View.OnTouchListener.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.MyOrderBean;
import com.alrinor.xsg.frame.yLog;

public class MyOrderListAdapter extends BaseAdapter{
	
	private String LOG ="MyOrderListAdapter";
	
	private MyOrderBean myOrderBean;
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * getView recomputes these three flags for every row, so they hold the values of the last row
	 * bound.
	 */
	private Boolean payFlag; //在线支付标示
	private Boolean cancelFlag; //取消订单标示
	private Boolean changeOrder; //退换货的标示
	
	
	public MyOrderListAdapter(MyOrderBean myOrderBean,Context cext){
		
		this.myOrderBean = myOrderBean;
		this.mContext = cext;
		mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return  myOrderBean.myOrderItemLists.size();
	}

	@Override
	public Object getItem(int position) {
		return myOrderBean.myOrderItemLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyOrderListAdapter.HodlerView hv = new MyOrderListAdapter.HodlerView();
		
		// convertView is ignored and a new row is inflated each time, so every row starts from the
		// layout's own visibility. The code below only turns the pay and cancel views on, never
		// back off.
		View view = mInflater.inflate(R.layout.my_order_list_item,parent, false);	
		/** 订单编号*/
		hv.textOrderNumber =  (TextView)view.findViewById(R.id.textOrderNumber);
		/** 金额*/
		hv.textTotalPrice = (TextView)view.findViewById(R.id.textTotalPrice);
		/** 创建时间*/
		hv.textCreateOrderTime = (TextView)view.findViewById(R.id.textCreateOrderTime);
		/** 订单状态*/
		hv.textOrderState = (TextView)view.findViewById(R.id.textOrderState);
		/** 支付方式*/
		hv.textPayType = (TextView)view.findViewById(R.id.textPayType);
		
		/** 去在线支付*/
		hv.textZhiFuBao = (TextView)view.findViewById(R.id.textZhiFuBao);
		/** 取消订单*/
		hv.textCancelOrder = (TextView)view.findViewById(R.id.textCancelOrder);
		
		/** linHead*/
		hv.linHead = (LinearLayout)view.findViewById(R.id.linHead);
		/** 在线支付，取消订单等布局隐藏与显示*/
		hv.relOrderPayCancel = (RelativeLayout)view.findViewById(R.id.relOrderPayCancel);
		
		/** 订单的退换货按钮*/
		hv.textChangeOrder = (TextView)view.findViewById(R.id.textChangeOrder);
		
		/** 初始化数据*/
		
		yLog.i(LOG, "订单："+"="+myOrderBean.myOrderItemLists.get(position).toString());
		
		hv.textOrderNumber.setText(myOrderBean.myOrderItemLists.get(position).order_id); 
		hv.textTotalPrice.setText("￥"+myOrderBean.myOrderItemLists.get(position).total_price);
		hv.textCreateOrderTime.setText(myOrderBean.myOrderItemLists.get(position).created_time);
		hv.textOrderState.setText(myOrderBean.myOrderItemLists.get(position).deliver_status);
		hv.textPayType.setText(myOrderBean.myOrderItemLists.get(position).paymethod_name);
		
		/** 支付标示*/
		payFlag = myOrderBean.myOrderItemLists.get(position).allow_pay.equals("1");
		
		/** 取消标示*/
		cancelFlag = myOrderBean.myOrderItemLists.get(position).allow_cancel.equals("1");
		
		/** 退换货的标示*/
		if(myOrderBean.myOrderItemLists.get(position).myOrderChangeBean.status.equals("0")){
			changeOrder = true;
		}else{
			changeOrder = false;
		}
		
		if(payFlag){
			hv.textZhiFuBao.setVisibility(View.VISIBLE);
		}
		
		if(cancelFlag){
			hv.textCancelOrder.setVisibility(View.VISIBLE);
		}
		
		// With nothing to pay, nothing to cancel and status "0", the row has no actions, so both
		// the action bar and the header are removed. Example: allow_pay "0", allow_cancel "0" and
		// status "0" hide both; allow_pay "1" keeps them and shows the pay view.
		if(payFlag == false && cancelFlag == false && changeOrder == true){
			hv.relOrderPayCancel.setVisibility(View.GONE);
			hv.linHead.setVisibility(View.GONE);
		}
		
		/** 退换货状态为0时隐藏退换货按钮，否则显示其标签*/
		if(changeOrder == true){
			hv.textChangeOrder.setVisibility(View.GONE);
		}else{
			String aLable = myOrderBean.myOrderItemLists.get(position).myOrderChangeBean.label;
			hv.textChangeOrder.setVisibility(View.VISIBLE);
			hv.textChangeOrder.setText(aLable);
		}
		
		/** 设置tag*/
		hv.textZhiFuBao.setTag(position);
		hv.textCancelOrder.setTag(position);
		hv.textChangeOrder.setTag(position);
		
		// 监听
		hv.textCancelOrder.setOnTouchListener((View.OnTouchListener) mContext);
		hv.textZhiFuBao.setOnTouchListener((View.OnTouchListener) mContext);		
		hv.textChangeOrder.setOnTouchListener((View.OnTouchListener) mContext);
		view.setTag(hv);
		
		return view;
	}
	
	/**
	 * Holds the looked-up views of one row; it is set as the row tag, although each row is
	 * inflated anew.
	 */
	class HodlerView{	
		/** 订单号码*/
		TextView textOrderNumber;
		/** 金额*/
		TextView textTotalPrice;
		/** 创建时间*/
		TextView textCreateOrderTime;
		/** 订单状态*/
		TextView textOrderState;
		/** 支付方式*/
		TextView textPayType;
		
		/** 在线支付*/
		TextView textZhiFuBao;
		/** 取消订单*/
		TextView textCancelOrder;
		/** 在线支付，取消订单等布局隐藏与显示*/
		RelativeLayout relOrderPayCancel;
		/** linHead*/
		LinearLayout linHead;
		
		/** 退换货的按钮*/
		TextView textChangeOrder;
		
	}
	
}
