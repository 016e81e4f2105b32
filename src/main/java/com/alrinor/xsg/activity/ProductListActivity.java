/*
 * Shows a product search or category listing as a paged grid loaded from the server, with four
 * sort tabs, a filter page and three selectable layouts. onCreate runs layout, view lookup, intent
 * parsing with the first request, then listeners; processBiz already writes to views and
 * setListener attaches to them, so both must come after findViewById. loadNetData is the single
 * path to the server: sort taps, filter results and the first load ask for page 1 and replace the
 * list, while scrolling to the bottom asks for the next page and appends to it. The fields
 * currentPage, totalPages, canfresh and isReloadData carry the paging state between requests,
 * their callback and the failure handler.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.NineGridBrowseModeOneAdapter;
import com.alrinor.xsg.adapter.NineGridBrowseModeThreeAdapter;
import com.alrinor.xsg.adapter.SearchResultAdapter;
import com.alrinor.xsg.bean.CateAbove;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.bean.SearchResultBean;
import com.alrinor.xsg.bean.SearchResultItemBean;
import com.alrinor.xsg.databridge.ProductListFilterBridge;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * The chosen layout is saved under "showType" and read again on create. sorttype holds "1" for
 * new, "2" for sales, "3" or "4" for price and "5" for praise, and it is sent with every request
 * so that a late reply for another sort can be told apart.
 */
public class ProductListActivity extends BaseActivity implements View.OnClickListener {
	/** 商品收索列表结果布局top - 上新- 按钮 */
	private RelativeLayout newGoods;
	/** 商品收索列表结果布局top - 销量- 按钮 */
	private RelativeLayout salesVolume;
	/** 商品收索列表结果布局top - 价格- 按钮 */
	private RelativeLayout price;
	/** 商品收索列表结果布局top - 好评- 按钮 */
	private RelativeLayout praise;
	/** 商品筛选切换图标的布局 */
	private RelativeLayout relFilterIcon;

	/** 商品收索列表结果布局top - 上新- 标题 */
	private TextView newProductLabel;
	/** 商品收索列表结果布局top - 销量- 标题 */
	private TextView salesVolumeLabel;
	/** 商品收索列表结果布局top - 价格- 标题 */
	private TextView priceLabel;
	/** 商品收索列表结果布局top - 好评- 标题 */
	private TextView praiseLabel;

	/** 商品收索列表结果布局top - 上新- 箭头图标 */
	private ImageView newProductImg;
	/** 商品收索列表结果布局top - 销量- 箭头图标 */
	private ImageView salesVolumeImg;
	/** 商品收索列表结果布局top - 价格- 箭头图标 */
	private ImageView priceImg;
	/** 商品收索列表结果布局top - 好评- 箭头图标 */
	private ImageView praiseImg;
	/** 商品收索列表结果布局top - 搜索的关键字 */
	private TextView txtKeyWord;
	/** 搜索的返回结果集grid */
	private GridView gridSmall;
	/** 商品收索列表结果布局top - 商品的数量 */
	private TextView productNum;
	/** 商品收索列表结果页面的公司logo布局 */
	private RelativeLayout relLogo;
	/** 商品收索列表结果页loading布局 */
	private RelativeLayout relLoading;
	/** 浏览方式选择的布局 */
	private RelativeLayout relNineSingle;
	/** 浏览方式选择的背景布局 */
	private LinearLayout linBackGround;
	/** 选择浏览方式的弹出窗 */
	private PopupWindow mPopupWindow;
	/** 选择浏览方式的弹出窗的布局之一 */
	private LinearLayout linModeOne;
	/** 选择浏览方式的弹出窗的布局之二 */
	private LinearLayout linModeTwo;
	/** 选择浏览方式的弹出窗的布局之三 */
	private LinearLayout linModeThree;
	/** 选择浏览方式的弹出窗的布局之一图片 */
	private ImageView ImgModeOne;
	/** 选择浏览方式的弹出窗的布局之一文字 */
	private TextView textModeOne;
	/** 选择浏览方式的弹出窗的布局之二图片 */
	private ImageView ImgModeTwo;
	/** 选择浏览方式的弹出窗的布局之二文字 */
	private TextView textModeTwo;
	/** 选择浏览方式的弹出窗的布局之三图片 */
	private ImageView ImgModeThree;
	/** 选择浏览方式的弹出窗的布局之三文字 */
	private TextView textModeThree;
	/** 浏览方式选择的按钮图片 */
	private ImageView imageNineSingle;
	/** 浏览方式的按钮图片的线 */
	private ImageView imgNineSingleLine;
	/** 筛选按钮下的线 */
	private ImageView imgFilterLine;

