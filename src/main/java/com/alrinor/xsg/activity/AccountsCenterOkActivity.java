/*
 * Shows the page reached after an order is submitted: it clears the stored cart, reads the order
 * list, delivery text, payment type and source page from the launching intent, splits the orders
 * by payment_method_type into cash-on-delivery and online lists, and inflates one item row per
 * order into the matching section. The payment button either returns home, when no displayed order
 * has a nonzero price, or starts online payment. That path asks the server for related orders,
 * then opens the multi-order page or requests an Alipay or UnionPay trade record for the single
 * order. Alipay results return through mHandler, which parses the status and routes to the success
 * page.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrelix.protectionsdk.NQScanInterface;
import com.melrelix.protectionsdk.JallaRenScanObserver;
import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.AllOrderBean;
import com.alrinor.xsg.bean.OrderBean;
import com.alrinor.xsg.bean.PaymentLogBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.db.DbAdapter;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.unionpay.BizCoreProcess;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;
import com.alrinor.xsg.zhifubao.ZhiFuBaoHelp;
import com.alrinor.xsg.zhifubao.ZhiFuBaoProcess;
import com.alrinor.xsg.zhifubao.ZhiFuBaoResultCheck;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 订单结算成功页
 */
public class AccountsCenterOkActivity extends BaseActivity implements JallaRenScanObserver{

	/**
	 * 货到付款订单布局
	 */
	private LinearLayout linContentLayout;

	/**
	 * btnPayment is relabelled to return home when every shown price is zero; btnBackIndex
	 * replaces it when there is nothing to pay online.
	 */
	private Button btnBackIndex, btnMyOrder, btnPayment;
	/**
	 * Holds the "frompage" extra; when it equals "AccountsCenterOkActivity" the payment button
	 * skips the chooser dialog and pays with the cashtype passed in the intent.
	 */
	private String frmopage = "";
	/**
	 * 支付方式：3 支付宝，4 银联
	 */
	private String  cashtype;
	/**
	 * 配送方式
	 */
	private String delivery;

	/**
	 * Hidden in findViewById and not shown again anywhere in this class.
	 */
	private LinearLayout linTunMessage;
	/**
	 * 所有订单金额都为0时为真，支付按钮改为返回首页
	 */
	private boolean isShowZhiFuBao = true;

	/**
	 * These TextView fields are reassigned for every inflated row, so after initUI they point at
	 * the views of the last row added.
	 */
	private TextView textOrderNumber, textShppingMethod, textDeliverytime,
			textOrderName, textPaymentAmount, textAddress;
	/**
	 * Filled from the "orderList" extra; reconstructionData tolerates null here, and the payment
	 * paths use the first element's id to look up related orders.
	 */
	private ArrayList<OrderBean> orderBeans;
	/**
	 * 货到付款订单
	 */
	private ArrayList<OrderBean> orderPayMoney = new ArrayList<OrderBean>();
	/**
	 * 在线支付订单
	 */
	private ArrayList<OrderBean> orderPayOnline = new ArrayList<OrderBean>();
	/**
	 * 在线支付标题布局
	 */
	private LinearLayout linContentLayoutPayOnlineTitle;
	/**
	 * 线上支付总金额
	 */
	private TextView txtUnpayedTotal;
	/**
	 * 汇总未支付订单总金额
	 */
	private float totalPriceUnpay = 0;
	/**
	 * 在线支付订单布局
	 */
	private LinearLayout linContentLayoutPayOnline;
	/**
	 * A new ZhiFuBaoProcess is built for each Alipay attempt, with or without a trade record
	 * depending on yUtils.checkZhiFuBao.
	 */
	private ZhiFuBaoProcess zhiFuBaoProcess;
	private Button btnZHIFUBAO;
	private CustomDialog dialog;

	/**
	 * Read again from the shared preference "userId" (default empty) before each trade-number
	 * request.
	 */
	private String userId;
	/**
	 * Typed AllOrderBean: it holds the related-order response whose orderList size picks the
	 * payment branch.
	 */
	private AllOrderBean paymentLogBean;

	/**
	 * Reused as the holder of each freshly inflated item row before it is added to its section.
	 */
	private View view;

	private String LOG = "AccountsCenterOkActivity";

