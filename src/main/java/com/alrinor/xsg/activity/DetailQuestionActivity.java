/*
 * Shows every question for one product style, ten per page, fetched from the server. processBiz
 * reads "styleId" from the intent and loads page "1", and the scroll listener loads current_page +
 * 1 of the last reply when the footer comes into view while refresh is true. The field page
 * decides how a reply is handled: "1" shows the progress dialog, replaces questions and builds a
 * new adapter, while any other value appends to the list and notifies the adapter. refresh is
 * cleared before each page request and set again from the reply, or by requestExceptionProcessBiz
 * when a page request fails.
 */
package com.alrinor.xsg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.DetailQuestionAdapter;
import com.alrinor.xsg.bean.QuestionItemBean;
import com.alrinor.xsg.bean.QuestionListBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;

import java.util.ArrayList;

/**
 * 商品的全部疑问（分页）
 */
public class DetailQuestionActivity extends BaseActivity {

	private ListView listProductQuestions;
	private View loadView;
	private QuestionListBean questionListBean;
	private ArrayList<QuestionItemBean> questions = new ArrayList<QuestionItemBean>();
	private DetailQuestionAdapter detailQuestionAdapter;
	private RelativeLayout relLogo;
	private String productStyleId;
	private String page = "1"; // "1" 重建列表，其余追加
	private boolean refresh = false; // 还有下一页且没有请求在进行
	private String LOG = "DetailQuestionActivity";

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
		setContentView(R.layout.question);
	}

	@Override
	protected void findViewById() {
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		listProductQuestions = (ListView) findViewById(R.id.listProductQuestions);
		loadView = getLayoutInflater().inflate(R.layout.loading, null);
	}

	@Override
	protected void setListener() {
		listProductQuestions.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 滚到底部时加载下一页
				if ((firstVisibleItem + visibleItemCount == totalItemCount) && refresh) {
					refresh = false;
					// The field is set before the request because addQuestionToList and
					// setProductQuestions read the field, not the method parameter. The next page
					// is one past the last reply's current_page.
					page = String.valueOf(questionListBean.current_page + 1);
					getProductQuestions(productStyleId, page);
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		productStyleId = getIntent().getStringExtra("styleId");
		yLog.i(LOG, "商品styleId=" + productStyleId);
		// The request is sent only when styleId is not the empty string.
		if (!"".equals(productStyleId)) {
			getProductQuestions(productStyleId, page);
		}
	}

	@Override
	public void refresh(Object... params) {
	}

	/**
	 * 获取商品疑问数据列表
	 */
	private void getProductQuestions(String styleId, final String page) {
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.product_questionlist, styleId, page, "10");
		requestBean.isSaveDataToSD = false;
		if (page.equals("1")) {
			showProgressDialog();
		} else {
			// 翻页加载时不显示进度框
			requestBean.dialogProcessType = 2;
			// 翻页失败不弹公共对话框（其“取消”不恢复翻页），交给 requestExceptionProcessBiz
			requestBean.isProcessException = false;
		}
		requestBean.pageName = "DetailQuestionActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			public void processData(Object... paramObjects) {
				// A reply of "" leaves the list, the footer and refresh unchanged.
				if (!"".equals(paramObjects[0])) {
					questionListBean = (QuestionListBean) paramObjects[0];
					updateRefreshFlag(questionListBean);
					addQuestionToList();
					setProductQuestions();
					yLog.i(LOG, "商品疑问：" + questionListBean.toString());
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
		refresh = true;
		Toast.makeText(this, exMsg, Toast.LENGTH_SHORT).show();
	}

	private void updateRefreshFlag(QuestionListBean questionListBean) {
		// 底部的加载条要在setAdapter之前加上
		if (listProductQuestions.getFooterViewsCount() == 0) {
			listProductQuestions.addFooterView(loadView);
		}
		// For example, page 3 of 3 sets refresh to false, and the footer is then removed in
		// setProductQuestions.
		refresh = questionListBean.current_page < questionListBean.total_pages;
	}

	private void setProductQuestions() {
		relLogo.setVisibility(View.GONE);
		listProductQuestions.setVisibility(View.VISIBLE);
		if (page.equals("1")) {
			// The adapter wraps the list taken from the page 1 reply, and later pages addAll into
			// that same object.
			detailQuestionAdapter = new DetailQuestionAdapter(questions, this);
			listProductQuestions.setAdapter(detailQuestionAdapter);
		} else {
			detailQuestionAdapter.notifyDataSetChanged();
		}
		// 最后一页去掉加载条
		if (!refresh && listProductQuestions.getFooterViewsCount() != 0) {
			listProductQuestions.removeFooterView(loadView);
		}
	}

	private void addQuestionToList() {
		if (page.equals("1")) {
			// questions becomes the reply's own list object, not a copy, so later pages are
			// appended to it.
			questions = questionListBean.questionItemBeans;
		} else {
			questions.addAll(questionListBean.questionItemBeans);
		}
	}
}