	/** 选择的四个按钮的哪一个的值 */
	private String sorttype = "1";
	/** 选择的浏览样式的值 */
	private int browseMode = 2;

	/** 搜索的结果类 */
	private SearchResultBean searchResultBean;
	/** 搜索结果列表类适配器 */
	private SearchResultAdapter searchResultAdapter;
	/** 携带的参数，关键字 */
	private String keyword;
	/** 携带的参数，分类id */
	private String cateid;
	/** 携带的参数，筛选参数 */
	private String filterquery;
	/** 返回的结果集 */
	private ArrayList<SearchResultItemBean> resultlist;
	/** 请求的页数 */
	private int currentPage = 1;
	/** 返回结果的总页数 */
	private int totalPages;
	/** 是否可以滑动到最下面时请求下一页 */
	private boolean canfresh = true;
	/** 是否重新加载数据 */
	private boolean isReloadData = false;
	/** 当前分类的名称 */
	private String categoryName;
	/** 页面名字,经过跳出后，状态改变时来进行判断 */
	private String pageName = "";

	/** 浏览方式一的适配器 */
	private NineGridBrowseModeOneAdapter nineGridBrowseModeOneAdapter;
	/** 浏览方式三的适配器 */
	private NineGridBrowseModeThreeAdapter nineGridBrowseModeThreeAdapter;

	/** 分类列表 */
	public static ArrayList<CateAbove> catesAbove = new ArrayList<CateAbove>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		newGoods = (RelativeLayout) findViewById(R.id.newGoods);
		salesVolume = (RelativeLayout) findViewById(R.id.salesVolume);
		price = (RelativeLayout) findViewById(R.id.price);
		praise = (RelativeLayout) findViewById(R.id.praise);
		relFilterIcon = (RelativeLayout) findViewById(R.id.relFilterIcon);
		newProductLabel = (TextView) findViewById(R.id.newProductLabel);
		salesVolumeLabel = (TextView) findViewById(R.id.salesVolumeLabel);
		priceLabel = (TextView) findViewById(R.id.priceLabel);
		praiseLabel = (TextView) findViewById(R.id.praiseLabel);
		newProductImg = (ImageView) findViewById(R.id.newProductImg);
		salesVolumeImg = (ImageView) findViewById(R.id.salesVolumeImg);
		priceImg = (ImageView) findViewById(R.id.priceImg);
		praiseImg = (ImageView) findViewById(R.id.praiseImg);
		txtKeyWord = (TextView) findViewById(R.id.txtKeyWord);
		gridSmall = (GridView) findViewById(R.id.gridSmall);
		productNum = (TextView) findViewById(R.id.productNum);
		linBackGround = (LinearLayout) findViewById(R.id.linBackGround);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		relLoading = (RelativeLayout) findViewById(R.id.relLoading);
		relNineSingle = (RelativeLayout) findViewById(R.id.relNineSingle);

		// The browse-mode popup is inflated once here and kept for the screen's lifetime; its
		// width is 106 density-independent pixels, e.g. 212 px at density 2.0, and its height
		// wraps its content.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popunwindwow = mLayoutInflater.inflate(R.layout.choice_mode, null);
		mPopupWindow = new PopupWindow(popunwindwow, (int) (106 * displayMetrics.density),
				LayoutParams.WRAP_CONTENT);