	/**
	 * The call order matters: views must be looked up before processBiz fills them, and listeners
	 * come last because they read orderBeans, cashtype and frmopage set during processBiz.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the stored cart count to 0 as soon as the page opens.
		ShareFileUtils.setInt("shopcarnum", 0);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {

		linContentLayoutPayOnlineTitle = (LinearLayout) findViewById(R.id.linContentLayoutPayOnlineTitle);
		txtUnpayedTotal = (TextView) findViewById(R.id.txtUnpayedTotal);
		linContentLayoutPayOnline = (LinearLayout) findViewById(R.id.linContentLayoutPayOnline);
		linContentLayout = (LinearLayout) findViewById(R.id.linContentLayout);
		btnPayment = (Button) findViewById(R.id.btnPayment);
		btnBackIndex = (Button) findViewById(R.id.btnBackIndex);
		btnMyOrder = (Button) findViewById(R.id.btnMyOrder);
		linTunMessage = (LinearLayout) findViewById(R.id.linTunMessage);
		// The message strip starts hidden every time the views are bound.
		linTunMessage.setVisibility(View.GONE);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.accounts_center_ok);
	}

	/**
	 * 处理业务逻辑
	 */
	@Override
	protected void processBiz() {
		// Sets the static refresh flags in Constant; the cart flag is set again after the cart
		// rows are deleted below.
		Constant.isRefreshShopCar = true;
		Constant.isRefreshMyAlrinor = true;
		// 清空数据库中的购物车数据
		DbAdapter adapter =  DbAdapter.getInstance(this);
		// Removes every stored cart row, since the cart's contents are now in the placed orders.
		adapter.deleteAllShopcarInfo();
		Constant.isRefreshShopCar = true;
		// 从上一个页面获取数据
		getDataFromPrePage();
		// 重构数据--按支付方式分成两个集合
		reconstructionData();
		// 初始化UI
		initUI();

	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		// Builds three possible sections in turn: cash-on-delivery rows, online rows with a
		// running total, and a fallback that lists all orders; each row is one inflated
		// accounts_center_ok_item.
		int orderTotalSize = orderBeans.size();
		int orderPayMoneySize = orderPayMoney.size();
		int orderPayOnlineSize = orderPayOnline.size();
		// 判断应该显示（立即支付）还是（返回首页）
		if (orderPayOnlineSize > 0||cashtype.equals("3")||cashtype.equals("4")) {// 包含在线支付的订单
			btnPayment.setVisibility(View.VISIBLE);
			btnBackIndex.setVisibility(View.GONE);
		} else {// 只包含货到付款方式购买的订单
			btnPayment.setVisibility(View.GONE);
			btnBackIndex.setVisibility(View.VISIBLE);
		}
		if (orderPayMoneySize == 0) {
			linContentLayout.setVisibility(View.GONE);
		} else {
			linContentLayout.setVisibility(View.VISIBLE);
			// 动态填充货到付款页面显示
			for (int i = 0; i < orderPayMoneySize; i++) {
				view = LayoutInflater.from(AccountsCenterOkActivity.this)
						.inflate(R.layout.accounts_center_ok_item, null);
				textOrderNumber = (TextView) view
						.findViewById(R.id.textOrderNumber);
				textOrderName = (TextView) view
						.findViewById(R.id.textOrderName);
				textPaymentAmount = (TextView) view
						.findViewById(R.id.textPaymentAmount);
				textAddress = (TextView) view.findViewById(R.id.textAddress);
				textShppingMethod = (TextView) view
						.findViewById(R.id.textShippingMethod);
				textDeliverytime = (TextView) view
						.findViewById(R.id.textDeliverytime);
				textOrderNumber.setText(orderPayMoney.get(i).id);
				// Rows are numbered only when there is more than one order in total; a single
				// order hides its label.
				if (orderTotalSize > 1) {
					String orderName = String.valueOf(i + 1);
					textOrderName.setText("订单:" + orderName);
				} else {
					textOrderName.setVisibility(View.GONE);
				}
				OrderBean tempOrderBean = orderPayMoney.get(i);
				textPaymentAmount.setText(tempOrderBean.price + "元");
				// The price string must parse as a float; any nonzero price clears isShowZhiFuBao
				// so the pay button keeps its normal label.
				float tempPrice = Float.parseFloat(tempOrderBean.price);
				/**
				 * 金额不为0时不显示返回首页
				 */
				if (tempPrice != 0) {
					isShowZhiFuBao = false;
				}
				textAddress.setText(tempOrderBean.house);
				textShppingMethod.setText(delivery);
				// A range is shown only when minDay (after yUtils.getEmptyString) differs from
				// maxDay and is not "0": minDay "2", maxDay "5" gives "2-5天内"; minDay "0" or equal
				// days gives just "5天内".
				if (!yUtils.getEmptyString(tempOrderBean.minDay).equals(tempOrderBean.maxDay)
						&& !"0".equals(tempOrderBean.minDay)) {
					textDeliverytime.setText(tempOrderBean.minDay + "-"
							+ tempOrderBean.maxDay + "天内");
				} else {
					textDeliverytime.setText(tempOrderBean.maxDay + "天内");
				}
				linContentLayout.addView(view);
			}
		}

		if (orderPayOnlineSize == 0) {// 没有在线支付布局
			linContentLayoutPayOnline.setVisibility(View.GONE);
			linContentLayoutPayOnlineTitle.setVisibility(View.GONE);
		} else {
			linContentLayoutPayOnline.setVisibility(View.VISIBLE);
			linContentLayoutPayOnlineTitle.setVisibility(View.VISIBLE);
			// 动态填充在线支付页面显示
			for (int i = 0; i < orderPayOnlineSize; i++) {
				view = LayoutInflater.from(AccountsCenterOkActivity.this)
						.inflate(R.layout.accounts_center_ok_item, null);
				textOrderNumber = (TextView) view
						.findViewById(R.id.textOrderNumber);
				textOrderName = (TextView) view
						.findViewById(R.id.textOrderName);
				textPaymentAmount = (TextView) view
						.findViewById(R.id.textPaymentAmount);
				textAddress = (TextView) view.findViewById(R.id.textAddress);
				textShppingMethod = (TextView) view
						.findViewById(R.id.textShippingMethod);
				textDeliverytime = (TextView) view
						.findViewById(R.id.textDeliverytime);
				textOrderNumber.setText(orderPayOnline.get(i).id);
				if (orderTotalSize > 1) {
					// Online rows continue the numbering after the cash rows: with 2 cash orders,
					// the first online row is labelled "订单:3" (2 + 0 + 1).
					String orderName = String.valueOf(orderPayMoneySize + i + 1);
					textOrderName.setText("订单:" + orderName);
				} else {
					textOrderName.setVisibility(View.GONE);
				}
				OrderBean tempOrderBean = orderPayOnline.get(i);
				// Sums every online order's price; prices "12.5" and "7.5" give 20.0, shown as
				// "金额总计: ￥20.0".
				totalPriceUnpay += Float.parseFloat(tempOrderBean.price);
				textPaymentAmount.setText(tempOrderBean.price + "元");
				float tempPrice = Float.parseFloat(tempOrderBean.price);
				if (tempPrice != 0) {
					isShowZhiFuBao = false;
				}

				textAddress.setText(tempOrderBean.house);
				textShppingMethod.setText(delivery);
				if (!yUtils.getEmptyString(tempOrderBean.minDay).equals(tempOrderBean.maxDay)
						&& !"0".equals(tempOrderBean.minDay)) {
					textDeliverytime.setText(tempOrderBean.minDay + "-"
							+ tempOrderBean.maxDay + "天内");
				} else {
					textDeliverytime.setText(tempOrderBean.maxDay + "天内");
				}
				linContentLayoutPayOnline.addView(view);
			}
			// 把计算的总价赋给总金额显示
			txtUnpayedTotal.setText("金额总计: ￥" + totalPriceUnpay);
		}
		// Orders whose payment_method_type is neither 1 nor 2 land in neither list; when that
		// leaves both lists empty, every order is rendered in the cash section instead.
		if (orderPayMoneySize == 0 && orderPayOnlineSize == 0
				&& orderTotalSize != 0) {// 防止2个都为0的情况,显示所有订单信息
			linContentLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < orderTotalSize; i++) {
				view = LayoutInflater.from(AccountsCenterOkActivity.this)
						.inflate(R.layout.accounts_center_ok_item, null);
				textOrderNumber = (TextView) view
						.findViewById(R.id.textOrderNumber);
				textOrderName = (TextView) view
						.findViewById(R.id.textOrderName);
				textPaymentAmount = (TextView) view
						.findViewById(R.id.textPaymentAmount);
				textAddress = (TextView) view.findViewById(R.id.textAddress);
				textShppingMethod = (TextView) view
						.findViewById(R.id.textShippingMethod);
				textDeliverytime = (TextView) view
						.findViewById(R.id.textDeliverytime);
				textOrderNumber.setText(orderBeans.get(i).id);
				if (orderTotalSize > 1) {
					String orderName = String.valueOf(i + 1);
					textOrderName.setText("订单:" + orderName);
				} else {
					textOrderName.setVisibility(View.GONE);
				}
				OrderBean tempOrderBean = orderBeans.get(i);
				textPaymentAmount.setText(tempOrderBean.price + "元");
				float tempPrice = Float.parseFloat(tempOrderBean.price);
				/**
				 * 金额不为0时不显示返回首页
				 */
				if (tempPrice != 0) {
					isShowZhiFuBao = false;
				}
				textAddress.setText(tempOrderBean.house);
				textShppingMethod.setText(delivery);
				if (!yUtils.getEmptyString(tempOrderBean.minDay).equals(tempOrderBean.maxDay)
						&& !"0".equals(tempOrderBean.minDay)) {
					textDeliverytime.setText(tempOrderBean.minDay + "-"
							+ tempOrderBean.maxDay + "天内");
				} else {
					textDeliverytime.setText(tempOrderBean.maxDay + "天内");
				}

				linContentLayout.addView(view);
			}
		}

