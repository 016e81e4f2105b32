/*
 * Builds ApkInfo records for installed packages. getAppInfos wraps one name in a list for
 * loadAppInfos, which loads the cached records once. Each name then goes through findAppInfo,
 * which reuses a cached record with the same package name or else calls buildAppInfo to read
 * package metadata and the signing certificate. Entries that cannot be resolved, or whose DClass
 * is "200", are dropped, and each kept entry gets a sequential id.
 */
package com.jallaren.antivirus.scan2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jallaren.antivirus.cloud.ApkInfo;
import com.jallaren.antivirus.cloud.ApkInfoCache;
import com.jallaren.antivirus.cloud.CloudHandler;

import java.util.ArrayList;
import java.util.List;

public final class AppInfoLoader {
    
	/**
	 * The alias holds the APK source path, and the hash comes from CloudHandler.getFileDate on
	 * that path. Certificate bytes are read first from a file in the app's files directory named
	 * after the package. Any exception is swallowed, and the entry is returned filled only up to
	 * the failing step.
	 */
	private static ApkInfo buildAppInfo(Context context, ApplicationInfo appInfo) {
    	PackageManager pm = context.getPackageManager();

    	ApkInfo appInfoEntry = null;
    	try {
    	  appInfoEntry = new ApkInfo();
          appInfoEntry.setIcon(appInfo.loadIcon(pm));
          appInfoEntry.setOwner(appInfo.loadLabel(pm).toString());
          appInfoEntry.setApkName(appInfo.packageName);

          PackageInfo packageInfo = pm.getPackageInfo(appInfo.packageName, PackageManager.GET_INSTRUMENTATION);
            appInfoEntry.setAlias(packageInfo.applicationInfo.sourceDir);
          appInfoEntry.setHash(CloudHandler.getFileDate(appInfoEntry.getAlias()));
          appInfoEntry.setVersionCode(Integer.toString(packageInfo.versionCode));
          appInfoEntry.setVersionName(packageInfo.versionName);

          byte[] data = CloudHandler.readFile(context.getFilesDir().getAbsolutePath() + "/" + appInfoEntry.getApkName());
          // If there is no stored copy, the .RSA certificate is extracted from the APK itself and
          // written to that file, so the next call reads it directly. The entry is then left
          // without RSA data only if extraction also yields nothing.
          if (data == null || data.length <= 0) {
          	  String pathInApk    = context.getFilesDir() + "/xml/META-INF/CERT.RSA";
          	  String basePkgPath  = appInfoEntry.getAlias();

          	  data = CloudHandler.readCertificate(basePkgPath, ".RSA");
          	  if (data != null && data.length > 0) {
                  appInfoEntry.setRsa(data);

                  CloudHandler.writeFileTXT(context.getFilesDir().getAbsolutePath() + "/" + appInfoEntry.getApkName() , data);
              }
          }
          else {
            appInfoEntry.setRsa(CloudHandler.readFile(context.getFilesDir().getAbsolutePath() + "/" + appInfoEntry.getApkName()));
          }

          appInfoEntry.setFlag(false);
        } catch (Exception e) {
        }

        return appInfoEntry;
	}
	
	/**
	 * Package names match ignoring case. A cached match gets a fresh icon and label but keeps its
	 * other cached fields. Returns null when getApplicationInfo throws, for example
	 * NameNotFoundException for a package that is not installed.
	 */
	private static ApkInfo findAppInfo(Context context, List curInfo, String pkgName) {
    	PackageManager pm = context.getPackageManager();

    	try {
    		ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_ACTIVITIES);
    		if (curInfo != null && curInfo.size() > 0) {
    			for (Object curObj : curInfo) {
    				ApkInfo info = (ApkInfo) curObj;
    				if (info.getApkName().equalsIgnoreCase(pkgName)) {
    					info.setIcon(appInfo.loadIcon(pm));
                        info.setOwner(appInfo.loadLabel(pm).toString());

                        return info;
    				}
    			}
    		}

    		return buildAppInfo(context, appInfo);
    	}
    	catch (Exception e) {
    		return null;
    	}
	}

	public static ArrayList getAppInfos(Context context, String pkgName) {
		List<String> pkgList = new ArrayList<String>();
		pkgList.add(pkgName);
		
	    return loadAppInfos(context, pkgList);
	}
	  
    private static ArrayList loadAppInfos(Context context, List pkgList) {
	    ArrayList appInfoList = new ArrayList();
	    ApkInfo appInfoEntry  = null;
	    
	    if (pkgList != null && pkgList.size() > 0) {
	    	List curInfo = ApkInfoCache.loadApkInfos(context.getApplicationContext());
	      	// i counts only kept entries, so ids stay consecutive: three names whose second has
	      	// DClass "200" give ids "0" and "1".
	      	int i = 0;
	    	for (Object curObject : pkgList) {
	    		appInfoEntry = findAppInfo(context, curInfo, (String)curObject);
	        	if (appInfoEntry != null) {
	        		// A null DClass keeps the entry, because equalsIgnoreCase(null) returns false.
	        		if (!"200".equalsIgnoreCase(appInfoEntry.getDClass())) {
	                	appInfoEntry.setId(Integer.toString(i ++));
	                	appInfoList.add(appInfoEntry);
	        		}
	        	}
	    	}
	    }

	    return appInfoList;
  	}
}
