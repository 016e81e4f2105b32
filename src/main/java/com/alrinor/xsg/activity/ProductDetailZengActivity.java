/*
 * Shows one gift product passed in by the promotion list and lets the user add it to the local
 * cart. processBiz reads the product and promotion fields from the intent and fills in the name,
 * prices, sizes and image. The add button does one of three things: reports sold out, opens a size
 * picker, or adds the only size directly. addShopCar writes the cart row, updates the stored cart
 * count and the cart refresh flag. It then leaves the product in PromotionDataBirdge with result
 * code 1 before going back.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.ProductDetailBean;
import com.alrinor.xsg.bean.SizeBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.custom.CustomLineView;
import com.alrinor.xsg.db.DbAdapter;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yLogicProcess;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.info.PromotionDataBirdge;
import com.alrinor.xsg.utils.ActionLogUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 促销赠品详情(即买即送)
 * 由促销列表传入赠品、促销id和序号；加入购物车后通过PromotionDataBirdge(1)通知促销列表刷新。
 */
public class ProductDetailZengActivity extends BaseActivity {

	private static final String TAG = "ProductDetailZengActivity";

	private ImageView imgZengProduct;
	private TextView textProductName, textProductPrice, textProductMarketPrice, textSize;
	private Button btnAddZeng;

	/** 赠品 */
	private ProductDetailBean productDetailBean;
	/**
	 * Together with promotionFlag, both are copied unchanged into the cart row so the item stays
	 * linked to its promotion.
	 */
	private String promotionId;
	private String promotionIndex;
	/** 即买即送标志 */
	private String promotionFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records the start time and this page as current; onPause later records it as the
		// previous page.
		Constant.pageStartTime = System.currentTimeMillis();
		Constant.currPage = R.string.freebieproductdetailpage;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Constant.prePage = R.string.freebieproductdetailpage;
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.product_zeng_info);
	}

	@Override
	protected void findViewById() {
		imgZengProduct = (ImageView) findViewById(R.id.imgZengProduct);
		textProductName = (TextView) findViewById(R.id.textProductName);
		textProductPrice = (TextView) findViewById(R.id.textProductPrice);
		textProductMarketPrice = (TextView) findViewById(R.id.textProductMarketPrice);
		textSize = (TextView) findViewById(R.id.textSize);
		btnAddZeng = (Button) findViewById(R.id.btnAddZeng);
	}

	@Override
	protected void setListener() {
		btnAddZeng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// productDetailBean comes from the intent in processBiz, which runs before the
				// button can be tapped.
				ArrayList<SizeBean> sizeList = productDetailBean.sizeList;
				// 没有尺码视为售完；多个尺码先选尺码
				if (sizeList == null || sizeList.size() <= 0) {
					Toast.makeText(ProductDetailZengActivity.this, "已售完", Toast.LENGTH_SHORT).show();
				} else if (sizeList.size() > 1) {
					initSizeDialog(sizeList);
				} else {
					// With exactly one size the picker is skipped.
					addShopCar(sizeList.get(0));
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		Intent intent = getIntent();
		promotionId = intent.getStringExtra("promotionid");
		promotionIndex = intent.getStringExtra("promotionindex");
		promotionFlag = intent.getStringExtra("promotionflag");
		// The intent must carry a serialized ProductDetailBean under "productbean"; its fields are
		// read right below.
		productDetailBean = (ProductDetailBean) intent.getSerializableExtra("productbean");

		textProductName.setText(productDetailBean.productName);
		textProductPrice.setText("赠品价：￥" + productDetailBean.price);
		textProductMarketPrice.setText("市场价：￥" + productDetailBean.marketPrice);
		// Every size is appended followed by two spaces, so sizes S and M give the label then "S
		// M  ". A null size list leaves only the label.
		StringBuffer sizes = new StringBuffer("尺码：");
		if (productDetailBean.sizeList != null) {
			for (int i = 0; i < productDetailBean.sizeList.size(); i++) {
				sizes.append(productDetailBean.sizeList.get(i).size).append("  ");
			}
		}
		textSize.setText(sizes.toString());
		// The image size is 320 dp in pixels, for example 640 at density 2, sent as "640/q80/".
		int size = (int) (320 * displayMetrics.density);
		yLogicProcess.getInstanceofLogic().setImageView(this, imgZengProduct, productDetailBean.imagePath,
				productDetailBean.imageName, R.drawable.default_320x320, size + "/q80/");
	}

	@Override
	public void refresh(Object... param) {
	}

	/**
	 * 选择尺码对话框
	 */
	private void initSizeDialog(ArrayList<SizeBean> sizeList) {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		// Uses the payment-type dialog layout; its list container holds one row per size.
		View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("选择尺码");
		LinearLayout sizeViewList = (LinearLayout) view.findViewById(R.id.payTypeList);
		int sizeListSize = sizeList.size();
		for (int i = 0; i < sizeListSize; i++) {
			final SizeBean sizeBean = sizeList.get(i);
			View itemView = flater.inflate(R.layout.send_time, null);
			TextView txtSizeLabel = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
			txtSizeLabel.setText(sizeBean.size);
			CustomLineView customLineView = (CustomLineView) itemView.findViewById(R.id.customLineView);
			// Hides the divider under the last row only.
			customLineView.setVisibility((sizeListSize - 1) == i ? View.GONE : View.VISIBLE);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Picking a row closes the dialog and adds that size.
					dialog.cancel();
					addShopCar(sizeBean);
				}
			});
			sizeViewList.addView(itemView);
		}
	}

	/**
	 * 赠品加入本地购物车(商品类型3)，返回促销列表
	 */
	private void addShopCar(SizeBean sizeBean) {
		String connectedRef = ActionLogUtils.getConnectedREF();
		yLog.i(TAG, "加入购物车 sku=" + sizeBean.sku);
		// The cart row keeps the gift's price, the chosen size and sku, the referrer, and the
		// promotion flag, id and index from the intent.
		DbAdapter.getInstance(this).saveDataToTable("table_shopcar", productDetailBean.productId, productDetailBean.productName,
				productDetailBean.imagePath, productDetailBean.imageName, productDetailBean.price, sizeBean.size, sizeBean.sku, "", "1",
				connectedRef, "3", promotionFlag, promotionId, promotionIndex);
		// The stored cart count is read back from the database after the insert.
		ShareFileUtils.setInt("shopcarnum", DbAdapter.getInstance(this).getBuyCount());
		Constant.isRefreshShopCar = true;
		Toast.makeText(this, "加入购物车成功", Toast.LENGTH_SHORT).show();

		// The result code and the product stay in static fields of PromotionDataBirdge for the
		// promotion list to read after backPage.
		PromotionDataBirdge.resultCode = 1;
		PromotionDataBirdge.productDetailBean = productDetailBean;
		backPage();
	}
}
