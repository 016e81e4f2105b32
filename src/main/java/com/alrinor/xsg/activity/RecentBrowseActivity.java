/*
 * Shows the products in the "table_recentBrowse" table of DbAdapter as a list and lets the user
 * open a product, delete one record or clear them all, with each deletion confirmed in a second
 * dialog. Data is first loaded, and re-read, in onResume through processBiz and initData. Each
 * deletion calls getRecentDataFromdb, which builds a new adapter or switches to the empty-state
 * views. refresh() only notifies the existing adapter, and it is held back while the list scrolls:
 * the scroll listener records the scroll state and replays the refresh once scrolling returns to
 * idle.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.RecentListAdapter;
import com.alrinor.xsg.bean.RecentBrowseBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.db.DbAdapter;
import com.alrinor.xsg.frame.yLog;

import java.util.ArrayList;

public class RecentBrowseActivity extends BaseActivity implements View.OnClickListener{
	private final String TAG = "RecentBrowseActivity";
	
	private DbAdapter recentBrowse;
	private ArrayList<RecentBrowseBean> recentBrowseList;
	private RecentListAdapter recentListAdapter;
	
	private ListView list;
	private Button textGoHome;
	private RelativeLayout relNoData;
	private RelativeLayout rel_clear;
	
	/**
	 * Last scroll state reported by the list; it starts as idle, so a refresh() that comes before
	 * any scrolling is applied at once.
	 */
	private int mCurrentListViewState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	
	/**
	 * Set by refresh() when it arrives during a touch scroll or fling; the scroll listener checks
	 * it when the state returns to idle.
	 */
	private boolean isRefreshListView = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadLayout();
		findViewById();
		setListener();
	}
	
	@Override
	protected void findViewById() {
		list = (ListView)findViewById(R.id.list);
		relNoData = (RelativeLayout)findViewById(R.id.relNoData);
		textGoHome = (Button)findViewById(R.id.textGoHome);
		rel_clear = (RelativeLayout)findViewById(R.id.rel_clear);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.recent_browse);
	}

	@Override
	protected void processBiz() {
		initData();
	}
	
	@Override 
	public void refresh(Object... param){
		// While the list is scrolling, defer the refresh until it is idle again
		if(mCurrentListViewState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || mCurrentListViewState==AbsListView.OnScrollListener.SCROLL_STATE_FLING){
			isRefreshListView =  true;
		}
		else{
			if(recentListAdapter!=null){
				recentListAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void setListener() {
		rel_clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The clear-all confirmation is offered only while records exist, which keeps an
				// empty history from prompting.
				if(recentBrowseList.size()!=0){
					initSureCancelDialog(2, null);
				}
			}
		});
		
		textGoHome.setOnClickListener(this);
		
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mCurrentListViewState = scrollState;
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&isRefreshListView){
					RecentBrowseActivity.this.refresh();
				}
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Valid record indexes run from 0 to size-1, so a position equal to the size has
				// no record behind it and is ignored.
				if(position!=recentBrowseList.size()){
					goToProductDetail(recentBrowseList.get(position).productId, recentBrowseList.get(position).productName);
				}
			}
		});
		
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
					// Returning true consumes the long press, so a normal item click does not also
					// fire.
					showDialog(position, recentBrowseList.get(position).productId, recentBrowseList.get(position).productName);
				return true;
			}
		});
	}
	/**
	 * Reads every record. If any exist, loading is handed to getRecentDataFromdb, which reads them
	 * again and installs the adapter. Otherwise the no-data view is shown and the clear button is
	 * hidden, without the toast that getRecentDataFromdb shows.
	 */
	private void initData() {
		recentBrowse = DbAdapter.getInstance(this);
		recentBrowseList = (ArrayList<RecentBrowseBean>)recentBrowse.selectAllRecord("table_recentBrowse");
		if(recentBrowseList!=null&&recentBrowseList.size()!=0){
			getRecentDataFromdb();
		}else{
			relNoData.setVisibility(View.VISIBLE);
			rel_clear.setVisibility(View.GONE);
		}
	}
	
	/**
	 * After the table is emptied, the reload takes the empty branch of getRecentDataFromdb, which
	 * hides the list, shows the no-data view and displays the cleared message.
	 */
	private void deleteAll() {
		recentBrowse = DbAdapter.getInstance(this);
		recentBrowse.deleteAllRecentRecord();
		getRecentDataFromdb(); 
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textGoHome:
			Intent i = new Intent();
			startActivity(i,"HomeActivity" ,false);
			break;
		}
	}
	
	private void showDialog(int position,final String id,final String name){
		// Action sheet for one record. Every option cancels this dialog first, so at most one of
		// the two dialogs is on screen.
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
	
		View view = LayoutInflater.from(this).inflate(R.layout.recent_browse_dealwith_dialog, null);
		dialog.setContentView(view); 
		TextView textSeeProduct = (TextView)view.findViewById(R.id.textSeeProduct);
		TextView textDeleteCurrent = (TextView)view.findViewById(R.id.textDeleteCurrent);
		TextView textDeleteAll = (TextView)view.findViewById(R.id.textDeleteAll);
		  
		textSeeProduct.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				goToProductDetail(id,name);
			}
		});
		
		textDeleteCurrent.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				initSureCancelDialog(1, id);
			}
		});

		textDeleteAll.setOnClickListener(new android.view.View.OnClickListener() {
			
			public void onClick(View v) {
				dialog.cancel();
				initSureCancelDialog(2, null);
			}
		}); 
	}
	
	private void goToProductDetail(String id,String name){
		Intent intent = new Intent();
		intent.putExtra("productId", id);
		intent.putExtra("productName", name);
		startActivity(intent, "ProductDetailActivity", true);
	}
	
	/**
	 * Removes one record by product id, then rebuilds the list from the database rather than
	 * editing the in-memory list.
	 */
	private void deleteCurrent(String id){
		recentBrowse = DbAdapter.getInstance(this);
		recentBrowse.deleteRecentDataById(id);
		getRecentDataFromdb();
	}
	
	/**
	 * The adapter is replaced instead of notified, because deletions assign a new ArrayList to
	 * recentBrowseList and the old adapter would still hold the previous one.
	 */
	private void getRecentDataFromdb(){
		recentBrowse = DbAdapter.getInstance(this);
		recentBrowseList = (ArrayList<RecentBrowseBean>)recentBrowse.selectAllRecord("table_recentBrowse");
		yLog.d(TAG, "recentBrowseList size:"+recentBrowseList.size());
		if(recentBrowseList!=null&&recentBrowseList.size()!=0){
			recentListAdapter = new RecentListAdapter(this, recentBrowseList);
			list.setAdapter(recentListAdapter);
		}else{
			list.setVisibility(View.GONE);
			relNoData.setVisibility(View.VISIBLE);
			rel_clear.setVisibility(View.GONE);
			Toast.makeText(this, getString(R.string.recent_clear_message), Toast.LENGTH_SHORT).show();
		}
	}	
	
	/**
	 * type 1 confirms deleting the record whose id is given, and type 2 confirms clearing
	 * everything. With any other type the message stays unset and the confirm button only closes
	 * the dialog.
	 */
	private void initSureCancelDialog(final int type,final String id){
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();

		View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view); 
		TextView txtMsg = (TextView)view.findViewById(R.id.txtMsg);
		ImageView btnSure= (ImageView)view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView)view.findViewById(R.id.btnCancel);
		
		if(1==type){
			txtMsg.setText("确定删除商品？");
		}else if(2==type){
			txtMsg.setText("确定清空最近浏览？");
		}
		
		btnSure.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				if(1==type){
					deleteCurrent(id);
				}else if(2==type){
					deleteAll();
				}
			}
		});
		
		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading on every resume lets records added on other screens show up when the user
		// returns here.
		processBiz();
	}
}
