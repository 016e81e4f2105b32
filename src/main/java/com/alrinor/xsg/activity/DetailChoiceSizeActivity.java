/*
 * Lets the user pick one size from the list passed in the Intent and, for buy types that allow it,
 * set a quantity from 1 to 999. The choice goes back through static fields of
 * ChoiceSizeDetailDataBridge before backPage. onCreate runs findViewById before processBiz because
 * findViewById scales the button and row widths by screen density, and addButton's row packing
 * needs those widths. addButton puts one button per size into horizontal rows under linRoot,
 * filling the current row and reusing earlier rows that still have room. Size and quantity buttons
 * share one click handler, and a shared flag keeps warning toasts from stacking.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.SizeBean;
import com.alrinor.xsg.custom.MyEditText;
import com.alrinor.xsg.info.ChoiceSizeDetailDataBridge;

import java.util.ArrayList;

public class DetailChoiceSizeActivity extends BaseActivity implements View.OnClickListener {

	private MyEditText editBuyCount; // 购买的数量
	private TextView textBuyCountTitle;
	private LinearLayout linBuyHead;
	private Button btnAdd, btnDel, btnNext; // 增，减，下一步按钮
	private ArrayList<SizeBean> sizeList; // 商品的尺码
	private LinearLayout linRoot;
	private LinearLayout mLinearLayout; // 当前正在填充的行
	private Button oldButton; // 用户选中的尺码
	/**
	 * Preselected index from the Intent, or -1 when none was passed.
	 */
	private int sizePosition; // 原始的尺码
	/**
	 * -1 means no size is chosen, and Next will not finish until one is set.
	 */
	private int userChoiceSizePosition = -1; // 用户选中的尺码
	/**
	 * Pixels left in mLinearLayout. It goes negative when a single button is wider than a full
	 * row.
	 */
	private int itemWidth = 240; // 当前行的剩余宽度
	/**
	 * Base button width in pixels, scaled by density in findViewById. It is also the smallest
	 * leftover worth keeping an earlier row open for.
	 */
	private int mWidth = 50;
	private int mHeight = 40;
	private String userBuyCount = "1";
	private int buyType = 0;
	private boolean isShow = false;
	/**
	 * Earlier rows with at least mWidth pixels left; each row's tag holds its leftover in pixels.
	 */
	private ArrayList<LinearLayout> mLinearLayouts = new ArrayList<LinearLayout>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.detail_change_size);
	}

	@Override
	protected void findViewById() {
		// Example: a 480 px wide screen at density 1.5 gives itemWidth 480 - 18 = 462, mWidth 75
		// and mHeight 60. At density 1 or below, 50 and 40 stay unscaled.
		itemWidth = getResources().getDisplayMetrics().widthPixels
				- (int) (12 * getResources().getDisplayMetrics().density);
		if (getResources().getDisplayMetrics().density > 1) {
			mWidth = (int) (mWidth * getResources().getDisplayMetrics().density);
			mHeight = (int) (mHeight * getResources().getDisplayMetrics().density);
		}
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnDel = (Button) findViewById(R.id.btnDel);
		editBuyCount = (MyEditText) findViewById(R.id.editBuyCount);
		btnNext = (Button) findViewById(R.id.btnNext);
		textBuyCountTitle = (TextView) findViewById(R.id.textBuyCountTitle);
		linBuyHead = (LinearLayout) findViewById(R.id.linBuyHead);
		linRoot = (LinearLayout) findViewById(R.id.linRoot);
	}

	@Override
	protected void setListener() {
		btnAdd.setOnClickListener(this);
		btnDel.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	protected void processBiz() {
		Intent intent = getIntent();
		buyType = intent.getIntExtra("buyType",0);
		userBuyCount = intent.getStringExtra("userBuyCount");
		this.sizePosition = intent.getIntExtra("sizePosition", -1);
		// A preselected size counts as chosen, so Next can finish without a tap.
		this.userChoiceSizePosition = this.sizePosition;
		sizeList = (ArrayList<SizeBean>) intent.getSerializableExtra("SizeList");

		setBuyCountViewGone();
		if (sizeList != null) {
			// Skipped when no size list was passed, in which case no size buttons are built.
			addButton(this.sizePosition);
		}
		if (userBuyCount != null && !"".equals(userBuyCount)) {
			editBuyCount.setText(userBuyCount);
		} else {
			editBuyCount.setText("1");
		}
	}

	@Override
	public void refresh(Object... obj) {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDel: // 增加
			userAddBuyCount();
			break;
		case R.id.btnAdd: // 减少
			userDelBuyCount();
			break;
		case R.id.btnNext: // 下一步
			String tempCount=editBuyCount.getText().toString();
			// Empty text or "0" resets to 1 and keeps the page open, whatever the buy type,
			// because this check runs before isCanChangeBuyCount.
			if(tempCount.trim().equals("0")||tempCount.trim().equals("")){
				editBuyCount.setText("1");
				isShow("购买数量超过限制");
				break;
			}
			int count=0;
			try{
				// Non-numeric text leaves count at 0, which fails the range check below.
				count=Integer.parseInt(tempCount);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
			// Examples: "12" with an editable buy type stores 12, while "1000" or "abc" goes to
			// the else branch. For buy types whose count can't change, buyCount is left as it was
			// and the flow goes on to the size check.
			if (isCanChangeBuyCount()&&!tempCount.trim().equals("")&&count>0&&count<=999) {// 可以编辑，给组合赋值
				ChoiceSizeDetailDataBridge.buyCount = Integer.parseInt(editBuyCount.getText().toString());
			} else {
				if (isCanChangeBuyCount() && !isShow) {// 提示不可编辑
					isShow("购买数量超过限制");
					editBuyCount.setText("1");
					break;
				}
			}
			if (userChoiceSizePosition == -1) {// 用户没有选择尺码
				isShow("请选择尺码");
				break;
			}
			// resultCode 1 marks a finished choice; a size tap on its own sets 1001.
			ChoiceSizeDetailDataBridge.resultCode = 1;
			ChoiceSizeDetailDataBridge.buyType = buyType;
			ChoiceSizeDetailDataBridge.userChoiceSize = userChoiceSizePosition;
			ChoiceSizeDetailDataBridge.isDetail= true;
			backPage();
			break;
		// Every size button shares this id (see addAndFind), and its tag holds its index into
		// sizeList.
		case R.id.productSize: // 尺码选择
			// 修改上一次样式
			if (oldButton != null) {
				// The previous selection goes back to the normal style, so only one button looks
				// chosen.
				oldButton.setBackgroundResource(R.drawable.button);
				oldButton.setTextColor(Color.parseColor("#666666"));
			}
			Button newButton = (Button) v;
			newButton.setBackgroundResource(R.drawable.button_on);
			newButton.setTextColor(Color.parseColor("#ffffff"));
			oldButton = newButton;
			userChoiceSizePosition = (Integer) v.getTag();
			ChoiceSizeDetailDataBridge.resultCode = 1001;
			ChoiceSizeDetailDataBridge.userChoiceSize = (Integer) v.getTag();
			break;
		}
	}

	/**
	 * 减少购买数量
	 */
	private void userDelBuyCount() {
		int buycount;
		try {
			buycount = Integer.parseInt(editBuyCount.getText().toString());
		} catch (NumberFormatException e) {
			// Unparseable text counts as 1, so decreasing it shows the limit toast.
			buycount = 1;
		}
		// 1 is the floor.
		if (buycount > 1) {
			buycount--;
			editBuyCount.setText(buycount + "");
		} else {
			isShow("购买数量超过限制");
		}
	}

	/**
	 * 增加购买数量
	 */
	private void userAddBuyCount() {
		int buycount;
		try {
			buycount = Integer.parseInt(editBuyCount.getText().toString());
		} catch (NumberFormatException e) {
			// Unparseable text counts as 1, so increasing it gives 2.
			buycount = 1;
		}
		// 999 is the ceiling, the same upper bound Next checks.
		if (buycount < 999) {
			buycount++;
			editBuyCount.setText(buycount + "");
		} else {
			isShow("购买数量超过限制");
		}
	}

	/**
	 * 隐藏购买数量
	 */
	private void setBuyCountViewGone() {
		// Buy types 0, 3, 4, 5 and 8 hide the quantity title and controls.
		if (buyType == 3
				|| buyType == 4
				|| buyType == 5 ||buyType == 0 ||buyType == 8) {
			this.textBuyCountTitle.setVisibility(View.GONE);
			this.linBuyHead.setVisibility(View.GONE);
		}
	}

	/**
	 * 部分商品类型不可编辑购买数量
	 */
	private boolean isCanChangeBuyCount() {
		// Same set as setBuyCountViewGone but without 8. Buy type 8 hides the quantity views yet
		// returns true here, so Next still validates and stores its count.
		if (buyType == 3
				|| buyType == 4
				|| buyType == 5 ||buyType == 0) {
			return false;
		} else {
			return true;
		}
	}

	/** 一次只出现一个Toast */
	private void isShow(String message) {
		// A toast is shown only when the flag is clear, meaning none was shown within the current
		// two-second window.
		if (!isShow) {
			isShow = true;
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
		// Every call starts its own 2-second timer, whether or not it showed a toast. The earliest
		// pending timer clears the flag.
		new CountDownTimer(2000, 1000) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				isShow = false;
			}
		}.start();
	}

	/**
	 * 暴力算法: 智能添加尺码方块
	 * 
	 * @param sizePosition
	 */
	private void addButton(int sizePosition) {
		// Greedy row packing. A button goes into the current row if it fits, otherwise into the
		// first earlier row in mLinearLayouts with enough room, otherwise into a new row. Example
		// at 480 px and density 1.5 (mWidth 75, row 462): six one-letter sizes fill 450 px, the
		// seventh opens row two, and row one's 12 px leftover is too small to keep.
		int count = (sizeList.size());
		for (int i = 0; i < count; i++) {
			int detal = mWidth;
			if (mLinearLayout == null) //第一次循环，初始化mLinearLayout
				mLinearLayout = getRowLinearLayout();
			Button itemButton = addAndFind();
			setButtonData(sizePosition, i, itemButton);
			int length = sizeList.get(i).size.length();
			if (length > 5)
				detal += (int) ((length - 5) * 8 * getResources().getDisplayMetrics().density);
			int width = detal;
			// A button at least as wide as the screen fills its row instead of taking a fixed
			// width.
			if (width >= getResources().getDisplayMetrics().widthPixels) {
				itemButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				itemButton.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// 判断当前尺码需不需要放在本行
			if (width <= itemWidth) {
				mLinearLayout.addView(itemButton);
				itemWidth = itemWidth - width;
			} else {
				boolean placed = false;
				if (mLinearLayouts.size() > 0) {
					int childLength = mLinearLayouts.size();
					for (int j = 0; j < childLength; j++) {
						LinearLayout item = mLinearLayouts.get(j);
						int stayWidth = (Integer) item.getTag();
						if (width <= stayWidth) {
							item.addView(itemButton);
							placed = true;
							stayWidth = stayWidth - width;
							item.setTag(stayWidth);
							// A row whose leftover falls below mWidth cannot take even the
							// narrowest button, so it leaves the candidate list.
							if (stayWidth < mWidth) {
								mLinearLayouts.remove(j);
							}
							break;
						}
					}
				}
				if (!placed) {
					// The row being left stays a candidate only if at least one more minimum-width
					// button would fit.
					if (itemWidth >= mWidth) {
						mLinearLayout.setTag(itemWidth);
						mLinearLayouts.add(mLinearLayout);
					}
					mLinearLayout = getRowLinearLayout();
					// Reset to a full row width, using the same formula as findViewById.
					itemWidth = getResources().getDisplayMetrics().widthPixels
							- (int) (12 * getResources().getDisplayMetrics().density);
					mLinearLayout.addView(itemButton);
					itemWidth = itemWidth - width;
				}
			}
		}
	}

	/**
	 * 设置按钮的数据
	 * 
	 * @param position
	 * @param i
	 * @param itemButton
	 */
	private void setButtonData(int position, int i, Button itemButton) {
		// -1 means nothing is preselected. The matching index gets the selected style and becomes
		// oldButton, so the next size tap can restyle it.
		if (-1 != position) {
			if (position == i) {
				itemButton.setBackgroundResource(R.drawable.button_on);
				itemButton.setTextColor(Color.parseColor("#ffffff"));
				oldButton = itemButton;
			}
		}

		// A single size is selected automatically, so Next passes the size check without a tap.
		if (sizeList.size() == 1) {
			itemButton.setBackgroundResource(R.drawable.button_on);
			itemButton.setTextColor(Color.parseColor("#ffffff"));
			ChoiceSizeDetailDataBridge.userChoiceSize = 0;
			userChoiceSizePosition = 0;
		}
		itemButton.setText(sizeList.get(i).size);
		// onClick reads this tag as the chosen index.
		itemButton.setTag(i);


	}

	/**
	 * 创建一个新的LinearLayout
	 */
	private LinearLayout getRowLinearLayout() {
		// Added to linRoot at once, so rows show in creation order, and a later button placed into
		// an earlier row appears there. The padding is in raw pixels.
		LinearLayout mLinearLayout = new LinearLayout(this);
		mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setPadding(0, 5, 0, 5);
		linRoot.addView(mLinearLayout);
		return mLinearLayout;
	}

	/**
	 * 创建新的Button
	 */
	private Button addAndFind() {
		Button button = new Button(this);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.parseColor("#666666"));
		button.setOnClickListener(this);
		// The shared id lets onClick route every size button to one case.
		button.setId(R.id.productSize);
		button.setMinHeight(mHeight);
		button.setBackgroundResource(R.anim.single_button_selector);
		return button;
	}


}
