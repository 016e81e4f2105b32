/*
 * Runs the checkout screen for a group-buy order. It reads the product, SKU, count, price and
 * group details from the launching intent and builds a collapsible price summary from them. It
 * then asks the server for delivery times, pay ways and saved addresses, and preselects one of
 * each. The pay-way and delivery-time dialogs and the address screens change the submit_ fields;
 * an address chosen elsewhere comes back through AccountCenterDataBridge, which onResume applies
 * and then clears. Submitting sends the submit_ values with the SKU string and, unless the server
 * answers "false", opens the order-done page with a summary.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.AccountsCenterBean;
import com.alrinor.xsg.bean.AddressBean;
import com.alrinor.xsg.bean.DeliveryBean;
import com.alrinor.xsg.bean.GroupBuyOrderOkBean;
import com.alrinor.xsg.bean.PaynodeBean;
import com.alrinor.xsg.bean.SendTimeBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.custom.CustomLineView;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.AccountCenterDataBridge;
import com.alrinor.xsg.utils.ActionLogUtils;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.util.ArrayList;

public class AccountsCenterGroupBuyActivity extends BaseActivity {

	private ImageView btnSubmitOrder;
	private RelativeLayout payTypeLayout;
	private RelativeLayout sendTimeLayout;
	private RelativeLayout productInfoLabelLayout;
	private LinearLayout addressLayout;
	private RelativeLayout addressItemLayout;
	private TextView noAddressLabel;
	private TextView txtAddress;
	private TextView txtPayType;
	private TextView txtSendTime;
	private ImageView imgArrow;
	private LinearLayout priceInfo;

	// 收货地址的列表
	private ArrayList<AddressBean> addressList;
	// 付款方式
	private ArrayList<PaynodeBean> paynodeList = null;
	// 送货时间
	private ArrayList<SendTimeBean> sendTimeList;

	/**
	 * Delivery way from the server reply. After a successful order only its name is passed on, and
	 * an empty string is sent when it is null.
	 */
	private DeliveryBean delivery = null;
	// 产品展示还是隐藏
	private boolean isExpandProductList = false;
	// 当前选择的地址
	private AddressBean currentAddress;

	/**
	 * Comes from the intent extra "BuyConut" and is 0 when that extra is absent. It feeds the SKU
	 * string, the count row and the total.
	 */
	private int preBuyConut = 0;// 购买的数量
	private String preGroupType = "";// 团的类型
	private String preGroupId = "";
	private String preProductId = "";
	private String preTuanPrice = "";
	private String preSku = "";
	private String preProductName = "";// 产品名称
	private String preTime = "";// 倒计时

	/**
	 * These are sent with the create-order request. proccessInit fills them from the first server
	 * entry of each kind, and the dialogs and onResume change them. A field stays null if the
	 * server sends no entries of its kind.
	 */
	private String submit_addressid;
	private String submit_deliverytime;
	private String submit_cashtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: findViewById needs the layout set, setListener needs the views, and
		// processBiz writes into those views.
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void findViewById() {
		addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
		payTypeLayout = (RelativeLayout) findViewById(R.id.payTypeLayout);
		sendTimeLayout = (RelativeLayout) findViewById(R.id.sendTimeLayout);
		btnSubmitOrder = (ImageView) findViewById(R.id.btnSubmitOrder);
		noAddressLabel = (TextView) findViewById(R.id.noAddressLabel);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		productInfoLabelLayout = (RelativeLayout) findViewById(R.id.productInfoLabelLayout);
		txtPayType = (TextView) findViewById(R.id.txtPayType);
		txtSendTime = (TextView) findViewById(R.id.txtSendTime);
		imgArrow = (ImageView) findViewById(R.id.imgArrow);
		priceInfo = (LinearLayout) findViewById(R.id.priceInfo);
		addressItemLayout = (RelativeLayout) findViewById(R.id.addressItemLayout);

	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.accounts_center_group);
	}

	@Override
	protected void processBiz() {
		// A string extra that the caller did not put stays null here. yUtils.getEmptyString wraps
		// the ids where they are sent.
		preBuyConut = getIntent().getIntExtra("BuyConut", 0);// 购买的数量
		preGroupType = getIntent().getStringExtra("groupType");// 团的类型
		preGroupId = getIntent().getStringExtra("groupId");
		preProductId = getIntent().getStringExtra("productId");
		preTuanPrice = getIntent().getStringExtra("tuanPrice");
		preSku = getIntent().getStringExtra("sku");
		preProductName = getIntent().getStringExtra("productName");// 产品名称
		preTime = getIntent().getStringExtra("time");// 倒计时
		// This has to run after the fields above are read, because it builds its rows from them.
		adapterPublicInfo();
		// Joins the SKU and the count with a bar. For example, SKU "A12" and count 3 give "A12|3".
		String skuString = preSku + "|" + preBuyConut;

		processGroupBuyProduct(skuString);

	}

	private void processGroupBuyProduct(String skuString) {
		// The progress dialog is shown before the request, and the reply is handled in the
		// callback below.
		super.showProgressDialog();
		// Builds the request from the resource string plus the product id, SKU string, stored user
		// id, group id and last stored address id. requestBean and requestExecuteUtils are
		// inherited from BaseActivity.
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.groupbuy_shopping_dealcart,
				yUtils.getEmptyString(preProductId), skuString,
				ShareFileUtils.getString("userId", ""),
				yUtils.getEmptyString(preGroupId),
				ShareFileUtils.getString("useraddress_id", ""),
				"0");
		requestBean.pageName = "AccountsCenterGroupBuyActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						// The first callback argument is taken to be the parsed
						// AccountsCenterBean.
						proccessInit((AccountsCenterBean) params[0]);
					}
				});
	}

	private void proccessInit(AccountsCenterBean bean) {

		sendTimeList = bean.sendTimeList;

		// The first delivery time becomes the default, both on screen and in submit_deliverytime.
		// With no list, both stay unchanged.
		if (sendTimeList != null && sendTimeList.size() > 0) {
			txtSendTime.setText(sendTimeList.get(0).description);// 默认送货时间
			submit_deliverytime = sendTimeList.get(0).id;

		}

		paynodeList = bean.payWays;

		// With no pay ways nothing is set, so submit_cashtype keeps its earlier value, which is
		// null on the first load.
		if (paynodeList == null || paynodeList.size() == 0) {

		} else {
			submit_cashtype = paynodeList.get(0).value;
			txtPayType.setText(paynodeList.get(0).name);
		}

		delivery = bean.deliverWay;
		// 地址有关的
		addressList = bean.addressList;

		if (addressList == null || addressList.size() == 0) {
			processNoAddress();
		} else {

			// The stored address id defaults to "0" when none is saved. The loop makes the address
			// whose id matches it current.
			String preAddressId = ShareFileUtils.getString(
					"useraddress_id", "0");
			for (int i = 0; i < addressList.size(); i++) {
				if (preAddressId.equals(addressList.get(i).id)) {
					currentAddress = addressList.get(i);
					break;
				}
			}
			// If no id matched, currentAddress keeps any earlier value. Only when it is null does
			// the first address become current, and its id is saved for later loads.
			if (currentAddress == null || "".equals(currentAddress)) {
				currentAddress = addressList.get(0);
				ShareFileUtils.setString("useraddress_id",
						currentAddress.id);
			}
			submit_addressid = currentAddress.id;
			// Switches from the no-address label to the address row.
			addressLayout.setVisibility(View.VISIBLE);
			noAddressLabel.setVisibility(View.GONE);
			txtAddress.setVisibility(View.VISIBLE);

			// 当前地址文字
			txtAddress.setText(currentAddress.province + currentAddress.city
					+ currentAddress.area + currentAddress.detail);
		}

	}

	public void adapterPublicInfo() {
		// Clears the rows first, so a repeated call does not add a second set.
		priceInfo.removeAllViews();
		View storageView = LayoutInflater.from(this).inflate(
				R.layout.accouts_center_price_item, null);
		TextView txtKey = (TextView) storageView.findViewById(R.id.txtKey);
		TextView txtValue = (TextView) storageView.findViewById(R.id.txtValue);
		txtKey.setText("商品名称：");
		String productName = preProductName;
		// The name is passed through yUtils.subString with 16. If that throws, the name from the
		// intent is shown as it is.
		try {
			productName = yUtils.subString(preProductName, 16);
		} catch (Exception e) {
			e.printStackTrace();
		}

		txtValue.setText(productName);
		priceInfo.addView(storageView);

		View buyCountView = LayoutInflater.from(this).inflate(
				R.layout.accouts_center_price_item, null);
		TextView txtKey1 = (TextView) buyCountView.findViewById(R.id.txtKey);
		TextView txtValue1 = (TextView) buyCountView
				.findViewById(R.id.txtValue);
		txtKey1.setText("购买数量：");
		txtValue1.setText(preBuyConut + "件");
		priceInfo.addView(buyCountView);

		View priceView = LayoutInflater.from(this).inflate(
				R.layout.accouts_center_price_item, null);
		TextView txtKey2 = (TextView) priceView.findViewById(R.id.txtKey);
		TextView txtValue2 = (TextView) priceView.findViewById(R.id.txtValue);
		txtKey2.setText("团购价：");
		txtValue2.setText("￥" + preTuanPrice + "元");
		priceInfo.addView(priceView);

		View allPriceView = LayoutInflater.from(this).inflate(
				R.layout.accouts_center_price_item, null);
		TextView txtKey3 = (TextView) allPriceView.findViewById(R.id.txtKey);
		TextView txtValue3 = (TextView) allPriceView
				.findViewById(R.id.txtValue);
		txtKey3.setText("总计：");
		// The total is price times count, or 0 when the price is null or empty. For example,
		// "12.5" and 3 give 37.5, shown as "￥37.5元"; with no price it shows "￥0.0元".
		float allPriceInt = (0);
		if (preTuanPrice != null && !"".equals(preTuanPrice)) {
			allPriceInt = Float.parseFloat(preTuanPrice) * preBuyConut;
		}
		txtValue3.setText("￥" + allPriceInt + "元");
		priceInfo.addView(allPriceView);
		// isExpandProductList starts false, so this first toggle shows the rows and sets the down
		// arrow.
		processProductDetail();
	}

	/**
	 * Called when the server returns no addresses. It hides the address row and asks the user to
	 * add one.
	 */
	private void processNoAddress() {

		addressLayout.setVisibility(View.GONE);
		noAddressLabel.setVisibility(View.VISIBLE);
		showAddAddressDialog();

	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected void setListener() {
		btnSubmitOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The connected reference, when it is not empty, is added as a third part. For
				// example, "A12|3" with "r1" becomes "A12|3|r1".
				String skuString = preSku + "|" + preBuyConut;
				String connectedRef = ActionLogUtils.getConnectedREF();
				yLog.d("mylog","connectedRef is: " + connectedRef);
				if (connectedRef.length() > 0) {
					skuString += "|" + connectedRef;
				}
				submitOrder(skuString);
			}
		});

		addressItemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 替换地址
				Intent intent = new Intent();
				intent.putExtra("fromPage", "accountsCenter");
				// Opens the address manager by name through the base-class startActivity helper.
				startActivity(intent, "AddressManagerActivity", true);
			}
		});

		addressLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The chosen address comes back through AccountCenterDataBridge, which onResume
				// reads.
				intent.putExtra("currentAddress", currentAddress);
				intent.putExtra("fromPage", "AccountsCenterActivity");
				startActivity(intent, "AddressListActivity", true);
				// 进入地址列表 进入后会 判断resultcoed的 有就替换地址
			}
		});

		payTypeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 付款方式弹框
				initPayTypeDialog();
			}
		});

		sendTimeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 送货时间弹框
				initSendTimeDialog();
			}
		});

		productInfoLabelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the price rows between shown and hidden.
				processProductDetail();
			}
		});

	}

	/**
	 * 提交订单
	 */
	private void submitOrder(String skuString) {
		// Input is disabled while the order request runs.
		super.showProgressDialogAndDisableKey();
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.groupbuy_shopping_createorder, ShareFileUtils.getString("userId", ""),
				ShareFileUtils.getString("name", ""), "2",
				yUtils.getEmptyString(preGroupId),
				yUtils.getEmptyString(preProductId), skuString, submit_addressid,
				yUtils.getEmptyString(submit_deliverytime),
				yUtils.getEmptyString(submit_cashtype), "0");
		requestBean.pageName = "AccountsCenterGroupBuyActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						GroupBuyOrderOkBean bean  = (GroupBuyOrderOkBean) params[0];
						String result =bean.result;
						String msg =bean.msg;

						// Only a result of exactly "false" counts as failure and shows the server
						// message. Any other result, null included, is treated as success.
						if(result != null && "false".equals(result))
						{
							Toast.makeText(AccountsCenterGroupBuyActivity.this, msg, Toast.LENGTH_SHORT).show();
						}else
						{
							// The connected reference is cleared so the next order's SKU string
							// does not carry it. The stack is popped before the done page opens.
							ActionLogUtils.clearConnectedREF();
							ActivityStack.popStack();
							Intent intent = new Intent();
							intent.putExtra("msg", msg);
							if (delivery != null) {
								intent.putExtra("delivery", delivery.name);
							} else {
								intent.putExtra("delivery", "");
							}
					
							
							intent.putExtra("groupType", preGroupType);
							intent.putExtra("cashtype", yUtils
									.getEmptyString(submit_cashtype));
							intent.putExtra("addressName", currentAddress.name);
							intent.putExtra("preBuyConut", preBuyConut + "");
							intent.putExtra("productName", preProductName);// 产品名称
							intent.putExtra("time", preTime + "");// 倒计时
							// Records the move from the checkout page to the order-done page
							// before that page is started.
							ActionLogUtils.finishChangeRate(R.string.groupbuyaccountscenterpage, R.string.submitorderokpage, "1");
							startActivity(intent,
									"AccountsCenterGroupBuyOkActivity", true);
						}
						
					}
				});
	}



	private void showAddAddressDialog() {
		// Shows a confirm dialog that asks the user to add an address. The confirm button opens
		// the address manager; cancel leaves this page.
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		View view = flater.inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);

		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);

		txtMsg.setText("请添加收货地址");

		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 添加地址
				dialog.cancel();
				// GuidPageActivityGroup.isBackTwo is set before the address manager opens.
				GuidPageActivityGroup.isBackTwo = true;
				Intent intent = new Intent();
				intent.putExtra("fromPage", "accountsCenter");
				startActivity(intent, "AddressManagerActivity", true);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消
				dialog.cancel();
				// Cancelling closes the dialog and goes back with backPage, because an order
				// cannot go on without an address.
				backPage();
			}
		});
	}

	// 付款方式
	private void initPayTypeDialog() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		final LayoutInflater flater = LayoutInflater.from(this);
		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);

		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("付款方式");
		LinearLayout payTypeList = (LinearLayout) view
				.findViewById(R.id.payTypeList);
		// Adds one row per pay way. With a null list the dialog opens with no rows.
		if (paynodeList != null) {
			int paynodeSize = paynodeList.size();
			for (int i = 0; i < paynodeSize; i++) {

				final PaynodeBean paynodeBean = paynodeList.get(i);
				View itemView = flater.inflate(R.layout.pay_type_item, null);
				TextView txtPayTypeValue = (TextView) itemView
						.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView) itemView
						.findViewById(R.id.imgSelected);

				CustomLineView customLineView = (CustomLineView) itemView
						.findViewById(R.id.customLineView);
				// The last row hides its divider line, so for three pay ways only the first two
				// show one.
				if (paynodeSize - 1 == i) {
					customLineView.setVisibility(View.GONE);
				} else {
					customLineView.setVisibility(View.VISIBLE);
				}

				txtPayTypeValue.setText(paynodeList.get(i).name);
				// The row whose value equals submit_cashtype gets the tick. That tick is stored as
				// a tag on the dialog's root view so a later click can find it.
				if (submit_cashtype != null) {
					if (paynodeList.get(i).value.equals(submit_cashtype)) {
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
					} else {
						imgSelected.setVisibility(View.GONE);
					}
				} else {
					imgSelected.setVisibility(View.GONE);
				}

				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 点击
						dialog.cancel();
						// Hides the tick stored on the root view, if there is one, before ticking
						// the clicked row and storing its tick in its place.
						Object currentView = (Object) view.getTag();// 当前选中的标记
						if (currentView != null) {
							((View) currentView).setVisibility(View.GONE);
						}

						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
						txtPayType.setText(paynodeBean.name);
						// The choice goes into submit_cashtype, which submitOrder sends.
						submit_cashtype = paynodeBean.value;

					}
				});

				payTypeList.addView(itemView);
			}
		}

	}

	// 送货时间
	private void initSendTimeDialog() {
		// Works like the pay-way dialog and reuses its layout, but lists sendTimeList and writes
		// txtSendTime and submit_deliverytime.
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		final LayoutInflater flater = LayoutInflater.from(this);
		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);

		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("送货时间");
		LinearLayout payTypeList = (LinearLayout) view
				.findViewById(R.id.payTypeList);
		if (sendTimeList != null) {
			int sendTimeSize = sendTimeList.size();
			for (int i = 0; i < sendTimeSize; i++) {

				final SendTimeBean sendTimeBean = sendTimeList.get(i);
				View itemView = flater.inflate(R.layout.send_time, null);
				TextView txtPayTypeValue = (TextView) itemView
						.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView) itemView
						.findViewById(R.id.imgSelected);

				txtPayTypeValue.setText(sendTimeList.get(i).description);

				CustomLineView customLineView = (CustomLineView) itemView
						.findViewById(R.id.customLineView);
				if (sendTimeSize - 1 == i) {
					customLineView.setVisibility(View.GONE);
				} else {
					customLineView.setVisibility(View.VISIBLE);
				}

				// Rows are matched by id against submit_deliverytime, and the matching row's tick
				// is stored on the root view for the click handler.
				if (submit_deliverytime != null) {
					if (sendTimeList.get(i).id.equals(submit_deliverytime)) {
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
					} else {
						imgSelected.setVisibility(View.GONE);
					}
				} else {
					imgSelected.setVisibility(View.GONE);
				}

				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 点击
						dialog.cancel();
						Object currentView = (Object) view.getTag();// 当前选中的标记
						if (currentView != null) {
							((View) currentView).setVisibility(View.GONE);
						}

						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
						txtSendTime.setText(sendTimeBean.description);
						// The chosen id is what submitOrder sends as the delivery time.
						submit_deliverytime = sendTimeBean.id;

					}
				});

				payTypeList.addView(itemView);
			}
		}

	}

	// 产品展开或收起
	private void processProductDetail() {
		// The flag and the views change together, so the arrow always matches whether the price
		// rows are shown.
		if (isExpandProductList) {
			isExpandProductList = false;
			imgArrow.setImageResource(R.drawable.home_arrows);
			priceInfo.setVisibility(View.GONE);
		} else {
			isExpandProductList = true;
			priceInfo.setVisibility(View.VISIBLE);
			imgArrow.setImageResource(R.drawable.category_group_arrow_down);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs the move from the group-buy detail button to this page each time the page resumes.
		ActionLogUtils.changeRate(R.string.groupbuydetailpage_imbuybt, R.string.groupbuyaccountscenterpage);
		// When the bridge's resultCode is 100, its addressBean is copied field by field into a new
		// currentAddress and shown.
		if (AccountCenterDataBridge.resultCode == 100) {

			addressLayout.setVisibility(View.VISIBLE);
			noAddressLabel.setVisibility(View.GONE);
			txtAddress.setText(AccountCenterDataBridge.addressBean.province
					+ AccountCenterDataBridge.addressBean.city
					+ AccountCenterDataBridge.addressBean.area
					+ AccountCenterDataBridge.addressBean.detail);
			currentAddress = new AddressBean();
			currentAddress.id = AccountCenterDataBridge.addressBean.id;
			currentAddress.name = AccountCenterDataBridge.addressBean.name;
			currentAddress.mobile = AccountCenterDataBridge.addressBean.mobile;
			currentAddress.province = AccountCenterDataBridge.addressBean.province;
			currentAddress.city = AccountCenterDataBridge.addressBean.city;
			currentAddress.area = AccountCenterDataBridge.addressBean.area;
			currentAddress.detail = AccountCenterDataBridge.addressBean.detail;
			currentAddress.zip = AccountCenterDataBridge.addressBean.zip;
			submit_addressid = currentAddress.id;
			// addressList is replaced by a list holding only the new address, and its id is saved
			// as the stored address id.
			addressList = new ArrayList<AddressBean>();
			addressList.add(currentAddress);
			ShareFileUtils.setString("useraddress_id",
					submit_addressid);

			String skuString = preSku + "|" + preBuyConut;

			// Reloads the checkout data for the new address. proccessInit then resets the delivery
			// time and pay way to the server's first entries.
			processGroupBuyProduct(skuString);

		}
		// The bridge is cleared on every resume, so a handed-back address is applied only once.
		AccountCenterDataBridge.clearCacheData();
	}

}
