/*
 * Dialog listing bound bank cards. Choosing one copies its label and formatted mobile number into
 * the trade screen and records its index. loadBankCards turns each card into a display string in
 * dataList, and MyAdapter splits that string into bank name and card detail for each row. onCreate
 * must run first, because it creates dataList and finds listView, and loadBankCards uses both.
 * After the add button or a row is handled, the dialog is dismissed and clear drops its data and
 * adapter.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import unnamed.PluginSession;
import unnamed.PluginUtils;

public class AddBankCardBinding extends Dialog implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Card objects from the caller. The constructors taking a Vector keep that vector itself; the
	 * others start with an empty one.
	 */
	private Vector bankCards;

	/**
	 * This one takes no card list, so the list starts empty.
	 */
	public AddBankCardBinding(Context context) {
		super(context);
		this.context = context;
		this.bankCards = new Vector();
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	public AddBankCardBinding(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.bankCards = new Vector();
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Stores the given vector as is. A null vector passes loadBankCards and the count check in
	 * onCreate, but MyAdapter.getCount and row clicks read it directly.
	 */
	public AddBankCardBinding(Context context, int theme, Vector t) {
		super(context, theme);
		this.context = context;
		this.bankCards = t;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	public AddBankCardBinding(Context context, Vector t) {
		super(context);
		this.context = context;
		this.bankCards = t;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	Button addButton;
	Context context;
	TextView firstTextView;
	TextView secondTextView;
	TextView thirdTextView;
	private WindowManager windowManager;
	/**
	 * One map per card under the key bankmessage, filled by loadBankCards in bankCards order.
	 */
	ArrayList dataList;
	/**
	 * Row count comes from bankCards while row text comes from dataList, so the two must match in
	 * length and order.
	 */
	class MyAdapter extends BaseAdapter {
		LayoutInflater inflater;

		/**
		 * The dialog argument is not used; only the context is needed to inflate rows.
		 */
		public MyAdapter(AddBankCardBinding dialog, Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return bankCards.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not a card; onItemClick indexes bankCards by position
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
				 {
			View v;
			// Reuses a recycled row when the list offers one, inflating a new row only when
			// convertView is null.
			if (convertView == null) {
				v = this.inflater.inflate(
						PluginLink.getLayoutupomp_lthj_bank_info(), null);
			} else {
				v = convertView;
			}

			TextView bankNameTextView = (TextView) v
					.findViewById(PluginLink.getIdupomp_lthj_bankName());
			TextView bankMessageTextView = (TextView) v
					.findViewById(PluginLink.getIdupomp_lthj_bankMessage());
			// bankmessage is bank name + type word + last four digits, split where the type word
			// starts. For example, "X银行借记卡1234" shows "X银行" and "借记卡1234". Without either type
			// word, the whole text is shown as the bank name.
			String bankmessage = (String) ((HashMap) dataList.get(position))
					.get("bankmessage");
			int temp = bankmessage.indexOf("信用卡");
			if(temp<0){
				temp = bankmessage.indexOf("借记卡");
			}
			if(temp<0){
				temp = bankmessage.length();
			}
			String bankname = (String) bankmessage.subSequence(0, temp);
			bankNameTextView.setText(bankname);
			bankMessageTextView.setText(bankmessage.subSequence(temp,
					bankmessage.length()));
			return v;
		}

	}

	MyAdapter adapter;
	ListView listView;

	/**
	 * Each label is the bank name, the card type word and the last four digits of the pan. The
	 * card whose isDefault parses to 1 also gets a default marker. For example, a default debit
	 * card with pan 6222001234567890 gives panBank followed by 借记卡7890（默认）. isDefault must be null
	 * or numeric, since Integer.parseInt throws otherwise.
	 */
	private void loadBankCards() {
		if (bankCards != null && !bankCards.isEmpty()) {
			for (int i = 0; i < bankCards.size(); i++) {
				if (((GetBundleBankCardList) bankCards.elementAt(i)).isDefault != null
						&& Integer
								.parseInt(((GetBundleBankCardList) bankCards
										.elementAt(i)).isDefault) == 1) {
					HashMap map = new HashMap();
					String s = "";
					StringBuffer sb = new StringBuffer();
				 
					sb.append(((GetBundleBankCardList) bankCards.elementAt(i)).pan);
					// Only a pan longer than four characters yields digits; a pan of four or fewer
					// gives an empty suffix.
					if (sb != null && sb.toString().length() > 4) {
						s = sb.toString().substring(sb.length() - 4);
					}
					sb.delete(0, sb.length());

					String panType = "";
					// 01 maps to the debit word and 00 to the credit word. Any other code adds no
					// type word, so getView then shows the whole label as the bank name.
					if ("01"
							.equals(((GetBundleBankCardList) bankCards
									.elementAt(i)).panType)) {
						panType = "借记卡";
					} else if ("00"
							.equals(((GetBundleBankCardList) bankCards
									.elementAt(i)).panType)) {
						panType = "信用卡";
					}
					
					map.put("bankmessage",
							((GetBundleBankCardList) bankCards.elementAt(i)).panBank
									+ panType + s+"（默认）");
					dataList.add(map);
					
				} else {
					HashMap map = new HashMap();
					String s = "";
					StringBuffer sb = new StringBuffer();
				 
					sb.append(((GetBundleBankCardList) bankCards.elementAt(i)).pan);
					if (sb != null && sb.toString().length() > 4) {
						s = sb.toString().substring(sb.length() - 4);
					}
					sb.delete(0, sb.length());

					String panType = "";
					if ("01"
							.equals(((GetBundleBankCardList) bankCards
									.elementAt(i)).panType)) {
						panType = "借记卡";
					} else if ("00"
							.equals(((GetBundleBankCardList) bankCards
									.elementAt(i)).panType)) {
						panType = "信用卡";
					}
					map.put("bankmessage",
							((GetBundleBankCardList) bankCards.elementAt(i)).panBank
									+ panType + s);
					dataList.add(map);
				}

			}
		}

		// The adapter is set even when there are no cards, giving an empty list.
		adapter = new MyAdapter(this, context);
		listView.setAdapter(adapter);

	}

	/**
	 * Drops the card data, rows and adapter so the dialog keeps no references after it is
	 * dismissed; called after each handled click.
	 */
	public void clear() {
		if (dataList != null) {
			dataList.clear();
		}
		dataList = null;
		if (listView != null) {
			listView.setAdapter(null);
		}
		listView = null;
		if (adapter != null) {
			adapter = null;
		}
		bankCards = null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == PluginLink.getIdupomp_lthj_addBankButton()) {
			dismiss();
			// Logged-in users go to the bank tab, with its radio button checked and the tab
			// switched; others get the login prompt.
			if (PluginSession.getInstance().loggedIn) {
				IndexActivity.instance.main_radio.check(PluginLink
						.getIdupomp_lthj_radio_button2());
				IndexActivity.instance.getTabHost()
						.setCurrentTabByTag("bank_tab");
			} else {
				IndexActivity.instance.showLoginAlertDialog();
				 
			}
			clear();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PluginLink.getLayoutupomp_lthj_addbankcard());
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Width is 80% of the display width, truncated; a 720-pixel display gives 576.
		layoutParams.width = (int) (display.getWidth() * 0.8);
		getWindow().setAttributes(layoutParams);

		addButton = (Button) findViewById(PluginLink
				.getIdupomp_lthj_addBankButton());
		addButton.setOnClickListener(this);

		listView = (ListView) findViewById(PluginLink
				.getIdupomp_lthj_bankListView());
		listView.setOnItemClickListener(this);

		dataList = new ArrayList();
		loadBankCards();

		int num = 0;
		if (bankCards != null) {
			num = bankCards.size();
		}
		// The add button shows only while the card count is below the configured maximum; with a
		// maximum of 5, five cards hide it.
		if (num < PluginSession.getInstance().config.getMaxBankCardCount()) {
			addButton.setVisibility(View.VISIBLE);
		} else {
			addButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Looks up the card by list position, relying on rows being in bankCards order.
		GetBundleBankCardList card = (GetBundleBankCardList) bankCards
				.get(position);

		String s = "";
		// Starts from the raw panType, so codes other than 01 and 00 appear as is, unlike in
		// loadBankCards, which drops them.
		String panType = card.panType;
		StringBuffer sb = new StringBuffer();
		if (card.pan != null && card.pan.length() > 4) {
			s = card.pan.substring(card.pan.length() - 4);
		}
		if ("01".equals(card.panType)) {
			panType = "借记卡";
		} else if ("00".equals(card.panType)) {
			panType = "信用卡";
		}
		// Either branch builds bank name, type and last four digits, without the default marker
		// used in the list.
		if ("1".equals(card.isDefault)) {
			sb.append(card.panBank).append(panType).append(s);
		} else {
			sb.append(card.panBank).append(panType).append(s);
		}
		// Writes straight into the TradeManagerActivity instance, which must already exist;
		// bankIndex keeps the chosen position for that screen.
		TradeManagerActivity.instance.defaultBankTextView.setText(sb.toString());
		sb.delete(0, sb.length());

		TradeManagerActivity.instance.phonenum_textview.setText( 
				PluginUtils.formatMobileNumber(card.mobileNumber)
			);
		TradeManagerActivity.instance.bankIndex = position;
		dismiss();
		clear();
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	public void setTextView(TextView textView, TextView textView2,
			TextView textView3) {
		firstTextView = textView;
		secondTextView = textView2;
		thirdTextView = textView3;
	}

}
