/*
 * Lists buy-and-get-free promotions (belonged type "1") in an expandable list, loads each
 * promotion's products from the server when needed, and lets the user put a gift product into the
 * local shopping cart. Both server requests send the user id, or an empty string, together with a
 * sku string built from the local cart, so loadLocalData runs before each request. Group clicks
 * track the single open group and fetch products for a promotion that has none. A promotion that
 * returns no products is removed, and the screen closes through backPage once none are left.
 * Adding to the cart writes to table_shopcar and reloads the whole list; onResume also reloads
 * when PromotionDataBirdge reports result code 1.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.PromotionAdapter;
import com.alrinor.xsg.bean.ProductDetailBean;
import com.alrinor.xsg.bean.PromotionBean;
import com.alrinor.xsg.bean.PromotionInfoBean;
import com.alrinor.xsg.bean.ShopcarLocalBean;
import com.alrinor.xsg.bean.SizeBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.custom.CustomLineView;
import com.alrinor.xsg.db.DbAdapter;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.info.PromotionDataBirdge;
import com.alrinor.xsg.utils.ActionLogUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 促销列表 即买就送
 * @Title 促销列表  
 */
public class PromotionActivity extends BaseActivity implements View.OnTouchListener {

	private ArrayList<PromotionBean> promotionList; //促销列表
	private PromotionBean currentPromotion; //当前展开的促销
	private ExpandableListView expandableListView; //促销商品展开列表
	private PromotionAdapter promotionAdapter;
	/**
	 * Index of the group that should stay open; the expand listener collapses every other group.
	 */
	private int groupPos=0;  //当前展开的商品序号
	private ArrayList<ShopcarLocalBean> shoppingItemList; //本地购物车列表(即买即送商品跟普通商品放在同一列表中)
	/**
	 * Sent as the last request parameter and as the promotionflag extra to the detail screen.
	 */
	private final String SUPPORT_BELONGED_TYPE="1"; //支持的商品类型:即买即送

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		loadLayout();
		findViewById();	
		setListener();
		processBiz();
	}	

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when the bridge holds result code 1 and a product bean; the bridge is
		// cleared right after, so each signal triggers a single reload.
		if(PromotionDataBirdge.resultCode==1){
			if(PromotionDataBirdge.productDetailBean!=null){
				promotionList.clear();
				refresh();
				getPromotionList();
			}
		}		
		PromotionDataBirdge.clearCacheData();
		
		// Start time and page id are recorded in Constant for the page-visit log.
		Constant.pageStartTime=System.currentTimeMillis();
		Constant.currPage=R.string.freebieproductlistpage;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Constant.prePage=R.string.freebieproductlistpage;
	}

	@Override
	protected void findViewById() {
		this.expandableListView=(ExpandableListView) findViewById(R.id.expandListView);			
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.promotion);		
	}

	@Override
	protected void processBiz() {		
		getPromotionList(); //获取促销列表		
	}

	@Override
	public void refresh(Object... params) {
		if(promotionAdapter!=null){
			this.promotionAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setListener() {	
		//展开监听
		this.expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every group except groupPos; the click listener updates groupPos when
				// a different group is tapped.
				int promotionListSize=promotionList.size();
				for (int i=0; i<promotionListSize; i++) {	// 循环遍历
					if (groupPos != i) {	// 如果不是当前展开的句柄
						expandableListView.collapseGroup(i);} // 收起指定句柄
			    }				
			}
		});	
		
		//Group监听
		this.expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				currentPromotion=promotionList.get(groupPosition);
				// A tap on a different group makes it current and either selects it or fetches its
				// products; a tap on the current group collapses it.
				if(groupPosition!=groupPos){
					groupPos=groupPosition; 
					if((currentPromotion.childList!=null)&&currentPromotion.childList.size()!=0){
						expandableListView.setSelectedGroup(groupPos);
					}
					else{ //无促销商品
						String promotionid=currentPromotion.id;
						getPromotionProductList(promotionid,true);
					}
				}
				else{
					expandableListView.collapseGroup(groupPosition);
				}
				// Returning false leaves the list's own expand/collapse handling in place.
				return false;
			}
		});
		
		//Child点击监听
		this.expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				currentPromotion=promotionList.get(groupPosition);
				//商品详情页
				Intent intent=new Intent();
				// The chosen product's promotee id, index and bean are passed to
				// ProductDetailZengActivity.
				intent.putExtra("promotionid", currentPromotion.childList.get(childPosition).promotee_id);
				intent.putExtra("promotionindex", currentPromotion.childList.get(childPosition).promotee_idx);
				intent.putExtra("promotionflag", SUPPORT_BELONGED_TYPE);
				intent.putExtra("productbean", currentPromotion.childList.get(childPosition));				
				startActivity(intent,"ProductDetailZengActivity",true);
				return false;
			}
		});
	}
	
	/**
	 * 获取用户的促销列表
	 */
	public void getPromotionList(){	
		// The dialog opened here is not closed by the request layer (isAutoCloseDialog is false);
		// the callback or the chained product fetch closes it.
		super.showProgressDialog();
		loadLocalData();
		// An empty stored userId sends the request with an empty user id instead.
		if (ShareFileUtils.getString("userId", "").length() > 0) {
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.promotion_list,ShareFileUtils.getString("userId", ""),
					setNetrSkuStr(shoppingItemList),SUPPORT_BELONGED_TYPE);
		}
		else{
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.promotion_list,"",setNetrSkuStr(shoppingItemList),SUPPORT_BELONGED_TYPE);
		}
		requestBean.dialogProcessType = 1;
		requestBean.pageName = "PromotionActivity";
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void processData(Object... params) {
						promotionList=(ArrayList<PromotionBean>) params[0];	
						promotionAdapter=new PromotionAdapter(PromotionActivity.this,promotionList);
						expandableListView.setAdapter(promotionAdapter);	
						// The first promotion becomes current; if it has no products yet, the
						// chained fetch loads them and closes the dialog.
						if(promotionList.size()>0){
							groupPos=0;
							currentPromotion=promotionList.get(groupPos);	
							if((currentPromotion.childList!=null)&&currentPromotion.childList.size()!=0){
								closeProgressDialog();
							}
							else{
								String promotionid=currentPromotion.id;
								getPromotionProductList(promotionid,true);
							}
						}
						else{ //没有促销
							closeProgressDialog();
							// No promotions at all: the screen closes.
							backPage();
						}	
					}
				});
	}	

	/**
	 * 根据促销id获取促销商品列表
	 * @param promotionid
	 */
	public void getPromotionProductList(String promotionid,final boolean isShowDialog){
		super.showProgressDialog();
		loadLocalData();
		if (ShareFileUtils.getString("userId", "").length() > 0) {
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.promotion_productlist,ShareFileUtils.getString("userId", ""),promotionid,setNetrSkuStr(shoppingItemList),SUPPORT_BELONGED_TYPE);
		}
		else{
			requestBean = RequestMethodUtils.getRequestBean(this,
					R.string.promotion_productlist,"",promotionid,setNetrSkuStr(shoppingItemList),SUPPORT_BELONGED_TYPE);
		}
		requestBean.dialogProcessType = 1;
		requestBean.pageName = "PromotionActivity";
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void processData(Object... params) {
						ArrayList<ProductDetailBean> childList=(ArrayList<ProductDetailBean>) params[0];		
						closeProgressDialog();
						// Results go into whatever promotion is current when the response arrives.
						// If its childList is null, an empty list is created to hold them.
						if(currentPromotion!=null){
							if(currentPromotion.childList==null){
								currentPromotion.childList=new ArrayList<ProductDetailBean>();
							}
							if(childList.size()>0){
								currentPromotion.childList.clear();
								currentPromotion.childList.addAll(childList);
								refresh();
								expandableListView.expandGroup(groupPos);
								expandableListView.setSelectedGroup(groupPos);
							}
							else{
								// A promotion with no products is dropped and the first remaining
								// one is tried, possibly chaining further fetches. For example,
								// with A and B both empty: A is removed, B is fetched, B is
								// removed, and backPage is called.
								promotionList.remove(currentPromotion);
								if(promotionList.size()==0){
									backPage();
								}
								else{
									refresh();
									groupPos=0;
									currentPromotion=promotionList.get(groupPos);	
									if((currentPromotion.childList!=null)&&currentPromotion.childList.size()!=0){
										groupPos=0;
										expandableListView.expandGroup(groupPos);
										expandableListView.setSelectedGroup(groupPos);
									}
									else{
										String promotionid=currentPromotion.id;
										getPromotionProductList(promotionid,true);
									}
								}							
							}
						}
					}
				});
	}
	
	/**
	 * 选择尺寸弹出框
	 * @param promotionInfoBean  对应的促销商品对象
	 */
	private void initSizeDialog(final PromotionInfoBean promotionInfoBean) {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();	
		LayoutInflater flater=LayoutInflater.from(this);		
		View view=flater.inflate(R.layout.pay_type_dialog, null);
		dialog.setContentView(view);
		TextView txtTitle=(TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText("选择尺码");
		LinearLayout sizeViewList=(LinearLayout) view.findViewById(R.id.payTypeList); //尺码列表
		// Each size becomes one row; the last row hides its separator line, and tapping a row adds
		// that size and sku to the cart.
		ArrayList<SizeBean> sizeList=promotionInfoBean.productDetailBean.sizeList;
		if(sizeList!=null){
			int sizeListSize=sizeList.size();
			for(int i=0;i<sizeListSize;i++){
				final SizeBean sizeBean=sizeList.get(i);
				view = flater.inflate(R.layout.send_time, null);
				TextView txtSizeLabel=(TextView) view.findViewById(R.id.txtPayTypeValue);
				ImageView tmpSelectedImg=(ImageView) view.findViewById(R.id.imgSelected);
				tmpSelectedImg.setVisibility(View.GONE);
				
				txtSizeLabel.setText(sizeBean.size);
				CustomLineView customLineView=(CustomLineView) view.findViewById(R.id.customLineView); //横线
				if((sizeListSize-1)==i){
					customLineView.setVisibility(View.GONE);
				}
				else{
					customLineView.setVisibility(View.VISIBLE);
				}
				view.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						dialog.cancel();	
						String promotionFlag="1";
						//添加到购物车											
						addShopCar(promotionInfoBean,sizeBean.size, sizeBean.sku, promotionFlag);						
					}
				});
				// With a null size list the dialog shows only its title.
				sizeViewList.addView(view);
			}
		}
	}

	/**
	 * 添加购物车
	 * @param promotionInfoBean 促销商品对象
	 * @param size  商品尺码
	 * @param skuValue sku值
	 * @param promotionFlag 是否即买即送的标志
	 */
	private void addShopCar(final PromotionInfoBean promotionInfoBean,String size,String skuValue,String promotionFlag){		
		//存放到本地购物车中		
		DbAdapter dbAdapter=DbAdapter.getInstance(this);	
		String imagePath=promotionInfoBean.productDetailBean.imagePath;	
		String imageName=promotionInfoBean.productDetailBean.imageName;	
		String sku=skuValue;
		
		String colorName="";
		String buyCount="1";
		String connectedRef=ActionLogUtils.getConnectedREF();
		yLog.d("mylog","connectedRef is: "+connectedRef);
		//要加入的商品信息
		dbAdapter.saveDataToTable("table_shopcar", promotionInfoBean.productDetailBean.productId, promotionInfoBean.productDetailBean.productName, 
				imagePath, imageName,promotionInfoBean.productDetailBean.price, size, sku, colorName, buyCount,connectedRef,"3","1",
				promotionInfoBean.productDetailBean.promotee_id,promotionInfoBean.productDetailBean.promotee_idx);			
		// The cached cart count is refreshed from the database total after the insert.
		ShareFileUtils.setInt("shopcarnum",DbAdapter.getInstance(this).getBuyCount());			
		Constant.isRefreshShopCar=true;
		Toast.makeText(this, "加入购物车成功", Toast.LENGTH_SHORT).show();
		
		//重新获取促销列表
		promotionList.clear();
		refresh();
		getPromotionList();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id=v.getId();
		int action=event.getAction();
		switch (id) {
		case R.id.btnAddShopcar:
			switch(action){
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.button_red_on);
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(R.drawable.button_red);
				// The button's tag carries the PromotionInfoBean for its row.
				PromotionInfoBean promotionInfoBean=(PromotionInfoBean) v.getTag();
				// No bean, no product or no sizes is treated as sold out.
				if((promotionInfoBean==null)||(promotionInfoBean.productDetailBean==null)
						||(promotionInfoBean.productDetailBean.sizeList==null)||(promotionInfoBean.productDetailBean.sizeList.size()<=0)){
					Toast.makeText(this,"已售完",Toast.LENGTH_SHORT).show();
				}
				else{
					// Several sizes open the picker dialog; a single size is added straight away.
					if(promotionInfoBean.productDetailBean.sizeList.size()>1){
						initSizeDialog(promotionInfoBean);
					}
					else{	
						String promotionFlag="1";
						addShopCar(promotionInfoBean,promotionInfoBean.productDetailBean.sizeList.get(0).size,promotionInfoBean.productDetailBean.sizeList.get(0).sku,promotionFlag);
					}
				}				
				break;	
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundResource(R.drawable.button_red);
				break;
			}
			break;
		}
		// Returns true for every view and action, so the touch listener consumes all events it
		// receives.
		return true;
	}	
	
	/*
	 * 读本地购物车数据
	 */
	private void loadLocalData(){
		// Refreshes shoppingItemList so the sku string sent with each request matches the current
		// cart.
		shoppingItemList = (ArrayList<ShopcarLocalBean>) DbAdapter.getInstance(this).selectAllRecord("table_shopcar");
	}
	
	/*
	 * 用购物车列表封装netrSkuStr
	 */
	private String setNetrSkuStr(ArrayList<ShopcarLocalBean> shopcarList) {
		// Each normal item adds "sku|count|ref|". A gift item with present type "1" adds
		// "sku|count|ref|3|promotee_id|promotee_idx|". Items are joined by "$". A type-"3" item
		// with any other present type is skipped, and no "$" follows it.
		StringBuffer skuStr = new StringBuffer("");
		if (shopcarList != null) {
			int size = shopcarList.size();
			int length = size - 1;
			ShopcarLocalBean shoppingItemBean;		
			boolean isAddDao; //是否添加$
			for (int i = 0; i < size; i++) {
				isAddDao=true;
				shoppingItemBean = shopcarList.get(i);
				if("3".equals(shoppingItemBean.product_type)){
					if("1".equals(shoppingItemBean.present_type)){ //即买即送
						skuStr.append(shoppingItemBean.sku).append("|").append(
								shoppingItemBean.buyCount).append("|").append(shoppingItemBean.ref).append("|")
								.append("3").append("|").append(shoppingItemBean.promotee_id)
								.append("|").append(shoppingItemBean.promotee_idx).append("|");
					}
					else{
						isAddDao=false;
					}
				}
				else{ //普通商品
					skuStr.append(shoppingItemBean.sku).append("|").append(
							shoppingItemBean.buyCount).append("|").append(shoppingItemBean.ref).append("|");
				}
				
				// No "$" is appended after the last item.
				if (i != length) {
					if(isAddDao){
						skuStr.append("$");
					}
				}
			}
			// A trailing "$" remains when the final items were skipped. For example, a normal item
			// (a, 2, r) followed by a skipped gift gives "a|2|r|$", which is trimmed to "a|2|r|".
			if (skuStr.length() > 0 && skuStr.charAt(skuStr.length() - 1) == '$') {
				skuStr.deleteCharAt(skuStr.length() - 1);
			}
		}
		// A null or empty cart yields an empty string.
		return skuStr.toString();
	}	

}
