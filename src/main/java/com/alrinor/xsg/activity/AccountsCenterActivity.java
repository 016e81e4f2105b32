/*
 * Drives a checkout screen: it takes the cart items handed over by the previous screen, asks the
 * server to price them, and renders the address, payment, delivery time, balance, gift card, price
 * breakdown and one or more split orders from the reply. onCreate runs loadLayout, findViewById,
 * setListener and processBiz in that order. processBiz sends the first shopping_dealcart request;
 * its callback and every later shopping_checkcart recheck end in proccessInit, which redraws the
 * screen from the AccountsCenterBean. The user's choices live in the submit_* fields, which go out
 * with each recheck and with the final createorder request. Results from the address, invoice,
 * gift card and balance-password screens come back through static fields of
 * AccountCenterDataBridge, which onResume reads by resultCode and then clears.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.AccountCenterDataBridge;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 结算中心 
 * 
 */
public class AccountsCenterActivity extends BaseActivity {
	
	/**
	 * Containers for the layout used when the orders need different payment methods;
	 * processDifferentPaymentSplit shows linDeffentPay, and adapterDifferentPaymentOrder fills the
	 * two order containers.
	 */
	private LinearLayout linDeffentPay,linOrderPayMoney,linOrderPayOnline;//不同支付方式
	
	private LinearLayout linPayment;
	private TextView txtPayMoney,txtPayPOS;//付款
	private TextView  txtPayOnline;//线上支付
	/**
	 * Arrow shown only while the online-payment group is switched off; tapping it shows or hides
	 * linOrderPayOnline without sending a request.
	 */
	private ImageView img_expand_payonline;//展开与收起按扭
	private TextView txtPayOnline2;//线上支付2
	/**
	 * Acts as an on/off switch that decides whether the online-payment orders' items are part of
	 * normalListForSplit and of the next recheck.
	 */
	private FrameLayout balanceSwitchLayoutPayOnline;//线上支付3
	private ImageView  balancePayCheckPayOnline;
	
	private TextView  txtAddress;//收货地址
	private TextView  txtProductInfoLabel;
	private TextView  txtPayType;
	private TextView  txtSendTime;
	private TextView  txtBalancePay;
	private TextView  txtSplit;
	private TextView  txtOther;
	private TextView  txtGiftCard;
	
	private ImageView  giftCarIcon;
	private ImageView  btnSubmitOrder;
	
	private TextView  totalPrice;
	/**
	 * Read from the intent extra "pageName"; submitOrder compares it against "detail" and
	 * "shopcar".
	 */
	private String pageName;
	/**
	 * The cart exactly as received from the previous screen. resetNormalList and resetStockoutList
	 * look items up in it by sku and copy their display fields, so it must be set before any
	 * server reply is rendered.
	 */
	private ArrayList<ShopcarLocalBean> shopCarListFromPrevList;
	
	private ShopcarAdapter shopcarAdapter;
	
	private CustomListView shopCarListView;
	
	private RelativeLayout  stockoutTip;
	private RelativeLayout  addressItemLayout;
	private RelativeLayout  productInfoLabelLayout;
	private RelativeLayout  payTypeLayout;
	private RelativeLayout  sendTimeLayout;
	private RelativeLayout  otherLayout;
	private RelativeLayout  giftCardLayout;
	private RelativeLayout  splitLayout;
	private RelativeLayout  balancePayLayout;
	
	private TextView noAddressLabel;
	
	private LinearLayout  priceInfo;
	private LinearLayout  discountsInfo;
	private LinearLayout  orderListInfo;
	private LinearLayout  addressLayout;
	
	private LinearLayout  productInfoLabelLine1;
	private LinearLayout  productInfoLabelLine2;
	private LinearLayout  shopcarListLine1;
	private LinearLayout  shopcarListLine2;
	private LinearLayout  balanceLine1;
	private LinearLayout  balanceLine2;
	private LinearLayout  spiltLine2;
	private LinearLayout  spiltLine1;
	
	private ImageView  imgArrow;
	
	private ImageView  balancePayB;
	private ImageView  balancePayCheck; 
	/**
	 * Tapping it turns the account balance on or off; turning it on goes through a password screen
	 * first.
	 */
	private FrameLayout  balanceSwitchLayout;//0不使用1使用
	
	/**
	 * Compared with "1" in the balance switch handler to choose between opening the balance
	 * password screen and opening userSecurityUrl in a web view.
	 */
	private String balancePaymentStatus;
	/**
	 * Each submit_* field holds one current user choice. All of them are sent with every recheck
	 * and with createorder, mostly wrapped in yUtils.getEmptyString.
	 */
	private String submit_cashtype;
	private String submit_addressid;
	private String submit_deliverytime;
	private String submit_deliverytypeid;
	
	private String submit_splittype;//0按商品发货1按库房
	/**
	 * Becomes "1" only when onResume gets back both a gift card number and a password;
	 * initGiftInfo puts it back to "0".
	 */
	private String submit_isusegiftcard = "0";
	/**
	 * proccessInit forces this to "0" whenever the returned balance is null or parses to zero.
	 */
	private String submit_isusebalance = "0";//0不使用1使用
	private String submit_comment;
	private String submit_isinvoice = "0";//0不开发票1开发票
	private String submit_invoicecustomer;
	private String submit_invoicetaxno;
	private String submit_invoicetype;//0：不开发票的宔0：个人1：公司
	
	private String submit_invoicetitle;
	private String submit_giftcardid = "";
	private String submit_giftcardpwd;
	
	/**
	 * Sent as "0" with every request; it is not reassigned anywhere in this class.
	 */
	private String onlyCod = "0";
	/**
	 * Taken only from the first server reply. The "other" row opens the invoice screen only when
	 * both this and invoice_customers are non-empty.
	 */
	private String invoice_titles;
	private String invoice_customers;
	/**
	 * The split-type row is shown only when the server sends the exact string "true".
	 */
	public String showSplitType;
	/**
	 * Kept as a string and parsed with Float.parseFloat in proccessInit; it is updated only on the
	 * first load (isUpdata false).
	 */
	private String balance= "0";
	/**
	 * The orders the server split the cart into. Its size picks the flow everywhere: one order
	 * uses normalList, more than one uses normalListForSplit, and null or empty means nothing can
	 * be submitted.
	 */
	private ArrayList<AccountsCenterOrderBean> accountsCenterOrderList = null;
	private ArrayList<SendTimeBean> sendTimeList;
	public ArrayList<DiscountsBean> discountsList;
	public ArrayList<SkuAmountBean> stockoutSkuList = null;
	private ArrayList<SplitTypeBean> splitTypeList;
	private ArrayList<AddressBean> addressList;
	private AddressBean currentAddress;
	private DeliveryBean delivery = null;
	private ArrayList<PaynodeBean> paynodeList = null;
	/**
	 * Item list of the only order, built in processNoSplit and fed to the adapter and the sku
	 * string.
	 */
	private ArrayList<ShopcarLocalBean> normalList = null;
	/**
	 * All items across the split orders. The two order adapters rebuild it, and the online-payment
	 * switch rewrites it.
	 */
	private ArrayList<ShopcarLocalBean> normalListForSplit = null;//合并订单
	
	private ArrayList<ShopcarLocalBean> normalListForSplitPayMoney = null;//线下支付
	private ArrayList<ShopcarLocalBean> normalListForSplitPayOnline = null;//线上支付
	/**
	 * Out-of-stock items with the stocked-out amounts, passed to ShopCarStockoutActivity; null
	 * when the reply lists no stockout.
	 */
	private ArrayList<ShopcarLocalBean> stockoutList = null;
	private boolean isExpandProductList = false;
	
	/**
	 * false for the first dealcart request and true for checkcart rechecks and for a reply handed
	 * back by the balance screen. proccessInit skips the first-load-only fields when it is true.
	 */
	public boolean isUpdata = false;
	private String userSecurityUrl;
	private String forgot_payment_pwd_url;
	
	/**
	 * Empty until a resultCode 104 brings back a non-empty password; it is sent with rechecks and
	 * with createorder, and cleared when the balance is switched off.
	 */
	private String balancePassword = "";
	/**
	 * Set when the user is sent to the web page to set a balance password. On the next resultCode
	 * 104 without a password it triggers exactly one recheck and is reset.
	 */
	private Boolean isbalanceUpdata = false;
	private String isVirtualProduct = "";
	
