/*
 * Shows the shopping cart and keeps it in step with the local table "table_shopcar" and the cart
 * service. On each resume, processBiz fills the list from the table, then, when the user is logged
 * in with sync on or local items exist, posts a sku string built by setNetrSkuStr; processNetData
 * then redraws the whole page from the returned ShopcarInfoBean. Quantity changes and deletions go
 * either through a chain of dialogs (long-press menu, quantity dialog, delete confirmation) or
 * through the edit-mode list, and every path writes the list back to the table and reloads from
 * the server. The fields shoppingItemList, offSellItemsList, editShopcarLocalBean and isEditState
 * are shared by all of these callbacks, and editShopcarLocalBean must be set before any dialog
 * opens. The badge count is stored under "shopcarnum" in ShareFileUtils and redrawn with
 * drawShopNum after each reload.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;
import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.ShopcarEditAdapter;
import com.alrinor.xsg.bean.ShopcarInfoBean;
import com.alrinor.xsg.bean.ShopcarLocalBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.custom.CustomLineView;
import com.alrinor.xsg.custom.CustomListView;
import com.alrinor.xsg.custom.CustomRelativeLayout;
import com.alrinor.xsg.db.DbAdapter;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestExecuteUtilsForMore;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 购物车页面
 */
public class ShopcarActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnTouchListener, View.OnClickListener {
	private CustomListView shopCarListView; // 商品列表view
	private ShopcarEditAdapter shopcarAdapter; // ListView的适配器
	private TextView txtTotalNum; // 商品总件数控件
	private TextView txtIntegral; // 积分控件
	private TextView txtTotalPrice; // 商品总价控件
	private ImageView btnSubmitOrder; // 提交订单按钮
	private ImageView editBtn; // 编辑按钮
	private RelativeLayout stockoutTip; // 缺货提示
	private LinearLayout discountsInfo; // 折扣信息
	private LinearLayout shopcarContent;// 有商品时购物车显示的部分
	private LinearLayout shopcarNo;// 没有商品时购物车显示的部分
	private Button btnFavorite; // 我的收藏
	private Button btnRecentBrowse; // 最近浏览
	private RelativeLayout promotionLayout; // 满赠促销信息区域
	private RelativeLayout btnEditLayout; // 编辑按钮集合控件
	private LinearLayout line2; // 满赠下分割线
	private LinearLayout additionLayout; // 商品信息、应付款、积分(隐藏)
	private RelativeLayout submitOrderLayout; // 提交订单区域(隐藏)
	private EditText shopCarNumEditView; // 修改商品数量--编辑框
	private View shopCarNumView; // 修改商品数量--视图
	private ImageView guidShopcar; // 引导购物车页面
	private RelativeLayout relDefaultLogo; // 缺省图片
	private LinearLayout contentLayout; // 内容区域控件
	/** 侧滑菜单控件 */
	private SlidingMenu menu = null;
	/** 是否同步购物车信息 */
	private boolean issynchroShopCar = true;
	/** 内容区域的高度 */
	private int appHeight = 0;
	/** 标记进入编辑状态还是未编辑状态 默认为未编辑状态 */
	private boolean isEditState = false;
	/** 购物车网络返回的数据 */
	private ShopcarInfoBean shopcarInfoBean;
	/** 在线购买商品列表 */
	private ArrayList<ShopcarLocalBean> shoppingItemList;
	/** 缺货商品列表 */
	private ArrayList<ShopcarLocalBean> offSellItemsList;
	/** 折扣信息内容 */
	public ArrayList<String> discountsList;
	/** 商品总件数 */
	public String amount;
	/** 应付款总额 */
	public String totalPrice;
	/** 积分 */
	public String point;
	/** 数据库操作类 */
	private DbAdapter dbHelper;
	/** 当前编辑的商品 */
	private ShopcarLocalBean editShopcarLocalBean;

	/**
	 * 显示和隐藏底部集合的Handler
	 */
	Handler handlerKeyBoard = new Handler() {
		// Message 0 shows the bottom toolbar and the two badge groups; any other value hides them.
		// The resize listener sends 0 when the keyboard closes and 1 when it opens.
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == 0) {
				GuidPageActivityGroup.context.linToolBar.setVisibility(View.VISIBLE);
				GuidPageActivityGroup.context.shocarNumLayoutGroup.setVisibility(View.VISIBLE);
				GuidPageActivityGroup.context.messageNumLayoutGroup.setVisibility(View.VISIBLE);
			} else {
				GuidPageActivityGroup.context.linToolBar.setVisibility(View.GONE);
				GuidPageActivityGroup.context.shocarNumLayoutGroup.setVisibility(View.GONE);
				GuidPageActivityGroup.context.messageNumLayoutGroup.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * 设置活动主布局
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before the views are looked up, and listeners need those views;
		// data loading is left to onResume through processBiz.
		super.onCreate(savedInstanceState);
		this.loadLayout();
		this.findViewById();
		this.setListener();
	}

