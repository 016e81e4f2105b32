/*
 * Expandable list of top-level categories. Each group row shows a name, subtitle and icon, and its
 * single child is a grid of second-level categories laid out three per row. Group text comes from
 * oneList while the icon URL comes from categories at the same position, so the two lists must
 * line up index by index. The grid is built by hand from nested LinearLayouts and cached in
 * tempview, and onGroupCollapsed clears that cache so the next expansion builds it afresh. Tapping
 * a grid cell opens the product list for that second-level category through CategoryActivity.
 */
package com.alrinor.xsg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.activity.CategoryActivity;
import com.alrinor.xsg.bean.CategoryBean;
import com.alrinor.xsg.bean.OneClassInfoBean;
import com.alrinor.xsg.bean.TwoClassInfoBean;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

/**
 * 商品类型列表
 */
public class CategoryListAllAdapter extends BaseExpandableListAdapter {
    
    private final String TAG="CategoryListAllAdapter";
    
    private ArrayList<CategoryBean> categories = new ArrayList<CategoryBean>();
    
    /**
     * Drives the group count and group text. categories is indexed by the same group position for
     * icons.
     */
    private ArrayList<OneClassInfoBean> oneList;

    /**
     * Holds the second-level list of the grid built last. Cell click handlers read this field at
     * tap time, so they see whichever list was assigned most recently.
     */
    private ArrayList<TwoClassInfoBean> twoList;
    
    /**
     * Shared across calls and overwritten in each getGroupView. It only holds the holder of the
     * row currently being bound.
     */
    private ViewHolder viewHolder;

    private LayoutInflater layoutInflater;

    private BaseActivity context;

    private yLogicProcess logicProcess;
    
    
    public CategoryListAllAdapter(BaseActivity context, ArrayList<CategoryBean> categories,ArrayList<OneClassInfoBean> oneList) {
        // "layout_inflater" is the same key as Context.LAYOUT_INFLATER_SERVICE.
        layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        logicProcess = yLogicProcess.getInstanceofLogic();
        this.context = context;
        this.oneList = oneList;
        this.categories = categories;
    }

    @Override
    public int getGroupCount() {
        return oneList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, the whole grid, however many second-level entries it
        // has.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return oneList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return oneList.get(groupPosition).twos.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled group rows reuse the holder from their tag, and a new row looks up its five
        // views once.
        viewHolder = null;
        // 当前分组的状态
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.category_list_all_group, parent, false);
            viewHolder.textName = (TextView) convertView.findViewById(R.id.group_tv);
            viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.imageIcon);
            viewHolder.imageArrow = (ImageView) convertView.findViewById(R.id.imageArrow);
            viewHolder.line1 = (TextView) convertView.findViewById(R.id.line1);
            viewHolder.subTextName = (TextView) convertView.findViewById(R.id.group_sub_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textName.setText(oneList.get(groupPosition).name);
        viewHolder.subTextName.setText(oneList.get(groupPosition).subName);
        // The icon URL comes from categories, not oneList, at the same index. The 36x36 default
        // drawable and size key are passed along to yLogicProcess.
        logicProcess.setImageView(context, viewHolder.imageIcon, categories.get(groupPosition).iconUrl, R.drawable.default_36x36,
                "36x36");// 单图加载
        // Expanded groups get the up arrow, red title text and a hidden divider, and collapsed
        // groups get the down arrow, dark grey text and a visible divider. Both branches set all
        // three, so a recycled row never keeps the other state.
        if (isExpanded) {// ture is Expanded or false is not isExpanded
            viewHolder.imageArrow.setImageResource(R.drawable.category_group_arrow_up);// 修改分组箭头
            viewHolder.textName.setTextColor(0xffd61229);
            viewHolder.line1.setVisibility(View.GONE);
        } else {
            viewHolder.imageArrow.setImageResource(R.drawable.category_group_arrow_down);// 修改分组箭头
            viewHolder.textName.setTextColor(0xff333333);
            viewHolder.line1.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Cache of the last child grid built. While it is non-null, getChildView returns it for any
     * group, and only onGroupCollapsed resets it.
     */
    View tempview;

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        //tempview用来存放已经setListener的视图，用来解决重复添加Listener的问题，否则列表显示的二级列表会重复
        if(tempview==null){
            // Without a recycled view, a vertical LinearLayout is created as the container. A
            // recycled convertView is cast to LinearLayout and emptied before rebuilding.
            if (convertView == null) {
                LinearLayout lin = new LinearLayout(context);
                lin.setOrientation(LinearLayout.VERTICAL);
                convertView = lin;
            }
            LinearLayout lin = (LinearLayout) convertView;
            // 一定要remove,不然出现数据重叠或者二级列表的组定位错误
            lin.removeAllViews();
            // 是几行几列
            twoList = oneList.get(groupPosition).twos;
            final int temp, length;
            // The cell count is rounded up to a multiple of three so the last row is padded with
            // blank cells. For example, 7 entries give (7/3+1)*3 = 9 cells, 6 entries stay 6, and
            // 0 entries give an empty grid.
            if (twoList.size() % 3 == 0) {
                length = twoList.size();
            } else {
                temp = (twoList.size() / 3 + 1) * 3;
                length = temp;
            }
            LinearLayout linTemp = new LinearLayout(context);
            linTemp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            
            for (int i = 0; i < length; i++) {
                // A final copy of i, so the click handler can capture this cell's index.
                final int position = i;
                // 是几列
                if (i % 3 == 0) {
                    // Every third index starts a new horizontal row in the container, so cells 0
                    // to 2 go in the first row, 3 to 5 in the second, and so on.
                    linTemp = new LinearLayout(context);
                    linTemp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    lin.addView(linTemp);
                }
                final LinearLayout linTwo = (LinearLayout) layoutInflater.inflate(R.layout.category_three_text, null);
                // Weight 1 on every cell splits each row into three equal columns, which is why a
                // short last row is padded with blank cells.
                linTwo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView textCategoryItemName = (TextView) linTwo.findViewById(R.id.textThree);
                // Padding cells past the real entries get empty text and, by the guard below, no
                // click listener, so tapping them does nothing.
                textCategoryItemName.setText(i< twoList.size() ? twoList.get(i).name : "");
                if(i < twoList.size())
                linTwo.setOnClickListener(new View.OnClickListener() {
                        // 二级点击事件
                        @Override
                        public void onClick(View v) {
                            // Navigates with the entry's innerBean and a label built as
                            // fatherName_name. For example, parent "Men" and child "Shirts" give
                            // "Men_Shirts".
                            TwoClassInfoBean two = twoList.get(position);
                            CategoryBean tempBean = two.innerBean;
                            CategoryActivity.goToProductList(context, tempBean,two.fatherName+"_"+two.name);
                        }
                });
                linTemp.addView(linTwo);
            }
            // The grid is cached before returning, so later calls skip the rebuild until a
            // collapse clears it.
            tempview = convertView;
            return convertView;
        }else{
            return tempview;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 关闭当前分组时调用
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Besides clearing the grid cache, this resets the static preGroupPositionInAdapter to -1.
        super.onGroupCollapsed(groupPosition);
        preGroupPositionInAdapter = -1;
        tempview = null;
    }

    /**
     * 自定义接口：
     */
    public interface OnTwoClickListener {
        void twoClick();
    }

    /**
     * Static, so it is shared by all instances. This adapter only ever writes -1 to it.
     */
    public static int preGroupPositionInAdapter = -1;

    private class ViewHolder {
        TextView textName;

        ImageView imageIcon, imageArrow;
        
        TextView subTextName;

        TextView line1;
    }
}