	/**
	 * The order matters: views must be bound before setListener attaches handlers, and processBiz
	 * comes last because its request callback touches those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	/**
	 * Binds every view field. It must run before setListener and before any reply reaches
	 * proccessInit, which dereference these fields without null checks.
	 */
	@Override
	protected void findViewById() {
		
		linDeffentPay = (LinearLayout)findViewById(R.id.linDeffentPay);//不同支付方式
		linOrderPayMoney = (LinearLayout)findViewById(R.id.linOrderPayMoney);//不同支付方式
		linOrderPayOnline = (LinearLayout)findViewById(R.id.linOrderPayOnline);//不同支付方式
		linPayment=(LinearLayout)findViewById(R.id.linPayment);//付款方式
		
		
		txtPayMoney = (TextView)findViewById(R.id.txtPayMoney);
		txtPayPOS = (TextView)findViewById(R.id.txtPayPOS);
		txtPayOnline = (TextView)findViewById(R.id.txtPayOnline);
		
		img_expand_payonline = (ImageView) findViewById(R.id.img_expand_payonline);
		txtPayOnline2 = (TextView)findViewById(R.id.txtPayOnline2);
		balanceSwitchLayoutPayOnline = (FrameLayout) findViewById(R.id.balanceSwitchLayoutPayOnline);
		balancePayCheckPayOnline = (ImageView) findViewById(R.id.balancePayCheckPayOnline);
		
		addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
		
		payTypeLayout = (RelativeLayout) findViewById(R.id.payTypeLayout);
		sendTimeLayout = (RelativeLayout) findViewById(R.id.sendTimeLayout);
		otherLayout = (RelativeLayout) findViewById(R.id.otherLayout);
		giftCardLayout = (RelativeLayout) findViewById(R.id.giftCardLayout);
		splitLayout = (RelativeLayout) findViewById(R.id.splitLayout);
		
		shopCarListView = (CustomListView) findViewById(R.id.shopcarListView);
		btnSubmitOrder = (ImageView) findViewById(R.id.btnSubmitOrder);
		totalPrice = (TextView) findViewById(R.id.totalPrice);
		
		stockoutTip = (RelativeLayout) findViewById(R.id.stockoutTip);
		
		noAddressLabel = (TextView) findViewById(R.id.noAddressLabel);
		
		txtAddress = (TextView) findViewById(R.id.txtAddress);

		balancePayLayout = (RelativeLayout) findViewById(R.id.balancePayLayout);
		
		spiltLine2 = (LinearLayout) findViewById(R.id.spiltLine2);
		spiltLine1 = (LinearLayout) findViewById(R.id.spiltLine1);
		
		balanceLine1 = (LinearLayout) findViewById(R.id.balanceLine1);
		balanceLine2 = (LinearLayout) findViewById(R.id.balanceLine2);
		
		shopcarListLine1 = (LinearLayout) findViewById(R.id.shopcarListLine1);
		shopcarListLine2 = (LinearLayout) findViewById(R.id.shopcarListLine2);
		
		productInfoLabelLine1 = (LinearLayout) findViewById(R.id.productInfoLabelLine1);
		productInfoLabelLine2 = (LinearLayout) findViewById(R.id.productInfoLabelLine2);
		
		orderListInfo = (LinearLayout) findViewById(R.id.orderListInfo);
		txtProductInfoLabel = (TextView) findViewById(R.id.txtProductInfoLabel);
		
		txtPayType = (TextView) findViewById(R.id.txtPayType);
		txtSendTime = (TextView) findViewById(R.id.txtSendTime);
		txtBalancePay = (TextView) findViewById(R.id.txtBalancePay);
		productInfoLabelLayout = (RelativeLayout) findViewById(R.id.productInfoLabelLayout);
		
		imgArrow = (ImageView) findViewById(R.id.imgArrow);
		
		txtSplit = (TextView) findViewById(R.id.txtSplit);
		priceInfo = (LinearLayout) findViewById(R.id.priceInfo);
		
		txtOther = (TextView) findViewById(R.id.txtOther);
		txtGiftCard = (TextView) findViewById(R.id.txtGiftCard);
		
		discountsInfo = (LinearLayout) findViewById(R.id.discountsInfo);
		
		
		addressItemLayout = (RelativeLayout) findViewById(R.id.addressItemLayout);
		
		giftCarIcon = (ImageView) findViewById(R.id.giftCarIcon);
		
		balanceSwitchLayout = (FrameLayout) findViewById(R.id.balanceSwitchLayout);//0不使用1使用
		balancePayB = (ImageView) findViewById(R.id.balancePayB);
		balancePayCheck = (ImageView) findViewById(R.id.balancePayCheck);
		
	}

	@Override
	protected void loadLayout() {
		// Must run before findViewById, since the lookups search this content view.
		setContentView(R.layout.accounts_center);
	}

	@Override
	protected void processBiz() {
		isUpdata = false;
		Intent intent = getIntent();
		pageName = intent.getStringExtra("pageName");
		
		if("detail".equals(pageName)){
			
		}else if("shopcar".equals(pageName)){
			
		}
		// The cart arrives as a serialized ArrayList under "shoppingItemList". Without that extra
		// no request is sent and the screen stays as laid out.
		Serializable objPrevPage = intent.getSerializableExtra("shoppingItemList");
		if(objPrevPage != null){
			shopCarListFromPrevList = (ArrayList<ShopcarLocalBean>)objPrevPage;
			
			// Encodes the cart in the pipe-and-dollar format built by setNetrSkuStr before the
			// first pricing request.
			String skuString = setNetrSkuStr(shopCarListFromPrevList);
			
			processShopCar(skuString);
		}
		
	}

