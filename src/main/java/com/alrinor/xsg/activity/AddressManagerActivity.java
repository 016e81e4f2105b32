/*
 * Fills a form for a shipping address and saves it with one server request. processBiz reads
 * fromPage and an optional currentAddress from the intent; a non-null currentAddress changes the
 * title, prefills every field and later turns the save into an update that carries its id.
 * saveAddress trims the fields and checks the required ones before any request is sent, and the
 * callback receives the saved AddressBean. Only when fromPage is exactly "accountsCenter" is that
 * bean written to AccountCenterDataBridge with result code 100; after any successful save the page
 * goes back.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.AddressBean;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.info.AccountCenterDataBridge;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

/**
 * 新增或修改收货地址
 * 带currentAddress时修改该地址，否则新增；从结算中心(fromPage accountsCenter)进入时，
 * 保存后的地址通过AccountCenterDataBridge(100)带回结算中心。
 */
public class AddressManagerActivity extends BaseActivity {

	private static final String TAG = "AddressManagerActivity";

	private TextView txtAddressTitle;
	private EditText editAddressName, editProvince, editCity, editArea, editAddressDetail, editZip, editMobile, editPhone;
	private Button btnSaveAddress;

	/** 来源页面 */
	private String fromPage;
	/** 要修改的地址，新增时为空 */
	private AddressBean currentAddress;

	/**
	 * processBiz runs after findViewById because it writes into the fields that were looked up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.address_manager);
	}

	@Override
	protected void findViewById() {
		txtAddressTitle = (TextView) findViewById(R.id.txtAddressTitle);
		editAddressName = (EditText) findViewById(R.id.editAddressName);
		editProvince = (EditText) findViewById(R.id.editProvince);
		editCity = (EditText) findViewById(R.id.editCity);
		editArea = (EditText) findViewById(R.id.editArea);
		editAddressDetail = (EditText) findViewById(R.id.editAddressDetail);
		editZip = (EditText) findViewById(R.id.editZip);
		editMobile = (EditText) findViewById(R.id.editMobile);
		editPhone = (EditText) findViewById(R.id.editPhone);
		btnSaveAddress = (Button) findViewById(R.id.btnSaveAddress);
	}

	@Override
	protected void setListener() {
		btnSaveAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAddress();
			}
		});
	}

	@Override
	protected void processBiz() {
		Intent intent = getIntent();
		fromPage = intent.getStringExtra("fromPage");
		currentAddress = (AddressBean) intent.getSerializableExtra("currentAddress");
		if (currentAddress != null) {
			txtAddressTitle.setText("修改收货地址");
			editAddressName.setText(currentAddress.name);
			editProvince.setText(currentAddress.province);
			editCity.setText(currentAddress.city);
			editArea.setText(currentAddress.area);
			editAddressDetail.setText(currentAddress.detail);
			editZip.setText(currentAddress.zip);
			editMobile.setText(currentAddress.mobile);
			editPhone.setText(currentAddress.phone);
		}
	}

	/**
	 * Nothing to refresh: the form is filled only once, from the intent.
	 */
	@Override
	public void refresh(Object... param) {
	}

	/**
	 * 保存地址：有currentAddress时修改，否则新增
	 */
	private void saveAddress() {
		String name = editAddressName.getText().toString().trim();
		String province = editProvince.getText().toString().trim();
		String city = editCity.getText().toString().trim();
		String area = editArea.getText().toString().trim();
		String detail = editAddressDetail.getText().toString().trim();
		String zip = editZip.getText().toString().trim();
		String mobile = editMobile.getText().toString().trim();
		String phone = editPhone.getText().toString().trim();
		// Zip and phone may be left empty; name, province, city, area, detail and mobile are
		// required. Example: a form with only the phone filled stops here with the toast and sends
		// nothing.
		if (name.length() == 0 || province.length() == 0 || city.length() == 0 || area.length() == 0 || detail.length() == 0
				|| mobile.length() == 0) {
			Toast.makeText(this, "请填写完整的收货人、地址和手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressDialog();
		String userId = ShareFileUtils.getString("userId", "");
		if (currentAddress == null) {
			// The argument order is fixed by the request template: userId, name, province, city,
			// area, detail, zip, phone, then mobile, so phone comes before mobile even though the
			// form lists mobile first.
			requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_address_add, userId, name, province, city, area,
					detail, zip, phone, mobile);
		} else {
			// Same fields as the add request, with the address id appended last; the id comes from
			// the bean passed in, not from the form.
			requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_address_update, userId, name, province, city,
					area, detail, zip, phone, mobile, currentAddress.id);
		}
		requestBean.pageName = "AddressManagerActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				AddressBean addressBean = (AddressBean) params[0];
				yLog.i(TAG, "保存地址成功 id=" + addressBean.id);
				Toast.makeText(AddressManagerActivity.this, "收货地址保存成功", Toast.LENGTH_SHORT).show();
				// Set before backPage, so the values are in place by the time this page is left.
				if ("accountsCenter".equals(fromPage)) {
					// 新地址直接带回结算中心
					AccountCenterDataBridge.addressBean = addressBean;
					AccountCenterDataBridge.resultCode = 100;
					GuidPageActivityGroup.isBackTwo = false;
				}
				// Runs for every fromPage, so the page always closes after a successful save.
				backPage();
			}
		});
	}
}
