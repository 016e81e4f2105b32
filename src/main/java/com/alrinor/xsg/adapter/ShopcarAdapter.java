/*
 * Binds shopping-cart rows showing the name, color, size, quantity, unit price, a subtotal of
 * quantity times price, a thumbnail, an optional arrow, a divider line and a promotion marker. Two
 * flags fixed at construction decide whether rows get the arrow with a selector background and
 * whether the final row keeps its divider. Row counts and items come straight from the list passed
 * in. Views are inflated through the Activity's layout inflater, so the Context must be an
 * Activity, and it must be a BaseActivity for the image call.
 */
package com.alrinor.xsg.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.ShopcarLocalBean;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;
import java.util.Locale;

public class ShopcarAdapter extends ArrayAdapter<ShopcarLocalBean> {

    private ArrayList<ShopcarLocalBean> shoppingItemList;
    private Activity context;
    private yLogicProcess logicProcess;
    private boolean isShowArrow ;
    private boolean isShowLastLine ;

    public ShopcarAdapter(Context context, ArrayList<ShopcarLocalBean> shoppingItemList,boolean isShowArrow,boolean isShowLastLine) {
        super(context, R.layout.shopcar_list_item, shoppingItemList);
        // This cast throws ClassCastException for a Context that is not an Activity.
        this.context = (Activity) context;
        this.shoppingItemList = shoppingItemList;
        this.isShowArrow = isShowArrow;
        this.isShowLastLine = isShowLastLine;
        logicProcess = yLogicProcess.getInstanceofLogic();
    }

    @Override
    public int getCount() {
        return shoppingItemList.size();
    }

    @Override
    public ShopcarLocalBean getItem(int position) {
        // Returns the bean from the same list getView reads, so valid positions match getCount.
        return shoppingItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder ;
            if(convertView ==null){
            	viewHolder = new ViewHolder();
            	convertView = context.getLayoutInflater().inflate(R.layout.shopcar_list_item,parent,false);
            	// The tag is set before the lookups. Because it is the same holder object, the
            	// fields filled below are still reached by later getTag calls.
            	convertView.setTag(viewHolder);
	            viewHolder.imgRankProductIcon = (ImageView) convertView.findViewById(R.id.imgRankProductIcon);
		        viewHolder.txtGoodsName = (TextView) convertView.findViewById(R.id.txtGoodsName);
		        viewHolder.txtColor = (TextView) convertView.findViewById(R.id.txtColor);
		        viewHolder.txtNum = (TextView) convertView.findViewById(R.id.txtNum);
		        viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
		        viewHolder.txtPriceTotal = (TextView) convertView.findViewById(R.id.txtPriceTotal);
		        viewHolder.txtSize = (TextView) convertView.findViewById(R.id.txtSize);
		        viewHolder.item_arrow = (ImageView) convertView.findViewById(R.id.item_arrow);
		        viewHolder.itemContent = (LinearLayout) convertView.findViewById(R.id.itemContent);
		        viewHolder.line = (LinearLayout) convertView.findViewById(R.id.line1);
		        viewHolder.promotionLayout = (RelativeLayout) convertView.findViewById(R.id.promotionLayout);
            }else{
	        	viewHolder= (ViewHolder) convertView.getTag();
	        }
            // Both branches set the background and the arrow, since a recycled row may arrive in
            // either state.
            if(isShowArrow){ 
            	viewHolder.itemContent.setBackgroundResource(R.anim.list_selector);
                viewHolder.item_arrow.setVisibility(View.VISIBLE);
            }else{ 
            	viewHolder.item_arrow.setVisibility(View.GONE);
                // Resource 0 removes the background, undoing the selector a recycled row may
                // carry.
                viewHolder.itemContent.setBackgroundResource(0);
            }
            
            ShopcarLocalBean shoppingItemBean = shoppingItemList.get(position);

            viewHolder.imgRankProductIcon.setImageResource(R.drawable.icon);
            viewHolder.txtGoodsName.setText(shoppingItemBean.productName);
            viewHolder.txtColor.setText("颜色:" + shoppingItemBean.colorName);
            viewHolder.txtNum.setText("数量:" + shoppingItemBean.buyCount + "件");
            viewHolder.txtPrice.setText("售价:￥" + shoppingItemBean.price);
            String productPriceStr = shoppingItemBean.price;
            // The quantity defaults to 1 when buyCount is null or empty, so buyCount "" with price
            // "20" gives "小计:￥20.00". A non-numeric buyCount makes parseInt throw
            // NumberFormatException.
            int productNumInt = 1;
            if (shoppingItemBean.buyCount != null && !"".equals(shoppingItemBean.buyCount)) {
                productNumInt = Integer.parseInt(shoppingItemBean.buyCount);
            }
            // The price stays 0 when missing, giving "小计:￥0.00". A non-numeric price makes
            // parseDouble throw NumberFormatException.
            double productPrice = 0;
            if (productPriceStr != null && !"".equals(productPriceStr)) {
                // The unit price keeps its fraction when multiplying. For example, price
                // "59.9" with buyCount "2" gives 59.9 × 2 = 119.8, shown as "小计:￥119.80".
                productPrice = Double.parseDouble(productPriceStr);
            }
            // Locale.US keeps a dot as the decimal separator on any device locale, and %.2f rounds
            // the subtotal to two places.
            viewHolder.txtPriceTotal.setText(String.format(Locale.US, "小计:￥%.2f", productNumInt * productPrice));
            viewHolder.txtSize.setText("尺码:" + shoppingItemBean.size);
            
            // For example, density 2.0 gives 140 pixels, passed as "140/q80/" with the 70x70
            // default drawable.
            int iDevicesWidth = (int)(BaseActivity.displayMetrics.density*70);
            logicProcess.setImageView((BaseActivity) context, viewHolder.imgRankProductIcon, shoppingItemBean.imagePath, shoppingItemBean.imageName,R.drawable.default_70x70,iDevicesWidth + "/q80/");
            // With three items and isShowLastLine false, only position 2 hides its divider. Every
            // other row shows it.
            if (position == shoppingItemList.size()-1 && isShowLastLine == false) {
            	viewHolder.line.setVisibility(View.GONE);
            } else {
            	viewHolder.line.setVisibility(View.VISIBLE);
            }
            
            // Only product_type "3" shows the promotion layout. Putting the constant first means a
            // null product_type simply hides it.
            if ("3".equals(shoppingItemBean.product_type)){
            	viewHolder.promotionLayout.setVisibility( View.VISIBLE);
            } else {
            	viewHolder.promotionLayout.setVisibility( View.GONE);
            }
        return  convertView;
    }

    class ViewHolder {
        ImageView imgRankProductIcon;
        TextView txtGoodsName;
        TextView txtColor;
        TextView txtNum;
        TextView txtPrice;
        TextView txtPriceTotal;
        TextView txtSize;
        ImageView item_arrow;
        LinearLayout itemContent;
        LinearLayout line;
        RelativeLayout promotionLayout;
    }
}
