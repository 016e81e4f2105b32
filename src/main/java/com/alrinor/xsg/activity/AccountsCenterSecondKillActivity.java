/*
 * Runs the checkout page for a flash-sale or panic-buy item. It reads the sale and product ids
 * from the launching Intent, asks the server to price the cart, and fills the address, payment,
 * delivery time, balance, split, discount and price rows from the returned AccountsCenterBean. The
 * first request (dealcart) and every later recalculation (checkcart) both end in proccessInit,
 * which uses the isUpdata flag to decide whether lists that only the first response supplies are
 * replaced. User choices live in the submit_* fields: some are picked in in-page dialogs, and
 * others are read in onResume from the static AccountCenterDataBridge by result code. submitOrder
 * sends all of them, with a sku string built by resetData, to create the order and then moves to
 * the confirmation page.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.ShopcarAdapter;
import com.alrinor.xsg.bean.AccountsCenterBean;
import com.alrinor.xsg.bean.AccountsCenterOrderBean;
import com.alrinor.xsg.bean.AddressBean;
import com.alrinor.xsg.bean.DeliveryBean;
import com.alrinor.xsg.bean.DiscountsBean;
import com.alrinor.xsg.bean.OrderBean;
import com.alrinor.xsg.bean.PaynodeBean;
import com.alrinor.xsg.bean.SendTimeBean;
import com.alrinor.xsg.bean.ShopcarLocalBean;
import com.alrinor.xsg.bean.SkuAmountBean;
import com.alrinor.xsg.bean.SplitTypeBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.custom.CustomLineView;
import com.alrinor.xsg.custom.CustomListView;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.AccountCenterDataBridge;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.ActionLogUtils;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Uses requestBean, requestExecuteUtils, displayMetrics, the progress dialogs, backPage and a
 * startActivity overload that takes a page name, all inherited from BaseActivity.
 */
public class AccountsCenterSecondKillActivity extends BaseActivity{
	/*地址*/
	private RelativeLayout addressItemLayout;
	private LinearLayout addressLayout;
	private TextView noAddressLabel;
	private TextView txtAddress;
	/**
	 * Set from the first response. onResume replaces it with a one-element list after an address
	 * is picked on another page. A null or empty list sends proccessInit into the no-address path.
	 */
	private ArrayList<AddressBean> addressList;
	/**
	 * The address shown on the page and passed to the address list page. It is found in
	 * addressList by the id saved in preferences, and falls back to the first entry.
	 */
	private AddressBean currentAddress;
	/*支付方式*/
	private RelativeLayout payTypeLayout;
	private TextView txtPayType;
	private ArrayList<PaynodeBean> paynodeList = null;
	/*送货时间*/
	private String submit_deliverytime;
	private ArrayList<SendTimeBean> sendTimeList;
	private RelativeLayout sendTimeLayout;
	private TextView txtSendTime;
	/*商品明细*/
	private CustomListView shopCarListView;
	private ShopcarAdapter shopcarAdapter;
	/**
	 * The cart passed in the shoppingItemList extra. Every sku string and item list is rebuilt
	 * from copies of its beans, so its own buy counts stay as they arrived.
	 */
	private ArrayList<ShopcarLocalBean> shopCarListFromPrevList;
	private LinearLayout shopcarListLine1;
	private LinearLayout shopcarListLine2;
	private LinearLayout productInfoLabelLine1;
	private LinearLayout productInfoLabelLine2;
	private LinearLayout orderListInfo;
	private RelativeLayout productInfoLabelLayout;
	private TextView txtProductInfoLabel;
	/*金额明细*/
	private LinearLayout priceInfo;
	private ImageView imgArrow;
	/*优惠*/
	private LinearLayout discountsInfo;
	public ArrayList<DiscountsBean> discountsList;
	/*礼品卡*/
	private RelativeLayout giftCardLayout;
	private ImageView giftCarIcon;
	private TextView txtGiftCard;
	/*其他*/
	private RelativeLayout otherLayout;
	private TextView txtOther;
	/*账户余额*/
	private String balance = "0";
	private RelativeLayout balancePayLayout;
	private TextView txtBalancePay;

	/*拆单*/
	private RelativeLayout splitLayout;
	private String submit_splittype;
	private TextView txtSplit;
	private ArrayList<SplitTypeBean> splitTypeList;
	/**
	 * Server flag. Only the exact string "true" shows the split choice row, and only when there is
	 * more than one order.
	 */
	public String showSplitType;
	private LinearLayout spiltLine2;
	private LinearLayout spiltLine1;
	private LinearLayout balanceLine1;
	private LinearLayout balanceLine2;

