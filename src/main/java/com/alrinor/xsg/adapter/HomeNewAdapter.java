/*
 * Lists home-page topics; each row shows the topic title with a styled subtitle, a "more" button
 * and two product tiles. getView binds one HomeNewTopicsBean per row and loads both tile images
 * through the shared yLogicProcess. It also sets click listeners that open activities by name
 * through the hosting FrameBaseActivity. The one-argument constructor starts with an empty list
 * that setHomeList appends to, while the two-argument one uses the caller's list directly. The
 * activity is cast to both FrameBaseActivity and BaseActivity, so it must be both.
 */
package com.alrinor.xsg.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.HomeNewProductsBean;
import com.alrinor.xsg.bean.HomeNewTopicsBean;
import com.alrinor.xsg.frame.FrameBaseActivity;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

public class HomeNewAdapter extends BaseAdapter {
	
	private Activity activity = null;
	private ArrayList<HomeNewTopicsBean> homeList = null;
	private yLogicProcess logicProcess = null;

	/**
	 * This is the same object as activity, cast once so the click handlers can call its
	 * startActivity overload that takes a target name and a flag.
	 */
	private FrameBaseActivity frameBase = null;
	
	
	public HomeNewAdapter(Activity activity) {
		super();
		this.activity = activity;
		this.homeList = new ArrayList<HomeNewTopicsBean>();
		logicProcess = yLogicProcess.getInstanceofLogic();
		frameBase = (FrameBaseActivity)this.activity; 
	}
	
	
	public HomeNewAdapter(Activity activity,
			ArrayList<HomeNewTopicsBean> homeList) {
		super();
		this.activity = activity;
		this.homeList = homeList;
		logicProcess = yLogicProcess.getInstanceofLogic();
		frameBase = (FrameBaseActivity)this.activity;
	}

	
	public ArrayList<HomeNewTopicsBean> getHomeList(){
		return this.homeList;
	}
	
	/**
	 * Appends rather than replaces, so repeated calls build up the list. The owning list still has
	 * to be told to redraw.
	 */
	public void setHomeList(ArrayList<HomeNewTopicsBean> homeChild){
		this.homeList.addAll(homeChild);
	}

	@Override
	public int getCount() {
		return homeList.size();
	}

	@Override
	public Object getItem(int position) {
		return homeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.home_list_item, null);
			holder = new ViewHolder();
			holder.txt_title = (TextView) convertView.findViewById(R.id.homelistitem_txt_title);
			holder.btn_more = (TextView) convertView.findViewById(R.id.homelistitem_btn_more);
			holder.linear_img_one = (LinearLayout) convertView.findViewById(R.id.homelistitem_linear_img_one);
			holder.img_one = (ImageView) convertView.findViewById(R.id.homelistitem_img_one);
			holder.one_down_txt_name = (TextView) convertView.findViewById(R.id.homelistitem_one_down_txt_name);
			holder.one_down_txt_price = (TextView) convertView.findViewById(R.id.homelistitem_one_down_txt_price);
			holder.linear_img_two = (LinearLayout) convertView.findViewById(R.id.homelistitem_linear_img_two);
			holder.img_two = (ImageView) convertView.findViewById(R.id.homelistitem_img_two);
			holder.two_down_txt_name = (TextView) convertView.findViewById(R.id.homelistitem_two_down_txt_name);
			holder.two_down_txt_price = (TextView) convertView.findViewById(R.id.homelistitem_two_down_txt_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final HomeNewTopicsBean homeNewTopics = homeList.get(position);
		holder.txt_title.setText(getSpanString(homeNewTopics));
		
		// Listeners are set on every bind, not only when inflating, so a recycled row always opens
		// the topic it now shows.
		holder.btn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Sends the topic's id and title under "topicid" and "title" to
				// NineGridBrowseActivity.
				intent.putExtra("topicid", homeNewTopics.getId());
				intent.putExtra("title", homeNewTopics.getTitle());
				frameBase.startActivity(intent, "NineGridBrowseActivity", true);
			}
		});
		
		// Each topic must carry at least two products. Indices 0 and 1 fill the two tiles, any
		// extra products are ignored, and fewer than two throws IndexOutOfBoundsException.
		final HomeNewProductsBean productOne = (HomeNewProductsBean) homeNewTopics.getHomeNewProducts().get(0);
		holder.linear_img_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("productId", productOne.getProduct_id());
				frameBase.startActivity(intent, "ProductDetailActivity", true);
			}
		});
		
		DisplayMetrics metrics= BaseActivity.displayMetrics;
		// Tiles are 130 dp in pixels; at density 3.0 that is 390, passed as "390/q80/".
		int imageSize = (int) (130 * metrics.density);
		
		logicProcess.setImageView((BaseActivity)activity, holder.img_one,productOne.getImage_path(), productOne.getImage_name(),
				R.drawable.default_146x146, imageSize+"/q80/");		
		holder.one_down_txt_name.setText(productOne.getProduct_name());
		holder.one_down_txt_price.setText("￥"+productOne.getPrice());
		
		
		final HomeNewProductsBean productTwo = (HomeNewProductsBean) homeNewTopics.getHomeNewProducts().get(1);
		holder.linear_img_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("productId", productTwo.getProduct_id());
				frameBase.startActivity(intent, "ProductDetailActivity", true);
			}
		});
		
		
		logicProcess.setImageView((BaseActivity)activity, holder.img_two,productTwo.getImage_path(), productTwo.getImage_name(),
				R.drawable.default_146x146, imageSize+"/q80/");		
		holder.two_down_txt_name.setText(productTwo.getProduct_name());
		holder.two_down_txt_price.setText("￥"+productTwo.getPrice());
		
		return convertView;
	}
	
	/**
	 * Joins the title and subtitle, then applies 1.3x size, italic and red only to the subtitle
	 * range. For example, a title of length 4 and a subtitle of length 6 give a 10-character
	 * string styled from index 4 to 10. A null subtitle throws on length().
	 */
	private SpannableString getSpanString(HomeNewTopicsBean homeNewTopics){
		String newName = homeNewTopics.getTitle() + homeNewTopics.getSub_title();
		int nameIndex = newName.length();
		int subIndex = homeNewTopics.getSub_title().length();
		SpannableString mSpan = new SpannableString(newName);
		int currIndex = nameIndex-subIndex;
		mSpan.setSpan(new RelativeSizeSpan(1.3f), currIndex, nameIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSpan.setSpan(new StyleSpan(Typeface.ITALIC), currIndex, nameIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSpan.setSpan(new ForegroundColorSpan(Color.RED), currIndex, nameIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return mSpan;
	}
	
	/**
	 * Holds a row's cached child views and is stored in the row's tag.
	 */
	private class ViewHolder{
		TextView txt_title = null;
		TextView btn_more = null;
		LinearLayout linear_img_one = null;
		ImageView img_one = null;
		TextView one_down_txt_name = null;
		TextView one_down_txt_price = null;
		LinearLayout linear_img_two = null;
		ImageView img_two= null;
		TextView two_down_txt_name = null;
		TextView two_down_txt_price = null;
	}
}
