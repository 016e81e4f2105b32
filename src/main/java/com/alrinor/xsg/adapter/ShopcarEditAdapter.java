/*
 * Shows shopping-cart items either for viewing or for editing. isEditState decides whether rows
 * show the delete control and the quantity editor, isShowArrow sets a selector background, and
 * isShowLastLine keeps or drops the divider under the last row. getView reuses rows through a
 * ViewHolder, rebinds every property on each call and computes a subtotal from price and count.
 * Gift items (product_type "3") override the edit-mode layout. The adapter never changes
 * quantities itself: the add and subtract buttons, the count field and the delete button pass
 * their bean and EditText through tags to the activity, which must be a BaseActivity implementing
 * the focus, touch and click listener interfaces.
 */
package com.alrinor.xsg.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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

/**
 * 编辑购物车Adapter
 */
public class ShopcarEditAdapter extends ArrayAdapter<ShopcarLocalBean> {

	private Activity context;
	private ArrayList<ShopcarLocalBean> shoppingItemList;

	// 是否显示右箭头
	private boolean isShowArrow;
	
	// 最后一行是否显示分割线
	private boolean isShowLastLine;

	// 当前是否处于编辑状态
	private boolean isEditState;
	
	private yLogicProcess logicProcess;

	public ShopcarEditAdapter(Context context,
			ArrayList<ShopcarLocalBean> shoppingItemList, boolean isShowArrow,
			boolean isShowLastLine, boolean isEditState) {
		super(context, R.layout.shopcar_list_edit_item, shoppingItemList);
		// The context must be an Activity or construction fails with ClassCastException, and
		// getView uses it for its layout inflater.
		this.context = (Activity) context;
		this.shoppingItemList = shoppingItemList;
		this.isShowArrow = isShowArrow;
		this.isShowLastLine = isShowLastLine;
		this.isEditState = isEditState;
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	public int getCount() {
		return shoppingItemList.size();
	}

	public ShopcarLocalBean getItem(int position) {
		return shoppingItemList.get(position);
	}

	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// 复用视图
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = this.context.getLayoutInflater().inflate(
					R.layout.shopcar_list_edit_item, parent, false);
			convertView.setTag(viewHolder);
			viewHolder.imgRankProductIcon = (ImageView) convertView
					.findViewById(R.id.imgRankProductIcon);
			viewHolder.txtGoodsName = (TextView) convertView
					.findViewById(R.id.txtGoodsName);
			viewHolder.editNum = (EditText) convertView
					.findViewById(R.id.editNum);
			viewHolder.txtNum = (TextView) convertView.findViewById(R.id.txtNum);
			viewHolder.txtPrice = (TextView) convertView
					.findViewById(R.id.txtPrice);
			viewHolder.txtPriceTotal = (TextView) convertView.findViewById(R.id.txtPriceTotal);
			viewHolder.txtSize = (TextView)convertView.findViewById(R.id.txtSize);
			// 内容
			viewHolder.itemContent = (LinearLayout) convertView
					.findViewById(R.id.itemContent);
			// 分割线
			viewHolder.line = (LinearLayout) convertView
					.findViewById(R.id.line1);
			// 购物车商品删除按钮
			viewHolder.btnDelShopcar = (ImageView) convertView
					.findViewById(R.id.btnDelShopcar);
			// 删除按钮布局
			viewHolder.btnDelShopcarLayout = (RelativeLayout) convertView
					.findViewById(R.id.btnDelShopcarLayout);
			// 商品属性布局
			viewHolder.linProperty = (LinearLayout)convertView.findViewById(R.id.linProperty);
			// 商品属性编辑布局
			viewHolder.linEditProperty = (LinearLayout)convertView.findViewById(R.id.linEditProperty);
			// 赠送品布局
			viewHolder.promotionLayout = (RelativeLayout)convertView.findViewById(R.id.promotionLayout);
			// 购物车增加按钮
			viewHolder.btnAddNum = (ImageView)convertView.findViewById(R.id.btnAddNum);
			// 购物车减少按钮
			viewHolder.btnSubNum = (ImageView)convertView.findViewById(R.id.btnSubNum);
			// 增值服务的标志
			viewHolder.imgBelongType = (ImageView)convertView.findViewById(R.id.imgBelongType);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 是否显示右箭头
		if (this.isShowArrow) {
			// isShowArrow only switches the row background; resource 0 clears it, so a reused row
			// drops the selector.
			viewHolder.itemContent.setBackgroundResource(R.anim.list_selector);
		} else {
			viewHolder.itemContent.setBackgroundResource(0);
		}

		// Listeners are reattached on every bind. Each one is the activity itself, which finds the
		// item through the tags set next.
		viewHolder.editNum.setOnFocusChangeListener((View.OnFocusChangeListener) context);  
		viewHolder.btnDelShopcar.setOnTouchListener((View.OnTouchListener) context);

		ShopcarLocalBean shoppingItemBean = shoppingItemList.get(position);

        //设置tag
        viewHolder.editNum.setTag(shoppingItemBean);
        viewHolder.btnDelShopcar.setTag(shoppingItemBean);
		
		// The app icon is set first so a reused row starts from it rather than the previous item's
		// picture.
		viewHolder.imgRankProductIcon.setImageResource(R.drawable.icon);
		viewHolder.txtGoodsName.setText(shoppingItemBean.productName);
		viewHolder.txtNum.setText(shoppingItemBean.buyCount + "件");
		viewHolder.txtPrice.setText("售价:￥" + shoppingItemBean.price);
		viewHolder.editNum.setText(shoppingItemBean.buyCount);
		// 增值服务的标志
		if(shoppingItemBean.belonged_type != null){
			if(shoppingItemBean.belonged_type.equals("0")){
				viewHolder.imgBelongType.setVisibility(View.GONE);
			}else if(shoppingItemBean.belonged_type.equals("1")){
				viewHolder.imgBelongType.setVisibility(View.VISIBLE);
				viewHolder.imgBelongType.setImageResource(R.drawable.list_v);
			}else if(shoppingItemBean.belonged_type.equals("2")){
				viewHolder.imgBelongType.setVisibility(View.VISIBLE);
				viewHolder.imgBelongType.setImageResource(R.drawable.list_xian);
			}else{
				viewHolder.imgBelongType.setVisibility(View.GONE);
			}
		}else{
			viewHolder.imgBelongType.setVisibility(View.GONE);
		}
		
		// With price "12.5" and an empty count, the count falls back to 1 and the row shows
		// "小计:￥12.50"; Locale.US keeps a dot as the decimal separator. A non-numeric count makes
		// Integer.parseInt throw, and a missing price leaves the subtotal at 0.
		String productPriceStr = shoppingItemBean.price;
		int productNumInt = 1;
		if(shoppingItemBean.buyCount != null && !"".equals(shoppingItemBean.buyCount)){
			productNumInt = Integer.parseInt(shoppingItemBean.buyCount);
		}
		double productPrice = 0;
		if(productPriceStr != null && !"".equals(productPriceStr)){
			// The fraction is kept: price "99.9" with a count of 2 shows "小计:￥199.80".
			productPrice = Double.parseDouble(productPriceStr);
		}
		
		// 当前处于编辑状态
		if(isEditState){
			// Edit mode shows the delete control and the property editor. The gift block below may
			// override these settings, so it has to stay after this one.
			viewHolder.btnDelShopcarLayout.setVisibility(View.VISIBLE);
			viewHolder.btnDelShopcar.setVisibility(View.VISIBLE);
			viewHolder.linProperty.setVisibility(View.GONE);
			viewHolder.linEditProperty.setVisibility(View.VISIBLE);
		}else{
			viewHolder.btnDelShopcarLayout.setVisibility(View.GONE);
			viewHolder.btnDelShopcar.setVisibility(View.GONE);
			viewHolder.linProperty.setVisibility(View.VISIBLE);
			viewHolder.linEditProperty.setVisibility(View.GONE);
		}
		
		// 当前为“赠品”状态时
		if("3".equals(shoppingItemBean.product_type)){
			// 显示“赠品”购物车布局
			viewHolder.promotionLayout.setVisibility(View.VISIBLE);
			// 隐藏商品的编辑框
			viewHolder.editNum.setVisibility(View.GONE);
			// 显示出商品的数量
			viewHolder.txtNum.setVisibility(View.VISIBLE);
			// Gifts always use the read-only property row with txtNum, even in edit mode.
			viewHolder.linProperty.setVisibility(View.VISIBLE);
			viewHolder.linEditProperty.setVisibility(View.GONE);
			// 赠品类型为2时不显示删除按钮
			if ("2".equals(shoppingItemBean.present_type)) {
				// Gifts of any other present_type keep the delete visibility set by the edit-state
				// block.
				viewHolder.btnDelShopcarLayout.setVisibility(View.GONE);
				viewHolder.btnDelShopcar.setVisibility(View.GONE);
			}
		}else{
			// 隐藏“赠品”购物车编辑布局
			viewHolder.promotionLayout.setVisibility(View.GONE);
			// Brings back the editor that a gift row may have hidden before this view was reused.
			viewHolder.editNum.setVisibility(View.VISIBLE);
		}

		// 计算合计金额
		viewHolder.txtPriceTotal.setText(String.format(Locale.US, "小计:￥%.2f", productNumInt * productPrice));
		// 尺码
		viewHolder.txtSize.setText("尺码:" + shoppingItemBean.size);
		/************点击事件处理设置***************/
		// 增加
		viewHolder.btnAddNum.setOnClickListener((View.OnClickListener) context);
		// Add and subtract store the same EditText and bean under different tag key pairs, so the
		// activity's click handler must read the pair that matches the clicked button.
		viewHolder.btnAddNum.setTag(R.id.btnAdd, viewHolder.editNum);
		viewHolder.btnAddNum.setTag(R.id.btnRegister, shoppingItemBean);
		// 减少
		viewHolder.btnSubNum.setOnClickListener((View.OnClickListener) context);
		viewHolder.btnSubNum.setTag(R.id.btnSubNum,viewHolder.editNum);
		viewHolder.btnSubNum.setTag(R.id.btnLogin, shoppingItemBean);

		// 70dp in device pixels: at density 2.0 this is 140, sent as the suffix "140/q80/" with
		// the item's image path and name.
		int bmpSize = (int) (70 * BaseActivity.displayMetrics.density);
		logicProcess
				.setImageView(
						(BaseActivity) context,
						viewHolder.imgRankProductIcon,
						shoppingItemBean.imagePath,
						shoppingItemBean.imageName,
						R.drawable.default_70x70,
                        bmpSize + "/q80/");

		// 最后一行置灰分割线不显示
		if (position == shoppingItemList.size() - 1 && !this.isShowLastLine) {
			// 去除分割线
			viewHolder.line.setVisibility(View.GONE);
		} else {
			// 添加分割线
			viewHolder.line.setVisibility(View.VISIBLE);
		}
	
		return convertView;
	}

	// 暂时用于存储视图
	class ViewHolder {
		ImageView imgRankProductIcon;
		TextView txtGoodsName;
		TextView txtNum;
		TextView txtPrice;
		TextView txtPriceTotal;
		LinearLayout itemContent;
		LinearLayout line;
		TextView txtSize;
		EditText editNum;
		ImageView btnDelShopcar;
		RelativeLayout btnDelShopcarLayout;
		LinearLayout linProperty;
		LinearLayout linEditProperty;
		RelativeLayout promotionLayout;
		ImageView btnAddNum;
		ImageView btnSubNum;
		ImageView imgBelongType;	// 标示是否有增值服务
	}
}
