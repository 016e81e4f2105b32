/*
 * Lists the signed-in user's coupons ten at a time and requests the next page when the list is
 * scrolled to its last row. processBiz reads the stored userId and asks for page 1. Every response
 * then passes through updateRefreshFlag, addNewInfoToList and setCouponInfo in that order, so the
 * more-pages flag and the merged list are ready before the view changes. The refresh flag is
 * shared by the scroll listener, the response callback and requestExceptionProcessBiz. A rule
 * button opens a dialog with fixed usage text.
 */
package com.alrinor.xsg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.CouponListAdapter;
import com.alrinor.xsg.bean.CouponBean;
import com.alrinor.xsg.bean.CouponListBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 我的优惠券
 */
public class CouponActivity extends BaseActivity {
	
	private ListView listCoupon;
	private TextView textNoCoupon;
	private View loadView;
	private RelativeLayout btnRule,relLogo;
	private CouponListBean couponListBean=new CouponListBean();
	private CouponListAdapter couponListAdapter;
	private ArrayList<CouponBean> couponList=new ArrayList<CouponBean>();
	
	/**
	 * Filled in processBiz through ShareFileUtils with an empty default, then sent with every page
	 * request.
	 */
	private String userId="";
	/**
	 * True only while another page exists and no page request is pending. onScroll clears it
	 * before requesting, so repeated scroll events at the bottom start just one request; a
	 * response or a failure sets it again.
	 */
	private boolean refresh = false;
	/**
	 * Page last requested, as a string. "1" makes the response replace the list and build a new
	 * adapter; any other value appends.
	 */
	private String pageIndex="1";
	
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
		setContentView(R.layout.coupon);
	}

	@Override
	protected void findViewById() {
		btnRule=(RelativeLayout) findViewById(R.id.btnRule);
		textNoCoupon=(TextView) findViewById(R.id.textNoCoupon);
		listCoupon=(ListView) findViewById(R.id.listCoupon);
		loadView = getLayoutInflater().inflate(R.layout.loading, null);
		relLogo=(RelativeLayout) findViewById(R.id.relLogo);
	}
	
	/**
	 * 规则弹出框
	 */
	private void displayRuleDialog(){
		final CustomDialog ruleDialog = new CustomDialog(CouponActivity.this, R.style.dialog);
		View ruleView=getLayoutInflater().inflate(R.layout.second_kill_rule_dialog, null);
		TextView txtCloseDialog=(TextView) ruleView.findViewById(R.id.txtCloseDialog);
		ruleDialog.setContentView(ruleView);
		TextView txtTitle= (TextView) ruleView.findViewById(R.id.txtTitle);
		txtTitle.setText("优惠券使用规则说明");
		TextView txtRule= (TextView) ruleView.findViewById(R.id.txtRule);
		txtRule.setText("(1)各合作商户的优惠券使用规则不同，请使用前详细阅读该优惠券使用说明；\n\n(2)各合作商户提供的优惠券类型不同，部分优惠券无需密码即可使用；\n\n(3)优惠券不可在VANCL网站使用；\n\n非VANCL优惠券如遇使用问题建议您直接与优惠券官方网站的服务中心联系，他们会及时核实解决。\n");
		txtRule.setLineSpacing(3.0f, 1.0f);
		txtCloseDialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ruleDialog.cancel();
			}
		});
		ruleDialog.show();
	}

	@Override
	protected void setListener() {
		btnRule.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				displayRuleDialog();
			}
		});
		listCoupon.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// The last row is visible when the first visible index plus the visible count
				// equals the total, and that total includes the loading footer.
				if ((firstVisibleItem + visibleItemCount == totalItemCount)
						&& refresh) {
					refresh = false;
					// Derived from the last successful response rather than from pageIndex.
					pageIndex = String.valueOf(Integer.parseInt(couponListBean.currentPage) + 1);
					String pageSize="10";
					String couponType="1";
					getCouponListInfo(pageIndex,pageSize,couponType);
				}
			}
		});
	}
	/**
	 * 判断是否需要将底部加载布局显示
	 */
	private void updateRefreshFlag(CouponListBean couponListBean){
		// Runs before setCouponInfo, so on the first page the footer is attached before the
		// adapter is set.
		if (listCoupon.getFooterViewsCount() == 0){
			listCoupon.addFooterView(loadView);
		}
		// String comparison: currentPage "2" of totalPages "5" keeps loading on, and "5" of "5"
		// stops.
		if (couponListBean.currentPage.equals(couponListBean.totalPages)) {
			refresh = false;
		} else {
			refresh = true;
		}
	}
	
	/**
	 * 处理集合
	 */
	private void addNewInfoToList(){
		int length=couponListBean.couponsList.size();
		if ("1".equals(pageIndex)) {
			// Page 1 takes the response's list object itself, the same list setCouponInfo hands to
			// the new adapter, and later pages append into it.
			couponList = couponListBean.couponsList;
		} else{
			// An empty later page leaves the accumulated list unchanged.
			if(length!=0){
				couponList.addAll(couponListBean.couponsList);
			}
		}
	}
	
	/**
	 * 为listview设置优惠券数据 
	 */
	private void setCouponInfo() {
		int couponListSize = couponList.size();
		// Only an empty accumulated list shows the no-coupon text. An empty later page still has
		// earlier rows, so it just redraws.
		if (couponListSize > 0) {
			relLogo.setVisibility(View.GONE);
			listCoupon.setVisibility(View.VISIBLE);
			if ("1".equals(pageIndex)) {
				couponListAdapter = new CouponListAdapter(CouponActivity.this);
				couponListAdapter.setList(couponListBean.couponsList);
				listCoupon.setAdapter(couponListAdapter);
			} else {
				couponListAdapter.notifyDataSetChanged();
			}
			// Once the last page has loaded, the loading footer is taken off the list.
			if (!refresh) {
				if (listCoupon.getFooterViewsCount() != 0) {
					listCoupon.removeFooterView(loadView);
				}
			}
		} else {
			relLogo.setVisibility(View.GONE);
			textNoCoupon.setVisibility(View.VISIBLE);
			listCoupon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取用户优惠券列表
	 */
	private void getCouponListInfo(String pageIndex,String pageSize,String couponType) {
		// The parameters shadow the fields. onScroll has already stored the new page number in the
		// pageIndex field, which the callback's helpers read.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.public_couponlist, userId, pageIndex, pageSize,couponType);
		requestBean.isSaveDataToSD = false;
		if ("1".equals(pageIndex)) {
			showProgressDialog();
		} else {
			// 翻页加载时不显示进度框
			requestBean.dialogProcessType = 2;
			// 翻页失败不弹公共对话框（其“取消”不恢复翻页），交给 requestExceptionProcessBiz
			requestBean.isProcessException = false;
		}
		requestBean.pageName = "CouponActivity";
		this.requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					public void processData(Object... paramObjects) {
						if (paramObjects != null) {
							// Replaced on every response; onScroll reads its currentPage to pick
							// the next page.
							couponListBean = (CouponListBean) paramObjects[0];
							updateRefreshFlag(couponListBean);
							addNewInfoToList();
							setCouponInfo();
						}
					}
				});
	}
	
	
	/**
	 * 只有翻页请求关掉了公共异常对话框：翻页失败时提示，并让下次滚到底部时重取这一页
	 */
	@Override
	public void requestExceptionProcessBiz(String exMsg, int exType,
			RequestBean requestBean, RequestExecuteUtils.DataCallback dataCallback) {
		// Because couponListBean still holds the last good page, the retry asks for the failed
		// page again. Example: with currentPage "2", if page 3 fails, the next bottom scroll
		// requests "3" again.
		refresh = true;
		Toast.makeText(this, exMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void processBiz() {
		userId=ShareFileUtils.getString("userId", "");
		String pageSize="10",couponType="1";
		getCouponListInfo(pageIndex,pageSize,couponType);
	}

	@Override
	public void refresh(Object... params) {
	}

}