	/**
	 * 首次进入购物车 
	 * @param skuString
	 */
	private void processShopCar(String skuString) {
		// The first pricing call sends the user id, the cart sku string, the balance flag, the
		// saved address id and onlyCod. isUpdata is false so that proccessInit stores the balance,
		// send times, addresses and invoice lists from this reply.
		super.showProgressDialog();
		isUpdata = false;
		requestBean = RequestMethodUtils.getRequestBean(
				this, 
				R.string.shopping_dealcart,
				ShareFileUtils.getString("userId", ""),
				skuString,
				submit_isusebalance,
				ShareFileUtils.getString("useraddress_id", ""),
				onlyCod
				);
		requestBean.pageName = "AccountsCenterActivity";
		// The callback gets the parsed reply as params[0] and hands it straight to proccessInit.
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
				proccessInit((AccountsCenterBean)params[0]);
			}
		});
		
	}
	
	/**
	 * 更改结算中心值的时候的同步 
	 * @param skuString
	 */
	private void processShopCarUpdate(String skuString,int businessType) {
		// A recheck sends every current selection plus balancePassword. Setting isUpdata to true
		// makes proccessInit keep the first-load balance, send times, addresses and invoice lists.
		// businessType is only copied onto the request bean here: callers pass 1 after gift card
		// or balance-password changes and 0 otherwise.
		super.showProgressDialog();
		isUpdata = true;
		requestBean = RequestMethodUtils.getRequestBean(
				this, 
				R.string.shopping_checkcart,
				ShareFileUtils.getString("userId", ""),
				skuString,
				submit_addressid, 
				yUtils.getEmptyString(submit_deliverytime),
				yUtils.getEmptyString(submit_cashtype),
				yUtils.getEmptyString(submit_isusebalance),
				yUtils.getEmptyString(submit_splittype),
				yUtils.getEmptyString(submit_isusegiftcard), 
				yUtils.getEmptyString(submit_giftcardid),
				yUtils.getEmptyString(submit_giftcardpwd),
				onlyCod, 
				balancePassword
				);
		requestBean.pageName = "AccountsCenterActivity";
		requestBean.dialogProcessType = 2;
		requestBean.businessType = businessType;
		// Rechecks reuse the same renderer as the first load, so every view proccessInit touches
		// is redrawn from the new reply.
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				proccessInit((AccountsCenterBean)params[0]);
			}
		});
		
	}

	
	private void  proccessInit(AccountsCenterBean accountsCenterBean){
		// Shown first on every render; initPaynodWhenSpit hides it again later in the same pass
		// when the orders need different payment methods. A null reply changes nothing else.
		payTypeLayout.setVisibility(View.VISIBLE);
		if(accountsCenterBean != null){
			
			// These five values are taken only from the first reply; later rechecks keep the
			// first-load copies.
			if(isUpdata == false){
				balance = accountsCenterBean.balance;
				sendTimeList = accountsCenterBean.sendTimeList;
				addressList = accountsCenterBean.addressList;
				invoice_titles = accountsCenterBean.invoice_titles;
				invoice_customers = accountsCenterBean.invoice_customers;
			}
			
			// These fields are replaced from every reply, first load or recheck.
			accountsCenterOrderList = accountsCenterBean.accoutsCenterOrderList;
			
			balancePaymentStatus = accountsCenterBean.balance_payment_status;
			userSecurityUrl = accountsCenterBean.user_security_url;
			forgot_payment_pwd_url = accountsCenterBean.forgot_payment_pwd_url;
			isVirtualProduct = accountsCenterBean.is_virtual_product;
			
			// A virtual product ("1") hides the gift card row; any other value, including null,
			// shows it.
			if(isVirtualProduct != null && isVirtualProduct.equals("1")){
				giftCardLayout.setVisibility(View.GONE);
			}else{
				giftCardLayout.setVisibility(View.VISIBLE);
			}
			showSplitType = accountsCenterBean.showSplitType;
			// An existing payment choice is kept if the new reply still offers it; otherwise the
			// first offered way is used. Example: submit_cashtype "2" with offered values "1" and
			// "5" finds no match, so it becomes "1" and the label shows that way's name. If
			// payWays is null or empty, paynodeList and the choice stay as they were.
			if(accountsCenterBean.payWays != null  && accountsCenterBean.payWays.size() != 0){
				paynodeList = accountsCenterBean.payWays;
				if(submit_cashtype == null || "".equals(submit_cashtype)){
					submit_cashtype = paynodeList.get(0).value;
					txtPayType.setText(paynodeList.get(0).name);
				}else{
					boolean isChangeCashType = false;
					int paynodeListSize = paynodeList.size();
					for (int i = 0; i < paynodeListSize; i++) {
						PaynodeBean paynodeBean = paynodeList.get(i);
						if(submit_cashtype.equals(paynodeBean.value)){
							submit_cashtype = paynodeBean.value;
							txtPayType.setText(paynodeBean.name);
							isChangeCashType = true;
							break;
						}
					}
					if(isChangeCashType == false){
						submit_cashtype = paynodeList.get(0).value;
						txtPayType.setText(paynodeList.get(0).name);
					}
				}
			}
			
			discountsList = accountsCenterBean.discountsList;
			splitTypeList = accountsCenterBean.splitTypeList;
			// The delivery way's value is submitted as the delivery type id, and its name is
			// passed on to the success screen.
			delivery = accountsCenterBean.deliverWay;
			if(delivery != null){
				submit_deliverytypeid = delivery.value;
			}
			
			stockoutSkuList = accountsCenterBean.stockoutList;
			
			// Shows the server's payPrice as the headline total; the detailed breakdown is built
			// by adapterPublicInfo.
			totalPrice.setText("您总共需要支付" + accountsCenterBean.payPrice + "元");
			
			adapterPublicInfo(accountsCenterBean);
			
			// The first send time becomes the default only while none is chosen, so a choice made
			// in the send-time dialog survives later rechecks.
			if(sendTimeList != null && sendTimeList.size() > 0){
				if(submit_deliverytime == null || "".equals(submit_deliverytime)){
					txtSendTime.setText(sendTimeList.get(0).description);
					submit_deliverytime = sendTimeList.get(0).id;
				}
			}
			
			//余额如果为零的话就不显示出来
			if(balance != null && Float.parseFloat(balance) != 0){

				balancePayLayout.setVisibility(View.VISIBLE);
				
				balanceLine1.setVisibility(View.VISIBLE);
				balanceLine2.setVisibility(View.VISIBLE);
				
				txtBalancePay.setText("使用"+balance+"元余额支付");
				
				// The check mark mirrors submit_isusebalance, so a reply rendered after a balance
				// change shows the right state.
				if("0".equals(submit_isusebalance)){
					balancePayCheck.setVisibility(View.INVISIBLE);
				}else{
					balancePayCheck.setVisibility(View.VISIBLE);
				}
				
			}else{
				
				// A zero or missing balance is never submitted as used, even if the flag was "1"
				// before.
				submit_isusebalance = "0";
				
				balancePayLayout.setVisibility(View.GONE);
				
				balanceLine1.setVisibility(View.GONE);
				balanceLine2.setVisibility(View.GONE);
			}
			
			// With no address only the no-address state and dialog are shown; orders, stockout and
			// discounts are not rendered in this pass.
			if(addressList == null || addressList.size() == 0){
				processNoAddress();
			}else{
				
				// The address is picked only when none is selected yet. The saved useraddress_id
				// wins if it appears in the list. Otherwise the first address is used and its id
				// is saved for next time.
				if(submit_addressid == null || "".equals(submit_addressid)){
					String preAddressId = ShareFileUtils.getString("useraddress_id","");
					for (int i = 0; i < addressList.size(); i++) {
						if (preAddressId.equals(addressList.get(i).id)) {
							currentAddress = addressList.get(i);
							break;
						}
					}
					if (currentAddress == null||currentAddress.equals("")) {
						currentAddress = addressList.get(0);
						ShareFileUtils.setString("useraddress_id",currentAddress.id);
						
					}
					submit_addressid = currentAddress.id;
					addressLayout.setVisibility(View.VISIBLE);
					noAddressLabel.setVisibility(View.GONE);
					txtAddress.setVisibility(View.VISIBLE);
					txtAddress.setText(currentAddress.province + currentAddress.city + currentAddress.area + currentAddress.detail);
				}
				
				// An empty order list means the server could place none of the cart, which is
				// treated as all items out of stock.
				if(accountsCenterOrderList == null || accountsCenterOrderList.size() == 0){
					
					processAllStockout();
					
				}else{
					
					// A partial stockout builds stockoutList and shows the tip that opens it.
					if(stockoutSkuList != null && stockoutSkuList.size() > 0){
						
						resetStockoutList();
						
						stockoutTip.setVisibility(View.VISIBLE);
					}else{
						
						stockoutList = null;
						
						stockoutTip.setVisibility(View.GONE);
					}
					
					// The discount rows are cleared and rebuilt so that rechecks do not stack
					// duplicates; an empty list hides the container.
					if(discountsList != null){
								
						discountsInfo.removeAllViews();
						
						int length = discountsList.size();
						
						if( length != 0){
							
							discountsInfo.setVisibility(View.VISIBLE);
						}else{
							
							discountsInfo.setVisibility(View.GONE);
						}
						
						for (int i = 0; i < length; i++) {
							
							View itemView = LayoutInflater.from(this).inflate(R.layout.shopcar_discounts_item, null);
							TextView txtValue = (TextView) itemView.findViewById(R.id.txtValue);
							
							txtValue.setText(discountsList.get(i).discountsInfo);
							
							discountsInfo.addView(itemView);
						}
					}
					
					// Example: order payment types [1, 2, 1] give two cash orders and one online
					// order, so the mixed layout is used. Types [1, 1] or [2, 2] leave one group
					// empty and use the same-payment layout. A type other than 1 or 2 lands in
					// neither group.
					if(accountsCenterOrderList != null && accountsCenterOrderList.size() == 1){
						
						processNoSplit();
						
					}else if(accountsCenterOrderList != null && accountsCenterOrderList.size() > 1){
						
						splitOrderWithDifferentPay();
						
						if(orderPaymentMoney.size() > 0 && orderPaymentOnline.size() > 0){
							processDifferentPaymentSplit();
						}else{
							processSamePaymentSplit();
						}
						
					}
					
				}
			}
		}
	}
	
	//按支付方式分类的订单
	private ArrayList<AccountsCenterOrderBean> orderPaymentMoney = new ArrayList<AccountsCenterOrderBean>();
	/**
	 * Both groups are cleared and refilled by splitOrderWithDifferentPay on every render with more
	 * than one order.
	 */
	private ArrayList<AccountsCenterOrderBean> orderPaymentOnline = new ArrayList<AccountsCenterOrderBean>();
	
	/**
	 * Both start true, so online-payment orders are included and their group is expanded until the
	 * user uses the switch.
	 */
	private boolean isCheckedPayOnline = true;
	private boolean isExpandPayOnline = true;
	/**
	 * 根据支付方式分类订单
	 */
	private void splitOrderWithDifferentPay(){
		
		int orderSize = accountsCenterOrderList.size();
		
		// Clearing first keeps the groups from collecting duplicates across rechecks.
		orderPaymentMoney.clear();
		orderPaymentOnline.clear();
		
		for (int i = 0; i < orderSize; i++) {
			AccountsCenterOrderBean accountsCenterOrderBean = accountsCenterOrderList.get(i);
			// Only types 1 and 2 are sorted; orders with any other type are left out of both
			// groups and of adapterDifferentPaymentOrder.
			if(accountsCenterOrderBean.payment_method_type == 1){
				orderPaymentMoney.add(accountsCenterOrderBean);
			}else if(accountsCenterOrderBean.payment_method_type == 2){
				orderPaymentOnline.add(accountsCenterOrderBean);
			}
		}
	}
	

	/**
	 * 处理不同支付的订单
	 */
	private void processDifferentPaymentSplit(){
		// The mixed-payment layout replaces the split row, the product label and both single-list
		// areas with the two grouped order lists.
		splitLayout.setVisibility(View.GONE);
		spiltLine1.setVisibility(View.GONE);
		spiltLine2.setVisibility(View.GONE);
		productInfoLabelLayout.setVisibility(View.GONE);
		shopCarListView.setVisibility(View.GONE);
		shopcarListLine1.setVisibility(View.GONE);
		shopcarListLine2.setVisibility(View.GONE);
		orderListInfo.setVisibility(View.GONE);
		productInfoLabelLine1.setVisibility(View.GONE);
		productInfoLabelLine2.setVisibility(View.GONE);
		linDeffentPay.setVisibility(View.VISIBLE);
		
		adapterDifferentPaymentOrder();
	}
	
	/**
	 * 所有订单支付方式相同时的拆单
	 */
	private void processSamePaymentSplit(){
		//显示或隐藏拆单
		if("true".equals(showSplitType)){
			splitLayout.setVisibility(View.VISIBLE);
			spiltLine1.setVisibility(View.VISIBLE);
			spiltLine2.setVisibility(View.VISIBLE);
		}else{
			splitLayout.setVisibility(View.GONE);
			spiltLine1.setVisibility(View.GONE);
			spiltLine2.setVisibility(View.GONE);
		}
		
		linDeffentPay.setVisibility(View.GONE);
		
		// The order list starts collapsed: orderListInfo is hidden and the label row is shown, and
		// tapping the label expands it.
		txtProductInfoLabel.setText("订单明细");
		shopCarListView.setVisibility(View.GONE);
		shopcarListLine1.setVisibility(View.GONE);
		shopcarListLine2.setVisibility(View.GONE);
		orderListInfo.setVisibility(View.GONE);
		
		
		adapterSamePaymentOrder();
		
		// Resetting the expand flag keeps the label's toggle in step with the collapsed state just
		// drawn.
		isExpandProductList = false; 
		productInfoLabelLine1.setVisibility(View.VISIBLE);
		productInfoLabelLine2.setVisibility(View.VISIBLE);
		productInfoLabelLayout.setVisibility(View.VISIBLE);
		imgArrow.setImageResource(R.drawable.home_arrows);
	}
	
	public void adapterPublicInfo(final AccountsCenterBean accountsCenterBean){
		
		// The five price rows come from the same item layout. Clearing first stops each recheck
		// from adding another set below the old one.
		priceInfo.removeAllViews();
		
		//商品金额合计
		View priceView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
		
		TextView txtKey = (TextView) priceView.findViewById(R.id.txtKey);
		TextView txtValue = (TextView) priceView.findViewById(R.id.txtValue);
		txtKey.setText("商品金额总计："); 
		txtValue.setText("￥"+accountsCenterBean.price+"元");
		priceInfo.addView(priceView);
		//运费
		View freightView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
		
		TextView txtKey1 = (TextView) freightView.findViewById(R.id.txtKey);
		TextView txtValue1 = (TextView) freightView.findViewById(R.id.txtValue);
		txtKey1.setText("运费："); 
		txtValue1.setText("￥"+accountsCenterBean.freight+"元");
		priceInfo.addView(freightView);
		
		//礼品卡冲抵
		View giftcartView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
		
		TextView txtKey2 = (TextView) giftcartView.findViewById(R.id.txtKey);
		TextView txtValue2 = (TextView) giftcartView.findViewById(R.id.txtValue);
		txtKey2.setText("礼品卡冲抵："); 
		txtValue2.setText("￥"+accountsCenterBean.giftcartAmount+"元");
		priceInfo.addView(giftcartView);
	
		//账户余额冲抵
		View balanceView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
		
		TextView txtKey3 = (TextView) balanceView.findViewById(R.id.txtKey);
		TextView txtValue3 = (TextView) balanceView.findViewById(R.id.txtValue);
		txtKey3.setText("账户余额冲抵："); 
		txtValue3.setText("￥"+accountsCenterBean.balanceAmount+"元");
		priceInfo.addView(balanceView);
		
		//总共需要为订单支付
		View payPriceView = LayoutInflater.from(this).inflate(R.layout.accouts_center_price_item, null);
		
		TextView txtKey4 = (TextView) payPriceView.findViewById(R.id.txtKey);
		TextView txtValue4 = (TextView) payPriceView.findViewById(R.id.txtValue);
		txtKey4.setText("您总共需要为订单支付："); 
		txtValue4.setText("￥"+accountsCenterBean.payPrice+"元");
		priceInfo.addView(payPriceView);
	}
	
	
	/**
	 * 拆单，线上货到付款一起支付
	 */
	private void adapterSamePaymentOrder(){
		
		// Builds one tappable row per order and collects every order's items into
		// normalListForSplit for the sku string.
		int orderSize = accountsCenterOrderList.size();
		
		orderListInfo.removeAllViews();
		
		// A fresh list on each call, so items from a previous reply are not carried over.
		normalListForSplit = new ArrayList<ShopcarLocalBean>();
		
		for (int i = 0; i < orderSize;i++) {
			final AccountsCenterOrderBean sccountsCenterOrderBean = accountsCenterOrderList.get(i);

			// resetNormalList turns the order's sku/amount pairs into copies of the matching cart
			// items, with buyCount set to the order's amount.
			normalListForSplit.addAll(resetNormalList(sccountsCenterOrderBean.skuList));

			View orderListItemView = LayoutInflater.from(this).inflate(R.layout.acountcenter_order_list_item, null);
			
			TextView txtOrderId = (TextView) orderListItemView.findViewById(R.id.txtOrderId); 
			// Orders are numbered from 1 in the order the server returned them, for example
			// "订单1：", "订单2：".
			txtOrderId.setText("订单"+(i+1)+"：" );
			
			RelativeLayout itemBg = (RelativeLayout) orderListItemView.findViewById(R.id.itemBg);
			TextView txtOrderContent = (TextView) orderListItemView.findViewById(R.id.txtOrderContent);
			
			// A range is shown only when minDay differs from maxDay and minDay is not "0".
			// Example: minDay "2", maxDay "5" reads "…发货后2-5天内送达"; minDay "0", maxDay "3" reads
			// "…发货后3天内送达".
			if(!yUtils.getEmptyString(sccountsCenterOrderBean.minDay).equals(sccountsCenterOrderBean.maxDay)&&!"0".equals(sccountsCenterOrderBean.minDay)){
				txtOrderContent.setText(sccountsCenterOrderBean.storeHouse+"发货后" + sccountsCenterOrderBean.minDay + "-" + sccountsCenterOrderBean.maxDay + "天内送达");
			}else{
				txtOrderContent.setText(sccountsCenterOrderBean.storeHouse+"发货后" + sccountsCenterOrderBean.maxDay + "天内送达");
			}
			
			/** 查看该订单的商品明细 */
			itemBg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The detail list is rebuilt on each tap from the order captured in this
					// iteration, so every row opens its own order.
					ArrayList<ShopcarLocalBean> orderListItemData = resetNormalList(sccountsCenterOrderBean.skuList);
					
					Intent intent = new Intent();
					intent.putExtra("orderListItemData", orderListItemData);
					intent.putExtra("accountsCenterOrderBean", sccountsCenterOrderBean);
					startActivity(intent, "SplitOrderActivity", true);
				}
			});
			
			orderListInfo.addView(orderListItemView);

		}
	}
	
	
	/**
	 * Fills the cash and online containers separately and gathers their items, cash first, into
	 * normalListForSplit.
	 */
	private void adapterDifferentPaymentOrder() {
		
		normalListForSplitPayMoney = new ArrayList<ShopcarLocalBean>();
		normalListForSplitPayOnline = new ArrayList<ShopcarLocalBean>();
		normalListForSplit = new ArrayList<ShopcarLocalBean>();
		
		final int orderPaymentMoneySize = orderPaymentMoney.size();
		final int orderPaymentOnlineSize = orderPaymentOnline.size();
		
		linOrderPayMoney.removeAllViews();
		linOrderPayOnline.removeAllViews();
		
		// The cash-payment orders are numbered from 1 in their own container.
		for (int i = 0; i < orderPaymentMoneySize;i++) {
			final AccountsCenterOrderBean accountsCenterOrderBean = orderPaymentMoney.get(i);
			
			normalListForSplitPayMoney.addAll(resetNormalList(accountsCenterOrderBean.skuList));
		
			View orderListItemView = LayoutInflater.from(this).inflate(R.layout.acountcenter_order_list_item, null);
			TextView txtOrderId = (TextView) orderListItemView.findViewById(R.id.txtOrderId); 
			txtOrderId.setText("订单"+(i+1)+"：" );
			RelativeLayout itemBg = (RelativeLayout) orderListItemView.findViewById(R.id.itemBg);
			TextView txtOrderContent = (TextView) orderListItemView.findViewById(R.id.txtOrderContent);
			if(!yUtils.getEmptyString(accountsCenterOrderBean.minDay).equals(accountsCenterOrderBean.maxDay)&&!"0".equals(accountsCenterOrderBean.minDay)){
				txtOrderContent.setText(accountsCenterOrderBean.storeHouse + "发货后" + accountsCenterOrderBean.minDay + "-" + accountsCenterOrderBean.maxDay + "天内送达");
			}else{
				txtOrderContent.setText(accountsCenterOrderBean.storeHouse + "发货后" + accountsCenterOrderBean.maxDay + "天内送达");
			}
			
			/** 查看该订单的商品明细 */
			itemBg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<ShopcarLocalBean> orderListItemData = resetNormalList(accountsCenterOrderBean.skuList);
					
					Intent intent = new Intent();
					intent.putExtra("orderListItemData", orderListItemData);
					intent.putExtra("accountsCenterOrderBean", accountsCenterOrderBean);
					startActivity(intent, "SplitOrderActivity", true);
				}
			});
			linOrderPayMoney.addView(orderListItemView);
		}
		
		for (int i = 0; i < orderPaymentOnlineSize;i++) {
			final AccountsCenterOrderBean accountsCenterOrderBean = orderPaymentOnline.get(i);
			
			normalListForSplitPayOnline.addAll(resetNormalList(accountsCenterOrderBean.skuList));
			
			View orderListItemView = LayoutInflater.from(this).inflate(R.layout.acountcenter_order_list_item, null);
			TextView txtOrderId = (TextView) orderListItemView.findViewById(R.id.txtOrderId); 
			// Online orders continue the numbering after the cash orders. Example: with two cash
			// orders the first online order reads "订单3：".
			txtOrderId.setText("订单"+(orderPaymentMoneySize+i+1)+"：" );
			RelativeLayout itemBg = (RelativeLayout) orderListItemView.findViewById(R.id.itemBg);
			TextView txtOrderContent = (TextView) orderListItemView.findViewById(R.id.txtOrderContent);
			if(!yUtils.getEmptyString(accountsCenterOrderBean.minDay).equals(accountsCenterOrderBean.maxDay)&&!"0".equals(accountsCenterOrderBean.minDay)){
				txtOrderContent.setText(accountsCenterOrderBean.storeHouse + "发货后" + accountsCenterOrderBean.minDay + "-" + accountsCenterOrderBean.maxDay + "天内送达");
			}else{
				txtOrderContent.setText(accountsCenterOrderBean.storeHouse + "发货后" + accountsCenterOrderBean.maxDay + "天内送达");
			}
			
			/** 查看该订单的商品明细 */
			itemBg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<ShopcarLocalBean> orderListItemData = resetNormalList(accountsCenterOrderBean.skuList);
					
					Intent intent = new Intent();
					intent.putExtra("orderListItemData", orderListItemData);
					intent.putExtra("accountsCenterOrderBean", accountsCenterOrderBean);
					startActivity(intent, "SplitOrderActivity", true);
				}
			});
			linOrderPayOnline.addView(orderListItemView);
		}
		
		// Cash items go first, then online items; the online-payment switch later rebuilds this
		// list in the same order.
		normalListForSplit.addAll(normalListForSplitPayMoney);
		normalListForSplit.addAll(normalListForSplitPayOnline);
		//不同支付方式针对拆单
		initPaynodWhenSpit();
		
		//线上支付一些处理
		handlePaymentTypeOnline();
	}
		
	
	//拆单时支付方式
	private void initPaynodWhenSpit() {
		
		// The ordinary payment row is hidden because payment is chosen with the three inline
		// buttons instead. With no choice yet, the first offered way becomes the default.
		payTypeLayout.setVisibility(View.GONE);
		
		if(submit_cashtype == null|| submit_cashtype.length() == 0){
			submit_cashtype = paynodeList.get(0).value;
		}
		
		// Each button writes its fixed value into submit_cashtype and restyles the buttons; no
		// recheck is sent.
		txtPayMoney.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit_cashtype = "1";
				refreshPayNode();
			}
		});
		txtPayPOS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit_cashtype = "2";
				refreshPayNode();
			}
		});
		
		txtPayOnline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit_cashtype = "5";
				refreshPayNode();
			}
		});

		// A button is made visible when a way with its value is offered. This method never hides a
		// button, so buttons not offered keep the layout's default visibility.
		if(paynodeList != null) {
			final int paynodeSize = paynodeList.size();
			PaynodeBean paynodeBean = null;
			for(int i = 0;i<paynodeSize;i++){
				paynodeBean = paynodeList.get(i);
				if(paynodeBean.value.equals("1")){
					txtPayMoney.setVisibility(View.VISIBLE);
				}
				if(paynodeBean.value.equals("2")){
					txtPayPOS.setVisibility(View.VISIBLE);
				}
				if(paynodeBean.value.equals("5")){
					txtPayOnline.setVisibility(View.VISIBLE);
				}
			}
			refreshPayNode();
		}
	}
	
	/**
	 * The button matching submit_cashtype gets the green background and white text, and the other
	 * two get the grey style. A value other than "1", "2" or "5" leaves the styles unchanged.
	 */
	private void refreshPayNode() {
		
		if(submit_cashtype.equals("1")){
			txtPayMoney.setBackgroundResource(R.drawable.button_green);
			txtPayPOS.setBackgroundResource(R.drawable.choose_button);
			txtPayOnline.setBackgroundResource(R.drawable.choose_button);
			txtPayMoney.setTextColor(Color.WHITE);
			txtPayPOS.setTextColor(0xFF777777);
			txtPayOnline.setTextColor(0xFF777777);
		}else if(submit_cashtype.equals("2")){
			txtPayPOS.setBackgroundResource(R.drawable.button_green);
			txtPayMoney.setBackgroundResource(R.drawable.choose_button);
			txtPayOnline.setBackgroundResource(R.drawable.choose_button);
			txtPayPOS.setTextColor(Color.WHITE);
			txtPayMoney.setTextColor(0xFF777777);
			txtPayOnline.setTextColor(0xFF777777);
		}else if(submit_cashtype.equals("5")){
			txtPayOnline.setBackgroundResource(R.drawable.button_green);
			txtPayPOS.setBackgroundResource(R.drawable.choose_button);
			txtPayMoney.setBackgroundResource(R.drawable.choose_button);
			txtPayOnline.setTextColor(Color.WHITE);
			txtPayPOS.setTextColor(0xFF777777);
			txtPayMoney.setTextColor(0xFF777777);
		}
	}


	/**
	 * Wires the online-payment switch and the expand arrow. Only the switch changes the item set
	 * and sends a recheck.
	 */
	private  void handlePaymentTypeOnline(){
		
		//模拟控件按扭事件
		balanceSwitchLayoutPayOnline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching off hides the online group and its check, shows a collapsed arrow, and
				// rechecks with the cash orders' items only. Switching on restores both groups and
				// rechecks with all items.
				if(isCheckedPayOnline){//已选择
					
					isCheckedPayOnline = false;
					isExpandPayOnline = false;
					
					linOrderPayOnline.setVisibility(View.GONE);
					balancePayCheckPayOnline.setVisibility(View.GONE);
					txtPayOnline2.setVisibility(View.GONE);
					img_expand_payonline.setVisibility(View.VISIBLE);
					img_expand_payonline.setBackgroundResource(R.drawable.category_group_arrow_down);
					
					// The list is refilled in place, so later submits and rechecks that read
					// normalListForSplit see the reduced set.
					normalListForSplit.clear();
					normalListForSplit.addAll(normalListForSplitPayMoney);
				
					processShopCarUpdate(setNetrSkuStr(normalListForSplit), 0);
					
				}else{//未选择
					
					isCheckedPayOnline = true;
					isExpandPayOnline = true;
					
					linOrderPayOnline.setVisibility(View.VISIBLE);
					balancePayCheckPayOnline.setVisibility(View.VISIBLE);
					txtPayOnline2.setVisibility(View.VISIBLE);
					img_expand_payonline.setVisibility(View.GONE);
					
					normalListForSplit.clear();
					normalListForSplit.addAll(normalListForSplitPayMoney);
					normalListForSplit.addAll(normalListForSplitPayOnline);
					
					processShopCarUpdate(setNetrSkuStr(normalListForSplit), 0);	
					
				}
			}
		});
		
		//模拟控件按扭事件
		img_expand_payonline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arrow only shows or hides the online order list and changes the icon; it
				// does not touch items or send a request.
				if(isExpandPayOnline){//已展开
					
					isExpandPayOnline = false;
					linOrderPayOnline.setVisibility(View.GONE);
					img_expand_payonline.setBackgroundResource(R.drawable.category_group_arrow_down);
					
				}else{//未展开
					
					isExpandPayOnline = true;
					linOrderPayOnline.setVisibility(View.VISIBLE);
					img_expand_payonline.setBackgroundResource(R.drawable.category_group_arrow_up);
					
				}
			}
		});
	}
	
	/**
	 * 所有的商品均为无货,拆单为0的时候
	 */
	private void processAllStockout(){
		// Shows the stockout tip and a dialog offering the home screen or going back.
		stockoutTip.setVisibility(View.VISIBLE);
		showStockOutDialog();
	}
	
	private void processNoAddress(){
		
		// Hides the address block, the split row and the stockout tip, then asks the user to add
		// an address.
		addressLayout.setVisibility(View.GONE);
		noAddressLabel.setVisibility(View.VISIBLE);
		
		splitLayout.setVisibility(View.GONE);
		spiltLine1.setVisibility(View.GONE);
		spiltLine2.setVisibility(View.GONE);
		
		stockoutTip.setVisibility(View.GONE);
		
		showAddAddressDialog();
		
	}
	
	/**
	 * 没有拆单时，只显示商品详情
	 */
	private void processNoSplit(){
		
		// The single-order layout shows the split-type row only when the server sends "true" and
		// hides the mixed-payment area.
		if("true".equals(showSplitType)){
			splitLayout.setVisibility(View.VISIBLE);
			spiltLine1.setVisibility(View.VISIBLE);
			spiltLine2.setVisibility(View.VISIBLE);
		}else{
			splitLayout.setVisibility(View.GONE);
			spiltLine1.setVisibility(View.GONE);
			spiltLine2.setVisibility(View.GONE);
		}
		
		txtProductInfoLabel.setText("商品明细");
		
		shopCarListView.setVisibility(View.VISIBLE);
		shopcarListLine1.setVisibility(View.VISIBLE);
		shopcarListLine2.setVisibility(View.VISIBLE);
		orderListInfo.setVisibility(View.GONE);
		
		linDeffentPay.setVisibility(View.GONE);
		// The list height is set by hand to 100 dp per item. Example: 3 items at density 2.0 give
		// 600 px.
		if(accountsCenterOrderList != null && accountsCenterOrderList.size() != 0){
			normalList = resetNormalList(accountsCenterOrderList.get(0).skuList);
			shopcarAdapter =new ShopcarAdapter(this,normalList,false,false);
			shopCarListView.width = displayMetrics.widthPixels;
			shopCarListView.height = (int) (normalList.size()*100*displayMetrics.density);
			shopCarListView.setAdapter(shopcarAdapter);
		}
		// Although the list and its separators were just made visible, they are hidden again here,
		// so a single order also starts collapsed behind the "商品明细" label.
		isExpandProductList = false; 
		productInfoLabelLine1.setVisibility(View.VISIBLE);
		productInfoLabelLine2.setVisibility(View.VISIBLE);
		
		
		shopCarListView.setVisibility(View.GONE);
		shopcarListLine1.setVisibility(View.GONE);
		shopcarListLine2.setVisibility(View.GONE);
		
		imgArrow.setImageResource(R.drawable.home_arrows);
		productInfoLabelLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 根据接口返回的缺货sku生成缺货商品列表
	 */
	private ArrayList<ShopcarLocalBean> resetStockoutList(){
		
		//由接口传递进来的无货列表（sku） + shopCarListFromPrevList  = 无货列表
		
		stockoutList = new ArrayList<ShopcarLocalBean>();
		// Each cart item is copied first, so changing buyCount below does not alter
		// shopCarListFromPrevList.
		int lengthShopCar = shopCarListFromPrevList.size();
		ArrayList<ShopcarLocalBean> stockoutShopping =new ArrayList<ShopcarLocalBean>();
		for (int i = 0; i < lengthShopCar; i++) {
			ShopcarLocalBean shoppingItemBean = new ShopcarLocalBean();
			ShopcarLocalBean shopcarLocalBeanPrev = shopCarListFromPrevList.get(i);
			
			shoppingItemBean.buyCount = shopcarLocalBeanPrev.buyCount;
			shoppingItemBean.sku = shopcarLocalBeanPrev.sku;
			shoppingItemBean.size = shopcarLocalBeanPrev.size;
			shoppingItemBean.productId = shopcarLocalBeanPrev.productId;
			shoppingItemBean.productName = shopcarLocalBeanPrev.productName;
			shoppingItemBean.price = shopcarLocalBeanPrev.price;
			shoppingItemBean.imagePath = shopcarLocalBeanPrev.imagePath;
			shoppingItemBean.imageName = shopcarLocalBeanPrev.imageName;
			shoppingItemBean.colorName = shopcarLocalBeanPrev.colorName;
			
			stockoutShopping.add(shoppingItemBean);
		}
		
		// For each stockout sku, every cart copy with that sku gets the stockout amount as
		// buyCount and is collected. A stockout sku missing from the cart adds nothing.
		int lengthStockout = stockoutSkuList.size();
		for (int i = 0; i < lengthStockout; i++) {
			for (int j = 0; j < lengthShopCar; j++) {
				if(stockoutSkuList.get(i).sku.equals(stockoutShopping.get(j).sku)){
					
					stockoutShopping.get(j).buyCount = stockoutSkuList.get(i).amount;
					
					stockoutList.add(stockoutShopping.get(j));
				}
			}
		}
		
		return stockoutList;
	}
	/**
	 * 根据订单的sku及数量生成商品列表
	 */
	private ArrayList<ShopcarLocalBean> resetNormalList(ArrayList<SkuAmountBean> normalSkuAmountList){
		// Builds a list of copies of the cart items named in one order, with each copy's buyCount
		// set to the order's amount.
		ArrayList<ShopcarLocalBean> dataList = new ArrayList<ShopcarLocalBean>();
		int lengthShopCar = shopCarListFromPrevList.size();
		ArrayList<ShopcarLocalBean> normalShopping =new ArrayList<ShopcarLocalBean>();
		// Copies are made on each call, so repeated calls for the same order return independent
		// lists and the cart's counts stay intact.
		for (int i = 0; i < lengthShopCar; i++) {
			ShopcarLocalBean shoppingItemBean = new ShopcarLocalBean();
			ShopcarLocalBean shopcarLocalBeanPrev = shopCarListFromPrevList.get(i);
			shoppingItemBean.buyCount = shopcarLocalBeanPrev.buyCount;
			shoppingItemBean.sku = shopcarLocalBeanPrev.sku;
			shoppingItemBean.ref = shopcarLocalBeanPrev.ref;
			shoppingItemBean.size = shopcarLocalBeanPrev.size;
			shoppingItemBean.productId = shopcarLocalBeanPrev.productId;
			shoppingItemBean.productName = shopcarLocalBeanPrev.productName;
			shoppingItemBean.price = shopcarLocalBeanPrev.price;
			shoppingItemBean.imagePath = shopcarLocalBeanPrev.imagePath;
			shoppingItemBean.imageName = shopcarLocalBeanPrev.imageName;
			shoppingItemBean.colorName = shopcarLocalBeanPrev.colorName;
			shoppingItemBean.product_type = shopcarLocalBeanPrev.product_type;
			shoppingItemBean.present_type = shopcarLocalBeanPrev.present_type;
			shoppingItemBean.promotee_id = shopcarLocalBeanPrev.promotee_id;
			shoppingItemBean.promotee_idx = shopcarLocalBeanPrev.promotee_idx;
			shoppingItemBean.product_type = shopcarLocalBeanPrev.product_type;
			shoppingItemBean.present_type = shopcarLocalBeanPrev.present_type;
			normalShopping.add(shoppingItemBean);
		}
		
		// The result follows the order's sku sequence. Example: cart [A×2, B×1] and order skus [B
		// amount 1] give [copy of B with buyCount 1]; a sku absent from the cart is dropped.
		int lengthOrder = normalSkuAmountList.size();
		for (int i = 0; i < lengthOrder; i++) {
			for (int j = 0; j < lengthShopCar; j++) {
				if(normalSkuAmountList.get(i).sku.equals(normalShopping.get(j).sku)){
					
					normalShopping.get(j).buyCount = normalSkuAmountList.get(i).amount;
					
					dataList.add(normalShopping.get(j));
				}
			}
		}
		
		return dataList;
	}

	@Override
	public void refresh(Object... param) {
		// Only the single-order list has an adapter; before processNoSplit has run, there is
		// nothing to refresh.
		if(shopcarAdapter != null){
			shopcarAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setListener() {
		
		/**
		 * 礼品卡按钮：已使用则取消使用，否则进入礼品卡页面
		 */
		giftCarIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a card in use, the icon cancels it: initGiftInfo resets the state and a
				// recheck with businessType 1 reprices the current items. Otherwise it opens the
				// gift card screen like the gift card row does.
				if(submit_isusegiftcard.equals("1")){
					initGiftInfo();
					
					if(accountsCenterOrderList != null && accountsCenterOrderList.size() == 1){
						processShopCarUpdate(setNetrSkuStr(normalList), 1);
					}else if(accountsCenterOrderList != null && accountsCenterOrderList.size() > 1){
						processShopCarUpdate(setNetrSkuStr(normalListForSplit), 1);
					}
					
				}else{
					// The gift card screen gets the current sku string, the address, the balance
					// flag and the last card number; its result arrives in onResume as resultCode
					// 102.
					Intent intent = new Intent();
					intent.putExtra("fromeAccountsCenter", true);
					
					if(accountsCenterOrderList != null && accountsCenterOrderList.size() == 1){
						intent.putExtra("sku", setNetrSkuStr(normalList));
						
					}else if(accountsCenterOrderList != null && accountsCenterOrderList.size() > 1){
						intent.putExtra("sku", setNetrSkuStr(normalListForSplit));
					}
					
					intent.putExtra("addressid",submit_addressid);
					intent.putExtra("isusebalance",submit_isusebalance);
					intent.putExtra("giftNumber",submit_giftcardid);
					startActivity(intent, "GiftCardActivity", true);
				}
			}
		});
		
		balanceSwitchLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Turning the balance on sets the flag to "1" before the password screen returns.
				// The resultCode 104 handler turns it back to "0" if no password comes back.
				if("0".equals(submit_isusebalance)){//不使用
					
					if(balancePaymentStatus.equals("1")){//已经设置了余额支付密码
						
						submit_isusebalance = "1";
						
						//进入余额支付密码页面
						String sku = "";
						if(accountsCenterOrderList != null && accountsCenterOrderList.size() == 1){
							sku =  setNetrSkuStr(normalList);
						}else if(accountsCenterOrderList != null && accountsCenterOrderList.size() > 1){
							sku = setNetrSkuStr(normalListForSplit);
						}
						
						// The password screen receives every current selection and the sku string,
						// so it can build the same recheck itself; its reply is handed back
						// through AccountCenterDataBridge.accountsCenterBean.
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
						intent.putExtra("forgotpassword", forgot_payment_pwd_url);
						intent.putExtra("sku", sku);
						intent.putExtra("fromPage", "AccountsCenterActivity");
						startActivity(intent, "BalancePayPasswordActivity", true);
						
					}else{
					
						// Marking this makes the next resultCode 104 without a password send one
						// recheck, so the screen reflects any password set on the web page.
						isbalanceUpdata = true;
						//去设置密码
						Intent intent = new Intent();
						intent.putExtra("url", userSecurityUrl);
						intent.putExtra("isBalancePassword", true);
						startActivity(intent, "WebViewActivity", true);
						
					}
				}else{//使用
					
					// Turning the balance off clears the password and reprices the current items
					// at once.
					submit_isusebalance = "0";
					balancePayCheck.setVisibility(View.GONE);
					balancePassword = "";
					
					if(accountsCenterOrderList != null && accountsCenterOrderList.size() == 1){
						
						processShopCarUpdate(setNetrSkuStr(normalList), 0);
						
					}else if(accountsCenterOrderList != null && accountsCenterOrderList.size() > 1){
						
						processShopCarUpdate(setNetrSkuStr(normalListForSplit), 0);
						
					}
					
				}
			}
		});
		
		productInfoLabelLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapsed shows only the label separators. Expanded shows the item list for a
				// single order, or the order list when there are several.
				if(isExpandProductList){
					isExpandProductList = false; 
					productInfoLabelLine1.setVisibility(View.VISIBLE);
					productInfoLabelLine2.setVisibility(View.VISIBLE);
					
					shopCarListView.setVisibility(View.GONE);
					shopcarListLine1.setVisibility(View.GONE);
					shopcarListLine2.setVisibility(View.GONE);
					orderListInfo.setVisibility(View.GONE);
					
					imgArrow.setImageResource(R.drawable.home_arrows);
				}else{
					isExpandProductList = true;
					productInfoLabelLine1.setVisibility(View.GONE);
					productInfoLabelLine2.setVisibility(View.GONE);
					if(accountsCenterOrderList != null){
						if(accountsCenterOrderList.size() == 1){
							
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
		
		btnSubmitOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// No order is submitted while accountsCenterOrderList is null or empty, or while
				// its item list has not been built.
				if(accountsCenterOrderList != null && accountsCenterOrderList.size() == 1 && normalList != null){
					submitOrder(setNetrSkuStr(normalList));
				}else if(accountsCenterOrderList != null && accountsCenterOrderList.size() > 1 && normalListForSplit != null){
					submitOrder(setNetrSkuStr(normalListForSplit));
					
				}
			}
		});
		
		// Opens the stockout screen with the list built by resetStockoutList.
		stockoutTip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("orderListItemData", stockoutList);
				startActivity(intent, "ShopCarStockoutActivity", true);
				
			}
		});
		
		// Both address areas open address screens; a chosen address comes back as resultCode 100
		// and triggers a recheck in onResume.
		addressItemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fromPage", "accountsCenter");
				startActivity(intent, "AddressManagerActivity", true);
			}
		});
		
		addressLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("currentAddress", currentAddress);
				intent.putExtra("fromPage", "AccountsCenterActivity");
				startActivity(intent, "AddressListActivity", true);
			}
		});
		
		payTypeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen payment way updates only the label and submit_cashtype; no recheck is
				// sent.
				initPayTypeDialog();
			}
		});
		
		sendTimeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initSendTimeDialog();
			}
		});
		otherLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The invoice screen opens only when the first reply included both invoice lists;
				// its result arrives as resultCode 101.
				if(invoice_titles == null || invoice_titles.length() == 0 ||  invoice_customers == null || invoice_customers.length() == 0){
					Toast.makeText(AccountsCenterActivity.this, "发票内容为空！", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					intent.putExtra("submit_invoicetitle", yUtils.getEmptyString(submit_invoicetitle));
					intent.putExtra("submit_comment", yUtils.getEmptyString(submit_comment));
					intent.putExtra("submit_isinvoice", yUtils.getEmptyString(submit_isinvoice));
					intent.putExtra("submit_invoicetype", yUtils.getEmptyString(submit_invoicetype));
					intent.putExtra("submit_invoicecustomer", yUtils.getEmptyString(submit_invoicecustomer));
					intent.putExtra("submit_invoicetaxno", yUtils.getEmptyString(submit_invoicetaxno));
					intent.putExtra("invoice_titles", invoice_titles);
					intent.putExtra("invoice_customers", invoice_customers);
					startActivity(intent, "InvoiceActivity", true);
				}
			}
		});
		
		giftCardLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Unlike the icon, the row always opens the gift card screen, even when a card is
				// already in use.
				Intent intent = new Intent();
				intent.putExtra("fromeAccountsCenter", true);
				
				if(accountsCenterOrderList != null && accountsCenterOrderList.size() == 1){
					intent.putExtra("sku", setNetrSkuStr(normalList));
					
				}else if(accountsCenterOrderList != null && accountsCenterOrderList.size() > 1){
					intent.putExtra("sku", setNetrSkuStr(normalListForSplit));
				}
				
				intent.putExtra("addressid",submit_addressid);
				intent.putExtra("isusebalance",submit_isusebalance);
				intent.putExtra("giftNumber",submit_giftcardid);
				startActivity(intent, "GiftCardActivity", true);
			}
		});
		splitLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initSpiltOrderTypeDialog();
			}
		});
	}
	
	private String setNetrSkuStr(ArrayList<ShopcarLocalBean> shopcarList){
		// Encodes items as "sku|count|ref|" joined by "$"; an online type-3 item also carries
		// "3|promotee_id|promotee_idx|". Example: A (sku "a", count 2, ref "r") and online type-3
		// B (sku "b", count 1, ref "s", ids "p" and "0") give "a|2|r|$b|1|s|3|p|0|". A null list
		// gives "".
		StringBuffer skuStr = new StringBuffer("");
		if(shopcarList != null){
			
			ShopcarLocalBean shoppingItemBean = null;
			
			int length = shopcarList.size();
			
			//除最后一项外，每项之后加$
			int separatorNum = length - 1;
			for (int i = 0; i < length; i++) {
				
				boolean isAddDao = true;
				
				shoppingItemBean = shopcarList.get(i);
				
				//产品类型为3（协销品）时，只添加线上产品（present_type=1）
				if("3".equals(shoppingItemBean.product_type)){
					if("1".equals(shoppingItemBean.present_type)){
						skuStr.append(shoppingItemBean.sku).append("|").append(shoppingItemBean.buyCount).append("|").append(shoppingItemBean.ref).append("|")
										.append("3").append("|").append(shoppingItemBean.promotee_id).append("|")
										.append(shoppingItemBean.promotee_idx).append("|");
					}else{//场内协销品不添加
						isAddDao = false;
					}
				}else{
					skuStr.append(shoppingItemBean.sku).append("|").append(shoppingItemBean.buyCount).append("|").append(shoppingItemBean.ref).append("|");
				}
				
				// A "$" follows every written item except the one at the last index. A skipped
				// item adds no separator of its own; a separator left at the end is removed below.
				if(i != separatorNum && isAddDao){
					skuStr.append("$");
				}
			}
			// Example: A followed by an in-store type-3 item writes "a|2|r|$" and then skips the
			// second item, so the trailing "$" is removed, leaving "a|2|r|".
			if(skuStr.length() > 0 && skuStr.charAt(skuStr.length() - 1) == '$'){
				skuStr.deleteCharAt(skuStr.length() - 1);
			}
		}
		
		return skuStr.toString();
	}
	
	private void submitOrder(String skuString){
		
		// Creating the order sends every selection, including the invoice fields and the delivery
		// type that rechecks do not send, plus balancePassword.
		super.showProgressDialogAndDisableKey();
		requestBean = RequestMethodUtils.getRequestBean(
				this, 
				R.string.shopping_createorder,
				ShareFileUtils.getString("userId", ""),
				skuString,
				submit_addressid, 
				yUtils.getEmptyString(submit_deliverytime),
				yUtils.getEmptyString(submit_cashtype),
				yUtils.getEmptyString(submit_isusebalance),
				yUtils.getEmptyString(submit_splittype),
				yUtils.getEmptyString(submit_comment), 
				yUtils.getEmptyString(submit_isinvoice), 
				yUtils.getEmptyString(submit_invoicetype), 
				yUtils.getEmptyString(submit_invoicetitle),
				yUtils.getEmptyString(submit_isusegiftcard), 
				yUtils.getEmptyString(submit_giftcardid),
				yUtils.getEmptyString(submit_giftcardpwd),
				yUtils.getEmptyString(submit_deliverytypeid), 
				onlyCod,
				yUtils.getEmptyString(submit_invoicecustomer), 
				yUtils.getEmptyString(submit_invoicetaxno),
				"2",
				balancePassword
				);
		requestBean.pageName = "AccountsCenterActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				
				// The reply is the list of created orders, which is passed on to the success
				// screen.
				ArrayList<OrderBean> orderList = (ArrayList<OrderBean>) params[0];
				
				ActivityStack.popStack();
				
				Intent intent = new Intent();
				// The success screen gets the delivery way's name, or "" when the reply had none,
				// along with the cash type and the orders.
				if(delivery != null){
					intent.putExtra("delivery", delivery.name);
				}else{
					intent.putExtra("delivery", "");
				}
				
				intent.putExtra("cashtype", yUtils.getEmptyString(submit_cashtype));
				intent.putExtra("orderList", orderList);
				intent.putExtra("pageName", "detail");
				
				int tempLength = orderList.size();
				if("detail".equals(pageName)){
					for (int i = 0; i < tempLength; i++) {
					}
				}else if("shopcar".equals(pageName)){
					for (int i = 0; i < tempLength; i++) {
					}
				}
				
				startActivity(intent, "AccountsCenterOkActivity", true);
			}
		});
		
	}
	
	private void showAddAddressDialog(){
		CustomDialog dialog  = new CustomDialog(this, R.style.dialog);
		// The dialog is shown before its content view is set; both buttons cancel it before
		// acting.
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView  txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView  btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView  btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		
		txtMsg.setText("请添加收货地址");
		
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets GuidPageActivityGroup.isBackTwo before opening the address manager; a new
				// address comes back as resultCode 100.
				dialog.cancel();
				GuidPageActivityGroup.isBackTwo = true;
				Intent intent = new Intent();
				intent.putExtra("fromPage", "accountsCenter");
				startActivity(intent, "AddressManagerActivity", true);
			}
		});
		
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				
				backPage();
			}
		});
	}
	
	private void showStockOutDialog(){
		CustomDialog dialog  = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView  txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView  btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView  btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		
		txtMsg.setText("您购买的商品全部缺货,请购买其它商品！");
		
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent();
				// Confirming leaves checkout for HomeActivity, passing false where the other
				// navigations here pass true.
				startActivity(intent, "HomeActivity", false);
			}
		});
		
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				
				backPage();
			}
		});
	}
	
	private void initPayTypeDialog(){
		CustomDialog dialog  = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		View view = flater.inflate(R.layout.pay_type_dialog, null);
		
		dialog.setContentView(view);
		
		TextView  txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("付款方式");
		
		// The list is built fresh each time the dialog opens. The root view's tag holds the
		// currently checked mark, so a tap can hide the old mark before showing the new one.
		LinearLayout payTypeList = (LinearLayout) view.findViewById(R.id.payTypeList);
		

		
		if(paynodeList != null) {
			final int paynodeSize = paynodeList.size();
			PaynodeBean paynodeBean = null;
			for (int i = 0; i < paynodeSize; i++) {
				paynodeBean = paynodeList.get(i);
				
				View itemView = flater.inflate(R.layout.pay_type_item, null);
				
				TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
				
				CustomLineView customLineView = (CustomLineView) itemView.findViewById(R.id.customLineView);
				
				// Every item but the last gets a divider line.
				if(paynodeSize - 1 == i){
					customLineView.setVisibility(View.GONE);
				}else{
					customLineView.setVisibility(View.VISIBLE);
				}
				
				txtPayTypeValue.setText(paynodeList.get(i).name);
				
				// Only the item whose value equals submit_cashtype starts checked and is stored as
				// the tag.
				if(  submit_cashtype != null && paynodeList.get(i).value.equals(submit_cashtype)){
					imgSelected.setVisibility(View.VISIBLE);
					view.setTag(imgSelected);
				}else{
					imgSelected.setVisibility(View.GONE);
				}
				
				final PaynodeBean paynodeBean_t = paynodeBean;
				
				itemView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.cancel();
							
						Object currentView = view.getTag();
						if(currentView != null){
							((View)currentView).setVisibility(View.GONE);
						}
						
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
						
						txtPayType.setText(paynodeBean_t.name);
						submit_cashtype = paynodeBean_t.value;
					}
				});
				
				payTypeList.addView(itemView);
			}
		}
		
		
	}
	
	private void initSendTimeDialog(){
		CustomDialog dialog  = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);
		
		TextView  txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("送货时间");
		
		LinearLayout payTypeList = (LinearLayout) view.findViewById(R.id.payTypeList);
		
		// Uses the same tag-based single selection as the payment dialog; choosing a time updates
		// the label and submit_deliverytime without a recheck.
		if(sendTimeList != null) {
			
			final int sendTimeSize = sendTimeList.size();
			for (int i = 0; i < sendTimeSize; i++) {
				
				final SendTimeBean sendTimeBean = sendTimeList.get(i);
				
				View itemView = flater.inflate(R.layout.send_time, null);
				TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
				txtPayTypeValue.setText(sendTimeList.get(i).description);
				
				CustomLineView customLineView = (CustomLineView) itemView.findViewById(R.id.customLineView);
				
				if(sendTimeSize - 1 == i){
					customLineView.setVisibility(View.GONE);
				}else{
					customLineView.setVisibility(View.VISIBLE);
				}
				
				if(  submit_deliverytime != null && sendTimeList.get(i).id.equals(submit_deliverytime)){
					
					imgSelected.setVisibility(View.VISIBLE);
					
					view.setTag(imgSelected);
				}else{
					imgSelected.setVisibility(View.GONE);
				}
				
				itemView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Object currentView = view.getTag();
						if(currentView != null){
							((View)currentView).setVisibility(View.GONE);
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
	
	//拆单方式
	private void initSpiltOrderTypeDialog(){
		CustomDialog dialog  = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		View view = flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);
		
		TextView  txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("拆单方式");
		
		LinearLayout payTypeList = (LinearLayout) view.findViewById(R.id.payTypeList);
		
		// Uses the same single-selection pattern, but here a choice also reprices the current
		// items, because the split type changes how the server groups the orders.
		if(splitTypeList != null) {
			int splitTypeSize = splitTypeList.size();
			for (int i = 0; i < splitTypeSize; i++) {

				
				final SplitTypeBean splitTypeBean = splitTypeList.get(i);
				
				View itemView = flater.inflate(R.layout.pay_type_item, null);
				
				TextView txtPayTypeValue = (TextView) itemView.findViewById(R.id.txtPayTypeValue);
				final ImageView imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
				
				txtPayTypeValue.setText(splitTypeList.get(i).name);
				
				if( submit_splittype != null && splitTypeList.get(i).value.equals(submit_splittype)){
					imgSelected.setVisibility(View.VISIBLE);
					view.setTag(imgSelected);
				}else{
					imgSelected.setVisibility(View.GONE);
				}
				
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						
						Object currentView = view.getTag();
						if(currentView != null){
							((View)currentView).setVisibility(View.GONE);
						}
						imgSelected.setVisibility(View.VISIBLE);
						view.setTag(imgSelected);
						
						txtSplit.setText(splitTypeBean.name);
						// The new split type is sent with the recheck that follows; the reply may
						// change the order count and so the layout used.
						submit_splittype = splitTypeBean.value;
						
						if(accountsCenterOrderList != null && accountsCenterOrderList.size() == 1){
							processShopCarUpdate(setNetrSkuStr(normalList), 0);
						}else if(accountsCenterOrderList != null && accountsCenterOrderList.size() > 1){
							processShopCarUpdate(setNetrSkuStr(normalListForSplit), 0);
						}
					}
				});
				
				payTypeList.addView(itemView);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		/**
		 * 配送地址
		 */
		if(AccountCenterDataBridge.resultCode == 100){
			
			addressLayout.setVisibility(View.VISIBLE);
			noAddressLabel.setVisibility(View.GONE);
			
			txtAddress.setText(AccountCenterDataBridge.addressBean.province+AccountCenterDataBridge.addressBean.city+AccountCenterDataBridge.addressBean.area+AccountCenterDataBridge.addressBean.detail);
			
			// A new AddressBean is filled from the bridge, and addressList is replaced by this
			// single entry, which also makes the next render skip the no-address path.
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
			
			// Saving the id makes it the preferred address in later first loads.
			ShareFileUtils.setString("useraddress_id", submit_addressid);
			
			// Reprices the current items with the new address and the existing selections.
			if(accountsCenterOrderList != null && accountsCenterOrderList.size() == 1 && normalList != null){
				processShopCarUpdate(setNetrSkuStr(normalList), 0);
			}else if(accountsCenterOrderList != null && accountsCenterOrderList.size() > 1 && normalListForSplit != null){
				processShopCarUpdate(setNetrSkuStr(normalListForSplit), 0);
			}else{
				// With no orders yet, such as when every item was out of stock, or no item list
				// built yet (no address on the first load), the full original cart is re-checked.
				processShopCarUpdate(setNetrSkuStr(shopCarListFromPrevList), 0);
			}
			
		/**
		 * 发票
		 */
		}else if(AccountCenterDataBridge.resultCode == 101){
			
			// Invoice and comment choices are only stored and shown; they are sent with
			// createorder, not with rechecks.
			submit_invoicetitle = AccountCenterDataBridge.submit_invoicetitle;
			submit_comment = AccountCenterDataBridge.submit_comment;
			submit_invoicetype = AccountCenterDataBridge.submit_invoicetype;
			submit_isinvoice = AccountCenterDataBridge.submit_isinvoice;
			submit_invoicecustomer = AccountCenterDataBridge.submit_cstmtype;
			submit_invoicetaxno = AccountCenterDataBridge.submit_taxid;
			
			if(submit_comment.trim().length() > 0){
				txtOther.setText("发票抬头："+submit_invoicetitle+ "  留言内容："+submit_comment);
			}else{
				txtOther.setText("发票抬头："+submit_invoicetitle);
			}
			
		/**
		 * 礼品卡
		 */
		}else if(AccountCenterDataBridge.resultCode == 102){
			
			submit_giftcardid = AccountCenterDataBridge.submit_giftcardid;
			submit_giftcardpwd = AccountCenterDataBridge.submit_giftcardpwd;
			
			// The card counts as used only when both the number and the password are non-empty;
			// otherwise the flag is cleared and a toast is shown. A recheck with businessType 1
			// follows either way.
			if(submit_giftcardid != null && !"".equals(submit_giftcardid) &&  submit_giftcardpwd != null && !"".equals(submit_giftcardpwd)){
				
				submit_isusegiftcard = "1";
				giftCarIcon.setImageResource(R.drawable.gift_close);
				txtGiftCard.setText("礼品卡余额："+AccountCenterDataBridge.giftCardBalance+"元");
				
			}else{
				submit_isusegiftcard = "0";
				Toast.makeText(this, "礼品卡不能使用", Toast.LENGTH_SHORT).show();
			}
			
			if(accountsCenterOrderList != null && accountsCenterOrderList.size() == 1){
				processShopCarUpdate(setNetrSkuStr(normalList), 1);
			}else if(accountsCenterOrderList != null && accountsCenterOrderList.size() > 1){
				processShopCarUpdate(setNetrSkuStr(normalListForSplit), 1);
			}
			
		}else if(AccountCenterDataBridge.resultCode == 104){
			
			//使用余额，刷新数据
			if(AccountCenterDataBridge.balancePayPassword != null && AccountCenterDataBridge.balancePayPassword.length() > 0){
				
				balancePassword = AccountCenterDataBridge.balancePayPassword;
				submit_isusebalance = "1";
				balancePayCheck.setVisibility(View.VISIBLE);
				isUpdata = true;
				proccessInit(AccountCenterDataBridge.accountsCenterBean);
				
				//不使用余额，更新数据
			}else{
				
				// Without a password the balance is switched off. A recheck is sent only when the
				// user came back from the set-password web page.
				submit_isusebalance = "0";
				balancePayCheck.setVisibility(View.GONE);
				
				if(isbalanceUpdata == true){
					if(accountsCenterOrderList != null && accountsCenterOrderList.size() == 1){
						processShopCarUpdate(setNetrSkuStr(normalList), 1);
					}else if(accountsCenterOrderList != null && accountsCenterOrderList.size() > 1){
						processShopCarUpdate(setNetrSkuStr(normalListForSplit), 1);
					}
					isbalanceUpdata = false;
				}
				
			}
		}
		
		// Clearing here keeps a later onResume, such as after returning from a screen that set no
		// result, from applying the same result twice.
		AccountCenterDataBridge.clearCacheData();
	}

	public void initGiftInfo(){

		// Clears the card number, password and flag, and resets the label and icon; the caller
		// sends the recheck that reprices without the card.
		submit_giftcardid = "";
		submit_giftcardpwd = "";
		submit_isusegiftcard = "0";
		txtGiftCard.setText("点击选择或者输入礼品卡");
		
		giftCarIcon.setImageResource(R.drawable.home_arrows);
	}
	
}
