/*
 * Shows the details of one order. processBiz reads the order id from the launching intent and,
 * together with the userId read from ShareFileUtils in findViewById, sends a detail request. When
 * the callback returns a MyOrderDetailBean, it is kept in myOrderDetailBean, and
 * setOrderDetailData fills the header fields, the product rows with their totals block, the
 * purchaser address and the return/exchange button. The click listeners read that bean to open the
 * logistics screen, the WebViewActivity for returns and exchanges, or a product's detail page.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.MyOrderChangeBean;
import com.alrinor.xsg.bean.MyOrderDetailBean;
import com.alrinor.xsg.bean.OrderShoppingItemsBean;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

/**
 *
 * 订单详情
 *
 */
public class MyOrderDetailActivity extends BaseActivity{
	/**
	 * Tag passed to yLog when the received order detail is logged.
	 */
	private String LOG = "MyOrderDetailActivity";
	private RelativeLayout relTackingInfo,relDefaultLogo;
	private TextView textOrderState,textSendType,textPayType,textOrderCreate,textSendTime;
	private TextView textPrintInvoice,textInvoiceName,textCanSendProduct,textOtherInfo;
	private LinearLayout relProductItem; 
	private TextView textUserName,textUserPhone,textUserDetailAddress,textZip;
	private TextView textBuyNum,textTotalPrice,textTransferMoney,textGiftCard,textAlrinorMoney,textAllPrice;
	//订单id
	private String orderid; 
	private View productItem;
	private TextView textProductId,textProductName,textCountType,textProductSize,textBuyCounts,textProductPrice;
	private View productTotal;
	//userId
	private String userId;
	/**
	 * 此订单的总购买个数
	 */
	private int buyNum;
	/**
	 * Stays null until the request callback delivers a non-empty result; the tracking-info
	 * listener checks it for null before using it.
	 */
	private MyOrderDetailBean myOrderDetailBean;
	private LinearLayout llTuihuanhuo;
	private Button btnTuihuanhuo;
	private View linActionCode;
	private TextView textActionCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		//查控件id
		findViewById();
		//业务处理
		processBiz();
		//设置监听事件
		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.my_order_detail);
	}

	@Override
	protected void findViewById() {
		relTackingInfo = (RelativeLayout) findViewById(R.id.relTackingInfo);
		textOrderState = (TextView) findViewById(R.id.textOrderState);
		textSendType = (TextView) findViewById(R.id.textSendType);
		textPayType = (TextView) findViewById(R.id.textPayType);
		textOrderCreate = (TextView) findViewById(R.id.textOrderCreate);
		textSendTime = (TextView) findViewById(R.id.textSendTime);
		textPrintInvoice = (TextView) findViewById(R.id.textPrintInvoice);
		textInvoiceName = (TextView)findViewById(R.id.textInvoiceName);
		textCanSendProduct = (TextView) findViewById(R.id.textCanSendProduct);
		textOtherInfo = (TextView) findViewById(R.id.textOtherInfo);
		relProductItem = (LinearLayout) findViewById(R.id.relProductItem);
		//收货信息
		textUserName = (TextView) findViewById(R.id.textUserName);
		textUserPhone = (TextView) findViewById(R.id.textUserPhone);
		textUserDetailAddress = (TextView) findViewById(R.id.textUserDetailAddress);
		textZip = (TextView) findViewById(R.id.textZip);
		relDefaultLogo = (RelativeLayout) findViewById(R.id.relDefaultLogo);
		
		//获取UserId
		userId = ShareFileUtils.getString("userId", "");
		
		llTuihuanhuo = (LinearLayout) findViewById(R.id.ll_tuihuanhuo);
		btnTuihuanhuo = (Button) findViewById(R.id.btn_tuihuanhuo);
	}

	@Override
	protected void processBiz() {
		//获取从上一个页面传过来的orderId
		orderid = getIntent().getStringExtra("orderid");
		getOrderDetailData();
	}

	@Override
	protected void setListener() {
		//查看物流信息
		relTackingInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(myOrderDetailBean != null){
					//传物流信息到物流信息界面
					Intent intent = new Intent();
					intent.putExtra("OrderTackingInfo", myOrderDetailBean.orderTackingInfoLists);
					startActivity(intent,"LogisticsInfoActivity", true);
				}
			}
		});
		
		// Copies the bean's refund_or_barter label, status and URL into a MyOrderChangeBean, then
		// opens WebViewActivity with it and myOrderList=true, only when the order's order_id is
		// non-null and non-empty.
		btnTuihuanhuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转到webview
				MyOrderChangeBean bean = new MyOrderChangeBean();
				bean.label = myOrderDetailBean.refund_or_barter_label;
				bean.status =myOrderDetailBean.refund_or_barter_status;
				bean.target_url = myOrderDetailBean.refund_or_barter_url; 
				if(myOrderDetailBean.order_id!=null && !"".equals(myOrderDetailBean.order_id) && myOrderDetailBean!=null && !"".equals(bean)){
					Intent intent = new Intent();
					intent.putExtra("myOrderList", true);
					intent.putExtra("myOrderChangeBean", bean);
					startActivity(intent,"WebViewActivity",true);
				}
			}
		});
	}
	@Override
	//刷新
	public void refresh(Object... param) {
		
	}
	//订单详情接口请求
	private void getOrderDetailData(){
		// The default logo stays visible until a non-empty result arrives, and the progress dialog
		// is shown while the request runs.
		relDefaultLogo.setVisibility(View.VISIBLE);
		super.showProgressDialog();
		// requestBean and requestExecuteUtils come from BaseActivity; the request is built from
		// the user_order_detail string resource, the userId and orderid, and is tagged with the
		// page name "MyOrderListActivity".
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_order_detail, userId,orderid);
		requestBean.pageName = "MyOrderListActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
				// An empty-string result leaves the logo visible and fills no fields, so
				// myOrderDetailBean keeps its previous value.
				if(!"".equals(params[0])){
					
					relDefaultLogo.setVisibility(View.GONE);
					// The cast assumes the callback delivers a MyOrderDetailBean for this request;
					// setOrderDetailData depends on the field being set first.
					myOrderDetailBean = (MyOrderDetailBean) params[0];
					setOrderDetailData();
					yLog.i(LOG, "订单详情数据="+myOrderDetailBean.toString());
				}
			}
		});
	}
	//订单详情数据
	private void setOrderDetailData() {
		//是否开发票
		String isPrintInvoice = setPrintInvoice();
		textOrderState.setText(myOrderDetailBean.order_state);
		//配送类型
		textSendType.setText(myOrderDetailBean.deliver_style);
		//支付方式
		textPayType.setText(myOrderDetailBean.pay_style);
		textOrderCreate.setText(myOrderDetailBean.created_time);
		//配送时间
		textSendTime.setText(myOrderDetailBean.delivery_time);
		//是否开发票
		textPrintInvoice.setText(isPrintInvoice);
		//开发票相关信息
		textInvoiceName.setText(myOrderDetailBean.invoices_name);
		//配送需求
		textCanSendProduct.setText(myOrderDetailBean.deliver_demand);
		//备注信息
		textOtherInfo.setText("备注信息");

		setProductList();
		
		//购买人详细信息
		//姓名
		textUserName.setText(myOrderDetailBean.purchaserAddressBean.full_name);
		//电话
		textUserPhone.setText(myOrderDetailBean.purchaserAddressBean.mobile);
		//详细地址
		textUserDetailAddress.setText(myOrderDetailBean.purchaserAddressBean.address_detail);
		//邮编
		textZip.setText(myOrderDetailBean.purchaserAddressBean.zip);
		// The return/exchange area shows only when belonged_type is "0" and the status is "1" or
		// "2". For example, belonged_type "0" with status "2" shows it with 查看退换货, status "1"
		// shows 办理退换货, and belonged_type "1" hides it whatever the status.
		if(myOrderDetailBean.belonged_type.equals("0") && (myOrderDetailBean.refund_or_barter_status.equals("1") || myOrderDetailBean.refund_or_barter_status.equals("2"))){
			llTuihuanhuo.setVisibility(View.VISIBLE);
			if(myOrderDetailBean.refund_or_barter_status.equals("1")){
				btnTuihuanhuo.setText("办理退换货");
			}else if(myOrderDetailBean.refund_or_barter_status.equals("2")){
				btnTuihuanhuo.setText("查看退换货");
			}
		}else{
			llTuihuanhuo.setVisibility(View.GONE);
		}
	}
	/**
	 * Appends one inflated order_product_item row per product to relProductItem, then one
	 * order_detail_product_info totals block. The totals block is added last, so it sits under the
	 * rows; it shows the summed quantity in buyNum and the payment amounts, each prefixed with ￥.
	 */
	private void setProductList() {
		int length = myOrderDetailBean.orderProductBeans.size();
		for(int i=0; i<length; i++){
			OrderShoppingItemsBean shoppingItem = myOrderDetailBean.orderProductBeans.get(i);
			// Kept in a local so that each row's click listener opens its own product, even though
			// the productItem and text view fields are overwritten on every pass.
			String productId = shoppingItem.product_id;
			//添加商品列表布局
			productItem = LayoutInflater.from(this).inflate(R.layout.order_product_item, null);
			//商品id
			textProductId = (TextView) productItem.findViewById(R.id.textProductId);
			//商品名称
			textProductName = (TextView)productItem.findViewById(R.id.textProductName);
			//商品单位
			textCountType = (TextView)productItem.findViewById(R.id.textCountType);
			//商品大小尺寸
			textProductSize = (TextView) productItem.findViewById(R.id.textProductSize);
			//商品购买数目
			textBuyCounts = (TextView) productItem.findViewById(R.id.textBuyCounts);
			//商品售价
			textProductPrice = (TextView) productItem.findViewById(R.id.textProductPrice);
			
			linActionCode = productItem.findViewById(R.id.linActionCode);
			textActionCode = (TextView) productItem.findViewById(R.id.textActionCode);
			
			//商品id
			textProductId.setText("商品编号:"+productId);
			//商品名称
			textProductName.setText("商品名称:"+shoppingItem.product_name);
			//商品单位
			textCountType.setText("单位:"+shoppingItem.unit);
			//商品大小尺寸
			textProductSize.setText("尺码:"+shoppingItem.size);
			//商品购买数目
			textBuyCounts.setText("数量:"+shoppingItem.num);
			//商品售价
			textProductPrice.setText("单价:"+shoppingItem.price);
			//此订单总的购买个数
			buyNum = buyNum + Integer.parseInt(shoppingItem.num);
			// The activation-code area shows only when is_vp_order is "1". Comma-separated codes
			// are shown one per line, so "A1,B2" becomes "A1" and "B2" on two lines; a null or
			// empty value shows a note that the codes are available after payment.
			if(shoppingItem.is_vp_order != null && shoppingItem.is_vp_order.equals("1")){
				linActionCode.setVisibility(View.VISIBLE);
				if(shoppingItem.activation_codes != null && shoppingItem.activation_codes.length()>0){
					textActionCode.setText(shoppingItem.activation_codes.replace(",", "\n"));
				}else{
					textActionCode.setText("（支付成功后即可获取激活码）");
				}
			}else{
				linActionCode.setVisibility(View.GONE);
			}
			// Each row is inflated with a null parent and only attached here, so the layout params
			// come from relProductItem when it is added.
			relProductItem.addView(productItem);
			//商品列表的监听
			productItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("productId", productId);
					startActivity(intent,"ProductDetailActivity", true);
				}
			});
		}
		//商品合计布局
		productTotal = LayoutInflater.from(this).inflate(R.layout.order_detail_product_info, null);
		//购买数量
		textBuyNum = (TextView) productTotal.findViewById(R.id.textBuyNum);
		//商品总金额
		textTotalPrice = (TextView)productTotal.findViewById(R.id.textTotalPrice);
		//运费
		textTransferMoney = (TextView) productTotal.findViewById(R.id.textTransferMoney);
		//礼品卡
		textGiftCard = (TextView)productTotal.findViewById(R.id.textGiftCard);
		//账户余额
		textAlrinorMoney = (TextView) productTotal.findViewById(R.id.textAlrinorMoney);
		//实付款
		textAllPrice = (TextView) productTotal.findViewById(R.id.textAllPrice);
		//购买数量个数
		textBuyNum.setText(buyNum+"件");
		//商品总金额
		textTotalPrice.setText("￥"+myOrderDetailBean.orderPaymentBean.item_price);
		//运费
		textTransferMoney.setText("￥"+myOrderDetailBean.orderPaymentBean.freight);
		//礼品卡
		textGiftCard.setText("￥"+myOrderDetailBean.orderPaymentBean.giftcart_amount);
		//账户余额
		textAlrinorMoney.setText("￥"+myOrderDetailBean.orderPaymentBean.balance_amount);
		//实付款
		textAllPrice.setText("￥"+myOrderDetailBean.orderPaymentBean.pay_price);
		//将商品合计布局加入
		relProductItem.addView(productTotal);
	}
	/**
	 * 设置是否需要发票
	 */
	private String setPrintInvoice() {
		String isPrintInvoice;
		// Only the exact text "false" gives 否; any other value, such as "true" or an empty string,
		// gives 是.
		if (myOrderDetailBean.need_invoices.equals("false")) {
			isPrintInvoice = "否";
		} else {
			isPrintInvoice = "是";
		}
		return isPrintInvoice;
	}
}
