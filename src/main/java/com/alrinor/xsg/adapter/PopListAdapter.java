/*
 * Shows HomeAlrinorHotBean entries as rows of title and creation time. The list comes from the
 * constructor and replaces the empty list the field starts with. getCount follows that list, and
 * getView reuses rows through a ViewHolder kept in the view tag.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.HomeAlrinorHotBean;

import java.util.ArrayList;

public class PopListAdapter extends BaseAdapter
{
    private ArrayList<HomeAlrinorHotBean> pops=new ArrayList<HomeAlrinorHotBean>();
    private LayoutInflater inflater;
    private Context context=null;
    /**
     * Shared across getView calls and reset at the start of each one, so it only holds the current
     * row's holder during a call.
     */
    ViewHolder holder = null;
    public PopListAdapter(Context context,ArrayList<HomeAlrinorHotBean> pops)
     {
		  this.context = context;
		  this.pops=pops;
		  inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     
     }
	@Override
	public int getCount() {
	    return pops.size();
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
	    holder = null;
	    if(pops.size()!=0)
	    { 
	    // Child views are looked up once per inflated row and cached in the tag. Recycled rows
	    // read them back instead of calling findViewById.
	    if(convertView == null)
		{
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.pop_list_item,parent,false);
   	    holder.title = (TextView) convertView.findViewById(R.id.textTitle);
		holder.createTime =  (TextView) convertView.findViewById(R.id.textTime);
		convertView.setTag(holder);
		}
        else
        {
        holder = (ViewHolder)convertView.getTag();
        }
		    // Title and creation time are read fresh from the bean at this position for every
		    // call, so recycled rows never keep an earlier item's text.
		    String title =pops.get(position).title;
		holder.title.setText(title);
		
    holder.createTime.setText(pops.get(position).create_time);
	 }else
		 convertView=null;

	return convertView;

	}
	
	private class ViewHolder  
	{
        TextView title;
        TextView createTime;  
    }  
	

	
}
