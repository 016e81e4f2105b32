/*
 * Shared base for the app's screens: subclasses supply layout, view lookup, listeners, business
 * logic and refresh, and this class adds lifecycle bookkeeping, navigation and page-loading
 * helpers. onCreate either blanks stored registration settings on the welcome screen or fetches
 * them from the server on other screens. onResume sets the global page type and image-cache limit
 * and redraws the cart and unread-message counts, and onPause clears the push-display flag and may
 * recycle bitmaps. JavaScript calls into Redirect and background downloads from loadByteFromUrl
 * both post Messages to one handler, which does the navigation or WebView loading on the thread
 * that built the activity. setWebView and setMoreContext must be called before the handler cases
 * that use them.
 */
package com.alrinor.xsg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.ComSuggTypeBean;
import com.alrinor.xsg.bean.HotKeyWordsBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.frame.FrameBaseActivity;
import com.alrinor.xsg.frame.yImageCache;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yPageInfo;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.pullinfo.db.NewMessageCenterDBAdapter;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestExecuteUtilsForMore;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public abstract class BaseActivity extends FrameBaseActivity{
	/**
	 * 是否是OnCreate()后执行此方法，在ProductDetail中根据返回的数据来决定是否自动拍购也中加入购物车
	 */
	public boolean isExecuteOncreate;
    
	@Override
	protected abstract void loadLayout() ;

	@Override
	protected abstract void findViewById() ;

	@Override
	protected abstract void setListener();

	@Override
	protected abstract void processBiz();
	
	@Override
	public abstract void refresh(Object... param) ;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Set true here and cleared in onPause, so it is true from creation until the first pause;
		// code that reads it in onResume can tell a fresh start from a return to the screen.
		isExecuteOncreate = true;
		// Refreshes the analytics library's online settings on every activity creation.
		MobclickAgent.updateOnlineConfig(this);//友盟统计
		// On the welcome screen the four stored config values are blanked; because getSmsInfo only
		// requests when the code or channel is empty, the next screen created afterwards fetches
		// them again.
		if(this.getLocalClassNameBySelf().equals("WelcomeActivity")){
			yLog.i("smstest", "首次进入清空");
			ShareFileUtils.setString("sms_register_code", "");
			ShareFileUtils.setString("forget_pass_url", "");
			ShareFileUtils.setString("sms_register_channel_no", "");
			ShareFileUtils.setString("product_recommend_count", "");
		}else{
			yLog.i("smstest", "非首次进入");
			getSmsInfo();
		}
	}
	
	@Override
	public void requestExceptionProcessBiz(String message, int action,
			RequestBean requestBean, RequestExecuteUtils.DataCallback back) {
		
	}
	
	/**
	 * 按下搜索键时的处理，各分支均交由父类处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(Constant.isShowHomePage){
			if(keyCode == KeyEvent.KEYCODE_SEARCH){
				if(GuidPageForAlrinor.context!=null
						&&!GuidPageForAlrinor.context.isShownLoading
						&&!GuidPageForAlrinor.context.isShownLoadingSingle
						&&!GuidPageForAlrinor.context.isShowLoadingAndDisableKey)
				{
					return super.onKeyDown(keyCode, event);
				}else{
					return super.onKeyDown(keyCode, event);
				}
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
	/**
	 * 根据当前页面设置页面类型和图片缓存上限，并刷新购物车和消息数量
	 */    
	@Override
	protected void onResume() {
		super.onResume();
		
		//非欢迎页时进行重新初始化
		if(!currentPageName.equals("WelcomeActivity")){
			// yPageInfo.pageType and yImageCache.MAX_BMP_NUM are static and shared by every
			// screen, so each resume rewrites both for the page now in front. For example,
			// ProductDetailActivity gets 15 and 40, and a page not named below falls to the final
			// else with 10 and 20.
			yImageCache.MAX_BMP_NUM = 20;
			if (currentPageName.equals("NineGridSingleActivity")) {
				yPageInfo.pageType = 3;
				yImageCache.MAX_BMP_NUM = 4;
			} else if (currentPageName.equals("NineGridBrowseActivity")
					|| currentPageName.equals("HomeNineBrowseActivity")) {
				yPageInfo.pageType = 6;
				yImageCache.MAX_BMP_NUM = 20;
			} else if (currentPageName.equals("HomeActivity")) {
				yPageInfo.pageType = 20;
				yImageCache.MAX_BMP_NUM = 20;
			} else if (currentPageName.equals("ProductDetailActivity")) {
				yPageInfo.pageType = 15;
				yImageCache.MAX_BMP_NUM = 40;
			} else if (currentPageName.equals("ProductListActivity")) {
				yPageInfo.pageType = 6;
				yImageCache.MAX_BMP_NUM = 20;
			} else if (currentPageName.equals("ShopcarActivity")) {// 购物车
				yPageInfo.pageType = 10000;
				yImageCache.MAX_BMP_NUM = 10000;
			} else if (currentPageName.equals("AccountsCenterActivity")) {// 我的帐户
				yPageInfo.pageType = 10000;
				yImageCache.MAX_BMP_NUM = 10000;
			} else if (currentPageName.equals("MainActivity")) {
				yPageInfo.pageType = 15;
				yImageCache.MAX_BMP_NUM = 15;
			}else if (currentPageName.equals("GuangMyFavoriteActivity")){
				yPageInfo.pageType = 20;
				yImageCache.MAX_BMP_NUM = 20;
			}else if(currentPageName.equals("ProductBigPicActivity")){
				yPageInfo.pageType = 30;//大图页
				yImageCache.MAX_BMP_NUM = 30;//大图页最大图片数
			}else {
				yPageInfo.pageType = 10;
				yImageCache.MAX_BMP_NUM = 20;
			}
			//显示购物车数量
			if(ShareFileUtils.getBoolean("guideIndex2",false)){
				// The cart badge is drawn only once guideIndex2 is stored as true; its count is
				// the locally stored shopcarnum, which defaults to 0.
				int num = ShareFileUtils.getInt("shopcarnum", 0);
				drawShopNum(num);
			}
			// The unread count is the sum of both message tables, e.g. 2 unread in the first and 3
			// in the second draws 5.
			int msg_num = NewMessageCenterDBAdapter.getInstance(getApplicationContext()).getCountOfUnRead("table_first_dimension");
			msg_num += NewMessageCenterDBAdapter.getInstance(getApplicationContext()).getCountOfUnRead("table_second_dimension");
			drwaMessageNum(msg_num);
		}
		// Set on every resume, the welcome screen included, and cleared in onPause, so it is true
		// while a screen built on this class is in front and false after it pauses.
		Constant.isPullMessageShowType = true;//恢复消息推送显示补偿
	}
	
	/**
	 * 离开页面时取消消息推送显示补偿、关闭提示框，并在指定页面回收图片
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		//消息推送显示补偿取消，避免在其他界面也出现补偿的情况
		Constant.isPullMessageShowType = false;
		isExecuteOncreate = false;
		// 如果消息提示框不为空，则取消掉
		closeProgressDialog(); 
		// Pages named here release their bitmaps through recycleCurrentDestroyBmp(false) each time
		// they pause; any other page keeps them.
		if(currentPageName.equals("ProductDetailActivity")
				||currentPageName.equals("ShopcarActivity")
				||currentPageName.equals("NineGridBrowseActivity")
				||currentPageName.equals("HomeNineBrowseActivity")
				||currentPageName.equals("CategoryActivity")
				||currentPageName.equals("ProductListActivity")
				||currentPageName.equals("SecondKillListActivity")
				||currentPageName.equals("SecondKillProductDetailActivity")
				||currentPageName.equals("MyGroupBuyActivity")
				||currentPageName.equals("RecentBrowseActivity")
				||currentPageName.equals("RankListDetailActivity")
				||currentPageName.equals("PanicBuyListActivity")
				||currentPageName.equals("PanicBuyProductDetailActivity")
				||currentPageName.equals("FavoriteActivity")){
			recycleCurrentDestroyBmp(false);
		}
    }

    
    /**
     * 请求码为120时，除一级页面外都返回上一页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only request code 120 is acted on: its result closes this screen through backPage unless
    	// the current page is one of the six listed, which stay open. Every other code,
    	// TO_MEDIASTORE included, falls to default and does nothing here.
    	switch (requestCode) {
		case 120:
			if(!currentPageName.equals("HomeActivity")&&
					!currentPageName.equals("CategoryActivity")&&
					!currentPageName.equals("ShopcarActivity")&&
					!currentPageName.equals("MyAlrinorActivity")&&
					!currentPageName.equals("MoreActivity")&&
					!currentPageName.equals("LoginActivityBar")){
				backPage();
			}
			break;

		default:
			break;
		}
    }
    
	/**
	 * Set through setMoreContext; handler case 1 casts it to MoreActivity when the target page is
	 * UpgradeVersionActivity, so it must hold a MoreActivity before that message arrives.
	 */
	private Context moreContext;//更多模块的context
    
    /**
	 * 页面跳转
	 * @param pageType
	 * @param pageParams
	 */
	@JavascriptInterface
	public void Redirect(int redirectType,String pageType, String pageParams) {
		// Page script calls this on a WebView thread, so no UI work is done here: the call is
		// packed into a Message whose what is redirectType (the handler acts on 1 to 9) and sent
		// to handler, which runs on the thread that created the activity.
		Message message = new Message();
		message.what = redirectType;
		Bundle bundle = new Bundle();
		bundle.putString("pageType", yUtils.getEmptyString(pageType));
		bundle.putString("pageParams", yUtils.getEmptyString(pageParams));
		message.setData(bundle);
		handler.sendMessage(message);
	}
	
	/**
	 * 页面跳转带ref
	 * @param pageType
	 * @param pageParams
	 * @param ref:传回前一页+当前页
	 */
	@JavascriptInterface
	public void Redirect(int redirectType,String pageType, String pageParams, String ref) {
		// The ref argument is only logged; the Message built below matches the one from the
		// three-argument Redirect.
		yLog.d("mylog", "BaseActivity-Redirect-ref is:"+ref);
        Message message = new Message();
		message.what = redirectType;
		Bundle bundle = new Bundle();
		bundle.putString("pageType", yUtils.getEmptyString(pageType));
		bundle.putString("pageParams", yUtils.getEmptyString(pageParams));
		message.setData(bundle);
		handler.sendMessage(message);
		if(yUtils.getEmptyString(pageType).equals("GroupBuyActivity") ||
				yUtils.getEmptyString(pageType).equals("SecondKillListActivity") ||
				yUtils.getEmptyString(pageType).equals("Checkin"))
		{
		}else{
		}
	}
	
	/**
	 * Message code that loadByteFromUrl sends after success or failure; 101 keeps it apart from
	 * the redirect codes 1 to 9.
	 */
	public final static int bLoadWebViewOk = 101;
	private WebView webViewHome;
	/**
	 * False after handler case 4 loads a URL into webViewHome, and set back to true when a
	 * loadByteFromUrl download fails.
	 */
	public boolean isAgainShowLoading = true;//重新拉数据
	/**
	 * Last URL sent through handler case 2 or 4.
	 */
	public String currenWebtUrl = "";
	/**
	 * Built without a Looper argument, so it is bound to the thread that constructs the activity
	 * and every case below runs there. getData returns an empty Bundle when none was set, so for
	 * bLoadWebViewOk messages both strings read as null and go unused.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			Bundle data = msg.getData();
			String tempParams = data.getString("pageParams");
			String tempPageType = data.getString("pageType");
			switch (msg.what) {
			// Case 1 opens the native page named by pageType with pageParams parsed into a map,
			// e.g. "id=5&from=home" becomes {id=5, from=home}.
			case 1:
				HashMap<String, String> params=combineIntentData(tempParams);
				if(tempPageType.equals("UpgradeVersionActivity"))
				{
					// UpgradeVersionActivity is started from moreContext rather than from this
					// activity.
					ActivityStack.prepareStartActivity((MoreActivity)moreContext, params, tempPageType, true);
				}
				else
				{

					ActivityStack.prepareStartActivity(BaseActivity.this, params, tempPageType, true);
				}
				break;
			// Case 2 treats pageType as a URL: hotChannel=1 in the params picks
			// HotChannelWebViewActivity, and any other value or missing params picks
			// WebViewActivity. Both get the url and the raw pageParams string.
			case 2:
				currenWebtUrl = tempPageType;
		        HashMap<String, String> paramMap = combineIntentData(tempParams);
		        if(paramMap!=null && "1".equals(paramMap.get("hotChannel"))){
		        	intent.putExtra("url", tempPageType);
	        		intent.putExtra("pageParams", tempParams);
	        		startActivity(intent, "HotChannelWebViewActivity", true);
		        }else{
	        		intent.putExtra("url", tempPageType);
	        		intent.putExtra("pageParams", tempParams);
	        		startActivity(intent, "WebViewActivity", true);
		        }
				break;
			// Case 3 hands the URL in pageType to an outside app through startBroswer.
			case 3:
				startBroswer(tempPageType);
				break;
			case 4:
				// Case 4 reloads the shared WebView in place, and is skipped when setWebView has
				// not been called.
				if (webViewHome != null) {
					isAgainShowLoading = false;
					currenWebtUrl = tempPageType;
					webViewHome.loadUrl(tempPageType);
				}
				break;
			// Case 5 follows case 2's plain WebViewActivity path, with isCamera added.
			case 5:
				intent.putExtra("isCamera", true);
				intent.putExtra("url", tempPageType);
				intent.putExtra("pageParams", tempParams);
				startActivity(intent, "WebViewActivity", true);
				break;
			case 6://去往画布
				goToCanvas();
				break;
			case 7://热卖
				// Cases 7 to 9 pass their own code to slideHotOrGuangOrXianshi.
				slideHotOrGuangOrXianshi(7);
				break;
			case 8://逛M
				slideHotOrGuangOrXianshi(8);
				break;
			case 9://最新
				slideHotOrGuangOrXianshi(9);
				break;
			// Result of loadByteFromUrl: a non-null StringBuffer is rendered into webViewHome as
			// UTF-8 HTML with no base URL, and a null one leaves the page unchanged. The progress
			// dialog is closed either way.
			case bLoadWebViewOk:
				StringBuffer obj ;
				if(msg.obj!=null){
					obj = (StringBuffer)msg.obj;
				}else
				{
					obj = null;
				}
				if (obj != null) {
					webViewHome.loadDataWithBaseURL(null, obj.toString(), "text/html",
							"utf-8", null);
				}
				closeProgressDialog(); 
				break;
			}
		}
	};
	
	/**
	 * Hook for handler cases 7, 8 and 9; it does nothing unless a subclass overrides it.
	 */
	public void slideHotOrGuangOrXianshi(int gotoFlag) {

	}

	/**
	 * Default action for handler case 6; it opens CanvasTakePhotoActivity with an empty intent.
	 */
	protected void goToCanvas(){
		Intent intent = new Intent();
		startActivity(intent, "CanvasTakePhotoActivity", true);
	}
	
	/**
	 * Request code for the gallery pick below; onActivityResult in this class does not handle it.
	 */
	private final static int TO_MEDIASTORE = 999;
	
	/**
	 * The dialog is shown before its content view is set. The camera button opens
	 * CanvasTakePhotoActivity, and the other asks any app that can return an openable JPEG, whose
	 * answer comes back under TO_MEDIASTORE. Both buttons close the dialog after starting their
	 * activity.
	 */
	private void displayPhotoChoiseDialog(){
		final CustomDialog dialog = new CustomDialog(this,R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.canvas_dialog, null);
		dialog.setContentView(view);
		Button btnCamera = (Button)view.findViewById(R.id.btnCamera);
		Button btnMediaStore = (Button)view.findViewById(R.id.btnMediaStore);
		btnCamera.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivity(intent, "CanvasTakePhotoActivity", true);
				dialog.cancel();
			}
		});
		btnMediaStore.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/jpeg");
				startActivityForResult(intent, TO_MEDIASTORE);
				dialog.cancel();
			}
		});
	}

	/**
	 * Opens the URL with ACTION_VIEW, so the system chooses which app handles it.
	 */
	private void startBroswer(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}


	/**
	 * 将String类型的参数转换成hashmap
	 * 
	 * @param paramsString
	 * @return
	 */
	protected HashMap<String,String> combineIntentData(String paramsString) {
		// Splits on & and then on =. A piece with exactly one = keeps both trimmed sides, and any
		// other piece keeps its trimmed first part with an empty value, e.g. " a = 1 &flag&b=x=y"
		// gives {a=1, flag=, b=}. A later duplicate key overwrites an earlier one, and null input
		// returns null rather than an empty map.
		if (paramsString != null) {
			HashMap<String,String> map = new HashMap<String,String>();
			String[] arrayParams = paramsString.split("&");
			for (int i = 0; i < arrayParams.length; i++) {
				String[] temp = arrayParams[i].split("=");
				if (temp.length == 2) {
					String key = temp[0].trim();
					String value = temp[1].trim();
					map.put(key, value);
				}else{
					String key = temp[0].trim();
					String value = "";
					map.put(key, value);
				}
                
			}
			return map;
		} else
			return null;
	}
	
	/**
	 * Stores the WebView used by handler case 4 and by the bLoadWebViewOk case.
	 */
	public void setWebView(WebView tempView) {
		webViewHome = tempView;
	}
	public void setMoreContext(Context temp){
		moreContext = temp;
	}
	
	/**
	 * Downloads the URL on a new thread and replies to tHandler with what set to bLoadWebViewOk
	 * and obj holding the body as a StringBuffer, or null on a non-200 status or a caught
	 * exception. Passing this activity's handler routes the reply to its HTML-load case.
	 */
	public void loadByteFromUrl(final String imageUrl,final Handler tHandler) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				Message mssage = new Message();
				mssage.what = bLoadWebViewOk;
				StringBuffer content = null;
				DefaultHttpClient client =null;
				InputStream in = null;
				try {
					client = new DefaultHttpClient();
					// wap网络下设置代理
					if (yUtils.TYPE_MOBILE_CTWAP == yUtils
							.getNetWorkType(getApplicationContext())
							|| yUtils.TYPE_MOBILE_CMWAP == yUtils
									.getNetWorkType(getApplicationContext())) {
						// On either WAP network type the client is routed through a fixed proxy
						// host on port 80, picked by which type matched; other networks connect
						// directly.
						HttpHost proxy;
						if (yUtils.TYPE_MOBILE_CTWAP == yUtils
								.getNetWorkType(getApplicationContext())) {
							proxy = new HttpHost("10.0.0.200", 80);
						} else {
							proxy = new HttpHost("10.0.0.172", 80);
						}
						client.getParams().setParameter("http.route.default-proxy", proxy);
					}
					HttpGet getRequest = new HttpGet(imageUrl);
					BasicHttpParams httpParams = new BasicHttpParams();
					// The same Constant.REQUEST_DATA_TIMEOUT bounds both connecting and each
					// socket read.
					HttpConnectionParams.setConnectionTimeout(httpParams, Constant.REQUEST_DATA_TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParams,Constant.REQUEST_DATA_TIMEOUT);
					getRequest.setParams(httpParams);
					HttpResponse response = client.execute(getRequest);
					// Only a 200 response is read; any other status leaves content null.
					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = response.getEntity();
						in = entity.getContent();
						content = getBytes(in);
						mssage.obj = content;
					}
					mssage.obj = content;
				} catch (Exception ex) {
					// Sets isAgainShowLoading back to true and replies with a null body.
					isAgainShowLoading = true;
					ex.printStackTrace();
					mssage.obj = content;
				} finally {
					// The stream and the client's connections are released here whether or not the
					// request succeeded, before the reply is sent.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (client != null) {
						client.getConnectionManager().shutdown();
					}
				}
				tHandler.sendMessage(mssage);
			}
		});
		thread.start();
	}
	
	/**
	 * Reads the stream to its end in 1024-byte chunks, then decodes the bytes with the platform
	 * default charset through ByteArrayOutputStream.toString(). An IOException during the read
	 * returns null. The stream is left open, and loadByteFromUrl closes it.
	 */
	private StringBuffer getBytes(InputStream is) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		StringBuffer contentBuffer = new StringBuffer();
		byte[] b = new byte[1024];// 暂存从InputStream接受到的字节流
		int len = 0;
		try {
			while ((len = is.read(b, 0, 1024)) != -1) {
				baos.write(b, 0, len);
				baos.flush();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}
		// 将字节数组转化位字符串输出
		contentBuffer.append(baos.toString());
		return contentBuffer;
	}
	
	
	/**
	 * 点击热词后，跳转页面的处理
	 */
	public void processClickHotWords(HotKeyWordsBean hotKeyWordsBean) {
		String[] temps = null;
		String head = "";
		String body = "";
		Intent intent = new Intent();
		// list://cateid=000&keyword=weal 表示点击热词到达产品二级列表(ProductListActivity)
		// webview://www.baidu.com 表示点击热词进入于wabview加载的页面(WebViewActivity)
		String url = hotKeyWordsBean.url;
		yLog.d("url","url==="+url);
		if (url == null || url.length() <= 0)
			return;
		if (!url.contains("://"))
			return;
		temps = url.split("://");
		if (temps.length != 2)
			return;
		head = temps[0];
		body = temps[1];
		if ("list".equals(head)) {
			HashMap<String, String> tParams = combineIntentData(body);
			intent.putExtra("cateid", tParams.get("cateid"));
			intent.putExtra("keyword", tParams.get("keyword"));
			intent.putExtra("pageName", "search");
			startActivity(intent, "ProductListActivity", true);
            if(!currentPageName.equals("SearchActivity") &&
            		!currentPageName.equals("CategoryActivity")){
			}    

		} else if ("webview".equals(head)) {
			intent.putExtra("url", "http://" + body);
			startActivity(intent, "WebViewActivity", true);
            if(!currentPageName.equals("SearchActivity") &&
            		!currentPageName.equals("CategoryActivity")){
			}    
		}
	}
	
	
	/**
	 * Requests the global config only while the stored SMS register code or channel number is
	 * empty, so once both are saved, later screens make no request.
	 */
	private void getSmsInfo(){
		if(ShareFileUtils.getString("sms_register_code", "").length()==0 
				|| ShareFileUtils.getString("sms_register_channel_no", "").length()==0){
			RequestExecuteUtilsForMore requestExecuteUtilsForMore = RequestExecuteUtilsForMore.getInstanceOfRequestExecuteUtils();
			// The request bean is kept in the inherited requestBean field.
			requestBean = RequestMethodUtils.getRequestBean(this,R.string.appclient_globalconfig,"2",getString(R.string.config_client_ver));
			requestExecuteUtilsForMore.getDataFromServer(requestBean,new RequestExecuteUtilsForMore.DataCallbackForMore(){
				public void processData(Object... paramsObj) {
					// A bean is used only when its key matches and its first value is non-blank.
					// That first value is what gets stored, and any later entries in the array are
					// ignored, as are beans with other keys.
					if(paramsObj[0] != null){
						ArrayList<ComSuggTypeBean> typeList = (ArrayList<ComSuggTypeBean>) paramsObj[0];
						if(typeList != null){
							for (int i = 0; i < typeList.size(); i++) {
								ComSuggTypeBean comSuggTypeBean = typeList.get(i);
								if("sms_register_code".equals(comSuggTypeBean.key)
										&&comSuggTypeBean.value!=null
										&&comSuggTypeBean.value.length>0&&comSuggTypeBean.value[0].trim().length()>0){
									ShareFileUtils.setString("sms_register_code", comSuggTypeBean.value[0]);
									yLog.i("smstest", "sms_register_code:"+ShareFileUtils.getString("sms_register_code", "@@"));
								}else if("sms_register_channel_no".equals(comSuggTypeBean.key)
										&&comSuggTypeBean.value!=null
										&&comSuggTypeBean.value.length>0&&comSuggTypeBean.value[0].trim().length()>0){
									ShareFileUtils.setString("sms_register_channel_no", comSuggTypeBean.value[0]);
									yLog.i("smstest", "sms_register_channel_no:"+ShareFileUtils.getString("sms_register_channel_no", "@@"));
								}else if("forget_pass_url".equals(comSuggTypeBean.key)
										&&comSuggTypeBean.value!=null
										&&comSuggTypeBean.value.length>0&&comSuggTypeBean.value[0].trim().length()>0){
									ShareFileUtils.setString("forget_pass_url", comSuggTypeBean.value[0]);
								}else if("product_recommend_count".equals(comSuggTypeBean.key)
										&&comSuggTypeBean.value!=null
										&&comSuggTypeBean.value.length>0&&comSuggTypeBean.value[0].trim().length()>0){
									// Keeps the part after a single colon, e.g. "count:4" stores
									// 4; a value with no colon, more than one, or nothing after it
									// stores 2.
									String[] temp = comSuggTypeBean.value[0].split(":");
									if(temp.length == 2){
										ShareFileUtils.setString("product_recommend_count", temp[1]);
									}else{
										ShareFileUtils.setString("product_recommend_count", "2");
									}
								}else if("activity_3g_page_url_index".equals(comSuggTypeBean.key)
										&&comSuggTypeBean.value!=null
										&&comSuggTypeBean.value.length>0&&comSuggTypeBean.value[0].trim().length()>0){
									ShareFileUtils.setString("activity_3g_page_url_index", comSuggTypeBean.value[0]);
								}else if("activity_3g_page_url_upload".equals(comSuggTypeBean.key)
										&&comSuggTypeBean.value!=null
										&&comSuggTypeBean.value.length>0&&comSuggTypeBean.value[0].trim().length()>0){
									ShareFileUtils.setString("activity_3g_page_url_upload", comSuggTypeBean.value[0]);
								}else if("activity_3g_consumer_key".equals(comSuggTypeBean.key)
										&&comSuggTypeBean.value!=null
										&&comSuggTypeBean.value.length>0&&comSuggTypeBean.value[0].trim().length()>0){
									ShareFileUtils.setString("activity_3g_consumer_key", comSuggTypeBean.value[0]);
								}else if("activity_3g_consumer_secret".equals(comSuggTypeBean.key)
										&&comSuggTypeBean.value!=null
										&&comSuggTypeBean.value.length>0&&comSuggTypeBean.value[0].trim().length()>0){
									ShareFileUtils.setString("activity_3g_consumer_secret", comSuggTypeBean.value[0]);
								}else if("renren_app_id".equals(comSuggTypeBean.key)
										&&comSuggTypeBean.value!=null
										&&comSuggTypeBean.value.length>0&&comSuggTypeBean.value[0].trim().length()>0){
									// From here on the values go into static Constant fields and
									// are held in memory rather than stored in ShareFileUtils.
									Constant.RenRen_AppId = comSuggTypeBean.value[0];
								}else if("renren_api_key".equals(comSuggTypeBean.key)
										&&comSuggTypeBean.value!=null
										&&comSuggTypeBean.value.length>0&&comSuggTypeBean.value[0].trim().length()>0){
									Constant.RenRen_AppKey = comSuggTypeBean.value[0];
								}else if("renren_secret_key".equals(comSuggTypeBean.key)
										&&comSuggTypeBean.value!=null
										&&comSuggTypeBean.value.length>0&&comSuggTypeBean.value[0].trim().length()>0){
									Constant.RenRen_AppSecret = comSuggTypeBean.value[0];
								}else if("sina_api_key".equals(comSuggTypeBean.key)
										&&comSuggTypeBean.value!=null
										&&comSuggTypeBean.value.length>0&&comSuggTypeBean.value[0].trim().length()>0){
					    			Constant.CONSUMER_KEY = comSuggTypeBean.value[0];
								}else if("sina_secret_key".equals(comSuggTypeBean.key)
										&&comSuggTypeBean.value!=null
										&&comSuggTypeBean.value.length>0&&comSuggTypeBean.value[0].trim().length()>0){
									Constant.CONSUMER_SECRET = comSuggTypeBean.value[0];
								}else if("sina_callback_url".equals(comSuggTypeBean.key)
										&&comSuggTypeBean.value!=null
										&&comSuggTypeBean.value.length>0&&comSuggTypeBean.value[0].trim().length()>0){
									Constant.SINA_CALL_BACK_URL = comSuggTypeBean.value[0];
								}
							}
						}
					}
				}
			});
		}
	}
	
	protected void virusNotify(){
		// The dialog is attached to GuidPageForAlrinor.context, but the layout is inflated with this
		// activity. If show() fails, the dialog is cancelled and setup still continues.
		final CustomDialog dialog = new CustomDialog(GuidPageForAlrinor.context,R.style.dialog);
        try{
        	dialog.show();
        }
        catch(Exception e)
        {
        	dialog.cancel();
        	e.printStackTrace();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.exception_dialog, null);       
        dialog.setContentView(view);
        TextView txtTitle =(TextView)view.findViewById(R.id.txtTitle);
		TextView txtMsg =(TextView)view.findViewById(R.id.txtMsg);
		ImageView btnSure= (ImageView)view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView)view.findViewById(R.id.btnCancel);
		TextView txtSure = (TextView)view.findViewById(R.id.txtSure);
		TextView txtCancel = (TextView)view.findViewById(R.id.txtCancel);
		txtTitle.setText("安全提醒");
		txtSure.setText("拨打");
		txtCancel.setText("取消");
		txtMsg.setGravity(Gravity.LEFT);
		String content = "您的手机可能已感染病毒，\n请拨打客服热线4000000000";
		// The red span runs from index 20 to the end. The first line with its comma (12
		// characters), the newline and the 7 characters before the number fill indexes 0 to 19, so
		// only the ten digits are coloured, and changing the wording moves that start.
		SpannableString scontent = new SpannableString(content);
		// 热线号码标红
		scontent.setSpan(new ForegroundColorSpan(Color.RED), 20, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtMsg.setText(scontent);
		// The confirm button opens the dialer with the number filled in but leaves the dialog
		// open; only the cancel button closes it.
		btnSure.setOnClickListener(new android.view.View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"4000000000")); 
				startActivity(intent); 
			}
			
		});
		btnCancel.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v) {				
				dialog.cancel();
			}
			
		});
	}

	/**
	 * Needs both mProgressBar and mProgressAnim set; otherwise this method and stopProgressBar do
	 * nothing.
	 */
	public void startProgressBar() {
		if (mProgressBar != null && mProgressAnim != null) {
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressAnim.start();
		}
	}

	public void stopProgressBar() {
		if (mProgressBar != null && mProgressAnim != null) {
			mProgressBar.setVisibility(View.GONE);
			mProgressAnim.stop();
		}
	}
	
	/**
	 * Public and null until assigned outside this class; both progress methods check them before
	 * use.
	 */
	public  ImageView mProgressBar = null;
	public  AnimationDrawable mProgressAnim = null;
}