		// The mode rows are looked up in the popup's own view, because they are not part of the
		// activity layout.
		linModeOne = (LinearLayout) popunwindwow.findViewById(R.id.linModeOne);
		linModeTwo = (LinearLayout) popunwindwow.findViewById(R.id.linModeTwo);
		linModeThree = (LinearLayout) popunwindwow.findViewById(R.id.linModeThree);
		ImgModeOne = (ImageView) popunwindwow.findViewById(R.id.ImgModeOne);
		textModeOne = (TextView) popunwindwow.findViewById(R.id.textModeOne);
		ImgModeTwo = (ImageView) popunwindwow.findViewById(R.id.ImgModeTwo);
		textModeTwo = (TextView) popunwindwow.findViewById(R.id.textModeTwo);
		ImgModeThree = (ImageView) popunwindwow.findViewById(R.id.ImgModeThree);
		textModeThree = (TextView) popunwindwow.findViewById(R.id.textModeThree);
		imageNineSingle = (ImageView) findViewById(R.id.imageNineSingle);
		imgNineSingleLine = (ImageView) findViewById(R.id.imgNineSingleLine);
		imgFilterLine = (ImageView) findViewById(R.id.imgFilterLine);
		// In the GuidPageForAlrinor group, the browse-mode and filter buttons and their divider
		// lines are hidden.
		if (!Constant.CURRENT_GROUP_VANLUE.endsWith("GuidPageForAlrinor")) {
			relNineSingle.setVisibility(View.VISIBLE);
			imgNineSingleLine.setVisibility(View.VISIBLE);
			relFilterIcon.setVisibility(View.VISIBLE);
			imgFilterLine.setVisibility(View.VISIBLE);
		} else {
			relNineSingle.setVisibility(View.GONE);
			imgNineSingleLine.setVisibility(View.GONE);
			relFilterIcon.setVisibility(View.GONE);
			imgFilterLine.setVisibility(View.GONE);
		}
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.search_result_list);
	}

	@Override
	protected void processBiz() {
		// The saved layout, defaulting to 2 (two columns), is applied through changeTag before any
		// data arrives, so the popup and the toolbar icon already match it.
		browseMode = ShareFileUtils.getInt("showType", 2);
		changeTag(browseMode);
		Intent intent = this.getIntent();
		cateid = intent.getStringExtra("cateid");
		keyword = intent.getStringExtra("keyword");
		pageName = intent.getStringExtra("pageName");
		categoryName = intent.getStringExtra("categoryName");
		filterquery = intent.getStringExtra("filterquery");
		// catesAbove is static and shared, so it is emptied first and then refilled with exactly
		// one entry describing this listing.
		catesAbove.clear();
		CateAbove cate = new CateAbove();
		String tempKeyword = keyword;
		// A non-empty category name wins; otherwise the keyword is used, cut to its first six
		// characters when longer, e.g. "abcdefgh" gives "abcdef"; with neither, the label is "全部".
		if (categoryName != null && categoryName.length() > 0) {
			cate.categoryName = categoryName;
		} else if (tempKeyword != null && tempKeyword.length() > 6.) {
			tempKeyword = tempKeyword.substring(0, 6);
			cate.categoryName = tempKeyword;
		} else if (tempKeyword != null && tempKeyword.length() > 0) {
			cate.categoryName = tempKeyword;
		} else {
			cate.categoryName = "全部";
		}
		cate.id = cateid;
		catesAbove.add(cate);
		// 搜索关键字时
		if ("search".equals(pageName)) {
			if (keyword != null && keyword.length() > 6.) {
				tempKeyword = keyword.substring(0, 6);
			}
			txtKeyWord.setText(tempKeyword);
		} else {
			// On a category page, a category name longer than six characters is cut for the title,
			// e.g. "运动休闲男鞋系列" becomes "运动休闲男鞋".
			if (categoryName != null && categoryName.length() > 6.) {
				tempKeyword = categoryName.substring(0, 6);
			}
			txtKeyWord.setText(tempKeyword);
		}
		// The first request replaces the list, so the append flag is cleared, and the logo
		// placeholder covers the grid until the reply is shown.
		isReloadData = false;
		relLogo.setVisibility(View.VISIBLE);
		gridSmall.setVisibility(View.GONE);
		loadNetData();
	}

	@Override
	protected void setListener() {
		// 浏览方式选择的按钮
		relNineSingle.setOnClickListener(this);
		// 选择浏览方式按钮
		linModeOne.setOnClickListener(this);
		linModeTwo.setOnClickListener(this);
		linModeThree.setOnClickListener(this);

		// 商品展示详情
		gridSmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Grid positions match resultlist indexes because every adapter is built on this same
			// list, and appended pages are added to it in place.
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("productId", resultlist.get(position).product_id);
				intent.putExtra("productName", resultlist.get(position).product_name);
				startActivity(intent, "ProductDetailActivity", true);
			}
		});

		// 商品展示简略的滑动加载后续
		gridSmall.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 非停止状态
				if (scrollState != SCROLL_STATE_IDLE) {
					// 当弹出窗口不为空且弹出窗口可见时,使弹出窗口不可见
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// This fires when the last row is visible and more pages remain. canfresh blocks
				// repeated requests while one page is in flight. It is set back to true when an
				// appended page is shown, when a next-page request fails, or when a first page loads.
				if (firstVisibleItem + visibleItemCount == totalItemCount && currentPage < totalPages && canfresh) {
					// Example: 10 items visible starting at index 10 of 20 loaded, with
					// currentPage 1 and totalPages 3, makes 10 + 10 == 20, so page 2 is requested
					// and the bottom loading bar appears.
					currentPage++;
					canfresh = false;
					yLog.i("search", resultlist.size() + "正在滑动");
					// isReloadData tells the callback to append rather than replace, and tells
					// requestExceptionProcessBiz to roll the page number back.
					isReloadData = true;
					relLoading.setVisibility(View.VISIBLE);
					loadNetData();
				}
			}
		});

		// top - 上新- 按钮
		newGoods.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the active tab does nothing; a new tab resets to page 1, which makes
				// loadNetData take its first-page path and replace the list.
				if (!"1".equals(sorttype)) {
					initTopTapOn(1);
					sorttype = "1";
					currentPage = 1;
					relLogo.setVisibility(View.VISIBLE);
					gridSmall.setVisibility(View.GONE);
					loadNetData();
				}
			}
		});

		// 点击空白布局隐藏
		linBackGround.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false means this listener does not consume the touch; the overlay is
				// only hidden.
				linBackGround.setVisibility(View.GONE);
				return false;
			}
		});

		// top - 销量- 按钮
		salesVolume.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!"2".equals(sorttype)) {
					initTopTapOn(2);
					sorttype = "2";
					currentPage = 1;
					relLogo.setVisibility(View.VISIBLE);
					gridSmall.setVisibility(View.GONE);
					loadNetData();
				}
			}
		});

		// top - 价格- 按钮
		price.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unlike the other tabs, price always reloads: the first tap picks "3", and each
				// later tap flips between "3" and "4".
				if (!"3".equals(sorttype) && (!"4".equals(sorttype))) {
					sorttype = "3";
				} else {
					if ("3".equals(sorttype)) // 价格排序在3和4之间切换
					{
						sorttype = "4";
					} else {
						sorttype = "3";
					}
				}
				// initTopTapOn runs only after sorttype is updated, because its price case reads
				// sorttype to choose the up or down arrow.
				initTopTapOn(3);
				currentPage = 1;
				relLogo.setVisibility(View.VISIBLE);
				gridSmall.setVisibility(View.GONE);
				loadNetData();
			}
		});

		// top - 好评- 按钮
		praise.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!"5".equals(sorttype)) {
					// The praise tab is highlight slot 4 but sends sort value "5".
					initTopTapOn(4);
					sorttype = "5";
					currentPage = 1;
					relLogo.setVisibility(View.VISIBLE);
					gridSmall.setVisibility(View.GONE);
					loadNetData();
				}
			}
		});

		// 跳转到商品筛选页面
		relFilterIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The filter page gets the current query; its choice comes back through
				// ProductListFilterBridge and is applied in onResume.
				linBackGround.setVisibility(View.GONE);
				Intent intent = new Intent();
				intent.putExtra("cateid", cateid);
				intent.putExtra("keyword", keyword);
				intent.putExtra("filterquery", filterquery);
				intent.putExtra("categoryName", categoryName);
				startActivity(intent, "FilterActivity", true);
			}
		});
	}

	/**
	 * top按钮被点击的设置
	 * 
	 * @param which
	 *            第几个按钮被点击
	 */
	private void initTopTapOn(int which) {
		// All four tabs are reset first (no background, white text, gray arrows, the price arrow
		// pointing up), then only the chosen one is highlighted; a value outside 1–4 leaves all
		// four reset.
		newGoods.setBackgroundResource(0);
		salesVolume.setBackgroundResource(0);
		price.setBackgroundResource(0);
		praise.setBackgroundResource(0);
		newProductLabel.setTextColor(Color.WHITE);
		salesVolumeLabel.setTextColor(Color.WHITE);
		priceLabel.setTextColor(Color.WHITE);
		praiseLabel.setTextColor(Color.WHITE);
		newProductImg.setImageResource(R.drawable.arrow_gray_dowm);
		salesVolumeImg.setImageResource(R.drawable.arrow_gray_dowm);
		priceImg.setImageResource(R.drawable.arrow_gray_up);
		praiseImg.setImageResource(R.drawable.arrow_gray_dowm);
		switch (which) {
		case 1:
			newProductLabel.setTextColor(0xff333333);
			newProductImg.setImageResource(R.drawable.arrow_red_dowm);
			newGoods.setBackgroundResource(R.drawable.tap_on);
			break;
		case 2:
			salesVolumeLabel.setTextColor(0xff333333);
			salesVolumeImg.setImageResource(R.drawable.arrow_red_dowm);
			salesVolume.setBackgroundResource(R.drawable.tap_on);
			break;
		case 3:
			priceLabel.setTextColor(0xff333333);
			// Sort "3" shows a red up arrow, "4" a red down arrow.
			if ("3".equals(sorttype)) {
				priceImg.setImageResource(R.drawable.arrow_red_up);
			} else {
				priceImg.setImageResource(R.drawable.arrow_red_dowm);
			}
			price.setBackgroundResource(R.drawable.tap_on);
			break;
		case 4:
			praiseLabel.setTextColor(0xff333333);
			praiseImg.setImageResource(R.drawable.arrow_red_dowm);
			praise.setBackgroundResource(R.drawable.tap_on);
			break;
		}
	}

	/**
	 * 网络数据加载
	 */
	public void loadNetData() {
		// Page size is 10 items, or 20 on Wi-Fi.
		String loadNum = "10";
		if (yUtils.isWifiNet(this)) {
			loadNum = "20";
		}
		// Every argument goes as a string, the page number too, e.g. currentPage 2 is sent as "2".
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.search_result,
				yUtils.getEmptyString(keyword), yUtils.getEmptyString(cateid),
				yUtils.getEmptyString(currentPage + ""), loadNum, yUtils.getEmptyString(sorttype),
				yUtils.getEmptyString(filterquery), "1");
		yLog.d("productlistactivity", "cateid is: " + cateid);
		yLog.d("productlistactivity", "filterquery is: " + filterquery);
		// mSorttype travels with the request and comes back as the third callback parameter, where
		// it is compared with the sort current at reply time.
		requestBean.pageName = "ProductListActivity";// 当前页面活动名称
		requestBean.mSorttype = sorttype;
		if (currentPage == 1) {
			// A first page replaces the list, so a next page still in flight (now dropped as
			// stale) no longer holds the paging state.
			isReloadData = false;
			canfresh = true;
			relLoading.setVisibility(View.GONE);
			// First pages show the progress dialog here; next pages instead set dialogProcessType
			// 2 and rely on the bottom loading bar.
			super.showProgressDialog();
		} else {
			requestBean.dialogProcessType = 2;
			// A failed next page goes to requestExceptionProcessBiz below instead of the dialog.
			requestBean.isProcessException = false;
		}
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			public void processData(Object... params) {
				boolean isShowData = true;
				// A reply whose sort differs from the current one is ignored, e.g. a sales ("2")
				// reply arriving after the user switched to price ("3"); a reply without the third
				// parameter is always shown.
				if (params.length == 3) {
					String sort = ((RequestBean) params[2]).mSorttype;
					if (!sorttype.equals(sort)) {
						isShowData = false;
					}
				}
				searchResultBean = (SearchResultBean) params[0];
				if (searchResultBean != null&&isShowData) {
					productNum.setText("共" + searchResultBean.total_count + "件商品");
					int totalCount = Integer.parseInt(searchResultBean.total_count);
					// A total of 0 still goes on to show an empty grid, with a toast saying
					// nothing was found.
					if (totalCount == 0) {
						Toast.makeText(ProductListActivity.this, "抱歉, 没有找到相关商品", Toast.LENGTH_SHORT).show();
					}
					// totalPages bounds the scroll trigger, which only fires while currentPage is
					// below it.
					totalPages = Integer.parseInt(searchResultBean.total_pages);
					// A next-page reply appends to the existing list and only notifies the
					// adapters; a first-page reply takes over the server's list and builds a new
					// adapter through setBrowseMode.
					if (isReloadData) {
						isReloadData = false;
						// canfresh is restored only once the page is appended, so the scroll
						// trigger can fire again for the following page.
						canfresh = true;
						resultlist.addAll(searchResultBean.resultlist);
						yLog.i("search", resultlist.size() + "@@@@@");
						refresh();
					} else {
						resultlist = searchResultBean.resultlist;
						setBrowseMode(resultlist);
					}
					relLogo.setVisibility(View.GONE);
					gridSmall.setVisibility(View.VISIBLE);
					// 首次加载后显示一次浏览方式的引导遮罩
					if (ShareFileUtils.getBoolean("ProductListActivity", true)) {
						ShareFileUtils.setBoolean("ProductListActivity", false);
						linBackGround.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * A next page that failed: its page number is given back and the next scroll asks again.
	 */
	@Override
	public void requestExceptionProcessBiz(String exMsg, int exType,
			RequestBean requestBean, RequestExecuteUtils.DataCallback dataCallback) {
		// Only next-page failures are handled here. Example: a failed request for page 3 puts
		// currentPage back to 2, so the next bottom scroll asks for page 3 again.
		if (isReloadData) {
			isReloadData = false;
			canfresh = true;
			currentPage--;
			relLoading.setVisibility(View.GONE);
			Toast.makeText(this, exMsg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void refresh(Object... param) {
		// Each adapter built so far is notified, since which one the grid holds depends on the
		// browseMode at the last rebuild.
		relLoading.setVisibility(View.GONE);
		if (nineGridBrowseModeOneAdapter != null) {
			nineGridBrowseModeOneAdapter.notifyDataSetChanged();
		}
		if (searchResultAdapter != null) {
			searchResultAdapter.notifyDataSetChanged();
		}
		if (nineGridBrowseModeThreeAdapter != null) {
			nineGridBrowseModeThreeAdapter.notifyDataSetChanged();
		}
		if (gridSmall != null) {
			gridSmall.requestFocus();
		}
	}

	private void setLoadingGone() {
		// Hides the bottom loading bar only on the last page, e.g. currentPage 1 with totalPages
		// 1; on earlier pages it is left as it was.
		if (currentPage == totalPages) {
			relLoading.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 筛选页返回结果
		if (100 == ProductListFilterBridge.resultCode) {
			cateid = ProductListFilterBridge.cateid;
			keyword = ProductListFilterBridge.keyword;
			filterquery = ProductListFilterBridge.filterquery;
			yLog.d("d", "product   list----filterquery:" + filterquery);
			currentPage = 1;
			isReloadData = false;
			relLogo.setVisibility(View.VISIBLE);
			gridSmall.setVisibility(View.GONE);
			loadNetData();
			// 清除筛选页返回的数据
			ProductListFilterBridge.clearCacheData();
		}
		// Start time and current page id are recorded on every resume, choosing the search-result
		// or category-list id by pageName.
		Constant.pageStartTime = System.currentTimeMillis();
		if ("search".equals(pageName)) {
			Constant.currPage = R.string.searchresultpage;
		} else {
			Constant.currPage = R.string.categoylistpage;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This page is recorded as the previous page, and the popup is closed so it does not stay
		// open over the paused screen.
		if ("search".equals(pageName)) {
			Constant.prePage = R.string.searchresultpage;
		} else {
			Constant.prePage = R.string.categoylistpage;
		}
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	public void onClick(View v) {
		int vieId = v.getId();
		switch (vieId) {
		// Each mode choice closes the popup, saves the mode under "showType" for the next opening,
		// updates the icons and rebuilds the grid adapter on the current list.
		case R.id.linModeOne:
			// 将弹出窗口设置为不可见
			mPopupWindow.dismiss();
			browseMode = 1;
			ShareFileUtils.setInt("showType", 1);
			changeTag(1);
			setBrowseMode(resultlist);
			break;
		case R.id.linModeTwo:
			mPopupWindow.dismiss();
			browseMode = 2;
			ShareFileUtils.setInt("showType", 2);
			changeTag(2);
			setBrowseMode(resultlist);
			break;
		case R.id.linModeThree:
			mPopupWindow.dismiss();
			browseMode = 3;
			ShareFileUtils.setInt("showType", 3);
			changeTag(3);
			setBrowseMode(resultlist);
			break;
		case R.id.relNineSingle:
			// The toolbar button toggles the popup; before showing it, changeTag marks the current
			// mode again. It is placed at the top right of relMain, 12 px from the right edge and
			// 66 dp down, e.g. 198 px at density 3.0.
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				changeTag(browseMode);
				mPopupWindow.showAtLocation((View) findViewById(R.id.relMain), Gravity.RIGHT | Gravity.TOP, 12,
						(int) (66 * displayMetrics.density));
			}
			break;
		}
	}

	/**
	 * Each call builds a fresh adapter over the given list, and the parameter hides the field of
	 * the same name. Mode 2 uses 10 px horizontal and 22 px vertical spacing; a mode outside 1–3
	 * leaves the grid's adapter unchanged.
	 */
	private void setBrowseMode(ArrayList<SearchResultItemBean> resultlist) {
		// 一列一项
		if (browseMode == 1) {
			gridSmall.setNumColumns(1);
			gridSmall.setVerticalSpacing(0);
			nineGridBrowseModeOneAdapter = new NineGridBrowseModeOneAdapter(resultlist, ProductListActivity.this, 1);
			gridSmall.setAdapter(nineGridBrowseModeOneAdapter);
			// 两列
		} else if (browseMode == 2) {
			gridSmall.setNumColumns(2);
			searchResultAdapter = new SearchResultAdapter(resultlist, ProductListActivity.this);
			gridSmall.setAdapter(searchResultAdapter);
			gridSmall.setHorizontalSpacing(10);
			gridSmall.setVerticalSpacing(22);
		} else if (browseMode == 3) {
			gridSmall.setNumColumns(1);
			nineGridBrowseModeThreeAdapter = new NineGridBrowseModeThreeAdapter(resultlist, ProductListActivity.this, 1);
			gridSmall.setAdapter(nineGridBrowseModeThreeAdapter);
		}
		// 已到最后一页时隐藏加载布局
		setLoadingGone();
	}

	/**
	 * The chosen mode gets its "up" icon and white text, the other two their "down" icons and gray
	 * #c0c2c8 text, and the toolbar button icon follows the mode; a value outside 1–3 changes
	 * nothing.
	 */
	private void changeTag(int mode) {
		switch (mode) {
		case 1:
			ImgModeOne.setImageResource(R.drawable.mode_one_up);
			ImgModeTwo.setImageResource(R.drawable.mode_two_down);
			ImgModeThree.setImageResource(R.drawable.mode_three_down);
			textModeOne.setTextColor(Color.parseColor("#ffffff"));
			textModeTwo.setTextColor(Color.parseColor("#c0c2c8"));
			textModeThree.setTextColor(Color.parseColor("#c0c2c8"));
			imageNineSingle.setImageResource(R.drawable.browse_mode_one);
			break;
		case 2:
			ImgModeOne.setImageResource(R.drawable.mode_one_down);
			ImgModeTwo.setImageResource(R.drawable.mode_two_up);
			ImgModeThree.setImageResource(R.drawable.mode_three_down);
			textModeOne.setTextColor(Color.parseColor("#c0c2c8"));
			textModeTwo.setTextColor(Color.parseColor("#ffffff"));
			textModeThree.setTextColor(Color.parseColor("#c0c2c8"));
			imageNineSingle.setImageResource(R.drawable.nine_grid_browse);
			break;
		case 3:
			ImgModeOne.setImageResource(R.drawable.mode_one_down);
			ImgModeTwo.setImageResource(R.drawable.mode_two_down);
			ImgModeThree.setImageResource(R.drawable.mode_three_up);
			textModeOne.setTextColor(Color.parseColor("#c0c2c8"));
			textModeTwo.setTextColor(Color.parseColor("#c0c2c8"));
			textModeThree.setTextColor(Color.parseColor("#ffffff"));
			imageNineSingle.setImageResource(R.drawable.nine_grid_small_title);
			break;
		}
	}
}
