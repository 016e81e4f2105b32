/*
 * List adapter that renders each address entry as a labelled block of name, phone, region,
 * postcode and detail. showType picks the icon on each row. Row views are recycled through a
 * HoldView stored as the view's tag. Each row reads its entry from the list passed to the
 * constructor, which the adapter keeps by reference.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.AddressBean;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {

    /** 地址列表数据 */
    private ArrayList<AddressBean> addressList;

    /** 上下文对象 */
    private Context mContext;

    /** LayoutInflater对象 */
    private LayoutInflater mInflater;

    /**
     * Display mode read in getView. 1 highlights the current address, 2 puts an arrow on every
     * row, and any other value shows no icon.
     */
    private int showType;
    
    /**
     * Compared with each entry's id only when showType is 1. It is dereferenced then, so it must
     * be non-null in that mode.
     */
    private String currentAddressId;

    public AddressAdapter(ArrayList<AddressBean> addressList, Context mContext, int showType,String currentAddressId) {
        this.addressList = addressList;
        this.mContext = mContext;
        this.showType = showType;
        this.currentAddressId = currentAddressId;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return addressList.size();
    }

    public Object getItem(int position) {
        return addressList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView hv = null;
        // A new row gets a fresh HoldView as its tag, and a recycled row reuses the one from its
        // tag. The findViewById calls below still run on every bind, refreshing the holder's
        // references each time.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.address_list_item, parent, false);
            hv = new HoldView();
            convertView.setTag(hv);
        } else {
            hv = (HoldView) convertView.getTag();
        }
        hv.addressName = (TextView) convertView.findViewById(R.id.addressName);
        hv.addressPhone = (TextView) convertView.findViewById(R.id.addressPhone);
        hv.addressArea = (TextView) convertView.findViewById(R.id.addressArea);
        hv.addressPostCode = (TextView) convertView.findViewById(R.id.addressPostCode);
        hv.addressDetail = (TextView) convertView.findViewById(R.id.addressDetail);
        hv.imgState = (ImageView) convertView.findViewById(R.id.imgState);
     // 当前地址显示选中状态图片
        if (showType == 1 && currentAddressId.equals(addressList.get(position).id)) {
            hv.imgState.setImageResource(R.drawable.img_selected);
        } else if (showType == 2) {
            hv.imgState.setImageResource(R.drawable.home_arrows);
        }else{
            // Resource 0 clears the image, so a recycled row does not keep the tick from its
            // previous position.
            hv.imgState.setImageResource(0);
        }

        hv.addressName.setText("收货人：" + addressList.get(position).name);
        hv.addressPhone.setText("手机号码：" + addressList.get(position).mobile);
        // Province, city and area are joined with no separator after a single label.
        hv.addressArea.setText("所在区域："+ addressList.get(position).province + addressList.get(position).city + addressList.get(position).area);
        hv.addressPostCode.setText("邮编："+ addressList.get(position).zip);
        hv.addressDetail.setText("详细地址：" + addressList.get(position).detail);
        return convertView;
    }

    /** TextView控件容器 */
    class HoldView {
        TextView addressName;
        TextView addressPhone;
        TextView addressTel;
        TextView addressArea;
        TextView addressPostCode;
        TextView addressDetail;
        ImageView imgState;
    }
}
