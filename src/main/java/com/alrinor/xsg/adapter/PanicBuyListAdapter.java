/*
 * Builds flash-sale list rows from the SecondKillItemBean list, which is also handed to the
 * ArrayAdapter base. getView reuses rows through a ViewHolder tag and shows the name, a
 * struck-through original price and the sale price. It loads a 70dp icon through yLogicProcess,
 * then sets the session time range and the action button. The button's text and background depend
 * on yUtils.isBetweenTime over the item's sysTime, startTime and endTime and, when that is true,
 * on the storage value. The two SimpleDateFormat fields turn stored time strings into a shorter
 * display form.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.SecondKillItemBean;
import com.alrinor.xsg.frame.yLogicProcess;
import com.alrinor.xsg.frame.yUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PanicBuyListAdapter extends ArrayAdapter<SecondKillItemBean> {
	private LayoutInflater layoutInflater;
	private Context context;
	private ArrayList<SecondKillItemBean> secondKillItemList;
	private yLogicProcess logicProcess;
	/**
	 * Shared across getView calls and reset at the start of each one, so it only means something
	 * during a single call.
	 */
	ViewHolder holder = null;
	// 将日期字符串转日期值的对象。

	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Output pattern for the session range: month, day, hour and minute with Chinese unit
	 * characters. Input strings are read with the "yyyy-MM-dd HH:mm:ss" pattern above.
	 */
	private SimpleDateFormat simpleDate = new SimpleDateFormat("MM月dd日HH时mm分");

	/**
	 * The list goes both to the ArrayAdapter base and into secondKillItemList, which getView reads
	 * for each row.
	 */
	public PanicBuyListAdapter(Context context,
			ArrayList<SecondKillItemBean> secondKillItemList_arg, long diffTime) {
		super(context, R.layout.panic_list_item, secondKillItemList_arg);

		this.context = context;
		this.secondKillItemList = secondKillItemList_arg;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.panic_list_item,
					parent, false);

			holder.textTimeLeft = (TextView) convertView
					.findViewById(R.id.textTimeLeft);
			holder.imageIcon = (ImageView) convertView
					.findViewById(R.id.imageIcon);
			holder.textName = (TextView) convertView
					.findViewById(R.id.textName);
			holder.textNormalPrice = (TextView) convertView
					.findViewById(R.id.textNormalPrice);
			holder.textPanicPrice = (TextView) convertView
					.findViewById(R.id.textPanicPrice);
			holder.textButton = (TextView) convertView
					.findViewById(R.id.textButton);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (secondKillItemList.size() != 0) {

            SecondKillItemBean tempBean = secondKillItemList.get(position);
			holder.textName.setText(tempBean.name);

			// The whole "原价:￥" (original price) text, prefix included, is struck through, from
			// index 0 to its length.
			SpannableString ssKillPrice = new SpannableString("原价:￥"
					+ yUtils.getMoneyString(tempBean.price));

			ssKillPrice.setSpan(new StrikethroughSpan(), 0,
					ssKillPrice.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.textNormalPrice.setText(ssKillPrice);
			holder.textPanicPrice.setText("抢购价:￥"
					+ yUtils.getMoneyString(tempBean.killPrice));
			// Pixel size of a 70dp icon. For example, density 3.0 gives 210, sent as "210/q80/".
			int bmpSize = (int) (BaseActivity.displayMetrics.density * 70f);
			logicProcess.setImageView((BaseActivity) context,
					holder.imageIcon, tempBean.imagePath,
					tempBean.imageName, R.drawable.default_70x70, bmpSize
							+ "/q80/");
			// The result picks the branch below. Not started gives a grey "即将开始" (starting soon)
			// button, while started checks stock; both branches act only when startTime is
			// non-empty.
			boolean isStarted = yUtils.isBetweenTime(tempBean.sysTime,
					tempBean.startTime, tempBean.endTime);

			// Only a non-empty startTime sets the range and the button. Otherwise the row keeps
			// the cleared label and grey empty button set here.
			holder.textTimeLeft.setText("");
			holder.textTimeLeft.setVisibility(View.INVISIBLE);
			holder.textButton.setText("");
			holder.textButton.setBackgroundResource(R.drawable.button_grey);
			if (isStarted == false) {
				try {
					if (tempBean.startTime != null
							&& !tempBean.startTime.equals("")) {
						holder.textTimeLeft.setVisibility(View.VISIBLE);
						holder.textButton.setText("即将开始");
						holder.textButton
								.setBackgroundResource(R.drawable.button_grey);
						// endTime is parsed with no null or empty check. A ParseException from
						// either time is printed and swallowed. The label then stays visible with
						// empty text, since visibility and the button were set first.
						holder.textTimeLeft.setText("场次:"
								+ simpleDate.format(simpleDateFormat
										.parse(tempBean.startTime))
								+ "-"
								+ simpleDate.format(simpleDateFormat
										.parse(tempBean.endTime)));
					}
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

			} else {
				try {
					if (tempBean.startTime != null
							&& !tempBean.startTime.equals("")) {
						holder.textTimeLeft.setVisibility(View.VISIBLE);
						// Stock counts as available when storage is non-empty and not "0": the
						// button then reads "立刻抢购" (buy now) on item_button. A "0" or an empty
						// value gives a grey "已售完" (sold out). storage must be non-null, since
						// length() is called on it once it is not "0".
						if (!"0".equals(tempBean.storage)
								&& tempBean.storage.length() != 0) {
							holder.textButton.setText("立刻抢购");
							holder.textButton
									.setBackgroundResource(R.drawable.item_button);
						} else {
							holder.textButton.setText("已售完");
							holder.textButton
									.setBackgroundResource(R.drawable.button_grey);
						}
						// Both times are reformatted into "场次:" (session) followed by start-end. A
						// ParseException is printed and swallowed: the label stays visible with
						// its cleared text, and the button keeps the stock state set above.
						holder.textTimeLeft.setText("场次:"
								+ simpleDate.format(simpleDateFormat
										.parse(tempBean.startTime))
								+ "-"
								+ simpleDate.format(simpleDateFormat
										.parse(tempBean.endTime)));
					}
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

			}

		} else {
			return null;
		}

		return convertView;
	}

	class ViewHolder {
		public TextView textTimeLeft;
		public ImageView imageIcon;
		public TextView textName;
		public TextView textNormalPrice;
		public TextView textPanicPrice;
		public TextView textButton;

	}
}
