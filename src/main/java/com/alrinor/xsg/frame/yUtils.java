/*
 * Static helpers grouped by topic: server address setup, push start and client binding, network
 * type detection, HTTP download, device and display info, string and time formatting, bitmap
 * decoding and drawing, and SD card file I/O. The class keeps no state of its own.
 * setAppRunEnvironment writes the configured address into static fields of Constant and Constants,
 * so code reading those fields sees it only after that call. Several helpers read stored
 * preferences through ShareFileUtils, and bindClientIdToUser sends its request on a new thread.
 */
package com.alrinor.xsg.frame;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.pullinfo.info.Constants;
import com.alrinor.xsg.utils.RequestExecuteUtilsForVCenter;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;
import com.igexin.slavesdk.MessageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 工具类：网络类型、时间、SD卡文件、屏幕参数、运行环境等
 */
public class yUtils {

	private static final String TAG = "yUtils";

	/** 网络类型 */
	public static final int TYPE_NO = 0;
	/**
	 * Values returned by getNetWorkType; getAccessNetworkType maps each one to a short name.
	 */
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE_CMNET = 2;
	public static final int TYPE_MOBILE_CMWAP = 3;
	public static final int TYPE_MOBILE_CTWAP = 4;

	/**
	 * Shared by getStringDate and isBetweenTime; its zero-padded fixed-width fields are what let
	 * isBetweenTimeStr compare such strings as text.
	 */
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/*---------------------------- 运行环境 ----------------------------*/

	/**
	 * 设置服务器地址：都取自配置 R.string.serverIP（change_server: 1 测试, 2 演示）
	 */
	public static void setAppRunEnvironment(Context context) {
		// Every server constant receives the same address; PULL_MESSAGE_ADDRESS appends
		// push/register directly, with no separator added.
		String server = context.getString(R.string.serverIP);
		Constant.serverIP = server;
		Constant.pushMessageIp = server;
		Constant.VCenter_GET_MESSAGE_IP = server;
		Constant.PULL_MESSAGE_ADDRESS = server + "push/register";
		Constants.PULL_SERVER_IP = server;
		yLog.i(TAG, "change_server:" + context.getString(R.string.change_server) + " serverIP:" + server);
	}

	/**
	 * 启动个推服务（用户在推送设置中关闭后不启动）
	 */
	public static void startGetuiMessageService(Context context) {
		// The allowPush preference defaults to true, so push starts unless it has been stored as
		// false.
		if (!ShareFileUtils.getBoolean("allowPush", true)) {
			return;
		}
		MessageManager.getInstance().initialize(context.getApplicationContext());
	}

	/**
	 * 把个推的clientid绑定到当前用户
	 * @param lastAction 用户最后一次行为
	 */
	public static void bindClientIdToUser(Context context, String lastAction) {
		// A missing preference reads as an empty string, which the check below treats as absent.
		String clientId = ShareFileUtils.getString("getui_clientid", "");
		String userId = ShareFileUtils.getString("userId", "");
		// 未取得clientid或未登录时不绑定
		if (clientId.length() == 0 || userId.length() == 0) {
			return;
		}
		// Arguments follow in this order: user id, stored token (empty if missing), client id,
		// platform string, client version, then lastAction.
		RequestBean requestBean = RequestMethodUtils.getRequestBean(context,
				R.string.vcenter_getui_cid_binding, userId,
				ShareFileUtils.getString("usertoken", ""), clientId,
				context.getString(R.string.client_platform),
				context.getString(R.string.client_ver), lastAction);
		// The request runs on a new thread, so this method returns at once and reports no outcome.
		RequestExecuteUtilsForVCenter.NewThreadRequestVCenterServer(context, requestBean);
	}

	/**
	 * 是否安装了支付宝安全支付服务
	 */
	public static boolean checkZhiFuBao(Activity activity) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed, which
			// maps to false.
			activity.getPackageManager().getPackageInfo("com.alipay.android.app", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 当前系统版本是否支持安全扫描
	 */
	public static boolean currentAndroidSdkVersionOK() {
		// True on API level 8 (FROYO) and above.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/*---------------------------- 网络 ----------------------------*/

	/**
	 * 当前网络类型
	 */
	public static int getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, or one that is not yet connected, both give TYPE_NO.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return TYPE_NO;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return TYPE_WIFI;
		}
		// 移动网络按接入点区分
		String apn = info.getExtraInfo();
		// Any connected non-wifi network reaches this point. ctwap is tested before wap because it
		// also contains wap: extra info CTWAP lowercases to ctwap and gives TYPE_MOBILE_CTWAP,
		// cmwap gives TYPE_MOBILE_CMWAP, and a null or any other name gives TYPE_MOBILE_CMNET.
		if (apn != null) {
			apn = apn.toLowerCase(Locale.US);
			if (apn.contains("ctwap")) {
				return TYPE_MOBILE_CTWAP;
			}
			if (apn.contains("wap")) {
				return TYPE_MOBILE_CMWAP;
			}
		}
		return TYPE_MOBILE_CMNET;
	}

