/*
 * Lists products for a brand limited-time sale page, fetched page by page from the search_result
 * request using the keyword, category, sort and filter extras of the launching intent. Results
 * pile up in resultlist, which the adapter reads directly, so each new page is appended and the
 * adapter is notified rather than given a new list. Scrolling to the last row requests the next
 * page while currentPage is below totalPages. The canfresh flag blocks a second request until the
 * current one succeeds or fails. A rules button opens a dialog whose text comes from a separate
 * activity-rule request, which is fetched when missing and filled in when it arrives.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.XianShiBuyAdapter;
import com.alrinor.xsg.bean.ActivityruleBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.bean.SearchResultBean;
import com.alrinor.xsg.bean.SearchResultItemBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.ActionLogUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;

import java.util.ArrayList;

public class XianShiBuyActivity extends BaseActivity{
	   private XianShiBuyAdapter adapter;
	   private String keyword,sorttype,filterquery,cateid;
	   private ListView listView;
	   /**
	    * currentPage is 1-based and is advanced before each next-page request. totalPages comes
	    * from the last successful response and stays 0 until then, so no paging happens before the
	    * first page loads.
	    */
	   private int currentPage=1,totalPages;
	   /**
	    * False while a next-page request is in flight; set back to true by the success callback or
	    * by requestExceptionProcessBiz.
	    */
	   private boolean canfresh=true;
	   private SearchResultBean searchResultBean;
	   private ActivityruleBean ruleBean;
	   private TextView txtRule,textNoInfo;
	   private RelativeLayout btnRule,relLogo;
	   /**
	    * The same list object is handed to the adapter and read by position on item click, so list
	    * rows and indices here line up.
	    */
	   private ArrayList<SearchResultItemBean> resultlist=new ArrayList<SearchResultItemBean>();
	   private String rule="";
	   
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			loadLayout();
			findViewById();
			setListener();
			processBiz();
		}
		@Override
		protected void onPause() {
			super.onPause();
			Constant.currPage=R.string.xianshibuylistpage;
			ActionLogUtils.pageEvent();
			Constant.prePage=R.string.homepage;
		}	

		@Override
		protected void loadLayout() {
			setContentView(R.layout.xian_shi_buy_activity);
		}
		@Override
		protected void findViewById() {
			listView =(ListView)findViewById(R.id.listView);
			btnRule =(RelativeLayout)findViewById(R.id.btnRule);
			relLogo =(RelativeLayout)findViewById(R.id.relLogo);
		}
		
		@Override
		protected void setListener() {

			btnRule.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(rule==null||rule.length()==0){
						loadRule();
					}
					displayRuleDialog();
				}
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					Intent intent = new Intent();
					intent.putExtra("productId",
							resultlist.get(position).product_id);
					intent.putExtra("productName",
							resultlist.get(position).product_name);
					startActivity(intent, "ProductDetailActivity", true);
				  }
			});
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView arg0, int arg1) {
					
				}
				@Override
				public void onScroll(AbsListView view, final int firstVisibleItem,final int visibleItemCount, final int totalItemCount) {

							// Runs on every scroll callback, but a page is requested only when the
							// last row is visible. Example: totalPages 3, currentPage 1, first
							// visible 14 plus 6 visible equals the 20 total, so currentPage
							// becomes 2 and canfresh false, and later callbacks do nothing until
							// the response arrives.
							if(firstVisibleItem + visibleItemCount == totalItemCount){
								if(currentPage<totalPages){
								if (canfresh){
									currentPage++;
									canfresh=false;
									loadNetData(); 
								 }
							     }
							}
				}
			});
		}
		private void displayRuleDialog(){

			final CustomDialog ruleDialog = new CustomDialog(this, R.style.dialog);
			View myView = getLayoutInflater().inflate(R.layout.group_buy_rule_dialog, null);
			TextView txtCloseDialog = (TextView) myView.findViewById(R.id.txtCloseDialog);

			txtCloseDialog.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					ruleDialog.dismiss();
				}
			});
			
			ruleDialog.setContentView(myView);
			((TextView)myView.findViewById(R.id.txtTitle)).setText("品牌限时购");
			txtRule = (TextView) myView.findViewById(R.id.txtRule);
					// Uses the cached rule if there is one; otherwise the dialog opens empty and
					// loadRule's callback fills txtRule, which was assigned just above.
					if(ruleBean!=null&&ruleBean.content.length()!=0){
					txtRule.setText("" + ruleBean.content.replace("\r", ""));
				    }else{
					loadRule();
				}
			ruleDialog.show();
		}
		    
		@Override
		protected void processBiz() {
			  Intent intent = getIntent();
			  keyword=intent.getStringExtra("keyword");
			  sorttype=intent.getStringExtra("sorttype");
			  filterquery=intent.getStringExtra("filterquery");
			  cateid=intent.getStringExtra("cateid");
				adapter = new XianShiBuyAdapter(resultlist,this);
				listView.setAdapter(adapter);
			  loadNetData();
		}
          @Override
    	   public void refresh(Object... param) {
        	if(adapter!=null)	
        	 adapter.notifyDataSetChanged();
		}
		public void loadRule(){//设置规则
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.public_activityrul, "16");
			requestBean.pageName = "XianShiBuyActivity";
			requestBean.isSaveDataToSD = true;
			requestExecuteUtils.getDataFromServer(requestBean,
					new RequestExecuteUtils.DataCallback() {

						@Override
						public void processData(Object... params) {
							ruleBean = (ActivityruleBean) params[0];
							// txtRule stays null until a dialog has been built, so a response that
							// arrives earlier is only kept in ruleBean for the next display.
							if(ruleBean!=null&&txtRule!=null){
							
							txtRule.setText("" + ruleBean.content.replace("\r", ""));
							}
						}
					});
		}
		
	/**
	 * 只有翻页请求关掉了公共异常对话框：翻页失败时退回页码、提示，下次滚到底部时重取这一页
	 */
	@Override
	public void requestExceptionProcessBiz(String exMsg, int exType,
			RequestBean requestBean, RequestExecuteUtils.DataCallback dataCallback) {
		closeProgressDialog();
		currentPage--;
		canfresh=true;
		Toast.makeText(this, exMsg, Toast.LENGTH_SHORT).show();
	}

    public void loadNetData(){
    	showProgressDialog();
    	// Page size is 10, or 20 when yUtils.isWifiNet reports Wi-Fi.
    	String loadNum="10";
    	if (yUtils.isWifiNet(this)){
    	loadNum="20";
    	}

		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.search_result, yUtils.getEmptyString(keyword), yUtils.getEmptyString(cateid), yUtils
						.getEmptyString(currentPage+""),loadNum, yUtils.getEmptyString(sorttype),yUtils.getEmptyString(filterquery), "1");	
		requestBean.pageName = "XianShiBuyActivity";
		requestBean.mSorttype=sorttype;

		// Later pages hand failures to requestExceptionProcessBiz, which rolls the page back; the
		// first page shows the clickable progress dialog instead.
		if (currentPage!=1){
			requestBean.dialogProcessType=2;			
			// 翻页失败不弹公共对话框（其“取消”不恢复翻页），交给 requestExceptionProcessBiz
			requestBean.isProcessException=false;
		}else
		super.showProgressDialogAndClick();
		    requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						searchResultBean = (SearchResultBean) params[0];
							if (searchResultBean!=null){
				        	// total_pages must be a decimal integer string, or parseInt throws.
				        	// New rows go after the existing ones, and the logo view is hidden
				        	// once any page has loaded.
				        	totalPages=Integer.parseInt(searchResultBean.total_pages);
				        	canfresh=true;
				        	resultlist.addAll(searchResultBean.resultlist);
				            refresh();
							relLogo.setVisibility(View.GONE);
							closeProgressDialog();
							}

					}});
    }
		
}
