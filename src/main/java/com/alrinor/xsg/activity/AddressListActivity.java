/*
 * Shows the signed-in user's shipping addresses and works in one of two modes, chosen by the
 * fromPage extra. Every onResume rereads the intent and reloads the list from the server, so
 * coming back from the add or edit screen shows fresh data. The server callback replaces
 * addressList and rebuilds the adapter, and the click handlers index into that same list, so a
 * tapped position refers to the latest loaded rows. In choose mode a tap writes the address and
 * result code 100 into AccountCenterDataBridge and goes back; in manage mode a tap opens
 * AddressManagerActivity with the address and a long press asks to delete it.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.AddressAdapter;
import com.alrinor.xsg.bean.AddressBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.info.AccountCenterDataBridge;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 收货地址列表
 * 从结算中心进入时(fromPage AccountsCenterActivity)选择地址，结果通过AccountCenterDataBridge(100)带回；
 * 从我的账户进入时管理地址：点击修改，长按删除。
 */
public class AddressListActivity extends BaseActivity {

	private static final String TAG = "AddressListActivity";

	private ListView addressListView;
	private TextView txtNoAddress;
	private Button btnAddAddress;

	private AddressAdapter addressAdapter;
	/**
	 * Replaced as a whole by loadAddressList's callback rather than filled in place, and the list
	 * view has no adapter until the first load returns.
	 */
	private ArrayList<AddressBean> addressList = new ArrayList<AddressBean>();

	/** 来源页面 */
	private String fromPage;
	/** 结算中心当前使用的地址 */
	private AddressBean currentAddress;

	/**
	 * Only layout, views and listeners are set up here; loading waits for onResume, which runs
	 * right after onCreate and again on every return to this page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
	}

	/**
	 * 每次回到本页都重新拉取地址列表(新增或修改地址后回到这里)
	 */
	@Override
	protected void onResume() {
		super.onResume();
		processBiz();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.address_list);
	}

	@Override
	protected void findViewById() {
		addressListView = (ListView) findViewById(R.id.addressListView);
		txtNoAddress = (TextView) findViewById(R.id.txtNoAddress);
		btnAddAddress = (Button) findViewById(R.id.btnAddAddress);
	}

	@Override
	protected void setListener() {
		btnAddAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fromPage", "AddressListActivity");
				// Sent without currentAddress, so AddressManagerActivity treats it as a new
				// address; fromPage "AddressListActivity" does not match the "accountsCenter"
				// check there, so the saved address is not written to the bridge.
				startActivity(intent, "AddressManagerActivity", true);
			}
		});

		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AddressBean addressBean = addressList.get(position);
				if (isChooseAddress()) {
					// 选中地址带回结算中心
					AccountCenterDataBridge.addressBean = addressBean;
					// The bridge fields are static, so they outlive this page once backPage closes
					// it; 100 is the same value both address screens write when they hand an
					// address back.
					AccountCenterDataBridge.resultCode = 100;
					GuidPageActivityGroup.isBackTwo = false;
					backPage();
				} else {
					Intent intent = new Intent();
					intent.putExtra("fromPage", "AddressListActivity");
					intent.putExtra("currentAddress", addressBean);
					// Passing the bean makes this an edit: AddressManagerActivity fills the form
					// from it and sends the update request with its id.
					startActivity(intent, "AddressManagerActivity", true);
				}
			}
		});

		addressListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (isChooseAddress()) {
					// Returning false leaves the long press unconsumed in choose mode, so no
					// delete dialog is offered there.
					return false;
				}
				initDeleteDialog(addressList.get(position));
				return true;
			}
		});
	}

	@Override
	protected void processBiz() {
		Intent intent = getIntent();
		// Read on every resume rather than once, because processBiz runs from onResume; both
		// values come from the launching intent.
		fromPage = intent.getStringExtra("fromPage");
		currentAddress = (AddressBean) intent.getSerializableExtra("currentAddress");
		loadAddressList();
	}

	@Override
	public void refresh(Object... param) {
		// Only notifies an adapter that already exists; before the first load finishes there is
		// none, and the call does nothing.
		if (addressAdapter != null) {
			addressAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 从结算中心进入时为选择地址
	 */
	private boolean isChooseAddress() {
		// Exact, case-sensitive match; a null or any other fromPage means manage mode.
		return "AccountsCenterActivity".equals(fromPage);
	}

	/**
	 * 获取用户的收货地址列表
	 */
	private void loadAddressList() {
		showProgressDialog();
		// The user id comes from shared preferences with "" as the default, so a signed-out user
		// still sends the request, with an empty id.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_address_list, ShareFileUtils.getString("userId", ""));
		requestBean.pageName = "AddressListActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void processData(Object... params) {
				// The list is replaced, not merged, so rows deleted on the server disappear after
				// the reload.
				addressList = (ArrayList<AddressBean>) params[0];
				yLog.i(TAG, "地址个数=" + addressList.size());
				showAddressList();
			}
		});
	}

	/**
	 * 显示地址列表：选择地址时当前地址打勾，管理地址时显示箭头
	 */
	private void showAddressList() {
		if (addressList.size() == 0) {
			txtNoAddress.setVisibility(View.VISIBLE);
			addressListView.setVisibility(View.GONE);
		} else {
			txtNoAddress.setVisibility(View.GONE);
			addressListView.setVisibility(View.VISIBLE);
		}
		if (isChooseAddress()) {
			// Without a currentAddress extra, "" is passed as the id to mark.
			String currentAddressId = currentAddress == null ? "" : currentAddress.id;
			// A new adapter is built on every load, so refresh only affects the adapter from the
			// latest load.
			addressAdapter = new AddressAdapter(addressList, this, 1, currentAddressId);
		} else {
			addressAdapter = new AddressAdapter(addressList, this, 2, "");
		}
		addressListView.setAdapter(addressAdapter);
	}

	/**
	 * 删除地址确认对话框
	 */
	private void initDeleteDialog(final AddressBean addressBean) {
		// The dialog is shown before its content view is set, and the buttons are looked up in the
		// inflated view, not in the activity layout.
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		txtMsg.setText("确定删除该收货地址？");
		btnSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				// The dialog is cancelled first so it is gone before the delete request's progress
				// dialog appears.
				deleteAddress(addressBean);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 删除地址，成功后重新拉取列表
	 */
	private void deleteAddress(final AddressBean addressBean) {
		showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_address_delete, ShareFileUtils.getString("userId", ""), addressBean.id);
		requestBean.pageName = "AddressListActivity";
		// Auto close is turned off; the callback closes the dialog itself, right before
		// loadAddressList opens a new one for the reload.
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				closeProgressDialog();
				loadAddressList();
			}
		});
	}
}