	/**
	 * 查找页面控件并且初始化
	 */
	@Override
	protected void findViewById() {
		this.shopCarListView = (CustomListView) findViewById(R.id.shopcarListView);
		this.txtTotalNum = (TextView) findViewById(R.id.txtTotalNum);
		this.txtIntegral = (TextView) findViewById(R.id.txtIntegral);
		this.txtTotalPrice = (TextView) findViewById(R.id.txtTotalPrice);
		this.btnSubmitOrder = (ImageView) findViewById(R.id.btnSubmitOrder);
		this.stockoutTip = (RelativeLayout) findViewById(R.id.stockoutTip);
		this.discountsInfo = (LinearLayout) findViewById(R.id.discountsInfo);
		this.shopcarContent = (LinearLayout) findViewById(R.id.shopcarContent);
		this.shopcarNo = (LinearLayout) findViewById(R.id.shopcarNo);
		this.btnFavorite = (Button) findViewById(R.id.btnFavorite);
		this.btnRecentBrowse = (Button) findViewById(R.id.btnRecentBrowse);
		this.promotionLayout = (RelativeLayout) findViewById(R.id.promotionLayout);
		this.editBtn = (ImageView) findViewById(R.id.editBtn);
		this.btnEditLayout = (RelativeLayout) findViewById(R.id.btnEditLayout);
		this.line2 = (LinearLayout) findViewById(R.id.line2);
		this.additionLayout = (LinearLayout) findViewById(R.id.additionLayout); // 商品信息、应付款、积分(隐藏)
		this.submitOrderLayout = (RelativeLayout) findViewById(R.id.submitOrderLayout);// 提交订单区域(隐藏)
		this.editBtn.setImageResource(R.drawable.shopcar_icon_update); // 初次进入页面时设置为编辑按钮一个状态
		this.guidShopcar = (ImageView) findViewById(R.id.guidPromotion);

		this.contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		this.relDefaultLogo = (RelativeLayout) findViewById(R.id.relDefaultLogo);

		// 读取配置看看是否同步购物车信息
		try {
			// Any value other than the exact string "true" turns sync off. If reading the setting
			// throws, a toast is shown and issynchroShopCar keeps its default of true.
			String readSynchroShopCarConfig = BusinessUtils.readSynchroShopCarConfig();
			if ("true".equals(readSynchroShopCarConfig)) {
				issynchroShopCar = true;
			} else {
				issynchroShopCar = false;
			}
		} catch (Exception e) {
			Toast.makeText(ShopcarActivity.this, "请配置是否同步购物车信息", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		// This runs during onCreate, before layout, so the height may still be 0;
		// resetAppContentLayoutListener reads it again in that case.
		this.appHeight = appContentLayout.getHeight(); // 获取内容区域高度
	}

	/**
	 * 加载主布局
	 */
	@Override
	protected void loadLayout() {
		setContentView(R.layout.shopcar);
	}

	/**
	 * 给控件添加监听事件
	 */
	@Override
	protected void setListener() {
		/** 引导购物车添加监听事件 */
		guidShopcar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing the guide overlay restores the toolbar and redraws the badge. The
				// badge counts units in both lists: in-stock counts 2 and 3 plus one off-sale unit
				// give 6.
				guidShopcar.setVisibility(View.GONE);
				GuidPageActivityGroup.context.linToolBar.setVisibility(View.VISIBLE);
				GuidPageActivityGroup.context.messageNumLayoutGroup.setVisibility(View.VISIBLE);

				int shopCarSize = calculateShopCarNum(shoppingItemList) + calculateShopCarNum(offSellItemsList);
				ShareFileUtils.setInt("shopcarnum", shopCarSize);
				drawShopNum(shopCarSize);
			}
		});

