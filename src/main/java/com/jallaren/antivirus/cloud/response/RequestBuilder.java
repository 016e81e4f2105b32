/*
 * Builds the binary body of a cloud scan request: an XML header describing the device, client,
 * network and installed packages, followed by the raw certificate blobs it refers to. buildRequest
 * writes the fixed sections, calls writePackages for the package list and appends a final File
 * entry. It then emits the length-prefixed XML and the length-prefixed certificate bytes. File ref
 * numbers come from the shared fileRefCount counter, so writePackages must run before buildRequest
 * numbers its own entry, and certificates must be emitted in the same list order.
 */
package com.jallaren.antivirus.cloud.response;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Xml;

import com.jallaren.antivirus.apps.AntivirusUtils;
import com.jallaren.antivirus.apps.AppInfo;
import com.jallaren.antivirus.apps.DeviceInfo;
import com.jallaren.antivirus.cloud.ApkInfo;
import com.jallaren.antivirus.support.SystemAppUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlSerializer;

public final class RequestBuilder
{
	/**
	 * Stores the inputs without checking them; packages must hold only ApkInfo items, since both
	 * loops cast each element.
	 */
	public RequestBuilder(ContentValues cv, ArrayList arrayPackages, Context _context)
	{
		compressed = false;
		cellInfoProvider = new CellInfoProvider();
		fileRefCount = 0;
		deviceInfo = cv;
		packages = arrayPackages;
		context = _context;
	}

	
	/**
	 * Writes a Pkgs element with one Apk child per package, in list order. It resets fileRefCount
	 * to zero first, so the first package carrying a certificate gets ref 0, the next gets ref 1,
	 * and so on. It also overwrites each ApkInfo's version code and name with values looked up for
	 * the installed package before writing them.
	 */
	private XmlSerializer writePackages(XmlSerializer serializer) throws IOException
    {
		StringBuilder biz = null;
		String servide = null;
        serializer.startTag("", "Pkgs");
        fileRefCount = 0;
        
        ApkInfo item = null;
        for(java.util.Iterator iterator = packages.iterator(); iterator.hasNext(); )
        {
            item = (ApkInfo)iterator.next();
            serializer.startTag("", "Apk");
            serializer.attribute("", "id", (new StringBuilder()).append(item.getId()).toString());
            serializer.attribute("", "pkgName", item.getApkName());
            item.setVersionCode(AntivirusUtils.getVersionCode(item.getApkName(), context));
            item.setVersionName(AntivirusUtils.getVersionName(item.getApkName(), context));
           
            serializer.attribute("", "versionCode", item.getVersionCode());
            serializer.attribute("", "versionName", item.getVersionName());

            serializer.attribute("", "name", item.getOwner());
            serializer.attribute("", "installPath", item.getAlias());
            serializer.attribute("", "installTime", item.getHash());
           	servide = SystemAppUtil.isSystemPackage(item.getApkName(), context)+"";
            serializer.attribute("", "systemApp", (new StringBuilder()).append(servide).toString());
            serializer.attribute("", "isAmDownload", "" + item.getFlagText());
            serializer.attribute("", "localScanVirusName", item.getVirusName());

            // 服务列表信息
            if(item.sharedList != null)
            {
                serializer.startTag("", "BackgroundServices");
                
                String serialName;
                
                // Joins the service names with commas: for ["a", "b"] the builder holds "a,b," and
                // the trailing comma is removed below, leaving "a,b" as CDATA. An empty list
                // yields an empty BackgroundServices element.
                biz = new StringBuilder();
                for(Iterator i = item.sharedList.iterator(); i.hasNext();)
                {
                	serialName = (String)i.next();
                	
                	biz.append((new StringBuilder()).append(serialName).append(",").toString());
                }
                
                // 是否获得服务
                if(biz.length() > 0)
                {
                	biz.deleteCharAt(biz.length() - 1);
                	serializer.cdsect(biz.toString());
                }
                serializer.endTag("", "BackgroundServices");
            }
            if(item.getRsa() != null)
            {
                serializer.startTag("", "File");
                serializer.attribute("", "name", "cert.rsa");
                // Post-increment hands out the current counter value; these refs must line up with
                // the order in which buildRequest later writes the certificate blobs.
                serializer.attribute("", "ref", Integer.toString(fileRefCount++));
                serializer.endTag("", "File");
            }
            serializer.endTag("", "Apk");
        }

        serializer.endTag("", "Pkgs");
        return serializer;
    }
	
