/*
 * Binds flash-sale rows showing the name, a struck-through original price, the sale price, a
 * thumbnail, an action button, a countdown or date-range line, and an optional section header. The
 * button's text and background depend on whether the system time falls inside the sale window and
 * on the remaining stock. Row data comes from secondKillItemList and header state from
 * displayTitleList at the same position, so both lists must be at least as long as the row count.
 * The holder of the row being bound is kept in the holder field and replaced on each getView call.
 * The SimpleDateFormat fields convert "yyyy-MM-dd HH:mm:ss" strings into shorter display forms.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.SecondKillItemBean;
import com.alrinor.xsg.bean.SecondKillTitleBean;
import com.alrinor.xsg.frame.yLogicProcess;
import com.alrinor.xsg.frame.yUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SecondKillListAdapter extends ArrayAdapter<SecondKillItemBean> {

    private ArrayList<SecondKillItemBean> secondKillItemList;
    private Context context;
    private yLogicProcess logicProcess;
    private LayoutInflater layoutInflater;
    private ArrayList<SecondKillTitleBean> displayTitleList;

    public SecondKillListAdapter(Context context, ArrayList<SecondKillItemBean> secondKillItemList,
            ArrayList<SecondKillTitleBean> displayTitleList, long diffTime) {
        // The same list is handed to ArrayAdapter, so the inherited getCount and getItem read
        // secondKillItemList.
        super(context, R.layout.panic_list_item, secondKillItemList);
        this.context = context;
        this.secondKillItemList = secondKillItemList;
        this.displayTitleList = displayTitleList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        logicProcess = yLogicProcess.getInstanceofLogic();

    }

    /**
     * Reset to null at the start of each getView call, then set to the holder of the row being
     * bound.
     */
    ViewHolder holder = null;

    /**
     * Parses startTime and endTime. The three formats below only render the parsed dates.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private SimpleDateFormat simpleFullDate = new SimpleDateFormat("MM月dd日 HH:mm");

    private SimpleDateFormat simpleDate = new SimpleDateFormat("MM月dd日");

    private SimpleDateFormat simpleDateTime = new SimpleDateFormat("HH:mm");

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.panic_list_item, parent,false);
            holder.textTimeLeft = (TextView) convertView.findViewById(R.id.textTimeLeft);
            holder.imageIcon = (ImageView) convertView.findViewById(R.id.imageIcon);
            holder.textName = (TextView) convertView.findViewById(R.id.textName);
            holder.textNormalPrice = (TextView) convertView.findViewById(R.id.textNormalPrice);
            holder.textPanicPrice = (TextView) convertView.findViewById(R.id.textPanicPrice);
            holder.textButton = (TextView) convertView.findViewById(R.id.textButton);
            holder.rel_title = (RelativeLayout) convertView.findViewById(R.id.rel_title);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (secondKillItemList.size() == 0) {
            convertView = null;
        } else {
            SecondKillItemBean tempBean = secondKillItemList.get(position);
            holder.textName.setText(tempBean.name);
            // The price is formatted by yUtils.getMoneyString, and the strikethrough span covers
            // the whole string, including the "原价:￥" prefix.
            SpannableString ssKillPrice = new SpannableString("原价:￥" + yUtils.getMoneyString(tempBean.price));
            StrikethroughSpan sthrs = new StrikethroughSpan();
            ssKillPrice.setSpan(sthrs, 0, ssKillPrice.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.textNormalPrice.setText(ssKillPrice);
            holder.textPanicPrice.setText("秒杀价:￥" + yUtils.getMoneyString(tempBean.killPrice));
            // For example, density 3.0 gives 210 pixels, passed as "210/q80/" with the 70x70
            // default drawable.
            int iDevicesWidth = (int) (BaseActivity.displayMetrics.density * 70);

            logicProcess.setImageView((BaseActivity) context, holder.imageIcon, tempBean.imagePath, tempBean.imageName,
                    R.drawable.default_70x70, iDevicesWidth + "/q80/");

            // 开始时间在该时间之间
            holder.textButton.setText("");
            // The button is reset to empty and grey before the checks, so a recycled row never
            // keeps the previous row's label.
            holder.textButton.setBackgroundResource(R.drawable.button_grey);
            if (yUtils.isBetweenTime(tempBean.sysTime, tempBean.startTime, tempBean.endTime)) {
                // With an empty startTime the button stays as cleared above: empty and grey.
                if (tempBean.startTime != null && !tempBean.startTime.equals("")) {
                    // A row counts as sold out when storage is "0" or empty. Storage must be
                    // non-null, because length() is called when it is not "0". Storage "5" gives
                    // "立刻秒杀" on the item_button background.
                    if ("0".equals(tempBean.storage) || tempBean.storage.length() == 0) {
                        holder.textButton.setText("已售完");
                        holder.textButton.setBackgroundResource(R.drawable.button_grey);
                    } else {
                        holder.textButton.setText("立刻秒杀");
                        holder.textButton.setBackgroundResource(R.drawable.item_button);
                    }
                }
            }
            // 不在时间内
            else {
                // Outside the window, a row with a start time shows "即将开始" in grey.
                if (tempBean.startTime != null && !tempBean.startTime.equals("")) {
                    holder.textButton.setText("即将开始");
                    holder.textButton.setBackgroundResource(R.drawable.button_grey);
                }
            }
            // The header bean at the same position supplies isTitleDisplayed and isStarted. Both
            // are Boolean objects unboxed below, so they must not be null.
            SecondKillTitleBean titleBean = displayTitleList.get(position);
            Boolean isTitleDisplayed = titleBean.isTitleDisplayed;
            Boolean started = titleBean.isStarted;
            long day = tempBean.day;
            long hours = tempBean.hour;
            long minutes = tempBean.minute;
            long second = tempBean.second;

            try {
                // A started row shows a countdown that drops leading zero units but keeps inner
                // ones. Day 0, hours 2, minutes 0 and second 7 give "剩余时间: 2时0分7秒".
                if (started) {
                    if (day != 0) {
                        holder.textTimeLeft.setText("剩余时间: " + day + "天" + hours + "时" + minutes + "分" + second + "秒");
                    } else if (day == 0 && hours != 0) {
                        holder.textTimeLeft.setText("剩余时间: " + hours + "时" + minutes + "分" + second + "秒");
                    } else if (day == 0 && hours == 0 && minutes != 0) {
                        holder.textTimeLeft.setText("剩余时间: " + minutes + "分" + second + "秒");
                    } else if (day == 0 && hours == 0 && minutes == 0) {
                        holder.textTimeLeft.setText("剩余时间: " + second + "秒");
                    }

                } else {
                    // A row that has not started shows its sale window instead. Start and end are
                    // compared through simpleDate, that is by month and day only.
                    String strDateStart = simpleDate.format(simpleDateFormat.parse(tempBean.startTime));
                    String strDateEnd = simpleDate.format(simpleDateFormat.parse(tempBean.endTime));
                    String title;
                    // On the same day the end shows only the time, giving "MM月dd日 HH:mm-HH:mm".
                    // Otherwise both ends show month, day and time.
                    if (strDateStart.equals(strDateEnd)) {
                        title = simpleFullDate.format(simpleDateFormat.parse(tempBean.startTime)) + "-"
                                + simpleDateTime.format(simpleDateFormat.parse(tempBean.endTime));
                    } else {
                        title = simpleFullDate.format(simpleDateFormat.parse(tempBean.startTime)) + "-"
                                + simpleFullDate.format(simpleDateFormat.parse(tempBean.endTime));
                    }
                    holder.textTimeLeft.setText(title);

                }
            } catch (ParseException e) {
                // If either time string fails to parse, the line is cleared so a recycled row
                // shows no stale text.
                holder.textTimeLeft.setText("");
                e.printStackTrace();
            }

            // The header appears only on flagged rows: a red background with "正在进行" when started,
            // and grey with "即将开始" otherwise.
            if (isTitleDisplayed == true) {
                holder.rel_title.setVisibility(View.VISIBLE);
                holder.rel_title.setBackgroundResource(started ? R.drawable.secondkill_red_bg :R.drawable.secondkill_gray_bg);
                holder.txt_title.setText(started ? "正在进行" : "即将开始");
            } else {
                holder.rel_title.setVisibility(View.GONE);
            }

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
        public TextView txt_title;
        public RelativeLayout rel_title;

    }

}
