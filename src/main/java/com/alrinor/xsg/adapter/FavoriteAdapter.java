/*
 * Binds a list of favorite items to rows of the favorite_item layout. getView reuses recycled rows
 * through a ViewHolder kept in the view's tag and fills in the name, price and time. It shows the
 * lower-price label when the saved price is above the current one. It then asks the shared
 * yLogicProcess instance to load the item's picture. The adapter reads the same list object given
 * to the constructor, so changes to that list appear once the list view redraws.
 */
package com.alrinor.xsg.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.FavoriteItemBean;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

public class FavoriteAdapter extends ArrayAdapter<FavoriteItemBean> {

    private ArrayList<FavoriteItemBean> favoriteItemList;
    private Activity context;
    private yLogicProcess logicProcess;

    public FavoriteAdapter(Context context, ArrayList<FavoriteItemBean> favoriteItemList) {
        super(context, R.layout.favorite_item, favoriteItemList);
        // The context must be an Activity for getLayoutInflater, and getView later casts it to
        // BaseActivity, so any other type fails with ClassCastException.
        this.context = (Activity)context;
        this.favoriteItemList = favoriteItemList;
        logicProcess = yLogicProcess.getInstanceofLogic();
    }

    @Override
    public int getCount() {
        return this.favoriteItemList.size();
    }

    @Override
    public FavoriteItemBean getItem(int position) {
        return this.favoriteItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // A row is inflated and its holder filled only when no recycled view is given; a recycled
        // row's tag already holds a holder with all five views.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.favorite_item, parent, false);

            convertView.setTag(viewHolder);

            viewHolder.imgProductIcon = (ImageView) convertView.findViewById(R.id.imgProductIcon);
            viewHolder.txtProductName = (TextView) convertView.findViewById(R.id.txtProductName);
            viewHolder.txtProductPrice = (TextView) convertView.findViewById(R.id.txtProductPrice);
            viewHolder.txtLowerPrice = (TextView) convertView.findViewById(R.id.txtLowerPrice);
            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        FavoriteItemBean item = favoriteItemList.get(position);

        //set Image
        viewHolder.imgProductIcon.setImageResource(R.drawable.icon);

        viewHolder.txtProductName.setText(item.name);
        viewHolder.txtProductPrice.setText("售价:￥"+item.price);

        //收藏价格大于现在的价格 显示降价
        item.isShowLowerInform = Double.parseDouble(item.thenPrice) > Double.parseDouble(item.price);
        // The flag set just above compares both string prices parsed as doubles, so a null or
        // non-numeric value throws; a saved "99" against a current "89.5" shows the label, equal
        // prices hide it, and the result is also stored on the bean.
        if (item.isShowLowerInform) {
            viewHolder.txtLowerPrice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtLowerPrice.setVisibility(View.GONE);
        }

        viewHolder.txtTime.setText("收藏时间："+item.createTime);

        //加载收藏图片
        int imageSize = (int) (70 * BaseActivity.displayMetrics.density);
        // The requested size is 70 scaled by screen density, so density 2.0 gives 140 and the size
        // string "140/q80/".
        logicProcess.setImageView(
                (BaseActivity) context,
                viewHolder.imgProductIcon,
                item.imagePath,
                item.imageName,
                R.drawable.default_70x70,
                imageSize + "/q80/",
                true
        );


        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView imgProductIcon;
        TextView txtProductName;
        TextView txtProductPrice;
        TextView txtLowerPrice;
        TextView txtTime;
    }


}
