/*
 * Shows the push-notification settings screen: a switch that turns the push service on or off, and
 * two hour pickers that set a daily quiet period. onCreate loads the layout and binds the views,
 * then processBiz reads the stored "allowPush" flag and the stored hours from ShareFileUtils and
 * paints the screen, and only then does setListener wire the clicks. Tapping the switch flips
 * isPullOn, saves it, and stops or starts the message service. Tapping a time opens a 24-cell grid
 * dialog; the chosen hour is saved along with the other one, and a silent period is passed to
 * MessageManager.
 */
package com.alrinor.xsg.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.slavesdk.MessageManager;
import com.alrinor.xsg.R;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.pullinfo.PullInfoHandlerThread;
import com.alrinor.xsg.utils.ShareFileUtils;

public class NotificationSetActivity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = "NotificationSetActivity";
	private RelativeLayout relSwitch; // 拉取开关
	private ImageView imagePullOn, imagePullOff;
	private TextView textStartTime, textEndTime, textNextDay; // 开始的小时，结束时间
	private LinearLayout linEndTime;
	private GridView gridStartTime, gridEndTime; // 开始时间及结束时间
	private LayoutInflater inflater;
	private ImageView imageSwitchBg;
	private PullInfoHandlerThread pullThread;
	private Dialog dialog;
	private boolean isPullOn = false; // 拉取开关
	/**
	 * startSwitch records the switch state read at creation, 1 for on and 0 for off; both fields
	 * hold -1 until processBiz assigns startSwitch.
	 */
	private int startSwitch = -1, endSwitch = -1; // 默认开关状态
	/**
	 * The stored values default to 1 and 23, and a pick from the grid dialog sets them to a
	 * position from 0 to 23.
	 */
	private int startTime, endTime; // 选择开始及结束时间下标 0 - 23

	private int timeItems[] = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
			12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must exist before findViewById binds them, and processBiz runs before setListener
		// so that its setClickable calls use the isPullOn value already loaded.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.notification_set);
	}

	@Override
	protected void findViewById() {
		relSwitch = (RelativeLayout) this.findViewById(R.id.relSwitch);
		imagePullOn = (ImageView) this.findViewById(R.id.imagePullOn);
		imagePullOff = (ImageView) this.findViewById(R.id.imagePullOff);
		textStartTime = (TextView) this.findViewById(R.id.textStartTime);
		textEndTime = (TextView) this.findViewById(R.id.textEndTime);
		linEndTime = (LinearLayout) this.findViewById(R.id.linEndTime);
		textNextDay = (TextView) this.findViewById(R.id.textNextDay);
		imageSwitchBg = (ImageView) this.findViewById(R.id.imageSwitchBg);
	}

	@Override
	protected void setListener() {
		relSwitch.setOnClickListener(this);
		textStartTime.setOnClickListener(this);
		linEndTime.setOnClickListener(this);
		textStartTime.setClickable(isPullOn);
		linEndTime.setClickable(isPullOn);
	}

	/**
	 * Used only as the fallback when "allowPush" has never been stored; it gives true only when
	 * the resource string is exactly "1", and any other value gives false.
	 */
	private boolean getDefaultPush() {
		String isPush = this.getString(R.string.default_push_switch);
		if ("1".equals(isPush)) { // 取配置文件值 为"0"和"1"有效
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void processBiz() {
		inflater = this.getLayoutInflater();
		pullThread = PullInfoHandlerThread.getInstance();
		// 读取接收通知设置
		isPullOn = ShareFileUtils.getBoolean("allowPush",
				getDefaultPush());
		if (isPullOn) {
			openSwitch();
			startSwitch = 1;
		} else {
			closeSwitch();
			startSwitch = 0;
		}
		initData();
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relSwitch:
			clickSwitch();
			break;
		case R.id.textStartTime:
			showChooseTimeDialog(0);
			break;
		case R.id.linEndTime:
			showChooseTimeDialog(1);
			break;
		default:
			break;
		}
	}

	private void clickSwitch() {
		// The branch tests the old state, so isPullOn is flipped only after the UI, the stored
		// flag and the service have been changed.
		if (isPullOn) {
			closeSwitch();
			MessageManager.getInstance().stopService(getApplicationContext());
			ShareFileUtils.setBoolean("allowPush", false);
		} else {
			openSwitch();
			ShareFileUtils.setBoolean("allowPush", true);
			yUtils.startGetuiMessageService(this);
		}
		isPullOn = !isPullOn;
	}

	/**
	 * Greys the time labels and makes them unclickable, so the pickers cannot open while push is
	 * off; openSwitch is the mirror, using the darker 0xff666666 and the other background.
	 */
	private void closeSwitch() {
		imagePullOn.setVisibility(View.GONE);
		imagePullOff.setVisibility(View.VISIBLE);
		textStartTime.setClickable(false);
		linEndTime.setClickable(false);
		textStartTime.setTextColor(0xff999999);

		textEndTime.setTextColor(0xff999999);
		textNextDay.setTextColor(0xff999999);
		imageSwitchBg.setImageResource(R.drawable.balance_pay_no_bg);
	}

	private void openSwitch() {
		imagePullOn.setVisibility(View.VISIBLE);
		imagePullOff.setVisibility(View.GONE);
		textStartTime.setClickable(true);
		linEndTime.setClickable(true);
		textStartTime.setTextColor(0xff666666);
		textEndTime.setTextColor(0xff666666);
		textNextDay.setTextColor(0xff666666);
		imageSwitchBg.setImageResource(R.drawable.balance_pay_yes_bg);
	}

	/**
	 * When no value is stored, the defaults of 1 and 23 give "1:00" and "23:00", and the next-day
	 * label stays hidden.
	 */
	private void initData() {
		startTime = ShareFileUtils.getInt("startTime", 1);
		endTime = ShareFileUtils.getInt("endTime", 23);
		textStartTime.setText(startTime + ":00");
		textEndTime.setText(endTime + ":00");
		// Example: start 22 and end 7 give 7 <= 22, so the label shows; equal hours also count as
		// next day.
		if (endTime <= startTime) { // 如果结束时间不大于开始时间，说明是第二天，显示--次日--提醒文本
			textNextDay.setVisibility(View.VISIBLE);
		} else {
			textNextDay.setVisibility(View.GONE);
		}
	}

	/**
	 * @param num
	 *            0=开始 1=结束
	 */
	private void showChooseTimeDialog(final int num) {
		// Every call builds a new dialog and grid, and num picks which hour the grid writes.
		AlertDialog.Builder timeDialog = new AlertDialog.Builder(this);
		View linDialog = inflater.inflate(R.layout.pull_alert, null);
		timeDialog.setView(linDialog);
		if (num == 0) {
			timeDialog.setTitle("开始时间");
			gridStartTime = (GridView) linDialog.findViewById(R.id.gridTime);
			gridStartTime.setAdapter(new DialogAdapter());
			gridStartTime
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							textStartTime.setText(position + ":00");
							startTime = position;
							ShareFileUtils.setInt("startTime",
									startTime);
							// Both hours are written on each pick, so the stored pair always
							// matches the screen even when only one was changed.
							ShareFileUtils.setInt("endTime", endTime);
							if (endTime <= startTime) { // 如果结束时间不大于开始时间，说明是第二天，显示--次日--提醒文本
								textNextDay.setVisibility(View.VISIBLE);
							} else {
								textNextDay.setVisibility(View.GONE);
							}
							// The silent length is the hours from endTime forward to startTime.
							// Example: start 1 and end 23 give 24 - 22 = 2, silent from 23:00 to
							// 1:00; start 22 and end 7 give 15, silent from 7:00 to 22:00; equal
							// hours give 0.
							int sleepTime = 0;
							if (startTime < endTime) {
								sleepTime = 24 - (endTime - startTime);
							} else {
								sleepTime = startTime - endTime;
							}
							if (sleepTime == 24) { // 相差24小时等于 不设置静默时间
								sleepTime = 0;
							}
							// endTime is passed as the hour silence begins, and sleepTime as its
							// length in hours.
							MessageManager.getInstance().setSilentTime(
									NotificationSetActivity.this, endTime,
									sleepTime);
							dialog.cancel();
						}
					});
		} else {
			timeDialog.setTitle("结束时间");
			gridEndTime = (GridView) linDialog.findViewById(R.id.gridTime);
			gridEndTime.setAdapter(new DialogAdapter());
			gridEndTime
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							textEndTime.setText(position + ":00");
							// This branch matches the start branch except that the pick changes
							// endTime; the silent period is recomputed the same way.
							endTime = position;
							ShareFileUtils.setInt("startTime",
									startTime);
							ShareFileUtils.setInt("endTime", endTime);
							if (endTime <= startTime) { // 如果结束时间不大于开始时间，说明是第二天，显示--次日--提醒文本
								textNextDay.setVisibility(View.VISIBLE);
							} else {
								textNextDay.setVisibility(View.GONE);
							}
							int sleepTime = 0;
							if (startTime < endTime) {
								sleepTime = 24 - (endTime - startTime);
							} else {
								sleepTime = startTime - endTime;
							}
							if (sleepTime == 24) { // 相差24小时等于 不设置静默时间
								sleepTime = 0;
							}
							MessageManager.getInstance().setSilentTime(
									NotificationSetActivity.this, endTime,
									sleepTime);
							dialog.cancel();
						}
					});
		}
		// The dialog is kept in a field so the item listeners can cancel it after a pick.
		dialog = timeDialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * A fixed grid of hour labels whose position is both the item and its id, so callers use the
	 * clicked position directly as the hour; getView inflates a new cell on every call.
	 */
	private class DialogAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// 24 cells give the hours 0 to 23; timeItems is not consulted.
			return 24;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.pull_alert_grid_item, parent,
					false);
			TextView tvTime = (TextView) view
					.findViewById(R.id.textGridTimeItem);
			tvTime.setText(position + ":00");
			return view;
		}

	}
}
