/*
 * List adapter that shows the value string of each CategoryRankBean in a single text row, reusing
 * convertView when one is passed in.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.CategoryRankBean;

import java.util.ArrayList;

public class CategoryRankListAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<CategoryRankBean> categoryRankList;

    /**
     * This field and the TextView below are overwritten on every getView call. They only hold the
     * last bound row's bean and view.
     */
    private CategoryRankBean categoryBean;

    private TextView textCategoryItemName;

    public CategoryRankListAdapter(Context context, ArrayList<CategoryRankBean> categoryRankList) {
        this.context = context;
        this.categoryRankList = categoryRankList;
    }

    @Override
    public int getCount() {
        return categoryRankList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryRankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.category_rank_list_item, null);
        }
        // Looked up again on every bind, since no holder is stored on the row.
        textCategoryItemName = (TextView)convertView.findViewById(R.id.textCategoryItemName);
        categoryBean = categoryRankList.get(position);
        textCategoryItemName.setText(categoryBean.value);
        return convertView;
    }

}
