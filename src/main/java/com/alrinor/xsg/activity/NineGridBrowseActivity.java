/*
 * Shows one topic's products in a GridView that can switch between three layouts (mode 1 one
 * column, mode 2 two columns, mode 3 one column with its own adapter) and can page through search
 * results. onCreate must call loadLayout, findViewById, processBiz and setListener in that order,
 * because processBiz calls changeTag, which needs the popup views that findViewById inflates. Data
 * comes either from one product-list request keyed by topic id or, when the "suit" extra is true,
 * from page-by-page search requests. Each reply goes to setNineGridAdapterDate or is appended
 * through updateAdapter. updateFlag and the scroll listener share isRefresh and currentPage to
 * decide when the next page is fetched. The chosen mode is saved under "showType" and mirrored
 * into the static Constant.currPage, prePage and pageStartTime.
 */
package com.alrinor.xsg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.NineGridBrowseAdapter;
import com.alrinor.xsg.adapter.NineGridBrowseModeOneAdapter;
import com.alrinor.xsg.adapter.NineGridBrowseModeThreeAdapter;
import com.alrinor.xsg.bean.NineGridBean;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * Members used here but not declared in this class, such as requestBean, requestExecuteUtils,
 * displayMetrics, mProgressBar, mProgressAnim and showProgressDialog, are inherited from
 * BaseActivity.
 */
public class NineGridBrowseActivity extends BaseActivity implements View.OnClickListener {
	private GridView gridSmall;
	private TextView textClass ;
	private RelativeLayout relLogo ;
	private LinearLayout linBackGround ;
	private TextView textNo ;
	
	private NineGridBrowseAdapter nineAdapter;//九宫格浏览适配器
	private NineGridBrowseModeOneAdapter nineGridBrowseModeOneAdapter;//通栏浏览适配器
	private NineGridBrowseModeThreeAdapter nineGridBrowseModeThreeAdapter;//大图浏览适配器
	private ArrayList<NineGridBean> nineGridBrowseBeanList;//专题分类产品列表对象集合
	/**
	 * Filled from the intent extras "topicid", "title" and "filterQuery". topicId is used only on
	 * the single-request path, and filterQuery only on the paged search path.
	 */
	private String topicId,title,filterQuery;
	
	private ImageView imageNineSingle;//切换按钮
	private PopupWindow mPopupWindow;
	private LinearLayout linModeOne,linModeTwo,linModeThree;
	private ImageView ImgModeOne,ImgModeTwo,ImgModeThree;
	private TextView textModeOne,textModeTwo,textModeThree;
	private RelativeLayout relNineSingle;
	private RelativeLayout relLoading;
	/**
	 * updateFlag sets this to true only while the last reply reports more pages. onScroll clears
	 * it before it sends the next request, so the repeated onScroll calls that come while the list
	 * sits at the bottom send no duplicate request.
	 */
	private boolean isRefresh = false; // 判断是不是滑到底部，去请求下一页
	/**
	 * Kept as a string and moved forward by parsing, for example "1" becomes "2". The paged
	 * callback compares it with "1" to choose between replacing the list and appending to it.
	 */
	private String currentPage = "1";// 用来标记当前是第几页
	private boolean isFromSuit = false;

