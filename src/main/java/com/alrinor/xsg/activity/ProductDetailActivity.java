package com.alrinor.xsg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.DetailAttrAdapterNew;
import com.alrinor.xsg.adapter.DetailChoiceColorAdapter;
import com.alrinor.xsg.adapter.DetailGalleryAdapter;
import com.alrinor.xsg.adapter.ProductRecentAdapter;
import com.alrinor.xsg.bean.AddFavouriteDataBackBean;
import com.alrinor.xsg.bean.ArrivalNoticeBean;
import com.alrinor.xsg.bean.CommentBean;
import com.alrinor.xsg.bean.CommentListBean;
import com.alrinor.xsg.bean.DiscountsBean;
import com.alrinor.xsg.bean.FavoriteItemBean;
import com.alrinor.xsg.bean.ImageBean;
import com.alrinor.xsg.bean.ProductDetailBean;
import com.alrinor.xsg.bean.ProductDetailColorBean;
import com.alrinor.xsg.bean.ProductRecommendBean;
import com.alrinor.xsg.bean.QuestionItemBean;
import com.alrinor.xsg.bean.QuestionListBean;
import com.alrinor.xsg.bean.RecentBrowseBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.bean.ShopcarLocalBean;
import com.alrinor.xsg.bean.SizeBean;
import com.alrinor.xsg.bean.SuitBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.custom.HorizontialListView;
import com.alrinor.xsg.db.DbAdapter;
import com.alrinor.xsg.db.FavoriteDBHelper;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.ArrivalNoticeDataBridge;
import com.alrinor.xsg.info.ChoiceSizeDetailDataBridge;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.info.ProductBigPicDataBridge;
import com.alrinor.xsg.share.AlrinorWeixinShare;
import com.alrinor.xsg.utils.ActionLogUtils;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 商品详情页
 */
