/*
 * Renders a flat list of MyOrderParentDisplayBean entries as an order tree, with each entry's type
 * choosing its layout. Type 0 is a parent order row, 1 is a child product row, and any other value
 * is a footer row with the order's actions and payment summary. Every call inflates a new view, so
 * nothing from a previous row carries over. The context must be a BaseActivity that also
 * implements View.OnTouchListener, since the code makes both casts on it.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.MyOrderParentDisplayBean;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

/**
    我的订单列表的treeView的ListAdapter
*/

public class MyOrderParentListAdapter extends BaseAdapter{

	private LayoutInflater layoutInfalter;
	private yLogicProcess logicProcess;
	
	Context mContext;
	ArrayList<MyOrderParentDisplayBean> list;
	
	public MyOrderParentListAdapter(ArrayList<MyOrderParentDisplayBean> list,Context context) {
		this.list = list;
		mContext = context;
		layoutInfalter = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Button btnPayOnline;
		Button btnCancelOrder;
		Button btnChangeOrder;
		MyOrderParentDisplayBean data=list.get(position);
		int type=data.type;
		String time=data.time;
		boolean isVisible=data.isVisible;//控制列表的显示或隐藏
		View view;
		// Parent row with children: the yellow selector, and an arrow pointing up when
		// isChildVisible is true, down otherwise. Without children it gets the white selector and
		// the home_arrows image.
		if(type==0){//是父节点
			view = layoutInfalter.inflate(R.layout.my_order_parent_item, parent, false);
			if(data.hasChild){//有子节点
				((RelativeLayout)view.findViewById(R.id.rl_my_order_parent_background)).setBackgroundResource(R.anim.my_order_father_sel_up_yellow_selector);
				if (data.isChildVisible) {
					((ImageView)view.findViewById(R.id.arrow_pic)).setBackgroundResource(R.drawable.category_group_arrow_up);
				}else{
					((ImageView)view.findViewById(R.id.arrow_pic)).setBackgroundResource(R.drawable.category_group_arrow_down);
				}
				((ImageView)view.findViewById(R.id.arrow_pic)).setVisibility(View.VISIBLE);
			}else{//没有子节点
				((RelativeLayout)view.findViewById(R.id.rl_my_order_parent_background)).setBackgroundResource(R.anim.my_order_father_sel_up_white_selector);
				((ImageView)view.findViewById(R.id.arrow_pic)).setBackgroundResource(R.drawable.home_arrows);
			}
			ImageView iv_product=(ImageView) view.findViewById(R.id.iv_product_pic);
			int templateValue = (int)(BaseActivity.displayMetrics.density * 70);
			logicProcess.setImageView((BaseActivity)mContext, iv_product, data.imagePath, data.imageName,
					R.drawable.default_70x70,templateValue+"/"+"q80/" );
			TextView textPrice=(TextView)view.findViewById(R.id.tv_price);
			// A null or empty price shows the unknown-price text instead of a bare currency sign.
			if (data.price!=null&&data.price.length()>0) {
				textPrice.setText("￥"+data.price);
			}else{
				textPrice.setText("￥未知");
			}
			TextView textDate=(TextView)view.findViewById(R.id.tv_date);
			// Keeps the first 10 characters of time; a value shorter than 10 characters makes
			// substring throw StringIndexOutOfBoundsException.
			String time1=data.time.substring(0, 10);
			textDate.setText("订单日期:"+time1);
			ImageView ivSellType=(ImageView)view.findViewById(R.id.iv_sell_type);
			// The badge is picked in order: sourceType "11" (group buy), then "12" (flash sale),
			// then belongedType "2" and "1". So a bean with sourceType "11" and belongedType "2"
			// gets the group-buy badge. With no match the badge is hidden.
			if (data.sourceType.equals("11")) {//团购
				ivSellType.setBackgroundResource(R.drawable.tuangou_round);
			}else if(data.sourceType.equals("12")){//秒杀
				ivSellType.setBackgroundResource(R.drawable.miaosha_round);
			}else if(data.belongedType.equals("2")){//限时购
				ivSellType.setBackgroundResource(R.drawable.xianshigou_round);
			}else if(data.belongedType.equals("1")){//唯家
				ivSellType.setBackgroundResource(R.drawable.vjia_round);
			}else{
				ivSellType.setVisibility(View.GONE);
			}
		}else if(type==1){//是子节点
			view = layoutInfalter.inflate(R.layout.my_order_child_item, parent, false);
			ImageView iv=(ImageView) view.findViewById(R.id.iv_product_pic);
			int templateValue = (int)(BaseActivity.displayMetrics.density * 70);
			logicProcess.setImageView((BaseActivity)mContext, iv, data.imagePath, data.imageName,
					R.drawable.default_36x36,templateValue+"/"+"q80/" );
			TextView textPayType=(TextView)view.findViewById(R.id.tv_pay_type);
			// Payment type "1" shows cash on delivery in grey and "2" shows online payment in red.
			// Any other value leaves the layout's text and color.
			if (data.paymentMethodType.equals("1")) {//货到付款
				textPayType.setText("货到付款");
				textPayType.setTextColor(0xff666666);
			}else if (data.paymentMethodType.equals("2")) {//在线支付
				textPayType.setText("在线支付");
				textPayType.setTextColor(0xffd61229);
			}
			TextView textChildPrice=(TextView)view.findViewById(R.id.tv_child_price);
			textChildPrice.setText("￥"+data.price);
			ImageView ivSellType=(ImageView)view.findViewById(R.id.iv_sell_type);
			if (data.sourceType.equals("11")) {//团购
				ivSellType.setBackgroundResource(R.drawable.tuangou_round);
			}else if(data.sourceType.equals("12")){//秒杀
				ivSellType.setBackgroundResource(R.drawable.miaosha_round);
			}else if(data.belongedType.equals("2")){//限时购
				ivSellType.setBackgroundResource(R.drawable.xianshigou_round);
			}else if(data.belongedType.equals("1")){//唯家
				ivSellType.setBackgroundResource(R.drawable.vjia_round);
			}else{
				ivSellType.setVisibility(View.GONE);
			}
		}else{//表示是尾节点
			view = layoutInfalter.inflate(R.layout.my_order_footer_item, parent, false);
			btnCancelOrder = ((Button)view.findViewById(R.id.btn_cancel_order));
			btnPayOnline = ((Button)view.findViewById(R.id.btn_pay_online));
			btnChangeOrder = ((Button)view.findViewById(R.id.btn_change_order));
			btnCancelOrder.setOnTouchListener((View.OnTouchListener) mContext);
			btnPayOnline.setOnTouchListener((View.OnTouchListener) mContext);
			btnChangeOrder.setOnTouchListener((View.OnTouchListener) mContext);
			// The footer buttons are tagged with the whole bean rather than a position, so the
			// touch listener gets the bean straight from the tag.
			btnCancelOrder.setTag(data);
			btnPayOnline.setTag(data);
			btnChangeOrder.setTag(data);
			if (data.allow_cancel.equals("1")) {
				btnCancelOrder.setVisibility(View.VISIBLE);
			}else{// 0 不可取消
				btnCancelOrder.setVisibility(View.GONE);
			}
			if (data.allow_pay.equals("1")) {//1在线支付 0只是货到付款
				btnPayOnline.setVisibility(View.VISIBLE);
			}else{
				btnPayOnline.setVisibility(View.GONE);
			}
			// Status "0" hides the return/exchange button. "1" shows it with the text for starting
			// a return or exchange, "2" with the text for viewing one. Any other nonzero value
			// shows it with the layout's own text.
			if (!data.refund_or_barter_status.equals("0")) {
				btnChangeOrder.setVisibility(View.VISIBLE);
				if(data.refund_or_barter_status.equals("1")){
					btnChangeOrder.setText("办理退换货");
				}else if(data.refund_or_barter_status.equals("2")){
					btnChangeOrder.setText("查看退换货");	
				}
			}else{
				btnChangeOrder.setVisibility(View.GONE);//表示退换 0不可退换
			}
			
			TextView tvPayDisOnline = (TextView) view.findViewById(R.id.tv_pay_online);
			TextView tvPayDisCod = (TextView) view.findViewById(R.id.tv_pay_cod);
			TextView tvPayAll = (TextView) view.findViewById(R.id.pay_all);
			LinearLayout llPayDis = (LinearLayout) view.findViewById(R.id.pay_dis);
			// For an order with children, both totals are parsed as doubles, so a null or
			// non-numeric string throws. Both above zero shows the split amounts; only online
			// above zero shows all-online; every other case, both zero included, shows all cash on
			// delivery. Example: "30.5" and "0" give all-online.
			if(data.hasChild){//有子节点
				double onlinePrice=Double.parseDouble(data.total_price_online);//在线
				double codPrice=Double.parseDouble(data.total_price_cod);//货到
				if (onlinePrice>0&&codPrice>0) {
					//两种付款方式表示
					tvPayAll.setVisibility(View.GONE);
					llPayDis.setVisibility(View.VISIBLE);
					tvPayDisOnline.setText("在线支付:￥"+onlinePrice);
					tvPayDisCod.setText("货到付款:￥"+codPrice);
				}else if(onlinePrice>0){
					//只有在线支付
					tvPayAll.setVisibility(View.VISIBLE);
					llPayDis.setVisibility(View.GONE);
					tvPayAll.setText("全部在线支付");
				}else{
					//只有货到付款
					tvPayAll.setVisibility(View.VISIBLE);
					llPayDis.setVisibility(View.GONE);
					tvPayAll.setText("全部货到付款");
				}
			}else{
				// Without children, the summary line shows the delivery status text in grey
				// instead of totals.
				llPayDis.setVisibility(View.GONE);
				tvPayAll.setVisibility(View.VISIBLE);
				tvPayAll.setTextColor(0xff666666);
				TextView tvDeliverStatus = (TextView) view.findViewById(R.id.tv_deliver_status);
				tvPayAll.setText(data.deliver_status);
				// Status "6" or "22" reveals the delivery-status view, tagged and listened to like
				// the buttons. It also hides cancel and pay even when allow_cancel or allow_pay is
				// "1"; this must run after the checks above, or they would turn the buttons back
				// on.
				if (data.status.equals("6")||data.status.equals("22")) {//正在配送
					tvDeliverStatus.setVisibility(View.VISIBLE);
					tvDeliverStatus.setTag(data);
					tvDeliverStatus.setOnTouchListener((View.OnTouchListener) mContext);
					btnCancelOrder.setVisibility(View.GONE);
					btnPayOnline.setVisibility(View.GONE);
				}
			}
		}
		return view;
	}
}
