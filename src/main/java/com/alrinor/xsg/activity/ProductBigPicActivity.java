/*
 * Shows a product's large pictures in a list, with a row of color thumbnails above it that is
 * built from the intent extras. Tapping a thumbnail changes productId, clears the size choice and
 * fetches that color's product info again; the result feeds the list adapter and the bottom name
 * and price bar. The cart icon either saves the item to the local cart table or opens a
 * size-choice page. That page's answer comes back through ChoiceSizeDetailDataBridge static
 * fields, which onResume reads. onCreate must find views before processBiz runs, because setFlag
 * hides the cart icon views.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.ProductBigPicColorAdapter;
import com.alrinor.xsg.bean.ColorBean;
import com.alrinor.xsg.bean.ImageBean;
import com.alrinor.xsg.bean.ProductDetailBean;
import com.alrinor.xsg.bean.ProductDetailColorBean;
import com.alrinor.xsg.bean.SizeBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.db.DbAdapter;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yLogicProcess;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.ChoiceSizeDetailDataBridge;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.info.ProductBigPicDataBridge;
import com.alrinor.xsg.utils.ActionLogUtils;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductBigPicActivity extends BaseActivity implements View.OnClickListener{
	private ImageView textImage;//小图
	private TextView textProductBigName,textBottomName,textBottomPrice;
	private LinearLayout linBackGround,linViewLayout,view;
	private ListView listProductBig;
	private RelativeLayout relBottom,relProductBigTop,relBackIcon,relShoppingIcon,relLinImage;//大图listview上面部分和底下部分
	private ImageView btnCancel,btnSure,imgShoppLine;//取消按钮,购买按钮,购物车分割线
	/**
	 * Holds the highlighted thumbnail container; its id is its index in colorList, since
	 * processBiz assigns ids from the loop counter.
	 */
	private View temView;//记录被点击过的小图片
	/**
	 * isLoadData is true while a product-info request is pending; isOnClick is true while the top
	 * and bottom bars are shown.
	 */
	private boolean isLoadData,isOnClick=true,isChoiceColor=false,isFromNormalDetail=false;//判断是否请求过数据,是否点击过listview,是否选择过颜色
	private yLogicProcess logicProcess;//底层
	private CustomDialog dialog;//弹出窗口
	private String productId,productName,colorNameChoice,price,buyCount="1";//要购买的款号,名字,颜色，价格，购买数量
	public  ArrayList<ColorBean> colorList = null;//从上个页面传过来的颜色列表
	public  ArrayList<ImageBean> imageList = null;//从上个页面传过来的图片列表
    /**
     * Keys are "image"+index, matching colorList positions, so refresh can reload every thumbnail
     * by counting up to the map size.
     */
    private HashMap<String, ImageView> imagePool=new HashMap<String, ImageView>();//显示小图的hask表
    private ProductDetailColorBean productBean;//从网络获取的实体
    private ProductBigPicColorAdapter colorAdapter;//adapter
    private ColorBean colorBean;//从上个页面传过来的颜色实体
	private String subStringText="";//字符截取
	private ProductDetailBean productDetailBean;
	/**
	 * sizeNum is -1 until a size is chosen, otherwise an index into sizeList; buyType 6 is the
	 * only value this class sends to the size page.
	 */
	private int sizeNum=-1,buyType=0;//用户选择的尺寸,要购买产品的类型
	private ArrayList<SizeBean> sizeList;//尺寸的实体bean
	/**
	 * Position passed to the size page, updated when that page returns result code 1001.
	 */
	private int sizePosition = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		
		findViewById();
		setListener();
		processBiz();
	}
	
	@Override
	protected void findViewById() {
		textBottomName = (TextView)findViewById(R.id.textBottomName);
		textBottomPrice = (TextView)findViewById(R.id.textBottomPrice);
		linViewLayout = (LinearLayout)findViewById(R.id.linViewLayout);
		linBackGround = (LinearLayout)findViewById(R.id.linBackGround);
		listProductBig = (ListView)findViewById(R.id.listProductBig);
		relBottom = (RelativeLayout)findViewById(R.id.relBottom);
		relProductBigTop = (RelativeLayout)findViewById(R.id.relProductBigTop);
		relBackIcon = (RelativeLayout)findViewById(R.id.relBackIcon);
		relShoppingIcon = (RelativeLayout)findViewById(R.id.relShoppingIcon);
		imgShoppLine = (ImageView)findViewById(R.id.imgShoppLine);
	}
	@Override
	protected void loadLayout() {
		setContentView(R.layout.product_big_pic);
	}

	@Override
	protected void processBiz() {
		// Clears the shared color choice before the extras are read, so a choice left from an
		// earlier visit is not reused.
		ProductBigPicDataBridge.clearCacheData();
		
		logicProcess = yLogicProcess.getInstanceofLogic();
		getDataFromIntent();//取上个页面的数据
		// With any of these missing, no thumbnails are built, no request is sent and the bottom
		// bar keeps its layout text.
		if (colorList==null||imageList==null||productId==null) {
			return;//防止空值异常
		}
		int lenght=colorList.size();//获取小图数组的长度
		for (int i = 0; i < lenght; i++) {
			colorBean = colorList.get(i);
			view = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.img_item, null);//显示小图的布局
			relLinImage = (RelativeLayout)view.findViewById(R.id.relLinImage);
			textImage = (ImageView)view.findViewById(R.id.textImage);
			textProductBigName = (TextView)view.findViewById(R.id.textProductColorName);
			// The thumbnail whose id matches the incoming productId gets the red frame and becomes
			// temView; if none matches, temView stays null and onClick ignores every thumbnail
			// tap.
			if(colorBean.productId.equals(productId)){//判断上个页面点击以及颜色是否有与大图id相同
		    	productId = colorBean.productId;
				temView = relLinImage;
				relLinImage.setBackgroundResource(R.anim.red_shape_rounded_rectangle);
			}
			logicProcess.setImageView(this, textImage,colorBean.colorUrl, R.drawable.default_50x50, "50x50");//下载小图
			// Only the last thumbnail gets a 20 by 50 empty TextView appended after it as trailing
			// space.
			if(i == lenght-1){
				TextView tempText = new TextView(this);
				tempText.setWidth(20);
				tempText.setHeight(50);
				view.addView(tempText);
			}
			// Names longer than two characters go through yUtils.subString with 2, keeping the
			// full name if that throws; "..." is appended in every case, so a one-character name
			// "红" shows as "红...".
			if(colorBean.colorName.length()>2){
					try {
						subStringText = yUtils.subString(colorBean.colorName, 2);
					} catch (Exception e) {
						subStringText = colorBean.colorName;
					}
			} else {
				subStringText=colorBean.colorName;
			}
			textProductBigName.setText(subStringText+"...");//显示小图下的文字对应颜色名字
			relLinImage.setOnClickListener(this);
			// The view id doubles as the colorList index that onClick reads back.
			relLinImage.setId(i);//下标
			linViewLayout.addView(view);
			imagePool.put("image"+i,textImage);//将小图存放到hash表
		}
		loadNetData();
		// Shows the price passed in; setColorAdapter replaces it with the server price only when
		// isFromNormalDetail is true.
		textBottomPrice.setText("￥"+price);
		textBottomName.setText(productName);
	}
	/**
	 * 从上个页面取值
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		sizePosition = intent.getIntExtra("sizePosition", -1);
		price = intent.getStringExtra("price");//价格
		productName = intent.getStringExtra("productName");//名字
		colorList = (ArrayList<ColorBean>) intent.getSerializableExtra("colorList");//上个页面传过来的颜色列表
		imageList = (ArrayList<ImageBean>) intent.getSerializableExtra("imageList");//上个页面传过来的图片
		productDetailBean = (ProductDetailBean) intent.getSerializableExtra("productDetailBean");
		sizeNum = intent.getIntExtra("sizeNum", -1);
		buyCount = intent.getStringExtra("userBuyCount");
		productId = intent.getStringExtra("productId");//id
		isFromNormalDetail = intent.getBooleanExtra("isFromNormalDetail", false);
		if(productDetailBean != null){
			sizeList = productDetailBean.sizeList;
		}
		setFlag();
	}
	private void setFlag(){
		// A null productId also passes this check, and nothing sets isChoiceColor back to false.
		if(!"".equals(productId)){
			isChoiceColor = true;
		}
		//如果不是从详情页进来的，隐藏购物车图标
		if(!isFromNormalDetail){
			relShoppingIcon.setVisibility(View.GONE);
			imgShoppLine.setVisibility(View.GONE);
		}
	}

	/**
	 * 得到网络数据
	 */
	public void loadNetData() {
		// Set before the request and cleared only in the callback, so refresh does nothing while
		// the request is pending.
		isLoadData = true;
		super.showProgressDialog();
		requestBean=RequestMethodUtils.getRequestBean(this, R.string.product_productinfo, yUtils.getEmptyString(productId));//默认大图的id
		requestBean.pageName="ProductBigPicActivity";
		// The dialog is not closed automatically; processData closes it after the adapter is set.
		requestBean.isAutoCloseDialog=false;
		requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {

			@Override
			public void processData(Object... param) {
				productBean = (ProductDetailColorBean)param[0];
				setColorAdapter();//显示大图标适配器
				// Replaces the size list with the one for the color just loaded, so the cart
				// checks use the current color's sizes.
				sizeList = productBean.sizeList;
				// The guide overlay appears once: the preference defaults to true and is set to
				// false the first time it is shown.
				if(isFromNormalDetail&&ShareFileUtils.getBoolean("ProductBigPicActivity", true)){
					ShareFileUtils.setBoolean("ProductBigPicActivity", false);
					linBackGround.setVisibility(View.VISIBLE);
				}
				closeProgressDialog();
				isLoadData = false;
			}
		});
	}
	/**
	 * 显示大图标适配器
	 */
	private void setColorAdapter() {
		colorAdapter = new ProductBigPicColorAdapter(ProductBigPicActivity.this,productBean);
		listProductBig.setAdapter(colorAdapter);
		if (isFromNormalDetail) {
			textBottomPrice.setText("￥"+productBean.price);
		}
		textBottomName.setText(productBean.productName);
	}
	@Override
	protected void setListener() {
		relBackIcon.setOnClickListener(this);
		relShoppingIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActionLogUtils.changeRate(R.string.productbigpicpage, R.string.productbigpicpage_addbuycard);//埋点
				linBackGround.setVisibility(View.GONE);
				// Example: sizeList of 5 with sizeNum 2 and productDetailBean present adds size 2
				// at once; sizeNum -1 with 3 sizes opens the size page with buyType 6; an empty
				// list shows the sold-out toast. If productDetailBean is null while a size is set,
				// none of the branches runs.
				if(isChoiceColor && productDetailBean != null 
						&& sizeList.size()!=0 
						&& sizeNum != -1){
					addShopCar(sizeNum);
				}else if(sizeNum == -1 && sizeList.size()!=0){ //如果没有选尺寸
					buyType = 6;
					goChoiceSizePage(buyType);
				} else if(sizeList.size() == 0){
					showMessage();
				}
			}
		 });
		linBackGround.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				linBackGround.setVisibility(View.GONE);
				// Returning false hides the overlay without consuming the touch, so the touch
				// still reaches the views below.
				return false;
			}
		});
		listProductBig.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Each item tap toggles the top and bottom bars together.
				if (isOnClick) {
					relProductBigTop.setVisibility(View.GONE);
					relBottom.setVisibility(View.GONE);
					isOnClick = false;
				}else {
					relProductBigTop.setVisibility(View.VISIBLE);
					relBottom.setVisibility(View.VISIBLE);
					isOnClick = true;
				}
			}
		});
		listProductBig.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				yLog.i("scrollState", "scrollState:"+scrollState);
				// Any non-idle scroll state hides the bars; stopping does not show them again,
				// only an item tap does.
				if (scrollState!=0) {
					if (isOnClick) {
						relProductBigTop.setVisibility(View.GONE);
						relBottom.setVisibility(View.GONE);
						isOnClick = false;
					}
				}
			}
			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
			}
		});
	}
	
	/**
	 * 刷新
	 */
	@Override
	public void refresh(Object... param) {
		// Reloads the thumbnails and redraws the list only when no request is pending.
		if (!isLoadData) {
			int size=imagePool.size();
		    for (int i = 0; i < size; i++) {
	         ImageView image=imagePool.get("image"+i);
	         logicProcess.setImageView(this, image,colorList.get(i).colorUrl, R.drawable.default_50x50, "50x50");//显示小图
			}
		    if (colorAdapter!=null) {
				colorAdapter.notifyDataSetChanged();//刷新
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v==relBackIcon) {
			backPage();
			// The pool is cleared after leaving the page, so a later refresh on this instance
			// reloads no thumbnails.
			imagePool.clear();
		}else {
			if (temView!=null) {
				// A tap on the thumbnail that is already highlighted does nothing; any other tap
				// moves the frame, stores the choice in ProductBigPicDataBridge, resets the size
				// and loads that color.
				if(temView.getId()!=(v.getId())){
					v.setBackgroundResource(R.anim.red_shape_rounded_rectangle);
					if(productId!=null){
						temView.setBackgroundResource(R.anim.black_shape_rounded_rectangle);
					}
					temView = v;
					productId=colorList.get(v.getId()).productId;//id
					colorNameChoice = colorList.get(v.getId()).colorName;
					//记录颜色选择
					ProductBigPicDataBridge.colorName = colorNameChoice;
					ProductBigPicDataBridge.productId = productId;
					ProductBigPicDataBridge.choicePosition = v.getId();
					initUserChoice();//换颜色后尺寸重新选择
					loadNetData();
					setFlag();
				}
			}
		}
	}
	
	/**
	 * 添加进购物车
	 */
	private void addShopCar(int choice) {
		// Name, id and price come from the server bean, while the image path and name come from
		// the bean passed in; choice indexes sizeList.
		DbAdapter dbAdapter = DbAdapter.getInstance(this);
		String proId = productBean.productId;
		String pName = productBean.productName;
		String pPath = productDetailBean.imagePath;
		String pNail = productDetailBean.imageName;
		String pPrice = productBean.price;
		String size = sizeList.get(choice).size;
		String sku = sizeList.get(choice).sku;
		String colorName = colorNameChoice;
		String count = String.valueOf(buyCount);
		String connecetedRef = ActionLogUtils.getConnectedREF();
		dbAdapter.saveDataToTable("table_shopcar", proId, pName, pPath, pNail, pPrice, size, sku, colorName, count,connecetedRef, productBean.belonged_type);//增加商品到购物车
		yLog.d("mylog", "connectedRef is: " +connecetedRef);
		// Stores the new cart count and raises the refresh flag so other pages can update their
		// cart display.
		ShareFileUtils.setInt("shopcarnum", DbAdapter.getInstance(this).getBuyCount());
		Constant.isRefreshShopCar=true;
		// The dialog is shown before its content view is set; both buttons are looked up from the
		// inflated layout.
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater flater = LayoutInflater.from(this);
		View view = flater.inflate(R.layout.detail_add_shopcar_dialog, null);//弹出窗口只有一个确定按钮和取消按钮
		dialog.setContentView(view);
		btnCancel = (ImageView)view.findViewById(R.id.btnCancel);
		btnSure = (ImageView)view.findViewById(R.id.btnSure);
		btnSure.setOnClickListener(new View.OnClickListener() {//弹出窗口点击前往购物车
			@Override
			public void onClick(View v) {
				dialog.cancel();
				ProductBigPicDataBridge.clearCacheData();
				Intent intent;
				// Removes this page's label from the activity stack, destroys it in the activity
				// group, selects toolbar tab 2 and then opens the cart page.
				String currKey = ActivityStack.labelStack.peek();
				ActivityStack.popStack();
				GuidPageActivityGroup.context.getLocalActivityManager().destroyActivity(currKey, true);
				GuidPageActivityGroup.context.recyclePageBmp();
				GuidPageActivityGroup.context.initToolBar(2);
				intent = new Intent();
				startActivity(intent, "ShopcarActivity",false);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {//点击弹出窗口的取消按钮关闭窗口
			@Override
			public void onClick(View v) {
				// Cancelling keeps the item in the cart but clears the size so the next cart tap
				// asks for a size again.
				initUserChoice();//数据初始化
				dialog.cancel();
			}
		});
	}
	/**
	 * 初始化默认用户选择的颜色和尺寸
	 */
	private void initUserChoice(){
		// Only the size fields are reset; the chosen color and productId stay as they are.
		sizeNum = -1;
		sizePosition = -1;
	}
	private void goChoiceSizePage(int buyType){
		Intent intent = new Intent();
		intent.putExtra("buyType", buyType);
		intent.putExtra("SizeList", sizeList);
		intent.putExtra("sizePosition", sizePosition);
		startActivity(intent, "DetailChoiceSizeActivity",true);
	}
	
	/**
	 * 接到选择尺寸界面传过来的选择尺寸的值
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Result code 1 means the size page confirmed a size and count, so the item is added at
		// once; code 1001 only records the position for the next visit to the size page.
		if(ChoiceSizeDetailDataBridge.resultCode == 1){
			sizeNum = ChoiceSizeDetailDataBridge.userChoiceSize;
			buyCount = String.valueOf(ChoiceSizeDetailDataBridge.buyCount);
			addShopCar(sizeNum);
		}
		if(ChoiceSizeDetailDataBridge.resultCode == 1001){
			sizePosition = ChoiceSizeDetailDataBridge.userChoiceSize;
		}
		// Cleared on every resume after reading, so a result is handled only when it has just come
		// back.
		ChoiceSizeDetailDataBridge.clearCacheData();
	}
	private void showMessage() {
		// Shown when the product has no sizes left.
		Toast.makeText(this, "此商品已售完", Toast.LENGTH_SHORT).show();
	}
}