public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Scrolled back to the top each time a product is loaded, including when a recommended product
	 * is opened in place.
	 */
	private ScrollView scrollRoot;
	private LinearLayout linBackGround;
	private RelativeLayout relProductDetailHead, relShare, relLogo;
	private TextView textProductTitle,textBrand;
	private RelativeLayout relFavorite;
	private Gallery galleryProductImage;
	private DetailGalleryAdapter detailGalleryAdapter;
	private TextView textProductSummary, textCurrentPrice, textShopPrice;
	private TextView textVipPrice, textSvipPrice, textCurrentPriceHead;
	private LinearLayout linProductDetailInfo, linAttr, linComments,
			linQuestions;
	private ImageView imgFavoite, imgLine_favorite;
	private TextView textOldBrowse, textUserCanChangeSize, textNoData;
	private TextView tabLine1, tabLine2, tabLine3;
	private TextView textColorName, textChoiceSize, textDicountFlag,
			textDiscount;
	private ImageView imgProgressBar;
	private LinearLayout linNoData; // 用于显示疑问文字
	private LinearLayout linForCommentList; // 用于存放评论列表内容
	private LinearLayout linForQuestionList; // 存放用户问题的列表
	private LinearLayout linNoDataTry; // 无数据点击重试
	private LinearLayout linNoDataTryComments; // 评论无数据点击重试
	private LinearLayout linDetailMessage; // 用于设置返点规则
	private LinearLayout linUserQuestion; // 用于整个疑问板块
	private Button btnTryQuestion; // 疑问重试
	private Button btnTry, btnTryComments; // 网络请求失败后，点击重试
	private LinearLayout linAttrDetail;
	private Button btnAddCar, btnJustBuy, btnNoticeMe; // 颜色尺码选择后，加入购物车或者立即购买
	private TextView textProductAtt;
	private TextView textDescription, textProductId, textAttrProductName;
	private DetailAttrAdapterNew detailAttrAdapterNew;
	// 用于评论单个内容的控件设置
	private TextView textProductComments, textTotalCount, textCommentCommit;
	private RatingBar ratingStar; // 评星
	// 用于疑问单个内容的控件设置
	private TextView textProductQuestions, textTitle, textIsNoData;
	private Button btnQuestionsCommit, btnMyQuestion, btnHeadMyQuestion,
			btnChildFather;
	// 分享
	private Button btnSendSinaTwitter, btnRenRen, btnQQweibo, btn_weixi;
	private HorizontialListView productMyGallery;
	private ImageView btnCancel, btnSure; // dialog中的 确定和取消按钮
	private CustomDialog dialog; // 自定义dialog
	/**
	 * Filled from the stored "userId" preference by processUserFavorite and then sent by
	 * joinToFavourite; an empty value means the user is not logged in.
	 */
	private String userId = ""; // 用户id。

	private ProductRecentAdapter productRecentAdaptr;
	private DetailChoiceColorAdapter detailSizeList;
	// 用于判断是否收藏
	private FavoriteDBHelper favoriteDBHelper;
	/**
	 * Becomes true only after the server confirms a favorite, and is cleared when a recommended
	 * product is opened; while true, a second favorite tap only shows "此商品已收藏".
	 */
	private boolean isFavourite = false;
	/**
	 * Set once the first detail response has been applied; the favorite and share actions do
	 * nothing until then, because they read the product bean and the image list.
	 */
	private boolean isOverLoadData = false;
	/**
	 * Recomputed on every load or color change by setNoSize, setProductSize, prodcutColorChoice
	 * and the color dialog, then read by setSpecialFlag, handleNoStorage, the suit button and the
	 * buy buttons.
	 */
	private boolean isSellOver = false; // 是否是售完判断
	/**
	 * Limits the "已售完" toast to once per two seconds; ShowTimer clears it and sets it back after
	 * the timer ends.
	 */
	private boolean isShowToast = true;

	private ImageView quanquan1, quanquan2;
	private Animation rotateAnimation;

	/**
	 * Product id given to the big-picture page; it follows the chosen color, while
	 * productDetailBean keeps the product first loaded.
	 */
	private String bigProductId;
	private String productId, productName;
	private ListView listChoice;

	/**
	 * True only until the first detail response is applied; it decides whether the recommendation
	 * spinner starts or is hidden.
	 */
	private boolean isFirstShow = true;
	private String productPrice;
	private String buyProductName; // 用于添加到购物车传的参数

	private int buyType = 3; // buyType :1 添加购物车 ；2-立即购买；3-初始化

	/**
	 * Starts as an empty bean so the null checks pass before data arrives; only
	 * getProductDetailData replaces it, so a color change leaves its color list, style id, image
	 * fields and size detail as they were.
	 */
	private ProductDetailBean productDetailBean = new ProductDetailBean();
	private ProductDetailColorBean productDetailColorBean;
	private String LOG = "ProductDetailActivity";
	// 推荐商品
	private ProductRecommendBean productRecommendBean;

	// 选尺码
	private int sizeNum = -1; // 尺码保存的参数-用于添加购物车
	/**
	 * Size position given back by the size page when the user cancels it, so the page can open on
	 * the same size next time; reset to -1 after a purchase or a dismissed cart dialog.
	 */
	private int sizeOldPosition = -1; // 尺码下次打开默认选择的尺码
	private String choiceColorName = ""; // 保存用户选择的颜色参数

	// 选择颜色
	private int colorPositioin, currTabNum = 1;

	/**
	 * Images of the product or color now shown; sharing and the big-picture page read from it at
	 * the gallery position.
	 */
	private ArrayList<ImageBean> imageList;
	private ArrayList<SizeBean> sizeList; // 用于传递给尺码列表接收的参数
	private final int REQUEST_NUM = 5;

	private String userChoiceColor = ""; // 用户选择的颜色
	/**
	 * Kept as text because it is sent in intents and saved to the cart table; it goes back to "1"
	 * after each cart add or buy-now.
	 */
	private String userBuyCount = "1"; // 用户购买的数量，默认是一个
	// 用于添加到购物车数据结构 （规定数据结构里面必须有这几个参数）
	private ArrayList<ShopcarLocalBean> shoppingItemList;
	private CommentListBean commentListBean; // 评论列表
	private QuestionListBean questionListBean; // 疑问列表

	/**
	 * Index of the gallery item last selected; it picks the image to share and the starting
	 * picture on the big-picture page.
	 */
	private int oldPosition = 0; // 用于记录上次点击的位置
	private String suitTitle = "";

	/**
	 * Products that make up the suit, used to build the query for the suit browse page.
	 */
	private ArrayList<SuitBean> suitBean; // 套装的数据
	/**
	 * JSON strings given as the last argument of the detail request and of the color request; both
	 * carry is_suit and belonged_type, the first one wrapped in a default_product object.
	 */
	private String accept = "{\"default_product\":{\"is_suit\":\"1\",\"belonged_type\":\"1\"}}";
	private String colorAccept="{\"is_suit\":\"1\",\"belonged_type\":\"1\"}";

	/**
	 * 图片保存结果的提示
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message closes the progress dialog and shows one save-result text: 0 failure, 1
			// success, 2 no SD card, 3 image not loaded yet.
			switch (msg.what) {
			case 0:
				closeProgressDialog();
				BusinessUtils.showSaveMessage(ProductDetailActivity.this, "保存失败!");
				break;
			case 1:
				closeProgressDialog();
				BusinessUtils.showSaveMessage(ProductDetailActivity.this, "保存成功!");
				break;
			case 2:
				closeProgressDialog();
				BusinessUtils.showSaveMessage(ProductDetailActivity.this,
						"你的手机没有sd卡,无法保存!");
				break;
			case 3:
				closeProgressDialog();
				BusinessUtils.showSaveMessage(ProductDetailActivity.this,
						"图片还未加载出来,请稍候!");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 1-添加购物车 2-立即购买 3-进入大图界面 4-收藏 5-到货通知
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Actions arrive here as messages so that callers such as onResume can queue them and
			// return before the action opens a dialog or another page.
			switch (msg.what) {
			case 1:
				addShopCar();
				break;
			case 2:
				processBuyNow();
				break;
			case 3: {
				// Hands the big-picture page everything it needs to show the same product, color,
				// size position, buy count and starting image, so the user can keep choosing
				// there.
				Intent intent = new Intent();
				intent.putExtra("productId", bigProductId);
				intent.putExtra("productName", productName);
				intent.putExtra("price", productPrice);
				intent.putExtra("colorList", productDetailBean.colorList);
				intent.putExtra("imageList", imageList);
				intent.putExtra("productDetailBean", productDetailBean);
				intent.putExtra("colorName", choiceColorName);
				intent.putExtra("sizeNum", sizeNum);
				intent.putExtra("sizePosition", sizeOldPosition);
				intent.putExtra("userBuyCount", userBuyCount);
				intent.putExtra("isFromNormalDetail", true);
				intent.putExtra("position", oldPosition);
				startActivity(intent, "ProductZoomPicActivity", true);
				break;
			}
			case 4:
				// Same guard as the favorite button: favoriting only runs once a product is loaded
				// and has at least one image.
				if (isOverLoadData && productDetailBean != null
						&& imageList.size() != 0) {
					processUserFavorite();
				}
				break;
			case 5:
				handlUserWandBook();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 第一次进入这个页面执行的方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The detail request starts before setListener runs; this works because the result comes
		// back later through a callback.
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	/**
	 * 从布局文件中读取布局
	 */
	protected void loadLayout() {
		setContentView(R.layout.product_detail);
	}

	/**
	 * 加载布局文件中的控件id
	 */
	protected void findViewById() {
		scrollRoot = (ScrollView) findViewById(R.id.scrollRoot); // 滚动view的根布局
		relProductDetailHead = (RelativeLayout) findViewById(R.id.relProductDetailHead);
		textProductTitle = (TextView) findViewById(R.id.textProductTitle);
		relFavorite = (RelativeLayout) findViewById(R.id.relFavorite);
		relShare = (RelativeLayout) findViewById(R.id.relShare);
		galleryProductImage = (Gallery) findViewById(R.id.galleryProductImage);
		galleryProductImage.setUnselectedAlpha(100);
		textProductSummary = (TextView) findViewById(R.id.textProductSummary);
		linProductDetailInfo = (LinearLayout) findViewById(R.id.linProductDetailInfo);
		btnChildFather = (Button) findViewById(R.id.btnChildFather);
		textNoData = (TextView) findViewById(R.id.textNoData);
		btnTry = (Button) findViewById(R.id.btnTry);
		textOldBrowse = (TextView) findViewById(R.id.textOldBrowse);
		textCurrentPrice = (TextView) findViewById(R.id.textCurrentPrice);
		textShopPrice = (TextView) findViewById(R.id.textShopPrice);
		textVipPrice = (TextView) findViewById(R.id.textVipPrice);
		textSvipPrice = (TextView) findViewById(R.id.textSvipPrice);

		textColorName = (TextView) findViewById(R.id.textColorName);
		textChoiceSize = (TextView) findViewById(R.id.textChoiceSize);
		textDicountFlag = (TextView) findViewById(R.id.textDicountFlag);
		btnAddCar = (Button) findViewById(R.id.btnAddCar);
		btnJustBuy = (Button) findViewById(R.id.btnJustBuy);
		// Both buy buttons stay hidden until handleNoStorage decides from the loaded product which
		// buttons to show.
		btnAddCar.setVisibility(View.GONE);
		btnJustBuy.setVisibility(View.GONE);
		btnNoticeMe = (Button) findViewById(R.id.btnNoticeMe);
		textUserCanChangeSize = (TextView) findViewById(R.id.textUserCanChangeSize);

		imgProgressBar = (ImageView) findViewById(R.id.imgProgressBar);

		linAttr = (LinearLayout) findViewById(R.id.linAttr);
		textProductAtt = (TextView) findViewById(R.id.textProductAtt);
		linAttrDetail = (LinearLayout) findViewById(R.id.linAttrDetail);
		textDescription = (TextView) findViewById(R.id.textDescription);
		textProductId = (TextView) findViewById(R.id.textProductId);
		textAttrProductName = (TextView) findViewById(R.id.textAttrProductName);

		linComments = (LinearLayout) findViewById(R.id.linComments);
		btnTryComments = (Button) findViewById(R.id.btnTryComments);
		linNoDataTryComments = (LinearLayout) findViewById(R.id.linNoDataTryComments);
		textProductComments = (TextView) findViewById(R.id.textProductComments);

		ratingStar = (RatingBar) findViewById(R.id.ratingStar);
		textTotalCount = (TextView) findViewById(R.id.textTotalCount);
		linForCommentList = (LinearLayout) findViewById(R.id.linForCommentList); // 用于评论的列表

		linNoData = (LinearLayout) findViewById(R.id.linNoData);
		linNoDataTry = (LinearLayout) findViewById(R.id.linNoDataTry);
		btnTryQuestion = (Button) findViewById(R.id.btnTryQuestion);
		linQuestions = (LinearLayout) findViewById(R.id.linQuestions);
		textProductQuestions = (TextView) findViewById(R.id.textProductQuestions);
		btnMyQuestion = (Button) findViewById(R.id.btnMyQuestion);
		btnHeadMyQuestion = (Button) findViewById(R.id.btnHeadMyQuestion);
		quanquan1 = (ImageView) findViewById(R.id.quanquan1);
		quanquan2 = (ImageView) findViewById(R.id.quanquan2);
		// 加载动画
		rotateAnimation = AnimationUtils.loadAnimation(ProductDetailActivity.this,
				R.anim.quanquan);
		// A linear interpolator keeps the loading spinners turning at one speed with no slowdown
		// at the end of each turn.
		rotateAnimation.setInterpolator(new LinearInterpolator());

		linForQuestionList = (LinearLayout) findViewById(R.id.linForQuestionList);
		textTitle = (TextView) findViewById(R.id.textTitle);

		btnSendSinaTwitter = (Button) findViewById(R.id.btnSendSinaTwitter);
		btnRenRen = (Button) findViewById(R.id.btnRenRen);
		btnQQweibo = (Button) findViewById(R.id.btnQQweibo);

		productMyGallery = (HorizontialListView) findViewById(R.id.productMyGallery);

		tabLine1 = (TextView) findViewById(R.id.tabLine1);
		tabLine2 = (TextView) findViewById(R.id.tabLine2);
		tabLine3 = (TextView) findViewById(R.id.tabLine3);

		btnSure = (ImageView) findViewById(R.id.btnSure);
		imgFavoite = (ImageView) findViewById(R.id.imgFavoite);

		textCommentCommit = (TextView) findViewById(R.id.textCommentCommit);
		btnQuestionsCommit = (Button) findViewById(R.id.btnQuestionsCommit);

		textIsNoData = (TextView) findViewById(R.id.textIsNoData);
		linBackGround = (LinearLayout) findViewById(R.id.linBackGround);
		linDetailMessage = (LinearLayout) findViewById(R.id.linDetailMessage);
		linUserQuestion = (LinearLayout) findViewById(R.id.linUserQuestion);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);

		// 获取数据库的实例化对象。
		favoriteDBHelper = new FavoriteDBHelper(ProductDetailActivity.this);
		// Separator next to the favorite button; setBrand hides it together with the button for
		// product types 1 and 2.
		imgLine_favorite = (ImageView) findViewById(R.id.imgLine_favorite);
		textBrand = (TextView) findViewById(R.id.textBrand);
		textCurrentPriceHead = (TextView) findViewById(R.id.textCurrentPriceHead);
		textDiscount = (TextView) findViewById(R.id.textDiscount);

	
	}

	/**
	 * 设置监听事件
	 */
	protected void setListener() {
		btnAddCar.setOnClickListener(this);
		btnJustBuy.setOnClickListener(this);
		textColorName.setOnClickListener(this); // 选择颜色
		textChoiceSize.setOnClickListener(this); // 尺寸详情
		textProductSummary.setOnClickListener(this); // 基本信息
		textProductAtt.setOnClickListener(this); // 属性
		textProductComments.setOnClickListener(this); // 评论
		textProductQuestions.setOnClickListener(this); // 疑问
		btnMyQuestion.setOnClickListener(this);
		relShare.setOnClickListener(this); // 分享
		textCommentCommit.setOnClickListener(this);
		btnQuestionsCommit.setOnClickListener(this);
		relFavorite.setOnClickListener(this); // 收藏
		btnTry.setOnClickListener(this); // 重试
		btnTryQuestion.setOnClickListener(this);
		btnTryComments.setOnClickListener(this);
		btnChildFather.setOnClickListener(this);
		btnNoticeMe.setOnClickListener(this);
		btnHeadMyQuestion.setOnClickListener(this);

		productMyGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opening a recommended product reloads this page in place: the stock and favorite
				// flags are reset, and the cached comment and question lists are dropped so their
				// tabs fetch again for the new product.
				if (productRecommendBean != null) {
					String productId = productRecommendBean.productRecommendBeans
							.get(position).product_id;
					isSellOver = false;
					isFavourite = false;
					getProductDetailData(productId);
					commentListBean = null;
					questionListBean = null;
				}

			}
		});

		galleryProductImage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Remembers the centered image for the click check below, for sharing and for the
				// big-picture page.
				oldPosition = arg2;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		galleryProductImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A tap opens the big-picture page only when the tapped image is already the
				// selected one, so a first tap on a side image just brings it to the center.
				if (oldPosition == arg2) {
					goBigPicActivity();
				}

			}

		});

		linBackGround.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The overlay closes on any touch and returns true, so the touch does not pass
				// through to the page behind it.
				linBackGround.setVisibility(View.GONE);
				return true;
			}

		});
	}

	/**
	 * 处理业务逻辑的代码
	 */
	protected void processBiz() {

		// Without a "productId" extra no request is made and the page stays empty.
		String productId = getIntent().getStringExtra("productId");
		if (!TextUtils.isEmpty(productId)) {
			getProductDetailData(productId);
		}
	}

	private void getProductDetailData(String productId) {
		// The progress dialog opens here and, because isAutoCloseDialog is false, it is closed in
		// the callback only after the screen has been filled.
		super.showProgressDialog();
		yLog.i(LOG, "请求普通商品详情页面数据=");
		requestBean = RequestMethodUtils.getRequestBean(ProductDetailActivity.this,
				R.string.product_detail, productId, accept);
		requestBean.pageName = "ProductDetailActivity";
		requestBean.isAutoCloseDialog = false;

		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... param) {
				yLog.i(LOG, "" + param[0].toString());
				// An empty-string result means no data, so the screen keeps what it had; the
				// dialog is closed either way.
				if (!"".equals(param[0])) {
					productDetailBean = (ProductDetailBean) param[0];
					setProductDetailData(productDetailBean);
				}
				closeProgressDialog();
			}
		});
	}

	/**
	 * 颜色的详情
	 */
	private void getProductDetailColorData(String productId) {
		super.showProgressDialog();
		yLog.i(LOG, "请求普通商品详情页面数据=");
		// Loads the data of one color variant; the callback stores it in productDetailColorBean
		// and refreshes the screen from it, leaving productDetailBean unchanged.
		requestBean = RequestMethodUtils.getRequestBean(ProductDetailActivity.this,
				R.string.product_productinfo, productId, colorAccept);
		requestBean.pageName = "ProductDetailActivity";
		requestBean.dialogProcessType = 2;

		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... param) {
				yLog.i(LOG, "" + param[0].toString());
				if (!"".equals(param[0])) {
					productDetailColorBean = (ProductDetailColorBean) param[0];
					setProductDetailColorData(productDetailColorBean);
				}
			}
		});
	}

	/**
	 * 为界面的普通信息设置数据
	 * 
	 * @param productDetailBean
	 */
	private void setProductDetailData(ProductDetailBean productDetailBean) {
		// Fills the screen in a fixed order. setBrand runs before setNormalData, so the VIP labels
		// are first made visible and then hidden when their price is zero. The three size and
		// color setters run before setSpecialFlag and handleNoStorage, because those two read the
		// isSellOver value the setters leave.
		scrollRoot.smoothScrollTo(0, 0); // 滚动
		/** 获取基本数据的信息 **/
		bigProductId = productDetailBean.productId;
		productId = productDetailBean.productId;
		buyProductName = productDetailBean.productName;
		Constant.procode = productDetailBean.productId; // 设置行为跟踪
		// Cleared so the attributes tab builds its rows again for this product the next time it is
		// opened.
		detailAttrAdapterNew = null;

		setBrand(); // 设置品牌显示
		relLogo.setVisibility(View.GONE);
		relProductDetailHead.setVisibility(View.VISIBLE);
		setGalleyData(productDetailBean);

		textProductTitle.setText(productDetailBean.productName);
		productName = productDetailBean.productName;
		// 设置优惠信息
		setDiscount(productDetailBean.discountsList);
		// 设置价格数据
		setNormalData(productDetailBean.productId);
		// 设置尺码的选择
		setNoSize(productDetailBean.sizeList);
		// 设置尺码的数据展示
		setProductSize(productDetailBean.sizeList);
		// 设置颜色
		prodcutColorChoice(productDetailBean.productId);
		// 设置特例品
		setSpecialFlag(productDetailBean.is_special_offer);
		// 处理没有库存、到货通知的情况
		handleNoStorage();
		sizeList = productDetailBean.sizeList; // 赋值用于传给尺寸dialog
		saveDataToDB(); // 把浏览的历史记录存入sqlite中

		// From here on, favorite and share are allowed.
		isOverLoadData = true;
		/** 套装图的显示 **/
		if (productDetailBean.is_suit.equals("1")
				&& productDetailBean.suitBean.size() > 0 && !isSellOver) {
			suitBean = productDetailBean.suitBean;

			// 套装的标题名字
			suitTitle = productDetailBean.suitBean.get(0).type_name;
			btnChildFather.setText("查看" + suitTitle);
			btnChildFather.setVisibility(View.VISIBLE);
		} else {
			btnChildFather.setVisibility(View.GONE);
		}

		guideProductDetail();

		/** 小动画的效果实现 **/
		if (isFirstShow) {
			imgProgressBar.startAnimation(rotateAnimation);
		} else {
			imgProgressBar.setVisibility(View.GONE);
		}

		if (productDetailBean.productId != null) {
			getProductRecommendData(productDetailBean.productId); // 获取推荐商品
		}

		isFirstShow = false;
	}

	/**
	 * 处理没有库存的界面
	 */
	private void handleNoStorage() {
		// For belonged_type "0", a sold-out state swaps the two buy buttons for the arrival-notice
		// button and shows a toast. For the other types the buy buttons stay visible but are
		// greyed and made unclickable when sold out.
		if (productDetailBean.belonged_type.equals("0")) {
			if (isSellOver) {
				btnAddCar.setVisibility(View.GONE);
				btnJustBuy.setVisibility(View.GONE);
				btnNoticeMe.setVisibility(View.VISIBLE);
				Toast.makeText(ProductDetailActivity.this, "此颜色已售完",
						Toast.LENGTH_SHORT).show();
			} else {
				btnAddCar.setVisibility(View.VISIBLE);
				btnJustBuy.setVisibility(View.VISIBLE);
				btnNoticeMe.setVisibility(View.GONE);
			}
		} else {
			btnNoticeMe.setVisibility(View.GONE);
			btnAddCar.setVisibility(View.VISIBLE);
			btnJustBuy.setVisibility(View.VISIBLE);
			if (isSellOver) {
				btnAddCar.setBackgroundResource(R.drawable.choose_button);
				btnJustBuy.setBackgroundResource(R.drawable.choose_button);
				btnAddCar.setClickable(false);
				btnJustBuy.setClickable(false);
			} else {
				btnAddCar.setBackgroundResource(R.anim.red_green_button);
				btnJustBuy.setBackgroundResource(R.anim.green_red_button);
				btnAddCar.setClickable(true);
				btnJustBuy.setClickable(true);
			}
		}
	}

	/**
	 * 设置特例品
	 * 
	 * @param flag
	 */
	private void setSpecialFlag(String flag) {
		// The sold-out label wins over the special-offer label; the special-offer label shows only
		// when the flag is the string "true".
		if (isSellOver) { // 如果是售完
			textDicountFlag.setText("售完");
			textDicountFlag.setVisibility(View.VISIBLE);
		} else { // 如果是特例品
			textDicountFlag.setText("特例品");
			if (flag != null && flag.equals("true")) {
				textDicountFlag.setVisibility(View.VISIBLE);
			} else {
				textDicountFlag.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置尺码的选择
	 * 
	 * @param sizeList
	 */
	private void setNoSize(ArrayList<SizeBean> sizeList) {
		// 如果大小等于1，并且size 为均码。 就不让其点击
		if (sizeList.size() != 0) {
			// A single "均码" size is chosen automatically: sizeNum 0 lets the cart and buy-now
			// paths skip the size page. With several sizes sizeNum goes back to -1 so the size
			// page must be used. An empty list marks the product as sold out.
			if (sizeList.size() == 1 && sizeList.get(0).size.equals("均码")) {
				textChoiceSize.setText("均码");
				sizeNum = 0;
				textChoiceSize.setClickable(false);
				isSellOver = false;
			} else {
				textChoiceSize.setText("尺码详情");
				sizeNum = -1;
			}
		} else { // 如果集合大小是0 ，则是全部尺寸都没有
			isSellOver = true;
			textChoiceSize.setText("尺码详情");
		}
	}

	private void setProductSize(ArrayList<SizeBean> sizeList) {
		// Joins every size followed by two spaces; for S and M the label reads "尺码:S  M  ". An
		// empty list hides the label and marks the product as sold out.
		StringBuffer size = new StringBuffer();
		int tempLength = sizeList.size();
		for (int i = 0; i < tempLength; i++) {
			String sizeString = sizeList.get(i).size;
			size.append(sizeString).append("  ");
		}

		// 判断集合是否为空，为空则售完
		if (tempLength != 0) {
			textUserCanChangeSize.setText("尺码:" + size);
			textUserCanChangeSize.setVisibility(View.VISIBLE);
		} else {
			isSellOver = true;
			textUserCanChangeSize.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置价格数据
	 * 
	 * @param productId
	 */
	private void setNormalData(String productId) {
		// productPrice is what the cart and buy-now paths use as the price.
		productPrice = productDetailBean.price;
		SpannableString ss;
		if (productDetailBean.belonged_type.equals("2")) {
			// The market price is shown struck through over its full length, labeled "原价" for
			// belonged_type "2" and "市场价" otherwise.
			ss = new SpannableString("原价:￥" + productDetailBean.marketPrice);
		} else {
			ss = new SpannableString("市场价:￥" + productDetailBean.marketPrice);
		}
		ss.setSpan(new StrikethroughSpan(), 0, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textCurrentPrice.setText(productDetailBean.price);
		textShopPrice.setText(ss);
		// A VIP or SVIP price of "0" or "0.00" means there is none, so its label is hidden;
		// otherwise only the text is set, and the label stays visible as setBrand left it.
		if (!"0".equals(productDetailBean.vipPrice) && !"0.00".equals(productDetailBean.vipPrice)) {
			textVipPrice.setText("VIP价:￥" + productDetailBean.vipPrice);
		} else {
			textVipPrice.setVisibility(View.GONE);
		}
		if (!"0".equals(productDetailBean.svipPrice) && !"0.00".equals(productDetailBean.svipPrice)) {
			textSvipPrice.setText("SVIP价:￥" + productDetailBean.svipPrice);
		} else {
			textSvipPrice.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置颜色
	 * 
	 * @param productId
	 */
	private void prodcutColorChoice(String productId) {
		// Finds the colorList entry whose productId matches the loaded product, shows its name,
		// stores its index for the color dialog, and marks the product as sold out with a toast
		// when that entry's sellOff is "1".
		int length = productDetailBean.colorList.size();

		for (int i = 0; i < length; i++) {
			String colorListProductId = productDetailBean.colorList.get(i).productId;
			if (productId.equals(colorListProductId)) {
				String colorName = productDetailBean.colorList.get(i).colorName;
				choiceColorName = colorName;
				// Names longer than four characters are cut to four plus "..."; for example
				// "深宝石蓝色" is shown as "深宝石蓝...". choiceColorName keeps the full name for the cart.
				if (colorName.length() > 4) {
					colorName = colorName.substring(0, 4) + "...";
				}
				textColorName.setText(colorName);
				colorPositioin = i;
				// 如果选择的颜色是售完的，则提示颜色已售完。
				if (productDetailBean.colorList.get(i).sellOff.equals("1")) {
					Toast.makeText(ProductDetailActivity.this, "默认颜色已售完,请选择其他颜色", Toast.LENGTH_SHORT)
							.show();
					isSellOver = true;
				}
			}
		}
	}

	/**
	 * 设置商品图片显示
	 * 
	 * @param productDetailBean
	 */
	private void setGalleyData(ProductDetailBean productDetailBean) {
		// Each load gets a new adapter; the image list is kept for sharing and for the big-picture
		// page.
		detailGalleryAdapter = new DetailGalleryAdapter(
				ProductDetailActivity.this, productDetailBean.imageList,productDetailBean.belonged_type);
		galleryProductImage.setAdapter(detailGalleryAdapter);
		imageList = productDetailBean.imageList; // 保存用户图片集合
	}

	/**
	 * 点击颜色的接口以后，重新获取颜色的数据
	 * 
	 * @param productDetailColorBean
	 */
	private void setProductDetailColorData(
			ProductDetailColorBean productDetailColorBean) {
		// Refreshes only the parts that change with color: images, title, prices, sizes,
		// discounts, labels, stock buttons and the suit button. Fields not reset here, such as
		// bigProductId and the color label, are set by the caller.
		detailGalleryAdapter = new DetailGalleryAdapter(
				ProductDetailActivity.this, productDetailColorBean.imageList,productDetailColorBean.belonged_type);
		galleryProductImage.setAdapter(detailGalleryAdapter);

		imageList = productDetailColorBean.imageList; // 保存用户图片集合

		productId = productDetailColorBean.productId;
		buyProductName = productDetailColorBean.productName;
		textProductTitle.setText(productDetailColorBean.productName);
		productName = productDetailColorBean.productName;
		
		setBrand();
		// The price label type and setBrand both follow productDetailBean.belonged_type, the
		// product first loaded, not the type in the color response.
		SpannableString ss ;
		/** 普通数据，销售数据及相关的刷新 **/
		if(productDetailBean.belonged_type.equals("2"))
		{
			ss = new SpannableString("原价:￥"+ productDetailColorBean.marketPrice);
		}else
		{
			ss = new SpannableString("市场价:￥"+ productDetailColorBean.marketPrice);
		}
		ss.setSpan(new StrikethroughSpan(), 0, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textCurrentPrice.setText(productDetailColorBean.price);
		textShopPrice.setText(ss);
		if ("0".equals(productDetailColorBean.vipPrice) || "0.00".equals(productDetailColorBean.vipPrice)) {
			textVipPrice.setVisibility(View.GONE);
		} else
			textVipPrice.setText("VIP价:￥" + productDetailColorBean.vipPrice);

		if ("0".equals(productDetailColorBean.svipPrice) || "0.00".equals(productDetailColorBean.svipPrice)) {
			textSvipPrice.setVisibility(View.GONE);
		} else
			textSvipPrice.setText("SVIP价:￥" + productDetailColorBean.svipPrice);


		// The stock flag set by the color dialog from the sellOff value can be changed again here:
		// setNoSize clears it for a single "均码" size and sets it for an empty size list.
		productPrice = productDetailColorBean.price;
		setNoSize(productDetailColorBean.sizeList);
		setDiscount(productDetailColorBean.discountsList);
		// 设置尺寸的数量
		sizeList = productDetailColorBean.sizeList;
		// 设置尺码的数据展示
		setProductSize(productDetailColorBean.sizeList);
		// 设置特例品
		setSpecialFlag(productDetailColorBean.isSpecialOffer);
		// 处理没有库存、到货通知的情况
		handleNoStorage();
		// Same rule as on the first load: the suit button is shown only when the color's data
		// lists suit members and it is not sold out.
		if (productDetailColorBean.is_suit.equals("1")
				&& productDetailColorBean.suitBean.size() > 0 && !isSellOver) {
			this.suitBean = productDetailColorBean.suitBean;
			suitTitle = productDetailColorBean.suitBean.get(0).type_name;
			btnChildFather.setText("查看" + suitTitle);
			btnChildFather.setVisibility(View.VISIBLE);
		} else {
			btnChildFather.setVisibility(View.GONE);
		}
	}

	@Override
	public void refresh(Object... param) {
		// Asks each adapter that already exists to redraw its rows.
		if (detailGalleryAdapter != null) {
			detailGalleryAdapter.notifyDataSetChanged();
		}

		if (productRecentAdaptr != null) {
			productRecentAdaptr.notifyDataSetChanged();
		}

		if (detailSizeList != null) {
			detailSizeList.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {
		case R.id.textColorName: // 颜色
			if (productDetailBean != null) {
				choiceColor();
			}
			break;
		case R.id.textCommentCommit: // 商品评论提交
			goDetailCommentOrQuestion("DetailCommentActivity");
			break;
		case R.id.btnTryComments: // 重新尝试评论
			quanquan1.startAnimation(rotateAnimation);
			quanquan1.setVisibility(View.VISIBLE);
			linNoDataTryComments.setVisibility(View.GONE);
			setProductComments();
			break;
		case R.id.btnHeadMyQuestion:
		case R.id.btnMyQuestion: // 我要提问
			// Asking a question needs a login: without a stored user id the user gets a toast and
			// the login page, with "AlrinorAnswerActivity" as the page to open afterwards.
			String style_id = productDetailBean.styleId;
			String productName = productDetailBean.productName;

			Intent intent = new Intent();
			intent.putExtra("style_id", style_id);
			intent.putExtra("title", productName);
			intent.putExtra("dimensionType",
					AlrinorAnswerActivity.DIMENSION_TYPE_PRODUCT_QUESTION);

			// 判断用户否登录：
			String userId = ShareFileUtils.getString("userId", "");
			if (userId.length() == 0) {
				Toast.makeText(ProductDetailActivity.this,
						"登录后才可以发提问信息哦，请您先登录", Toast.LENGTH_LONG).show();
				intent.putExtra("targetPage", "AlrinorAnswerActivity");
				startActivity(intent, "LoginActivity", true);
				return;
			}
			startActivity(intent, "AlrinorAnswerActivity", true);
			break;
		case R.id.btnTryQuestion: // 重新尝试疑问
			quanquan2.startAnimation(rotateAnimation);
			quanquan2.setVisibility(View.VISIBLE);
			linNoDataTry.setVisibility(View.GONE);
			setProductQuestions();
			break;
		case R.id.btnQuestionsCommit: // 商品疑问提交
			goDetailCommentOrQuestion("DetailQuestionActivity");
			break;
		case R.id.relFavorite: // 收藏商品到本地和服务器
			// Like sharing below, this is ignored until a product with at least one image has been
			// loaded.
			if (isOverLoadData && productDetailBean != null
					&& imageList.size() != 0) {
				processUserFavorite();
			}
			break;
		case R.id.relShare: // 分享

			if (isOverLoadData && productDetailBean != null
					&& imageList.size() != 0) {
				processForClickShare();
			}
			break;
		case R.id.textProductSummary: // 基本信息
			// Tapping the tab that is already open does nothing, so no data is fetched twice.
			if (1 != currTabNum) {
				changeTab(1);
			}
			break;
		case R.id.textProductAtt: // 商品属性
			if (2 != currTabNum) {
				changeTab(2);
				setProductAttData();
			}
			break;
		case R.id.textProductComments: // 商品评论
			if (3 != currTabNum) {
				changeTab(3);
				// A cached list is drawn again without a request; it is null on the first visit
				// and after a recommended product is opened.
				if (commentListBean != null) {
					initCommentList();
				} else {
					setProductComments();
				}
			}

			break;
		case R.id.textProductQuestions: // 商品疑问
			if (4 != currTabNum) {
				changeTab(4);
				if (questionListBean != null) {
					initQuesList();
				} else {
					setProductQuestions();
				}
			}
			break;
		case R.id.textChoiceSize: // 尺码详情
			// The size-detail page opens only when the detail text is non-empty and does not
			// contain "暂无尺码详情信息"; otherwise a "暂无尺码详情" toast is shown, at most once per two
			// seconds.
			if (productDetailBean.sizeDetail.contains("暂无尺码详情信息")) {
				isShow();
			} else if (productDetailBean != null
					&& !productDetailBean.sizeDetail.equals("")) {
				Intent sizeData = new Intent();
				sizeData.putExtra("data", productDetailBean.sizeDetail);
				startActivity(sizeData, "WebViewDataAactivity", true);
			} else {
				isShow();
			}

			break;
		case R.id.btnAddCar: // 添加到购物车
			// The color label text is copied first because processAddCarClick checks it against
			// the "颜色名称" placeholder.
			userChoiceColor = textColorName.getText().toString();
			buyType = 1;
			processAddCarClick(1);
			break;
		case R.id.btnJustBuy: // 立即购买
			buyType = 2;
			processAddCarClick(2);
			break;
		case R.id.btnNoticeMe:
			handlUserWandBook();
			break;

		case R.id.btnChildFather: // 点击查看套装按钮
			// Opens the browse page filtered to the suit members, with the suit type name as
			// title.
			String filterQuery = getFilterQuery();

			Intent nineGrid = new Intent();
			nineGrid.putExtra("filterQuery", filterQuery);
			nineGrid.putExtra("title", suitTitle);
			nineGrid.putExtra("suit", true);
			startActivity(nineGrid, "NineGridBrowseActivity", true);
			break;

		case R.id.btnTry:
			// Retry shows the spinner again and asks for the recommendations once more.
			if (productDetailBean.productId != null) {
				tryGetData();
				getProductRecommendData(productDetailBean.productId);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a query over the suit members' ids; for members A, B and C it returns "productcode:(A
	 * OR B OR C)". With no members the result is just "productcode:(".
	 */
	private String getFilterQuery() {
		StringBuffer filterQuery = new StringBuffer();
		filterQuery.append("productcode:(");
		if (suitBean != null) {
			int length = suitBean.size();
			for (int i = 0; i < length; i++) {
				if (i != length - 1) {
					filterQuery.append(suitBean.get(i).product_id).append(
							" OR ");
				} else {
					filterQuery.append(suitBean.get(i).product_id).append(")");
				}
			}
		}
		return filterQuery.toString();
	}

	/**
	 * Puts the recommendation area back into its loading state before a new request.
	 */
	private void tryGetData() {
		imgProgressBar.startAnimation(rotateAnimation);
		imgProgressBar.setVisibility(View.VISIBLE);
		btnTry.setVisibility(View.GONE);
		textNoData.setVisibility(View.GONE);
	}

	private void handlUserWandBook() {
		String userId = ShareFileUtils.getString("userId", "");
		// Without a login, loginAction 5 is saved so that onResume can send the arrival-notice
		// request again once login succeeds.
		if (userId.equals("")) {
			loginAction = 5;
			Intent intent = new Intent();
			intent.putExtra("targetPage", "ProductDetailActivity");
			startActivity(intent, "LoginActivity", true);
		} else {
			if (isNoticeMeFlag) {
				showDialogMessage("此商品已订阅过到货通知提醒!");
			} else {
				// The flag is set as soon as the request is sent, whatever the server answers, so
				// a later tap only shows the "already subscribed" dialog.
				isNoticeMeFlag = true;
				requestBean = RequestMethodUtils.getRequestBean(
						ProductDetailActivity.this,
						R.string.newssubscribe_arrvialnotice, "2",
						getString(R.string.client_ver), userId, productId);
				requestBean.dialogProcessType = 2;
				requestExecuteUtils.getDataFromServer(requestBean,
						new RequestExecuteUtils.DataCallback() {

							@Override
							public void processData(Object... param) {
								ArrivalNoticeBean arrivalNoticeBean = (ArrivalNoticeBean) param[0];
								Toast.makeText(ProductDetailActivity.this,
										arrivalNoticeBean.message,
										Toast.LENGTH_SHORT).show();
							}
						});
			}
		}
	}

	/**
	 * 处理立即购买的跳转
	 */
	private void processBuyNow() {
		// Wraps the one chosen item in a list for the checkout page; sizeNum must point into
		// sizeList, which the "均码" default or the size page makes sure of.
		ShopcarLocalBean shopcarLocalBean = new ShopcarLocalBean();
		shopcarLocalBean.productId = productId;
		shopcarLocalBean.productName = buyProductName;
		shopcarLocalBean.imageName = productDetailBean.imageName;
		shopcarLocalBean.imagePath = productDetailBean.imagePath;
		shopcarLocalBean.price = productPrice;
		shopcarLocalBean.size = sizeList.get(sizeNum).size;
		shopcarLocalBean.sku = sizeList.get(sizeNum).sku;
		shopcarLocalBean.colorName = choiceColorName;
		shopcarLocalBean.buyCount = userBuyCount;

		String connectedRef = ActionLogUtils.getConnectedREF();
		yLog.d("mylog", "connectedRef is: " + connectedRef);
		shopcarLocalBean.ref = connectedRef;

		shoppingItemList = new ArrayList<ShopcarLocalBean>();
		shoppingItemList.add(shopcarLocalBean);
		String userId = ShareFileUtils.getString("userId", ""); // 判断是否登陆了
		// Without a login the list goes to the login page, which is told to open the checkout page
		// afterwards; with a login the checkout page opens directly.
		if ("".equals(userId)) {
			Intent intent = new Intent();// 将数据传递到accountCenterActivity中。
			intent.putExtra("shoppingItemList", shoppingItemList);
			intent.putExtra("targetPage", "AccountsCenterActivity");
			startActivity(intent, "LoginActivity", true);
		} else {
			Intent intent = new Intent();
			intent.putExtra("shoppingItemList", shoppingItemList);
			intent.putExtra("pageName", "detail");
			startActivity(intent, "AccountsCenterActivity", true);
		}
		// The count and size choice are reset right after the page is opened, so the next purchase
		// starts from one item and no size.
		resetUserBuyCount(); // 购买数量重置为1
		initUserChoice(); // 用户选择的参数重置为-1
	}

	/**
	 * 点击操作符的时候，进入尺码选择页面
	 */
	private void goSizeChoicePage() {
		// Opens the size page with the buy type, count, sizes and last cancelled position; its
		// answer comes back through ChoiceSizeDetailDataBridge in onResume.
		if (productDetailBean != null && !isSellOver) // 是否是售完了
		{
			Intent intent = new Intent();
			intent.putExtra("buyType", buyType);
			intent.putExtra("userBuyCount", userBuyCount);
			intent.putExtra("SizeList", sizeList);
			intent.putExtra("sizePosition", sizeOldPosition);
			startActivity(intent, "DetailChoiceSizeActivity", true);
		} else if (isSellOver) {
			if (isShowToast) {
				Toast.makeText(ProductDetailActivity.this, "已售完", Toast.LENGTH_SHORT)
						.show();
			}
			isShowToast = false;

		}
	}

	/**
	 * 处理尺码列表的单个点击的路跳转
	 * 
	 * @param type
	 *            1 ： 为添加到购物车, 2 为立即购买。
	 */
	private void processAddCarClick(int type) {
		if (productDetailBean != null && !isSellOver) // 是否是售完了
		{
			// The action runs at once only when a size is already chosen (for example the
			// automatic "均码") and the color label is not the placeholder; otherwise the size page
			// opens first.
			if (!userChoiceColor.equals("颜色名称") && sizeNum != -1) {
				buyType(type);
			} else {
				goSizeChoicePage();
			}
		} else {
			if (isShowToast) {
				Toast.makeText(ProductDetailActivity.this, "已售完", Toast.LENGTH_SHORT)
						.show();
			}
			// When sold out, the toast shows and the timer blocks it for two seconds, so repeated
			// taps do not stack toasts.
			ShowTimer();
		}
	}

	/**
	 * 2秒显示一次
	 */
	private void ShowTimer() {
		isShowToast = false;
		// Runs two seconds with one-second ticks that do nothing; only onFinish matters, turning
		// the toast back on.
		new CountDownTimer(2000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				isShowToast = true;
			}
		}.start();
	}

	/**
	 * 按购买类型处理：1-添加到购物车，2-立即购买
	 */
	private void buyType(int type) {
		// Adding to the cart needs a non-empty price and non-null id and name, otherwise a
		// data-error toast is shown; type 2 goes to buy-now with no such check.
		if (type == 1 && productPrice != null && !"".equals(productPrice)) {
			if (productId != null && productName != null && productPrice != null) {
				addShopCar();
			} else {
				Toast.makeText(ProductDetailActivity.this, "数据异常请返回上级页面",
						Toast.LENGTH_SHORT).show();
			}
		} else if (type == 2) {
			processBuyNow();
		}
	}

	/**
	 * 商品评论和疑问的处理
	 * 
	 * @param activityName
	 */
	private void goDetailCommentOrQuestion(String activityName) {
		// Both comment and question pages are opened with the product's style id.
		Intent intent = new Intent();
		intent.putExtra("styleId", productDetailBean.styleId);
		startActivity(intent, activityName, true);
	}

	/**
	 * 处理用户收藏
	 */
	private void processUserFavorite() {
		userId = ShareFileUtils.getString("userId", "");
		// A logged-in user who has not favorited yet gets the item saved to the local favorites
		// table first and then sent to the server. Without a login, loginAction 4 is saved and the
		// login page opens, so onResume can retry the favorite afterwards.
		if (!isFavourite && !"".equals(userId) && productDetailBean != null) {
			FavoriteItemBean favoriteItemBean = new FavoriteItemBean();
			favoriteItemBean.id = productDetailBean.productId;
			favoriteItemBean.price = productDetailBean.price;
			favoriteDBHelper.insertFavorite(favoriteItemBean);
			joinToFavourite();
		} else if ("".equals(userId)) {
			loginAction = 4;
			Intent intent = new Intent();
			intent.putExtra("targetPage", "ProductDetailActivity");
			startActivity(intent, "LoginActivity", true);
		} else if (isFavourite) {
			Toast.makeText(ProductDetailActivity.this, "此商品已收藏",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 选择颜色的dialog
	 */
	private void choiceColor() {
		// Reuses the size dialog layout as a color list with its cancel row hidden; the adapter
		// highlights the color at colorPositioin.
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(ProductDetailActivity.this).inflate(
				R.layout.detail_size_dialog, null);
		dialog.setContentView(view);
		TextView textTitle = (TextView) view.findViewById(R.id.textTitle);
		textTitle.setText("选择颜色");
		btnCancel = (ImageView) view.findViewById(R.id.btnCancel); // dialog
		listChoice = (ListView) view.findViewById(R.id.listSize); // listView
		LinearLayout linCanclRoot = (LinearLayout) view
				.findViewById(R.id.linCanclRoot);
		LinearLayout linDialogRoot = (LinearLayout) view
				.findViewById(R.id.linDialogRoot);
		
		LinearLayout.LayoutParams linDialogRootLayoutParams = (LinearLayout.LayoutParams) linDialogRoot.getLayoutParams();
		// With more than six colors the dialog keeps the size from its layout; with six or fewer
		// it is 300 scaled pixels wide and wraps its height, so 600 pixels when scaledDensity is
		// 2.0.
		if (productDetailBean.colorList.size()>6){
			
		}else{
			linDialogRootLayoutParams.width = (int)(300*BaseActivity.displayMetrics.scaledDensity);
			linDialogRootLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			linDialogRoot.setLayoutParams(linDialogRootLayoutParams);
		}
			
		
		linCanclRoot.setVisibility(View.GONE);

		yLog.i(LOG, productDetailBean.colorList.toString());
		detailSizeList = new DetailChoiceColorAdapter(
				ProductDetailActivity.this, productDetailBean.colorList,
				colorPositioin);
		listChoice.setAdapter(detailSizeList);
		listChoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.cancel();
				String sellOff = productDetailBean.colorList.get(position).sellOff;
				// Choosing the color already shown only closes the dialog. Any other color sets
				// the stock flag from its sellOff value, stores the full name and position, points
				// the big-picture page at the color's product id, and fetches that color's data.
				if (colorPositioin != position) {

					if (sellOff.equals("0")) {
						isSellOver = false;
					} else {
						isSellOver = true;
					}

					colorPositioin = position; // 颜色选择的位置

					// 颜色名字的截取
					String choice = productDetailBean.colorList.get(position).colorName;
					choiceColorName = choice;

					String productCode = productDetailBean.colorList
							.get(position).productId;
					bigProductId = productCode; // 跳转到大图的时候用该参数
					getProductDetailColorData(productCode); // 颜色选中以后 重新刷新数据
					if (productDetailBean.colorList.get(position).sellOff
							.equals("1")) {
						// A sold-out color shows "已售完" instead of its name; other names are cut to
						// four characters plus "..." like on the first load.
						choice = "已售完";
						isSellOver = true;
					} else {
						isSellOver = false;
					}
					if (choice.length() > 4) {
						choice = choice.substring(0, 4) + "...";
					}
					textColorName.setText(choice);
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 添加购物车dialog的弹出
	 */
	private void addShopCar() {
		// Saves the item straight to the local cart table, using the current color's product id
		// and price but the image fields of the product first loaded.
		DbAdapter dbAdapter = DbAdapter.getInstance(ProductDetailActivity.this);

		String imagePath = productDetailBean.imagePath;
		String imageName = productDetailBean.imageName;

		String size = sizeList.get(sizeNum).size;
		String sku = sizeList.get(sizeNum).sku;
		String colorName = choiceColorName;
		String buyCount = userBuyCount;

		String connectedRef = ActionLogUtils.getConnectedREF();
		yLog.d("mylog", "connectedRef is: " + connectedRef);

		dbAdapter.saveDataToTable("table_shopcar", productId,
				buyProductName, imagePath, imageName, productPrice, size, sku,
				colorName, buyCount, connectedRef, productDetailBean.belonged_type);

		// 保存购物车商品数量
		ShareFileUtils.setInt("shopcarnum",
				DbAdapter.getInstance(this).getBuyCount());

		// The cart count preference is updated from the table first; this flag then tells the cart
		// page to reload.
		Constant.isRefreshShopCar = true;
		resetUserBuyCount(); // 购买数量重置为1
		// After saving, a dialog offers to go to the cart: confirming switches the bottom bar to
		// tab 2 and opens the cart page, and dismissing clears the size choice.
		dialog = new CustomDialog(ProductDetailActivity.this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(ProductDetailActivity.this).inflate(
				R.layout.detail_add_shopcar_dialog, null);
		dialog.setContentView(view);

		btnCancel = (ImageView) view.findViewById(R.id.btnCancel); // dialog
		btnSure = (ImageView) view.findViewById(R.id.btnSure);
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				GuidPageActivityGroup.context.recyclePageBmp();
				GuidPageActivityGroup.context.initToolBar(2);
				Intent intent = new Intent();
				startActivity(intent, "ShopcarActivity", false);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				initUserChoice(); // 用户选择的尺码位置初始化
			}
		});
	}

	/**
	 * 头标信息重置
	 * 
	 * @param who
	 *            1-基本信息 2 - 属性 3-评论 4- 疑问
	 */
	private void changeTab(int who) {
		// Each branch highlights one tab header and shows its panel; lineN sits between tab N and
		// tab N+1, so the lines next to the chosen tab are made invisible. Tabs 3 and 4 do not
		// show their panels here: initCommentList and initQuesList do that once the data is in.
		if (who == 1) {
			currTabNum = 1;
			textProductSummary.setBackgroundResource(R.drawable.detail_tab_on);
			textProductAtt.setBackgroundColor(Color.TRANSPARENT);
			textProductComments.setBackgroundColor(Color.TRANSPARENT);
			textProductQuestions.setBackgroundColor(Color.TRANSPARENT);

			textProductSummary
					.setTextColor(Color.parseColor("#333333"));
			textProductAtt
					.setTextColor(Color.parseColor("#666666"));
			textProductComments
					.setTextColor(Color.parseColor("#666666"));
			textProductQuestions
					.setTextColor(Color.parseColor("#666666"));

			linProductDetailInfo.setVisibility(View.VISIBLE);
			linAttr.setVisibility(View.GONE);
			linComments.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);

			tabLine1.setVisibility(View.INVISIBLE);
			tabLine2.setVisibility(View.VISIBLE);
			tabLine3.setVisibility(View.VISIBLE);
			linNoData.setVisibility(View.GONE);

			// 隐藏疑问板块
			linUserQuestion.setVisibility(View.GONE);

			linNoDataTry.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);

			btnQuestionsCommit.setVisibility(View.GONE);
			textCommentCommit.setVisibility(View.GONE);

			quanquan2.clearAnimation();
			// Leaving for tab 1 or 2 stops both spinners so a request still running does not leave
			// one turning.
			quanquan2.setVisibility(View.GONE);
			quanquan1.clearAnimation();
			quanquan1.setVisibility(View.GONE);
		} else if (who == 2) {
			currTabNum = 2;
			textProductAtt.setBackgroundResource(R.drawable.detail_tab_on);
			textProductSummary.setBackgroundColor(Color.TRANSPARENT);
			textProductComments.setBackgroundColor(Color.TRANSPARENT);
			textProductQuestions.setBackgroundColor(Color.TRANSPARENT);

			textProductAtt
					.setTextColor(Color.parseColor("#333333"));
			textProductSummary
					.setTextColor(Color.parseColor("#666666"));
			textProductComments
					.setTextColor(Color.parseColor("#666666"));
			textProductQuestions
					.setTextColor(Color.parseColor("#666666"));

			linProductDetailInfo.setVisibility(View.GONE);
			linAttr.setVisibility(View.VISIBLE);
			linComments.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);

			tabLine1.setVisibility(View.INVISIBLE);
			tabLine2.setVisibility(View.INVISIBLE);
			tabLine3.setVisibility(View.VISIBLE);
			linNoData.setVisibility(View.GONE);

			// 隐藏疑问板块
			linUserQuestion.setVisibility(View.GONE);

			linNoDataTry.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			btnQuestionsCommit.setVisibility(View.GONE);
			textCommentCommit.setVisibility(View.GONE);

			quanquan2.clearAnimation();
			quanquan2.setVisibility(View.GONE);
			quanquan1.clearAnimation();
			quanquan1.setVisibility(View.GONE);
		} else if (who == 3) {
			currTabNum = 3;
			textProductComments
					.setBackgroundResource(R.drawable.detail_tab_on);
			textProductSummary.setBackgroundColor(Color.TRANSPARENT);
			textProductAtt.setBackgroundColor(Color.TRANSPARENT);
			textProductQuestions.setBackgroundColor(Color.TRANSPARENT);

			textProductComments
					.setTextColor(Color.parseColor("#333333"));
			textProductSummary
					.setTextColor(Color.parseColor("#666666"));
			textProductAtt
					.setTextColor(Color.parseColor("#666666"));
			textProductQuestions
					.setTextColor(Color.parseColor("#666666"));

			linProductDetailInfo.setVisibility(View.GONE);
			linAttr.setVisibility(View.GONE);
			linQuestions.setVisibility(View.GONE);

			tabLine1.setVisibility(View.VISIBLE);
			tabLine2.setVisibility(View.INVISIBLE);
			tabLine3.setVisibility(View.INVISIBLE);
			linNoData.setVisibility(View.GONE);

			// 隐藏疑问板块
			linUserQuestion.setVisibility(View.GONE);
			quanquan2.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.GONE);
			btnQuestionsCommit.setVisibility(View.GONE);
		} else if (who == 4) {
			// The question spinner is left as it is, because setProductQuestions starts it next
			// when no cached list exists.
			currTabNum = 4;
			textProductQuestions
					.setBackgroundResource(R.drawable.detail_tab_on);
			textProductSummary.setBackgroundColor(Color.TRANSPARENT);
			textProductComments.setBackgroundColor(Color.TRANSPARENT);
			textProductAtt.setBackgroundColor(Color.TRANSPARENT);

			textProductQuestions
					.setTextColor(Color.parseColor("#333333"));
			textProductComments
					.setTextColor(Color.parseColor("#666666"));
			textProductAtt
					.setTextColor(Color.parseColor("#666666"));
			textProductSummary
					.setTextColor(Color.parseColor("#666666"));

			linProductDetailInfo.setVisibility(View.GONE);
			linAttr.setVisibility(View.GONE);
			linComments.setVisibility(View.GONE);

			tabLine1.setVisibility(View.VISIBLE);
			tabLine2.setVisibility(View.VISIBLE);
			tabLine3.setVisibility(View.INVISIBLE);
			linNoData.setVisibility(View.GONE);
			// 隐藏疑问板块
			linUserQuestion.setVisibility(View.GONE);
			quanquan1.setVisibility(View.GONE);

			linNoDataTry.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置tab = 属性 的数据
	 */
	private void setProductAttData() {
		if (productDetailBean != null) {
			// The description is passed through yUtils.getStringByDeletingXML before it is shown;
			// the id and name follow the current color.
			textDescription.setText(yUtils
					.getStringByDeletingXML(productDetailBean.styleDescription));
			textProductId.setText("商品编号：" + productId);
			textAttrProductName.setText(buyProductName);

			// The attribute adapter is built once for each product loaded, with that product's
			// attributes.
			if (detailAttrAdapterNew == null) {
				linAttrDetail.removeAllViews();
				detailAttrAdapterNew = new DetailAttrAdapterNew(
						ProductDetailActivity.this, linAttrDetail,
						productDetailBean.attributesList);
			}

		}
	}

	/**
	 * 设置tab = 商品评论信息
	 */
	private void setProductComments() {
		if (productDetailBean != null) {
			// Comments use quanquan1 and questions use quanquan2, so the other spinner is stopped
			// before this one starts.
			quanquan2.clearAnimation();
			quanquan2.setVisibility(View.GONE);
			quanquan1.setVisibility(View.VISIBLE);
			quanquan1.startAnimation(rotateAnimation);

			// Asks for the first page of five comments for the style; with isProcessException
			// false, a failure is handled by requestExceptionProcessBiz below.
			requestBean = RequestMethodUtils.getRequestBean(
					ProductDetailActivity.this, R.string.product_commentlist,
					productDetailBean.styleId, "1", "5");
			requestBean.dialogProcessType = 2;
			requestBean.isProcessException = false;
			requestBean.pageName = "GroupBuyDetailActivity";
			requestExecuteUtils.getDataFromServer(requestBean,
					new RequestExecuteUtils.DataCallback() {

						@Override
						public void processData(Object... param) {
							// The list is cached for later visits to the tab, then drawn.
							commentListBean = (CommentListBean) param[0];
							initCommentList(); // 初始化数据
							yLog.i(LOG, "疑难数据：=" + commentListBean.toString());
						}
					});
		}
	}

	/**
	 * 获取商品的疑问信息
	 */
	private void setProductQuestions() {
		if (productDetailBean != null) {
			quanquan1.clearAnimation();
			quanquan1.setVisibility(View.GONE);
			quanquan2.setVisibility(View.VISIBLE);
			quanquan2.startAnimation(rotateAnimation);

			requestBean = RequestMethodUtils.getRequestBean(
					ProductDetailActivity.this, R.string.product_questionlist,
					productDetailBean.styleId, "1", "5");
			requestBean.dialogProcessType = 2;
			requestBean.isProcessException = false;
			requestBean.pageName = "GroupBuyDetailActivity";
			requestExecuteUtils.getDataFromServer(requestBean,
					new RequestExecuteUtils.DataCallback() {

						@Override
						public void processData(Object... param) {
							questionListBean = (QuestionListBean) param[0];
							initQuesList(); // 初始化问题列表
							yLog.i(LOG, "疑难数据：=" + questionListBean.toString());
						}
					});
		}
	}

	/**
	 * 初始化评论列表和评分
	 */
	private void initCommentList() {
		// 设置评论个数
		textTotalCount.setText("" + commentListBean.totalCount);
		// Rebuilds the comment rows from scratch each time, one inflated row per comment with
		// title, text, user name and date.
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int tempLength = commentListBean.comments.size();
		linForCommentList.removeAllViews();

		for (int i = 0; i < tempLength; i++) {
			CommentBean tempBean = commentListBean.comments.get(i);
			LinearLayout tempLin = (LinearLayout) inflater.inflate(
					R.layout.comment_list_item, null);
			TextView tv1 = (TextView) tempLin.findViewById(R.id.textTitle);
			TextView tv2 = (TextView) tempLin.findViewById(R.id.textContent);
			TextView tv3 = (TextView) tempLin.findViewById(R.id.textUsrName);
			TextView tv4 = (TextView) tempLin.findViewById(R.id.textDate);

			tv1.setText("标题:" + tempBean.commentTitle);
			tv2.setText(tempBean.commentContent);
			tv3.setText(tempBean.commentUsrName);
			tv4.setText(tempBean.commentDate);
			linForCommentList.addView(tempLin); // 添加到布局的末尾
		}

		// 判断“查看更多评论”是否显示
		if (commentListBean.totalCount <= 5) {
			// Five matches the page size of the request, so "more comments" shows only when the
			// total is larger than what is listed and the comments tab is still open.
			textCommentCommit.setVisibility(View.GONE);
		} else if (3 == currTabNum && commentListBean.totalCount > 5) {
			textCommentCommit.setVisibility(View.VISIBLE);
		}

		// 开始评分
		Float count = 5f;
		// The star score falls back to 5 when customerScore is not a number; "4.5", for example,
		// shows four and a half stars.
		try {
			count = Float.valueOf(productDetailBean.customerScore);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		ratingStar.setRating(count);
		quanquan1.clearAnimation();
		quanquan1.setVisibility(View.GONE);

		if (3 == currTabNum) {
			linComments.setVisibility(View.VISIBLE);
		}

		// The panels change only while the comments tab is open, so a late response does not cover
		// another tab; an empty list shows the "暂无评论内容" message instead.
		if (3 == currTabNum && tempLength == 0) {
			linComments.setVisibility(View.GONE);
			linNoData.setVisibility(View.VISIBLE);
			textIsNoData.setVisibility(View.VISIBLE);
			textIsNoData.setText("暂无评论内容");
		} else {
			linNoData.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化疑问列表
	 */
	private void initQuesList() {
		// Rebuilds the question rows each time, one per question, with asker and title, text,
		// time, admin name and answer; the header shows the total count.
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int tempLength = questionListBean.questionItemBeans.size();
		linForQuestionList.removeAllViews();

		if (questionListBean != null) {
			textTitle.setText("共:" + questionListBean.total_count + "条疑难提问");
			for (int i = 0; i < tempLength; i++) {
				QuestionItemBean ques = questionListBean.questionItemBeans
						.get(i);
				LinearLayout tempLin = (LinearLayout) inflater.inflate(
						R.layout.question_list_item, null);
				TextView tv1 = (TextView) tempLin
						.findViewById(R.id.textNameAndTitle);
				TextView tv2 = (TextView) tempLin
						.findViewById(R.id.textContent);
				TextView tv3 = (TextView) tempLin.findViewById(R.id.textTime);
				TextView tv4 = (TextView) tempLin
						.findViewById(R.id.textAdminName);
				TextView tv5 = (TextView) tempLin.findViewById(R.id.textAnswer);

				tv1.setText(ques.customerName + " 问:" + ques.title);
				tv2.setText(ques.questionContent);
				tv3.setText(ques.questionTime);
				tv4.setText("管理员" + ques.adminName + " 回答:");
				tv5.setText(ques.answer);

				linForQuestionList.addView(tempLin); // 添加到布局的末尾
			}
		}

		quanquan2.clearAnimation();
		quanquan2.setVisibility(View.GONE);

		// 疑问问题板块显示
		linUserQuestion.setVisibility(View.VISIBLE);

		if (4 == currTabNum) {
			linQuestions.setVisibility(View.VISIBLE);
		}

		// On the question tab an empty list shows "暂无疑难问题", and the "more" button appears only
		// when the total is over five, the page size.
		if (4 == currTabNum && tempLength == 0) {
			linQuestions.setVisibility(View.GONE);
			linNoData.setVisibility(View.VISIBLE);
			textIsNoData.setText("暂无疑难问题");
			btnQuestionsCommit.setVisibility(View.GONE);
		}

		 else if (4 == currTabNum && tempLength != 0) {
			linNoData.setVisibility(View.GONE);
			if (questionListBean.total_count <= 5) {
				btnQuestionsCommit.setVisibility(View.GONE);
			} else {
				btnQuestionsCommit.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 点击分享按钮
	 */
	private void processForClickShare() {
		// Each share button closes the dialog and shares the image at the gallery's current
		// position together with the product's wap link and name.
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.share_platform, null);
		dialog.setContentView(view);
		btnSendSinaTwitter = (Button) view
				.findViewById(R.id.btnSendSinaTwitter);
		btnRenRen = (Button) view.findViewById(R.id.btnRenRen);
		btnQQweibo = (Button) view.findViewById(R.id.btnQQweibo);
		btn_weixi = (Button) view.findViewById(R.id.btn_weixi);
		// 微信分享
		btn_weixi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AlrinorWeixinShare.checkPacks(ProductDetailActivity.this,
						"com.tencent.mm")) {
					String imagePath = imageList.get(oldPosition).imagePath;
					String imageName = imageList.get(oldPosition).imageName;
					// The WeChat thumbnail size is 150 density-independent pixels, so at density
					// 2.0 the path segment is "300/q80/".
					int bmpSize = (int) (150 * BaseActivity.displayMetrics.density);

					String filePath = BusinessUtils.getUserSaveBitmapPath(
							imagePath, imageName, bmpSize + "/q80/",
							ProductDetailActivity.this);
					String description = getString(
							R.string.share_weixin_content, buyProductName);
					AlrinorWeixinShare.shareWechat(
							ProductDetailActivity.this, filePath,
							productDetailBean.wapUrl,
							buyProductName, description);
				} else {
					Toast.makeText(ProductDetailActivity.this,
							R.string.share_weixin_uninstall_ts,
							Toast.LENGTH_LONG).show();
				}
				dialog.cancel();
			}
		});

		// 新浪微博
		btnSendSinaTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("sinaImagePath", imageList
						.get(oldPosition).imagePath);
				intent.putExtra("sinaImageName", imageList.get(oldPosition).imageName);
				// Only the Sina link gets the "?source=" parameter from the weibo_source string.
				intent.putExtra(
						"alrinorWapUrl",
						productDetailBean.wapUrl + "?source="
								+ getString(R.string.weibo_source));
				intent.putExtra("productName", buyProductName);
				startActivity(intent, "SinaReleaseActivity", true);
				dialog.cancel();
			}
		});
		// 人人网
		btnRenRen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				Intent intent = new Intent();
				intent.putExtra("sinaImagePath", imageList
						.get(oldPosition).imagePath);
				intent.putExtra("sinaImageName", imageList.get(oldPosition).imageName);
				intent.putExtra("alrinorWapUrl",
						productDetailBean.wapUrl);
				intent.putExtra("productName", buyProductName);
				startActivity(intent, "RenRenReleaseActivity", true);
			}
		});
		// QQ微博
		btnQQweibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				Intent intent = new Intent();
				intent.putExtra("sinaImagePath", imageList
						.get(oldPosition).imagePath);
				intent.putExtra("sinaImageName", imageList.get(oldPosition).imageName);
				intent.putExtra("alrinorWapUrl",
						productDetailBean.wapUrl);
				intent.putExtra("productName", buyProductName);
				startActivity(intent, "QQReleaseActivity", true);
			}
		});
	}

	/**
	 * 设置返点数据
	 * 
	 * @param discountsList
	 */
	private void setDiscount(ArrayList<DiscountsBean> discountsList) {
		// The block is hidden only when there are no discounts and the type is "0"; each discount
		// becomes a red 14sp line, and null entries are skipped.
		linDetailMessage.removeAllViews();
		int length = discountsList.size();
		if(length==0 && productDetailBean.belonged_type.equals("0")){
			linDetailMessage.setVisibility(View.GONE);
		} else {
			linDetailMessage.setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < length; i++) {
			TextView discountMessage = new TextView(this);
			discountMessage.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			discountMessage.setTextColor(Color.parseColor("#d61229"));
			discountMessage.setTextSize(14);
			DiscountsBean item = discountsList.get(i);
			if (item != null) {
				discountMessage.setText("" + item.discountsInfo);
				linDetailMessage.addView(discountMessage);
			}
		}
		// 非自营商品显示退换规则
		if(!productDetailBean.belonged_type.equals("0"))
		{
			TextView return_rule = new TextView(this);
			return_rule.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			return_rule.setTextColor(Color.parseColor("#d61229"));
			return_rule.setTextSize(14);
			return_rule.setText("" + productDetailBean.return_rule_text);
			linDetailMessage.addView(return_rule);
		}
		
	}

	/**
	 * 把浏览的历史记录保存到sqllite中
	 */
	private void saveDataToDB() {
		// Stores the product in the recently-browsed table under its id, with the number of
		// colors.
		DbAdapter dbAdapter = DbAdapter
				.getInstance(ProductDetailActivity.this);
		RecentBrowseBean recentBrowseBean = new RecentBrowseBean();
		recentBrowseBean.productId = productDetailBean.productId;
		recentBrowseBean.productName = productDetailBean.productName;
		recentBrowseBean.price = productDetailBean.price;
		recentBrowseBean.vipPrice = productDetailBean.vipPrice;
		recentBrowseBean.svipPrice = productDetailBean.svipPrice;
		recentBrowseBean.imagePath = productDetailBean.imagePath;
		recentBrowseBean.imageName = productDetailBean.imageName;
		recentBrowseBean.colorCount = String
				.valueOf(productDetailBean.colorList.size());
		dbAdapter.editRecentBrowseInfo(productDetailBean.productId,
				recentBrowseBean);
	}

	/**
	 * 请求数据 - 加入收藏
	 */
	private void joinToFavourite() {
		// Sends the favorite to the server; the local row was written before this call, whatever
		// the server answers.
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(
				ProductDetailActivity.this, R.string.user_favorites_add,
				userId, productDetailBean.productId);
		requestBean.isSaveDataToSD = false;
		requestBean.dialogProcessType = 2;
		requestBean.pageName = "ProductDetailActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

			@Override
			public void processData(Object... param) {
				AddFavouriteDataBackBean item = (AddFavouriteDataBackBean) param[0];
				// Only a result of "true" changes the icon, sets isFavourite and tells the account
				// page to refresh.
				if ("true".equals(item.result)) {
					imgFavoite.setBackgroundResource(R.drawable.product_detail_collect);
					Constant.isRefreshMyAlrinor = true;
					Toast.makeText(ProductDetailActivity.this,
							"已成功收藏", Toast.LENGTH_SHORT).show();
					isFavourite = true;

				} else {
					Toast.makeText(ProductDetailActivity.this, "收藏失败",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * 进入大图界面
	 */
	private void goBigPicActivity() {
		// Goes through handler message 3, so the page opens after the current click handling has
		// finished.
		handler.sendEmptyMessage(3);
	}

	/**
	 * 处理页面的回退
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// A finished size choice for this page sets the size and count, then queues the cart add
		// (1) or buy-now (2) through handler.
		if (ChoiceSizeDetailDataBridge.resultCode == 1 && productDetailBean != null // 尺码和颜色选择完毕
				&& ChoiceSizeDetailDataBridge.isDetail) {
			sizeNum = ChoiceSizeDetailDataBridge.userChoiceSize;
			userBuyCount = String.valueOf(ChoiceSizeDetailDataBridge.buyCount);
			// 进行购物车、购买操作

			if (ChoiceSizeDetailDataBridge.buyType == 1) {
				handler.sendEmptyMessage(1);
			} else if (ChoiceSizeDetailDataBridge.buyType == 2) {
				handler.sendEmptyMessage(2);
			}
		}

		// 尺码选择取消-记录尺码位置以供下次做参考。
		if (ChoiceSizeDetailDataBridge.resultCode == 1001) {
			// A cancelled size page only gives back the position it showed, kept for next time.
			sizeOldPosition = ChoiceSizeDetailDataBridge.userChoiceSize;
		}

		// 然后再清空尺寸的
		ChoiceSizeDetailDataBridge.clearCacheData();

		// 添加判断返回颜色
		yLog.i("backPage", ProductBigPicDataBridge.resultCode + "@"
				+ ProductBigPicDataBridge.productId + "@"
				+ ProductBigPicDataBridge.colorName);
		// A color chosen on the big-picture page (result 101) is shown and loaded here as if
		// chosen from the color dialog.
		if (ProductBigPicDataBridge.resultCode == 101
				&& !"".equals(ProductBigPicDataBridge.productId)
				&& !"".equals(ProductBigPicDataBridge.colorName)) {
			choiceColorName = ProductBigPicDataBridge.colorName; // 大图页选择的颜色
			textColorName.setText(choiceColorName.length() > 4 ? choiceColorName.substring(0, 4) + "..." : choiceColorName);
			colorPositioin = ProductBigPicDataBridge.choicePosition;
			getProductDetailColorData(ProductBigPicDataBridge.productId); // 刷新商品数据
			bigProductId = ProductBigPicDataBridge.productId; // 刷新大图需要的
		}

		// 清空大图页返回的数据
		ProductBigPicDataBridge.clearCacheData();

		// 重新获取推荐商品
		if (!isExecuteOncreate && productRecommendBean == null
				&& productDetailBean.productId != null) {
			// When coming back to a page already created and the recommendations never arrived,
			// they are asked for again.
			tryGetData();
			getProductRecommendData(productDetailBean.productId);
		}

		// Result 1 from the login page continues the action that sent the user there: handler
		// message 4 (favorite, same guard as its button) or 5 (arrival notice).
		if (ArrivalNoticeDataBridge.resultCode == 1) {
			handler.sendEmptyMessage(loginAction);
		}
		ArrivalNoticeDataBridge.clearCacheData();
	}

	private void guideProductDetail() {
	}

	/**
	 * 购买数量重置为1
	 */
	private void resetUserBuyCount() {
		// Called after each cart add and buy-now.
		userBuyCount = "1";
	}

	/**
	 * 重置用户选择的尺码
	 */
	private void initUserChoice() {
		// Clears both the chosen size and the remembered position, so the size page opens with
		// nothing chosen.
		sizeNum = -1;
		sizeOldPosition = -1;
	}

	/**
	 * 获取推荐商品的数据
	 */
	private void getProductRecommendData(String productId) {
		// The recommendation count setting is read from preferences, "2" if unset, and sent with
		// the product id and the fixed values "2" and "10".
		String type = ShareFileUtils.getString(
				"product_recommend_count", "2");

		requestBean = RequestMethodUtils.getRequestBean(
				ProductDetailActivity.this, R.string.product_recommendlist,
				"2", productId, "10", type);
		requestBean.isSaveDataToSD = false;
		requestBean.dialogProcessType = 2;
		requestBean.isProcessException = false;
		requestBean.pageName = "ProductDetail2Activity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

			@Override
			public void processData(Object... param) {
				productRecommendBean = (ProductRecommendBean) param[0];
				if (null != productRecommendBean) {
					setProductRecommendAdapter();
				}
			}
		});
	}

	/**
	 * 请求失败后的界面逻辑处理
	 */
	@Override
	public void requestExceptionProcessBiz(String exMsg, int exType,
			RequestBean requestBean, RequestExecuteUtils.DataCallback dataCallback) {
		// Which retry area appears depends on the open tab: tab 1 shows the recommendation retry,
		// tab 3 the comment retry, and tabs 2 and 4 the question retry. Spinners stop in each
		// case.
		if (currTabNum == 1) {
			imgProgressBar.clearAnimation();
			imgProgressBar.setVisibility(View.GONE);
			btnTry.setVisibility(View.VISIBLE);
			textNoData.setVisibility(View.VISIBLE);
		} else if (currTabNum == 3) {
			quanquan1.clearAnimation();
			quanquan2.clearAnimation();
			quanquan1.setVisibility(View.GONE);
			quanquan2.setVisibility(View.GONE);
			linNoDataTryComments.setVisibility(View.VISIBLE);
		} else {
			quanquan1.clearAnimation();
			quanquan2.clearAnimation();
			quanquan1.setVisibility(View.GONE);
			quanquan2.setVisibility(View.GONE);
			linNoDataTry.setVisibility(View.VISIBLE);
		}

		// The base class then does its own failure handling.
		super.requestExceptionProcessBiz(exMsg, exType, requestBean,
				dataCallback);
	}

	/**
	 * Shows the recommendation strip with its caption and removes the spinner and retry controls.
	 */
	private void setProductRecommendAdapter() {
		// 推荐适配器
		productRecentAdaptr = new ProductRecentAdapter(
				ProductDetailActivity.this,
				productRecommendBean.productRecommendBeans);
		productMyGallery.setVisibility(View.VISIBLE);
		productMyGallery.setAdapter(productRecentAdaptr);
		textOldBrowse.setText(productRecommendBean.caption);
		textOldBrowse.setVisibility(View.VISIBLE);
		imgProgressBar.clearAnimation();
		imgProgressBar.setVisibility(View.GONE);
		btnTry.setVisibility(View.GONE);
		textNoData.setVisibility(View.GONE);
	}

	/**
	 * Keeps the "暂无尺码详情" toast from repeating; each call starts a two-second timer that clears it.
	 */
	private boolean isShow = false;

	private void isShow() {
		if (!isShow) {
			isShow = true;
			Toast.makeText(ProductDetailActivity.this, "暂无尺码详情", Toast.LENGTH_SHORT)
					.show();
		}
		new CountDownTimer(2000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				isShow = false;
			}
		}.start();
	}

	/**
	 * 到货通知
	 * */
	private boolean isNoticeMeFlag = false;
	private int loginAction = 4; // 登录返回后继续的操作：4-收藏 5-到货通知

	/**
	 * 显示提示信息
	 * 
	 * @param message
	 *            提示信息
	 */
	private void showDialogMessage(String message) {
		// Opens a plain message dialog that closes with its cancel button.
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.product_dialog,
				null);
		TextView textMessage = (TextView) view.findViewById(R.id.textMessage);
		textMessage.setText(message);
		dialog.setContentView(view);

		btnCancel = (ImageView) view.findViewById(R.id.btnCancel);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 设置品牌
	 */
	private void setBrand() {
		// 查看商品类型
		if (productDetailBean.belonged_type.equals("1")) {
			// belonged_type "1" is a third-party product: no favorite, no VIP prices, the brand
			// line is shown, and the price is headed "当前价".
			relFavorite.setVisibility(View.GONE);
			imgLine_favorite.setVisibility(View.GONE);
			textBrand.setVisibility(View.VISIBLE);
			textBrand.setText("品牌: " + productDetailBean.brand_text + "(本商品由第三方商家提供)");
			textVipPrice.setVisibility(View.GONE);
			textSvipPrice.setVisibility(View.GONE);
			textCurrentPriceHead.setText("当前价: ");
			textDiscount.setText("");
		} else if (productDetailBean.belonged_type.equals("2")) {
			// belonged_type "2" is headed "限时购" and shows its discount, for example " (6.48折)".
			relFavorite.setVisibility(View.GONE);
			imgLine_favorite.setVisibility(View.GONE);
			textBrand.setVisibility(View.VISIBLE);
			textBrand.setText("品牌: " + productDetailBean.brand_text + "(本商品由第三方商家提供)");
			textVipPrice.setVisibility(View.GONE);
			textSvipPrice.setVisibility(View.GONE);
			textCurrentPriceHead.setText("限时购: ");
			textDiscount.setText(" (" + getDiscount() + "折)");
		} else {
			// Every other type shows the favorite button and the VIP and SVIP labels, and hides
			// the brand line.
			relFavorite.setVisibility(View.VISIBLE);
			imgLine_favorite.setVisibility(View.VISIBLE);
			textBrand.setVisibility(View.GONE);
			textVipPrice.setVisibility(View.VISIBLE);
			textSvipPrice.setVisibility(View.VISIBLE);
			textCurrentPriceHead.setText("当前价: ");
			textDiscount.setText("");
		}
	}

	/**
	 * 计算折扣
	 * 
	 * @return
	 */
	private String getDiscount() {
		// The discount is price divided by market price, times ten, with up to two decimals; 129
		// over 199 gives 6.4824, shown as "6.48".
		Double tempAlrinorPrice = Double.valueOf(productDetailBean.price);
		Double tempShopPrice = Double.valueOf(productDetailBean.marketPrice);
		DecimalFormat myformat = new DecimalFormat("#####0.##");
		String discount = myformat.format(tempAlrinorPrice / tempShopPrice * 10);
		return discount;
	}
}
