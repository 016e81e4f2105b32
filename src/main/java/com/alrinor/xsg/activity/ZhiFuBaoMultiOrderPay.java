/*
 * Lets the user pay part or all of the unpaid total of several orders at once, by Alipay or
 * UnionPay depending on the cashtype extra ("3" or "4"). The orders arrive as an AllOrderBean in
 * the launching intent; one tappable row is built per order, and the amount field is prefilled
 * with the total unpaid sum. On confirm, the entered amount is checked against that sum, then a
 * payment record is requested from the server and handed to ZhiFuBaoProcess or BizCoreProcess. The
 * Alipay result comes back through mHandler, whose resultStatus code picks between the success
 * screen and a toast.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.AllOrderBean;
import com.alrinor.xsg.bean.PaymentLogBean;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.unionpay.BizCoreProcess;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;
import com.alrinor.xsg.zhifubao.ZhiFuBaoHelp;
import com.alrinor.xsg.zhifubao.ZhiFuBaoProcess;
import com.alrinor.xsg.zhifubao.ZhiFuBaoResultCheck;

import java.net.URLDecoder;

public class ZhiFuBaoMultiOrderPay extends BaseActivity implements View.OnClickListener{
	   private TextView textSurePay,textZhifu;
	   private LinearLayout linContent;
	   private EditText  textAlreadPay;
	   private View view;
	   private TextView textAllMoney;
	   private String  cashtype;
	   /**
	    * Holds the AllOrderBean from the intent; its orderList and totalUnPaidPrice drive the
	    * rows, the amount limit and the success screen.
	    */
	   private AllOrderBean  paymentLogBean;
	   private ZhiFuBaoProcess zhiFuBaoProcess;
	   /**
	    * totalUnPayMoney is set only in setListData, which runs only when the intent carried a
	    * bean.
	    */
	   private String totalUnPayMoney,userId;
	   /**
	    * Passed to ZhiFuBaoProcess; only messages with what 1 are handled, and the progress dialog
	    * is closed for every message.
	    */
	   private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					String strRet = (String) msg.obj;
					closeProgressDialog();
					switch (msg.what) {
					case 1:
						try {
							// Example: for "resultStatus={9000};memo=..." the start index plus the
							// 13 characters of "resultStatus=" lands on the brace, the +1 skips
							// it, and the substring ends before "};memo=", giving "9000". If
							// either marker is missing, substring throws and the inner catch only
							// prints the trace.
							String resultState="resultStatus=";//标志头
							int resultS=strRet.indexOf("resultStatus={");//获取所在位置							
							resultS+=resultState.length();//跳过标志头
							int resultE=strRet.indexOf("};memo=");//结束的位置
							resultState=strRet.substring(resultS+1, resultE);//结果转换							
																		
							ZhiFuBaoResultCheck resultChecker = new ZhiFuBaoResultCheck(strRet);
							// A return of 1 shows the check_sign_failed alert and stops; any other
							// value sends the parsed status code on to intentSuccessActivity.
							int retVal = resultChecker.checkSign();
							if (retVal == 1)
								ZhiFuBaoHelp.showDialog(ZhiFuBaoMultiOrderPay.this, "提示",
										getResources().getString(R.string.check_sign_failed),
										android.R.drawable.ic_dialog_alert);
							else
								intentSuccessActivity(resultState);	
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					super.handleMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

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
			setContentView(R.layout.zhifubao_multi_order_pay);
		}
		@Override
		protected void findViewById() {
			textAlreadPay =(EditText)findViewById(R.id.textAlreadPay);
			textAllMoney=(TextView)findViewById(R.id.textAllMoney);
			textSurePay =(TextView)findViewById(R.id.textSurePay);
			linContent =(LinearLayout)findViewById(R.id.linContent);
			textZhifu =(TextView)findViewById(R.id.textZhifu);
		}
		@Override
		protected void setListener() {
			textSurePay.setOnClickListener(this);
		}
		@Override
		protected void processBiz() {
		    Intent intent = getIntent();
		    cashtype =intent.getStringExtra("cashtype");
		    paymentLogBean = (AllOrderBean) intent.getSerializableExtra("paymentLogBean");
		    if (paymentLogBean!=null){
			setListData();
		    }
		    // Only cashtypes "4" and "3" get a label; any other value leaves the label as laid out
		    // and makes the confirm button do nothing.
		    if(cashtype!=null&&cashtype.equals("4")){
				textZhifu.setText("银联支付");
		    }else if(cashtype!=null&&cashtype.equals("3")){
		        textZhifu.setText("支付宝支付");
	    	}
		}

		@Override
		public void refresh(Object... param) {
			
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.textSurePay:
				// cashtype "4" maps to payType "2" (UnionPay request), and "3" maps to "1" (Alipay
				// request).
				if(cashtype!=null&&cashtype.equals("4")){
					processPayZhiFuBao("2");
			     }else if(cashtype!=null&&cashtype.equals("3")){
					processPayZhiFuBao("1");
			     }
				break;
			}
		}
		private void processPayZhiFuBao(String payType){
			String willPayMoney =textAlreadPay.getText().toString();

			if(!"".equals(willPayMoney)){
			// Non-numeric input makes parseFloat throw here; the user is asked to re-enter.
			float tempWillPayMoney;
			try{
				tempWillPayMoney=Float.parseFloat(willPayMoney);
			}catch(NumberFormatException e){
				Toast.makeText(this, "支付金额不合理，请重新输入！", Toast.LENGTH_LONG).show();
				return;
			}
			// Compared as floats. Example: with 120.50 unpaid, entering 130 or 0 resets the field
			// to 120.50 with the cursor at the end; entering 50 goes on to the request.
			float tempTotalUnPayMoney=Float.parseFloat(totalUnPayMoney);
			if(tempWillPayMoney>tempTotalUnPayMoney){//判断输入的金额是否大于订单总的未支付金额
				Toast.makeText(this, "你支付的金额已经超过订单未支付总金额,请重新输入支付金额！", Toast.LENGTH_LONG).show();
				textAlreadPay.setText(paymentLogBean.totalUnPaidPrice);
				textAlreadPay.setSelection(paymentLogBean.totalUnPaidPrice.length());
			}else if(tempWillPayMoney<=0){
				Toast.makeText(this, "支付金额不合理，请重新输入！", Toast.LENGTH_LONG).show();
				textAlreadPay.setText(paymentLogBean.totalUnPaidPrice);
				textAlreadPay.setSelection(paymentLogBean.totalUnPaidPrice.length());	
			}else{
				
				// The request carries only the first order's id together with the entered amount.
				if("1".equals(payType)){
				getMyAllOrderTradeNumber(paymentLogBean.orderList.get(0).id,willPayMoney);
				}else if("2".equals(payType)){
				  getMyAllOrderTradeNumberByUnion(paymentLogBean.orderList.get(0).id,willPayMoney);
				}

			}
		 }else{
			 Toast.makeText(this, "请输入金额!", Toast.LENGTH_LONG).show();
		 }
		}
		
        private void setListData(){
     		int length=paymentLogBean.orderList.size();
     		for(int i=0;i<length;i++){
     			view=LayoutInflater.from(this).inflate(R.layout.zhifubao_multi_payitem, null);
     			view.setBackgroundResource(R.anim.list_selector);//设置背景
     			TextView textOrderId=(TextView)view.findViewById(R.id.textOrderId);
     			TextView textMoney=(TextView)view.findViewById(R.id.textMoney);
     			TextView textNoMoney=(TextView)view.findViewById(R.id.textNoMoney);
     			TextView textAlreadyPay=(TextView)view.findViewById(R.id.textAlreadyPay);
     			textOrderId.setText(paymentLogBean.orderList.get(i).id);
         		textMoney.setText("￥"+paymentLogBean.orderList.get(i).totalPrice);
         		textNoMoney.setText("￥"+paymentLogBean.orderList.get(i).premiumPrice);
         		textAlreadyPay.setText("￥"+paymentLogBean.orderList.get(i).paidPrice);
         		// Copied into a final local on each pass so every row's listener keeps its own
         		// order id; the view field is overwritten on each pass.
         		final String orderid	=paymentLogBean.orderList.get(i).id;
         		linContent.addView(view);
     			view.setOnClickListener(new View.OnClickListener() {
     				
     				@Override
     				public void onClick(View v) {
     					Intent intent = new Intent();
     					intent.putExtra("orderid", orderid);
     					intent.putExtra("isZhiFuBaoMultiOrderPay", true);
     					startActivity(intent,
     							"MyOrderDetailActivity", true);
     				}
     			});
     		}
     		// The amount field starts at the full unpaid total with the cursor at the end, and the
     		// same string becomes the upper limit used by processPayZhiFuBao.
     		String tempString=paymentLogBean.totalUnPaidPrice;
            textAllMoney.setText("￥"+paymentLogBean.totalUnPaidPrice);
     		textAlreadPay.setText(paymentLogBean.totalUnPaidPrice);
     		textAlreadPay.setSelection(tempString.length());
     		totalUnPayMoney=paymentLogBean.totalUnPaidPrice;
        }

        private void getMyAllOrderTradeNumber( final String orderId,final String totalPrice ) {
		    showProgressDialog();
		    userId =ShareFileUtils.getString(
					"userId", "");
		    requestBean = RequestMethodUtils.getRequestBean(ZhiFuBaoMultiOrderPay.this, R.string.payment_createbyalipay,
		    		orderId,userId,totalPrice);
		    requestBean.pageName = "MyOrderListActivity";
		    // When yUtils.checkZhiFuBao returns true, the server record is fetched first and
		    // passed to ZhiFuBaoProcess. Otherwise ZhiFuBaoProcess starts with a null record and
		    // no request is sent. The callback skips an empty-string result instead of casting it.
		    if(yUtils.checkZhiFuBao(this)){
		    	requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
			    	@Override
			    	public void processData(Object... params) {
			    		if (!"".equals(params[0])){

			    			PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];							    			
			    			zhiFuBaoProcess = new ZhiFuBaoProcess(GuidPageActivityGroup.context,mHandler, paymentLogBean,requestBean);
			    			zhiFuBaoProcess.onZhiFuBaoClick();
			    		}
			    	}
			    });
		    }else{
    			zhiFuBaoProcess = new ZhiFuBaoProcess(GuidPageActivityGroup.context,mHandler, null,requestBean);
    			zhiFuBaoProcess.onZhiFuBaoClick();
    			
			}
		
		}

	    private void getMyAllOrderTradeNumberByUnion(final String orderId, final String totalPrice) {
	    	userId =ShareFileUtils.getString(
					"userId", "");
	    	requestBean = RequestMethodUtils.getRequestBean(ZhiFuBaoMultiOrderPay.this, R.string.payment_createbyunionpay,
		    		orderId,userId,totalPrice);
		    requestBean.pageName = "MyOrderListActivity";
		    requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
		    	@Override
		    	public void processData(Object... params) {
		    		if (!"".equals(params[0])){
		    			PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
		    			BizCoreProcess bizCProcess=BizCoreProcess.createCoreProcess();
		    			// totalFee, orderId and the decoded body are saved to shared preferences
		    			// before the pay page starts. URLDecoder.decode and getBytes here both use
		    			// the platform default charset.
		    			ShareFileUtils.setString("totalFee",totalPrice);
		    			ShareFileUtils.setString("orderId",orderId);
				    	String rBody=URLDecoder.decode(paymentLogBean.body);
				    	yLog.i("tStr",rBody );
				    	byte[] sendData =rBody.getBytes();
				    	ShareFileUtils.setString("yxml", rBody);
				    	bizCProcess.startPayPage(sendData, ZhiFuBaoMultiOrderPay.this);	
		    		}
		    	}
		    });
		}

		private  void  showMessage(String memo) {
			Toast.makeText(this, memo, Toast.LENGTH_LONG).show();	
		}
		
		public  void  intentSuccessActivity(String resultState){
	    // 9000 pops the activity stack and opens ZhiFuBaoOrderSuccessPay with the order list.
	    // 6000, 6001 and 4000 only show a toast, and any other code does nothing.
	    if(resultState.equals("9000")){
	         Intent intent=new Intent();
	         intent.putExtra("orderList", paymentLogBean.orderList);
	         intent.putExtra("success", "支付成功");
	         showMessage("支付成功");
	         ActivityStack.popStack();
	         startActivity(intent, "ZhiFuBaoOrderSuccessPay", true);	  
	    	}else if(resultState.equals("6000")){
	    		showMessage("支付服务正在进行升级操作");	    	
	    	}else if(resultState.equals("6001")){
	    		showMessage("操作已经取消");	    		
	    	}else if(resultState.equals("4000")){
	    		showMessage("支付取消");	    		
	    	}
		}
}
