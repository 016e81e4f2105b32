/*
 * Static helpers that gather device, locale, package and telephony identifiers, substituting fixed
 * fallback strings when a value is unavailable. They also read and write feature flags in the
 * shared main preferences through PrefsRegistry and keep a newline-separated list of flagged
 * packages in a private preferences file. saveXmlToFile serializes a list of KeyValue entries to
 * an XML file and leaves the element layout to writeXml. The class keeps no state of its own apart
 * from the public scanInterval field; every method works only from the Context or the arguments it
 * is given.
 */
package com.jallaren.antivirus.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;

import com.jallaren.antivirus.cloud.entity.KeyValue;
import com.jallaren.antivirus.cloud.response.ResponseTags;
import com.jallaren.antivirus.scan.NewInstallScanner;
import com.jallaren.antivirus.support.DebugLog;
import com.jallaren.antivirus.support.FilterTarget;
import com.jallaren.antivirus.support.PrefKey;
import com.jallaren.antivirus.support.PrefsRegistry;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public final class AntivirusUtils {

	/**
	 * Public and non-final, so a value assigned by any caller is seen by every other caller.
	 */
	public static int scanInterval = 60;

	/**
	 * get language code
	 */
	public static String getLanguageCode() {
		String language = Locale.getDefault().getLanguage();

		String languageity = "1";
		// Maps the default locale's language to a numeric code string: en gives "1", zh "31", ko
		// "65", and any other language, such as fr, also gives "1".
		if (language.equals("en")) {
			languageity = "1"; 
		} else if (language.equals("zh")) {
			languageity = "31";
		} else if (language.equals("ko")) {
			languageity = "65"; 
		} else {
			languageity = "1";
		}
		return languageity;
	}

	/**
	 * get device imei
	 */
	public static String getDeviceId(Context context) {
		String imei = "";
		TelephonyManager pTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (pTelephonyManager != null) {
			imei = pTelephonyManager.getDeviceId();
		}

		// When the telephony id is empty, the Wi-Fi MAC address is used instead: colons are
		// stripped, the hex digits are parsed as a long and zero-padded to 15 digits, so
		// 00:00:00:00:01:00 becomes "000000000000256".
		if (TextUtils.isEmpty(imei)) {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			String MacId = info.getMacAddress();
			if (!TextUtils.isEmpty(MacId)) {
				String sNumber = MacId.replace(":", "");
				long iNumber = Long.parseLong(sNumber, 16);
				String vNumber = String.format("%015d", iNumber);
				imei = vNumber;
			}
		}

		if (TextUtils.isEmpty(imei) || imei.equals("000000000000000")) {
			// fall back to a fixed id when the imei is missing or all zeros
			imei = "100100000001002";

		}
		return imei;
	}

	/**
	 * Returns the installed versionCode of packageName as a decimal string, so 42 becomes "42"; if
	 * the package is not installed, the exception is printed and "1" is returned.
	 */
	public static String getVersionCode(String packageName, Context context) {
		String versionCode = null;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			versionCode = pi.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(versionCode)) {
			versionCode = "1";
		}
		return versionCode;
	}

	/**
	 * Serializes libracy into writer as one root element with a version attribute, then one
	 * tab-indented child per KeyValue, then the closing root. xmlTag is compared ignoring case:
	 * psoftwareLib and fsoftwareLib roots get psoftware and fsoftware children, and any other
	 * value produces a furls root with furl children. Every element must be a KeyValue, otherwise
	 * the cast fails; any exception is printed and null is returned.
	 */
	private static String writeXml(List libracy, String version, String xmlTag, Writer writer) {
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			if (xmlTag.equalsIgnoreCase(ResponseTags.psoftwareLibTag)) {
				// The newline and tab text nodes only place each element on its own line; they
				// carry no data.
				serializer.text("\n");
				serializer.startTag("", ResponseTags.psoftwareLibTag);
			} else if (xmlTag.equalsIgnoreCase(ResponseTags.fsoftwareLibTag)) {
				serializer.text("\n");
				serializer.startTag("", ResponseTags.fsoftwareLibTag);
			} else {
				serializer.text("\n");
				serializer.startTag("", ResponseTags.furlsTag);
			}
			// start:
			serializer.attribute("", ResponseTags.versionTag, version);
			for (Iterator iterator = libracy.iterator(); iterator.hasNext();) {
				KeyValue apkInfo = (KeyValue) iterator.next();
				if (xmlTag.equalsIgnoreCase(ResponseTags.psoftwareLibTag)) {
					serializer.text("\n");
					serializer.text("\t");
					serializer.startTag("", ResponseTags.psoftwareTag);
				} else if (xmlTag.equalsIgnoreCase(ResponseTags.fsoftwareLibTag)) {
					serializer.text("\n");
					serializer.text("\t");
					serializer.startTag("", ResponseTags.fsoftwareTag);
				} else {
					serializer.text("\n");
					serializer.text("\t");
					serializer.startTag("", ResponseTags.furlTag);
				}
				// Only furl entries keep the KeyValue value, in the text attribute; software
				// entries write the key as pkgName and drop the value.
				if (xmlTag.equalsIgnoreCase(ResponseTags.furlsTag)) {
					serializer.attribute("", ResponseTags.textTag, apkInfo.getValue());
				} else {
					serializer.attribute("", "pkgName", apkInfo.getKey());
				}

				if (xmlTag.equalsIgnoreCase(ResponseTags.psoftwareLibTag)) {
					serializer.endTag("", ResponseTags.psoftwareTag);
				} else if (xmlTag.equalsIgnoreCase(ResponseTags.fsoftwareLibTag)) {
					serializer.endTag("", ResponseTags.fsoftwareTag);
				} else {
					serializer.endTag("", ResponseTags.furlTag);
				}
			}
			// end:
			if (xmlTag.equalsIgnoreCase(ResponseTags.psoftwareLibTag)) {
				serializer.text("\n");
				serializer.endTag("", ResponseTags.psoftwareLibTag);
			} else if (xmlTag.equalsIgnoreCase(ResponseTags.fsoftwareLibTag)) {
				serializer.text("\n");
				serializer.endTag("", ResponseTags.fsoftwareLibTag);
			} else {
				serializer.text("\n");
				serializer.endTag("", ResponseTags.furlsTag);
			}
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * set enabled state for cloud scan
	 */
	public static void setCloudScanState(Context context, Boolean newState) {
		// Writes the cloudscanstate key, which is separate from need_cloud_scan, so this call does
		// not change what isNeedCloudScan returns.
		PrefsRegistry.getInstance(context).mainPrefs.putBoolean(PrefKey.cloudscanstate,
				newState);
	}

	/**
	 * Stores records in the dangerpackage preferences under packagelist as lines of the form
	 * pack*name*policy. Fields must not contain * or a newline, because those characters separate
	 * the fields and the records. A null pack is ignored.
	 */
	public static void addDangerousPackage(Context context, String pack,
			String name, String policy) {
		if (pack == null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(
				"dangerpackage", Context.MODE_PRIVATE);
		String oldPackages = prefs.getString("packagelist", "");
		String[] appsPackageList = oldPackages.split("\n");
		// A blank stored list is replaced by the single new record, with no leading newline.
		if (oldPackages == null || oldPackages.trim().length() <= 0
				|| appsPackageList == null || appsPackageList.length <= 0) {
			SharedPreferences.Editor e = prefs.edit();
			e.putString("packagelist",
					pack + "*" + name + "*" + policy);
			e.commit();
			return;
		}
		boolean existed = false;
		// A package already exists when the first *-separated field of a record, trimmed, equals
		// pack ignoring case. For example, adding "Com.App" while "com.app*X*y" is stored writes
		// nothing, and the stored name and policy stay unchanged.
		for (int i = 0; i < appsPackageList.length; i++) {
			String packages = appsPackageList[i];
			if (packages.trim().length() <= 0) {
				continue;
			}
			String[] dangerPackagePolicy = packages.split("\\*");
			if (packages.trim().length() > 0) {
				if (pack.trim().equalsIgnoreCase(
						dangerPackagePolicy[0].trim())) {
					existed = true;
					break;
				}
			}
		}

		if (!existed) {
			SharedPreferences.Editor e = prefs.edit();
			// The new record is appended after a newline, and commit writes the preferences
			// synchronously.
			e.putString("packagelist", oldPackages + "\n"
					+ pack + "*" + name + "*"
					+ policy);
			e.commit();
		}
	}
	
	/**
	 * Is SDK on
	 */
	public static void setSdkOn(Context paramContext, boolean isOn) {
		// Writes the same is_sdk_on key that isSdkOn reads.
		PrefsRegistry.getInstance(paramContext).mainPrefs.putBoolean(PrefKey.is_sdk_on,
				Boolean.valueOf(isOn));
	}
	
	/**
	 * Creates or overwrites the file at the appInfoDir path and writes the XML through a buffered
	 * UTF-8 writer. writeXml's return value is ignored, so a serialization failure is only printed
	 * and may leave a partial or empty file. I/O errors are also printed rather than rethrown.
	 */
	public static void saveXmlToFile(List libracy, String version, String appInfoDir, String xmlTag) {
		File xmlFileName = new File(appInfoDir);
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(xmlFileName);
			OutputStreamWriter writer = new OutputStreamWriter(output, "UTF-8");
			BufferedWriter bufWriter = new BufferedWriter(writer);
			writeXml(libracy, version, xmlTag, bufWriter);
			bufWriter.flush();
			bufWriter.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the raw stream even when an exception skipped the writer's close.
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Compares className with the exact, case-sensitive class name of each of at most 30 running
	 * services that ActivityManager reports; a service outside those 30 is not found.
	 */
	public static boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;
		android.app.ActivityManager activityManager = (android.app.ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List serviceList = activityManager.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			((android.app.ActivityManager.RunningServiceInfo) serviceList
					.get(i)).service.getClassName();
			DebugLog.release();
			if (((android.app.ActivityManager.RunningServiceInfo) serviceList
					.get(i)).service.getClassName().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * Integer division of the raw offset in milliseconds by 3600000 gives whole hours, truncated
	 * toward zero and ignoring daylight saving: UTC+5:30 (19800000 ms) gives "5" and UTC-3:30
	 * gives "-3".
	 */
	public static String getTimeZoneOffset() {
		String timeZoneOffset = String
				.valueOf((Calendar.getInstance().getTimeZone().getRawOffset()) / 3600000);

		if (TextUtils.isEmpty(timeZoneOffset)) {
			timeZoneOffset = "";
		}

		return timeZoneOffset;
	}

	/**
	 * Returns the subscriber id, or fifteen zeros when there is no TelephonyManager or the id is
	 * empty.
	 */
	public static String getSubscriberId(Context context) {
		String imsi = "";
		TelephonyManager pTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (pTelephonyManager != null) {
			imsi = pTelephonyManager.getSubscriberId();
		}

		if (TextUtils.isEmpty(imsi)) {
			imsi = "000000000000000";
		}
		return imsi;
	}
	
	/**
	 * version name of the given package
	 */
	public static String getVersionName(String packageName, Context context) {
		String versionCode = null;
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			versionCode = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException nnfe) {
			nnfe.printStackTrace();
		}
		if (TextUtils.isEmpty(versionCode)) {
			versionCode = "nq.1";
		}
		return versionCode;
	}

	/**
	 * Reads the saved uid from the main preferences and returns "0" when none has been stored.
	 */
	public static String getUid(Context context) {
		return PrefsRegistry.getInstance(context).mainPrefs.getStringOrDefault(PrefKey.uid,
				"0");
	}

	public static String getNetworkOperator2(Context context) {
		String mccMnc = "";
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		mccMnc = manager.getNetworkOperator();

		if(TextUtils.isEmpty(mccMnc))
		{
			// An empty operator string becomes "00000".
			mccMnc = "00000";
		}
		return mccMnc;
	}
	
	/**
	 * apps collected by the scanner
	 */
	public static ArrayList getScanResults(Context context) {
		DebugLog.release();		
		// Passes a filter with flags set to 3 and returns whatever list collectRunningApps builds
		// for it.
		FilterTarget filter = new FilterTarget();
		filter.flags = 3;
		return NewInstallScanner.collectRunningApps(context, filter);
	}

	/**
	 * get sdk end or not
	 */
	public static boolean isSdkOn(Context context) {
		String is_sdk_on = "" + PrefsRegistry.getInstance(context).mainPrefs.getBoolean(
				PrefKey.is_sdk_on, Boolean.valueOf(true));
		DebugLog.release();

		// Treats an is_sdk_on value that was never written as true.
		return PrefsRegistry.getInstance(context).mainPrefs.getBoolean(PrefKey.is_sdk_on,
						Boolean.valueOf(true));
	}

	/**
	 * Disable cloud scan
	 */
	public static void disableCloudScan(Context context) {
		// After this call isNeedCloudScan reads false, because it shares the need_cloud_scan key.
		PrefsRegistry.getInstance(context).mainPrefs.putBoolean(
				PrefKey.need_cloud_scan, Boolean.valueOf(false));
	}
	
	/**
	 * get cloud scan enable or disable
	 */
	public static boolean isNeedCloudScan(Context context) {
		// Returns true until need_cloud_scan has been written, for example by disableCloudScan.
		return PrefsRegistry.getInstance(context).mainPrefs.getBoolean(
				PrefKey.need_cloud_scan, Boolean.valueOf(true));

	}
}
