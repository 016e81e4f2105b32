/*
 * Lists gift cards in rows of the gift_card_item layout, reusing recycled rows through a
 * HodlerView kept in the view's tag. Amount, card number, password, platform and remarks come from
 * the bean at the row's position. The state line depends on the static
 * GiftCardActivity.CURRENT_TYPE_GIFT: 1 shows the end time, while 2 and 3 show fixed labels. That
 * static value is read on each getView call, so a change affects rows bound afterwards.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.GiftCardActivity;
import com.alrinor.xsg.bean.GiftCardBean;
import com.alrinor.xsg.frame.yLog;

import java.util.ArrayList;

public class GiftCardAdapter extends BaseAdapter {

	private ArrayList<GiftCardBean> giftCardBeans;

	private Context mContext;
	private LayoutInflater mInflater;

	public GiftCardAdapter(ArrayList<GiftCardBean> giftCardBeans,
			Context mContext) {

		this.giftCardBeans = giftCardBeans;
		this.mContext = mContext;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return giftCardBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return giftCardBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodlerView = null;
		// The holder is created and filled only for newly inflated rows; recycled rows take it
		// back from the tag.
		if (convertView == null) {
			hodlerView = new HodlerView();

			convertView = mInflater.inflate(R.layout.gift_card_item, parent,
					false);

			hodlerView.textMoneyCount = (TextView) convertView
					.findViewById(R.id.textMoneyCount);

			hodlerView.textState = (TextView) convertView
					.findViewById(R.id.textState);

			hodlerView.textCarNumber = (TextView) convertView
					.findViewById(R.id.textCarNumber);

			hodlerView.textCarPassword = (TextView) convertView
					.findViewById(R.id.textCarPassword);

			hodlerView.textInfo = (TextView) convertView
					.findViewById(R.id.textInfo);

			hodlerView.textCare = (TextView) convertView
					.findViewById(R.id.textCare);

			convertView.setTag(hodlerView);
		} else {
			hodlerView = (HodlerView) convertView.getTag();
		}

		hodlerView.textMoneyCount.setText("金额:"
				+ giftCardBeans.get(position).balance + "元");

		hodlerView.textCarNumber.setText("卡号:"
				+ giftCardBeans.get(position).cardNo);

		hodlerView.textCarPassword.setText("密码:"
				+ giftCardBeans.get(position).cardPwd);

		hodlerView.textInfo.setText("适用平台:"
				+ giftCardBeans.get(position).platform);

		hodlerView.textCare.setText("备注:"
				+ giftCardBeans.get(position).remarks);

		// For values other than 1, 2 or 3, textState is not set, so a recycled row keeps its
		// earlier text.
		if (GiftCardActivity.CURRENT_TYPE_GIFT == 1) {

			yLog.i("我看看:=", giftCardBeans.get(position).endTime.length() + "");

			int length = giftCardBeans.get(position).endTime.length();

			String time = giftCardBeans.get(position).endTime;

			// A 19-character end time is cut to its first 11 characters, and any other length is
			// shown whole; a null endTime throws at the log call above.
			if (length == 19) {
				String userTime = time.substring(0, 11);

				hodlerView.textState.setText("有效期:" + userTime);

			} else {
				hodlerView.textState.setText("有效期:"
						+ giftCardBeans.get(position).endTime);
			}
		} else if (GiftCardActivity.CURRENT_TYPE_GIFT == 2) {

			hodlerView.textState.setText("已使用");
		}

		else if (GiftCardActivity.CURRENT_TYPE_GIFT == 3) {
			hodlerView.textState.setText("已过期");

		}

		return convertView;
	}

	class HodlerView {
		/** 金额 */
		TextView textMoneyCount;
		/** 有效期 **/
		TextView textState;
		/** 卡号 **/
		TextView textCarNumber;
		/** 密码 **/
		TextView textCarPassword;
		/** 适用平台 **/
		TextView textInfo;
		/** 备注 **/
		TextView textCare;

	}
}
