/*
 * Static helpers for an Android shopping client. They cover request signing with an MD5 hex
 * digest, looking up a channel id in shared preferences, external storage and assets, and caching,
 * loading and saving images on external storage and in the media store. They also split countdowns
 * into units, manage login tokens and their expiry, and read single attributes from an XML config
 * in assets. Most methods stand alone and share state only through ShareFileUtils keys, fixed
 * folders under Constant.F_SDCARD or the external storage directory, the static payProgressDialog,
 * and Constant.context, which the cache and config readers need set before they run.
 * setTokenTimeOut writes an expiry in "yyyy-MM-dd HH:mm:ss" form that checkSinaTokenTime later
 * reads back through getDate, so that format must stay in step in both places. Failures are mostly
 * printed and turned into empty strings, null, zeros or handler codes rather than thrown.
 */
package com.alrinor.xsg.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.alrinor.xsg.R;
import com.alrinor.xsg.db.DbAdapter;
import com.alrinor.xsg.frame.FrameBaseActivity;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yImageCache;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.handler.HomeHandler;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.pullinfo.bean.PullNotificationBean;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BusinessUtils {
	
	/**
	 * 进度条
	 */
	public static ProgressDialog payProgressDialog;

	/*-------------------------------------------------------------------------------------
	-------------------------------------安全校验码-->签名值-----------------------------------
	--------------------------------------------------------------------------------------*/
	/**
	 * 传入请求参数，换取签名值
	 * @param params
	 * @return 返回签名值
	 */
	public static String getSign(Map<String, String> params){
		// Each entry becomes key and value joined with no separator, the joined strings are sorted
		// as strings, and the app secret is put in front before hashing. Example: {b="2", a="1"}
		// gives ["b2","a1"], sorted to ["a1","b2"], and the hashed text is secret + "a1b2". An
		// empty map hashes the secret alone.
		int len = params.size();
		String[] strArr = new String[len];
		StringBuffer sb = new StringBuffer();
		int i = 0;
		for(Map.Entry<String, String> entry : params.entrySet()){
			strArr[i++] = entry.getKey() + entry.getValue();
		}
		Arrays.sort(strArr);
		sb.append(Constant.I_APPSECRET_VALUE);
		for(int x=0;x<len;x++){
			sb.append(strArr[x]);
		}
		return md5(sb.toString());
	}

    /**
     * Lowercase hex digits indexed by a 4-bit nibble value.
     */
    private static final char[] HEX_DIGITS = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking before the unsigned shift keeps negative bytes from sign-extending. For byte
            // 0xAB (-85), (0xAB & 0xf0) >>> 4 = 10 gives 'a', and 0xAB & 0x0f = 11 gives 'b', so
            // each byte yields exactly two characters.
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * MD5 gives 16 bytes, so the result is 32 lowercase hex characters. getBytes uses the platform
     * default charset, so non-ASCII text is hashed in that encoding. If the MD5 algorithm is
     * unavailable, the input string is returned unchanged.
     */
    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            return toHexString(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
	 * 获取压缩命令  图片地址后的字段
	 * @param sImageSize
	 * @return
	 */
	public static String compressImage(String sImageSize) {
		// Puts the quality segment before the size, e.g. "150" becomes "q80/150". userSaveBitmap
		// builds its own "<size>/q80/" in the other order and does not call this.
		return "q80/"+sImageSize;
	}

	
	/*******************************************************
	 ** 
	 ** Function: 从assets中的sourceid.txt读取渠道号
	 ** 
	 *******************************************************/
	public static String getSourcidByAsset(Context context){
		// Reads the whole sourceid.txt asset as trimmed text and returns "" when the asset cannot
		// be opened or read.
		AssetManager assetManager = context.getAssets();
		String sRtnString = "";
		InputStream is = null;
		try {
			is = assetManager.open("sourceid.txt");
			sRtnString = getTextFile(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			try {
				if(is != null){
					is.close();
				}				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sRtnString;
	}
	
	/*******************************************************
	 ** 
	 ** Function: 输入流转换为字符串
	 ** 
	 *******************************************************/
	private static String getTextFile(InputStream isin)
	{
		// Copies the stream in 1024-byte chunks until read returns -1, then decodes with the
		// default charset and trims. It closes the stream it was given, so callers must not read
		// from it afterwards. An IOException during reading leaves the result "".
		String sRtnString = "";
		ByteArrayOutputStream byteArrBuffer = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int num = 0;
		try {
			while ((num = isin.read(buffer)) != -1) {
				byteArrBuffer.write(buffer, 0, num);
			}
			sRtnString = byteArrBuffer.toString().trim();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			try {
				if(byteArrBuffer != null){
					byteArrBuffer.close();
				}
				if(isin != null){
					isin.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sRtnString;
	}
	
	/**
	 * 获取统一标识
	 * @return 统一标识字符串
	 */
	public static String getTtid(){
		// ttid=sourceid@appkey@版本标识
		return Constant.I_SOURCE_VALUE+"@"+Constant.I_APPKEY_VALUE+"@"+"alrinor_android_1.8.0";
	}
	

	/**
	 * Returns "" unless storage is mounted and both <cacheName>.yek and <cacheName>.alrinor exist
	 * in the cache folder. Only then is the .yek content returned, so a lone .yek file without its
	 * .alrinor partner counts as absent.
	 */
	public static String getIncreMD5(String cacheName){
		String retStr = "";
		String cacheName1;
		cacheName1 = cacheName;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File md5File = new File(Constant.F_SDCARD + "/vanclxsg/cache/" + cacheName1+".yek");
				if(!md5File.exists())
					return retStr;
				File file = new File(Constant.F_SDCARD + "/vanclxsg/cache/" + cacheName1+".alrinor");
				if(!file.exists())
					return retStr;
			
			BufferedReader reader = null;
			StringBuffer sbBuff = new StringBuffer();
			try {
				reader = new BufferedReader(new FileReader(Constant.F_SDCARD + "/vanclxsg/cache/" + cacheName1+".yek"));
				String tempString = null;
				// readLine strips line terminators, so the lines are concatenated with no
				// separator before the final trim.
				while((tempString = reader.readLine()) != null)
				{
					sbBuff.append(tempString);
				}
				retStr = sbBuff.toString().trim();
			} catch (IOException e) {

				e.printStackTrace();
			}
			finally{
				if(reader != null){
					try {
				
						reader.close();		
					} catch (IOException e) {
			
					}
				}
			}
		}
		return retStr;
	}

	/**
	 * 获取sourcid的值,首先到persence文件中查找，
	 * 如果没查找到，到sdcard中查找。
	 * 如果都没找到，到assets文件夹中查找，
	 * 并把找到的该值写到shareparance和sdcard中
	 * @param context
	 * @return 返回sourcid
	 */
	public static String getSourcid(Context context){
		//从share中获取sourid
		String sourceid;
		// Lookup order is shared preferences, then the file on external storage, then assets. Only
		// a value from assets is written back to both stores, and it is written even when it is
		// "". That means an empty asset value is stored as "" in preferences, and the preference
		// check above will still fall through on the next call.
		sourceid = ShareFileUtils.getString("sourceId", "");
		if(sourceid.length()>0){
			return sourceid;
		}
		//从sdcard中获取sourceid
		sourceid = getSourceIdFromSDcard();
		if(sourceid.length()>0){
			return sourceid;
		}
		//从assets文件中获取sourceid
		sourceid = getSourcidByAsset(context);
		//把获取到的Sourceid写到shareparence中
		ShareFileUtils.setString("sourceId", sourceid);
		//把sourceid写到sdcard中
		FileWriter fileWriter = null;
		// The storage copy is written only when storage is mounted. The folder is created if
		// missing, and FileWriter replaces any earlier file content.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			try{
				File f = new File(Constant.F_SDCARD + "/vanclxsg/");
				if(!f.exists()){
					f.mkdirs();
				}
				File mfile = new File(Constant.F_SDCARD + "/vanclxsg/sourceId.txt");
				fileWriter = new FileWriter(mfile);
				fileWriter.write(sourceid, 0, sourceid.length());
				fileWriter.flush();
			}catch(Exception e){
				e.printStackTrace();
			}
			finally{
				if(fileWriter!=null){
					try {
						fileWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return sourceid;
	}
	
	/**
	 * 从SDCARD中读取sourceId
	 * @return 读取到的sourceId
	 */
	public static String getSourceIdFromSDcard(){
		// Only the first line of sourceId.txt is used. The result is "" when storage is unmounted,
		// the file is missing or its first line is empty, or reading fails.
		String sourceId = "";
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			FileInputStream fis = null;
			try{
				File file = new File(Constant.F_SDCARD + "/vanclxsg/sourceId.txt");
				if(file.exists()){
					fis = new FileInputStream(file);
					InputStreamReader isr = new InputStreamReader(fis);
					BufferedReader br = new BufferedReader(isr);
					String content = br.readLine();
					if(content != null && content.length() > 0){
						sourceId = content;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(fis != null){
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return sourceId;
	}

	/*******************************************************
	 ** 
	 ** Function: 获取购物车数量
	 ** 
	 *******************************************************/
	public static void drawShopCarNum(TextView textShopCarNum, int num) {
		// A count of 0 hides the badge and any other value shows it. Text longer than three
		// characters becomes "···": 999 shows as "999", 1000 shows as dots, and a negative value
		// such as -100 (four characters) also shows as dots.
		String sShopCarNum = num+"";
		if (num == 0) {
			textShopCarNum.setVisibility(View.GONE);
		} else {
			textShopCarNum.setVisibility(View.VISIBLE);
		}
		// 购物车数字超过三位显示点
		if (sShopCarNum.length() > 3) {
			sShopCarNum = "···";
		}
		textShopCarNum.setText(sShopCarNum);
	}
	
	/*******************************************************
	 ** 
	 ** Function: 获取气泡上方的文字
	 ** 
	 *******************************************************/
	public static void drawBubbleNum(TextView textBubbleNum,int num){
		// Same visibility and three-character rule as drawShopCarNum, applied to the bubble badge.
		String sBubbleNum = num+"";
		if (num == 0) {
			textBubbleNum.setVisibility(View.GONE);
		} else {
			textBubbleNum.setVisibility(View.VISIBLE);
		}
		// 气泡数字超过三位显示点
		if (sBubbleNum.length() > 3) {
			sBubbleNum = "···";
		}
		textBubbleNum.setText(sBubbleNum + "");
	}
	
	/**
	 * @param mContext
	 * @param product_name 产品名称
	 * @param ProductUrl wap端地址
	 */
	public static void sendEmail(Context mContext,String product_name,String ProductUrl) {
		// Builds a plain-text share intent with an empty recipient array and shows it through a
		// chooser, so any app that handles ACTION_SEND can send it, not only mail clients.
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("text/plain");
		String[] emailReciver = new String[] { "" };
		email.putExtra(Intent.EXTRA_EMAIL, emailReciver);
		email.putExtra(Intent.EXTRA_SUBJECT, "我在凡客诚品的android应用里发现了宝贝！");
		// The product URL is always followed by "?source=" and the weibo_source string resource.
		String sAdditionInfo = "来自凡客诚品Android客户端：我觉得这个" + product_name + "挺赞的"
				+ ProductUrl+"?source="+mContext.getString(R.string.weibo_source);
		email.putExtra(android.content.Intent.EXTRA_TEXT, sAdditionInfo);
		mContext.startActivity(Intent.createChooser(email, "请选择信息发送软件"));
	}
	
	/**
	 * 根据url获得图片
	 * @param imageUrl图片的地址
	 * @return
	 */
	public static Bitmap getBitmapFromUrl(String imageUrl) {
		// Opens the URL, decodes the response body with BitmapFactory, and returns the bitmap. The
		// result is null when the URL is malformed, the connection or read fails, or the data
		// cannot be decoded.
		Bitmap saveBitmap = null;
		URL url=null;
		InputStream in = null;
		boolean isReadOunt = true;
		try {
			try {
				// MalformedURLException is a subclass of IOException, so a bad URL lands in this
				// inner catch and leaves url null, which skips the connection below.
				url = new URL(imageUrl);
			} catch (IOException e2) {
				e2.printStackTrace();
				isReadOunt = false;
			}

			if (url != null) {
				URLConnection conn = url.openConnection();
				// Only the connect timeout of 15000 ms is set here; the read timeout keeps the
				// URLConnection default.
				conn.setConnectTimeout(15000);
				conn.connect();
				in = conn.getInputStream();
				saveBitmap = BitmapFactory.decodeStream(in);
			} else {
				isReadOunt = false;
			}
			
		} catch (IOException e1) {
			isReadOunt = false;
			e1.printStackTrace();
		}
		finally{
			try {
				if(in!=null){
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		return saveBitmap;
	}
	
	/**
	 * 用户晒图成功提示
	 * @param msg
	 */
	public static void showSaveMessage(Context mContext,String msg){
		// A long-duration toast; the local reference is cleared after show, and the toast still
		// displays.
		Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
	    toast.show(); 
	    toast = null;
	}

    /**
     * 显示支付进度条
     */
	public static void showPayProgressDialog(Context mContext){
        // Each call replaces the static reference. setCancelable(false) stops the back key from
        // dismissing the dialog, so closePayProgressDialog is the way to remove it.
        payProgressDialog = new ProgressDialog(mContext);
        payProgressDialog.setMessage("正在支付.....");
        payProgressDialog.setCancelable(false);
        payProgressDialog.show();
    }

    /**
     * 关闭支付进度条
     */
    public static void closePayProgressDialog(){
        // Assumes showPayProgressDialog has already run; dismissing happens only while the dialog
        // is still showing.
        if(payProgressDialog.isShowing()){
            payProgressDialog.dismiss();
        }
    }

    /**
     * 获取剩余的天数
     */
	public static int getDay(long timeleft ){
		// Milliseconds are turned into whole hours by integer division, then divided by 24. For
		// 90,061,000 ms (1 day 1 h 1 min 1 s): 90,061,000 / 1000 / 3600 = 25 hours, so day = 25 /
		// 24 = 1.
		return (int)(timeleft/1000/3600)/24;
	}


    /**
     * 获取剩余的小时
     */
	public static int getHours(long timeleft){
		// Whole hours modulo 24; in the 90,061,000 ms example, 25 % 24 = 1.
		return (int)(timeleft/1000/3600)%24;
	}


    /**
     * 获取剩余的分钟
     */
	public static int getMinute(long timeleft){
		// Keeps only the part within the current hour. In the example, 90,061,000 % 3,600,000 =
		// 61,000, and 61,000 / 60,000 = 1 minute.
		timeleft = timeleft%(1000*3600);
		return (int)(timeleft/60000);
	}


    /**
     * 获取剩余的秒数
     */
	public static int getSecond(long timeleft){
		// Both remainders reduce to the part within the current minute. In the example, 61,000 %
		// 60,000 = 1,000, which gives 1 second.
		timeleft = timeleft%(1000*3600);
		timeleft = timeleft%(60*1000);
		return (int)(timeleft/1000);
	}

	
	/**
	 * 获取图片
	 * 首先从ImageCache中获取，然后从SD卡中获取
	 * @param image_path http
	 * @param image_name 图片名称
	 * @param cachePath  缓存子目录（缩放尺寸）
	 * @return  返回图片
	 */
	public static Bitmap getUserSaveBitmap(String image_path,String image_name,String cachePath,Context mContext){
		// Holds the shared hard-cache map's lock for the whole lookup, so it does not interleave
		// with other code that synchronizes on the same map. Returns the in-memory bitmap if
		// present, otherwise decodes the cached .alrinor file, otherwise null. It never goes to
		// the network.
		synchronized (yImageCache.sTempHardBitmapCache) {
			Bitmap bitmap = null;
			String imageUrl = image_path+cachePath+image_name;
			// The cache key is prefixed with the activity's name plus "@@@", so the same image URL
			// is cached separately per activity. mContext must be a FrameBaseActivity or this cast
			// throws.
			imageUrl = ((FrameBaseActivity)mContext).getLocalClassNameBySelf()+"@@@"+imageUrl;
			String SDPath = Environment.getExternalStorageDirectory() + "/vanclxsg/cache/";
			// The key above keeps the original cachePath, but the disk subfolder drops its
			// slashes. For example, "240/q80/" becomes folder "240q80".
			cachePath = cachePath.replaceAll("/", "");
			File yekFile = new File(SDPath + cachePath + "/" + yUtils.getFileName(imageUrl) + ".alrinor");
			//2、如果图片地址是来自网络的，予以加载
			if(imageUrl!=null&&imageUrl.contains("http")){
				//3、从缓存中获取图片
				if (yImageCache.sTempHardBitmapCache.containsKey(imageUrl)
						&&yImageCache.sTempHardBitmapCache.get(imageUrl) != null) {
					// A memory hit returns at once without touching the disk copy.
					yLog.i("ccc","设置强引用的图片@@"+image_name+"@@@"+String.valueOf( yImageCache.sTempHardBitmapCache.get(imageUrl)));
					bitmap = yImageCache.sTempHardBitmapCache.get(imageUrl);
				}else{
					//4如果没有从SD卡加载图片
					if(yekFile.exists()){
						//如果加载成功
						byte[] date = yUtils.readBytesFromLocal(SDPath + cachePath + "/" + yUtils.getFileName(imageUrl) + ".alrinor");
						// readBytesFromLocal can return null, and decoding is attempted only for
						// real data; otherwise bitmap stays null.
						if (date != null) {
							bitmap = yUtils.Bytes2Bimap(date);
						}
					}
				}
			}
			return bitmap;
		}
	}


    /**
     * 获取缓存图片文件的路径
     */
	public static String getUserSaveBitmapPath(String image_path,String image_name,String cachePath,Context mContext){
		// Derives the same key and disk path as getUserSaveBitmap but ignores the memory cache. It
		// returns the file's absolute path only when the file exists and reading it gives non-null
		// bytes, otherwise null.
		synchronized (yImageCache.sTempHardBitmapCache) {
			String path=null;
			String imageUrl = image_path+cachePath+image_name;
			imageUrl = ((FrameBaseActivity)mContext).getLocalClassNameBySelf()+"@@@"+imageUrl;
			String SDPath = Environment.getExternalStorageDirectory() + "/vanclxsg/cache/";
			cachePath = cachePath.replaceAll("/", "");
			File yekFile = new File(SDPath + cachePath + "/" + yUtils.getFileName(imageUrl) + ".alrinor");
			//2、如果图片地址是来自网络的，予以加载
			if(imageUrl!=null&&imageUrl.contains("http")&& yekFile.exists()){
				// The bytes are read only to confirm the file is readable and are then discarded.
				byte[] date = yUtils.readBytesFromLocal(SDPath + cachePath + "/" + yUtils.getFileName(imageUrl) + ".alrinor");
				if (date != null) {
				path = yekFile.getAbsolutePath();
				}
			}
			return path;
		}
	}
	
	
	
	/**
	 * 用户保存图片至MEDIA
	 * @param imageName 图片的名字
	 * @param handler  主要用于显示提示
	 */
	public static void userSaveBitmap(String imagePath,String imageName,Handler handler,Context mContext){
		
		// Reports through handler message codes: 2 storage not mounted, 3 no cached bitmap, 0
		// media store insert failed, 1 saved. The image comes only from the memory or disk cache,
		// so a picture that was never cached reports 3.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			handler.sendEmptyMessage(2);//SD卡不能使用
			return ;
		}
		else{
			// The size folder is 150 density-independent pixels truncated to an int. For example,
			// density 1.5 gives 225 and cachePath "225/q80/", which maps to disk folder "225q80"
			// in getUserSaveBitmap.
			int bmpSize = (int)(FrameBaseActivity.displayMetrics.density*150);
			Bitmap bmp = BusinessUtils.getUserSaveBitmap(imagePath,imageName, bmpSize+"/q80/",mContext);
			if (bmp != null) {
				Uri uri = saveImageToMediaStore(mContext, bmp, imageName);
				if (uri == null) {
					handler.sendEmptyMessage(0);//保存失败，稍后再试。。。
				} else {
					handler.sendEmptyMessage(1);//图片保存成功。。。
				}
			} else {
				handler.sendEmptyMessage(3);//获取图片失败。。。。
			}
		}
	}
	
	
	/**
	 * 把要保持的bitmap存到MediaStore中
	 * @param mContext
	 * @param bitmap
	 * @param imageName
	 */
	public static Uri saveImageToMediaStore(Context mContext ,Bitmap bitmap ,String imageName){
		ContentResolver cr = mContext.getContentResolver();
		// imageName is used as both the title and the description of the inserted image;
		// insertImage returns a null string when the insert fails.
		String url = MediaStore.Images.Media.insertImage(cr, bitmap, imageName, imageName);
		// 插入失败时返回null
		if (url == null) {
			return null;
		}
		return Uri.parse(url);
	}
	
	/**
	 * 根据URI获取图片
	 * @param mContext
	 * @param uri
	 * @return
	 */
	public static Bitmap getImageFromMediaStore(Context mContext,Uri uri){
		// Returns null when the uri cannot be opened or decoded into a bitmap.
		Bitmap b = null;
		ContentResolver cr = mContext.getContentResolver();
		try {
			b = MediaStore.Images.Media.getBitmap(cr, uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}
	
	
	/**
	 * 把图片数据保存到SD卡
	 * @param data
	 * @param fileName
	 */
	private static void saveFile(byte[] data,String fileName) {

		// Writes into the root of the cache folder, creating it if needed and replacing any file
		// of the same name. Nothing is written when storage is not mounted, and errors are only
		// printed.
		BufferedOutputStream bos=null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {//如果手机内存卡存在
			String picPath = Environment.getExternalStorageDirectory()+"/vanclxsg/cache/";//指定图片存放的位置
			File file=new File(picPath);
			if(!file.exists()){//判断文件夹是否存在，如果文件夹不存在就新建一个文件夹
				file.mkdirs(); 
			}
			File pic=new File(picPath + File.separator + fileName);//指定文件名字
			try {
				bos=new BufferedOutputStream(new FileOutputStream(pic));
				bos.write(data);
				bos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(bos!=null){
					try {
						bos.close();;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

}
	
	/**
	 * Writes the given bytes as they are.
	 */
	public static void savePictureFile(byte[] data,String fileName) {
		saveFile(data, fileName);
	}
	/**
	 * The bitmap is JPEG-encoded at quality 100 by bitmap2Byte before writing, so any alpha
	 * channel is not kept.
	 */
	public static void savePictureFile(Bitmap bitmap,String fileName) {
		saveFile(bitmap2Byte(bitmap), fileName);
	}
	
	/**
	 * 从SD卡中获取图片
	 * 加上手机内存卡存在的判断
	 * @param picName
	 * @return
	 */
	public static Bitmap getPictureFromSD(String picName) {
		// Reads cache/<picName> from external storage and returns null when storage is unmounted,
		// the file is missing, or decoding fails.
		Bitmap bmp = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//如果手机内存卡存在
			String picPath = Environment.getExternalStorageDirectory()+"/vanclxsg/cache/"+picName;
			File file = new File(picPath);
			FileInputStream fileInputStream = null;
			try {
				fileInputStream=new FileInputStream(file);
				bmp = BitmapFactory.decodeStream(fileInputStream);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(fileInputStream != null){
					try {
						fileInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if(bmp == null){
				bmp = null;
			}
			else{
				// Bitmap.createBitmap(src) returns an immutable bitmap with the decoded content.
				bmp = Bitmap.createBitmap(bmp);
			}
		}
		return bmp;
	}
	
	/**
	 * 将Bitmap转换成byte数组
	 * @param bmp
	 * @return
	 */
	public static byte[] bitmap2Byte(Bitmap bmp){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();   
		// Quality 100 is the highest JPEG setting; encoding still happens, so the bytes are not
		// the original file's bytes.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos); 
		byte[] photoByte = baos.toByteArray();
		return photoByte;
	}
	
	
	/**
	 * 根据图片的字节，提取图片
	 * 超过200kb时缩小一半采样
	 * @param photoByte
	 * @return
	 */
	public static Bitmap byte2Bitmap(byte[] photoByte){
		Bitmap photoBitmap;
		BitmapFactory.Options option=new BitmapFactory.Options();
		// Data over 204,800 bytes is decoded with inSampleSize 2, i.e. half width and half height,
		// a quarter of the pixels. A 300 KB image is sampled; a 150 KB one is decoded at full
		// size.
		if(photoByte.length>200*1024){//200kb
			option.inSampleSize=2;
			photoBitmap = BitmapFactory.decodeByteArray(photoByte, 0,
					photoByte.length, option);
		}
		else{
			photoBitmap = BitmapFactory.decodeByteArray(photoByte, 0,
					photoByte.length);
		}
		return photoBitmap;
	}
	
	
	/**
	 * 根据字节流来处理图片，按每50kb增加采样率
	 * @param data
	 * @return
	 */
	public static Bitmap Byte2Bitmap(byte[] data){
		// An empty array is rejected with a NullPointerException, and a null array also fails on
		// data.length.
		if(data.length == 0){
			throw  new NullPointerException();
		}
		// Sample size grows by one for each full 51,200 bytes. For example, 180,000 bytes gives
		// 180,000 / 50 / 1024 = 3. Anything under 51,200 bytes gives 0, which the check below
		// raises to 1.
		int scaleSize = data.length / 50 / 1024;
		Log.d("mylog", scaleSize+"单张图片的大小1:" + data.length);
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inSampleSize = scaleSize;
		if(scaleSize < 1){
			option.inSampleSize = 1;
		}
		Bitmap temBmp = BitmapFactory.decodeByteArray(data, 0,
				 data.length, option);
		Log.d("mylog", scaleSize+"单张图片的大小2:" + data.length);
		return temBmp;
	}
	
	
	/**
	 * 清除个人信息
	 * @param context
	 */
	public static void backClearInformation(Context context){
		// Runs clearUserInfo first, then raises the shopping-car and personal-page refresh flags,
		// deletes every stored shopping-car row, and resets the stored car count to 0.
		clearUserInfo(context);
		//设置刷新购物车
		Constant.isRefreshShopCar = true;
		//删除购物车的数据
		DbAdapter dbAdapter = DbAdapter.getInstance(context);
		dbAdapter.deleteAllShopcarInfo();
		Constant.isRefreshMyAlrinor = true;
		ShareFileUtils.setInt("shopcarnum", 0);
	}
	
	/**
	 * 清除个人信息  
	 * @param context
	 */
	public static void clearUserInfo(Context context) {
		//清除本地储存的关于个人账号的信息
		ShareFileUtils.setString("userId", "");
		// Account fields are blanked before the login_type dispatch. Only "1", "2" and "3" trigger
		// a provider logout; the default "0" or any other value stops here.
		ShareFileUtils.setString("class", "");
		ShareFileUtils.setString("point", "");
		ShareFileUtils.setString("balance", "");
		ShareFileUtils.setString("nick_name", "");
		ShareFileUtils.setString("usertoken", "");
		//判断登陆类型 
		// 登录类型1 新浪微博 2 人人网 3 腾讯微博
		String login_type = ShareFileUtils.getString("login_type", "0");
		if(login_type.equals("1")){//1、退出新浪
			loginOutSina();
		}
		else if(login_type.equals("2")){//2、退出人人
			loginOutRenRen();
		}
		else if(login_type.equals("3")){//3、退出QQ微博
			loginOutQQweibo(context);
		}
	}
	
	/**
	 * 退出时，新浪的一些操作
	 * 把本地跟用户信息相关的判断，包括token等相关信息都改为空
	 */
	public static void loginOutSina(){
		// Blanks the token and profile keys for login type 1 and resets login_type to "".
		ShareFileUtils.setString("token","");
		ShareFileUtils.setString("tokenSecret","");
		ShareFileUtils.setString("sina_user_id","");
		ShareFileUtils.setString("sinaName","");
		ShareFileUtils.setString("sina_token","");
		//退出后，把该用户账号登录方式
		ShareFileUtils.setString("login_type", "");
	}


	public static void loginOutRenRen() {
		// Only the two renren keys are set to null here; login_type keeps its value.
		ShareFileUtils.setString(Constant.renren_accessToken, null);
		ShareFileUtils.setString(Constant.renren_expires_In, null);
	}
	
	/**
	 * 退出QQ后需要做的一些操作
	 */
	public static void loginOutQQweibo(Context context) {
		// Nulls the stored keys for login type 3, resets login_type, and then lets the Tencent
		// Weibo SDK clear its own persisted data.
		ShareFileUtils.setString("qq_access_token", null);
		ShareFileUtils.setString("qq_openid", null);
		ShareFileUtils.setString("qq_openkey", null);
		ShareFileUtils.setString("login_type", "");
		ShareFileUtils.setString("qqweibo_token_time", null);
		Util.clearSharePersistent(context);
	}
	
	/**
	 * 将数据保存到缓存目录
	 */
	public static void saveHomeDataToCache(String content) {
		try {
			// Uses the app's internal cache directory, so Constant.context must already be set;
			// the subfolder is created on first use.
			File cachedir = new File(Constant.context.getCacheDir(), "alrinor/home");
			if(!cachedir.exists()){
				cachedir.mkdirs();
			} 
			File cachefile = new File(cachedir, "homeData.alrinor");
			// Any old file is deleted before writing, and FileWriter with append false also starts
			// from an empty file.
			if (cachefile.exists()) {
				cachefile.delete();
			}
			
			FileWriter writer =null;
			writer = new FileWriter(cachefile,false);
			writer.write(content);
			writer.flush();
			writer.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 加载首页缓存数据
	 * @param homeHandler
	 * @return
	 */
	public static Object getHomeCacheDataFromLocal(HomeHandler homeHandler) {
		// Reads homeData.alrinor from the internal cache and hands it to homeHandler.parseJSON.
		// Returns null when the file is missing or empty, or when parsing throws.
		yLog.i("homedata", "读取首页数据@@@");
		BufferedReader reader = null;
		StringBuffer sbBuff = new StringBuffer();
		try {
			File cachedir = new File(Constant.context.getCacheDir(), "alrinor/home");
			File cachefile = new File(cachedir, "homeData.alrinor");
			if (cachefile.exists()) {
				reader = new BufferedReader(new FileReader(cachefile));
				String tempString = null;
				// Lines are joined without newlines; in JSON, raw line breaks can only be
				// whitespace between tokens, so dropping them does not change the parsed value.
				while ((tempString = reader.readLine()) != null) {
					sbBuff.append(tempString);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			if(reader!=null) {
				try {
					reader.close();
				} catch (Exception ex) {}
			}
		}
		yLog.i("homedata", sbBuff.toString()+"@@@");
		Object object = null;
		try {
			if(sbBuff.length()>0) {
				object = homeHandler.parseJSON(sbBuff.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
	
	/**
     * 从配置文件读取开机启动页面
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static String readStartPage(String attribute) throws IOException, ClassNotFoundException {
		// Streams core_config.xml from assets and returns the requested attribute of the last
		// startpage element, since each later match overwrites the earlier one. Returns null when
		// there is no such element or attribute, or when the XML is malformed. Failing to open the
		// asset throws IOException to the caller. The finally block closes the stream on every
		// path, including the early null return.
		XmlPullParser parser = Xml.newPullParser();
		String pageName = null;
		InputStream in = Constant.context.getAssets().open("core_config.xml");
    	try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String strName = parser.getName();
					if ("startpage".equals(strName)) {
						// A null namespace tells the pull parser not to check the attribute's
						// namespace.
						pageName = parser.getAttributeValue(null, attribute);
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			in.close();
		}
		return pageName;
    }

    /**
     * 从配置文件读取首页页面信息
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static String readHomePage() throws IOException, ClassNotFoundException {
		// Same scan as readStartPage, fixed to the name attribute of the last homepage element.
		XmlPullParser parser = Xml.newPullParser();
		String pageName = null;
		InputStream in = Constant.context.getAssets().open("core_config.xml");
    	try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String strName = parser.getName();
					if ("homepage".equals(strName)) {
						pageName = parser.getAttributeValue(null, "name");
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			in.close();
		}
		return pageName;
    }
    
    /**
     * 从配置文件读取grouppage页面类名
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static String readGroupPage() throws IOException, ClassNotFoundException {
    	// Same scan, returning the class attribute of the last grouppage element.
    	XmlPullParser parser = Xml.newPullParser();
		String pageName = null;
		InputStream in = Constant.context.getAssets().open("core_config.xml");
    	try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String strName = parser.getName();
					if ("grouppage".equals(strName)) {
						pageName = parser.getAttributeValue(null, "class");
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			in.close();
		}
		return pageName;
    }

    /**
     * 从配置文件读取平台名称
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static String readPlatform() throws IOException, ClassNotFoundException {
    	// Same scan, returning the name attribute of the last platform element.
    	XmlPullParser parser = Xml.newPullParser();
		String pageName = null;
		InputStream in = Constant.context.getAssets().open("core_config.xml");
    	try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String strName = parser.getName();
					if ("platform".equals(strName)) {
						pageName = parser.getAttributeValue(null, "name");
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			in.close();
		}
		return pageName;
    }
    
    /**
     * 从配置文件读取，是否允许登陆后同步购物车数据
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static String readSynchroShopCarConfig() throws IOException, ClassNotFoundException {
    	// Same scan, returning the name attribute of the last synchroshopcar element as a string;
    	// callers interpret its value.
    	XmlPullParser parser = Xml.newPullParser();
		String pageName = null;
		InputStream in = Constant.context.getAssets().open("core_config.xml");
    	try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String strName = parser.getName();
					if ("synchroshopcar".equals(strName)) {
						pageName = parser.getAttributeValue(null, "name");
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			in.close();
		}
		return pageName;
    }

    /**
     * 
     * Description : 跳转app内部页面
     * @param pullNoti 推送消息
     */
	public static void goToAppPage(PullNotificationBean pullNoti) {
		// Maps pullNoti.uri to one of eight page names and starts it through the activity group
		// with the notification flag, messageId, messageType and pageName extras. An unrecognised
		// uri starts nothing. Only HomeActivity passes false as the fourth subStartActivity
		// argument; every other page passes true.
		String targetPage = pullNoti.uri;
		Intent i = new Intent();
		i.putExtra("notification", true);
		i.putExtra("messageId", pullNoti.messageId);
		i.putExtra("messageType", pullNoti.messageType);
		if ("HomeActivity".equals(targetPage)) {
			i.putExtra("pageName", "HomeActivity");
			GuidPageActivityGroup.context.subStartActivity(i,
					null, "HomeActivity", false, false);
		} else if ("GroupBuyActivity".equals(targetPage)) {
			i.putExtra("pageName", "GroupBuyActivity");
			GuidPageActivityGroup.context.subStartActivity(i,
					null, "GroupBuyActivity", true, false);
		} else if ("GroupBuyDetailActivity".equals(targetPage)) {
			// param is read by position, not by name: the value after the first "=" of the first
			// and second "&" pairs. For example, "productcode=123&groupid=9" gives "123" and "9".
			// Fewer than two pairs, or a pair with no "=", throws ArrayIndexOutOfBoundsException.
			// A value like "a=b=c" yields "b".
			String[] params = pullNoti.param.split("&");
			String productcode = params[0].split("=")[1];
			String groupid = params[1].split("=")[1];
			i.putExtra("productcode", productcode);
			i.putExtra("groupid", groupid);
			i.putExtra("pageName", "GroupBuyDetailActivity");
			GuidPageActivityGroup.context.subStartActivity(i,
					null, "GroupBuyDetailActivity", true, false);
		} else if ("SecondKillListActivity".equals(targetPage)) {
			i.putExtra("pageName", "SecondKillListActivity");
			GuidPageActivityGroup.context.subStartActivity(i,
					null, "SecondKillListActivity", true, false);
		} else if ("SecondKillProductDetailActivity".equals(targetPage)) {
			// Same positional parsing: first pair value to productCode, second to killId.
			String[] params = pullNoti.param.split("&");
			String productCode = params[0].split("=")[1];
			String killId = params[1].split("=")[1];
			i.putExtra("productCode", productCode);
			i.putExtra("killId", killId);
			i.putExtra("pageName", "SecondKillProductDetailActivity");
			GuidPageActivityGroup.context.subStartActivity(i,
					null, "SecondKillProductDetailActivity", true, false);
		} else if ("PanicBuyListActivity".equals(targetPage)) {
			i.putExtra("pageName", "PanicBuyListActivity");
			GuidPageActivityGroup.context.subStartActivity(i, null,
					"PanicBuyListActivity", true, false);
		} else if ("PanicBuyProductDetailActivity".equals(targetPage)) {
			// Same positional parsing as the second-kill detail branch.
			String[] params = pullNoti.param.split("&");
			String productCode = params[0].split("=")[1];
			String killId = params[1].split("=")[1];
			i.putExtra("productCode", productCode);
			i.putExtra("killId", killId);
			i.putExtra("pageName", "PanicBuyProductDetailActivity");
			GuidPageActivityGroup.context.subStartActivity(i, null,
					"PanicBuyProductDetailActivity", true, false);
		} else if ("AlrinorPopListActivity".equals(targetPage)) {
			i.putExtra("pageName", "AlrinorPopListActivity");
			GuidPageActivityGroup.context.subStartActivity(i, null,
					"AlrinorPopListActivity", true, false);
		}
	}

	/**
	 * 得到3G推出的相机接入http模式中，所需要的keystr
	 */
	public static String getCameraUrlKey(){
		// All five values must be non-empty, otherwise null is returned. They are joined as
		// userId|key|secret|source|token and encrypted with DESede. The field order here differs
		// from getWebCameraUrl, so the two outputs are not interchangeable.
		String alrinor_user_id = ShareFileUtils.getString("userId", "");
		String user_token = ShareFileUtils.getString("3gtoken", "");
		String alrinor_source = Constant.I_SOURCE_VALUE;
		String alrinor_key = ShareFileUtils.getString("activity_3g_consumer_key", "");
		String alrinor_secret = ShareFileUtils.getString("activity_3g_consumer_secret", "");

		if(alrinor_key.equals("") || alrinor_secret.equals("") || alrinor_source.equals("")
				|| alrinor_user_id.equals("") || user_token.equals("")){
			return null;
		}
		StringBuffer content = new StringBuffer(alrinor_user_id);
		content.append("|");
		content.append(alrinor_key).append("|");
		content.append(alrinor_secret).append("|");
		content.append(alrinor_source).append("|");
		content.append(user_token);
		String keyStr = DESede.desEncrypt(content.toString(), "DES_KEY_PLACEHOLDER");
		return keyStr;
	}

	/**
	 * 得到3G推出的相机接入javascript模式中，所需要的字符串
	 */
	public static String getWebCameraUrl(){
		// userId and token default to "0", so a logged-out user still gets a value; only key,
		// secret and source must be non-empty. The order is key|secret|source|token|userId before
		// encryption.
		String alrinor_user_id = ShareFileUtils.getString("userId", "0");
		String user_token = ShareFileUtils.getString("3gtoken", "0");
		String alrinor_source = Constant.I_SOURCE_VALUE;
		String alrinor_key = ShareFileUtils.getString("activity_3g_consumer_key", "");
		String alrinor_secret = ShareFileUtils.getString("activity_3g_consumer_secret", "");
		
		if(alrinor_key.equals("") || alrinor_secret.equals("") || alrinor_source.equals("")){
			return null;
		}
		StringBuffer content = new StringBuffer(alrinor_key);
		content.append("|");
		content.append(alrinor_secret).append("|");
		content.append(alrinor_source).append("|");
		content.append(user_token).append("|");
		content.append(alrinor_user_id);
		String keyStr = DESede.desEncrypt(content.toString(), "DES_KEY_PLACEHOLDER");
		return keyStr;
	}
	
	
	/**
	 * 根据图片名字读取图片二进制字节
	 * @param picName
	 * @return
	 */
	public static byte[] readStream(String picName){
		// Reads the whole cache/<picName> file into memory in 1024-byte chunks. Returns null when
		// storage is unmounted, the file is missing, or any read fails.
		byte[] data = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//如果手机内存卡存在
			String picPath = Environment.getExternalStorageDirectory()+"/vanclxsg/cache/"+picName;
			FileInputStream  inStream = null;
			ByteArrayOutputStream outStream = null;
			try {
				inStream=new FileInputStream(picPath);
				byte[] buffer = new byte[1024];
				int len = -1;
				outStream =new ByteArrayOutputStream();
				while( (len = inStream.read(buffer))!= -1){
					outStream.write(buffer, 0, len);
				}
				data  = outStream.toByteArray();
				
				outStream.close();
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				data = null;
			}
			finally{
				try {
					if(outStream!=null)
						outStream.close();
					if(inStream!=null)
						inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}
	
	/**
	 * 转换服务器传过来的时间 
	 * exp  传入2009-09-01 11:11:11
	 * 传出 20090901111111
	 * @param nTime
	 * @return 20090901111111
	 */
	public static String formatTime(String nTime){	
		String outStrDate="";
		// Only input exactly 19 characters long is parsed; anything else, null, or a parse failure
		// gives "". The output drops the separators, giving 14 digits. SimpleDateFormat is lenient
		// by default, so an out-of-range field such as month 13 rolls over into the next year
		// instead of failing.
		if(nTime!=null&&nTime.length()==19){
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat outFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
			try {
				Date inDate=formatter.parse(nTime);
				outStrDate=outFormatter.format(inDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return outStrDate;
	}
	
	/**
	 * 获取经纬度
	 * @param con
	 * @return
	 */
	public static double[] getLocation(Context con){
		// Uses only the last fix cached by the network provider and requests no update. The result
		// is {latitude, longitude}, or {0.0, 0.0} when no fix is available.
		LocationManager mLocationManager = (LocationManager)con.getSystemService(Context.LOCATION_SERVICE);
		Location location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		double[] loca = new double[2];
		if (location != null) {
			loca[0] = location.getLatitude();
			loca[1] = location.getLongitude();
		}
		return loca;
	}
	
	
	/**
	 * 根据传过来的时间计算出token的失效时间
	 * @param time
	 * @param flag 1 新浪 2 人人 3 腾讯微博
	 * @return
	 */
	public static void setTokenTimeOut(String time,int flag){
		// time is a decimal string of seconds until expiry; an unparsable value counts as 0, so
		// the expiry becomes now.
		Double endTime = 0.0;
		try{
			endTime = Double.parseDouble(time);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// Whole days only, and the int cast truncates toward zero. For example, 172,799 s gives 1
		// day, dropping almost 24 hours, and -90,000 s gives -1.
		int day = (int)(endTime/86400);//计算token剩余多少天;
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, day);
		
		// The expiry is stored only for flags 1 to 3; any other flag just logs the computed time.
		if(flag == 1){
			ShareFileUtils.setString("sina_token_time", formatter.format(c.getTime()));
		}else if(flag == 2){
			ShareFileUtils.setString("renren_token_time", formatter.format(c.getTime()));
		}else if(flag == 3){
			ShareFileUtils.setString("qqweibo_token_time", formatter.format(c.getTime()));
		}
		Log.d("mylog", "时间：：："+formatter.format(c.getTime()));
	}
	
	/**
	 * 判断各平台登录的token是否已过期
	 */
	public static void checkSinaTokenTime(){
		// For each of the three stored expiry times, a time not strictly after now (equal counts
		// as expired) nulls that platform's token. Missing or empty times are skipped. Stored
		// values must be in the exact layout setTokenTimeOut writes, or getDate throws.
		Date nowTime = new Date(System.currentTimeMillis());
		
		//判断新浪是否过期
		String sina_save_time = ShareFileUtils.getString("sina_token_time", null);
		if(sina_save_time != null && sina_save_time.length() > 0){
			Date sinaOutTime = getDate(sina_save_time);
			if(!sinaOutTime.after((nowTime))){
				ShareFileUtils.setString("sina_token", null);
			}
		}
		
		//判断人人是否过期
		String renren_save_time = ShareFileUtils.getString("renren_token_time", null);
		if(renren_save_time != null && renren_save_time.length() > 0){
			Date renrenOutTime = getDate(renren_save_time);
			if(!renrenOutTime.after(nowTime)){
				ShareFileUtils.setString(Constant.renren_accessToken, null);
			}
		}
		
		//判断腾讯微博是否过期
		String qqweibo_sava_time = ShareFileUtils.getString("qqweibo_token_time", null);
		if(qqweibo_sava_time != null && qqweibo_sava_time.length() > 0){
			Date qqweiboOutTime = getDate(qqweibo_sava_time);
			if(!qqweiboOutTime.after(nowTime)){
				ShareFileUtils.setString("qq_access_token", null);
			}
		}
	}
	
	
	/**
	 * Reads fields at fixed offsets of "yyyy-MM-dd HH:mm:ss": year 0-4, month 5-7, day 8-10, hour
	 * 11-13, minute 14-16, seconds from 17 to the end. A shorter string throws
	 * StringIndexOutOfBoundsException and non-digits throw NumberFormatException. The Date is
	 * built in the default time zone, matching how SimpleDateFormat wrote it.
	 */
	private static Date getDate(String time){
		int year = Integer.parseInt(time.substring(0, 4));
		int mounth = Integer.parseInt(time.substring(5, 7));
		int day = Integer.parseInt(time.substring(8, 10));
		int hour = Integer.parseInt(time.substring(11, 13));
		int minute = Integer.parseInt(time.substring(14, 16));
		int second = Integer.parseInt(time.substring(17, time.length()));
		// Date构造器的年份从1900起算，月份从0起算
		Date date = new Date(year - 1900, mounth - 1, day, hour, minute, second);
		return date;
	}
	
	/**
	 * 读取是否已经为注册用户赠送礼品卡了
	 * 或者已经领过服装顺逛网客户端注册送积分的免费领奖机会了
	 * @return
	 */
	public static boolean readRegisterLabelForGift(){
		// The preference is checked first; when it is false, any non-empty gift.yek file under the
		// storage folder also counts as already given.
		boolean isLoadGift = false;
		isLoadGift  = ShareFileUtils.getBoolean("registerforgift", false);
		if(!isLoadGift){
			String sLabel = yUtils.readFileByLines(Constant.F_SDCARD + "/vanclxsg/", "gift.yek");
			if(sLabel==null||sLabel.length()<=0){
				isLoadGift = false;
			}
			else{
				isLoadGift = true;
			}
		}
		return isLoadGift;
	}
	
	/**
	 * 保存注册用户是否领取过礼品卡了
	 * 或者已经领过服装顺逛网客户端注册送积分的免费领奖机会了
	 */
	public static void saveRegisterLabelForGift(){
		// Sets both markers that readRegisterLabelForGift checks, the preference flag and the
		// gift.yek file.
		ShareFileUtils.setBoolean("registerforgift", true);
		yUtils.saveStrToSD(Constant.F_SDCARD + "/vanclxsg/", "gift.yek", false,"gift");
	}
	
	/**
	 * 读取已经提示过申请帐号后可以优先拥有的优惠券信息
	 * @return
	 */
	public static boolean readUsedInfo(){
		// Same two-source check as readRegisterLabelForGift, using the readUsedInfo preference and
		// used.yek.
		boolean hasRead = false;
		hasRead  = ShareFileUtils.getBoolean("readUsedInfo", false);
		if(!hasRead){
			String sLabel = yUtils.readFileByLines(Constant.F_SDCARD + "/vanclxsg/", "used.yek");
			if(sLabel==null||sLabel.length()<=0){
				hasRead = false;
			}
			else{
				hasRead = true;
			}
		}
		return hasRead;
	}
	
	/**
	 * 保存已提示
	 */
	public static void saveUsedInfo(){
		// Sets both markers that readUsedInfo checks.
		ShareFileUtils.setBoolean("readUsedInfo", true);
		yUtils.saveStrToSD(Constant.F_SDCARD + "/vanclxsg/", "used.yek", false,"used");
	}
	
	/**
	 * 根据URI获取文件地址
	 * @param activity
	 * @param uriString
	 * @return
	 */
	 public static String getFileUrl(Activity activity, String uriString){
		 // Queries the content uri for the media DATA column through managedQuery, which ties the
		 // cursor to the activity's lifecycle. The uri must resolve to at least one row, since the
		 // first row is read directly.
		 Uri uri = Uri.parse(uriString);
		 String [] proj={MediaStore.Images.Media.DATA};
		 Cursor actualimagecursor = activity.managedQuery(uri,proj,null,null,null);
		 int actual_image_column_index=actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		 actualimagecursor.moveToFirst();
		 String img_path = actualimagecursor.getString(actual_image_column_index);
		return img_path;
	 }
	 
	 /**
	  * Returns the content of <cacheName>.etag in the cache folder. The result is "" for a null or
	  * empty name, or when the read returns null.
	  */
	 public static String getLocalEtagValue(String cacheName) {
		    String localEtag = "";
		    if (cacheName == null || cacheName.length() == 0) return localEtag;
		    
		    localEtag = yUtils.readFileByLines(Constant.F_SDCARD + "/vanclxsg/cache/", cacheName + ".etag");
		    if (localEtag == null)localEtag = "";
		    return localEtag;
	}
}