	/**
	 * The initial 2 is replaced in processBiz by the saved "showType" value.
	 */
	private int browseMode = 2;//当前展示的浏览模式，1为通栏浏览，2为九宫格浏览，3为大图浏览
	private String LOG = "NineGridBrowseActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the page timer on every resume. A browseMode outside 1 to 3 leaves
		// Constant.currPage as it was.
		Constant.pageStartTime = System.currentTimeMillis();
		if(1==browseMode){
			Constant.currPage = R.string.topicproductlistdetailpage;
		}else if(2==browseMode){
			Constant.currPage = R.string.topicproductlistsmallpicpage;
		}else if(3==browseMode){
			Constant.currPage = R.string.topicproductlistbigpicpage;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The popup is dismissed so it does not stay on screen after the activity is paused. Both
		// currPage and prePage are then set to the page of the current mode.
		if(mPopupWindow != null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
		switch (browseMode) {
		case 1:
			Constant.currPage = R.string.topicproductlistdetailpage;
			Constant.prePage = R.string.topicproductlistdetailpage;
			break;
		case 2:
			Constant.currPage = R.string.topicproductlistsmallpicpage;
			Constant.prePage = R.string.topicproductlistsmallpicpage;
			break;
		case 3:
			Constant.currPage = R.string.topicproductlistbigpicpage;
			Constant.prePage = R.string.topicproductlistbigpicpage;
			break;	
		}
	}
	@Override
	protected void findViewById() {
		gridSmall = (GridView) findViewById(R.id.gridSmall);
		textClass = (TextView) findViewById(R.id.textClass);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		linBackGround = (LinearLayout) findViewById(R.id.linBackGround);
		textNo = (TextView) findViewById(R.id.textNo);
		imageNineSingle = (ImageView) findViewById(R.id.imageNineSingle);
		relLoading = (RelativeLayout) findViewById(R.id.relLoading);
		relNineSingle = (RelativeLayout) findViewById(R.id.relNineSingle);
		// The popup content is inflated once, and the mode click listeners and changeTag all work
		// on these same views.
		View popunwindwow = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.choice_mode, null);
		// The width is 106 dp turned into pixels, so at a density of 2.0 it is 212 px. The height
		// follows the content.
		mPopupWindow = new PopupWindow(popunwindwow, (int)(106*displayMetrics.density),android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		
		linModeOne = (LinearLayout) popunwindwow.findViewById(R.id.linModeOne);
		linModeTwo = (LinearLayout) popunwindwow.findViewById(R.id.linModeTwo);
		linModeThree = (LinearLayout) popunwindwow.findViewById(R.id.linModeThree);
		
		ImgModeOne = (ImageView) popunwindwow.findViewById(R.id.ImgModeOne);
		textModeOne = (TextView) popunwindwow.findViewById(R.id.textModeOne);
		
		ImgModeTwo = (ImageView) popunwindwow.findViewById(R.id.ImgModeTwo);
		textModeTwo = (TextView) popunwindwow.findViewById(R.id.textModeTwo);
		
		ImgModeThree = (ImageView) popunwindwow.findViewById(R.id.ImgModeThree);
		textModeThree = (TextView) popunwindwow.findViewById(R.id.textModeThree);
		/*** 加载进度条 ***/
		mProgressBar = (ImageView) findViewById(R.id.progressBar);
		// The progressBar view's background has to be an AnimationDrawable, otherwise this cast
		// throws.
		mProgressAnim = (AnimationDrawable) mProgressBar.getBackground();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.nine_grid_browse);
	}

	//获取共享文档里记录上次浏览方式，用来初始化界面
	//获取启动Activity的Intent传递过来的参数，调用请求方法
	@Override
	protected void processBiz() {
		// The mode is read before changeTag so that the popup icons show the saved mode; 2 is used
		// when nothing has been saved yet.
		browseMode = ShareFileUtils.getInt("showType", 2);
		changeTag();
		Intent intent=getIntent();
		topicId = intent.getStringExtra("topicid");
		title = intent.getStringExtra("title");
		filterQuery = intent.getStringExtra("filterQuery");
		isFromSuit = intent.getBooleanExtra("suit", false);
		// Only a non-empty title replaces the header text, so a null or blank extra leaves the
		// layout's default text.
		if (title != null && !"".equals(title)) {
			textClass.setText(title);
		}
		// Only the suit path pages, because updateFlag, which arms isRefresh, is called only from
		// getChildAndFatherData's callback.
		if (isFromSuit) {
			getChildAndFatherData(currentPage);
		}else {
			getNineGridAdapterDate(topicId);
		}
	}

