/*
 * Drives an expandable filter panel for a product list. Groups 0 and 2 are plain headers. Group 1
 * holds the category breadcrumb and a grid of subcategories. Each group from 3 on shows one
 * attribute from filterBean.cateAttrs with a grid of its values. Picks and removals are written
 * into the caller's filterquery buffer as comma-terminated key:value pairs and then reported
 * through OnAttrsItemClickListener, which must be set before any click; clicks here also read and
 * change the static ProductListActivity.catesAbove breadcrumb list.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.activity.ProductListActivity;
import com.alrinor.xsg.bean.AttrsItemBean;
import com.alrinor.xsg.bean.CateAbove;
import com.alrinor.xsg.bean.CategoryAttrsBean;
import com.alrinor.xsg.bean.FilterBean;
import com.alrinor.xsg.bean.FilterCateBean;
import com.alrinor.xsg.frame.yLog;

import java.util.ArrayList;

public class FilterListAdapter extends BaseExpandableListAdapter {

	/**
	 * After construction this is the same list object as filterBean.cateAttrs, and group n from 3
	 * on maps to index n - 3.
	 */
	private ArrayList<CategoryAttrsBean> cateAttrs = new ArrayList<CategoryAttrsBean>();
	private LayoutInflater inflater;
	private FilterBean filterBean;
	private BaseActivity context;
	private String keyword;// 查询词
	private OnAttrsItemClickListener onAttrsItemClickListener;
	/**
	 * The caller's own buffer, edited in place, so the caller sees every change made here.
	 */
	private StringBuffer filterquery;
	/**
	 * Split at construction and again before each attribute pick. For example,
	 * "color:red,size:L," gives ["color:red", "size:L"] because split drops the trailing empty
	 * string.
	 */
	private String[] filterquerys;

	public FilterListAdapter(BaseActivity context, FilterBean filterBean,
			String keyword, StringBuffer filterquery) {
		this.filterBean = filterBean;
		this.context = context;
		this.keyword = keyword;
		this.filterquery = filterquery;
		this.cateAttrs = filterBean.cateAttrs;
		this.filterquerys = filterquery.toString().split(",");
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// /////child 儿子/////
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child: an empty view for the headers, or a title plus grid.
		return 1;
	}

	// //group 爹、///
	@Override
	public Object getGroup(int groupPosition) {
		return 0;
	}

	@Override
	public int getGroupCount() {
		// Three fixed groups come before the attribute groups, so two attributes give five groups.
		return filterBean.cateAttrs.size() + 3;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		View view = null;
		// The two header groups have no child content, so an empty view is returned for them.
		if (groupPosition == 0 || groupPosition == 2) {
			return new View(context);
		}
		view = inflater.inflate(R.layout.filter_child, parent, false);
		TextView textChildTitle = (TextView) view
				.findViewById(R.id.textChildTitle);
		GridView gridChild = (GridView) view.findViewById(R.id.gridChild);

		if (1 == groupPosition) {
			final LinearLayout linChildTitle = (LinearLayout) view
					.findViewById(R.id.linChildTitle);
			final int tempLength = ProductListActivity.catesAbove.size();
			// One text per breadcrumb entry; the last marks the current category and gets no click
			// handler, while the others get " >> " and a handler.
			for (int i = 0; i < tempLength; i++) {
				final int tempPosition = i;
				final CateAbove cateAbove = ProductListActivity.catesAbove
						.get(i);
				TextView tv = new TextView(context);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				if (i == tempLength - 1) {
					tv.setText(cateAbove.categoryName);
					tv.setTextColor(0xff590000);
				} else {
					tv.setText(cateAbove.categoryName + " >> ");
					tv.setTextColor(0xff333333);
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Breadcrumb clicks pass an empty string instead of filterquery.
							onAttrsItemClickListener.onAttrsItemClick(
									cateAbove.id, "");
							// Trims the breadcrumb to the clicked entry. Size 4 with entry 1
							// clicked removes index 2 twice, leaving two entries. The size is
							// read at click time.
							for (int j = ProductListActivity.catesAbove.size(); j > tempPosition + 1; j--) {
								ProductListActivity.catesAbove
										.remove(tempPosition + 1);
							}
						}
					});
				}
				linChildTitle.addView(tv);
			}

			gridChild.setAdapter(new FilterChildGridAdapter(context,
					filterBean.cates, 0));
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridChild
					.getLayoutParams();
			// The height allows three cells per row at 35 scaled by density per row; 7 categories
			// give 7/3+1 = 3 rows, or 210 pixels at density 2.0.
			params.height = (int) ((filterBean.cates.size() / 3 + 1) * 35 * BaseActivity.displayMetrics.density);
			gridChild.setLayoutParams(params);

			gridChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					FilterCateBean cate = filterBean.cates.get(position);
					// The listener receives the subcategory id and the current query before the
					// subcategory is pushed onto the breadcrumb.
					onAttrsItemClickListener.onAttrsItemClick(
							cate.categoryId, filterquery.toString());
					CateAbove cateAbove = new CateAbove();
					cateAbove.categoryName = cate.categoryName;
					cateAbove.id = cate.categoryId;
					ProductListActivity.catesAbove.add(cateAbove);
				}
			});

		} else {
			// Attribute groups start at position 3, so the offset maps this group to its cateAttrs
			// entry.
			final CategoryAttrsBean cateAttr = cateAttrs
					.get(groupPosition - 3);
			textChildTitle.setText("全部");
			gridChild.setAdapter(new FilterChildGridAdapter(context,
					filterBean.cateAttrs.get(groupPosition - 3).attrs, 1));
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridChild
					.getLayoutParams();
			params.height = (int) ((filterBean.cateAttrs.get(groupPosition - 3)
					.attrs.size() / 3 + 1) * 35 * BaseActivity.displayMetrics.density);
			gridChild.setLayoutParams(params);

			gridChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					AttrsItemBean attrItem = cateAttr.attrs.get(position);
					// The buffer is updated first, so the listener sees a query that includes this
					// pick.
					createStringBuffer(attrItem);
					onAttrsItemClickListener.onAttrsItemClick(
							cateAttr.categoryId, FilterListAdapter.this.filterquery.toString());
				}
			});

			// Tapping the title clears this attribute's selection: its key:value pair is removed
			// from the query, the listener is told, and rightItem is reset.
			textChildTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cateAttr.rightItem != null) {
						String tempForDelete = cateAttr.rightItem.itemKey
								+ ":" + cateAttr.rightItem.itemValue;
						yLog.d("filterdebug", "tempForDelete:" + tempForDelete
								+ "    whole:" + filterquery.toString());
						yLog.d("filterdebug", "if has :"
								+ filterquery.toString().contains(
										tempForDelete));
						if (filterquery.toString().contains(tempForDelete)) {
							final String s = filterquery.toString();
							if (FilterListAdapter.this.filterquery.toString()
									.contains(tempForDelete + ",")) {
								tempForDelete = tempForDelete + ",";
							}
							// Commas are added at both ends so that only a whole pair matches, and
							// substring(1) then drops the leading comma; "a:1,b:2," without b:2
							// becomes ",a:1,b:2," then ",a:1," then "a:1,".
							final String tempResult = ("," + s + (s.endsWith(",") ? "" : ",")).replace(
									"," + cateAttr.rightItem.itemKey + ":" + cateAttr.rightItem.itemValue + ",", ",").substring(1);
							filterquery.delete(0, filterquery.length());
							filterquery.append(tempResult);
							onAttrsItemClickListener.onAttrsItemClick(
									cateAttr.categoryId, filterquery.toString());
							cateAttr.rightItem = null;
						}
					}
				}
			});
		}
				 
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		View view = null;
		if (groupPosition == 0 || groupPosition == 2) {
			view = inflater.inflate(R.layout.filter_title_small, parent, false);
			TextView tv = (TextView) view.findViewById(R.id.textName);
			if (groupPosition == 0) {
				tv.setText("分类");
			} else {
				tv.setText("属性");
			}

			// The attribute header is hidden when there are no attribute groups below it.
			if ((cateAttrs == null || cateAttrs.size() == 0)
					&& groupPosition == 2) {
				view.setVisibility(View.GONE);
			}

		} else if (groupPosition == 1) {
			view = inflater.inflate(R.layout.filter_group, parent, false);

			TextView textName = (TextView) view.findViewById(R.id.textName);
			TextView textAttrNum = (TextView) view
					.findViewById(R.id.textAttrNum);
			TextView textAll = (TextView) view.findViewById(R.id.textAll);
			TextView line = (TextView) view.findViewById(R.id.line);
			line.setVisibility(View.GONE);

			ImageView imageArrow = (ImageView) view
					.findViewById(R.id.imageArrow);

			textName.setText(keyword);
			String tempNum = filterBean.cates.size() + "子分类";
			// With no subcategories, the count and the 全部 label are left blank.
			if (filterBean.cates.size() > 0) {
				textAttrNum.setText(tempNum);
				textAll.setText("全部");
			} else {
				textAttrNum.setText("");
				textAll.setText("");
			}

			if (isExpanded) {
				imageArrow.setImageResource(R.drawable.category_group_arrow_up);
			} else {
				imageArrow
						.setImageResource(R.drawable.category_group_arrow_down);
			}
		} else {
			view = inflater.inflate(R.layout.filter_group, parent, false);

			TextView textName = (TextView) view.findViewById(R.id.textName);
			TextView textAttrNum = (TextView) view
					.findViewById(R.id.textAttrNum);
			TextView textAll = (TextView) view.findViewById(R.id.textAll);

			TextView line = (TextView) view.findViewById(R.id.line);
			if (isExpanded) {
				line.setVisibility(View.GONE);
			} else {
				line.setVisibility(View.VISIBLE);
			}

			ImageView imageArrow = (ImageView) view
					.findViewById(R.id.imageArrow);
			CategoryAttrsBean cateAttr = cateAttrs.get(groupPosition - 3);

			// Finds the first query entry whose text contains this attribute's key, then marks as
			// rightItem the value equal to the text after the colon, so entries must have the form
			// key:value. It reads the array from the last split, not the live buffer.
			int tempLength = filterquerys.length;
			for (int i = 0; i < tempLength; i++) {
				if (filterquerys[i].contains(cateAttr.attrKey)) {
					int tempItemLength = cateAttr.attrs.size();
					for (int j = 0; j < tempItemLength; j++) {
						AttrsItemBean attrItem = cateAttr.attrs.get(j);
						if (filterquerys[i].split(":")[1]
								.equals(attrItem.itemValue)) {
							cateAttr.rightItem = attrItem;
						}
					}
					break;
				}
			}

			// A selected value is shown by name in the highlight color; otherwise the 全部 label is
			// shown.
			if (cateAttr.rightItem != null) {
				textAll.setText(cateAttr.rightItem.itemName);
				textAll.setTextColor(0xffd61229);
			} else {
				textAll.setText("全部");
				textAll.setTextColor(0xff666666);
			}

			textName.setText(filterBean.cateAttrs.get(groupPosition - 3).attrName);

			textAttrNum.setText(filterBean.cateAttrs.get(groupPosition - 3).attrs
					.size()
					+ "种"
					+ filterBean.cateAttrs.get(groupPosition - 3).attrName);

			if (isExpanded) {
				imageArrow.setImageResource(R.drawable.category_group_arrow_up);
			} else {
				imageArrow
						.setImageResource(R.drawable.category_group_arrow_down);
			}
		}
		return view;
	}

	/**
	 * Every call from this adapter passes a category id as itemKey, and either the query or an
	 * empty string as itemValue.
	 */
	public interface OnAttrsItemClickListener {
		public void onAttrsItemClick(String itemKey, String itemValue);
	}

	public void setOnAttrsItemClickListener(
			OnAttrsItemClickListener onAttrsItemClickListener) {
		this.onAttrsItemClickListener = onAttrsItemClickListener;
	}
	
	/***
	 * 生成filterquery
	 * @param attrItem
	 */
	private void createStringBuffer(AttrsItemBean attrItem) {
		// Re-splits the live buffer, then either rebuilds it from the array with this attribute's
		// pair replaced in place, or appends the new pair. For example, "color:red,size:L," with
		// color:blue picked becomes "color:blue,size:L,", while a new key such as brand:x is added
		// at the end.
		filterquerys = filterquery.toString().split(",");
		if (isSelected(attrItem)) {
			yLog.d("d", "ffff in");
			filterquery.delete(0, filterquery.length());
			yLog.d("d", "-----------------:" + filterquery.toString());
			final int tempLength = filterquerys.length;
			for (int i = 0; i < tempLength; i++) {
				filterquery.append(filterquerys[i] + ",");
				yLog.d("d", "-----------------:" + i + "   :"
						+ filterquerys[i].toString());
			}
		} else {
			yLog.d("d", "ffff   not in ");
			filterquery.append(attrItem.itemKey + ":" + attrItem.itemValue + ",");
		}
	}

	/**
	 * 判断是否已经存在
	 * 
	 * @param attrItem
	 * @return
	 */
	private boolean isSelected(AttrsItemBean attrItem) {
		// Returns true on the first entry that contains the key, and also overwrites that entry
		// with the new pair, which createStringBuffer relies on when it rebuilds the buffer.
		final int tempLength = filterquerys.length;
		for (int i = 0; i < tempLength; i++) {
			if (filterquerys[i].contains(attrItem.itemKey)) {// 包含有相同的属性名
				filterquerys[i] = attrItem.itemKey + ":" + attrItem.itemValue;
				return true;
			}
		}
		return false;
	}

}
