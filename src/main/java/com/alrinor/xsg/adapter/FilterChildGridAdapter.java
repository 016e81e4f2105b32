/*
 * Supplies one text cell per entry to a grid, reading either a category list (flag 0, showing
 * categoryName) or an attribute-item list (flag 1, showing itemName). FilterListAdapter creates
 * one for each child grid and looks clicked entries up by position in its own lists, since getItem
 * here returns null.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.AttrsItemBean;
import com.alrinor.xsg.bean.FilterCateBean;

import java.util.ArrayList;

public class FilterChildGridAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<FilterCateBean> cates=new ArrayList<FilterCateBean>();
	private ArrayList<AttrsItemBean> attrItems=new ArrayList<AttrsItemBean>();
	private Context context;
	private int flag;
	
	/**
	 * The raw list is stored in the field chosen by flag; the other list stays empty.
	 */
	public FilterChildGridAdapter(Context context, ArrayList list,int flag) {
		this.context=context;
		this.flag=flag;
		if (flag==0) {
			cates=list;
		}else {
			attrItems=list;
		}
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return flag==0?cates.size():attrItems.size();
	}

	@Override
	public Object getItem(int position) {
	
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call; convertView is not reused.
		TextView tv=(TextView) inflater.inflate(R.layout.filter_child_grid_item, parent, false);
		if (1==flag) {
			tv.setText(attrItems.get(position).itemName);
		}else {
			tv.setText(cates.get(position).categoryName);
		}
		return tv;
	}
	

}