	/**
	 * The returned bytes are least significant first: DataOutputStream writes big-endian, and the
	 * loop copies the bytes reversed. Example: 0x01020304 is written as 01 02 03 04 and returned
	 * as 04 03 02 01. This is the length prefix used for every block in the request body.
	 */
	private static byte[] intToBigEndianBytes(int i)
        throws IOException
    {
        ByteArrayOutputStream bytearrayoutputstream;
        DataOutputStream dataoutputstream;
        byte result[];
        bytearrayoutputstream = new ByteArrayOutputStream();
        dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        dataoutputstream.writeInt(i);
        dataoutputstream.close();
        bytearrayoutputstream.close();
        result = new byte[4];
        for(int j = 0; j < bytearrayoutputstream.toByteArray().length; j++)
            result[3 - j] = bytearrayoutputstream.toByteArray()[j];

        return result;
    }

	/**
	 * Produces the whole request body: a 4-byte length prefix and the UTF-8 XML header, then, for
	 * each package with a certificate, a 4-byte length prefix and the certificate bytes. Each
	 * length counts bytes rather than characters, because it is taken after UTF-8 encoding.
	 */
	public final byte[] buildRequest() throws IOException
	{
	    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	    XmlSerializer xmlSerializer = Xml.newSerializer();
	    StringWriter stringWriter = new StringWriter();
	    byte bytes[];

	    // 设置输出类型
	    xmlSerializer.setOutput(stringWriter);
	    xmlSerializer.startDocument("UTF-8", Boolean.valueOf(true));
	    xmlSerializer.startTag("", "Request");
	    
	    // 移动设备信息
	    xmlSerializer.startTag("", "MobileInfo");
	    xmlSerializer.attribute("", "model", DeviceInfo.model);
	    xmlSerializer.attribute("", "lang", AntivirusUtils.getLanguageCode());
	    xmlSerializer.attribute("", "country", "86");   
	    xmlSerializer.attribute("", "imei", deviceInfo.getAsString("IMEI"));
	    xmlSerializer.attribute("", "imsi", deviceInfo.getAsString("IMSI"));
	    xmlSerializer.attribute("", "sms-center", "");
	    
	    // 获取当前的基站
	    CellData cell = cellInfoProvider.getCellInfo(context);
	    // CellInfoProvider returns a null cell on CDMA when neighbors are listed; in that case lac
	    // and cell-id fall back to "1".
	    if(null != cell)
	    {
	        xmlSerializer.attribute("", "lac", cell.getLac());
	        xmlSerializer.attribute("", "cell-id", cell.getCellId());
	    }
	    else
	    {
	        xmlSerializer.attribute("", "lac", "1");
	        xmlSerializer.attribute("", "cell-id", "1");
	    }
	    
	    // 获得联网方式信息
	    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
	    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
	    String apn = "";
	    // Type 1 is ConnectivityManager.TYPE_WIFI; on Wi-Fi the apn is the network type name.
	    // Otherwise it is the lowercased extra info, or "mobile" when there is no active network
	    // or no extra info.
	    if(activeNetInfo != null && 1 == activeNetInfo.getType())
	    {
	        apn = activeNetInfo.getTypeName();
	        if(null == apn)
	        	apn = "wifi";
	    }
	    else
	    {
	    	// 无活动网络或无附加信息时使用默认值
	    	apn = null;
	    	if(activeNetInfo != null && activeNetInfo.getExtraInfo() != null)
	    		apn = activeNetInfo.getExtraInfo().toLowerCase();
	    	if(null == apn)
	    		apn = "mobile";
	    }
	    
	    // 联网设备
	    xmlSerializer.attribute("", "apn", apn);
	    String strMcNc = AntivirusUtils.getNetworkOperator2(context);
	    xmlSerializer.attribute("", "mcnc", strMcNc);
	    xmlSerializer.endTag("", "MobileInfo");
	    
	    xmlSerializer.startTag("", "ClientInfo");
	    xmlSerializer.attribute("", "lang", AntivirusUtils.getLanguageCode());
	    xmlSerializer.attribute("", "platform-id", "351");
	    xmlSerializer.attribute("", "sub-coop-id", "207017");
	    xmlSerializer.attribute("", "edition-id", AppInfo.productId);
	    xmlSerializer.attribute("", "uid", AntivirusUtils.getUid(context));
	    // Boolean.toString takes a primitive, so deviceInfo must contain both isRootPower and
	    // isAllowInstallOther; a missing key unboxes null and throws NullPointerException.
	    xmlSerializer.attribute("", "cracked", 
	    		Boolean.toString(deviceInfo.getAsBoolean("isRootPower")));
	    xmlSerializer.attribute("", "allowUnkownSource", 
	    		Boolean.toString(deviceInfo.getAsBoolean("isAllowInstallOther")));
	    xmlSerializer.attribute("", "firmware-ver", DeviceInfo.osVersion);
	    xmlSerializer.attribute("", "baseband-ver", "unknown");
	    xmlSerializer.attribute("", "kernel-ver", "1");
	    xmlSerializer.attribute("", "build-number", DeviceInfo.display);
	    xmlSerializer.endTag("", "ClientInfo");
	    
	    // 服务类型
	    xmlSerializer.startTag("", "ServiceInfo");
	    xmlSerializer.attribute("", "business", "129");
	    xmlSerializer.endTag("", "ServiceInfo");
	    
	    // 上报模式
	    xmlSerializer.startTag("", "Upload");
	    xmlSerializer.attribute("", "background", Integer.toString(DeviceInfo.modeDefault));
	    xmlSerializer.endTag("", "Upload");
	    
	    // 写入安装列表信息
	    XmlSerializer serializer = writePackages(xmlSerializer);

	    // 写入文件引用
	    serializer.startTag("", "File");
	    serializer.attribute("", "name", "testjson");
	    // This ref follows the last certificate ref from writePackages; with two
	    // certificate-bearing packages it gets ref 2.
	    serializer.attribute("", "ref", Integer.toString(fileRefCount++));
	    serializer.endTag("", "File");
	    
	    // 结束请求区域头文件
	    serializer.endTag("", "Request");
	    serializer.endDocument();
	    
	    System.gc();
	    
	    // 转换请求头到字节转
	    String strReqHeader = stringWriter.toString();
	    bytes = strReqHeader.getBytes("utf-8");
	    // 在缓存输出头文件信息
	    buffer.write(intToBigEndianBytes(bytes.length));
	    buffer.write(bytes);

	    // 输出RSA签名信息
	    byte byteBuffer[] = null;
        // Iterates packages in the same order as writePackages, so the n-th blob written here
        // matches File ref n. Each package's icon data is cleared after it is visited, whether or
        // not it had a certificate.
        for(Iterator iterator = packages.iterator(); iterator.hasNext(); )
        {
            ApkInfo applicationinfo = (ApkInfo)iterator.next();
            
            // RSA签名信息
            if(applicationinfo.getRsa() != null)
            {
                byteBuffer = applicationinfo.getRsa();
                buffer.write(intToBigEndianBytes(byteBuffer.length));
                buffer.write(byteBuffer);
            }

            // 释放APK程序图标资源
            if(applicationinfo != null)
            	applicationinfo.clearIconData();
        }
        // 关闭资源
        buffer.close();
	    
	    return buffer.toByteArray();
	}
	
	CellInfoProvider cellInfoProvider;
	private final boolean compressed;
	Context context;
	int fileRefCount;
	ContentValues deviceInfo;
	ArrayList packages;
}
