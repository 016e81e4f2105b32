/*
 * Shows the signed-in user's orders in three tabs and lets the user expand, open, cancel, pay for
 * or track an order. Tab "3" loads a paged parent-order list into parentListView. Each parent
 * becomes a header row and a footer row, and child rows are inserted on demand. Tabs "4" and "5"
 * load flat pages into listMyOrder through getMyOrderData, setOrderType and setMyOrderData. Row
 * buttons report touches to onTouch, which first records the target order in orderId and cashtype
 * through setOrderId, then starts the cancel, pay, refund-page or tracking request. A ZhiFuBao
 * payment result comes back through mHandler and intentSuccessActivity, which reloads the current
 * tab; a scan service is started on resume and stopped when the scan ends or fails.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrelix.protectionsdk.NQScanInterface;
import com.melrelix.protectionsdk.JallaRenScanObserver;
import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.CancleOrderReasonAdapter;
import com.alrinor.xsg.adapter.MyOrderListAdapter;
import com.alrinor.xsg.adapter.MyOrderParentListAdapter;
import com.alrinor.xsg.bean.AllOrderBean;
import com.alrinor.xsg.bean.CancelOderReasonBean;
import com.alrinor.xsg.bean.CancelOrderBean;
import com.alrinor.xsg.bean.MyOrderBean;
import com.alrinor.xsg.bean.MyOrderChangeBean;
import com.alrinor.xsg.bean.MyOrderChildBean;
import com.alrinor.xsg.bean.MyOrderChildListBean;
import com.alrinor.xsg.bean.MyOrderDetailBean;
import com.alrinor.xsg.bean.MyOrderItemBean;
import com.alrinor.xsg.bean.MyOrderParentBean;
import com.alrinor.xsg.bean.MyOrderParentDisplayBean;
import com.alrinor.xsg.bean.MyOrderParentListBean;
import com.alrinor.xsg.bean.PaymentLogBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.unionpay.BizCoreProcess;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;
import com.alrinor.xsg.zhifubao.ZhiFuBaoHelp;
import com.alrinor.xsg.zhifubao.ZhiFuBaoProcess;
import com.alrinor.xsg.zhifubao.ZhiFuBaoResultCheck;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Acts as click listener for the tab headers and empty view, as touch listener whose onTouch
 * switches on row-button ids and reads each row's data from the touched view's tag, and as the
 * scan observer whose callbacks close the scan service.
 */
public class MyOrderListActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener,JallaRenScanObserver{
    private TextView textNoSendOrder,textAchieveOrder,textInvalidOrder;
    private ListView listMyOrder,parentListView;
    /**
     * Row index of the flat-list button last touched, read from that view's Integer tag in
     * onTouch; setOrderId() and getReFundUrl() index the current tab's item list with it.
     */
    private int position;
    private MyOrderListAdapter myOrderListAdapter;
    private Button listViewEmptyView;
    private RelativeLayout relLogo;
    private LinearLayout linListEmptyView;
    private CancelOderReasonBean cancelOderReasonBean;
    private CancleOrderReasonAdapter cancelOrderReasonAdapter;
    /**
     * Shared request state: orderId is written by either setOrderId overload and read by the
     * cancel, pay and tracking requests, reasonId and explain come from the reason dialog, and
     * userId is re-read from ShareFileUtils before most requests.
     */
    private String reasonId,orderId,explain,userId;
    private ListView listChoiceCancle;
    private CustomDialog dialog;
    private CustomDialog dialog_pay;
    private ImageView imgFlag;
    private View loadView,loadViewForParentList;
    private ZhiFuBaoProcess zhiFuBaoProcess;
    private CancelOrderBean cancelOrderBean;
    /**
     * Accumulated flat-list data per tab: a page-1 response replaces the bean and any later page
     * appends into its myOrderItemLists, so a later page only works after page 1 of that tab has
     * loaded.
     */
    private MyOrderBean allOrder;
    private MyOrderBean noSendOrder;
    private MyOrderBean oneMounthOrder;
    private Button btnZHIFUBAO,btnYINLIAN;
    private AllOrderBean paymentLogBean;
    /**
     * Page counters for the flat-list tabs; the scroll listener pre-increments them before each
     * next-page request, and clearArrayList puts the counter of the tab being reset back to 1.
     */
    private int noSendOrderCurrentPage = 1;
    private int noSendOrderTotalPage = 0;
    private int oneMounthOrderCurrentPage = 1;
    private int oneMounthOrderTotalPage = 0;
    private int allOrderCurrentPage = 1;
    private int allOrderTotalPage = 0;
    private MyOrderParentListAdapter mParentOrderAdapter;
    /**
     * Tab codes that are both sent to the server as the order type and compared, often as bare
     * literals, against CURRENT_TYPE_ORDER throughout the class.
     */
    private String NO_SEND_ORDER = "3",
                   ONE_MOUNTH_ORDER = "4",
                   ALL_ORDER = "5";
    /**
     * Selected tab; it starts at "3" to match the parent-list load that processBiz issues from
     * onCreate.
     */
    private String CURRENT_TYPE_ORDER = "3";
    /**
     * Gate for scroll paging: cleared just before a next-page request so repeated onScroll calls
     * at the bottom send only one request, then set again by updateRefreshFlag unless the response
     * was the last page.
     */
    private boolean shouldRefresh = false;
    /**
     * Payment route chosen from the order's allow_pay_type: "3" leads to getMyAllOrderTradeNumber,
     * "4" to getMyAllOrderTradeNumberByUnion, and "5" opens processForClickPay so the user picks
     * one of those two.
     */
    private String cashtype = "0";
    private String LOG = "MyOrderListActivity";
    /**
     * Parent-list paging: current_page_parent is overwritten with the server's current_page on
     * each response, total_pages_parent decides when the load-more footer is removed, and
     * total_count_parent is only stored.
     */
    private int current_page_parent=1,total_count_parent,total_pages_parent;
    