	@Override
	protected void setListener() {
		relNineSingle.setOnClickListener(this);
		linModeOne.setOnClickListener(this);
		linModeTwo.setOnClickListener(this);
		linModeThree.setOnClickListener(this);
		gridSmall.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			   // Any state other than idle (a touch scroll or a fling) closes an open popup.
			   switch (scrollState) {
			           case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			                   break;
			         default:
			        	   // 开始滚动时收起弹窗
			        	   if(mPopupWindow != null){
			        		   if(mPopupWindow.isShowing()){
			        			   mPopupWindow.dismiss();
			        		   }
			        	   }
			                   break;
			       }
			    }

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// This holds when the last item is visible; for example first 14 plus visible 6
				// equals total 20. It also holds when every item fits on screen, so a short list
				// can load its next page without any scrolling.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					// 滑动到底部了
					// 此时去请求下一页
					if (isRefresh) {
						relLoading.setVisibility(View.VISIBLE);
						isRefresh = false;
						currentPage = String.valueOf(Integer.parseInt(currentPage) + 1);
						getChildAndFatherData(currentPage);
					}
				}
				
			}
		});
		gridSmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Items with a null or empty productId do nothing when tapped.
				if((nineGridBrowseBeanList.get(position).productId!=null)&&!"".equals(nineGridBrowseBeanList.get(position).productId)){
					Intent intent = new Intent();
					intent.putExtra("productId", nineGridBrowseBeanList.get(position).productId);
					yLog.i(LOG, "产品id="+nineGridBrowseBeanList.get(position).productId);
					NineGridBrowseActivity.this.startActivity(intent, "ProductDetailActivity",true);
				}
			}
		});
		// A touch anywhere on the guide overlay hides it. Returning true consumes the touch, so
		// the views underneath do not receive that tap.
		linBackGround.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				linBackGround.setVisibility(View.GONE);
				return true;
			}
		});
	}
	// 首次进入时的用户引导
	private void guideNineGridBrowse() {
		// The "NineGridBrowse" flag defaults to true and is cleared before the overlay is shown,
		// so the guide appears only while the stored flag is still true.
		if (ShareFileUtils.getBoolean("NineGridBrowse", true)) {
			ShareFileUtils.setBoolean("NineGridBrowse", false);
			linBackGround.setVisibility(View.VISIBLE);
		}
	}
	
	//九宫格商品浏览处理
	private void getNineGridAdapterDate(String topicid){
		super.showProgressDialog();
		/* 请求分类列表 */
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.crm_basecrm_productlist, topicid, "NineGridBrowseActivity"+topicid);
		requestBean.isSaveDataToSD=true;
		requestBean.pageName="NineGridBrowseActivity"+topicid;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// An empty string in params[0] means no usable list. Anything else is cast to the
				// bean list and rendered.
				if(!"".equals(params[0])){
					nineGridBrowseBeanList = (ArrayList<NineGridBean>) params[0] ;
					setNineGridAdapterDate(nineGridBrowseBeanList);
				}
				// params[1] tags the reply. On "local" the progress dialog is closed and a message
				// starts the progress bar through handlerT; on "net" the progress bar is stopped.
				if (params.length >= 2 && "local".equals(params[1])) {
					closeProgressDialog();
					handlerT.sendEmptyMessage(0);
				}
				if (params.length >= 2 && "net".equals(params[1])) {
					stopProgressBar();
				}
			}
		});
	}
	/**
	 * 处理消息：启动加载进度条
	 */
    final Handler handlerT = new Handler() {
    	// The message content is ignored, and every message starts the progress bar. Posting the
    	// message defers the start until the current callback has returned on the handler's
    	// looper.
    	public void handleMessage(Message msg) {
    		startProgressBar();
    	}
    };
	//九宫格商品适配器处理，按当前浏览方式设置适配器，无数据时显示提示
	private void setNineGridAdapterDate(ArrayList<NineGridBean> nineGridBrowseBeanList){
		// The logo placeholder is hidden as soon as any reply is rendered, whether or not it is
		// empty.
		relLogo.setVisibility(View.GONE);
		// setBrowseMode builds a new adapter on every call, so each rendered reply rebuilds the
		// grid instead of only notifying the existing adapter.
		setBrowseMode(nineGridBrowseBeanList);
		guideNineGridBrowse();
		// The adapter is still set for an empty list. Only the visibility changes, to show the
		// no-data text or, when a later (network) reply has items, the grid again.
		if(nineGridBrowseBeanList.size()==0){
			textNo.setVisibility(View.VISIBLE);
			gridSmall.setVisibility(View.GONE);
		}else{
			textNo.setVisibility(View.GONE);
			gridSmall.setVisibility(View.VISIBLE);
		}
	}
	//根据浏览方式进行相应的适配器处理
	private void setBrowseMode(ArrayList<NineGridBean> nineGridBrowseBeanList){
		if(browseMode==1){
			// Spacing values are in pixels. Mode 3 sets no spacing, so the spacing from the mode
			// used before it stays in effect.
			gridSmall.setNumColumns(1);
			nineGridBrowseModeOneAdapter = new NineGridBrowseModeOneAdapter(nineGridBrowseBeanList, this);
			gridSmall.setAdapter(nineGridBrowseModeOneAdapter);
			gridSmall.setVerticalSpacing(0);
		}else if(browseMode==2){
			gridSmall.setNumColumns(2);
			nineAdapter = new NineGridBrowseAdapter(nineGridBrowseBeanList,this);
			gridSmall.setAdapter(nineAdapter);
			gridSmall.setHorizontalSpacing(10);
			gridSmall.setVerticalSpacing(22);
		}else if(browseMode==3){
			gridSmall.setNumColumns(1);
			nineGridBrowseModeThreeAdapter  = new NineGridBrowseModeThreeAdapter(nineGridBrowseBeanList, this);
			gridSmall.setAdapter(nineGridBrowseModeThreeAdapter);
		}
	}
	//判断使用哪个适配器的刷新数据
	private void updateAdapter() {
		// Only the adapter of the current mode is notified. After the notify, the loading footer
		// that onScroll showed is hidden.
		if (browseMode == 1) {
			if (nineGridBrowseModeOneAdapter != null) {
				nineGridBrowseModeOneAdapter.notifyDataSetChanged();
			}
		} else if (browseMode == 2) {
			if (nineAdapter != null) {
				nineAdapter.notifyDataSetChanged();
			}
		} else if (browseMode == 3) {
			if (nineGridBrowseModeThreeAdapter != null) {
				nineGridBrowseModeThreeAdapter.notifyDataSetChanged();
			}
		}
		relLoading.setVisibility(View.GONE);
	}

	@Override
	public void refresh(Object... param) {
		yLog.i("fdasfasf", "refreshrefreshrefreshrefreshrefreshrefresh-----------refreshrefresh");
		if (nineAdapter != null) {
			nineAdapter.notifyDataSetChanged();
		}
		if (nineGridBrowseModeOneAdapter != null) {
			nineGridBrowseModeOneAdapter.notifyDataSetChanged();
		}
		if (nineGridBrowseModeThreeAdapter != null) {
			nineGridBrowseModeThreeAdapter.notifyDataSetChanged();
		}
		if (gridSmall != null) {
			gridSmall.requestFocus();
		}
	}

	@Override
	public void onClick(View v) {
		int vieId = v.getId();
		switch (vieId) {
		case R.id.linModeOne:	
			// Choosing the mode that is already active does nothing and leaves the popup open. For
			// any other mode, logPageEvent runs while browseMode still holds the old mode, so the
			// page it records is the one being left; the new mode is then saved, the icons are
			// updated and the adapter is rebuilt.
			if(1!=browseMode){
				logPageEvent();
				mPopupWindow.dismiss();
				browseMode=1;
				ShareFileUtils.setInt("showType", 1);
				changeTag();
				setBrowseMode(nineGridBrowseBeanList);
			}
			break;
		case R.id.linModeTwo:	
			if(2!=browseMode){
				logPageEvent();
				mPopupWindow.dismiss();
				browseMode=2;
				ShareFileUtils.setInt("showType", 2);
				changeTag();
				setBrowseMode(nineGridBrowseBeanList);
			}
			break;
		case R.id.linModeThree:	
			if(3!=browseMode){
				logPageEvent();
				mPopupWindow.dismiss();
				browseMode=3;
				ShareFileUtils.setInt("showType", 3);
				changeTag();
				setBrowseMode(nineGridBrowseBeanList);
			}
			break;
		case R.id.relNineSingle:	
			// The header button toggles the popup. Before showing it, changeTag refreshes the
			// highlight. The popup is placed at the top right of relMain, 12 px in from the right
			// and 70 dp down (140 px at density 2.0).
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}else{
				changeTag();
				mPopupWindow.showAtLocation((View) findViewById(R.id.relMain), Gravity.RIGHT | Gravity.TOP, 12, (int)(70*displayMetrics.density));
			}
			break;

		}
	}
	/**
	 * Records the current mode's page as both currPage and prePage and restarts the page timer.
	 */
	private void logPageEvent() {
		switch (browseMode) {
		case 1:
			Constant.currPage = R.string.topicproductlistdetailpage;
			break;
		case 2:
			Constant.currPage = R.string.topicproductlistsmallpicpage;
			break;
		case 3:
			Constant.currPage = R.string.topicproductlistbigpicpage;
			break;	
		}
		Constant.prePage = Constant.currPage;
		Constant.pageStartTime = System.currentTimeMillis();
	}
	/**
	 * The active mode gets its "up" icon and white text, and the other two get "down" icons and
	 * grey text; the header button icon also follows the mode. A value outside 1 to 3 changes
	 * nothing.
	 */
	private void changeTag() {
		switch (browseMode) {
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
	
	/**
	 * 方法描述：获取本专题的主商品，包含主商品和套装商品
	 * 方法参数：@param page
	 * 返回值类
	 * 型：void
	 */
	public void getChildAndFatherData(String page) {
		// The full progress dialog is shown only for page "1". Later pages rely on the relLoading
		// footer that onScroll makes visible.
		if(page.equals("1")){
			super.showProgressDialog();
		}
		/* 获取本专题的主商品，包含主商品和套装商品 */
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.search_result, page, "10", filterQuery);
		requestBean.pageName="NineGriddBrowseActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
				// Page "1" replaces the list and rebuilds the adapter, while later pages are
				// appended to the existing list. updateFlag is given only the newest page, so the
				// paging fields come from the latest reply.
				if (!"".equals(params[0])) {// 请求成功处理
					// /获取第一页的数据
					if (currentPage.equals("1")) {
						nineGridBrowseBeanList = (ArrayList<NineGridBean>) params[0];
						setNineGridAdapterDate(nineGridBrowseBeanList);
						// 判断是否去刷新数据
						updateFlag(nineGridBrowseBeanList);
					} else {
						// 获取不是第一页的数据
						// 把原来的数据和请求到的新数据放到一个集合中
						ArrayList<NineGridBean> temp = (ArrayList<NineGridBean>) params[0];
						nineGridBrowseBeanList.addAll(temp);
						// 采用通知方法的方式将数据更新
						updateAdapter();
						// 判断是否去刷新数据
						updateFlag(temp);
					}
				}
				// The dialog is closed after every reply, including an empty one. For a later page
				// it was never opened here.
				closeProgressDialog();
				if (params.length == 2 && "local".equals(params[1])) {
				}
				if (params.length == 2 && "net".equals(params[1])) {
					stopProgressBar();
				}
			}
		});
	}
	/**
	 * 方法描述：判断是否刷新数据
	 * 方法参数：@param indexResultDataBeanList
	 * 返回值类型：void
	 */
	private void updateFlag(ArrayList<NineGridBean> indexResultDataBeanList) {
		// A null or empty list leaves isRefresh as it was. Since onScroll clears the flag before
		// each request, an empty next page ends the paging. For example, total "5" and current "2"
		// set isRefresh to true. The local currentPage shadows the field, which is left unchanged.
		if (indexResultDataBeanList != null && indexResultDataBeanList.size() > 0) {
			String totalPage = indexResultDataBeanList.get(0).total_pages; // 得到总页数
			String currentPage = indexResultDataBeanList.get(0).current_page;// 得到当前页数
			// Both page fields are read from the first bean of the list passed in and compared as
			// strings, so "3" and "03" count as different. When they are equal, paging stops and
			// the loading footer is hidden.
			if (totalPage.equals(currentPage)) {
				// 不去刷新数据
				relLoading.setVisibility(View.GONE);
				isRefresh = false;
			} else {
				isRefresh = true;
			}
		}
	}
}
