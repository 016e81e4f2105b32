/*
 * Binds a list of finished group-buy entries to list rows, one MyGroupItemBean per row. getView
 * reuses a recycled row when the list passes one, finds its widgets through the ViewHolder kept in
 * the view's tag, fills in the texts, and asks the shared yLogicProcess to load the product image.
 * The constructor's context must be a BaseActivity, because getView casts it for image loading.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.MyGroupItemBean;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

public class MyGroupBuyEndAdapter extends BaseAdapter{

	private Context context;
	private yLogicProcess logicProcess;
	private ArrayList<MyGroupItemBean> myGroupList;
	/**
	 * getView overwrites this with each row's item as it binds that row, so it holds nothing
	 * between calls.
	 */
	private MyGroupItemBean myGroupItemBean;
	
	public MyGroupBuyEndAdapter(Context context,ArrayList<MyGroupItemBean> myGroupList){
		this.context = context;
		logicProcess = yLogicProcess.getInstanceofLogic();
		this.myGroupList = myGroupList;
	}

	@Override
	public int getCount() {
		return myGroupList.size();
	}

	@Override
	public Object getItem(int position) {
		return myGroupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so the layout is inflated once and
		// its views are cached in a new holder set as the tag. Otherwise the holder from the tag
		// is reused and only the data below is rebound.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_group_buy_end_item, null);
			holder.textProductName = (TextView) convertView.findViewById(R.id.textProductName);
			holder.textProductConsignee = (TextView) convertView.findViewById(R.id.textProductConsignee);
			holder.textBuyNumber = (TextView) convertView.findViewById(R.id.textBuyNumber);
			holder.textTime = (TextView) convertView.findViewById(R.id.textTime);
			holder.textOrderState = (TextView) convertView.findViewById(R.id.textOrderState);
			holder.textOrderNumber = (TextView) convertView.findViewById(R.id.textOrderNumber);
			holder.imgGroupEndIcon = (ImageView) convertView.findViewById(R.id.imgGroupEndIcon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		myGroupItemBean = myGroupList.get(position);
		holder.textProductName.setText(myGroupItemBean.productName);
		holder.textProductConsignee.setText("收货人:"+myGroupItemBean.receiveName);
		holder.textBuyNumber.setText("购物数量:"+myGroupItemBean.buyCount+"件");
		// Only the part before the first space is kept, so "a b" shows "a". With no space, indexOf
		// gives -1 and substring throws, and a null addTime throws too; the catch then shows the
		// whole value.
		try{
			holder.textTime.setText("参团时间:"+myGroupItemBean.addTime.substring(0, myGroupItemBean.addTime.indexOf(" ")));
		}catch(Exception e){
			holder.textTime.setText("参团时间:"+myGroupItemBean.addTime);
		}
		holder.textOrderNumber.setText("订单编号:"+myGroupItemBean.orderId);
		holder.textOrderState.setText("订单状态:"+myGroupItemBean.orderState);
		// Image size in pixels for 70 density-independent units: density 2.0 gives 140, and the
		// size part becomes "140/q80/".
		int templateValue = (int)(BaseActivity.displayMetrics.density * 70);
		logicProcess.setImageView((BaseActivity)context, holder.imgGroupEndIcon, myGroupItemBean.imagePath, myGroupItemBean.imageName, R.drawable.default_70x70, templateValue+"/"+"q80/");
		return convertView;
	}
	
	
	/**
	 * Caches the row's widgets so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		TextView textProductName;
		TextView textProductConsignee;
		TextView textBuyNumber;
		TextView textTime;
		TextView textOrderNumber;
		TextView textOrderState;		
		ImageView imgGroupEndIcon;
	}

}