    /**
     * Flat rows behind parentListView: type 0 is a parent header, type 1 a child order and type 2
     * a parent footer holding totals and action flags; after changing it in place the code calls
     * notifyDataSetChanged on mParentOrderAdapter.
     */
    private ArrayList<MyOrderParentDisplayBean> parentDisplayList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before views are looked up, listeners need
        // those views, and processBiz then issues the first request.
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        setListener();
        processBiz();
    }
    
    @Override
    protected void loadLayout() {
        setContentView(R.layout.my_order_list);
    }

    @Override
    protected void findViewById() {
        relLogo=(RelativeLayout) findViewById(R.id.relLogo);
        textNoSendOrder=(TextView) findViewById(R.id.textNoSendOrder);
        textAchieveOrder=(TextView) findViewById(R.id.textAchieveOrder);
        textInvalidOrder=(TextView) findViewById(R.id.textInvalidOrder);
        listMyOrder=(ListView) findViewById(R.id.listMyOrder);
        listViewEmptyView=(Button) findViewById(R.id.listViewEmptyView);
        linListEmptyView=(LinearLayout) findViewById(R.id.linListEmptyView);
        // Both views are inflated without a parent and later attached as list footers;
        // loadViewForParentList also serves as the tap-to-load-more control for the parent list.
        loadView = getLayoutInflater().inflate(R.layout.loading, null);
        loadViewForParentList = getLayoutInflater().inflate(R.layout.loading_list_footer, null);
        
        parentListView = (ListView) findViewById(R.id.listMyOrderParent);
    }
    
    @Override
    protected void setListener() {
        textNoSendOrder.setOnClickListener(this);
        textAchieveOrder.setOnClickListener(this);
        textInvalidOrder.setOnClickListener(this);
        listViewEmptyView.setOnClickListener(this);
        // Only tabs "4" and "5" page by scrolling; the parent list of tab "3" pages through the
        // footer click listener set below.
        listMyOrder.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                
                    // True when the last visible row is the last row, footer included; for example
                    // 5 first visible plus 6 visible equals 11 total.
                    if(((firstVisibleItem + visibleItemCount) == totalItemCount)) {
                        if (shouldRefresh) {
                            if(CURRENT_TYPE_ORDER.equals("4")){
                                // A next page is requested only while shouldRefresh is set and the
                                // counter differs from the tab's total-page field;
                                // updateRefreshFlag clears shouldRefresh on the last page.
                                if(oneMounthOrderCurrentPage != oneMounthOrderTotalPage){
                                    yLog.i(LOG, "***********已完成订单**********="+oneMounthOrderCurrentPage);
                                    shouldRefresh = false ;
                                    ++oneMounthOrderCurrentPage;
                                    getMyOrderData(ONE_MOUNTH_ORDER, String.valueOf(oneMounthOrderCurrentPage)); 
                                }
                            }else if (CURRENT_TYPE_ORDER.equals("5")) {
                                if(allOrderCurrentPage != allOrderTotalPage){
                                    yLog.i(LOG, "***********无效订单**********="+allOrderCurrentPage);
                                    shouldRefresh = false ;
                                    ++allOrderCurrentPage;
                                    getMyOrderData(ALL_ORDER, String.valueOf(allOrderCurrentPage));
                                }
                            }
                        }
                   }
                    
            }
        });
        listMyOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loading footer is itself a list row, so taps on it are skipped and
                // getOrderId is never asked for a position past the items.
                if(view != loadView){
                    String orderid = getOrderId(position);        
                    Intent intent = new Intent();
                    intent.putExtra("orderid", orderid);
                    startActivity(intent, "MyOrderDetailActivity",true);
                 }
              }
        });
        
        parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A type 0 row with children toggles them, a type 0 row without children or any
                // type 1 row opens MyOrderDetailActivity with the row's id, and a type 2 footer
                // row does nothing here.
                MyOrderParentDisplayBean b = parentDisplayList.get(position);
                
                //父订单
                if(b.type==0) {

                    //有子订单
                    if(b.hasChild) {
                        if(b.isChildVisible) {   //删除子订单
                            // Matches are gathered first and removed in one removeAll call, since
                            // removing from parentDisplayList inside the for-each loop would throw
                            // ConcurrentModificationException.
                            ArrayList<MyOrderParentDisplayBean> removeList = new ArrayList<MyOrderParentDisplayBean>();
                            for(MyOrderParentDisplayBean cb:parentDisplayList) {
                                if(cb.type==1&&cb.fatherId.equals(b.id)) {
                                    removeList.add(cb);
                                }
                            }
                            parentDisplayList.removeAll(removeList);
                            // Children are not kept after collapsing, so the next tap on this
                            // parent fetches them from the server again.
                            b.isChildVisible = false;
                            mParentOrderAdapter.notifyDataSetChanged();
                        } else {
                            //获取子订单信息
                            if(b.hasChild) {
                                getThisChildOrders(b);
                            }
                        }
                        
                    } else { //没有子订单，跳转到详情
                        String orderid = b.id;        
                        Intent intent = new Intent();
                        intent.putExtra("orderid", orderid);
                        startActivity(intent, "MyOrderDetailActivity",true);
                        
                    }
                } else if(b.type==1){ //子订单
                    //跳转到详情
                    String orderid = b.id;        
                    Intent intent = new Intent();
                    intent.putExtra("orderid", orderid);
                    startActivity(intent, "MyOrderDetailActivity",true);
                }
            }
        });
        
        // The counter is raised before the request; the response then replaces it with the page
        // number the server actually returned.
        loadViewForParentList.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                current_page_parent++;
                getParentOrderData();
            }});
    }
    
    
    /**
     * Fetches page 1 with page size "10" of the child orders under parent b and inserts each as a
     * type 1 row just below b; no further child pages are requested. The progress dialog is closed
     * only in the "net" branch.
     */
    protected void getThisChildOrders(final MyOrderParentDisplayBean b) {
        showProgressDialog();
        userId = ShareFileUtils.getString("userId", "");
        String parentId = b.id;
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_order_childlist, userId, "3","1","10", parentId);
        requestBean.pageName = "MyOrderListActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                // Only a response whose second parameter reads "net" is used; any other value
                // leaves the rows unchanged.
                if ("net".equals(params[1].toString())) {
                    closeProgressDialog();
                    b.isChildVisible = true;
                    MyOrderChildListBean o = (MyOrderChildListBean) params[0];
                    for(MyOrderChildBean myOrderChildBean : o.myOrderChildBeanLists) {
                        MyOrderParentDisplayBean pb = new MyOrderParentDisplayBean();
                        pb.type = 1;
                        pb.fatherId = b.id;
                        pb.isVisible = true;
                        pb.belongedType = myOrderChildBean.shoppingItem.belonged_type;
                        
                        // Child rows get payType "0" and isVisible true; price, id, image, payment
                        // method, deliver status and source come from the child record.
                        pb.payType="0";
                        
                        pb.price = myOrderChildBean.total_price;
                        pb.id = myOrderChildBean.order_id;
                        pb.imagePath = myOrderChildBean.shoppingItem.productBean.image_path;
                        pb.imageName = myOrderChildBean.shoppingItem.productBean.image_name;
                        pb.paymentMethodType = myOrderChildBean.payment_method_type;
                        pb.deliver_status = myOrderChildBean.deliver_status;
                        //来源
                        pb.sourceType=myOrderChildBean.source_type;
                        // Each child goes in at b's index plus one, so later children push earlier
                        // ones down: for children A then B the rows become parent, B, A, footer.
                        parentDisplayList.add(parentDisplayList.indexOf(b)+1,pb);
                    }
                                     
                    // The adapter is replaced on every expand instead of notifying the existing
                    // one.
                    mParentOrderAdapter = new MyOrderParentListAdapter( parentDisplayList,
                            MyOrderListActivity.this);
                    parentListView.setAdapter(mParentOrderAdapter);
                }
            }
        });
    }

    @Override
    protected void processBiz() {
        // The logo stands in as a loading placeholder until the first response hides it; the flat
        // list and empty view stay hidden for tab "3".
        listMyOrder.setVisibility(View.GONE);
        relLogo.setVisibility(View.VISIBLE);
        linListEmptyView.setVisibility(View.GONE);
        listMyOrder.setVisibility(View.GONE);
        // The footer-count check keeps the load-more footer from being added a second time.
        if(parentListView.getFooterViewsCount()==0) {
            parentListView.addFooterView(loadViewForParentList);
        }
        
        getParentOrderData();
        
    }
    
    /**
     * Requests one page of ten parent orders for current_page_parent. Page 1 shows a blocking
     * progress dialog, while later pages set dialogProcessType to 2; isAutoCloseDialog lets the
     * request layer close the dialog.
     */
    private void getParentOrderData() {
        userId = ShareFileUtils.getString("userId", "");
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_order_parentlist, userId, "3",""+current_page_parent,"10");
        if (current_page_parent == 1) {
            showProgressDialogAndClick();
            // A reload from page 1 brings back the footer that the last page removed.
            if(parentListView.getFooterViewsCount()==0) {
                parentListView.addFooterView(loadViewForParentList);
            }
        }else{
            requestBean.dialogProcessType = 2;
        }
        requestBean.isAutoCloseDialog = true;
        requestBean.pageName = "MyOrderListActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                if ("net".equals(params[1].toString())) {
                    MyOrderParentListBean o = (MyOrderParentListBean) params[0];
                    // The server's page number replaces the local counter, so the next footer tap
                    // continues from the page actually received.
                    current_page_parent = o.current_page;
                    total_count_parent = o.total_count;
                    total_pages_parent = o.total_pages;
                    ArrayList<MyOrderParentBean> parentList = o.myOrderParentBeanLists;
                    ArrayList<MyOrderParentDisplayBean> displayBeanList = new ArrayList<MyOrderParentDisplayBean>();
                    
                    // On an empty page the empty view is shown and any rows already listed are
                    // kept.
                    if (parentList == null || parentList.size() == 0) {
                        linListEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        relLogo.setVisibility(View.GONE);
                        parentListView.setVisibility(View.VISIBLE);
                        
                        // Each parent order becomes two rows, so three parents give six rows: P1,
                        // F1, P2, F2, P3, F3. The footer row carries the id and flags that the row
                        // buttons later read from their tags.
                        for (MyOrderParentBean pb : parentList) {
                            MyOrderParentDisplayBean pdb = new MyOrderParentDisplayBean();
                            pdb.type = 0;
                            pdb.hasChild = pb.has_child;
                            pdb.imagePath = pb.shoppingItem.productBean.image_path;
                            pdb.imageName = pb.shoppingItem.productBean.image_name;
                            pdb.price = pb.total_price;
                            pdb.time = pb.created_time;
                            pdb.id = pb.order_id;
                            pdb.paymentMethodType = pb.payment_method_type;
                            pdb.sourceType=pb.source_type;
                            pdb.belongedType = pb.shoppingItem.belonged_type;
                            displayBeanList.add(pdb);
                            
                            MyOrderParentDisplayBean pdb1 = new MyOrderParentDisplayBean();
                            pdb1.type = 2;
                            pdb1.total_price_online = pb.total_price_online;
                            pdb1.total_price_cod = pb.total_price_cod;
                            pdb1.allow_cancel = pb.allow_cancel;
                            pdb1.status = pb.status;
                            pdb1.deliver_status = pb.deliver_status;
                            pdb1.id = pb.order_id;
                            pdb1.allow_pay = pb.allow_pay;
                            pdb1.allow_pay_type = pb.allow_pay_type;
                            pdb1.hasChild = pb.has_child;
                            pdb1.refund_or_barter_status = pb.refund_or_barter_status;
                            pdb1.refund_or_barter_label = pb.refund_or_barter_label;
                            pdb1.refund_or_barter_target_url = pb.refund_or_barter_target_url;
                            displayBeanList.add(pdb1);
                        }
                        // A null list means a first load or a reset by clearArrayList, so a new
                        // adapter is built; otherwise the page is appended and the existing
                        // adapter notified.
                        if (parentDisplayList == null) {
                            parentDisplayList = displayBeanList;
                            mParentOrderAdapter = new MyOrderParentListAdapter(parentDisplayList,
                                    MyOrderListActivity.this);
                            parentListView.setAdapter(mParentOrderAdapter);
                        } else {
                            parentDisplayList.addAll(displayBeanList);
                            if (mParentOrderAdapter != null) {
                                mParentOrderAdapter.notifyDataSetChanged();
                            }
                        }
                        // On the last page the load-more footer is removed; for example with
                        // total_pages 3 it goes once page 3 arrives, and a reload from page 1 adds
                        // it back.
                        if (current_page_parent == total_pages_parent && parentListView !=null && parentListView.getFooterViewsCount()!=0 ) {
                            parentListView.removeFooterView(loadViewForParentList);
                        }
                        
                    }
                }
            }
        });
    }
    
    @Override
    public void refresh(Object... param) {
        // Redraws only the parent list; the flat-list adapter is not touched here.
        if (mParentOrderAdapter != null){
            mParentOrderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected does nothing, which avoids reloading it; the
        // empty-view button opens HomeActivity.
        int viewId = v.getId();
        switch (viewId) {
        case R.id.textNoSendOrder:
            if(!CURRENT_TYPE_ORDER.equals("3")){
                noSendOrder();
            }
            break;
        case R.id.textAchieveOrder:
            if(!CURRENT_TYPE_ORDER.equals("4"))
            oneMounthOrder();
            break;
        case R.id.textInvalidOrder:
            if(!CURRENT_TYPE_ORDER.equals("5")){
                allOrder();
            }
            break;
        case R.id.listViewEmptyView:
            Intent intent = new Intent(); 
            startActivity(intent, "HomeActivity",false);
            break;
        }
    }
    
    /**
     * Maps allow_pay_type to cashtype: "1" gives "3", "2" gives "4" and "3" gives "5"; any other
     * value leaves cashtype as the previous order set it. It stores and returns the bean's id.
     */
    private String setOrderId(MyOrderParentDisplayBean bean){
        //allow_pay_type
        if("1".equals(bean.allow_pay_type)) {  //支付宝
            cashtype="3";
        } else if("2".equals(bean.allow_pay_type)) { //银联
            cashtype="4";
        }else if("3".equals(bean.allow_pay_type)) {
            cashtype="5";
        }
        orderId=bean.id;
        return bean.id;
    }
    
    /**
     * Flat-list counterpart of setOrderId(bean): for tabs "4" and "5" it reads order_id from the
     * current tab's items at position; cashtype is not changed here.
     */
    private String setOrderId(){
        if(CURRENT_TYPE_ORDER.equals("3")){
            orderId=""+position;
        }else if(CURRENT_TYPE_ORDER.equals("4")){
            orderId=oneMounthOrder.myOrderItemLists.get(position).order_id;
        }else if(CURRENT_TYPE_ORDER.equals("5")){
            orderId=allOrder.myOrderItemLists.get(position).order_id;
        }
        
        return orderId;
    }
    
    /**
     * Returns the refund or exchange data of the flat-list row at position in the current tab, or
     * null when CURRENT_TYPE_ORDER matches none of the three tabs.
     */
    private MyOrderChangeBean getReFundUrl(){
        MyOrderChangeBean reFundUrl=null;
        if(CURRENT_TYPE_ORDER.equals("3")){
            reFundUrl=noSendOrder.myOrderItemLists.get(position).myOrderChangeBean;
        }else if(CURRENT_TYPE_ORDER.equals("4")){
            reFundUrl=oneMounthOrder.myOrderItemLists.get(position).myOrderChangeBean;
        }else if(CURRENT_TYPE_ORDER.equals("5")){
            reFundUrl=allOrder.myOrderItemLists.get(position).myOrderChangeBean;
        }
        return reFundUrl;
    }
    
    private void noSendOrder(){
        // clearArrayList runs before CURRENT_TYPE_ORDER is reassigned, so it resets the data of
        // the tab being left, not the tab being opened.
        changTab(NO_SEND_ORDER);
        listMyOrder.setVisibility(View.GONE);
        relLogo.setVisibility(View.VISIBLE);
        linListEmptyView.setVisibility(View.GONE);
        clearArrayList();
        CURRENT_TYPE_ORDER = "3";
        getParentOrderData();
    }
    
    private void oneMounthOrder(){
        // Same order as noSendOrder: highlight, show the placeholder, reset the tab being left,
        // switch the tab code, then load page 1.
        changTab(ONE_MOUNTH_ORDER);
        listMyOrder.setVisibility(View.GONE);
        relLogo.setVisibility(View.VISIBLE);
        linListEmptyView.setVisibility(View.GONE);
        clearArrayList();
        CURRENT_TYPE_ORDER = "4";
        getMyOrderData(ONE_MOUNTH_ORDER,"1");
        
        // The parent list is hidden because tabs "4" and "5" show their rows in listMyOrder.
        parentListView.setVisibility(View.GONE);
    }
    
    private void allOrder(){
        changTab(ALL_ORDER);
        listMyOrder.setVisibility(View.GONE);
        relLogo.setVisibility(View.VISIBLE);
        linListEmptyView.setVisibility(View.GONE);
        clearArrayList();
        CURRENT_TYPE_ORDER = "5";
        getMyOrderData(ALL_ORDER,"1");
        
        parentListView.setVisibility(View.GONE);
    }

    /**
     * Requests one page of ten orders of the given type, passing the order_accept string and
     * supportbelongedtype "1". mOrderType is stamped on the request so the callback can tell which
     * tab a response belongs to.
     */
    private void getMyOrderData(final String type,final String pageindex){
        userId = ShareFileUtils.getString("userId", "");
        String supportbelongedtype="1";
        
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_order_list, userId,type,pageindex,"10",getString(R.string.order_accept),supportbelongedtype);
        if (pageindex.equals("1")) {
            showProgressDialogAndClick();
        }else{
            requestBean.dialogProcessType = 2;
        }
        requestBean.isAutoCloseDialog = true;
        requestBean.mOrderType = type;
        requestBean.pageName = "MyOrderListActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                boolean isShowData = true;
                // A three-element callback carries the RequestBean; when its mOrderType differs
                // from this call's type the response is dropped and not shown.
                if(params.length == 3 && !(type.equals(((RequestBean)params[2]).mOrderType)) ) {
                    isShowData = false;
                }
                // An empty-string first parameter means no data arrived, and nothing is changed.
                if(!params[0].equals("") &&isShowData){
                    MyOrderBean myOrderBean = (MyOrderBean)params[0];
                    updateRefreshFlag(myOrderBean,pageindex);
                    setOrderType(type,myOrderBean);
                    yLog.i(LOG, "我的订单数据="+myOrderBean.toString());
                }
            }
         });
    }

    /**
     * Adds the loading footer on the first response and sets shouldRefresh from the page numbers:
     * current 2 of 5 pages keeps paging on, 5 of 5 turns it off.
     */
    private void updateRefreshFlag(MyOrderBean myOrderBean,String pageindex){
        if(listMyOrder.getFooterViewsCount() == 0){
            listMyOrder.addFooterView(loadView);
        }
        
        if(myOrderBean.current_page == myOrderBean.total_pages){
            shouldRefresh = false;
        }else{
            shouldRefresh = true;
        }
    }
    
    /**
     * Page 1 replaces the tab's bean and any later page appends to the existing one, which must
     * already be loaded; the merged bean is then shown.
     */
    private void setOrderType(String type,MyOrderBean myOrderBean){
        if(type.equals(NO_SEND_ORDER)){
            if(myOrderBean.current_page !=1){
                noSendOrder.myOrderItemLists.addAll(myOrderBean.myOrderItemLists);
            }else{
                noSendOrder = myOrderBean;
            }
            setMyOrderData(noSendOrder);
        }else if(type.equals(ONE_MOUNTH_ORDER)){
            if(myOrderBean.current_page !=1){
                oneMounthOrder.myOrderItemLists.addAll(myOrderBean.myOrderItemLists);
            }else{
                oneMounthOrder = myOrderBean;
            }
            setMyOrderData(oneMounthOrder);
        }else if(type.equals(ALL_ORDER)){
            if(myOrderBean.current_page !=1){
                allOrder.myOrderItemLists.addAll(myOrderBean.myOrderItemLists);
            }else{
                allOrder = myOrderBean;
            }
            setMyOrderData(allOrder);
        }
    }
    
    private void setMyOrderData(MyOrderBean myOrderBean){
        // For an empty item list in any of the three tabs the loading logo is replaced with the
        // empty view and the list is hidden.
        if ( myOrderBean.myOrderItemLists.size() == 0) {
            listMyOrder.setVisibility(View.GONE);
            if(CURRENT_TYPE_ORDER.equals("3") && myOrderBean.myOrderItemLists.size() ==0){
                linListEmptyView.setVisibility(View.VISIBLE);
                relLogo.setVisibility(View.GONE);
            }else if(CURRENT_TYPE_ORDER.equals("4") && myOrderBean.myOrderItemLists.size() ==0){
                relLogo.setVisibility(View.GONE);
                linListEmptyView.setVisibility(View.VISIBLE);
            }else if(CURRENT_TYPE_ORDER.equals("5") && myOrderBean.myOrderItemLists.size() ==0){
                relLogo.setVisibility(View.GONE);
                linListEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            relLogo.setVisibility(View.GONE);
            listMyOrder.setVisibility(View.VISIBLE);
            linListEmptyView.setVisibility(View.GONE);
            // A first page gets a new adapter; later pages only notify the existing adapter so the
            // list keeps its scroll position while growing.
            if(stayPosition()){
                myOrderListAdapter = new MyOrderListAdapter(myOrderBean, MyOrderListActivity.this);
                listMyOrder.setAdapter(myOrderListAdapter);
            }else{
                myOrderListAdapter.notifyDataSetChanged();;
            }
            
            // Once updateRefreshFlag has marked the last page, the loading footer is taken off the
            // list.
            if(!shouldRefresh && listMyOrder.getFooterViewsCount() !=0){
              listMyOrder.removeFooterView(loadView);
            }
        }
    }
    
    /**
     * True when the current tab's page counter is 1, which setMyOrderData takes as the cue to
     * build a fresh adapter.
     */
    private boolean stayPosition(){
        return CURRENT_TYPE_ORDER.equals("3") && noSendOrderCurrentPage ==1
                || CURRENT_TYPE_ORDER.equals("4") && oneMounthOrderCurrentPage ==1
                || CURRENT_TYPE_ORDER.equals("5") && allOrderCurrentPage ==1;
    }
    
    /**
     * The chosen tab gets the tap_on background and dark text; the other two get a fully
     * transparent background and white text.
     */
    private void changTab(String who){
        if(who.equals(NO_SEND_ORDER)){
            textNoSendOrder.setBackgroundResource(R.drawable.tap_on);
            textNoSendOrder.setTextColor(Color.parseColor("#333333"));
            textAchieveOrder.setBackgroundColor(Color.parseColor("#00000000"));
            textInvalidOrder.setBackgroundColor(Color.parseColor("#00000000"));
            textAchieveOrder.setTextColor(Color.parseColor("#ffffff"));
            textInvalidOrder.setTextColor(Color.parseColor("#ffffff"));
        }else if(who.equals(ONE_MOUNTH_ORDER)){
            textAchieveOrder.setBackgroundResource(R.drawable.tap_on);
            textAchieveOrder.setTextColor(Color.parseColor("#333333"));
            textNoSendOrder.setBackgroundColor(Color.parseColor("#00000000"));
            textInvalidOrder.setBackgroundColor(Color.parseColor("#00000000"));
            textNoSendOrder.setTextColor(Color.parseColor("#ffffff"));
            textInvalidOrder.setTextColor(Color.parseColor("#ffffff"));
        }else if(who.equals(ALL_ORDER)){
            textInvalidOrder.setBackgroundResource(R.drawable.tap_on);
            textInvalidOrder.setTextColor(Color.parseColor("#333333"));
            textNoSendOrder.setBackgroundColor(Color.parseColor("#00000000"));
            textAchieveOrder.setBackgroundColor(Color.parseColor("#00000000"));
            textAchieveOrder.setTextColor(Color.parseColor("#ffffff"));
            textNoSendOrder.setTextColor(Color.parseColor("#ffffff"));
        }
    }
    
    /**
     * Resolves the order id of a flat-list row in the current tab; it returns null when
     * CURRENT_TYPE_ORDER matches none of the three tabs.
     */
    private String getOrderId(int position){
        String orderid = null ;
        if(CURRENT_TYPE_ORDER.equals("3")){
            orderid = noSendOrder.myOrderItemLists.get(position).order_id;
        }else if(CURRENT_TYPE_ORDER.equals("4")){
            orderid = oneMounthOrder.myOrderItemLists.get(position).order_id;
        }else if(CURRENT_TYPE_ORDER.equals("5")){
            orderid = allOrder.myOrderItemLists.get(position).order_id;
        }
       return orderid;
    }
    
    /**
     * Created along with the activity, so handleMessage runs on that thread's looper;
     * getReasonData posts to it once the reason list has arrived, and the message content is
     * ignored.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            choiceReason();
        }
    };
    
    /**
     * 选择取消原因
     */
    private void choiceReason(){
        // A new dialog is built on every call and filled from the cached cancelOderReasonBean, so
        // that bean must be loaded first.
        dialog = new CustomDialog(this,R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(
                R.layout.detail_size_dialog, null);
        TextView textTitle=(TextView) view.findViewById(R.id.textTitle);
        textTitle.setText("订单取消原因");
        listChoiceCancle= (ListView) view.findViewById(R.id.listSize);
        dialog.setContentView(view);
        cancelOrderReasonAdapter=new CancleOrderReasonAdapter(cancelOderReasonBean, this);
        listChoiceCancle.setAdapter(cancelOrderReasonAdapter);
        listChoiceCancle.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                dialog.cancel();
                // The tapped position indexes cancelOderReasonBeans because the adapter was built
                // on that same bean; the dialog closes first, the row's check image comes from its
                // tag, and cancelMyOrder then uses the orderId that the touch handler set.
                reasonId=cancelOderReasonBean.cancelOderReasonBeans.get(position).id;
                
                explain=cancelOderReasonBean.cancelOderReasonBeans.get(position).explain;
                imgFlag=(ImageView) view.getTag();
                imgFlag.setVisibility(View.VISIBLE);
                cancelMyOrder();
            }
         });
    }
    
    /**
     * 获取取消原因数据
     */
    private void getReasonData(){
        // Called only while the reason list is not cached; the callback stores it in
        // cancelOderReasonBean so later cancels open the dialog without a request.
        super.showProgressDialog();
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.apporder_getcancelreasonlist);
        requestBean.pageName = "CancleOrderReasonActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                cancelOderReasonBean=(CancelOderReasonBean) params[0];
                handler.sendEmptyMessage(0);
            }
         });
    }

    /**
    * 取消订单
    */
    private void cancelMyOrder(){
        // Expects orderId, reasonId and explain to be set already; the dialog disables keys, and
        // isAutoCloseDialog false means the request layer does not close it on its own.
        showProgressDialogAndDisableKey();
        userId = ShareFileUtils.getString("userId", "");
       
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.apporder_cancel,orderId,reasonId,explain,userId);
        requestBean.isAutoCloseDialog = false;
        requestBean.pageName = "MyOrderListActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
               if(!params[0].equals("")){
                   cancelOrderBean = (CancelOrderBean)params[0];
                   // After a cancel, a flat-list tab reloads from page 1, while the parent tab
                   // empties its rows in place, redraws, resets its page counter and reloads; the
                   // server's Description is then shown as a toast.
                   if(!CURRENT_TYPE_ORDER.equals("3")){
                       clearArrayList();
                       getMyOrderData(CURRENT_TYPE_ORDER,"1");
                   }else{
                       parentDisplayList.clear();
                       mParentOrderAdapter.notifyDataSetChanged();
                       current_page_parent = 1;
                       getParentOrderData();
                   }
                   showMessage();
               }
            }
         });
    }
    
    private void showMessage(){
        // Shows the Description from the latest cancel response.
        Toast.makeText(this, cancelOrderBean.Description, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Resets only the tab named by CURRENT_TYPE_ORDER: the parent tab sets its list to null so the
     * next response builds a new adapter, and a flat tab clears its items in place and sets its
     * counter to 1. A tab with no data yet is left alone.
     */
    private void clearArrayList(){
        if(CURRENT_TYPE_ORDER.equals(NO_SEND_ORDER) && parentDisplayList!= null){
            current_page_parent = 1;
            parentDisplayList=null;
        }else if(CURRENT_TYPE_ORDER.equals(ONE_MOUNTH_ORDER) && oneMounthOrder != null){
            oneMounthOrderCurrentPage = 1;
            oneMounthOrder.myOrderItemLists.clear();
        }else if(CURRENT_TYPE_ORDER.equals(ALL_ORDER) && allOrder != null){
            allOrderCurrentPage = 1;
            allOrder.myOrderItemLists.clear();
        }
    }
    
    /**
     * 获取关联订单，按支付方式发起支付
     */
     private void getMyAllOrder(final String payType){
       // Fetches the orders related to orderId and chooses a payment path from the count and
       // cashtype; isAutoCloseDialog false keeps the dialog up until a branch closes it or the
       // payment flow takes over.
       showProgressDialogAndDisableKey();
       requestBean = RequestMethodUtils.getRequestBean(this, R.string.apporder_getrelationorderlist,orderId);
       requestBean.pageName = "MyOrderListActivity";
       requestBean.isAutoCloseDialog = false;
       requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
           @Override
           public void processData(Object... params) {
              paymentLogBean = (AllOrderBean) params[0];
              // With more than one related order, the whole bean and cashtype go to the
              // ZhiFuBaoMultiOrderPay screen; with exactly one, its unPaidPrice is paid through
              // the route in cashtype; with none, only the dialog is closed.
              if(paymentLogBean.orderList.size()>1){
                  Intent intent = new Intent(); 
                  intent.putExtra("MyOrderList", true);
                  intent.putExtra("paymentLogBean", paymentLogBean);
                  intent.putExtra("cashtype", cashtype);
                  startActivity(intent, "ZhiFuBaoMultiOrderPay",true);
                  closeProgressDialog();
              }else if(paymentLogBean.orderList.size()==1){
                  String willPayMoney=paymentLogBean.orderList.get(0).unPaidPrice;
                  if("3".equals(cashtype)){ //支付宝
                    getMyAllOrderTradeNumber(paymentLogBean.orderList.get(0).id,willPayMoney);
                  }else if("4".equals(cashtype)){//银联
                    getMyAllOrderTradeNumberByUnion(paymentLogBean.orderList.get(0).id,willPayMoney);
                  }
              }else{
                  closeProgressDialog();
              }
            }
        });
    }
     
    /**
     * 创建支付宝支付并发起支付
     */
    private void getMyAllOrderTradeNumber(final String orderId,final String totalPrice){
      // When yUtils.checkZhiFuBao passes, a payment record for this order and amount is created on
      // the server and handed to ZhiFuBaoProcess; otherwise ZhiFuBaoProcess starts with a null
      // record and the same request. Its result comes back to mHandler.
      userId = ShareFileUtils.getString("userId", "");
      requestBean = RequestMethodUtils.getRequestBean(this, R.string.payment_createbyalipay, orderId,userId,totalPrice);
      
      requestBean.pageName = "MyOrderListActivity";
      if(yUtils.checkZhiFuBao(this)){
          requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
              @Override
              public void processData(Object... params) {
                  PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
                  // The process is built with GuidPageActivityGroup.context rather than this
                  // activity.
                  zhiFuBaoProcess = new ZhiFuBaoProcess(GuidPageActivityGroup.context,mHandler,paymentLogBean,requestBean); 
                  zhiFuBaoProcess.onZhiFuBaoClick();
              }
           });
      }else{
              zhiFuBaoProcess = new ZhiFuBaoProcess(
                      GuidPageActivityGroup.context,mHandler,null,requestBean); 
              zhiFuBaoProcess.onZhiFuBaoClick(); 
          }
    }
    
    /**
     * Creates a payment record for this order and amount on the server, then hands its decoded
     * body to BizCoreProcess.startPayPage; totalFee, orderId and the decoded body under yxml are
     * saved to ShareFileUtils first. An empty-string response does nothing.
     */
    private void getMyAllOrderTradeNumberByUnion(final String orderId,final String totalPrice){
        userId = ShareFileUtils.getString("userId", "");
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.payment_createbyunionpay, orderId,userId,totalPrice);
        requestBean.pageName = "MyOrderListActivity";
            requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
                @Override
                public void processData(Object... params) {
                    if(!"".equals(params[0])){
                      PaymentLogBean paymentLogBean = (PaymentLogBean) params[0];
                      BizCoreProcess bizCoreProcess= BizCoreProcess.createCoreProcess();
                      String sendTotleFee=totalPrice;
                      ShareFileUtils.setString("totalFee", sendTotleFee);
                      ShareFileUtils.setString("orderId", orderId);
                      yLog.i("tStr", "@@@@"+paymentLogBean.body);
                          //转码
                         String rBody=URLDecoder.decode(paymentLogBean.body);
                         yLog.i("tStr", "@@@@"+rBody);
                         byte[] sendData = rBody.getBytes();
                         ShareFileUtils.setString("yxml", rBody);
                         bizCoreProcess.startPayPage(sendData, MyOrderListActivity.this);
                    }
                }
             });
    }

    /**
     * Receives ZhiFuBaoProcess results. Every message closes the progress dialog, only what 1 is
     * parsed, and the outer catch absorbs errors such as an obj that is not a String.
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
                        String resultStatus = "resultStatus=";
                        // Cuts the status out of the result text: with
                        // "resultStatus={9000};memo={...}" the start index moves past
                        // "resultStatus=" onto the brace, and the substring from one past it up to
                        // "};memo=" gives 9000.
                        int imemoStart = strRet.indexOf("resultStatus={");

                        imemoStart += resultStatus.length();
                        int imemoEnd = strRet.indexOf("};memo=");
                        resultStatus = strRet.substring(imemoStart + 1, imemoEnd);
                        ZhiFuBaoResultCheck resultChecker = new ZhiFuBaoResultCheck(strRet);
                        // 结果判断
                        int retVal = resultChecker.checkSign();

                        // A checkSign value of 1 shows the sign-check failure dialog; any other
                        // value passes the extracted status to intentSuccessActivity.
                        if (retVal == 1) {
                            ZhiFuBaoHelp.showDialog(MyOrderListActivity.this, "提示",
                                    getResources().getString(R.string.check_sign_failed),
                                    android.R.drawable.ic_dialog_alert);
                        } else {
                            // 验证成功
                            intentSuccessActivity(resultStatus);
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
        Toast.makeText(this, memo, Toast.LENGTH_LONG).show();
    }
    
    /**
     * Only "9000" shows a toast and reloads the current tab from page 1; "6000" and "6001" only
     * show a toast, and any other status does nothing.
     */
    public void intentSuccessActivity(String resultState){
        if(resultState.equals("9000")){
 
               showMessage("成功支付");
               // The current tab is reset first, so the reload replaces its rows rather than
               // appending to them.
               clearArrayList();
               if(CURRENT_TYPE_ORDER.equals("3")){
                   getParentOrderData();
               }else{
                   getMyOrderData(CURRENT_TYPE_ORDER,"1");
               }
               
        }else if(resultState.equals("6000")){
            showMessage("支付服务正在进行升级操作");
        }else if(resultState.equals("6001")){
            showMessage("操作已经取消");
        }
    }
    /**
     * 订单操作
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every path returns true, so these touches are consumed here. Parent-list buttons carry
        // their MyOrderParentDisplayBean as the view tag, while flat-list buttons carry their row
        // position as an Integer tag.
        int viewId = view.getId();
        int action = motionEvent.getAction();
        switch(viewId){
        // Press shows the green pressed image; on release the order is recorded, then the reason
        // dialog opens at once from the cached list or after getReasonData fetches it.
        case R.id.btn_cancel_order:
            switch (action) { 
            case MotionEvent.ACTION_DOWN:
                view.setBackgroundResource(R.drawable.button_green_on);
                return true;
            case MotionEvent.ACTION_UP:
                view.setBackgroundResource(R.drawable.button_green);
                
                MyOrderParentDisplayBean cancelBean = (MyOrderParentDisplayBean)view.getTag();
                setOrderId(cancelBean);
                
                if(cancelOderReasonBean!=null){
                    choiceReason();
                }else{
                    getReasonData();
                }
                return true;
            default:
                return true;
            }
        // Only a release acts, with no pressed image: the order is recorded and its tracking data
        // fetched.
        case R.id.tv_deliver_status:
            switch (action) { 
            case MotionEvent.ACTION_UP:
                
                MyOrderParentDisplayBean bean = (MyOrderParentDisplayBean)view.getTag();
                setOrderId(bean);
                getOrderDetailData();
                
                return true;
            default:
                return true;
            }
        // On release, setOrderId(bean) sets cashtype from the order's allow_pay_type, and that
        // value picks a payment route or the choice dialog.
        case R.id.btn_pay_online:
            switch (action) { 
            case MotionEvent.ACTION_DOWN:
                view.setBackgroundResource(R.drawable.button_red_on);
                return true;
            case MotionEvent.ACTION_UP:
                view.setBackgroundResource(R.drawable.button_red);
                MyOrderParentDisplayBean bean = (MyOrderParentDisplayBean)view.getTag();
                setOrderId(bean);
                if("3".equals(cashtype)){ //支付宝类型
                    getMyAllOrder("1");
                }else if("4".equals(cashtype)){
                    getMyAllOrder("2");
                }else if("5".equals(cashtype)){
                    processForClickPay();
                }
                return true;
            default:
                return true;
            }
        case R.id.textZhiFuBao:
            switch (action) { 
            case MotionEvent.ACTION_DOWN:
                view.setBackgroundResource(R.drawable.button_green_on);
                return true;
            case MotionEvent.ACTION_UP:
                view.setBackgroundResource(R.drawable.button_green);
                // The position comes from the button's Integer tag; the lookup that follows uses
                // oneMounthOrder for tab "4" and allOrder for any other tab.
                position = (Integer) view.findViewById(R.id.textZhiFuBao).getTag();
                // The row's order, as setOrderId(bean) reads it, so that allow_pay_type sets cashtype.
                MyOrderItemBean payItem = (CURRENT_TYPE_ORDER.equals(ONE_MOUNTH_ORDER) ? oneMounthOrder : allOrder).myOrderItemLists.get(position);
                // The temporary bean needs only id and allow_pay_type, the two fields setOrderId
                // reads.
                MyOrderParentDisplayBean payBean = new MyOrderParentDisplayBean();
                payBean.id = payItem.order_id;
                payBean.allow_pay_type = payItem.allow_pay_type;
                setOrderId(payBean);
                if("3".equals(cashtype)){ //支付宝类型
                    getMyAllOrder("1");
                }else if("4".equals(cashtype)){
                    getMyAllOrder("2");
                }else if("5".equals(cashtype)){
                    processForClickPay();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:	
            	view.setBackgroundResource(R.drawable.button_green);
            	return true;
            default:
                return true;
            }
        // Builds the refund or exchange data from the footer row's fields and opens
        // WebViewActivity with it. This case uses break, so every action ends at the return below.
        case R.id.btn_change_order:
            switch (action) { 
            case MotionEvent.ACTION_DOWN:
                view.setBackgroundResource(R.drawable.button_red_on);
                break;
            case MotionEvent.ACTION_UP:
                view.setBackgroundResource(R.drawable.button_red);
                
                MyOrderParentDisplayBean bean = (MyOrderParentDisplayBean)view.getTag();
                setOrderId(bean);
                MyOrderChangeBean myOrderChangeBean = new MyOrderChangeBean();
                myOrderChangeBean.label= bean.refund_or_barter_label;
                myOrderChangeBean.status= bean.refund_or_barter_status;
                myOrderChangeBean.target_url= bean.refund_or_barter_target_url;
                if(orderId != null && !"".equals(orderId) && myOrderChangeBean != null && !"".equals(myOrderChangeBean)){
                    Intent intent = new Intent();
                    intent.putExtra("myOrderList" ,true);
                    intent.putExtra("myOrderChangeBean" ,myOrderChangeBean);
                    startActivity(intent,"WebViewActivity",true);
                }
                break;
            default:
                break;
            }
            return true;
        // Flat-list version of the refund or exchange button; besides the id and bean checks it
        // also requires a non-empty target_url before opening WebViewActivity.
        case R.id.textChangeOrder:
            switch (action) { 
            case MotionEvent.ACTION_DOWN:
                view.setBackgroundResource(R.drawable.button_red_on);
                return true;
            case MotionEvent.ACTION_UP:
                view.setBackgroundResource(R.drawable.button_red);
                position = (Integer) view.findViewById(R.id.textChangeOrder).getTag();
                
                String changeOrderId = setOrderId();
                MyOrderChangeBean myOrderChangeBean = getReFundUrl();
                if(changeOrderId != null && !"".equals(changeOrderId) && myOrderChangeBean != null && !"".equals(myOrderChangeBean) && !"".equals(myOrderChangeBean.target_url)){
                    Intent intent = new Intent();
                    intent.putExtra("myOrderList" ,true);
                    intent.putExtra("myOrderChangeBean" ,myOrderChangeBean);
                    startActivity(intent,"WebViewActivity",true);
                }
                
                return true;
            case MotionEvent.ACTION_CANCEL:	
            	view.setBackgroundResource(R.drawable.button_red);
            	return true;
            default:
                return true;
            }
        // Flat-list cancel: on release, setOrderId() records the row's order, then the reason
        // dialog opens from the cached or freshly fetched list.
        case R.id.textCancelOrder:
            switch (action) { 
            case MotionEvent.ACTION_DOWN:
                view.setBackgroundResource(R.drawable.button_red_on);
                return true;
            case MotionEvent.ACTION_UP:
                view.setBackgroundResource(R.drawable.button_red);
                
                position = (Integer) view.findViewById(R.id.textCancelOrder).getTag();
                setOrderId();
                if(cancelOderReasonBean!=null){
                  choiceReason();
                }else{
                  getReasonData();
                }
                return true;
            // Here break leaves only the inner switch, and control reaches the final return true.
            case MotionEvent.ACTION_CANCEL:	
            	view.setBackgroundResource(R.drawable.button_red);
            	break;
            default:
                return true;
            }
        }
        return true;
    }
    
    /**
     * Fetches the order detail for orderId and opens LogisticsInfoActivity with its tracking list.
     * It uses the userId field as last read by another request method, which the first load from
     * onCreate has already set; the dialog closes only when data arrives.
     */
    private void getOrderDetailData(){
        showProgressDialog();
        requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_order_detail,userId,orderId);
        requestBean.pageName = "MyOrderListActivity";
        requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
            @Override
            public void processData(Object... params) {
                if(!"".equals(params[0])){
                    closeProgressDialog();
                    MyOrderDetailBean myOrderDetailBean = (MyOrderDetailBean) params[0];
                    if(myOrderDetailBean !=null){
                        Intent intent = new Intent();
                        intent.putExtra("OrderTackingInfo", myOrderDetailBean.orderTackingInfoLists);
                        startActivity(intent,"LogisticsInfoActivity",true);
                    }
                }
            }
        });
    }
    
    /**
     * Lets the user choose the route when allow_pay_type allowed both. Each button sets cashtype
     * before calling getMyAllOrder, because the one-order branch there reads cashtype to pick the
     * payment path.
     */
    private void processForClickPay(){
        dialog_pay = new CustomDialog(this,R.style.dialog);
        dialog_pay.show();
        View view = LayoutInflater.from(this).inflate(
        R.layout.account_center_payonline_choise, null);
        dialog_pay.setContentView(view);
        btnZHIFUBAO=(Button) view.findViewById(R.id.btnZHIFUBAO);
        btnYINLIAN=(Button) view.findViewById(R.id.btnYINLIAN);
        btnZHIFUBAO.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                cashtype="3";
                dialog_pay.cancel();
                getMyAllOrder("1");
            }
         });
        
        btnYINLIAN.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                cashtype="4";
                dialog_pay.cancel();
                getMyAllOrder("2");
            }
         });
    }
    
    
    @Override
    protected void onResume(){
        super.onResume();
        // The scan service starts only when the SDK check passes and the launching intent has no
        // alreadyScanned extra; the flat list then asks for focus and a new layout pass.
        if(yUtils.currentAndroidSdkVersionOK()){
            if(getIntent().getStringExtra("alreadyScanned")==null){
                NQScanInterface.startNQService(this);
            }
        }
        if(listMyOrder !=null){
            listMyOrder.requestFocus();
            listMyOrder.requestLayout();
         }
    }

    /**
     * The detect-end, running-app and start callbacks need no action; only end and error close the
     * service.
     */
    @Override
    public void OnScanDetectEnd(boolean isOfficial) {
        
    }

    @Override
    public void OnScanEnd(boolean isHaveVirus) {
        // The service is stopped whatever the result; a failure while showing the virus notice is
        // only printed.
        NQScanInterface.stopNQService(this);
        if(isHaveVirus){
            try {
                virusNotify();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnScanError(int errCode) {
        // A scan error also stops the service, so it is never left running after a failure
        // callback.
        NQScanInterface.stopNQService(this);
    }

    @Override
    public void OnScanOneRunningApp(int currentcount) {
        
    }

    @Override
    public void OnScanStart(int allCount) {
        
    }
    
}
