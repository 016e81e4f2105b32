/*
 * Turns each search result in the given list into a grid cell showing an image, sale price, market
 * price, a type label and an ownership badge. getView inflates a cell only when no recycled view
 * is passed in. It keeps that cell's child views in a HodlerView stored as the view's tag, then
 * fills every field from the bean at that position. Product images are loaded through the shared
 * yLogicProcess instance, so the Context given must be a BaseActivity.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.SearchResultItemBean;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

public class SearchResultAdapter  extends BaseAdapter {

    private ArrayList<SearchResultItemBean> searchResultList;
    private Context mContext;
    private yLogicProcess logicProcess;
    private LayoutInflater mInflater;

    /**
     * The adapter reads the caller's list directly, so the row count and row contents follow
     * whatever that list holds when the view asks for them.
     */
    public SearchResultAdapter(ArrayList<SearchResultItemBean> searchResultList, Context mContext) {
        this.searchResultList = searchResultList;
        this.mContext = mContext;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        logicProcess = yLogicProcess.getInstanceofLogic();
    }

    
    @Override
    public int getCount() {
        return searchResultList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the bean stored at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView hodler = null;
        
        // Child views are looked up once per inflated cell. A recycled cell brings its holder back
        // through the tag, so every field below must be set on each call or it would keep the
        // previous row's values.
        if(convertView == null){
            convertView=mInflater.inflate(R.layout.nine_grid_browse_item, parent,false);
            hodler = new HodlerView();
            hodler.imgProductImageView = (ImageView) convertView.findViewById(R.id.imgProduct);
            hodler.textIsNew = (TextView) convertView.findViewById(R.id.textIsNew);
            hodler.textAlrinorPrice = (TextView) convertView.findViewById(R.id.textAlrinorPrice);
            hodler.textShopPrice = (TextView) convertView.findViewById(R.id.textShopPrice);
            hodler.imgBelongType = (ImageView) convertView.findViewById(R.id.imgBelongType);
            convertView.setTag(hodler);
        }else{
            hodler=(HodlerView)convertView.getTag();
        }
        
        // The price is appended exactly as stored, with no formatting; price "59" shows as
        // "售价:￥59".
        String alrinorPriceStr = "售价:￥" + searchResultList.get(position).price;

        hodler.imgProductImageView.setImageResource(R.drawable.icon);
        hodler.textAlrinorPrice.setText(alrinorPriceStr);
        // The paint belongs to a TextView that may be recycled, so its bold and anti-alias
        // settings are set again on each bind.
        TextPaint tp = hodler.textShopPrice.getPaint();
        tp.setFakeBoldText(false);
        tp.setAntiAlias(true);
        hodler.textShopPrice.setText(searchResultList.get(position).sMarketPrice);
        if(searchResultList.get(position).is_new_product.equals("true")){
            hodler.textIsNew.setVisibility(View.GONE);
        }else{
            hodler.textIsNew.setVisibility(View.VISIBLE);
        }
        // This check sets the final state of textIsNew: it is shown with the item's type text when
        // is_bargain or is_new_product is "true", and hidden otherwise. Both fields must be
        // non-null for equals to be called.
        if(searchResultList.get(position).is_bargain.equals("true")||searchResultList.get(position).is_new_product.equals("true")){
            hodler.textIsNew.setVisibility(View.VISIBLE);
            hodler.textIsNew.setText(searchResultList.get(position).type);
        }else{
            hodler.textIsNew.setVisibility(View.GONE);
        }
        // The requested image size is 116 dp converted to pixels and truncated. At density 1.5
        // this is 174, sent as "174/q80/" together with the 116x116 default drawable.
        int iDevicesWidth = (int)(BaseActivity.displayMetrics.density*116);
        // Casting mContext throws ClassCastException unless the adapter was built with a
        // BaseActivity.
        logicProcess.setImageView((BaseActivity)mContext,hodler.imgProductImageView, searchResultList.get(position).image_path, searchResultList.get(position).image_name,R.drawable.default_116x116,iDevicesWidth + "/q80/");
        // belonged_type "1" and "2" pick a badge image; "0" or any other value hides the badge.
        // The field must be non-null.
        if(searchResultList.get(position).belonged_type.equals("0")){
            hodler.imgBelongType.setVisibility(View.GONE);
        }else if(searchResultList.get(position).belonged_type.equals("1")){
            hodler.imgBelongType.setVisibility(View.VISIBLE);
            hodler.imgBelongType.setImageResource(R.drawable.list_v);
        }else if(searchResultList.get(position).belonged_type.equals("2")){
            hodler.imgBelongType.setVisibility(View.VISIBLE);
            hodler.imgBelongType.setImageResource(R.drawable.list_xian);
        }else{
            hodler.imgBelongType.setVisibility(View.GONE);
        }
        
        convertView.setTag(hodler);

        return convertView;
    }

    class HodlerView{
        public TextView textIsNew;
        public TextView textShopPrice;
        public TextView textAlrinorPrice ;
        public TextView textShopHead ;
        public ImageView imgBelongType;
        public ImageView imgProductImageView;
    }

}
