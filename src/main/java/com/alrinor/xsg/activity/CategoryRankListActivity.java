/*
 * Shows a sales ranking list for the ranking type passed in the "rankingtype" intent extra; when
 * that extra is absent, it uses "1". processBiz sets the title, then requests the list. The
 * callback either fills the ListView or shows the empty prompt. Tapping a row opens
 * RankListDetailActivity with that row's name and the categorys of its first ranking category.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.CategoryRankListAdapter;
import com.alrinor.xsg.bean.CategoryRankBean;
import com.alrinor.xsg.utils.ActionLogUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;

import java.util.ArrayList;

/**
 * 分类排行榜2
 * 
 */
public class CategoryRankListActivity extends BaseActivity {
	
	/**
	 * Overwritten in processBiz from the intent. It falls back to "1" when the extra is missing.
	 */
	private String rankingType = "1";//排行榜对应的分类类型，具体值会在跳转此页面时传递进来

	private ArrayList<CategoryRankBean> categoryRankBeanList;
	private ListView listCategory;
	private TextView textPromty;
    private RelativeLayout relLogo;
    private CategoryRankListAdapter categoryRankListAdapter;
    private TextView textCategoryTitle;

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
		listCategory = (ListView)findViewById(R.id.listCategory);
		textPromty = (TextView)findViewById(R.id.textPromty);
		relLogo = (RelativeLayout)findViewById(R.id.relLogo);
		textCategoryTitle =(TextView)findViewById(R.id.textCategoryTitle);

		mProgressBar = (ImageView) findViewById(R.id.progressBar);
		mProgressAnim = (AnimationDrawable) mProgressBar.getBackground();
		
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.category_rank_list);
	}
	
	@Override
	protected void processBiz() {
		String title = getIntent().getStringExtra("title");
		// A null or empty title leaves the title from the layout in place.
		if (title != null && !"".equals(title)) {
			textCategoryTitle.setText(title);
		}

		rankingType=getIntent().getStringExtra("rankingtype");
		if(rankingType==null){
			rankingType="1";
		}
		loadNetData(rankingType);
	}

	public void loadNetData(String rankingType) {
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.salesvolume_rankinglist, "2", rankingType);
		requestBean.pageName = "CategoryRankListActivity";
		requestBean.isSaveDataToSD = true;
		// Automatic dialog closing is switched off, so the callback must call closeProgressDialog
		// itself after updating the views.
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
	
			@SuppressWarnings("unchecked")
			@Override
			public void processData(Object... params) {
				
				categoryRankBeanList = (ArrayList<CategoryRankBean>) params[0];
				// An empty result hides the list and shows textPromty. In both cases the logo is
				// hidden, since loading has finished.
				if(categoryRankBeanList.size() > 0){
					relLogo.setVisibility(View.GONE);
					listCategory.setVisibility(View.VISIBLE);
					textPromty.setVisibility(View.GONE);
					setCategoryRankListAdater(categoryRankBeanList);
				}
				else{
					listCategory.setVisibility(View.GONE);
					textPromty.setVisibility(View.VISIBLE);
					relLogo.setVisibility(View.GONE);
				}
				closeProgressDialog();

				// "local" marks a result that starts the progress bar through handlerT. "net"
				// marks one that stops it.
				if (params.length >= 2 && "local".equals(params[1])) {

					 handlerT.sendEmptyMessage(0);
				}
				if (params.length >= 2 && "net".equals(params[1])) {
					stopProgressBar();
				}
			}
		});
	}
	/**
	 * Moves startProgressBar onto this handler's looper when the data callback sends a message.
	 */
	final Handler handlerT = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			startProgressBar();
		}
	};
	private void setCategoryRankListAdater(ArrayList<CategoryRankBean>  categoryRankList) {
		categoryRankListAdapter = new CategoryRankListAdapter(this, categoryRankList);
		listCategory.setAdapter(categoryRankListAdapter);
	}
	
	@Override
	public void refresh(Object... param) {
		if (categoryRankListAdapter != null) {
			categoryRankListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void setListener() {
		listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			    //排行榜点击
				ActionLogUtils.processRef("wx_hot_"+categoryRankBeanList.get(position).value, "RankListDetailActivity");
				
				Intent intent = new Intent();
				intent.putExtra("title", categoryRankBeanList.get(position).value);
				// Only the first entry of rankingCategorysList is passed on, so that list must be
				// non-empty for every row.
				intent.putExtra("categorys", categoryRankBeanList.get(position).rankingCategorysList.get(0).categorys);

				startActivity(intent, "RankListDetailActivity", true);
			}
		});
		
	}
}