	/**
	 * 当前网络类型的名称
	 */
	public static String getAccessNetworkType(Context context) {
		// TYPE_NO and any other unlisted value map to none.
		switch (getNetWorkType(context)) {
		case TYPE_WIFI:
			return "wifi";
		case TYPE_MOBILE_CMNET:
			return "cmnet";
		case TYPE_MOBILE_CMWAP:
			return "cmwap";
		case TYPE_MOBILE_CTWAP:
			return "ctwap";
		default:
			return "none";
		}
	}

	public static boolean isWifiNet(Context context) {
		return getNetWorkType(context) == TYPE_WIFI;
	}

	/**
	 * 下载网址的内容，状态不是200时返回null
	 */
	public static byte[] loadByteFromUrl(String url, HttpHost proxy) {
		// The connect timeout and the socket read timeout both use Constant.REQUEST_DATA_TIMEOUT.
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, Constant.REQUEST_DATA_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, Constant.REQUEST_DATA_TIMEOUT);
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		try {
			// A null proxy leaves the client on its default route.
			if (proxy != null) {
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			HttpResponse response = client.execute(new HttpGet(url));
			// Only status 200 yields bytes; every other status returns null without reading the
			// body.
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			return EntityUtils.toByteArray(response.getEntity());
		} catch (Exception e) {
			// Any failure, such as a timeout, also returns null, so callers cannot tell it apart
			// from a non-200 status.
			e.printStackTrace();
			return null;
		} finally {
			// Shutting down the connection manager in finally releases the connection on every
			// path, including the early returns.
			client.getConnectionManager().shutdown();
		}
	}

	/*---------------------------- 设备信息 ----------------------------*/

