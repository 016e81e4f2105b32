/*
 * Adapter over the cancellation reasons held in the inner list of one CancelOderReasonBean,
 * showing each reason's explain text. Each reason's id is stored as the tag of its text view, and
 * the row's own tag is the selection ImageView. Code holding a row can therefore reach the image
 * through getTag and the reason id through the text view's tag.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.CancelOderReasonBean;

/**
 * 取消订单原因list数据适配器
 */
public class CancleOrderReasonAdapter extends BaseAdapter {

    /** 取消原因对象 */
    private CancelOderReasonBean cancelOderReasonBean;

    /** 上下文对象 */
    private Context mContext;

    /** LayoutInflater对象 */
    private LayoutInflater mInflater;

    public CancleOrderReasonAdapter(CancelOderReasonBean cancelOderReasonBean, Context mContext) {
        this.cancelOderReasonBean = cancelOderReasonBean;
        this.mContext = mContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cancelOderReasonBean.cancelOderReasonBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return cancelOderReasonBean.cancelOderReasonBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView hv = new HodlerView();
        // convertView is ignored and replaced, so nothing from a previous row carries over, at the
        // cost of one inflation per bind.
        convertView = mInflater.inflate(R.layout.cancel_order_reason_item, parent, false);
        hv.textCancelReason = (TextView) convertView.findViewById(R.id.textCancelReason);
        hv.imgSubmitOrderOk = (ImageView) convertView.findViewById(R.id.imgSubmitOrderOk);
        hv.line1 = (LinearLayout) convertView.findViewById(R.id.line1);
        // The tag is the ImageView itself, not the HodlerView, so callers casting this tag must
        // expect an ImageView.
        convertView.setTag(hv.imgSubmitOrderOk);
        hv.textCancelReason.setText(cancelOderReasonBean.cancelOderReasonBeans.get(position).explain);
        hv.textCancelReason.setTag(cancelOderReasonBean.cancelOderReasonBeans.get(position).id);

        // The divider is hidden on the last row only. For example, with 4 reasons, position 3
        // hides it and positions 0 to 2 show it.
        if (position == getCount() - 1) {
            hv.line1.setVisibility(View.GONE);
        } else {
            hv.line1.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /** TextView控件容器 */
    class HodlerView {

        /** 原因 */
        TextView textCancelReason;

        /** 选择原因 */
        ImageView imgSubmitOrderOk;

        /** 线条 */
        LinearLayout line1;
    }
}
