/*
 * Shows new-arrival products as image tiles with a whole-number price, hiding the name text. Every
 * getView call inflates a fresh item and ignores convertView, so no view state carries over
 * between positions. The context must be an Activity that is also a BaseActivity, since it is cast
 * to both.
 */
package com.alrinor.xsg.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.HomeNewGoodsBean;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

public class HomeNewGoodsAdapter extends BaseAdapter {  

    private Activity context;  
    private ArrayList<HomeNewGoodsBean> homeNewGoodsList;  

    private yLogicProcess logicProcess;
    
    public HomeNewGoodsAdapter(Context context, ArrayList<HomeNewGoodsBean> homeNewGoodsList) {  
    	
       this.context = (Activity) context;  
       this.homeNewGoodsList = homeNewGoodsList;
       logicProcess = yLogicProcess.getInstanceofLogic();
    }

	@Override
	public int getCount() {
		return homeNewGoodsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout item = (LinearLayout) context.getLayoutInflater().inflate(R.layout.home_newgoods_item, parent,false);  
		ImageView imgNewGoods = (ImageView)item.findViewById(R.id.imgNewGoods);
		imgNewGoods.setScaleType(ImageView.ScaleType.FIT_CENTER);
		TextView textNewGoodsName = (TextView)item.findViewById(R.id.textNewGoodsName);
		TextView textNewGoodsPrice = (TextView)item.findViewById(R.id.textNewGoodsPriceTEMP);
		
		textNewGoodsName.setVisibility(View.GONE);
		
		DisplayMetrics metrics= BaseActivity.displayMetrics;
		// The thumbnail is 70 dp in pixels, for example 105 at density 1.5, passed as "105/q80/".
		int imageSize = (int) (70 * metrics.density);
		
		logicProcess.setImageView((BaseActivity)context, imgNewGoods, 
				homeNewGoodsList.get(position).image_path, 
				homeNewGoodsList.get(position).image_name, R.drawable.default_70x70, imageSize+"/q80/");
		// A null or empty price leaves only the currency sign. Otherwise the string is parsed as a
		// float and truncated toward zero, so "12.90" shows as "￥12". A non-numeric price throws
		// NumberFormatException.
		String nPrice = "";
		if(homeNewGoodsList.get(position).price != null && 
				homeNewGoodsList.get(position).price.length() > 0){
			float fPrice = Float.parseFloat(homeNewGoodsList.get(position).price);
			nPrice = ((int)fPrice)+"";
		}
		textNewGoodsPrice.setText("￥" + nPrice);
		return item;  
	}  
}