	/*点击提交按钮请求后台*/
	private ImageView balancePayCheck;
	/**
	 * Set from currentAddress on the first response or from onResume. While it is non-empty,
	 * proccessInit leaves the shown address alone.
	 */
	private String submit_addressid ;       //useraddress_id
	/**
	 * Value of the chosen PaynodeBean. proccessInit keeps it only if the latest payWays still
	 * contain that value; otherwise it switches to the first way.
	 */
	private String submit_cashtype ;
	/**
	 * Forced back to "0" whenever the balance is zero or the balance page returns no password.
	 */
	private String submit_isusebalance= "0";    //余额标识：0:不使用余额，1：使用余额
	private String submit_comment;
	private String submit_isinvoice = "0";     //发票标识
	private String submit_invoicetype;  //发票类型
	private String submit_invoicetitle;
	private String submit_invoicecustomer;
	private String submit_invoicetaxno;
	private String submit_giftcardid;
	private String submit_giftcardpwd;
	private String submit_isusegiftcard = "0";      //礼品卡标识：0:不使用礼品卡，1：使用礼品卡。    	
	/**
	 * Never reassigned in this class, so every request sends "0".
	 */
	private String onlyCod = "0";    //是否仅限货到付款
	/**
	 * Taken from the deliverWay value of each response that has one, and sent only with the order.
	 */
	private String submit_deliverytypeid;
	/**
	 * Password handed back through the bridge by the balance page. It is sent with checkcart and
	 * createorder, and cleared when balance payment is switched off.
	 */
	private String balancePassword = "";   //余额支付密码
	/**
	 * The five pre* values come from the Intent. processBiz stops before any request if any of
	 * them is null or empty.
	 */
	private String preKillId = "";
	private String preProductId = "";
	private String preStorage = "";
	private String preKillPrice = "";
	private String preSku = "";
	private ImageView btnSubmitOrder; 
	private TextView totalPrice;
	private String balancePaymentStatus;      //1:已开通 0：未开通
	private String userSecurityUrl;   //账户安全 地址
	private String forgot_payment_pwd_url;   //找回余额支付密码 地址
	private FrameLayout balanceSwitchLayout;
	private ImageView balancePayB;
	private RelativeLayout stockoutTip;
	/**
	 * Orders the server split the cart into. Its size picks the layout: one order shows a flat
	 * item list, more than one shows one row per order, and none means everything is out of stock.
	 */
	private ArrayList<AccountsCenterOrderBean> accountsCenterOrderList = null;
	public ArrayList<SkuAmountBean> stockoutSkuList = null;
	private DeliveryBean delivery = null;
	/**
	 * Set when the user is sent to the security web page to open balance payment. A later empty
	 * balance result in onResume then re-prices the cart once.
	 */
	private Boolean isbalanceUpdata = false;
	/**
	 * Items of the single order, with the server's amounts as buy counts. Used for the gift card
	 * sku string and for submission when there is exactly one order.
	 */
	private ArrayList<ShopcarLocalBean> normalList = null;
	/**
	 * Items of all orders concatenated in order sequence, rebuilt by adapterOrder. Used instead of
	 * normalList when there are several orders.
	 */
	private ArrayList<ShopcarLocalBean> normalListForSplit = null;
	private ArrayList<ShopcarLocalBean> stockoutList = null;
	/**
	 * Whether the item or order section is open. Both layout paths reset it to collapsed after
	 * each response.
	 */
	private boolean isExpandProductList = false;
	/**
	 * False while handling the first dealcart response. True for checkcart responses and for the
	 * balance result, so proccessInit keeps the lists taken from the first response.
	 */
	private boolean isUpdata = false;
	private String invoice_titles,invoice_customers;
	/**
	 * Only "second" or "panic" cause analytics pages to be logged in onResume, onPause and after
	 * ordering; any other value logs nothing.
	 */
	private String pageName = "";
	/**
	 * The order matters: views must be found before listeners are attached and before processBiz,
	 * whose response handlers write to them.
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
	protected void findViewById() {
		addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
		payTypeLayout = (RelativeLayout) findViewById(R.id.payTypeLayout);
		sendTimeLayout = (RelativeLayout) findViewById(R.id.sendTimeLayout);
		otherLayout = (RelativeLayout) findViewById(R.id.otherLayout);
		giftCardLayout = (RelativeLayout) findViewById(R.id.giftCardLayout);
		splitLayout = (RelativeLayout) findViewById(R.id.splitLayout);
		shopCarListView = (CustomListView) findViewById(R.id.shopcarListView);
		btnSubmitOrder = (ImageView)findViewById(R.id.btnSubmitOrder);
		totalPrice = (TextView)findViewById(R.id.totalPrice); 
		stockoutTip = (RelativeLayout)findViewById(R.id.stockoutTip);
		noAddressLabel = (TextView)findViewById(R.id.noAddressLabel);
		txtAddress = (TextView)findViewById(R.id.txtAddress); 
		balancePayLayout = (RelativeLayout)findViewById(R.id.balancePayLayout); 
		spiltLine2 = (LinearLayout)findViewById(R.id.spiltLine2);
		spiltLine1 = (LinearLayout)findViewById(R.id.spiltLine1);
		balanceLine1 = (LinearLayout)findViewById(R.id.balanceLine1);
		balanceLine2 = (LinearLayout)findViewById(R.id.balanceLine2);
		shopcarListLine1 = (LinearLayout)findViewById(R.id.shopcarListLine1);
		shopcarListLine2 = (LinearLayout)findViewById(R.id.shopcarListLine2);
		productInfoLabelLine1 = (LinearLayout)findViewById(R.id.productInfoLabelLine1);
		productInfoLabelLine2 = (LinearLayout)findViewById(R.id.productInfoLabelLine2);
		orderListInfo = (LinearLayout)findViewById(R.id.orderListInfo);
		txtProductInfoLabel = (TextView)findViewById(R.id.txtProductInfoLabel);
		txtPayType = (TextView)findViewById(R.id.txtPayType);
		txtSendTime = (TextView)findViewById(R.id.txtSendTime);
		txtBalancePay = (TextView)findViewById(R.id.txtBalancePay);
		productInfoLabelLayout = (RelativeLayout)findViewById(R.id.productInfoLabelLayout);
		imgArrow = (ImageView)findViewById(R.id.imgArrow);
		txtSplit = (TextView)findViewById(R.id.txtSplit);
		priceInfo = (LinearLayout)findViewById(R.id.priceInfo);
		txtOther = (TextView)findViewById(R.id.txtOther);
		txtGiftCard = (TextView)findViewById(R.id.txtGiftCard);
		balanceSwitchLayout = (FrameLayout)findViewById(R.id.balanceSwitchLayout);
		balancePayB = (ImageView)findViewById(R.id. balancePayB);
		balancePayCheck = (ImageView)findViewById(R.id. balancePayCheck);
		discountsInfo = (LinearLayout)findViewById(R.id.discountsInfo);
		addressItemLayout = (RelativeLayout)findViewById(R.id.addressItemLayout);
		giftCarIcon = (ImageView)findViewById(R.id.giftCarIcon);

		// The gift card row is hidden on every load, and nothing in this class makes it visible
		// again.
		giftCardLayout.setVisibility(View.GONE);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.accounts_center_skill);
	}

	@Override
	protected void processBiz() {
		isUpdata = false;
		Intent intent = getIntent();
		preKillId = intent.getStringExtra("killId");
		preProductId = intent.getStringExtra("productId");
		preStorage = intent.getStringExtra("storage");
		preKillPrice = intent.getStringExtra("killPrice");
		preSku = intent.getStringExtra("sku");
		pageName = intent.getStringExtra("pageName");
		yLog.d("devtag", "pageName:"+pageName);
		/*1：判断id是否为空*/
		if(preSku==null||"".equals(preSku)
				||preKillPrice==null||"".equals(preKillPrice)
				||preStorage==null||"".equals(preStorage)
				||preProductId==null||"".equals(preProductId)
				||preKillId == null||"".equals(preKillId)){
			// No request is made and no message is shown, so the page keeps only its static
			// layout.
			return ;         //参数不完整，无法处理业务
		}
		/*2：数据请求*/
		Serializable objPrevPage = getIntent().getSerializableExtra("shoppingItemList");            //从上一页通过Intent带过来的值
		// Without the shoppingItemList extra nothing is requested either. With it, the whole cart
		// becomes the first sku string; for example, items A×2 and B×1 give "A|2|$B|1|" when no
		// connected REF is set.
		if(objPrevPage != null){
			shopCarListFromPrevList = (ArrayList<ShopcarLocalBean>)objPrevPage;
			String skuString = resetData(shopCarListFromPrevList);         //整理带过来的商品信息
			processShopCar(skuString);
		}
	}

	/**
	 * Sends the initial dealcart request. The address id comes from the preference saved on an
	 * earlier visit, not from submit_addressid, which is still empty here because processBiz is
	 * the only caller.
	 */
	private void processShopCar(String skuString) {
		super.showProgressDialog();
		isUpdata = false;
		this.requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_skill_dealcart, 
				yUtils.getEmptyString(preProductId), 
				yUtils.getEmptyString(preKillId), 
				ShareFileUtils.getString("userId",""),
				skuString,
				ShareFileUtils.getString("useraddress_id",""), 
				onlyCod,
				submit_isusebalance
				);
		requestBean.pageName = "AccountsCenterSecondKillActivity";
		// The callback receives the parsed AccountsCenterBean as its first argument. proccessInit
		// does nothing if that is null.
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

			@Override
			public void processData(Object... parm) {
				AccountsCenterBean accountsCenterBean = (AccountsCenterBean)parm[0];
				proccessInit(accountsCenterBean);
			}
		});
	}

	/*更新页面数据*/
	private void processShopCarUpdate(String skuString) {
		// Re-prices the cart after the address, gift card, balance or split choice changes, using
		// checkcart with the current address, payment way, balance flag and password. Setting
		// isUpdata to true makes proccessInit keep the first response's lists.
		super.showProgressDialog();
		isUpdata = true;
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_skill_checkcart, 
				ShareFileUtils.getString("userId",""), 
				skuString, 
				yUtils.getEmptyString(preKillId), 
				yUtils.getEmptyString(preProductId), 
				submit_addressid, 
				yUtils.getEmptyString(submit_cashtype),
				yUtils.getEmptyString(submit_isusebalance),
				onlyCod,
				balancePassword);
		requestBean.pageName = "AccountsCenterSecondKillActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

			@Override
			public void processData(Object... parm) {
				AccountsCenterBean accountsCenterBean = (AccountsCenterBean)parm[0];
				proccessInit(accountsCenterBean);
			}
		});
	}

	/**
	 * Applies a server response to the page. Balance, send times, addresses and invoice lists are
	 * copied only when isUpdata is false. Payment ways, discounts, split types, orders, delivery
	 * and stockouts are replaced on every call, and the layout is then chosen from addresses and
	 * order count.
	 */
	private void proccessInit(AccountsCenterBean accountsCenterBean){
		if(accountsCenterBean!=null){
			if(!isUpdata){
				balance = accountsCenterBean.balance;
				sendTimeList = accountsCenterBean.sendTimeList;
				addressList =  accountsCenterBean.addressList;
				invoice_titles = accountsCenterBean.invoice_titles;
				invoice_customers = accountsCenterBean.invoice_customers;
			}
			balancePaymentStatus = accountsCenterBean.balance_payment_status;
			userSecurityUrl = accountsCenterBean.user_security_url;
			forgot_payment_pwd_url = accountsCenterBean.forgot_payment_pwd_url;
			showSplitType = accountsCenterBean.showSplitType;
			paynodeList = accountsCenterBean.payWays;

			
			// Keeps the current payment way if the new list still contains it, or else falls back
			// to the first. For example, with submit_cashtype "2" and payWays values "1" and "3",
			// no match is found, so "1" and its name are shown.
			if(accountsCenterBean.payWays != null && accountsCenterBean.payWays.size() != 0){
				paynodeList = accountsCenterBean.payWays;
				if(submit_cashtype==null||"".equals(submit_cashtype)){
					submit_cashtype = paynodeList.get(0).value;
					txtPayType.setText(paynodeList.get(0).name);
				}else {
					int paynodeListSize = paynodeList.size();
					boolean isChangeCashType = false;
					for(int i=0;i<paynodeListSize;i++){
						PaynodeBean paynodeBean = paynodeList.get(i);
						if(submit_cashtype.equals(paynodeBean.value)){
							submit_cashtype = paynodeBean.value;
							txtPayType.setText(paynodeBean.name);
							isChangeCashType = true;
							break;
						}
					}
					if(!isChangeCashType){
						submit_cashtype = paynodeList.get(0).value;
						txtPayType.setText(paynodeList.get(0).name);
					}
				}
			}

			discountsList = accountsCenterBean.discountsList;
			splitTypeList= accountsCenterBean.splitTypeList;
			accountsCenterOrderList =  accountsCenterBean.accoutsCenterOrderList;
			delivery = accountsCenterBean.deliverWay;  

			// With no deliverWay in the response, the previous delivery type id is kept.
			if(delivery!=null){
				submit_deliverytypeid = delivery.value;
			}
			stockoutSkuList =  accountsCenterBean.stockoutList;

			// The same payPrice also appears as the last row of the price breakdown.
			totalPrice.setText("您总共需要支付"+accountsCenterBean.payPrice +"元");
			adapterPublicInfo(accountsCenterBean);

			// Only fills a default when no time is chosen yet, so a user's pick survives
			// recalculations.
			if(sendTimeList!=null&&sendTimeList.size()>0){
				if(submit_deliverytime == null||submit_deliverytime.equals("")){
					txtSendTime.setText(sendTimeList.get(0).description);
					submit_deliverytime = sendTimeList.get(0).id;
				}
			}
			// The balance row appears only for a non-zero balance such as "12.50". For "0" or
			// "0.00" it is hidden and the flag is reset to "0", so no request asks to use balance.
			// The check mark follows submit_isusebalance.
			if(balance!=null&&Float.parseFloat(balance)!=0){
				balancePayLayout.setVisibility(View.VISIBLE); 
				balanceLine1.setVisibility(View.VISIBLE);
				balanceLine2.setVisibility(View.VISIBLE);
				txtBalancePay.setText("使用"+balance+"元余额支付");
				if("0".equals(submit_isusebalance)){
					balancePayCheck.setVisibility(View.INVISIBLE);
				}else{
					balancePayCheck.setVisibility(View.VISIBLE);
				}
			}else {
				submit_isusebalance = "0";
				balancePayLayout.setVisibility(View.GONE); 
				balanceLine1.setVisibility(View.GONE);
				balanceLine2.setVisibility(View.GONE);
			}

			// An empty address list skips all order rendering and goes to processNoAddress, even
			// if orders came back.
			if(addressList!=null&&addressList.size()!=0){
				// Picks and shows an address only when none is chosen yet, so recalculations keep
				// the user's current address on screen.
				if(submit_addressid==null||submit_addressid.equals("")){
					// The default "0" is used when nothing is saved. If no address has the saved
					// id, the first address is used and its id is saved for next time.
					String preAddressId = ShareFileUtils.getString("useraddress_id", "0");
					int addressListSize = addressList.size();
					for(int i=0;i<addressListSize;i++){
						AddressBean addressBeanTemp = addressList.get(i);
						if(preAddressId.equals(addressBeanTemp.id)){
							currentAddress = addressBeanTemp;
							break;
						}
					}
					if(currentAddress==null||"".equals(currentAddress)){
						currentAddress = addressList.get(0);
						ShareFileUtils.setString("useraddress_id",currentAddress.id);
					}
					submit_addressid =  currentAddress.id; 
					addressLayout.setVisibility(View.VISIBLE);
					noAddressLabel.setVisibility(View.GONE);
					txtAddress.setVisibility(View.VISIBLE);
					txtAddress.setText(currentAddress.province+currentAddress.city+currentAddress.area+currentAddress.detail);
				}
				// An empty order list means nothing can be shipped, which leads to the
				// all-stockout dialog.
				if(accountsCenterOrderList!=null&&accountsCenterOrderList.size()!=0){						
					// resetStockoutList fills the stockoutList field; with no stockouts that field
					// is set to null.
					if(this.stockoutSkuList != null&&stockoutSkuList.size()>0){
						this.resetStockoutList();
						stockoutTip.setVisibility(View.VISIBLE);
					}else{
						stockoutList = null;
						stockoutTip.setVisibility(View.GONE);
					}
					// Rebuilt from scratch on each response. The container is made visible only
					// when the list has entries.
					if(this.discountsList!=null){
						discountsInfo.removeAllViews();
						int discountsListSize = discountsList.size();
						if(discountsListSize!=0){
							discountsInfo.setVisibility(View.VISIBLE);
						}
						for(int i=0; i<discountsListSize; i++){
							View itemView = LayoutInflater.from(this).inflate(R.layout.shopcar_discounts_item, null);
							TextView txtValue = (TextView)itemView.findViewById(R.id.txtValue);
							txtValue.setText(this.discountsList.get(i).discountsInfo);
							discountsInfo.addView(itemView);
						}
					}
					// Exactly one order uses the flat item list; more than one uses per-order
					// rows.
					if(accountsCenterOrderList!=null&&accountsCenterOrderList.size()==1){
						this.processNoSplit();
					}else  if(accountsCenterOrderList!=null&&accountsCenterOrderList.size()>1){
						this.processSplit();
					}
				}else{
					this.processAllStockout();
				}
			}else{
				this.processNoAddress();
			}

		}
	}


	/**
	 * Layout for several orders: tappable per-order rows replace the flat item list. adapterOrder
	 * also rebuilds normalListForSplit, which the submit button and the gift card icon read.
	 */
	private void processSplit() {
		if("true".equals(showSplitType)){
			splitLayout.setVisibility(View.VISIBLE);
			spiltLine1.setVisibility(View.VISIBLE);
			spiltLine2.setVisibility(View.VISIBLE);
		}else{
			splitLayout.setVisibility(View.GONE);
			spiltLine1.setVisibility(View.GONE);
			spiltLine2.setVisibility(View.GONE);
		}			
		txtProductInfoLabel.setText("订单明细");
		shopCarListView.setVisibility(View.GONE);
		shopcarListLine1.setVisibility(View.GONE);
		shopcarListLine2.setVisibility(View.GONE);
		orderListInfo.setVisibility(View.VISIBLE); 
		this.adapterOrder();
		isExpandProductList = false;
		productInfoLabelLine1.setVisibility(View.VISIBLE);
		productInfoLabelLine2.setVisibility(View.VISIBLE);
		// The rows are built above but left collapsed. The header toggle shows orderListInfo
		// again.
		orderListInfo.setVisibility(View.GONE);
		imgArrow.setImageResource(R.drawable.home_arrows);
	}



	/**
	 * Rebuilds five price rows in a fixed order: goods total, freight, gift card offset, balance
	 * offset and amount to pay. Clearing first keeps repeated responses from stacking rows. Values
	 * are shown as received; for example, price "99.00" becomes "￥99.00元".
	 */
	public void adapterPublicInfo(AccountsCenterBean accountsCenterBean){
		priceInfo.removeAllViews();
		View  priceView= LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);				
		TextView txtKey = (TextView)priceView.findViewById(R.id.txtKey);
		TextView txtValue =(TextView)priceView.findViewById(R.id.txtValue);
		txtKey.setText("商品金额总计：");
		txtValue.setText("￥"+accountsCenterBean.price+"元");
		priceInfo.addView(priceView);

		priceView= LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);				
		txtKey = (TextView)priceView.findViewById(R.id.txtKey);
		txtValue =(TextView)priceView.findViewById(R.id.txtValue);
		txtKey.setText("运费：");
		txtValue.setText("￥"+accountsCenterBean.freight+"元");
		priceInfo.addView(priceView);

		priceView= LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);				
		txtKey = (TextView)priceView.findViewById(R.id.txtKey);
		txtValue =(TextView)priceView.findViewById(R.id.txtValue);
		txtKey.setText("礼品卡冲抵：");
		txtValue.setText("￥"+accountsCenterBean.giftcartAmount+"元");
		priceInfo.addView(priceView);

		priceView= LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);				
		txtKey = (TextView)priceView.findViewById(R.id.txtKey);
		txtValue =(TextView)priceView.findViewById(R.id.txtValue);
		txtKey.setText("账户余额冲抵：");
		txtValue.setText("￥"+accountsCenterBean.balanceAmount+"元");
		priceInfo.addView(priceView);

		priceView= LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);				
		txtKey = (TextView)priceView.findViewById(R.id.txtKey);
		txtValue =(TextView)priceView.findViewById(R.id.txtValue);
		txtKey.setText("您总共需要为订单支付：");
		txtValue.setText("￥"+accountsCenterBean.payPrice+"元");
		priceInfo.addView(priceView);
	}

	/**
	 * Builds one row per order, numbered from 1 ("订单1：", "订单2："), with its store and day range;
	 * for example, minDay 1 and maxDay 3 give "…发货后1-3天内送达". Tapping a row opens
	 * SplitOrderActivity with that order's items and its bean.
	 */
	private void adapterOrder(){
		int orderSize = this.accountsCenterOrderList.size();
		orderListInfo.removeAllViews();
		this.normalListForSplit = new ArrayList<ShopcarLocalBean>();
		for(int i=0;i<orderSize;i++){
			final AccountsCenterOrderBean accountsCenterOrderBean = this.accountsCenterOrderList.get(i);
			// Accumulates every order's items, so normalListForSplit holds all shipped items with
			// their per-order amounts.
			normalListForSplit.addAll(this.resetNormalList(accountsCenterOrderBean.skuList));
			View orderListItemView = LayoutInflater.from(this).inflate(R.layout.acountcenter_order_list_item, null);
			TextView txtOrderId = (TextView)orderListItemView.findViewById(R.id.txtOrderId);
			int tempPostion  = i + 1;
			txtOrderId.setText("订单"+tempPostion+"：");
			RelativeLayout itemBg = (RelativeLayout) orderListItemView.findViewById(R.id.itemBg);
			TextView txtOrderContent = (TextView) orderListItemView.findViewById(R.id.txtOrderContent);
			txtOrderContent.setText(this.accountsCenterOrderList.get(i).storeHouse+"发货后"+this.accountsCenterOrderList.get(i).minDay+"-"+
					this.accountsCenterOrderList.get(i).maxDay+"天内送达");
			itemBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item list is rebuilt on each tap from the bean captured for this row.
					ArrayList<ShopcarLocalBean> orderListItemData = resetNormalList(accountsCenterOrderBean.skuList);
					Intent intent = new Intent();						
					intent.putExtra("orderListItemData", orderListItemData);
					intent.putExtra("accountsCenterOrderBean", accountsCenterOrderBean);
					startActivity(intent, "SplitOrderActivity", true);
				}
			});
			orderListInfo.addView(orderListItemView);
		}
	}

	/**
	 * Shows the stockout tip and a dialog that leads either home or back.
	 */
	private void processAllStockout() {
		stockoutTip.setVisibility(View.VISIBLE);
		this.showStockOutDialog();
	}

	/**
	 * Hides the address, split and stockout rows and asks the user to add an address. The dialog
	 * either opens address management or leaves the page.
	 */
	private void processNoAddress() {
		addressLayout.setVisibility(View.GONE);
		noAddressLabel.setVisibility(View.VISIBLE); 
		splitLayout.setVisibility(View.GONE);
		spiltLine1.setVisibility(View.GONE);
		spiltLine2.setVisibility(View.GONE);
		stockoutTip.setVisibility(View.GONE);
		this.showAddAddressDialog();
	}

	/**
	 * Layout for a single order: the flat item list is filled from the order's skus, then the
	 * section is collapsed until the header is tapped.
	 */
	private void processNoSplit() {
		txtProductInfoLabel.setText("商品明细");
		shopCarListView.setVisibility(View.VISIBLE);
		shopcarListLine1.setVisibility(View.VISIBLE);
		shopcarListLine2.setVisibility(View.VISIBLE);
		orderListInfo.setVisibility(View.GONE);
		if(accountsCenterOrderList != null&&accountsCenterOrderList.size() != 0){
			// Only the first order is read here, because this path is taken only when there is
			// exactly one order.
			this.normalList =  resetNormalList(this.accountsCenterOrderList.get(0).skuList);
			shopcarAdapter = new ShopcarAdapter(this, this.normalList,false,false);
			shopCarListView.width = displayMetrics.widthPixels;
			// The list size is fixed at the screen width and 100 dp per item; for example, 3 items
			// at density 2.0 give 3 * 100 * 2.0 = 600 px.
			shopCarListView.height = (int)(this.normalList.size() * 100* displayMetrics.density);
			shopCarListView.setAdapter(shopcarAdapter);
		}
		isExpandProductList = false;
		productInfoLabelLine1.setVisibility(View.VISIBLE);
		productInfoLabelLine2.setVisibility(View.VISIBLE);
		shopCarListView.setVisibility(View.GONE);
		shopcarListLine1.setVisibility(View.GONE);
		shopcarListLine2.setVisibility(View.GONE);
		imgArrow.setImageResource(R.drawable.home_arrows);
	}


	/**
	 * Copies the cart items; then, for each stockout sku, sets the matching copy's count to the
	 * stockout amount and appends it to the stockoutList field. A sku that appears twice in the
	 * cart matches both copies. The same list is returned.
	 */
	private ArrayList<ShopcarLocalBean> resetStockoutList(){
		int lengthShopCar = shopCarListFromPrevList.size();
		ShopcarLocalBean shopcarLocalBean;
		ArrayList<ShopcarLocalBean> stockoutShopping = new ArrayList<ShopcarLocalBean>();
		for(int i=0; i<lengthShopCar; i++){
			shopcarLocalBean = shopCarListFromPrevList.get(i);
			// Fresh beans keep the counts in shopCarListFromPrevList untouched when stockout
			// amounts are written below.
			ShopcarLocalBean shoppingItemBean = new ShopcarLocalBean();
			shoppingItemBean.buyCount = shopcarLocalBean.buyCount;
			shoppingItemBean.sku = shopcarLocalBean.sku;
			shoppingItemBean.size = shopcarLocalBean.size;
			shoppingItemBean.productId = shopcarLocalBean.productId;
			shoppingItemBean.productName = shopcarLocalBean.productName;
			shoppingItemBean.price = shopcarLocalBean.price;
			shoppingItemBean.imagePath = shopcarLocalBean.imagePath;
			shoppingItemBean.imageName = shopcarLocalBean.imageName;
			shoppingItemBean.colorName = shopcarLocalBean.colorName;
			stockoutShopping.add(shoppingItemBean);
		}

		int lengthStockout = this.stockoutSkuList.size();
		for(int i=0; i<lengthStockout; i++){
			for(int j=0; j<lengthShopCar; j++){
				if(this.stockoutSkuList.get(i).sku.equals(stockoutShopping.get(j).sku)){
					stockoutShopping.get(j).buyCount = this.stockoutSkuList.get(i).amount;
					if(this.stockoutList == null){
						this.stockoutList = new ArrayList<ShopcarLocalBean>();						
					}
					this.stockoutList.add(stockoutShopping.get(j));
				}
			}
		}
		return this.stockoutList;
	}
	
	/**
	 * Maps one order's sku/amount pairs back to full cart items. Each matching sku yields a copy
	 * of the cart item with the order's amount as its buy count. The result follows the order's
	 * sku sequence, and cart items absent from the order are left out. For example, cart A×3 and
	 * B×1 with order [A:2] give one item, A×2.
	 */
	private ArrayList<ShopcarLocalBean>  resetNormalList(ArrayList<SkuAmountBean> normalSkuAmountList){
		ArrayList<ShopcarLocalBean> dataList  = new ArrayList<ShopcarLocalBean>();	
		int lengthShopCar = this.shopCarListFromPrevList.size();//订单总的数据
		ArrayList<ShopcarLocalBean> normalShopping = new ArrayList<ShopcarLocalBean>();
		for(int i=0; i<lengthShopCar; i++){
			ShopcarLocalBean shopcarLocalBean;
			shopcarLocalBean = this.shopCarListFromPrevList.get(i);
			ShopcarLocalBean shoppingItemBean = new ShopcarLocalBean();
			shoppingItemBean.buyCount = shopcarLocalBean.buyCount;
			shoppingItemBean.sku = shopcarLocalBean.sku;
			shoppingItemBean.size = shopcarLocalBean.size;
			shoppingItemBean.productId = shopcarLocalBean.productId;
			shoppingItemBean.productName = shopcarLocalBean.productName;
			shoppingItemBean.price = shopcarLocalBean.price;
			shoppingItemBean.imagePath = shopcarLocalBean.imagePath;
			shoppingItemBean.imageName = shopcarLocalBean.imageName;
			shoppingItemBean.colorName = shopcarLocalBean.colorName;
			normalShopping.add(shoppingItemBean);
		}
		// Skus in the order that are not in the cart produce no entry.
		int lengthOrder = normalSkuAmountList.size();
		for(int i=0; i<lengthOrder; i++){  //i 订单的商品
			for(int j=0; j<lengthShopCar; j++){		//j 总共的商品
				if(normalSkuAmountList.get(i).sku.equals(normalShopping.get(j).sku)){
					normalShopping.get(j).buyCount = normalSkuAmountList.get(i).amount;
					dataList.add(normalShopping.get(j));					
				}
			}
		}
		return dataList;
	}

	/*刷新*/
	@Override
	public void refresh(Object... param) {
		// Redraws the single-order item list; this does nothing until processNoSplit has created
		// the adapter.
		if(this.shopcarAdapter != null){
			this.shopcarAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Wires every clickable row. Choices made in dialogs change submit_* fields directly, while
	 * choices made on other pages come back through onResume.
	 */
	@Override
	protected void setListener() {
		giftCarIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a card applied, a tap removes it and re-prices the full cart. Otherwise it
				// opens the gift card page with the sku string of the shipped items, the address,
				// the balance flag and any current card number.
				if(submit_isusegiftcard.equals("1")){  
					//礼品卡标识：0:不使用礼品卡，1：使用礼品卡。
					submit_giftcardid = "";
					submit_giftcardpwd = "";
					submit_isusegiftcard = "0"; 
					txtGiftCard.setText("点击选择或者输入礼品卡");
					giftCarIcon.setImageResource(R.drawable.home_arrows);
					processShopCarUpdate(resetData(shopCarListFromPrevList));
				}else{
					Intent intent = new Intent();
					intent.putExtra("fromeAccountsCenter", true);
					// If there are no orders yet, no sku extra is added.
					if(accountsCenterOrderList!=null&&accountsCenterOrderList.size()==1){
						intent.putExtra("sku", resetData(normalList));
					}else if(accountsCenterOrderList!=null&&accountsCenterOrderList.size()>1){
						intent.putExtra("sku", resetData(normalListForSplit));
					}
					intent.putExtra("addressid", submit_addressid);
					intent.putExtra("isusebalance", submit_isusebalance);
					intent.putExtra("giftNumber",submit_giftcardid);
					startActivity(intent, "GiftCardActivity", true);	
				}

			}
		});

		balanceSwitchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//余额开关 
				if("0".equals(submit_isusebalance) ){
					// Status "1" goes to the password page with every current selection; any other
					// status opens the account security web page. A null status here would throw
					// on equals.
					if(balancePaymentStatus.equals("1")){
						// The flag is set before a password exists. onResume's result 104 drops it
						// to "0" again if no password comes back.
						submit_isusebalance = "1";
						String sku = resetData(shopCarListFromPrevList);
						Intent intent = new Intent();
						intent.putExtra("submit_addressid", submit_addressid);
						intent.putExtra("submit_cashtype", submit_cashtype);
						intent.putExtra("submit_deliverytime", submit_deliverytime);
						intent.putExtra("submit_isusebalance", submit_isusebalance);
						intent.putExtra("submit_splittype", submit_splittype);
						intent.putExtra("submit_isusegiftcard", submit_isusegiftcard);
						intent.putExtra("submit_giftcardid", submit_giftcardid);
						intent.putExtra("submit_giftcardpwd", submit_giftcardpwd);
						intent.putExtra("onlyCod", onlyCod);
						intent.putExtra("balance", balance);
						intent.putExtra("forgotpassword",forgot_payment_pwd_url);
						intent.putExtra("sku", sku);
						intent.putExtra("fromPage", "AccountsCenterSecondKillActivity");
						intent.putExtra("preKillId",preKillId);
						intent.putExtra("preProductId",preProductId);

						startActivity(intent, "BalancePayPasswordActivity",true);


					}else{
						isbalanceUpdata = true;
						Intent intent = new Intent(); 
						intent.putExtra("url", userSecurityUrl);
						intent.putExtra("isBalancePassword", true);
						startActivity(intent, "WebViewActivity", true);
					}					  
				}else{
					// Switching off clears the password and re-prices the full cart without
					// balance.
					submit_isusebalance = "0";
					balancePayCheck.setVisibility(View.GONE);
					balancePassword = "";
					processShopCarUpdate(resetData(shopCarListFromPrevList));
				}
			}
		});
		productInfoLabelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapsing hides both list forms regardless of order count.
				if(isExpandProductList){  //关闭已经展开的
					isExpandProductList = false;
					productInfoLabelLine1.setVisibility(View.VISIBLE);
					productInfoLabelLine2.setVisibility(View.VISIBLE);
					shopCarListView.setVisibility(View.GONE);
					shopcarListLine1.setVisibility(View.GONE);
					shopcarListLine2.setVisibility(View.GONE);
					orderListInfo.setVisibility(View.GONE);
					imgArrow.setImageResource(R.drawable.home_arrows);
				}else{  //打开关闭的
					isExpandProductList = true;
					productInfoLabelLine1.setVisibility(View.GONE);
					productInfoLabelLine2.setVisibility(View.GONE);
					// When accountsCenterOrderList is null, only the header lines hide and the
					// arrow turns; nothing opens.
					if(accountsCenterOrderList!=null){
						if(accountsCenterOrderList.size()==1){
							shopCarListView.setVisibility(View.VISIBLE);
							shopcarListLine1.setVisibility(View.VISIBLE);
							shopcarListLine2.setVisibility(View.VISIBLE);
						}else{
							orderListInfo.setVisibility(View.VISIBLE);
						}
					}

					imgArrow.setImageResource(R.drawable.category_group_arrow_down);
				}
			}
		});



		btnSubmitOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// Submits only the items the server placed in orders, with the server's amounts,
				// not the original cart. With no orders, or with the matching list not built, a
				// tap does nothing.
				if(accountsCenterOrderList != null&&accountsCenterOrderList.size() == 1&&normalList != null){
					submitOrder(resetData(normalList));
				}else if(accountsCenterOrderList != null&&accountsCenterOrderList.size() > 1&&normalListForSplit != null){
					submitOrder(resetData(normalListForSplit));
				}

			}
		});

		stockoutTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// Opens address management, as the no-address dialog does.
		addressItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fromPage", "accountsCenter");
				startActivity(intent, "AddressManagerActivity", true);
			}
		});
		addressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("currentAddress", currentAddress);
				intent.putExtra("fromPage", "AccountsCenterActivity");
				startActivity(intent, "AddressListActivity",true);
			}
		});

		payTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPayTypeDialog();
			}
		});

		sendTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSendTimeDialog();
			}
		});

		otherLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// invoice_titles is set only by the first response, so the invoice page is
				// reachable only after that response brought titles.
				if(invoice_titles !=null&&!"".equals(invoice_titles)){ //发票信息已经拉取过来才能
					Intent intent = new Intent();
					intent.putExtra("submit_invoicetitle", yUtils.getEmptyString(submit_invoicetitle));
					intent.putExtra("submit_comment", yUtils.getEmptyString(submit_comment));
					intent.putExtra("submit_isinvoice", yUtils.getEmptyString(submit_isinvoice));
					intent.putExtra("submit_invoicetype",yUtils.getEmptyString(submit_invoicetype));
					intent.putExtra("submit_invoicecustomer",yUtils.getEmptyString(submit_invoicecustomer));
					intent.putExtra("submit_invoicetaxno", yUtils.getEmptyString(submit_invoicetaxno));
					intent.putExtra("invoice_titles", invoice_titles);
					intent.putExtra("invoice_customers", invoice_customers);
					startActivity(intent, "InvoiceActivity", true);
				}else{
					Toast.makeText(AccountsCenterSecondKillActivity.this, "发票内容为空！", Toast.LENGTH_SHORT).show();
				}

			}
		});
		giftCardLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fromeAccountsCenter", true);
				intent.putExtra("giftNumber",submit_giftcardid);
				startActivity(intent,"GiftCardActivity", true);
			}
		});


		// The split picker reads splitTypeList from the latest response.
		splitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSpiltOrderTypeDialog();
			}
		});

	}


	/**
	 * Serializes items as "sku|count" joined by "|$", ending with "|". When ActionLogUtils has a
	 * connected REF, it is inserted after each count. For example, A×2 and B×1 with REF "r" give
	 * "A|2|r|$B|1|r|", and without a REF they give "A|2|$B|1|". An empty list gives an empty
	 * string.
	 */
	private String resetData(ArrayList<ShopcarLocalBean> shoppingItemList){
		StringBuilder stringBuilder = new StringBuilder();
		final int length = shoppingItemList.size();
		for(int i=0; i<length; i++){
			stringBuilder.append(shoppingItemList.get(i).sku ).append("|").append(shoppingItemList.get(i).buyCount);
			// The REF is read once per item, so every entry carries the same REF unless it changes
			// during the loop.
			String connectedRef = ActionLogUtils.getConnectedREF();
			yLog.d("mylog", "connectedRef is: " + connectedRef);
			if(connectedRef.length() > 0) {
				stringBuilder.append("|").append(connectedRef);
			}
			if(i == length - 1){
				stringBuilder.append("|");
			}else {
				stringBuilder.append("|$");
			}
		}
		return stringBuilder.toString();
	}


	/**
	 * Sends every collected selection to createorder. On success, the page is removed from
	 * ActivityStack and the order list, payment way and delivery name are forwarded to
	 * AccountsCenterOkActivity. One conversion is logged per order id for "panic" or "second".
	 */
	private void submitOrder(String skuString) {
		super.showProgressDialogAndDisableKey();
		this.requestBean = RequestMethodUtils.getRequestBean(this, R.string.shopping_skill_createorder, 
				yUtils.getEmptyString(preProductId),			//preProductId  
				yUtils.getEmptyString(preKillId),            //killId 
				ShareFileUtils.getString("userId",""),                                    //userId
				skuString,
				submit_addressid,                                //useraddress_id
				yUtils.getEmptyString(submit_deliverytime),
				yUtils.getEmptyString(submit_cashtype),
				yUtils.getEmptyString(submit_isusebalance),
				yUtils.getEmptyString(submit_splittype),
				yUtils.getEmptyString(submit_comment),
				yUtils.getEmptyString(submit_invoicetype),
				yUtils.getEmptyString(submit_invoicetitle),
				yUtils.getEmptyString(submit_giftcardid),
				yUtils.getEmptyString(submit_giftcardpwd),
				yUtils.getEmptyString(submit_deliverytypeid),
				onlyCod,
				yUtils.getEmptyString(submit_invoicecustomer),
				yUtils.getEmptyString(submit_invoicetaxno),
				balancePassword
				);
		requestBean.pageName = "AccountsCenterSecondKillActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... parm) {
				ActivityStack.popStack();//将本页出栈
				Intent intent = new Intent();
				if(delivery!=null){
					intent.putExtra("delivery", delivery.name);
				}else {
					intent.putExtra("delivery", "");
				}
				// The success result for createorder arrives as a list of OrderBean, and each id
				// is used for logging.
				ArrayList<OrderBean> orderList = (ArrayList<OrderBean>)parm[0];
				intent.putExtra("cashtype", yUtils.getEmptyString(submit_cashtype));
				intent.putExtra("orderList", orderList);
				int tempLength = orderList.size();
				if("panic".equals(pageName)){
					for(int i=0; i<tempLength; i++){
						ActionLogUtils.finishChangeRate(R.string.panicbuyaccountscenterpage,
								R.string.submitorderokpage, orderList.get(i).id);
					}
				}else if("second".equals(pageName)){
					for(int i=0; i<tempLength; i++){
						ActionLogUtils.finishChangeRate(R.string.secondkillaccountscenterpage,
								R.string.submitorderokpage, orderList.get(i).id);
					}
				}
				// Cleared after logging, so later sku strings built by resetData no longer include
				// the REF.
				ActionLogUtils.clearConnectedREF();
				intent.putExtra("frompage", "AccountsCenterOkActivity");
				startActivity(intent, "AccountsCenterOkActivity",true);
			}
		}
		);
	}

	/**
	 * Dialog shown by processNoAddress. Confirming opens address management after setting
	 * GuidPageActivityGroup.isBackTwo, and cancelling leaves the page.
	 */
	private void showAddAddressDialog(){
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView)view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView)view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView)view.findViewById(R.id.btnCancel);

		txtMsg.setText("请添加收货地址");
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				dialog.cancel();
				GuidPageActivityGroup.isBackTwo = true;
				Intent intent = new Intent();
				intent.putExtra("fromPage", "accountsCenter");
				startActivity(intent, "AddressManagerActivity", true);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				backPage();
			}
		});
	}
	/**
	 * Dialog shown when no order came back. Confirming opens HomeActivity, and cancelling leaves
	 * the page.
	 */
	private void showStockOutDialog(){
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView)view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView)view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView)view.findViewById(R.id.btnCancel);

		txtMsg.setText("您购买的商品全部缺货,请购买其它商品！");
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				dialog.cancel();
				Intent intent = new Intent();
				startActivity(intent, "HomeActivity", false);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				backPage();
			}
		});
	}

	/**
	 * Lists payWays with a check mark on the current one. Choosing only updates submit_cashtype
	 * and its label; no re-pricing request is sent.
	 */
	private void initPayTypeDialog(){
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle);
		txtTitle.setText("付款方式");
		LinearLayout payTypeList = (LinearLayout)view.findViewById(R.id.payTypeList);
		if(paynodeList != null){
			final int paynodeSize = paynodeList.size();
			for(int i=0; i <paynodeSize; i++){
				final PaynodeBean  paynodeBean = paynodeList.get(i);
				View itemView = flater.inflate(R.layout.pay_type_item, null);
				TextView txtPayTypeValue = (TextView)itemView.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView)itemView.findViewById(R.id.imgSelected);
				CustomLineView customLineView = (CustomLineView) itemView.findViewById(R.id.customLineView);
				// The divider under the last item is hidden.
				if(paynodeSize - 1 == i){
					customLineView.setVisibility(View.GONE);
				}else {
					customLineView.setVisibility(View.VISIBLE);						
				}
				txtPayTypeValue.setText(paynodeList.get(i).name);
				if(submit_cashtype!=null&&paynodeList.get(i).value.equals(submit_cashtype)){
					imgSelected.setVisibility(View.VISIBLE);
					view.setTag(imgSelected);
				}else{
					imgSelected.setVisibility(View.GONE);
				}
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The root view's tag holds the currently visible check mark, so a tap can
						// hide the previous one before showing its own.
						Object obj = view.getTag();
						if(obj != null){
							((View) obj).setVisibility(View.GONE);
						}
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
						txtPayType.setText(paynodeBean.name);
						submit_cashtype = paynodeBean.value;
						dialog.cancel();
					}
				});
				payTypeList.addView(itemView);
			}		
		}
	}

	/**
	 * Same pattern as the payment picker over sendTimeList, using the send_time item layout. The
	 * choice is stored in submit_deliverytime and sent only with the order.
	 */
	private void initSendTimeDialog(){
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle);
		txtTitle.setText("送货时间");
		LinearLayout payTypeList = (LinearLayout)view.findViewById(R.id.payTypeList);
		if(sendTimeList != null){
			int sendTimeSize = sendTimeList.size() ;
			for(int i=0; i <sendTimeSize ; i++){
				final SendTimeBean  sendTimeBean = sendTimeList.get(i);
				View itemView = flater.inflate(R.layout.send_time, null);
				TextView txtPayTypeValue = (TextView)itemView.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView)itemView.findViewById(R.id.imgSelected);
				txtPayTypeValue.setText(sendTimeList.get(i).description);
				CustomLineView customLineView = (CustomLineView) itemView.findViewById(R.id.customLineView);
				if(sendTimeSize -1 == i){
					customLineView.setVisibility(View.GONE);
				}else {
					customLineView.setVisibility(View.VISIBLE);						
				}					
				if(submit_deliverytime!=null&&sendTimeList.get(i).id.equals(submit_deliverytime)){
					imgSelected.setVisibility(View.VISIBLE);
					view.setTag(imgSelected);
				}else{
					imgSelected.setVisibility(View.GONE);
				}
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Object obj = view.getTag();
						if(obj != null){
							((View) obj).setVisibility(View.GONE);

						}						
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
						txtSendTime.setText(sendTimeBean.description);
						submit_deliverytime = sendTimeBean.id;				
						dialog.cancel();
					}
				});
				payTypeList.addView(itemView);
			}		
		}
	}

	/**
	 * Same picker pattern over splitTypeList. Unlike the other two pickers, choosing an entry also
	 * sends a checkcart request for the full cart.
	 */
	private void initSpiltOrderTypeDialog(){
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		final View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle);
		txtTitle.setText("拆单方式");
		LinearLayout payTypeList = (LinearLayout)view.findViewById(R.id.payTypeList);
		if(splitTypeList != null){
			int splitTypeListSize = splitTypeList.size();
			for(int i=0; i <splitTypeListSize; i++){
				// Captured so the click handler reads the entry at this index from splitTypeList
				// when tapped.
				final int postion = i;
				View itemView = flater.inflate(R.layout.pay_type_item, null);
				TextView txtPayTypeValue = (TextView)itemView.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView)itemView.findViewById(R.id.imgSelected);
				txtPayTypeValue.setText(splitTypeList.get(i).name);
				if(submit_splittype != null&&splitTypeList.get(i).value.equals(submit_splittype)){
					imgSelected.setVisibility(View.VISIBLE);
					view.setTag(imgSelected);
				}else{
					imgSelected.setVisibility(View.GONE);
				}
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Object obj = view.getTag();
						if(obj != null){
							((View) obj).setVisibility(View.GONE);
						}
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
						txtSplit.setText(splitTypeList.get(postion).name);
						submit_splittype = splitTypeList.get(postion).value;			
						dialog.cancel();
						processShopCarUpdate(resetData(shopCarListFromPrevList));
					}
				});
				payTypeList.addView(itemView);
			}		
		}
	}

	/**
	 * Logs page entry for "second" or "panic", then applies any result another page left in
	 * AccountCenterDataBridge. Code 100 brings a new address, 101 an invoice and comment, 102 a
	 * gift card and 104 a balance password. 100 and 102 always re-price, 104 only in some cases,
	 * and 101 only updates fields.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if("second".equals(pageName)){
			Constant.pageStartTime = System.currentTimeMillis();
			Constant.currPage = R.string.secondkillaccountscenterpage;
			ActionLogUtils.changeRate(R.string.secondkilldetailpage_imbuybt,
					R.string.secondkillaccountscenterpage);
		}else if("panic".equals(pageName)){
			Constant.pageStartTime = System.currentTimeMillis();
			Constant.currPage = R.string.panicbuyaccountscenterpage;
			ActionLogUtils.changeRate(R.string.panicbuydetailpage_imbuybt,
					R.string.panicbuyaccountscenterpage);
		}
		if(AccountCenterDataBridge.resultCode == 100){
			addressLayout.setVisibility(View.VISIBLE);
			noAddressLabel.setVisibility(View.GONE);
			txtAddress.setText(AccountCenterDataBridge.addressBean.province + AccountCenterDataBridge.addressBean.city + AccountCenterDataBridge.addressBean.area + AccountCenterDataBridge.addressBean.detail);
			// Copies the bridge address field by field and makes it the only entry of addressList.
			// The checkcart response keeps the old list because isUpdata is true, so this keeps
			// proccessInit off the no-address path.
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
			addressList = new ArrayList<AddressBean>();
			addressList.add(currentAddress);
			ShareFileUtils.setString("useraddress_id", submit_addressid);//将选中的地址也设置为上次收货地址
			processShopCarUpdate(resetData(shopCarListFromPrevList));
		}else if(AccountCenterDataBridge.resultCode == 101){
			submit_invoicetitle = AccountCenterDataBridge.submit_invoicetitle;
			submit_comment = AccountCenterDataBridge.submit_comment;
			submit_invoicetype = AccountCenterDataBridge.submit_invoicetype;
			submit_isinvoice = AccountCenterDataBridge.submit_isinvoice; 
			submit_invoicecustomer = AccountCenterDataBridge.submit_cstmtype;
			submit_invoicetaxno = AccountCenterDataBridge.submit_taxid;     
			txtOther.setText("发票抬头："+submit_invoicetitle+"  留言内容："+submit_comment);
		}else if(AccountCenterDataBridge.resultCode == 102){
			submit_giftcardid = AccountCenterDataBridge.submit_giftcardid;
			submit_giftcardpwd = AccountCenterDataBridge.submit_giftcardpwd;
			txtGiftCard.setText("礼品卡余额："+AccountCenterDataBridge.giftCardBalance+"元");
			// The card counts as applied only when both id and password are non-empty; then the
			// icon switches to its close image. Either way the cart is re-priced.
			if(submit_giftcardid == null || "".equals(submit_giftcardid)
					|| submit_giftcardpwd == null || "".equals(submit_giftcardpwd)){
				submit_isusegiftcard = "0";
			}else{
				submit_isusegiftcard = "1";
				giftCarIcon.setImageResource(R.drawable.gift_close);
			}
			processShopCarUpdate(resetData(shopCarListFromPrevList));
		}else if(AccountCenterDataBridge.resultCode == 104){  //余额	
			// An empty password means balance use was not confirmed. The flag drops to "0", and
			// the cart is re-priced once only if the user came from the security web page.
			if(AccountCenterDataBridge.balancePayPassword == null ||AccountCenterDataBridge.balancePayPassword.length()<=0){
				submit_isusebalance = "0";
				balancePayCheck.setVisibility(View.GONE);
				if(isbalanceUpdata){
					processShopCarUpdate(resetData(shopCarListFromPrevList));
					isbalanceUpdata = false;
				}
			}else{
				balancePassword = AccountCenterDataBridge.balancePayPassword;
				submit_isusebalance = "1";
				balancePayCheck.setVisibility(View.VISIBLE);
				// Applies the bean the password page left in the bridge instead of sending a new
				// request. Setting isUpdata to true keeps the first response's lists.
				isUpdata = true;
				proccessInit(AccountCenterDataBridge.accountsCenterBean);
			}
		}
		// Runs whether or not a result code matched.
		AccountCenterDataBridge.clearCacheData();
	}
	/**
	 * Records the page event and sets prePage for the same two page names logged in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if("second".equals(pageName)){
			ActionLogUtils.pageEvent();
			Constant.prePage = R.string.secondkillaccountscenterpage;
		}else if("panic".equals(pageName)){
			ActionLogUtils.pageEvent();
			Constant.prePage = R.string.panicbuyaccountscenterpage;
		}
	}
}