		/** 编辑商品信息添加监听事件并且改变编辑按钮图标 */
		btnEditLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edit mode can only be toggled when there are in-stock items.
				if (shoppingItemList==null || shoppingItemList.size()<=0) {
					return;
				}
				// A second press leaves edit mode with isUpdate true, so quantities typed in the
				// rows are committed and sent.
				if (isEditState) {
					processEditStateToUnEditState(true);
				} else {
					isEditState = true;
					editBtn.setImageResource(R.drawable.shopcar_icon_ok); // 点击时候进入编辑状态需要更改标题编辑按钮为完成
					line2.setVisibility(View.GONE);
					promotionLayout.setVisibility(View.GONE); // 满赠促销信息区域
					discountsInfo.setVisibility(View.GONE); // 折扣信息
					additionLayout.setVisibility(View.GONE); // 商品信息、应付款、积分(隐藏)
					submitOrderLayout.setVisibility(View.GONE); // 提交订单区域(隐藏)
					// The adapter is rebuilt with isEditState true so the rows switch to their
					// editable form. The list height is fixed at 100 dp per row: 3 items at
					// density 2.0 give 600 px.
					shopcarAdapter = new ShopcarEditAdapter(ShopcarActivity.this, shoppingItemList, true, false, isEditState);
					shopCarListView.height = (int) (shoppingItemList.size() * displayMetrics.density * 100);
					shopCarListView.width = displayMetrics.widthPixels;
					shopCarListView.setAdapter(shopcarAdapter);
				}
			}
		});
		/** 合并商品促销信息 */
		this.promotionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Opens the promotion page with an empty intent.
				startActivity(intent, "PromotionActivity", true);
			}
		});
		/** 我的收藏 */
		this.btnFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// An empty userId means not logged in. The login page then gets targetPage so it
				// can go on to the favorites page after login.
				String userId = ShareFileUtils.getString("userId", "");
				if (userId.length() == 0) {
					// If the top entry of ActivityStack names LoginActivity, it is popped first so
					// that a second login page is not recorded on top of it.
					if (ActivityStack.activityStack.peek().contains("LoginActivity")) {
						ActivityStack.activityStack.pop();
					}
					// 登录后跳转到FavoriteActivity
					intent.putExtra("targetPage", "FavoriteActivity");
					startActivity(intent, "LoginActivity", true);
				} else {
					startActivity(intent, "FavoriteActivity", true);
				}
			}
		});

		/** 最近浏览 */
		this.btnRecentBrowse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivity(intent, "RecentBrowseActivity", true);
			}
		});

		/** 商品列表项添加点击事件 */
		shopCarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The clicked position indexes shoppingItemList directly, which is the same list
				// the adapter was built from.
				if (shoppingItemList==null || shoppingItemList.size()<=0) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("productId", shoppingItemList.get(position).productId);
				intent.putExtra("productName", shoppingItemList.get(position).productName);
				startActivity(intent, "ProductDetailActivity", true);
			}
		});

		/** 提交订单按钮点击事件添加监听事件 */
		this.btnSubmitOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches pass the in-stock list along. When the user is not logged in,
				// login is opened with targetPage "ShopcarActivity"; otherwise the checkout page
				// is opened with pageName "shopcar".
				String userId = ShareFileUtils.getString("userId", "");
				if ("".equals(userId)) {
					Intent intent = new Intent();
					intent.putExtra("shoppingItemList", shoppingItemList);
					intent.putExtra("targetPage", "ShopcarActivity");
					startActivity(intent, "LoginActivity", true);
				} else {
					Intent intent = new Intent();
					intent.putExtra("shoppingItemList", shoppingItemList);
					intent.putExtra("pageName", "shopcar");
					startActivity(intent, "AccountsCenterActivity", true);

				}
			}
		});

		/** 缺货提示添加监听事件 */
		stockoutTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With sync on, the off-sale skus are also sent with type "2" to delete them on
				// the server; the response is ignored.
				if (issynchroShopCar) {
					deleteStockoutData(setNetrSkuStr(offSellItemsList)); // 删除服务器数据
				}
				// The items are copied into a new list before the field is cleared, so the
				// stockout page still receives them.
				ArrayList<ShopcarLocalBean> tempOffSellItemsList = new ArrayList<ShopcarLocalBean>();
				int offSellItemsListSize = offSellItemsList.size();
				for (int i = 0; i < offSellItemsListSize; i++) {
					tempOffSellItemsList.add(offSellItemsList.get(i));
				}
				offSellItemsList.clear(); // 清空数据
				Intent intent = new Intent();
				intent.putExtra("orderListItemData", tempOffSellItemsList);
				startActivity(intent, "ShopCarStockoutActivity", true);
			}
		});

		/** 编辑商品的长按事件 */
		shopCarListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Only product_type "1" rows open the edit menu. Returning true consumes the long
				// press; for other types, false lets the normal item click go ahead.
				ShopcarLocalBean shopcarLocalBean = shoppingItemList.get(position);
				if ("1".equals(shopcarLocalBean.product_type)) {
					// The keyboard resize listener is installed before the dialogs, since the
					// quantity dialog has a text field.
					resetAppContentLayoutListener();
					editShopcarLocalBean = shoppingItemList.get(position);
					initProductDealWithDialog(); // 初始化商品编辑按钮
				}
				return "1".equals(shopcarLocalBean.product_type);
			}
		});
	}


	/**
	 * 处理页面业务逻辑
	 */
	@Override
	protected void processBiz() {
		// The badge is reset to 0 first, then set from the local unit count before any network
		// reply arrives.
		drawShopNum(0);// 购物车中商品个数
		loadLocalData(); // 第一次进入加载本地数据

		int shoppingItemListSize = calculateShopCarNum(shoppingItemList);
		ShareFileUtils.setInt("shopcarnum", shoppingItemListSize);
		drawShopNum(shoppingItemListSize);

		// The server is asked when the user is logged in with sync on, or when local items exist
		// even without login. The default logo stays visible until the reply callback hides it.
		// Type 1 means load or update.
		if ((ShareFileUtils.getString("userId", "").length() > 0 && issynchroShopCar) || (shoppingItemList != null && shoppingItemList.size() > 0)) {
			relDefaultLogo.setVisibility(View.VISIBLE);
			loadNetData(setNetrSkuStr(shoppingItemList), 1); // 第一次进入加载网络请求的数据
		}

		// 未登录时提示用户购物车未同步
		if((shoppingItemList != null && shoppingItemList.size() > 0) && ShareFileUtils.getString("userId", "").length() == 0){
			showTip();
		}
	}

	/**
	 * 更改状态--状态有未编辑状态和编辑状态
	 */
	private void setStateByEditType() {
		// Only the edit icon, the divider line, the totals area and the submit area follow the
		// mode here; discounts and promotion are handled by the callers.
		if (!isEditState) { // 未编辑状态
			editBtn.setImageResource(R.drawable.shopcar_icon_update);
			line2.setVisibility(View.VISIBLE);
			additionLayout.setVisibility(View.VISIBLE);
			submitOrderLayout.setVisibility(View.VISIBLE);
		} else {
			editBtn.setImageResource(R.drawable.shopcar_icon_ok);
			line2.setVisibility(View.GONE);
			additionLayout.setVisibility(View.GONE);
			submitOrderLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 删除服务器端的缺货商品
	 * 
	 * @param requestData
	 */
	private void deleteStockoutData(String requestData) {
		// Uses the separate RequestExecuteUtilsForMore executor. The request always carries the
		// stored userId and type "2". requestBean is an inherited field that loadNetData also
		// writes.
		RequestExecuteUtilsForMore requestExecuteUtilsForMore = RequestExecuteUtilsForMore.getInstanceOfRequestExecuteUtils();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_getcart, requestData, ShareFileUtils.getString("userId", ""), "2");
		requestBean.pageName = "ShopcarActivity";

		requestExecuteUtilsForMore.getDataFromServer(requestBean, new RequestExecuteUtilsForMore.DataCallbackForMore() {
			@Override
			public void processData(Object... params) {
				// 无需处理返回结果
			}
		});
	}
	/**
	 * 获取服务器端数据
	 * 
	 * @param requestData
	 * @param type
	 */
	public void loadNetData(String requestData, final int type) {
		// When sync is off, the user id is sent empty, so the request does not carry the login.
		// The type is sent as a string: 1 for load or update, 2 for deleting the items in
		// requestData.
		super.showProgressDialog();
		if (issynchroShopCar) {
			requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_getcart, requestData, ShareFileUtils.getString("userId", ""), type + "");
		} else {
			requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_getcart, requestData, "",type + "");
		}
		requestBean.dialogProcessType = 2;
		requestBean.pageName = "ShopcarActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// The callback expects params[0] to be a ShopcarInfoBean. It shows the content
				// area before processNetData decides the final visibility.
				shopcarInfoBean = (ShopcarInfoBean) params[0];
				shopcarContent.setVisibility(View.VISIBLE); // 购物车内容部分显示
				shopcarNo.setVisibility(View.GONE); // 购物车没有商品时展示界面隐藏
				editBtn.setVisibility(View.VISIBLE); // 编辑按钮显示
				btnEditLayout.setVisibility(View.VISIBLE);
				relDefaultLogo.setVisibility(View.GONE);
				processNetData(type);
			}
		});
	}

	/**
	 * 处理网络返回数据
	 * 
	 * @param type
	 *            请求类型,1为加载或更新数据,2为删除商品
	 */
	private void processNetData(int type) {
		// The edit-mode layout is applied first, so the visibility changes that depend on the data
		// below take precedence.
		setStateByEditType();

		// The server lists replace the local ones; the beans loaded from the table are no longer
		// referenced.
		shoppingItemList = shopcarInfoBean.shoppingItemList;
		offSellItemsList = shopcarInfoBean.offSellItemsList;

		// Both branches hide the promotion area, so it does not show after a reload.
		if (shopcarInfoBean.promotionList != null && shopcarInfoBean.promotionList.size() > 0 && !isEditState) {
			promotionLayout.setVisibility(View.GONE); // 满赠促销信息区域--现在需要隐藏
		} else {
			promotionLayout.setVisibility(View.GONE);// 满赠促销信息区域--现在需要隐藏
		}

		// When both lists are empty, the empty view is shown, every local cart row is deleted and
		// the badge goes to 0.
		if (shoppingItemList.size() == 0 && offSellItemsList.size() == 0) { // 网络返回确无数据
			shopcarContent.setVisibility(View.GONE); // 购物车内容部分隐藏
			shopcarNo.setVisibility(View.VISIBLE); // 购物车没有商品时展示界面显示
			editBtn.setVisibility(View.GONE); // 编辑按钮不用显示
			btnEditLayout.setVisibility(View.GONE);

			dbHelper = DbAdapter.getInstance(this);
			dbHelper.deleteAllShopcarInfo();

			ShareFileUtils.setInt("shopcarnum", 0);
			drawShopNum(0);

		} else {
			showTip();

			// When synced and logged in, the local rows are deleted because the server holds the
			// cart; otherwise the table is left as it is.
			if (issynchroShopCar && ShareFileUtils.getString("userId", "").length() > 0) {
				dbHelper = DbAdapter.getInstance(this);
				dbHelper.deleteAllShopcarInfo();
			}
			
			
			// The badge includes the off-sale units as well as the in-stock ones.
			int shopCarSize = calculateShopCarNum(shoppingItemList) + calculateShopCarNum(offSellItemsList);
			ShareFileUtils.setInt("shopcarnum", shopCarSize);
			drawShopNum(shopCarSize);

			// With only off-sale items, the stockout tip is the one part left visible: the content
			// area, the empty view and the edit button are all hidden.
			if (shoppingItemList.size() == 0 && offSellItemsList.size() > 0) { // 网络返回无有效(在线商品)数据时处理
				stockoutTip.setVisibility(View.VISIBLE); // 缺货提示区域显示
				shopcarContent.setVisibility(View.GONE); // 购物车内容部分隐藏
				shopcarNo.setVisibility(View.GONE); // 购物车没有商品时展示界面不用显示
				editBtn.setVisibility(View.GONE); // 编辑按钮隐藏
				btnEditLayout.setVisibility(View.GONE);
			} else {
				// The tip is shown whenever off-sale items exist alongside in-stock ones.
				if (shoppingItemList.size() > 0 && offSellItemsList.size() == 0) {
					stockoutTip.setVisibility(View.GONE); // 缺货提示区域隐藏
				} else {
					stockoutTip.setVisibility(View.VISIBLE); // 缺货提示区域显示
				}
				shopcarContent.setVisibility(View.VISIBLE); // 购物车内容部分显示
				shopcarNo.setVisibility(View.GONE); // 购物车没有商品时展示界面隐藏
				editBtn.setVisibility(View.VISIBLE); // 编辑按钮显示
				btnEditLayout.setVisibility(View.VISIBLE);

				// The totals come as strings from the server and are shown with the unit suffixes
				// 件 and 分 and the ￥ prefix.
				totalPrice = shopcarInfoBean.totalPrice;
				amount = shopcarInfoBean.amount;
				point = shopcarInfoBean.point;
				discountsList = shopcarInfoBean.discountsList;
					
				shopcarAdapter = new ShopcarEditAdapter(ShopcarActivity.this, shoppingItemList, true, false, isEditState);
				shopCarListView.height = (int) (shoppingItemList.size() * displayMetrics.density * 100);
				shopCarListView.width = displayMetrics.widthPixels;
				shopCarListView.setAdapter(shopcarAdapter);
				txtTotalNum.setText(amount + "件");
				txtIntegral.setText(point + "分");
				txtTotalPrice.setText("￥" + totalPrice);
				/** 折扣信息 */
				if (discountsList != null) {
					// The old rows are removed so that repeated reloads do not stack duplicates.
					// The area is hidden when the list is empty or in edit mode, but the rows are
					// still inflated. When discountsList is null, the previous rows and visibility
					// are kept.
					discountsInfo.removeAllViews();
					int discountsListSize = discountsList.size();
					if (discountsListSize == 0 || isEditState) {
						discountsInfo.setVisibility(View.GONE);
					} else {
						discountsInfo.setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < discountsListSize; i++) {
						View itemView = LayoutInflater.from(this).inflate(R.layout.shopcar_discounts_item, null);
						TextView txtValue = (TextView) itemView.findViewById(R.id.txtValue);
						txtValue.setText(discountsList.get(i));
						discountsInfo.addView(itemView);
					}
				}
			}
		}
	}

	/**
	 * 第一次进入加载本地数据库数据
	 */
	private void loadLocalData() {
		// The stockout tip is hidden because the local table holds only the in-stock list.
		stockoutTip.setVisibility(View.GONE);
		dbHelper = DbAdapter.getInstance(this);
		// All rows of "table_shopcar" become the in-stock list, and the adapter is built from it
		// before any server reply arrives.
		shoppingItemList = (ArrayList<ShopcarLocalBean>) dbHelper.selectAllRecord("table_shopcar");
		shopcarAdapter = new ShopcarEditAdapter(ShopcarActivity.this, shoppingItemList, true, false, isEditState);
		shopCarListView.height = (int) (shoppingItemList.size() * displayMetrics.density * 100);
		shopCarListView.width = displayMetrics.widthPixels;
		shopCarListView.setAdapter(shopcarAdapter);
		if (shoppingItemList != null && shoppingItemList.size() > 0) {
			editBtn.setVisibility(View.VISIBLE);
			btnEditLayout.setVisibility(View.VISIBLE);
			shopcarContent.setVisibility(View.VISIBLE);
			shopcarNo.setVisibility(View.GONE); // 购物车没有商品时展示界面隐藏
		} else {
			shopcarContent.setVisibility(View.GONE); // 购物车内容部分隐藏
			shopcarNo.setVisibility(View.VISIBLE); // 购物车没有商品时展示界面显示
			editBtn.setVisibility(View.GONE); // 编辑按钮隐藏
			btnEditLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 刷新页面接口
	 */
	@Override
	public void refresh(Object... param) {
		// Only redraws the rows from the current beans; it does not reload any data.
		if (shopcarAdapter != null) {
			shopcarAdapter.notifyDataSetChanged();
		}

	}	
	
	/**
	 * 未同步购物车提示
	 */
	private void showTip() {
	}
	
	
	/**
	 * 设置用于网络请求的sku串
	 * @param shopcarList
	 * @return
	 */
	private String setNetrSkuStr(ArrayList<ShopcarLocalBean> shopcarList){
		// Each entry is "sku|count|ref|". A type "3" item with present_type "1" adds
		// "3|promotee_id|promotee_idx|", and other type "3" items are skipped. Entries are joined
		// with "$": A (count 2, ref r1) and B (count 1, ref r2) give "A|2|r1|$B|1|r2|". A null
		// list gives "".
		StringBuffer skuStr = new StringBuffer(""); 
		if(shopcarList!=null){
			int length = shopcarList.size();
			int separatorNum = length - 1;
			for (int i = 0; i < length; i++) {
				boolean isAddDao = true;
				ShopcarLocalBean shoppingItemBean = shopcarList.get(i);
				
				if("3".equals(shoppingItemBean.product_type)){ // 判断是普通商品还是满赠商品
					if("1".equals(shoppingItemBean.present_type)){ // 满赠类型为1时才加入请求串
						skuStr.append(shoppingItemBean.sku).append("|").append(shoppingItemBean.buyCount).append("|").
						append(shoppingItemBean.ref).append("|").append("3").append("|").append(shoppingItemBean.promotee_id).append("|")
						.append(shoppingItemBean.promotee_idx).append("|");
					}else{
						isAddDao = false;
					}
				}else{
					skuStr.append(shoppingItemBean.sku).append("|").append(shoppingItemBean.buyCount).append("|").append(shoppingItemBean.ref).append("|");
				}
				// "$" follows every included entry except the one at the last index. If the last
				// item is a skipped gift, the string ends in "$", which the trim below removes:
				// "A|2|r1|$" becomes "A|2|r1|".
				if (i != separatorNum && isAddDao) {
					skuStr.append("$");
				}
			}
			if (skuStr.length() > 0 && skuStr.charAt(skuStr.length() - 1) == '$') {
				skuStr.deleteCharAt(skuStr.length() - 1);
			}
		}
		return skuStr.toString();
	}

	/**
	 * 编辑商品处理对话框
	 */
	private void initProductDealWithDialog() {
		// The dialog is shown before its content is set. Each option cancels this menu before it
		// acts, and every option reads editShopcarLocalBean, which the long press set.
		final CustomDialog dialog = new CustomDialog(ShopcarActivity.this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.shopcar_dealwith_dialog, null);
		dialog.setContentView(view);

		TextView txtUpdateNum = (TextView) view.findViewById(R.id.txtUpdateNum); // 调整数量
		TextView txtDelProduct = (TextView) view.findViewById(R.id.txtDelProduct); // 删除商品
		CustomLineView customLineView = (CustomLineView) view.findViewById(R.id.customLineView);
		customLineView.setVisibility(View.VISIBLE);
		TextView txtLookProduct = (TextView) view.findViewById(R.id.txtLookProduct); // 查看商品
		txtLookProduct.setVisibility(View.VISIBLE);
		txtLookProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent();
				intent.putExtra("productId", editShopcarLocalBean.productId);
				intent.putExtra("productName", editShopcarLocalBean.productName);
				startActivity(intent, "ProductDetailActivity", true);
			}
		});
		txtUpdateNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				initProductNumUpdateDialog(); // 初始化数量调整对话框
			}
		});

		txtDelProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				initSureCancelDialog(); // 初始化确定删除对话框
			}
		});
	}

	/**
	 * 商品调整数量对话框
	 */
	private void initProductNumUpdateDialog() {
		// Opens the quantity dialog, prefilled with the bean's current buyCount string. The dialog
		// view and its EditText are kept in fields.
		final CustomDialog dialog = new CustomDialog(ShopcarActivity.this, R.style.dialog);
		LayoutInflater flater = LayoutInflater.from(this);
		dialog.show();
		shopCarNumView = flater.inflate(R.layout.shopcar_numupdate_dialog, null);
		dialog.setContentView(shopCarNumView);

		shopCarNumEditView = (EditText) shopCarNumView.findViewById(R.id.editNum); // 商品数量
		shopCarNumEditView.setText(editShopcarLocalBean.buyCount);
		ImageView btnAddNum = (ImageView) shopCarNumView.findViewById(R.id.btnAddNum); // 增加数量
		ImageView btnSubNum = (ImageView) shopCarNumView.findViewById(R.id.btnSubNum); // 减少数量
		ImageView btnSure = (ImageView) shopCarNumView.findViewById(R.id.btnSure); // 确定
		ImageView btnCancel = (ImageView) shopCarNumView.findViewById(R.id.btnCancel); // 取消

		btnAddNum.setOnClickListener(new View.OnClickListener() { // 数量增加1
					public void onClick(View v) {
						// An empty field becomes 1; otherwise the number goes up by one.
						String numStr = shopCarNumEditView.getText().toString().trim();
						if (numStr.length() > 0) {
							Integer numInt = Integer.parseInt(numStr);
							numInt = numInt + 1;
							shopCarNumEditView.setText("" + numInt);
						} else {
							shopCarNumEditView.setText("1");
						}
					}
				});

		btnSubNum.setOnClickListener(new View.OnClickListener() { // 数量减少1
			 
					public void onClick(View v) {
						// The count never drops below 1: "1" minus one is 0, which is reset to
						// "1", and an empty field also becomes "1".
						String numStr = shopCarNumEditView.getText().toString().trim();
						if (numStr.length() > 0) {
							Integer numInt = Integer.parseInt(numStr);
							numInt = numInt - 1;
							if (numInt <= 0) {
								shopCarNumEditView.setText("1");
							} else {
								shopCarNumEditView.setText("" + numInt);
							}
						} else {
							shopCarNumEditView.setText("1");
						}
					}
				});

		btnSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				String dBuyCount = shopCarNumEditView.getText().toString();
				// An empty field or 0 leads to the delete confirmation instead. Otherwise the new
				// count is written into the bean, which is the same object held in
				// shoppingItemList; the whole list is saved to the table and reloaded with type 1.
				if (dBuyCount.length() > 0 && Integer.parseInt(dBuyCount) != 0) { // 不能等于0或者为空
					editShopcarLocalBean.buyCount = shopCarNumEditView.getText().toString();
					ShopcarInfoBean shopcarInfoBean = new ShopcarInfoBean();
					shopcarInfoBean.shoppingItemList = shoppingItemList;
					dbHelper = DbAdapter.getInstance(ShopcarActivity.this);
					dbHelper.saveDataToTable("table_shopcar", shopcarInfoBean);
					loadNetData(setNetrSkuStr(shoppingItemList), 1);// 更新商品数量
				} else {
					initSureCancelDialog(); // 初始化确定删除对话框
				}

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		shopCarNumEditView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		// 将对话框内容上移,避免被输入法遮挡
		if (shopCarNumView.getScrollY() == 0) {
			shopCarNumView.scrollBy(shopCarNumView.getScrollX(), shopCarNumView.getScrollY() + (int) (50 * displayMetrics.density));
		}

	}

	/**
	 * 删除商品确定提示对话框
	 */
	private void initSureCancelDialog() {
		// Asks for confirmation before deleting editShopcarLocalBean. Both buttons cancel the
		// dialog first.
		final CustomDialog dialog = new CustomDialog(ShopcarActivity.this, R.style.dialog);
		dialog.show();

		View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure); // 确定
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel); // 取消

		txtMsg.setText("确定删除商品？");
		btnSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				String requestData = "";
				// There are three paths. With sync on and a logged-in user, only the removed item
				// is sent with type 2, and the reply rebuilds the page. With sync on but no login,
				// the item is removed locally, saved and the rest reloaded with type 1. With sync
				// off, the item is removed locally and saved; the server is asked again only if
				// items remain.
				if (issynchroShopCar) {
					if (ShareFileUtils.getString("userId", "").length() > 0) { // 设置了同步购物车同时用户已登录,数据传给后台一份
						if ("3".equals(editShopcarLocalBean.product_type) && "1".equals(editShopcarLocalBean.present_type)) {
							requestData = new StringBuffer(editShopcarLocalBean.sku).append("|").append(editShopcarLocalBean.buyCount).append("|").append(yUtils.getEmptyString(editShopcarLocalBean.ref)).append("|").append("3").append("|")
									.append(editShopcarLocalBean.promotee_id).append("|").append(editShopcarLocalBean.promotee_idx).append("|").toString();
						} else {
							requestData = new StringBuffer(editShopcarLocalBean.sku).append("|").append(editShopcarLocalBean.buyCount).append("|").append(yUtils.getEmptyString(editShopcarLocalBean.ref)).append("|").toString();
						}
						loadNetData(requestData, 2);
					} else {
						// ArrayList.remove(Object) matches by equals, and the bean came from this
						// list, so that entry is the one removed.
						shoppingItemList.remove(editShopcarLocalBean);
						ShopcarInfoBean tempShopcarInfoBean = new ShopcarInfoBean();
						tempShopcarInfoBean.shoppingItemList = shoppingItemList;
						// The saved bean carries an empty off-sale list alongside the remaining
						// items.
						tempShopcarInfoBean.offSellItemsList = new ArrayList<ShopcarLocalBean>();
						dbHelper = DbAdapter.getInstance(ShopcarActivity.this);
						dbHelper.saveDataToTable("table_shopcar", tempShopcarInfoBean);
						requestData = setNetrSkuStr(shoppingItemList);
						loadNetData(requestData, 1);// 确定删除
					}

				} else {
					// 删除某条商品数据
					shoppingItemList.remove(editShopcarLocalBean);
					ShopcarInfoBean tempShopcarInfoBean = new ShopcarInfoBean();
					tempShopcarInfoBean.shoppingItemList = shoppingItemList;
					tempShopcarInfoBean.offSellItemsList = new ArrayList<ShopcarLocalBean>();
					dbHelper = DbAdapter.getInstance(ShopcarActivity.this);
					dbHelper.saveDataToTable("table_shopcar", tempShopcarInfoBean);
					// When the last item is removed with sync off, no request is made: the empty
					// view is shown, the table is cleared and the badge is set to 0 here.
					if (shoppingItemList.size() == 0) {
						shopcarContent.setVisibility(View.GONE); // 购物车内容部分隐藏
						shopcarNo.setVisibility(View.VISIBLE); // 购物车没有商品时展示界面显示

						dbHelper = DbAdapter.getInstance(ShopcarActivity.this);
						dbHelper.deleteAllShopcarInfo();

						ShareFileUtils.setInt("shopcarnum", 0);
						drawShopNum(0);
					} else {
						requestData = setNetrSkuStr(shoppingItemList);
						loadNetData(requestData, 1);// 确定删除
					}
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 计算购物车中商品件数
	 */
	private int calculateShopCarNum(ArrayList<ShopcarLocalBean> tempShopCarList) {
		// Sums Integer.parseInt of each buyCount, so counts "2" and "3" give 5. A null list gives
		// 0, and a non-numeric count throws NumberFormatException.
		int allCount = 0;
		if (tempShopCarList != null) {
			int tempShopCarListSize = tempShopCarList.size();
			for (int i = 0; i < tempShopCarListSize; i++) {
				ShopcarLocalBean shopcarLocalBean = tempShopCarList.get(i);
				allCount += Integer.parseInt(shopcarLocalBean.buyCount);
			}
			return allCount;
		}
		return allCount;
	}

	/**
	 * Activity程序页面回显
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// The hosting parent window pans instead of resizing while the cart is shown; onPause
		// restores resize mode.
		getParent().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Every resume leaves edit mode without saving, then reloads local and server data through
		// processBiz.
		isEditState = false;// 将编辑按钮设置成初始的模式
		setStateByEditType();
		processBiz();
	}

	/**
	 * Activity程序页面变空
	 */
	@Override
	protected void onPause() {
		super.onPause();
		getParent().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * 重新设置appContentLayout的屏幕高度状态监听器
	 */
	private void resetAppContentLayoutListener() {
		// The height is taken only while still 0, normally at the first long press when the
		// keyboard is closed, so it serves as the reference for "keyboard hidden".
		if (appHeight == 0) {
			appHeight = appContentLayout.getHeight();
		}
		appContentLayout.setOnResizeListener(new CustomRelativeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {

				// A height equal to the reference means the keyboard has closed, so message 0
				// shows the toolbar again; any other height hides it.
				if (pageState < 5) {
					if (appHeight == h) { // 隐藏输入法
						handlerKeyBoard.sendEmptyMessage(0);
					} else { // 显示输入法
						handlerKeyBoard.sendEmptyMessage(1);
					}
				}
			}
		});
	}

	/**
	 * 编辑商品信息时使用
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The view must be an EditText whose tag holds its row bean. Every focus change, gained or
		// lost, adds another watcher bound to that row.
		final EditText editView = (EditText) v;
		editShopcarLocalBean = (ShopcarLocalBean) v.getTag();
		final ShopcarLocalBean rowBean = editShopcarLocalBean;
		editView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text or "0" is stored as "1". tempBuyCount only reaches buyCount when edit
				// mode is left with isUpdate true.
				if (s == null || s.toString().length() == 0 || "0".equals(s.toString())) {
					rowBean.tempBuyCount = "1";
				} else {
					rowBean.tempBuyCount = editView.getText().toString().trim();
				}
			}
		});
	}

	/**
	 * 编辑时使用触屏事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the row delete button reacts: it shows the pressed background on down and restores
		// it on up or cancel. On up, it takes the row bean from the tag and opens the delete
		// confirmation. Returning true consumes every touch event on the views this listener is
		// attached to.
		int viewId = v.getId();
		int action = event.getAction();
		switch (viewId) {
		case R.id.btnDelShopcar: // 删除
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.button_red_on);
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(R.drawable.button_red);

				editShopcarLocalBean = (ShopcarLocalBean) v.getTag();
				initSureCancelDialog(); // 初始化确定删除对话框
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundResource(R.drawable.button_red);
				break;
			}
			break;
		}
		return true;
	}

	/**
	 * 拦截物理按键的处理逻辑 如果编辑商品是编辑状态则切换到非编辑状态
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When no loading flag is set, any key other than delete leaves edit mode without saving,
		// and that key press is consumed. The delete key, and every key while loading, goes to the
		// default handling.
		boolean flag = true;
		if (GuidPageForAlrinor.context != null) {
			if (!GuidPageForAlrinor.context.isShownLoading && !GuidPageForAlrinor.context.isShownLoadingSingle && !GuidPageForAlrinor.context.isShowLoadingAndDisableKey) {
				if (keyCode != KeyEvent.KEYCODE_DEL) {
					if (isEditState) {
						processEditStateToUnEditState(false);
						flag = true;
					} else {
						flag = super.onKeyDown(keyCode, event);
					}
				} else {
					flag = super.onKeyDown(keyCode, event);
				}
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 处理从编辑状态到取消状态的切换方法
	 */
	private void processEditStateToUnEditState(boolean isUpdate) {
		// The list is rebuilt with isEditState false in both branches. The discount area is shown
		// again only when discountsList has entries.
		isEditState = false;
		editBtn.setImageResource(R.drawable.shopcar_icon_update);
		line2.setVisibility(View.VISIBLE);

		if (shopcarInfoBean != null && shopcarInfoBean.promotionList != null && shopcarInfoBean.promotionList.size() > 0) {
			promotionLayout.setVisibility(View.GONE); // 满赠促销信息区域--现在需要隐藏
		} else {
			promotionLayout.setVisibility(View.GONE);// 满赠促销信息区域--现在需要隐藏
		}

		if (discountsList == null || discountsList.size() == 0) {
			discountsInfo.setVisibility(View.GONE);
		} else {
			discountsInfo.setVisibility(View.VISIBLE);
		}
		additionLayout.setVisibility(View.VISIBLE); // 商品信息、应付款、积分
		submitOrderLayout.setVisibility(View.VISIBLE); // 提交订单区域

		if (isUpdate) {
			boolean isChange = false;
			for (int i = 0; i < shoppingItemList.size(); i++) {
				ShopcarLocalBean shopcarLocalBean = shoppingItemList.get(i);
				// A row takes its temp count only when the temp count is non-empty and differs
				// from buyCount: buyCount "2" with temp "5" becomes "5" and marks a change. Rows
				// with a null temp count are left unchanged.
				if (!shopcarLocalBean.buyCount.equals(shopcarLocalBean.tempBuyCount) && shopcarLocalBean.tempBuyCount != null && shopcarLocalBean.tempBuyCount.length() > 0) {
					shopcarLocalBean.buyCount = shopcarLocalBean.tempBuyCount;
					isChange = true;
				}
			}
			shopcarAdapter = new ShopcarEditAdapter(ShopcarActivity.this, shoppingItemList, true, false, isEditState);
			shopCarListView.height = (int) (shoppingItemList.size() * displayMetrics.density * 100);
			shopCarListView.width = displayMetrics.widthPixels;
			shopCarListView.setAdapter(shopcarAdapter);
			// The table is saved and the server is asked only when at least one count changed.
			if (isChange) {
				ShopcarInfoBean shopcarInfoBean = new ShopcarInfoBean();
				shopcarInfoBean.shoppingItemList = shoppingItemList;
				dbHelper = DbAdapter.getInstance(ShopcarActivity.this);
				dbHelper.saveDataToTable("table_shopcar", shopcarInfoBean);
				loadNetData(setNetrSkuStr(shoppingItemList), 1);// 退出编辑状态
			}
		} else {
			shopcarAdapter = new ShopcarEditAdapter(ShopcarActivity.this, shoppingItemList, true, false, isEditState);
			shopCarListView.height = (int) (shoppingItemList.size() * displayMetrics.density * 100);
			shopCarListView.width = displayMetrics.widthPixels;
			shopCarListView.setAdapter(shopcarAdapter);
		}
	}



	/**
	 * 编辑状态下的监听事件
	 */
	@Override
	public void onClick(View v) {
		// Handles the add and subtract buttons of the edit-mode rows. The EditText and the row
		// bean are read from view tags keyed by other view ids, so the adapter must set its tags
		// with the same keys.
		if (v.getId() == R.id.btnAddNum) {
			if (v.getTag(R.id.btnAdd) != null && v.getTag(R.id.btnRegister) != null) {
				EditText editNum = (EditText) v.getTag(R.id.btnAdd);
				ShopcarLocalBean bean = (ShopcarLocalBean) v.getTag(R.id.btnRegister);
				String numStr = editNum.getText().toString().trim();
				// Adding updates both the field and tempBuyCount; an empty field becomes 1.
				if (numStr.length() > 0) {
					Integer numInt = Integer.parseInt(numStr);
					numInt = numInt + 1;
					editNum.setText("" + numInt);
					bean.tempBuyCount = "" + numInt;
				} else {
					editNum.setText("1");
					bean.tempBuyCount = "1";
				}
			}
		} else if (v.getId() == R.id.btnSubNum) { // 数量减少1
			if (v.getTag(R.id.btnSubNum) != null && v.getTag(R.id.btnLogin) != null) {
				EditText editNum = (EditText) v.getTag(R.id.btnSubNum);
				ShopcarLocalBean bean = (ShopcarLocalBean) v.getTag(R.id.btnLogin);
				String numStr = editNum.getText().toString().trim();
				// Subtracting never goes below 1, and an empty field becomes 1. The field and
				// tempBuyCount are always set to the same value.
				if (numStr.length() > 0) {
					Integer numInt = Integer.parseInt(numStr);
					numInt = numInt - 1;
					if (numInt <= 0) {
						editNum.setText("1");
						bean.tempBuyCount = "1";
					} else {
						editNum.setText("" + numInt);
						bean.tempBuyCount = "" + numInt;
					}
				} else {
					editNum.setText("1");
					bean.tempBuyCount = "1";
				}
			}
		}
	}

}
