/*
 * Shows a swipeable month calendar whose pages are CalendarImage views, held by a CalendarAdapter
 * inside a CalendarGallery and starting with one page for the current month. Sign-in days arrive
 * as zero-padded "yyyy/MM/dd" strings through setInfoList, and each day cell whose generated date
 * string is in that list is drawn with a marker. When the gallery lays out or selects its first
 * page, preScroll checks whether the data reaches back before that page. If it does, preScroll
 * prepends the previous month and reselects index 1; if data two months back is still missing, it
 * asks the onCalendarRequest listener for more unless isWaiting is set. The arrow buttons move the
 * gallery by simulated key presses, and their backgrounds show whether a neighbouring page exists.
 */
package com.alrinor.xsg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.CalendarAdapter;
import com.alrinor.xsg.custom.CalendarGallery;
import com.alrinor.xsg.frame.FrameBaseActivity;
import com.alrinor.xsg.frame.yUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlrinorCalendarView extends FrameLayout
{
	private CalendarAdapter mAdapter;
	private CalendarGallery mCalendarGallery;
	private ViewGroup mDayNamesHeader;
	private TextView mMonthName;
	private Button mButtonP;
	private Button mButtonN;

	private Calendar mRightNow;
	private MonthDisplayHelper mHelper;

	private Context mContext;
	/**
	 * Sign-in days as "yyyy/MM/dd" strings; cells match them by exact string equality, and
	 * preScroll compares against the last entry.
	 */
	private ArrayList<String> infoList;
	
	private onCalendarRequest onCalendarRequest;
	
	public void setOnCalendarRequest(onCalendarRequest onCalendarRequest) {
		this.onCalendarRequest = onCalendarRequest;
	}
	/**
	 * When true, onDraw also paints a large faint month number behind each page's cells.
	 */
	private boolean isDrawBackground=false;
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Rechecks the selected page on every layout, so a first page can gain its left neighbour
		// even before any selection event.
		preScroll(mCalendarGallery.getSelectedItemPosition());
		super.onLayout(changed, left, top, right, bottom);
	}

	public AlrinorCalendarView(Context context) {
		this(context, null);
	}

	public AlrinorCalendarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AlrinorCalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);

		mContext = context;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.vanclcalendarview, null, false);
		
		addView(v);

		mMonthName = (TextView) v.findViewById(R.id.month_name);
		
		// Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1 to show the
		// current year and month.
		mMonthName.setText(Calendar.getInstance().getTime().getYear() + 1900
				+ "年" + (Calendar.getInstance().getTime().getMonth() + 1)
				+ "月");

		mDayNamesHeader = (ViewGroup) v.findViewById(R.id.day_names);

		mCalendarGallery = (CalendarGallery) v
				.findViewById(R.id.calendar_gallery);
		mButtonP = (Button) v.findViewById(R.id.buttonp);
		mButtonN = (Button) v.findViewById(R.id.buttonn);

		setCalendarGallary();
		setListener();
	}
	/**
	 * Checked by prepareInfoData before each respondCalendar call; only setWaiting changes it.
	 */
	private boolean isWaiting=false;
	/**
	 * When false, prepareInfoData stops asking for earlier data even if it is missing.
	 */
	private boolean hasMore=true;
	public boolean isWaiting() {
		return isWaiting;
	}

	public void setWaiting(boolean isWaiting) {
		this.isWaiting = isWaiting;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	public void setInfoList(ArrayList<String> historyList) {
		this.infoList = historyList;
	}


	public List<String> getInfoList() {
		return infoList;
	}

	/**
	 * 
	 * 添加左右按钮的功能。
	 * 
	 */
	private void setListener() {

		mButtonP.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replays the gallery's own D-pad handling with a null event, so the buttons
				// scroll one page the same way a key press does.
				mCalendarGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			}
		});
		mButtonN.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCalendarGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}
		});

		// Returning false leaves the touch unconsumed, so the gallery still handles its own
		// swipes.
		mCalendarGallery.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		mCalendarGallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(
							AdapterView<?> parent, View view, int position,
							long id) {
						// preScroll runs first because it may prepend a page and move the
						// selection; the label and button backgrounds are refreshed afterwards.
						preScroll(position);
						setMonthName(view);
						setButtonStyle();

					}

					@Override
					public void onNothingSelected(
							AdapterView<?> parent) {

					}
				});

	}

	protected void setButtonStyle() {
		// The next button shows its active drawable only when a page exists to the right of the
		// selection; with 3 pages, position 1 gives 3 > 2 (active), while position 2 gives 3 > 3
		// (inactive).
		if (mAdapter.getCount() > mCalendarGallery.getSelectedItemPosition() + 1) {

			mButtonN.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.calendar_right_on));
		} else {
			mButtonN.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.calendar_right));
		}
		if (mCalendarGallery.getSelectedItemPosition() > 0) {

			mButtonP.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.calendar_left_on));
		} else {
			mButtonP.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.calendar_left));
		}
	}

	/**
	 * Shows the page's year and its 0-based month plus one.
	 */
	protected void setMonthName(View view) {
		CalendarImage xView=(CalendarImage)view;
		mMonthName
				.setText(xView.getiHelper().getYear()
						+ "年" + (xView.getiHelper().getMonth() + 1)
						+ "月");
	}

	private void preScroll(int position) {
		// Only the leftmost page (position 0) can grow the calendar; at any other position nothing
		// happens.
		CalendarImage item = (CalendarImage) mAdapter.getItem(position);
		if (position == 0) {
			// Without sign-in data there is nothing to compare, so no page is added and no request
			// is made.
			if (infoList==null||infoList.size()==0)
				return ;
			// Passes the month before this page, and prepareInfoData steps back once more, so the
			// request check concerns the grid two months before the leftmost page.
			prepareInfoData(getPreviewsMonthDisplayHelper(item.getiHelper()));
			// compareDate is false when the last entry is earlier than this page's first grid
			// cell, so the previous month is prepended; index 1 is then reselected so the same
			// page stays on screen.
			if (!compareDate(item.getiHelper(),
					infoList.get(infoList.size() - 1))) {
				addLeftMonth(item.getiHelper(), position);
				mCalendarGallery.setSelection(1);
			} 
		} 
	}

	/**
	 * This asks for earlier data when hasMore is true and the last entry of infoList is not yet
	 * earlier. respondCalendar is called only while isWaiting is false, so the listener must be
	 * set and should call setWaiting(true).
	 */
	private void prepareInfoData(MonthDisplayHelper h) {
		//如果更早的签到数据尚未加载且还有更多数据，则请求加载。
		if(hasMore&&compareDate(getPreviewsMonthDisplayHelper(h),
					infoList.get(infoList.size() - 1))){
				if (!isWaiting){
					onCalendarRequest.respondCalendar();
				}
		}	
	}

	/**
	 * Appends the following month as a new page at the right end and refreshes the gallery.
	 */
	private void addRightMonth(MonthDisplayHelper calendar, int position) {
		MonthDisplayHelper temph = getNextMonthDisplayHelper(calendar);
		CalendarImage calendarImage = new CalendarImage(mContext, temph);
		mAdapter.addView(calendarImage);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Prepends the previous month, which shifts every existing page one index to the right.
	 */
	private void addLeftMonth(MonthDisplayHelper calendar, int position) {
		MonthDisplayHelper temph = getPreviewsMonthDisplayHelper(calendar);
		CalendarImage calendarImage = new CalendarImage(mContext, temph);
		mAdapter.addViewAtLeft(calendarImage);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 返回月份的下一次月历。
	 */

	private MonthDisplayHelper getNextMonthDisplayHelper(MonthDisplayHelper h) {
		MonthDisplayHelper returnHelper;
		int year = h.getYear();
		int month = h.getMonth();
		// December (11) wraps to January (0) of the following year; any other month just adds one.
		if (month < 11) {
			returnHelper = new MonthDisplayHelper(year, month + 1);
		} else {
			returnHelper = new MonthDisplayHelper(year + 1, 0);
		}
		return returnHelper;
	}

	/**
	 * 返回当前日历的前一个月
	 */
	private MonthDisplayHelper getPreviewsMonthDisplayHelper(MonthDisplayHelper h) {
		MonthDisplayHelper returnHelper;
		int year = h.getYear();
		int month = h.getMonth();
		// January (0) wraps to December (11) of the previous year.
		if (month > 0) {
			returnHelper = new MonthDisplayHelper(year, month - 1);
		} else {
			returnHelper = new MonthDisplayHelper(year - 1, 11);
		}
		return returnHelper;
	}

	/**
	 * The gallery starts with exactly one page, for the current month; earlier months come only
	 * from preScroll.
	 */
	private void setCalendarGallary() {
		mRightNow = Calendar.getInstance();
		mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR),
				mRightNow.get(Calendar.MONTH));

		mAdapter = new CalendarAdapter(mContext);
		mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR),
				mRightNow.get(Calendar.MONTH));
		CalendarImage imageMonth = new CalendarImage(mContext, mHelper);
		mAdapter.addView(imageMonth);
		mCalendarGallery.setAdapter(mAdapter);

	}

    /**
     * Builds the "yyyy/MM/dd" key for a cell from a 1-based month. When b is false the day lies
     * outside the page's month: a day above 15 is taken as a trailing day of the previous month, a
     * smaller one as a leading day of the next. For example, month 1 with day 30 gives the
     * previous year with "12/30", and month 12 with day 3 gives the next year with "01/03".
     */
    public String generateDate(int year,int month,int date,boolean b){
            if(b){
                    return year+"/"+getfullString(month)+"/"+getfullString(date);
            }else{
                    if(date>15){
                            if(month>1)
                                    return year+"/"+getfullString(month-1)+"/"+getfullString(date);
                            else
                                    return (year-1)+"/"+"12"+"/"+getfullString(date);
                    }else{
                            if(month>11)
                                    return (year+1)+"/"+"01"+"/"+getfullString(date);
                            else
                                    return year+"/"+getfullString(month+1)+"/"+getfullString(date);
                    }
            }
    }

    /**
     * Pads 0 to 9 to two digits, so generated strings order the same way as the dates they name.
     */
    public static String getfullString(int i){
            if(i<10)
                    return "0"+i;
            else
                    return ""+i;
    }

	/**
	 * Returns true when signinDay is on or after the first cell shown on h's grid. A nonzero
	 * getOffset means the top-left cell belongs to the previous month, so the month steps back
	 * one, and from January the year does too. Plain string comparison works because both sides
	 * are zero-padded "yyyy/MM/dd". Example: a March page whose grid starts on February 25 gives
	 * "year/02/25", and "year/02/20" compares lower, so the result is false.
	 */
	public static boolean compareDate(MonthDisplayHelper h, String signinDay) {
		int firstDate = h.getDayAt(0, 0);
		int firstMonth = h.getMonth();
		int firstYear = h.getYear();
		if (h.getOffset() != 0) {
			if (firstMonth > 0)
				firstMonth = firstMonth - 1;
			else {
				firstMonth = 11;
				firstYear = firstYear - 1;
			}
		}
		String firstDay = firstYear + "/" + getfullString(firstMonth + 1) + "/"
				+ getfullString(firstDate);
		return signinDay.compareTo(firstDay) >= 0;
	}

	/**
	 * One month page: a 6×7 grid of CalendarCell objects rebuilt from iHelper at each layout and
	 * painted in onDraw.
	 */
	public class CalendarImage extends View {

		private MonthDisplayHelper iHelper;
		private CalendarCell mToday = null;
		private CalendarCell mDates[][] = new CalendarCell[6][7];
		/**
		 * Starting sizes in pixels; initMetric replaces all of these except monthBackgroundAlpha
		 * with density-scaled values.
		 */
		private int cellMarginTop = 10;
		private int cellMarginLeft = 15;
		private int cellWidth = 60;
		private int cellHeigh = 50;
		private int cellTextSize = 14;
		private int monthBackgroundTextSize = 300;
		private int monthBackgroundAlpha = 50;
		private Paint calendarPaint = new Paint();
		/**
		 * Shared paint for every cell's day number; initMetric sets its text size and each draw
		 * sets its colour.
		 */
		private Paint apaint =new Paint(); 
		
		public MonthDisplayHelper getiHelper() {
			return iHelper;
		}

		public CalendarImage(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public CalendarImage(Context context, MonthDisplayHelper h) {
			this(context, null, 0);
			setiHelper(h);

		}

		@Override
		public void onLayout(boolean changed, int left, int top, int right,
				int bottom) {
			// Metrics must be set before initCells because the cell rectangles are computed from
			// them.
			initMetric();
			initCells();
			initMetric();

			super.onLayout(changed, left, top, right, bottom);

		}

		public void setiHelper(MonthDisplayHelper h) {
			this.iHelper = h;
		}

		/**
		 * Pixel density read once when the page is created, used to turn dip values into pixels.
		 */
		float density=FrameBaseActivity.displayMetrics.density;

		public void initMetric() {
			
			cellMarginTop=yUtils.dip2px(6, density);
			cellMarginLeft=yUtils.dip2px(15, density);
			cellHeigh = yUtils.dip2px(25, density);
			cellTextSize=yUtils.dip2px(14, density);
			monthBackgroundTextSize=yUtils.dip2px(200, density);
			// Columns share the gallery width minus the previous button's left offset on each
			// side: a 720-pixel gallery with the button at x=24 gives (720 − 48) / 7 = 96 pixels,
			// with integer division dropping any remainder.
			int width = mCalendarGallery.getWidth();
			int left = mButtonP.getLeft();
			cellWidth = (width-left*2)/7;
			apaint.setTextSize(cellTextSize);
		}

		private void initCells() {

				// Day, 1-based month and year of one grid slot, plus whether it lies inside the
				// page's month.
				class _calendar {
					public int day;
					public boolean thisMonth;
					public int month;
					public int year;

					public _calendar(int dd,int m,int y, boolean b) {
						this.day = dd;
						this.thisMonth = b;
						this.month = m;
						this.year = y;
					}
					public _calendar(int dd,int m,int y){
						this(dd,m,y,false);
					}
				}
				_calendar _calendars[][] = new _calendar[6][7];
				for (int i = 0; i < _calendars.length; i++) {
					// Slots outside the month still get the page's month and year here;
					// generateDate shifts them to the neighbouring month.
					int[] dates = iHelper.getDigitsForRow(i);
					int month=iHelper.getMonth()+1;
					int year=iHelper.getYear();
					for (int j = 0; j < dates.length; j++) {
						if (iHelper.isWithinCurrentMonth(i, j)) {
							_calendars[i][j] = new _calendar(dates[j],
									month,year,true);
						} else {
							_calendars[i][j] = new _calendar(dates[j],month,year);

						}
					}
				}
				Calendar c = Calendar.getInstance();
				mToday = null;            
				if (iHelper.getYear() == c.get(Calendar.YEAR)
						&& iHelper.getMonth() == c.get(Calendar.MONTH)) {
					int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
				}
				// Rectangle of the top-left cell; it is moved across and down, and each cell
				// receives its own copy, so later moves don't shift cells already built.
				Rect Bound = new Rect(cellMarginLeft,
						cellMarginTop, 
						cellMarginLeft + cellWidth,
						cellHeigh + cellMarginTop);
				for (int i = 0; i < mDates.length; i++) {
					for (int j = 0; j < mDates[i].length; j++) {
						int year=_calendars[i][j].year;
						int month=_calendars[i][j].month;
						int date=_calendars[i][j].day;
						String thisD;
						
						if (_calendars[i][j].thisMonth)
						{
							thisD=generateDate(year, month, date, true);
							// Columns 0 and 6 are Sunday and Saturday because MonthDisplayHelper's
							// two-argument constructor starts weeks on Sunday. These get type 2,
							// other in-month days type 1, and out-of-month days type 0.
							if(j==0||j==6)
								mDates[i][j] = new CalendarCell(
										_calendars[i][j].day, new Rect(Bound), cellTextSize,
										_calendars[i][j].thisMonth,2,thisD);
							else
								mDates[i][j] = new CalendarCell(
										_calendars[i][j].day, new Rect(Bound), cellTextSize,
										_calendars[i][j].thisMonth,1,thisD);
						}
						else
						{
							thisD=generateDate(year, month, date, false);
							mDates[i][j] = new CalendarCell(
									_calendars[i][j].day, new Rect(Bound), cellTextSize,
									_calendars[i][j].thisMonth,0,thisD);
					
						}
						Bound.offset(cellWidth, 0);
					}
					// After each row, moves down one row height and resets the horizontal position
					// to the left margin.
					Bound.offset(0, cellHeigh);
					Bound.left = cellMarginLeft;
					Bound.right = cellMarginLeft + cellWidth;
				}	
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			for (CalendarCell[] aCellArray : mDates) {
				for (CalendarCell aCell : aCellArray) {
					aCell.draw(canvas);
				}
			}
			if(isDrawBackground)
				drawMonthBackground(canvas);

		}

		private void drawMonthBackground(Canvas canvas) {

			calendarPaint.setTextSize(monthBackgroundTextSize);
			calendarPaint.setAlpha(monthBackgroundAlpha);
			calendarPaint.setFakeBoldText(true);
			calendarPaint.setTextAlign(Paint.Align.CENTER);
			String month=String.valueOf(iHelper.getMonth()+1);
			int width=(int)calendarPaint.measureText(String.valueOf(month))/2;
			int height=(int) (-calendarPaint.ascent() + calendarPaint.descent())
					/2;
			// Centres the number horizontally on the page and puts its baseline three rows below
			// the top margin plus a quarter of the text height.
			canvas.drawText(month, getRight()/2, cellMarginTop+cellHeigh*3+height/2, calendarPaint);
		}

		/**
		 * @describe 实现基本的相关数据的绘制功能。
		 * 
		 */
		private class CalendarCell {
			/**
			 * Half the text width and height of the day number, measured with mPaint's default
			 * text size and then scaled by density.
			 */
			int dx;
			int dy;
			/**
			 * "yyyy/MM/dd" key matched against infoList.
			 */
			private String date ;
			private int  data;
			
			/**
			 * 0 非本月
			 * 1 工作日
			 * 2 周六日
			 */
			private int type=0;
			protected Rect mBound = null;
			protected int mDayOfMonth = 1;
			protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG
					| Paint.SUBPIXEL_TEXT_FLAG);
			/**
			 * True for days inside the page's month; selects the dark text colour.
			 */
			private boolean bold;
			public CalendarCell(int dayOfMon, Rect rect, float textSize,
					boolean bold,int type,String thisDay) {
				super();
				mDayOfMonth = dayOfMon;
				mBound = rect;
				date=thisDay;
				this.bold = bold;
				this.type=type;
				dx = (int) mPaint.measureText(String.valueOf(mDayOfMonth)) / 2;
				dy = (int) (-mPaint.ascent() + mPaint.descent()) / 2;
				dx  = yUtils.dip2px(dx, density);
				dy  = yUtils.dip2px(dy, density);
			}
			protected void draw(Canvas canvas) {
				// With no sign-in list yet, cells draw nothing, not even day numbers.
				if(infoList==null)
					return;
				if(infoList.contains(date))
				{
					// Signed-in day: the marker bitmap is centred horizontally in the cell and the
					// number is drawn over it in white.
					Bitmap bmp=BitmapFactory.decodeResource(getResources(), R.drawable.calendar_sign);
					canvas.drawBitmap(bmp, mBound.centerX()-bmp.getWidth()/2, mBound.top+dy/2, null);
					apaint.setColor(Color.WHITE);
					canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX()-dx, mBound.centerY()
							+ dy, apaint);
					
				}else
				{
					// Not signed in: grey for days outside the month, dark grey for days inside
					// it.
					if(!bold)
					{
						apaint.setColor(0xffb0b0b0);
					}else
						apaint.setColor(0xff2D2D2D);
					canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX()-dx, mBound.centerY()
							+ dy, apaint);
				}
			}
		}

	}
	
	/**
	 * Implemented by the owner to load earlier sign-in data; prepareInfoData calls it.
	 */
	public interface onCalendarRequest{
		public void respondCalendar();
	}

}
