/*
 * Backs an expandable list of promotions, in which each PromotionBean is a group and the
 * ProductDetailBean entries in its childList are the children. Group rows show the promotion name
 * with an up or down arrow that matches the expanded state. Child rows show a product's name, its
 * sizes joined by getProductSize, and a density-scaled thumbnail loaded through the shared
 * yLogicProcess instance. Each child's add-to-cart image carries a PromotionInfoBean tag, and its
 * touches go to the hosting context acting as the touch listener.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.ProductDetailBean;
import com.alrinor.xsg.bean.PromotionBean;
import com.alrinor.xsg.bean.PromotionInfoBean;
import com.alrinor.xsg.bean.SizeBean;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

/**
 * 优惠信息ExpandableListView的adapter
 * 
 * 
 */
public class PromotionAdapter extends BaseExpandableListAdapter {
	private ArrayList<PromotionBean> promotionList;
	private Context context;
	private LayoutInflater mInflater;
	private yLogicProcess logicProcess;

	public PromotionAdapter(Context context,
			ArrayList<PromotionBean> promotionList) {
		this.promotionList = promotionList;
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	public Object getChild(int groupPosition, int childPosition) {
		// Positions index first into promotionList and then into that group's childList; an
		// out-of-range value throws from the list.
		return promotionList.get(groupPosition).childList.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only the index within their group, so children in different groups share
		// ids.
		return childPosition;
	}

	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHoldView childHoldView = null;
		// 每次都重新创建子视图
		if (true) {
			childHoldView = new ChildHoldView();
			convertView = mInflater.inflate(
					R.layout.promotion__detail_list_item, parent, false);
			childHoldView.relComment = (RelativeLayout) convertView
					.findViewById(R.id.relComment);
			childHoldView.imageIcon = (ImageView) convertView
					.findViewById(R.id.imageIcon);
			childHoldView.textName = (TextView) convertView
					.findViewById(R.id.textName);
			childHoldView.textSize = (TextView) convertView
					.findViewById(R.id.textSize);
			childHoldView.btnAddShopcar = (ImageView) convertView
					.findViewById(R.id.btnAddShopcar);
			convertView.setTag(childHoldView);
		} else {
			childHoldView = (ChildHoldView) convertView.getTag();
		}
		// The context is cast to View.OnTouchListener, so the host must implement it or this
		// throws ClassCastException on the first child row.
		childHoldView.btnAddShopcar
				.setOnTouchListener((View.OnTouchListener) context);
		ProductDetailBean pdb = promotionList.get(groupPosition).childList
				.get(childPosition);
		// A new PromotionInfoBean is built on every bind and set as the button's tag. It bundles
		// the product with its promotion, id and index, so the touch handler can tell which child
		// was pressed without knowing positions.
		PromotionInfoBean promotionInfoBean = new PromotionInfoBean();
		promotionInfoBean.productDetailBean = pdb;
		promotionInfoBean.promotionBean = promotionList.get(groupPosition);
		promotionInfoBean.promotionId = promotionList.get(groupPosition).id;
		promotionInfoBean.promotionIndex = promotionList.get(groupPosition).index;
		childHoldView.btnAddShopcar.setTag(promotionInfoBean);
		childHoldView.textName.setText(pdb.productName);
		childHoldView.textSize.setText("尺码："
				+ getProductSize(promotionInfoBean.productDetailBean.sizeList));
		// At density 1.5 this requests 105 pixels, passed on as "105/q80/" with the 70x70
		// placeholder.
		int size = (int) (70 * BaseActivity.displayMetrics.density);
		logicProcess.setImageView((BaseActivity) context,
				childHoldView.imageIcon, pdb.imagePath, pdb.imageName,
				R.drawable.default_70x70, size + "/q80/");
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return promotionList.get(groupPosition).childList.size();
	}

	public Object getGroup(int groupPosition) {
		return promotionList.get(groupPosition);
	}

	public int getGroupCount() {
		return promotionList.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		FatherHoldView fatherHoldView = null;
		// 每次都重新创建组视图
		if (true) {
			fatherHoldView = new FatherHoldView();
			convertView = mInflater.inflate(R.layout.promotion_list_item,
					parent, false);
			fatherHoldView.imageArrow = (ImageView) convertView
					.findViewById(R.id.imageArrow);
			fatherHoldView.txtPromotionTitle = (TextView) convertView
					.findViewById(R.id.txtPromotionTitle);
			convertView.setTag(fatherHoldView);
		} else {
			fatherHoldView = (FatherHoldView) convertView.getTag();
		}
		PromotionBean pb = promotionList.get(groupPosition);
		fatherHoldView.txtPromotionTitle.setText(pb.name);
		// The arrow is set on every bind from isExpanded, so it follows collapse and expand
		// without any extra state.
		if (isExpanded) {
			fatherHoldView.imageArrow
					.setImageResource(R.drawable.category_group_arrow_up);
		} else {
			fatherHoldView.imageArrow
					.setImageResource(R.drawable.category_group_arrow_down);
		}
		return convertView;
	}

	/**
	 * Ids are plain positions, so they are reported as unstable.
	 */
	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Appends every size followed by two spaces, so ["S", "M"] gives "S  M  " with a trailing gap,
	 * and an empty list gives an empty string.
	 */
	private String getProductSize(ArrayList<SizeBean> sizeList) {
		StringBuffer size = new StringBuffer();
		SizeBean sizeBean = null;
		String sizeString = null;
		for (int i = 0, length = sizeList.size(); i < length; i++) {
			sizeBean = sizeList.get(i);
			sizeString = sizeBean.size;
			size.append(sizeString).append("  ");
		}
		return size.toString();
	}

	class FatherHoldView {
		ImageView imageArrow;
		TextView txtPromotionTitle;
	}

	class ChildHoldView {
		ImageView imageIcon;
		TextView textName, textSize;
		ImageView btnAddShopcar;
		RelativeLayout relComment;
	}
}
