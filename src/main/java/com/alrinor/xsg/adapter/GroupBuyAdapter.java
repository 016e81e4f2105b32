/*
 * Binds a list of group-buy products to list rows, filling each row's text, countdown, status
 * button, colours and thumbnail from one product. getView takes a row's HodlerView from its tag
 * when the list hands back a recycled view, then rebinds every field. getDiscount supplies the
 * discount figure for each row, and the shared yLogicProcess instance loads the image. The list is
 * held by reference, so changes to it show only after the owning list view is told to refresh.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.GroupBuyProductBean;
import com.alrinor.xsg.frame.yLogicProcess;
import com.alrinor.xsg.frame.yUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GroupBuyAdapter extends BaseAdapter 
{
	/**
	 * getCount, getItem and getView all index this by position, so a position must be below its
	 * size.
	 */
	private ArrayList<GroupBuyProductBean> groupBuyProductList;
	private LayoutInflater mInflater;
	private Context mContext;
	private yLogicProcess logicProcess;
	
	public GroupBuyAdapter(ArrayList<GroupBuyProductBean> groupBuyProductList
			,Context mContext) 
	{
		this.groupBuyProductList = groupBuyProductList;
		this.mContext = mContext;
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	@Override
	public int getCount() 
	{
		return groupBuyProductList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return groupBuyProductList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		HodlerView hodlerView = null;
		// Only a freshly inflated row looks up its child views; a recycled row reads back the
		// holder stored by setTag below.
		if (convertView == null) 
		{	
			hodlerView = new HodlerView();
			
			convertView = mInflater.inflate(R.layout.group_buy_adapter_item_new, parent, false);	
			hodlerView.relGroupItem = (RelativeLayout) convertView.findViewById(R.id.relGroupItem);
			hodlerView.textTuanInfo = (TextView) convertView.findViewById(R.id.textTuanInfo);
			hodlerView.imgGroupItem = (ImageView) convertView.findViewById(R.id.imgGroupItem);
			hodlerView.textBug = (TextView) convertView.findViewById(R.id.textBug);
			hodlerView.textAlrinorPrice = (TextView) convertView.findViewById(R.id.textAlrinorPrice);
			hodlerView.textShopPrice = (TextView) convertView.findViewById(R.id.textShopPrice);
			
			hodlerView.textGroupPeoples = (TextView) convertView.findViewById(R.id.textGroupPeoples);
			hodlerView.textGroupTime = (TextView) convertView.findViewById(R.id.textGroupTime);
			hodlerView.textProductCount = (TextView) convertView.findViewById(R.id.textProductCount);
			hodlerView.lin_manypeople = (LinearLayout) convertView.findViewById(R.id.lin_manypeople);
			
			hodlerView.txt_off = (TextView) convertView.findViewById(R.id.txt_off);
			hodlerView.rel_mid = (RelativeLayout)convertView.findViewById(R.id.rel_mid);
			hodlerView.lin_down = (LinearLayout)convertView.findViewById(R.id.lin_down);
			
			 
			// This keyed tag holds the product id under the relGroupItem id and is written only
			// when the row is first inflated.
			convertView.setTag(hodlerView.relGroupItem.getId(), groupBuyProductList.get(position).productId);
			convertView.setTag(hodlerView);
		} 
		else
		{	
			hodlerView = (HodlerView) convertView.getTag();		
		}
		
		GroupBuyProductBean groupBuyProductBean = groupBuyProductList.get(position);
		String textTuanInfo = groupBuyProductBean.recommand;
		String textAlrinorPrice = groupBuyProductBean.tuanPrice;
		String textGroupPeoples = groupBuyProductBean.joinPersons;
		String textProductCount = groupBuyProductBean.storage;	
		
		long day = groupBuyProductBean.day;
		long hours = groupBuyProductBean.hour;
		long minutes = groupBuyProductBean.minute;
		long second = groupBuyProductBean.second;
		String discount = getDiscount(position);
		

		hodlerView.textTuanInfo.setText(textTuanInfo);
		hodlerView.textAlrinorPrice.setText(yUtils.getMoneyString(textAlrinorPrice));
		
		// Renders as, for example, "折扣: 7.5折", which is the group price in tenths of the original
		// price.
		hodlerView.txt_off.setText("折扣: "+discount+"折");
		
		hodlerView.textShopPrice.setText("原价: ￥" + yUtils.getMoneyString(groupBuyProductBean.price));
		hodlerView.textGroupPeoples.setText(textGroupPeoples);
		// The branch picks the largest non-zero unit and shows it with every smaller unit. For
		// example, day 0, hour 3, minute 5 and second 9 give "剩余时间:3时5分9秒". When all four are
		// zero, the last branch shows "0秒".
		if(day != 0)
		{
			hodlerView.textGroupTime.setText("剩余时间:"+day+"天"+hours+"时"+minutes+"分"+second+"秒");
		}else if(day == 0 && hours != 0)
		{
			hodlerView.textGroupTime.setText("剩余时间:"+hours+"时"+minutes+"分"+second+"秒");		
		}else if(day == 0 && hours == 0 && minutes != 0)
		{
			hodlerView.textGroupTime.setText("剩余时间:"+minutes+"分"+second+"秒");		
		}else if(day == 0 && hours == 0 && minutes == 0)
		{
			hodlerView.textGroupTime.setText("剩余时间:"+second+"秒");		
		}
		hodlerView.textProductCount.setText("剩余件数:"+textProductCount+"件");

		
		// timeType 0 labels the button as not yet started and hides the participant count. A value
		// of 1 labels it as join-to-buy and shows the count. Any other value shows the count and
		// leaves the button text as it was.
		int status = groupBuyProductBean.timeType;

		if(status == 0)
		{
			hodlerView.textBug.setText("即将开始");
			hodlerView.lin_manypeople.setVisibility(View.GONE);
		}
		else if(status == 1)
		{
			hodlerView.textBug.setText("参团购买");
			hodlerView.lin_manypeople.setVisibility(View.VISIBLE);
		}
		else
		{
		  	hodlerView.lin_manypeople.setVisibility(View.VISIBLE);
		}
		// Status "2" (ended) is checked first and wins over sold out, which is status "1" or zero
		// stock. Both cases override the button text and grey the row; otherwise red backgrounds
		// restore the active look. equals is called on the bean strings, so status and storage
		// must be non-null.
		String groupStates = groupBuyProductBean.status;
		if(groupStates.equals("2"))
		{
			hodlerView.textBug.setText("已结束");
			hodlerView.textBug.setBackgroundResource(R.drawable.group_buy_gray);
			hodlerView.rel_mid.setBackgroundColor(0xffa6acb2);
			hodlerView.lin_down.setBackgroundResource(R.drawable.groupbuy_gray);
			
		}	
		else if(groupStates.equals("1") || textProductCount.equals("0"))
		{
		    hodlerView.textBug.setText("已售完"); 	
		    hodlerView.textBug.setBackgroundResource(R.drawable.group_buy_gray);
			hodlerView.rel_mid.setBackgroundColor(0xffa6acb2);	
			hodlerView.lin_down.setBackgroundResource(R.drawable.groupbuy_gray);
		}
		else
		{
			hodlerView.textBug.setBackgroundResource(R.anim.btn_group_by_now_s);
			
			hodlerView.rel_mid.setBackgroundColor(0xffe54e4b);	
			hodlerView.lin_down.setBackgroundResource(R.drawable.groupbuy_red);
		}
		DisplayMetrics metrics= BaseActivity.displayMetrics;		
		// The thumbnail is 70 dp in pixels; at density 2.0 that is 140, passed as the size string
		// "140/q80/". mContext must be a BaseActivity for the cast.
		int imageSize = (int) (70 * metrics.density);
		logicProcess.setImageView((BaseActivity)mContext, hodlerView.imgGroupItem, groupBuyProductBean.imagePath, 
				groupBuyProductBean.imageName, R.drawable.default_70x70, imageSize+"/q80/");
		return convertView;
	}
	
	/**
	 * Parses tuanPrice and price as doubles and multiplies their ratio by ten. For example, 45
	 * over 60 gives 7.5, formatted as "7.5", and 50 over 60 gives "8.33". The pattern keeps at
	 * least one integer digit and at most two decimals. Each string must parse, or Double.valueOf
	 * throws NumberFormatException.
	 */
	private String getDiscount(int position)
	{
		Double tempAlrinorPrice = Double.valueOf(groupBuyProductList.get(position).tuanPrice);
		Double tempShopPrice = Double.valueOf(groupBuyProductList.get(position).price);
		
		DecimalFormat myformat = new DecimalFormat("#####0.##");
		String discount = myformat.format((tempAlrinorPrice/tempShopPrice)*10);
		return discount;
	}
	
	/**
	 * Holds the cached child views of one row and is stored as the row's unkeyed tag, so recycled
	 * rows skip the lookups.
	 */
	class HodlerView
	{
		private RelativeLayout relGroupItem;
		private TextView textTuanInfo;
		private TextView textAlrinorPrice;
		private TextView textShopPrice;
		private TextView textGroupPeoples;
		private TextView textProductCount;
		private TextView textGroupTime;
		private ImageView imgGroupItem;
		private TextView textBug;
		private LinearLayout lin_manypeople;
		
		private TextView txt_off;
		private RelativeLayout rel_mid;
		private LinearLayout lin_down;
	}
	
	
}