	/**
	 * 手机串号（IMEI），读不到时为""
	 */
	public static String readTelephoneSerialNum(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can return null, and a missing permission throws SecurityException; both
			// end as an empty string.
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
			// 没有读取权限
		}
		return getEmptyString(imei);
	}

	/**
	 * 运营商名称
	 */
	public static String getCarrier(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A null operator name also becomes an empty string.
		return getEmptyString(tm.getNetworkOperatorName());
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getSysRelease() {
		return Build.VERSION.RELEASE;
	}

	public static String getSysLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static int dip2px(int dip, float density) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dip at density 1.5 gives
		// 4.5 + 0.5 = 5.0, so 5, where plain truncation would give 4.
		return (int) (dip * density + 0.5f);
	}

	/*---------------------------- 字符串与时间 ----------------------------*/

	/**
	 * null 转为 ""
	 */
	public static String getEmptyString(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 数量为空时显示 0
	 */
	public static String getDefaultValue(String str) {
		// Both null and empty text give 0; any other text, even only spaces, is returned
		// unchanged.
		return (str == null || str.length() == 0) ? "0" : str;
	}

	/**
	 * 金额保留两位小数
	 */
	public static String getMoneyString(String money) {
		try {
			// Formats to two decimals with the default locale's symbols, e.g. 12.5 becomes 12.50.
			// A null input makes parseDouble throw and ends as an empty string; other text that
			// does not parse is returned unchanged.
			return new DecimalFormat("0.00").format(Double.parseDouble(money));
		} catch (Exception e) {
			return getEmptyString(money);
		}
	}

	/**
	 * 截取前 length 个字
	 */
	public static String subString(String str, int length) {
		// str must not be null; length counts UTF-16 chars, e.g. abcdef with length 3 gives abc.
		return str.length() > length ? str.substring(0, length) : str;
	}

	/**
	 * 去掉文字中的 XML/HTML 标签
	 */
	public static String getStringByDeletingXML(String str) {
		// Removes everything from each < to the next >, e.g. <b>hi</b> becomes hi; entities such
		// as &amp; stay, and a < with no later > is kept.
		return getEmptyString(str).replaceAll("<[^>]*>", "");
	}

	public static boolean isEmailFormat(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getNowTime() {
		return getStringDate(new Date());
	}

	public static String getStringDate(Date date) {
		// Builds a new SimpleDateFormat on each call, because one instance shared across threads
		// is not thread-safe; it uses the default locale and time zone.
		return new SimpleDateFormat(TIME_FORMAT).format(date);
	}

	/**
	 * sysTime 是否在 startTime 与 endTime 之间（按时间比较），时间格式不对时为 false
	 */
	public static boolean isBetweenTime(String sysTime, String startTime, String endTime) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
			// Both bounds are inclusive. A null or unparsable string throws and is caught as
			// false. Parsing is lenient by default and ignores any text after the matched pattern.
			long sys = format.parse(sysTime).getTime();
			return sys >= format.parse(startTime).getTime()
					&& sys <= format.parse(endTime).getTime();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * sysTime 是否在 startTime 与 endTime 之间（按 yyyy-MM-dd HH:mm:ss 字符串比较）
	 */
	public static boolean isBetweenTimeStr(String sysTime, String startTime, String endTime) {
		if (sysTime == null || startTime == null || endTime == null) {
			return false;
		}
		// Text comparison matches time order only when all three strings use the zero-padded
		// TIME_FORMAT layout: an unpadded hour such as 9:00 would sort after 10:00 because '9' >
		// '1'. Both bounds are inclusive.
		return sysTime.compareTo(startTime) >= 0 && sysTime.compareTo(endTime) <= 0;
	}

	/*---------------------------- 图片 ----------------------------*/

	/**
	 * 字节转图片（RGB_565，省内存）
	 */
	public static Bitmap Bytes2Bimap(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha; decodeByteArray returns
		// null for data it cannot decode, and a null array throws.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * 字节转图片（默认参数）
	 */
	public static Bitmap Bytes2BimapByDefault(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 画一排圆点（翻页指示），第 position 个用选中的图
	 */
	public static Bitmap drawPoint(int count, int position, Context context,
			int normalId, int selectedId, int space) {
		Bitmap normal = BitmapFactory.decodeResource(context.getResources(), normalId);
		Bitmap selected = BitmapFactory.decodeResource(context.getResources(), selectedId);
		int w = Math.max(normal.getWidth(), selected.getWidth());
		int h = Math.max(normal.getHeight(), selected.getHeight());
		// Each slot takes the larger width of the two images so both fit, e.g. count 3, slot width
		// 10 and space 4 give 3*10 + 2*4 = 38 pixels; Math.max(1, ...) keeps the width positive
		// when count is 0, since createBitmap rejects a zero width.
		int width = Math.max(1, count * w + (count - 1) * space);
		Bitmap bitmap = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < count; i++) {
			// Dot i starts at x = i*(w+space) and is top-aligned; a position outside 0..count-1
			// leaves every dot drawn as normal.
			canvas.drawBitmap(i == position ? selected : normal, i * (w + space), 0, null);
		}
		return bitmap;
	}

	/*---------------------------- SD卡文件 ----------------------------*/

	/**
	 * SD卡可用空间（字节），没有SD卡时为0
	 */
	public static long getSDSize() {
		// Any state other than MEDIA_MOUNTED, including read-only, returns 0.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// StatFs.getAvailableBytes requires API level 18 or higher.
		return statFs.getAvailableBytes();
	}

	/**
	 * 网址转为缓存文件名（网址的MD5）
	 */
	public static String getFileName(String url) {
		try {
			// The 16-byte MD5 digest becomes 32 lowercase hex characters, two per byte via %02x,
			// so the same url always maps to the same name.
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			// If hashing fails, the name falls back to the decimal hashCode of the url, which may
			// start with a minus sign.
			return String.valueOf(url.hashCode());
		}
	}

	/**
	 * 保存文字到SD卡
	 * @param append 是否追加
	 */
	public static void saveStrToSD(String path, String fileName, boolean append, String content) {
		try {
			File dir = new File(path);
			// mkdirs also creates missing parents; its result is not checked, so a failure shows
			// up as the FileOutputStream exception below, which is caught and printed.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// append true adds to the end of the file; false replaces its contents.
			FileOutputStream out = new FileOutputStream(new File(dir, fileName), append);
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按行读取文件（各行直接相连），文件不存在时为null
	 */
	public static String readFileByLines(String path, String fileName) {
		File file = new File(path, fileName);
		if (!file.exists()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "UTF-8"));
			// readLine strips line terminators and none are put back, so the lines a and b come
			// out as ab.
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				sb.append(line);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException returns null, the same as a missing file.
			return null;
		}
		return sb.toString();
	}

	/**
	 * 保存字节到SD卡
	 */
	public static void saveBytes(byte[] data, String path, String fileName) {
		try {
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取本地文件的字节，文件不存在时为null
	 */
	public static byte[] readBytesFromLocal(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			// The buffer is sized from file.length() cast to int, and a loop fills it because read
			// may return fewer bytes than requested; if the file shrinks, the loop stops at end of
			// stream and the tail stays zero.
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			in.close();
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			// delete's result is ignored, and a missing file does nothing.
			file.delete();
		}
	}

	/**
	 * 删除目录下的全部文件和子目录
	 */
	public static void deleteAllFile(String path) {
		// listFiles returns null for a missing path or a path that is not a directory, which ends
		// the call at once.
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Subdirectories are emptied first because File.delete removes only an empty
				// directory; the directory passed in is kept.
				deleteAllFile(f.getPath());
			}
			f.delete();
		}
	}
}
