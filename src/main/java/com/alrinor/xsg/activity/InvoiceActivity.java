/*
 * Invoice details form: it fills its fields and choice lists from intent extras, keeps a
 * remaining-character counter and a clear icon for each text field, and on confirm copies the
 * trimmed values into static AccountCenterDataBridge fields with resultCode 101 before leaving.
 * The customer type drives the tax ID field: "个人" greys it out and disables it, while any other
 * type enables it. Two pick-list dialogs share one layout, and each keeps track of its marked row
 * through the root view's tag. The initial values are set before the text watchers are attached,
 * so the counters are first computed by setTextVeiwCount instead.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.info.AccountCenterDataBridge;

import java.util.ArrayList;

//发票信息
public class InvoiceActivity extends BaseActivity {

	private EditText editInvoiceHead;
	private EditText editMessageContents;
	private TextView textInvoiceContent;

	private Button btnInvoiceCancel;
	private Button btnInvoiceConfirm;
	private TextView tvCstmTypeContent; // 客户类型选项
	private EditText etTaxID; // 纳税人识别号
 
	/**
	 * Each counter shows the maximum minus the current length; for example, a 12-character header
	 * shows 38.
	 */
	private TextView tvTextCountIH, tvTextCountTax, tvTextCountMC;// 文本框中可输入限制的字符数

	private String submit_invoicetitle;
	private String invoice_titles;
	private String submit_invoicetype;

	private String submit_cstmtype;// 客户类型
	private String submit_taxid; // 纳税人识别号
 

	private TextView tvTaxID;

	private String cstmtypes;
	private String submit_comment;

	// 发票类型
	private ArrayList<String> invoiceList;

	// 客户类型
	private ArrayList<String> cstmTypeList;

	private ImageView ivIH, ivTax, ivMC;// 抬头，纳税人识别号，订单留言红X

	/**
	 * All three limits are 50; setEditTextStyle uses the same 50 as a literal instead of
	 * maxSizeIH.
	 */
	private int maxSizeIH = 50, maxSizeTax = 50, maxSizeMC = 50;// 抬头、纳税人识别号的最大字数、信息留言
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		// processBiz runs before setListener, so the text filled in from the intent fires no
		// watcher.
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		editInvoiceHead = (EditText) findViewById(R.id.editInvoiceHead);
		editMessageContents = (EditText) findViewById(R.id.editMessageContents);
		textInvoiceContent = (TextView) findViewById(R.id.textInvoiceContent);
		btnInvoiceCancel = (Button) findViewById(R.id.btnInvoiceCancel);
		btnInvoiceConfirm = (Button) findViewById(R.id.btnInvoiceConfirm);

		tvCstmTypeContent = (TextView) findViewById(R.id.tvcstmtypeContent);
		// 纳税人识别号
		etTaxID = (EditText) findViewById(R.id.etTaxID);

		tvTextCountIH = (TextView) findViewById(R.id.tvTextCountIH);
		tvTextCountTax = (TextView) findViewById(R.id.tvTextCountTax);
		tvTextCountMC = (TextView) findViewById(R.id.tvTextCountMC);

		// 纳税人识别号 TextView
		tvTaxID = (TextView) findViewById(R.id.tvTaxID);
		ivIH = (ImageView) findViewById(R.id.ivInvoiceHead);
		ivTax = (ImageView) findViewById(R.id.ivTax);
		ivMC = (ImageView) findViewById(R.id.ivMC);
		
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.invoice);
	}

	@Override
	protected void processBiz() {
		getDataFromIntent();
	}

	@Override
	public void refresh(Object... param) {

	}

	/**
	 * 接收intent参数
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		submit_invoicetitle = intent.getStringExtra("submit_invoicetitle");
		submit_comment = intent.getStringExtra("submit_comment");
		submit_invoicetype = intent.getStringExtra("submit_invoicetype");
		// 获取客户类型及纳税人ID
		invoice_titles = intent.getStringExtra("invoice_titles");
		cstmtypes = intent.getStringExtra("invoice_customers");
		submit_cstmtype = intent.getStringExtra("submit_invoicecustomer");
		submit_taxid = intent.getStringExtra("submit_invoicetaxno");

		// A list such as "A,B" becomes [A, B]; with no list the page is closed, but the rest of
		// this method still runs.
		if (invoice_titles != null) {
			invoiceList = new ArrayList<String>();
			String[] invoices = invoice_titles.split(",");
			for (int i = 0; i < invoices.length; i++) {
				invoiceList.add(invoices[i]);
			}
		} else {
			backPage();
		}

		// 发票抬头赋值
		if (submit_invoicetitle != null) {
			if (!submit_invoicetitle.equals("")) {
				editInvoiceHead.setText(submit_invoicetitle);
			} else {
				editInvoiceHead.setText("个人");
			}

			if (submit_invoicetitle.length() > 0) {
				setEditTextStyle(0);
			} else {
				setEditTextStyle(1);
			}

		} else {
			editInvoiceHead.setText("个人");
		}

		if (submit_comment != null) {
			editMessageContents.setText(submit_comment);
		}

		// 对于客户类型进行赋值操作
		cstmTypeList = new ArrayList<String>();
		// Without a list from the intent, three default customer types are offered.
		if (cstmtypes != null) {
			String[] types = cstmtypes.split(",");
			for (int i = 0; i < types.length; i++) {
				cstmTypeList.add(types[i]);
			}
		} else {
			// 添加默认的对象
			cstmTypeList.add("个人");
			cstmTypeList.add("公司");
			cstmTypeList.add("机构");
		}

		// 客户类型赋值
		if (submit_cstmtype != null && !submit_cstmtype.equals("")) {
			tvCstmTypeContent.setText(submit_cstmtype);
		} else {
			tvCstmTypeContent.setText("个人");
			submit_cstmtype = "个人";

			ivTax.setVisibility(View.GONE);
		}
		// 纳税人识别号赋值
		if (submit_taxid != null && !submit_taxid.equals("")) {
			etTaxID.setText(submit_taxid);
		} else {
			// The field stays empty here; confirm submits the field text, not submit_taxid.
			submit_taxid = "X001";
		}

		// This must follow the customer-type defaulting above, because it reads submit_cstmtype.
		setTaxIDEnable(); // 设置纳税人识别号是否可点击


		// 字数变化
		setTextVeiwCount();

		// 发票内容赋值
		if (submit_invoicetype != null && !submit_invoicetype.equals("")) {
			textInvoiceContent.setText(submit_invoicetype);
		} else {
			textInvoiceContent.setText("服装");
		}

	}

	/**
	 * 显示清除按钮
	 * 
	 * @param flag
	 */
	private void setEditTextStyle(int flag) {
		if (flag == 0) {
			ivIH.setVisibility(View.VISIBLE);

			// For example, a 4-character title leaves "46".
			tvTextCountIH.setText(new StringBuilder().append(
					50 - submit_invoicetitle.length()).toString());
		} else if (flag == 1) {
			ivIH.setVisibility(View.GONE);

			tvTextCountIH.setText("50");
		}
	}

	private void setTextVeiwCount() {
		tvTextCountIH.setText(new StringBuilder()
				.append(maxSizeIH - editInvoiceHead.getText().length())
				.toString());
		if (editInvoiceHead.getText().length() > 0) {
			ivIH.setVisibility(View.VISIBLE);
		} else {
			ivIH.setVisibility(View.INVISIBLE);
		}

		// The tax clear icon appears only when the field has text and the type is not "个人".
		if (etTaxID.getText().length() > 0 && !"个人".equals(submit_cstmtype)) {
			ivTax.setVisibility(View.VISIBLE);
		} else {
			ivTax.setVisibility(View.INVISIBLE);
		}

		if (editMessageContents.getText().length() > 0) {
			ivMC.setVisibility(View.VISIBLE);
		} else {
			ivMC.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置纳税人识别号是否可编辑及可写
	 */
	private void setTaxIDEnable() {
		// A non-individual type enables the field with dark text, and
		// setFocusableInTouchMode(true) also makes it focusable again. The individual type greys
		// it out, disables it and hides its clear icon.
		if (submit_cstmtype != null && !submit_cstmtype.equals("个人")) {
			tvTaxID.setTextColor(0xff333333);
			etTaxID.setTextColor(0xff333333);
			etTaxID.setEnabled(true);
			etTaxID.setFocusableInTouchMode(true);
			if (etTaxID.getText().length() > 0) {
				ivTax.setVisibility(View.VISIBLE);
			}
		} else {
			tvTaxID.setTextColor(0xff999999);
			etTaxID.setTextColor(0xff999999);
			etTaxID.setEnabled(false);
			etTaxID.setFocusable(false);
			ivTax.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {
		btnInvoiceCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backPage();
			}
		});

		btnInvoiceConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header must hold a non-whitespace character; only then are the bridge fields
				// written, with submit_isinvoice set to "1".
				if (editInvoiceHead.getText().toString().trim().length() > 0) {
					AccountCenterDataBridge.resultCode = 101;
					AccountCenterDataBridge.submit_comment = editMessageContents
							.getText().toString();
					AccountCenterDataBridge.submit_invoicetitle = editInvoiceHead
							.getText().toString();
					AccountCenterDataBridge.submit_invoicetype = textInvoiceContent
							.getText().toString();
					AccountCenterDataBridge.submit_isinvoice = "1";
					// 客户类型及纳税人识别号传参
					AccountCenterDataBridge.submit_cstmtype = tvCstmTypeContent
							.getText().toString().trim();
					AccountCenterDataBridge.submit_taxid = etTaxID.getText()
							.toString().trim();

					backPage();
				} else {
					Toast.makeText(InvoiceActivity.this, "请填写发票抬头！",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		textInvoiceContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInvoiceContentDialog();
			}
		});

		tvCstmTypeContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCstmTypeDialog();
			}
		});

		etTaxID.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This recounts on every change, so a 20-character ID shows 30.
				int i = maxSizeTax - s.length();
				tvTextCountTax.setText(new StringBuilder().append(i).toString());
				if (s.length() == 0) {
					ivTax.setVisibility(View.INVISIBLE);
				} else {
					// The icon is shown only for an insertion at position 0 that replaces nothing,
					// such as the first character typed into an empty field; other edits leave it
					// as it is.
					if (start == 0 && before == 0) {
						ivTax.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		editInvoiceHead.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				int i = maxSizeIH - s.length();
				tvTextCountIH.setText(new StringBuilder().append(i).toString());
				if (s.length() == 0) {
					// An emptied header hides its icon with GONE, while the other fields use
					// INVISIBLE.
					ivIH.setVisibility(View.GONE);
				} else {
					if (start == 0 && before == 0) {
						ivIH.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		editMessageContents.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (editMessageContents.getText().length() > 0) {
					ivMC.setVisibility(View.VISIBLE);
				} else {
					ivMC.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Clearing the text fires the field's watcher, which then updates the icon and the
		// counter.
		ivMC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editMessageContents.setText("");
			}
		});

		ivIH.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editInvoiceHead.setText("");
			}
		});

		ivTax.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etTaxID.setText("");
			}
		});

	}

	/**
	 * 发票内容对话框显示
	 */
	public void showInvoiceContentDialog() {
		// The dialog is shown first and its content view is set afterwards.
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		final LayoutInflater flater = LayoutInflater.from(this);
		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);
		TextView txtViewShipDate = (TextView) view.findViewById(R.id.txtTitle);
		txtViewShipDate.setText("发票内容");
		LinearLayout payTypeList = (LinearLayout) view
				.findViewById(R.id.payTypeList);

		if (invoiceList != null) {
			int length = invoiceList.size();
			for (int i = 0; i < length; i++) {
				final int postion = i;
				final View itemView = flater.inflate(
						R.layout.pay_type_item, null); // 使用子布局
				final TextView txtPayTypeValue = (TextView) itemView
						.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView) itemView
						.findViewById(R.id.imgSelected);
				txtPayTypeValue.setText(invoiceList.get(i));
				// Only the row equal to the current choice is marked, and its image is stored in
				// the root tag; if no row matches, the tag stays null.
				if (submit_invoicetype != null
						&& invoiceList.get(i).equals(submit_invoicetype)) {
					imgSelected.setVisibility(View.VISIBLE);
					view.setTag(imgSelected);
				} else {
					imgSelected.setVisibility(View.GONE);
				}
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This hides the previous mark through the tag, marks this row, stores the
						// choice in both the view and submit_invoicetype, then closes the dialog.
						Object currentView = view.getTag();
						if (currentView != null) {
							((View) currentView).setVisibility(View.GONE);
						}
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
						textInvoiceContent.setText(invoiceList.get(postion));
						submit_invoicetype = invoiceList.get(postion); // 选择发票内容后的结果
						dialog.cancel();
					}
				});

				payTypeList.addView(itemView);
			}
		}
	}

	/**
	 * 客户类型选择框
	 */
	public void showCstmTypeDialog() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		final LayoutInflater flater = LayoutInflater.from(this);
		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);
		TextView txtViewShipDate = (TextView) view.findViewById(R.id.txtTitle);
		txtViewShipDate.setText("客户类型");
		LinearLayout payTypeList = (LinearLayout) view
				.findViewById(R.id.payTypeList);

		if (cstmTypeList != null) {
			int length = cstmTypeList.size();
			for (int i = 0; i < length; i++) {
				final int postion = i;
				final View itemView = flater.inflate(
						R.layout.pay_type_item, null); // 使用子布局
				final TextView txtPayTypeValue = (TextView) itemView
						.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView) itemView
						.findViewById(R.id.imgSelected);
				txtPayTypeValue.setText(cstmTypeList.get(i));
				if (submit_cstmtype != null
						&& cstmTypeList.get(i).equals(submit_cstmtype)) {
					imgSelected.setVisibility(View.VISIBLE);
					view.setTag(imgSelected);
				} else {
					imgSelected.setVisibility(View.GONE);
				}
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Object currentView = view.getTag();
						if (currentView != null) {
							((View) currentView).setVisibility(View.GONE);
						}
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);

						tvCstmTypeContent.setText(cstmTypeList.get(postion));
						submit_cstmtype = cstmTypeList.get(postion); // 选择客户类型后的结果

						// 客户类型变化，对应抬头变化，相互关联
						if (submit_cstmtype.equals("个人")) {
							editInvoiceHead.setText("个人");
						} else {
							editInvoiceHead.setText("");
						}
						setTaxIDEnable();// 设置纳税人识别号是否可点击
						
						dialog.cancel();
					}
				});

				payTypeList.addView(itemView);
			}
		}
	}
 
}
