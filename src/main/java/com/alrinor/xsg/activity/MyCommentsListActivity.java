/*
 * Shows two paged lists for the signed-in user, picked by tab: bought products and the user's own
 * comments. changeTab clears the lists, installs the matching adapter and requests page 1.
 * getListData appends a page to its tab's list and sets refresh while more pages remain. The
 * scroll listener reads refresh to request the next page once the last row is visible. Tapping a
 * bought product fetches its rating items and opens the edit dialog. Submitting it posts the
 * comment, and on success switches to the comment tab.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.EditCommentItemsAdapter;
import com.alrinor.xsg.bean.BoughtProductInfoBean;
import com.alrinor.xsg.bean.BoughtProductListBean;
import com.alrinor.xsg.bean.CommentItemBean;
import com.alrinor.xsg.bean.CommentItemSubmitBean;
import com.alrinor.xsg.bean.MyCommentBean;
import com.alrinor.xsg.bean.MyCommentListBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yLogicProcess;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 商品评论：标签一是已购商品，点一件写评论；标签二是我的评论，点一条看商品。两个列表都滚到底部翻页
 */
public class MyCommentsListActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "MyCommentsListActivity";
	/** 标签：已购商品 / 我的评论 */
	private static final int TAB_BOUGHT = 1, TAB_COMMENTED = 2;

	private TextView textTab1, textTab2, textNoData;
	private ListView listComments;
	private RelativeLayout relLogo;
	private View loadView;
	/**
	 * Read by the click and scroll listeners. Each response callback compares its captured tab
	 * with this value to drop data that arrives after a switch.
	 */
	private int currentTab = TAB_BOUGHT;
	/**
	 * Both come from the last response for the current tab. Paging asks for currentPage + 1, and
	 * the pair decides refresh; 0 and 0 mean nothing has loaded yet.
	 */
	private int currentPage = 0, totalPages = 0;
	/** 还有下一页且没有正在请求时为 true */
	private boolean refresh = false;
	private String userId = "";
	/**
	 * Only the list of the current tab gets filled, and changeTab clears both, so an adapter never
	 * shows rows left from the other tab.
	 */
	private ArrayList<BoughtProductInfoBean> boughtList = new ArrayList<BoughtProductInfoBean>();
	private ArrayList<MyCommentBean> commentList = new ArrayList<MyCommentBean>();
	/**
	 * Replaced on every tab switch. refresh() and each page response notify whichever adapter is
	 * current.
	 */
	private BaseAdapter listAdapter;
	private yLogicProcess logicProcess;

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
		setContentView(R.layout.my_comments_list);
	}

	@Override
	protected void findViewById() {
		textTab1 = (TextView) findViewById(R.id.textTab1);
		textTab2 = (TextView) findViewById(R.id.textTab2);
		textNoData = (TextView) findViewById(R.id.textNoData);
		listComments = (ListView) findViewById(R.id.listComments);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		// Inflated once, so the same view can be added as the footer and later removed again when
		// the last page arrives.
		loadView = getLayoutInflater().inflate(R.layout.loading, null);
	}

	@Override
	protected void setListener() {
		textTab1.setOnClickListener(this);
		textTab2.setOnClickListener(this);
		listComments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 底部加载行没有数据
				if (currentTab == TAB_BOUGHT && position < boughtList.size()) {
					getCommentItems(boughtList.get(position));
				} else if (currentTab == TAB_COMMENTED && position < commentList.size()) {
					// The comment's productId is the only extra the product detail page receives.
					Intent intent = new Intent();
					intent.putExtra("productId", commentList.get(position).productId);
					startActivity(intent, "ProductDetailActivity", true);
				}
			}
		});
		listComments.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last item, normally the footer, is visible. Clearing refresh
				// first stops the repeated onScroll calls of one fling from sending the same page
				// twice. Example: 10 rows plus the footer give 11 items; first 5 and visible 6
				// reach 11, so page currentPage + 1 is requested.
				if (firstVisibleItem + visibleItemCount == totalItemCount && refresh) {
					refresh = false;
					getListData(currentPage + 1);
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		// With no stored user id, requests carry an empty string.
		userId = ShareFileUtils.getString("userId", "");
		logicProcess = yLogicProcess.getInstanceofLogic();
		changeTab(TAB_BOUGHT);
	}

	@Override
	public void refresh(Object... param) {
		// Guards against refresh running before processBiz has set an adapter.
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textTab1:
			// Tapping the tab that is already active does nothing, so loaded pages are kept and
			// not requested again.
			if (currentTab != TAB_BOUGHT) {
				changeTab(TAB_BOUGHT);
			}
			break;
		case R.id.textTab2:
			if (currentTab != TAB_COMMENTED) {
				changeTab(TAB_COMMENTED);
			}
			break;
		}
	}

	/**
	 * 切换标签，清空列表后从第一页取
	 */
	private void changeTab(int tab) {
		currentTab = tab;
		// The active tab gets the highlighted background and dark text; the other gets a
		// transparent background and white text.
		TextView on = tab == TAB_BOUGHT ? textTab1 : textTab2;
		TextView off = tab == TAB_BOUGHT ? textTab2 : textTab1;
		on.setBackgroundResource(R.drawable.tap_on);
		on.setTextColor(0xFF333333);
		off.setBackgroundColor(0x00000000);
		off.setTextColor(0xFFFFFFFF);
		// Both lists are cleared whatever the new tab, so the next switch also starts empty.
		boughtList.clear();
		commentList.clear();
		listAdapter = tab == TAB_BOUGHT ? new BoughtAdapter() : new CommentAdapter();
		// The footer may have been removed after the last page of the previous tab. It is added
		// back before setAdapter, as older Android versions accept footers only before an adapter
		// is set.
		if (listComments.getFooterViewsCount() == 0) {
			listComments.addFooterView(loadView);
		}
		listComments.setAdapter(listAdapter);
		// The list and the empty text stay hidden, and the logo placeholder shows, until the first
		// page answers.
		listComments.setVisibility(View.GONE);
		textNoData.setVisibility(View.GONE);
		relLogo.setVisibility(View.VISIBLE);
		getListData(1);
	}

	/**
	 * 只有翻页请求关掉了公共异常对话框：翻页失败时提示，并让下次滚到底部时重取这一页
	 */
	@Override
	public void requestExceptionProcessBiz(String exMsg, int exType,
			RequestBean requestBean, RequestExecuteUtils.DataCallback dataCallback) {
		// A failed page leaves currentPage unchanged, so the next scroll to the bottom asks for
		// currentPage + 1 again, which is the same page.
		refresh = true;
		Toast.makeText(this, exMsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 取当前标签的一页
	 */
	private void getListData(int page) {
		// Captured so the callback can tell whether the tab changed while the request was in
		// flight.
		final int tab = currentTab;
		int id = tab == TAB_BOUGHT ? R.string.comment_buyproductlist : R.string.comment_commentlist;
		// Request arguments are the user id, the page number and a page size of 10.
		requestBean = RequestMethodUtils.getRequestBean(this, id, userId, String.valueOf(page), "10");
		if (page == 1) {
			// Only the first page shows the blocking progress dialog; later pages show just the
			// footer row.
			showProgressDialog();
		} else {
			requestBean.dialogProcessType = 2;
			// 翻页失败不弹公共对话框（其“取消”不恢复翻页），交给 requestExceptionProcessBiz
			requestBean.isProcessException = false;
		}
		requestBean.pageName = "MyCommentsListActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			public void processData(Object... params) {
				// 请求期间已换了标签
				if (tab != currentTab) {
					return;
				}
				if (tab == TAB_BOUGHT) {
					BoughtProductListBean bean = (BoughtProductListBean) params[0];
					// The bought-list response carries its page numbers as strings and they are
					// parsed here; the comment-list response already holds ints.
					currentPage = Integer.parseInt(bean.currentPage);
					totalPages = Integer.parseInt(bean.totalPages);
					boughtList.addAll(bean.boughtProductList);
				} else {
					MyCommentListBean bean = (MyCommentListBean) params[0];
					currentPage = bean.currPage;
					totalPages = bean.totalPages;
					commentList.addAll(bean.comments);
				}
				yLog.i(TAG, "评论列表 第" + currentPage + "/" + totalPages + "页");
				// Example: page 2 of 3 leaves refresh true. Page 3 of 3 sets it false and removes
				// the footer, which also happens at once when the list has a single page.
				refresh = currentPage < totalPages;
				if (!refresh && listComments.getFooterViewsCount() != 0) {
					listComments.removeFooterView(loadView);
				}
				listAdapter.notifyDataSetChanged();
				relLogo.setVisibility(View.GONE);
				// When the first page comes back empty, the text shown depends on the tab.
				int size = tab == TAB_BOUGHT ? boughtList.size() : commentList.size();
				if (size > 0) {
					listComments.setVisibility(View.VISIBLE);
					textNoData.setVisibility(View.GONE);
				} else {
					listComments.setVisibility(View.GONE);
					textNoData.setVisibility(View.VISIBLE);
					textNoData.setText(tab == TAB_BOUGHT ? "暂无已购商品" : "您还没有评论过商品");
				}
			}
		});
	}

	/**
	 * 取商品的评分项，再打开写评论框
	 */
	private void getCommentItems(final BoughtProductInfoBean product) {
		showProgressDialog();
		// The only argument is the product id; the response is the product's list of rating items,
		// handed to the dialog.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.comment_items, product.productId);
		requestBean.pageName = "MyCommentsListActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@SuppressWarnings("unchecked")
			public void processData(Object... params) {
				showEditDialog(product, (ArrayList<CommentItemBean>) params[0]);
			}
		});
	}

	/**
	 * 写评论：评分项用默认值，填写内容后提交
	 */
	private void showEditDialog(final BoughtProductInfoBean product, ArrayList<CommentItemBean> items) {
		// The dialog is shown before its content view is set, then the fields are looked up in the
		// inflated view.
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.edit_comment, null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		final LinearLayout linCommentItems = (LinearLayout) view.findViewById(R.id.linCommentItems);
		final EditText editContent = (EditText) view.findViewById(R.id.editContent);
		Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		txtTitle.setText(product.productName);
		EditCommentItemsAdapter itemsAdapter = new EditCommentItemsAdapter(this, items);
		// Each rating row is built once through the adapter and added straight to the
		// LinearLayout. This way every row stays a child for the submit loop to read back.
		for (int i = 0; i < itemsAdapter.getCount(); i++) {
			linCommentItems.addView(itemsAdapter.getView(i, null, linCommentItems));
		}
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String content = editContent.getText().toString().trim();
				if (content.length() == 0) {
					Toast.makeText(MyCommentsListActivity.this, "请填写评论内容", Toast.LENGTH_SHORT).show();
					return;
				}
				// 每行的 tag 是它的评分："id|value|location"，多项用 $ 连接
				StringBuilder suminfo = new StringBuilder();
				for (int i = 0; i < linCommentItems.getChildCount(); i++) {
					// Each child's tag is read as a CommentItemSubmitBean; two rows give
					// "value1$value2".
					CommentItemSubmitBean tag = (CommentItemSubmitBean) linCommentItems.getChildAt(i).getTag();
					if (suminfo.length() > 0) {
						suminfo.append("$");
					}
					suminfo.append(tag.submitBeanValueString());
				}
				// The dialog stays open while the comment is posted; addComment closes it only
				// when the server accepts.
				addComment(dialog, product, suminfo.toString(), content);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	private void addComment(final CustomDialog dialog, BoughtProductInfoBean product, String suminfo, String content) {
		showProgressDialog();
		// Arguments: user, product, the joined ratings, the text, and the sku and order id taken
		// from the bought row.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.comment_addcomment, userId, product.productId,
				suminfo, content, product.sku, product.orderId);
		requestBean.pageName = "MyCommentsListActivity";
		// 出错时只提示，留在本页
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			public void processData(Object... params) {
				// The first response value must equal the string "true"; anything else, null
				// included, counts as failure and keeps the dialog open.
				if ("true".equals(params[0])) {
					dialog.cancel();
					Toast.makeText(MyCommentsListActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
					// 我的账户页的未评数随之更新
					Constant.isRefreshMyAlrinor = true;
					// Switching tabs reloads the comment list from page 1, so the new comment
					// appears in the reload.
					changeTab(TAB_COMMENTED);
				} else {
					Toast.makeText(MyCommentsListActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 已购商品列表
	 */
	private class BoughtAdapter extends BaseAdapter {
		public int getCount() {
			return boughtList.size();
		}

		public Object getItem(int position) {
			return boughtList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a new row, with fields taken from the bought product at that
			// position.
			View view = getLayoutInflater().inflate(R.layout.my_comment_list_not_item, parent, false);
			BoughtProductInfoBean b = boughtList.get(position);
			((TextView) view.findViewById(R.id.txtProductName)).setText(b.productName);
			((TextView) view.findViewById(R.id.txtTime)).setText("购买日期：" + b.buyDate);
			setImage((ImageView) view.findViewById(R.id.imgProductIcon), b.imagePath, b.imageName);
			return view;
		}
	}

	/**
	 * 我的评论列表
	 */
	private class CommentAdapter extends BaseAdapter {
		public int getCount() {
			return commentList.size();
		}

		public Object getItem(int position) {
			return commentList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Shows name, total score, title, content and time of the comment at this position.
			View view = getLayoutInflater().inflate(R.layout.my_comment_list_already_item, parent, false);
			MyCommentBean c = commentList.get(position);
			((TextView) view.findViewById(R.id.txtProductName)).setText(c.productName);
			((TextView) view.findViewById(R.id.textScore)).setText("评分：" + c.sumScore);
			((TextView) view.findViewById(R.id.txtTitle)).setText(c.title);
			((TextView) view.findViewById(R.id.textContent)).setText(c.content);
			((TextView) view.findViewById(R.id.txtTime)).setText(c.dateTime);
			setImage((ImageView) view.findViewById(R.id.imgProductIcon), c.imagePath, c.imageName);
			return view;
		}
	}

	private void setImage(ImageView img, String imagePath, String imageName) {
		// The icon size is 70 dp in pixels, for example 105 at density 1.5. It is sent as
		// "105/q80/", with the 70x70 image as the default.
		int imageSize = (int) (70 * BaseActivity.displayMetrics.density);
		logicProcess.setImageView(this, img, imagePath, imageName, R.drawable.default_70x70, imageSize + "/q80/");
	}
}
