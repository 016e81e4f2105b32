/*
 * Adapter that shows each string of the check-in history list in its own row, tinting odd
 * positions with a light background.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.xsg.R;

import java.util.List;

/**
 * 积分签到历史
 * 
 */
public class CheckinHistoryAdapter extends BaseAdapter {
    
    private Context context;

    /**服务器返回结果*/
    private List<String> refinedList;

    /**LayoutInflater*/
    private LayoutInflater layoutInfalter;

    public CheckinHistoryAdapter(Context context, List<String> refinedList) {
        this.context = context;
        this.refinedList = refinedList;
        this.layoutInfalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return refinedList.size();
    }

    @Override
    public Object getItem(int position) {
        return refinedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never used. No tint from an
        // earlier row can carry over, so even rows need no reset.
        View view = layoutInfalter.inflate(R.layout.checkin_history_item, parent,false);
        TextView textCheckin = (TextView) view.findViewById(R.id.textCheckin);
        // Only odd positions (1, 3, 5 and so on) get the 0xffE5EDEB tint. Position 0 and other
        // even rows keep the layout's own background.
        if(position % 2 != 0){
            textCheckin.setBackgroundColor(0xffE5EDEB);
        }
        String s = refinedList.get(position);
        textCheckin.setText(s);
        return view;
    }
}
