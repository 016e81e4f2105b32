/*
 * Shows a product's comments ten per page for the styleId passed in the Intent, and requests the
 * next page when the list is scrolled to its last row. Each response goes through
 * updateRefreshFlag, addCommentToList and setProductComments in that order. The first decides
 * whether more pages exist, the second replaces or appends the list, and the third builds the
 * adapter or redraws. The refresh flag is cleared before each page request and set again by a
 * response or by requestExceptionProcessBiz, so only one page request runs at a time.
 */
package com.alrinor.xsg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.DetailCommentAdapter;
import com.alrinor.xsg.bean.CommentBean;
import com.alrinor.xsg.bean.CommentListBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;

import java.util.ArrayList;

public class DetailCommentActivity extends BaseActivity{

	private ListView listProductComments;
	private View loadView;
	private CommentListBean commentListBean;
	private ArrayList<CommentBean> comments = new ArrayList<CommentBean>();
	private DetailCommentAdapter detailCommentAdapter;
	private RelativeLayout relLogo;
	private String productStyleId;
	/**
	 * Page last requested. "1" replaces the list and builds a new adapter; anything else appends.
	 */
	private String page="1";
	private boolean refresh = false;
	private String LOG ="DetailCommentActivity";
	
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
		setContentView(R.layout.comment);
	}

	@Override
	protected void findViewById() {
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		listProductComments=(ListView) findViewById(R.id.listProductComments);
		loadView = getLayoutInflater().inflate(R.layout.loading, null);
	}

	@Override
	protected void setListener() {
		listProductComments.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				if ((firstVisibleItem + visibleItemCount == totalItemCount)&& refresh) {
					refresh = false;
					// Taken from the last successful response, so after a failed page the next
					// bottom scroll asks for it again. Example: with currPage 2, if page 3 fails,
					// "3" is requested again.
					page = String.valueOf(commentListBean.currPage + 1);
					getProductComments(productStyleId,page);
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		String styleId = getIntent().getStringExtra("styleId");
		productStyleId = styleId;
		yLog.i(LOG, "商品styleId="+styleId);
		// A null extra is not equal to "", so only an empty styleId skips the request.
		if (!"".equals(styleId)) {
			getProductComments(styleId,page);
		}
	}

	@Override
	public void refresh(Object... params) {
	}
	
	/**
	 * 获取商品评论数据列表
	 */
	private void getProductComments(String styleId,final String page){
		// The page parameter shadows the field. onScroll has already stored the same value in the
		// field, which the callback's helpers read.
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.product_commentlist,styleId,page,"10");
		requestBean.isSaveDataToSD = false;
		if (page.equals("1")) {
			showProgressDialog();
		} else {
			// 翻页加载时不显示进度框
			requestBean.dialogProcessType = 2;
			// 翻页失败不弹公共对话框（其“取消”不恢复翻页），交给 requestExceptionProcessBiz
			requestBean.isProcessException = false;
		}
		requestBean.pageName = "DetailCommentActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			public void processData(Object... paramObjects) {
				if (!"".equals(paramObjects[0])) {
					commentListBean = (CommentListBean) paramObjects[0];
					updateRefreshFlag(commentListBean);
					addCommentToList();
					setProductComments();
					yLog.i(LOG, "商品评论："+"="+commentListBean.toString());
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

	private void updateRefreshFlag(CommentListBean commentListBean) {
		if (listProductComments.getFooterViewsCount() == 0) {
			listProductComments.addFooterView(loadView);
		}
		// Integer comparison: currPage 3 of totalPages 3 stops further loading, while 2 of 3 keeps
		// it on.
		if (commentListBean.currPage == commentListBean.totalPages) {
			refresh = false;
		} else {
			refresh = true;
		}
	}
	
	private void setProductComments(){
		// There is no empty state; the list is shown even when the first page has no comments.
		relLogo.setVisibility(View.GONE);
		listProductComments.setVisibility(View.VISIBLE);
		if(page.equals("1")){
			// Built over comments after addCommentToList has pointed that field at the first
			// page's list, so that call has to come first.
			detailCommentAdapter = new DetailCommentAdapter(comments,this);
			listProductComments.setAdapter(detailCommentAdapter);
		}else{
			detailCommentAdapter.notifyDataSetChanged();
		}
		if (!refresh) {
			if (listProductComments.getFooterViewsCount() != 0) {
				listProductComments.removeFooterView(loadView);
			}
		}
	}

	private void addCommentToList() {
		int length=commentListBean.comments.size();
		if (page.equals("1")) {
			// Page 1 takes the response's list object, and later pages append to it. An empty
			// later page changes nothing.
			comments = commentListBean.comments;
		} else{
			if(length!=0){
				comments.addAll(commentListBean.comments);
			}
		}
	}
}