		// Still true only if no row shown above had a nonzero price, or no rows were shown at all.
		if (isShowZhiFuBao) {
			btnPayment.setText("返回首页");
		}

	}

	/**
	 * 从上一个页面获取数据
	 */
	@SuppressWarnings("unchecked")
	private void getDataFromPrePage() {

		Intent intent = getIntent();
		// All values are taken from the launching intent and may be null when an extra is absent.
		delivery = intent.getStringExtra("delivery");
		orderBeans = (ArrayList<OrderBean>) intent
				.getSerializableExtra("orderList");
		cashtype = intent.getStringExtra("cashtype");

		frmopage = intent.getStringExtra("frompage");
	}

	/**
	 * 重构数据
	 */
	private void reconstructionData() {
		// Orders are split by payment_method_type: 1 goes to the cash list, 2 to the online list,
		// and any other value is dropped from both.
		if (orderBeans != null) {
			int totalOrderSize = orderBeans.size();
			if (totalOrderSize > 0) {
				for (int i = 0; i < totalOrderSize; i++) {
					OrderBean tempOrder = orderBeans.get(i);
					/**
					 * 支付方式 1.货到付款 2.在线支付
					 */
					if (tempOrder.payment_method_type == 1) {
						orderPayMoney.add(tempOrder);
					} else if (tempOrder.payment_method_type == 2) {
						orderPayOnline.add(tempOrder);
					}
				}
			}
		}

	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected void setListener() {
		// One Intent is shared by all three listeners, so the "alreadyScanned" extra added by the
		// orders button stays on it for later clicks.
		final Intent intent = new Intent();
		btnPayment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowZhiFuBao) {
					// 返回首页
					ActivityStack.popStack();
					AccountsCenterOkActivity.this.startActivity(intent,
							"HomeActivity", false);
				} else {
					// 如果是从我的订单进来的则不显示浮层
					if (null != frmopage
							&& frmopage.equals("AccountsCenterOkActivity")) {
						// Uses the first order's id to fetch related orders and pays with the
						// cashtype received from the intent.
						getMyAllOrder(orderBeans.get(0).id);
					} else {
						// 选择在线支付方式
						processForClickPay();
					}
				}
			}
		});
		btnBackIndex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回首页
				ActivityStack.popStack();
				AccountsCenterOkActivity.this.startActivity(intent,
						"HomeActivity", false);
			}
		});
		btnMyOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 我的订单
				ActivityStack.popStack();
				intent.putExtra("alreadyScanned", "1");
				AccountsCenterOkActivity.this.startActivity(intent,
						"MyOrderListActivity", true);
			}
		});
	}

	/**
	 * 获取我的订单相关订单数据
	 */
	private void getMyAllOrder(String orderId) {
		// Turns off auto-closing of the progress dialog, so every response branch below closes it
		// itself.
		showProgressDialogAndDisableKey();
		requestBean = RequestMethodUtils.getRequestBean(
				AccountsCenterOkActivity.this,
				R.string.apporder_getrelationorderlist, orderId);
		requestBean.pageName = "MyOrderListActivity";
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						if (!"".equals(params[0])) {
							paymentLogBean = (AllOrderBean) params[0];
							// More than one related order goes to the multi-order payment page,
							// carrying cashtype and the whole response.
							if (paymentLogBean.orderList.size() > 1) {// 有相关订单跳转到多订单支付页面
								ActivityStack.popStack();
								Intent intent = new Intent();
								intent.putExtra("MyOrderList", true);
								intent.putExtra("cashtype", cashtype);
								intent.putExtra("paymentLogBean", paymentLogBean);
								startActivity(intent, "ZhiFuBaoMultiOrderPay", true);
								closeProgressDialog();
							} else if (paymentLogBean.orderList.size() == 1) {// 如果一个相关订单
								closeProgressDialog();
								String willPayMoney = paymentLogBean.orderList
										.get(0).unPaidPrice;
								if ("3".equals(cashtype)) {
									getMyAllOrderTradeNumber(
											paymentLogBean.orderList.get(0).id,
											willPayMoney);
								} else if ("4".equals(cashtype)) {
									getMyAllOrderTradeNumberByUnion(
											paymentLogBean.orderList.get(0).id,
											willPayMoney);
								}
							} else {// 等于0的情况，不用生成流水号
								// An empty related list means the server has not finished creating
								// the order, so the user is asked to retry later.
								Toast.makeText(
										AccountsCenterOkActivity.this,
										"服务器正在生成订单信息，请稍等几秒钟再支付 ！",
										Toast.LENGTH_SHORT).show();
								closeProgressDialog();
							}
						} else {
							closeProgressDialog();
						}
					}
				});
	}

	/**
	 * 获取支付宝流水号
	 */
	private void getMyAllOrderTradeNumber(String orderId, String totalPrice) {
		// When yUtils.checkZhiFuBao passes, a trade record is fetched first and handed to
		// ZhiFuBaoProcess; otherwise the process is built with a null record and the same request,
		// and either way results come back through mHandler.
		userId = ShareFileUtils.getString("userId", "");
		requestBean = RequestMethodUtils.getRequestBean(
				AccountsCenterOkActivity.this,
				R.string.payment_createbyalipay, orderId, userId, totalPrice);
		requestBean.pageName = "MyOrderListActivity";
		if (yUtils.checkZhiFuBao(AccountsCenterOkActivity.this)) {
			requestExecuteUtils.getDataFromServer(requestBean,
					new RequestExecuteUtils.DataCallback() {
						@Override
						public void processData(Object... params) {
							if (!"".equals(params[0])) {
								PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
								// Built with GuidPageActivityGroup.context rather than this
								// activity, together with mHandler and the current requestBean.
								zhiFuBaoProcess = new ZhiFuBaoProcess(
										GuidPageActivityGroup.context,
										mHandler, paymentLogBean, requestBean);
								zhiFuBaoProcess.onZhiFuBaoClick();
							}
						}
					});
		} else {
			zhiFuBaoProcess = new ZhiFuBaoProcess(GuidPageActivityGroup.context,
					mHandler, null, requestBean);
			zhiFuBaoProcess.onZhiFuBaoClick();
		}
	}

	/**
	 * 获取银联流水号
	 *
	 * @param orderId
	 * @param totalPrice
	 */
	private void getMyAllOrderTradeNumberByUnion(final String orderId,
			final String totalPrice) {
		// On success the UnionPay body is URL-decoded, logged, saved under "yxml" along with
		// "totalFee" and "orderId" in shared preferences, and its bytes are passed to
		// BizCoreProcess.startPayPage.
		userId = ShareFileUtils.getString("userId", "");
		requestBean = RequestMethodUtils.getRequestBean(
				AccountsCenterOkActivity.this,
				R.string.payment_createbyunionpay, orderId, userId, totalPrice);
		requestBean.pageName = "MyOrderListActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				if (!"".equals(params[0])) {
					PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
					// 创建运行处理类
					BizCoreProcess bizCoreProcess = BizCoreProcess
							.createCoreProcess();
					ShareFileUtils.setString("totalFee", totalPrice);
					ShareFileUtils.setString("orderId", orderId);
					String rBody = URLDecoder.decode(paymentLogBean.body);
					yLog.i("tStr", rBody);
					byte[] sendData = rBody.getBytes();
					ShareFileUtils.setString("yxml", rBody);
					bizCoreProcess.startPayPage(sendData,
							AccountsCenterOkActivity.this);
				}
			}
		});
	}

	/** 支付宝支付结果回调 */
	private Handler mHandler = new Handler() {
		// Only msg.what 1 is handled; any exception while parsing or dispatching is printed and
		// swallowed, so a malformed result leaves the page unchanged.
		@Override
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				// The progress dialog is closed before the result is inspected, whatever the
				// message type.
				closeProgressDialog();
				switch (msg.what) {
				case 1:
					try {
						String resultState = "resultStatus=";
						// Extracts the status between the braces: for
						// "resultStatus={9000};memo=..." the start is 0 + 13 (length of
						// "resultStatus="), which lands on "{", so substring(14, 18) yields
						// "9000".
						int imemoStart = strRet.indexOf("resultStatus={");
						imemoStart += resultState.length();
						int imemoEnd = strRet.indexOf("};memo=");
						resultState = strRet.substring(imemoStart + 1, imemoEnd);
						// 解析交易信息结构
						ZhiFuBaoResultCheck resultChecker = new ZhiFuBaoResultCheck(
								strRet);
						// 验签失败
						if (resultChecker.checkSign() == 1) {
							ZhiFuBaoHelp.showDialog(AccountsCenterOkActivity.this, "提示",
									getResources().getString(R.string.check_sign_failed),
									android.R.drawable.ic_dialog_alert);
						} else {// 验签成功
							intentSuccessActivity(resultState);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void showMessage(String memo) {
		Toast.makeText(AccountsCenterOkActivity.this, memo, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * "9000" opens the success page with the original order list; "6000" and "6001" only show
	 * their toasts; any other status does nothing.
	 */
	public void intentSuccessActivity(String resultState) {
		if (resultState.equals("9000")) {
			// 支付成功 跳转到订单成功页面
			Intent intent = new Intent();
			intent.putExtra("orderList", orderBeans);
			intent.putExtra("success", "支付成功");
			showMessage("支付成功");
			// The stack is popped before the success page starts, as with the other navigation in
			// this page.
			ActivityStack.popStack();
			startActivity(intent, "ZhiFuBaoOrderSuccessPay", true);
		} else if (resultState.equals("6000")) {
			Toast.makeText(AccountsCenterOkActivity.this, "支付服务正在进行升级操作",
					Toast.LENGTH_LONG).show();
		} else if (resultState.equals("6001")) {
			Toast.makeText(AccountsCenterOkActivity.this, "操作已经取消",
					Toast.LENGTH_LONG).show();
		}

	}

	/** onResume页面（恢复页面时会调用） */
	@Override
	protected void onResume() {
		super.onResume();
		// The scan service is started on every resume when yUtils.currentAndroidSdkVersionOK
		// passes; OnScanEnd and OnScanError stop it again.
		if (yUtils.currentAndroidSdkVersionOK()) {
			NQScanInterface.startNQService(this);
		}
	}

	// 内存扫描接口：

	@Override
	public void OnScanDetectEnd(boolean isOfficial) {
	}

	@Override
	public void OnScanEnd(boolean isHaveVirus) {
		// Stops the service first, then calls the inherited virusNotify only when the scan reports
		// a virus, printing any exception it throws.
		NQScanInterface.stopNQService(this);
		if (isHaveVirus) {
			try {
				this.virusNotify();
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void OnScanError(int errCode) {
		NQScanInterface.stopNQService(this);
	}

	@Override
	public void OnScanOneRunningApp(int currentCount) {
	}

	@Override
	public void OnScanStart(int maxCount) {
	}

	// 内存扫描接口end

	/**
	 * 弹出在线支付方式选择（支付宝 / 银联）
	 */
	private void processForClickPay() {
		// The chosen button overwrites cashtype ("3" or "4") before closing the dialog, so
		// getMyAllOrder routes the single-order payment by the user's choice rather than the
		// intent value.
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.account_center_payonline_choise, null);
		dialog.setContentView(view);
		btnZHIFUBAO = (Button) view.findViewById(R.id.btnZHIFUBAO);
		btnYINLIAN = (Button) view.findViewById(R.id.btnYINLIAN);
		btnZHIFUBAO.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 支付宝
				cashtype = "3";
				dialog.cancel();
				getMyAllOrder(orderBeans.get(0).id);
			}
		});
		btnYINLIAN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 银联
				cashtype = "4";
				dialog.cancel();
				getMyAllOrder(orderBeans.get(0).id);
			}
		});
	}

	/**
	 * Assigned only in processForClickPay, together with btnZHIFUBAO, when the chooser dialog is
	 * built.
	 */
	private Button btnYINLIAN;

}
