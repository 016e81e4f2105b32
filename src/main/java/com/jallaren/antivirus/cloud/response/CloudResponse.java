/*
 * Parses an XML cloud-scan reply into per-package ApkInfo records and the security, ROM and detect
 * class tables they refer to, merges those records into the shared ApkInfoCache.cache list, and
 * hands the database write to a background thread. The constructor drives everything.
 * parseResponse first fills the class lists and their id-keyed maps, then calls parseApk for each
 * Apk element, which looks its class ids up in those maps. It also writes the PSoftwarelib,
 * FSoftwarelib and Furls entries to XML files in the app's files directory. After the merge, a
 * ReloadTask thread calls saveApkInfos, which rebuilds the CloudDao tables from apkList and the
 * class lists.
 */
package com.jallaren.antivirus.cloud.response;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.jallaren.antivirus.apps.AntivirusUtils;
import com.jallaren.antivirus.cloud.ApkInfo;
import com.jallaren.antivirus.cloud.ApkInfoCache;
import com.jallaren.antivirus.cloud.CloudHandler;
import com.jallaren.antivirus.cloud.ZipUtil;
import com.jallaren.antivirus.cloud.db.CloudDao;
import com.jallaren.antivirus.cloud.entity.KeyValue;
import com.jallaren.antivirus.cloud.entity.Review;
import com.jallaren.antivirus.cloud.entity.SecurityLevel;
import com.jallaren.antivirus.scan.ScanState;
import com.jallaren.antivirus.support.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class CloudResponse {
	/**
	 * Raw reply bytes, parsed as an XML document by parseResponse.
	 */
	private byte[] responseData = null;
	private String description = "";
	private String scanId = "";
	private String scanCost = "";
	private String needFlag = "";
	private String pendingText = "";
	public static String lastMessage = "";
	public static Handler handler = null;
	private String psoftwareVersion;
	private String fsoftwareVersion;
	private String furlsVersion;
	/**
	 * ApkInfo records built by parseApk, one for each Apk element that parsed without an
	 * exception. An apk whose class id is missing from a map, or whose package is not installed,
	 * is left out.
	 */
	ArrayList apkList = new ArrayList();
	/**
	 * SClass entries in document order. securityMap holds separate copies keyed by id and is
	 * looked up by each apk's security attribute.
	 */
	ArrayList securityList = new ArrayList();
	private Map securityMap = new HashMap();
	/**
	 * RClass entries. The map is keyed by ROM security id and looked up by the apk's rclass
	 * attribute.
	 */
	ArrayList romSecurityList = new ArrayList();
	private Map romSecurityMap = new HashMap();
	/**
	 * DClass entries. The map is keyed by security id and looked up by the apk's dclass attribute.
	 */
	ArrayList detectList = new ArrayList();
	private Map detectMap = new HashMap();
	/**
	 * Key-value entries saved to the PSoftwarelib, FSoftwarelib and Furls files. The package lists
	 * fill the key and the URL list fills the value.
	 */
	private List psoftwareList = new ArrayList();
	private List fsoftwareList = new ArrayList();
	private List furlList = new ArrayList();
	Context context = null;
	/**
	 * When true, parseApk stores the detect class id of each apk that has a dclass into
	 * detectDesc. Each such apk overwrites the previous value, so the last one parsed wins.
	 */
	private boolean forceSave = false;
	public ApkInfo latestApk;
	public String detectDesc = null;

	/**
	 * Parses the reply, merges the results into ApkInfoCache.cache and starts the database write.
	 * A parse failure is swallowed, which keeps whatever lists were filled before it. The write
	 * thread reads apkList and the class lists while the caller goes on, so they should not be
	 * changed after construction.
	 */
	public CloudResponse(byte[] data, Context context) {
		this.responseData = data;
		this.context = context;
		data.toString();
		DebugLog.release();
		try {
			parseResponse();
		} catch (Exception e) {
			DebugLog.release();
		}
		// When apks were parsed and ScanState.state is not 6, this branch only makes sure the
		// cache list exists, and the merge below does the rest. Otherwise the single latestApk
		// record, if set, is merged into an existing cache.
		if ((this.apkList != null) && (this.apkList.size() > 0) && (ScanState.state != 6)) {
			if (ApkInfoCache.cache == null) {
				ApkInfoCache.cache = new ArrayList();
			}
		} else if ((ApkInfoCache.cache != null) && (this.latestApk != null)) {
			// Update the cached entry of the latest apk, or add it when it is not cached yet
			int j = 0;
			// Linear match by package name. The first cached entry with the same name takes every
			// field of latestApk, and j records the match so no copy is appended.
			for (int k = 0; k < ApkInfoCache.cache.size(); k++) {
				if (!this.latestApk.getApkName().equals(((ApkInfo) ApkInfoCache.cache.get(k)).getApkName()))
					continue;
				((ApkInfo) ApkInfoCache.cache.get(k)).setAdvice(this.latestApk.getAdvice());
				((ApkInfo) ApkInfoCache.cache.get(k)).setCnt(this.latestApk.getCnt());
				((ApkInfo) ApkInfoCache.cache.get(k)).setCntUniq(this.latestApk.getCntUniq());
				((ApkInfo) ApkInfoCache.cache.get(k)).setNote(this.latestApk.getNote());
				((ApkInfo) ApkInfoCache.cache.get(k)).setReason(this.latestApk.getReason());
				((ApkInfo) ApkInfoCache.cache.get(k)).setRelatedApks(this.latestApk.getRelatedApks());
				((ApkInfo) ApkInfoCache.cache.get(k)).setScore(this.latestApk.getScore());
				((ApkInfo) ApkInfoCache.cache.get(k)).setSecurity(this.latestApk.getSecurity());
				((ApkInfo) ApkInfoCache.cache.get(k)).setDescription(this.latestApk.getDescription());
				((ApkInfo) ApkInfoCache.cache.get(k)).setServerId(this.latestApk.getServerId());
				((ApkInfo) ApkInfoCache.cache.get(k)).setVirusName(this.latestApk.getVirusName());
				((ApkInfo) ApkInfoCache.cache.get(k)).setWanted(this.latestApk.getWanted());
				((ApkInfo) ApkInfoCache.cache.get(k)).setOwner(this.latestApk.getOwner());
				((ApkInfo) ApkInfoCache.cache.get(k)).setApkName(this.latestApk.getApkName());
				((ApkInfo) ApkInfoCache.cache.get(k)).setRClass(this.latestApk.getRClass());
				((ApkInfo) ApkInfoCache.cache.get(k)).setRomText(this.latestApk.getRomText());
				((ApkInfo) ApkInfoCache.cache.get(k)).setRomAdvice(this.latestApk.getRomAdvice());
				((ApkInfo) ApkInfoCache.cache.get(k)).setDClass(this.latestApk.getDClass());
				((ApkInfo) ApkInfoCache.cache.get(k)).setDetectText(this.latestApk.getDetectText());
				DebugLog.release();
				j = 1;
				break;
			}
			if (j == 0) {
				ApkInfoCache.cache.add(this.latestApk);
				DebugLog.release();
				this.latestApk.getApkName();
				DebugLog.release();
			}
		}
		new StringBuilder(String.valueOf(this.apkList.size())).append(" ++ size").toString();
		DebugLog.release();
		if ((this.apkList != null) && (this.apkList.size() > 0)) {
			// Merge every parsed apk into the cache, matched by package name
			if (ApkInfoCache.cache == null) {
				ApkInfoCache.cache = new ArrayList();
			}
			// Each parsed apk scans the whole cache. A package named twice in the reply is
			// appended the first time and updated the second time, so the later record wins.
			for (int i = 0; i < this.apkList.size(); i++) {
				int m = 0;
				for (int n = 0; n < ApkInfoCache.cache.size(); n++) {
					if (!((ApkInfo) this.apkList.get(i)).getApkName().equals(((ApkInfo) ApkInfoCache.cache.get(n)).getApkName()))
						continue;
					((ApkInfo) ApkInfoCache.cache.get(n)).setAdvice(((ApkInfo) this.apkList.get(i)).getAdvice());
					((ApkInfo) ApkInfoCache.cache.get(n)).setCnt(((ApkInfo) this.apkList.get(i)).getCnt());
					((ApkInfo) ApkInfoCache.cache.get(n)).setCntUniq(((ApkInfo) this.apkList.get(i)).getCntUniq());
					((ApkInfo) ApkInfoCache.cache.get(n)).setNote(((ApkInfo) this.apkList.get(i)).getNote());
					((ApkInfo) ApkInfoCache.cache.get(n)).setReason(((ApkInfo) this.apkList.get(i)).getReason());
					((ApkInfo) ApkInfoCache.cache.get(n)).setRelatedApks(((ApkInfo) this.apkList.get(i)).getRelatedApks());
					((ApkInfo) ApkInfoCache.cache.get(n)).setScore(((ApkInfo) this.apkList.get(i)).getScore());
					((ApkInfo) ApkInfoCache.cache.get(n)).setSecurity(((ApkInfo) this.apkList.get(i)).getSecurity());
					((ApkInfo) ApkInfoCache.cache.get(n)).setDescription(((ApkInfo) this.apkList.get(i)).getDescription());
					((ApkInfo) ApkInfoCache.cache.get(n)).setServerId(((ApkInfo) this.apkList.get(i)).getServerId());
					((ApkInfo) ApkInfoCache.cache.get(n)).setVirusName(((ApkInfo) this.apkList.get(i)).getVirusName());
					((ApkInfo) ApkInfoCache.cache.get(n)).setWanted(((ApkInfo) this.apkList.get(i)).getWanted());
					((ApkInfo) ApkInfoCache.cache.get(n)).setOwner(((ApkInfo) this.apkList.get(i)).getOwner());
					((ApkInfo) ApkInfoCache.cache.get(n)).setApkName(((ApkInfo) this.apkList.get(i)).getApkName());
					((ApkInfo) ApkInfoCache.cache.get(n)).setRClass(((ApkInfo) this.apkList.get(i)).getRClass());
					((ApkInfo) ApkInfoCache.cache.get(n)).setRomText(((ApkInfo) this.apkList.get(i)).getRomText());
					((ApkInfo) ApkInfoCache.cache.get(n)).setRomAdvice(((ApkInfo) this.apkList.get(i)).getRomAdvice());
					((ApkInfo) ApkInfoCache.cache.get(n)).setDClass(((ApkInfo) this.apkList.get(i)).getDClass());
					DebugLog.release();
					m = 1;
					break;
				}
				if (m == 0) {
					// The parsed object itself is appended, so later changes to it are seen
					// through the cache.
					ApkInfoCache.cache.add(this.apkList.get(i));
					DebugLog.release();
				}
			}
			DebugLog.release();
		}
		if (ApkInfoCache.cache != null) {
			String str = "CloudResponseinfoList.size = " + ApkInfoCache.cache.size();
			DebugLog.release();
		}
		// saveApkInfos runs on a new plain thread after the cache merge, and the constructor
		// returns without waiting for it.
		new Thread(new ReloadTask(this)).start();
	}

	/**
	 * Builds one ApkInfo from an Apk element. It throws, and parseResponse then skips this apk,
	 * when the security id is not in securityMap, a non-empty rclass or dclass is not in its map,
	 * or the PackageManager does not know the package, so the class tables must be parsed first.
	 */
	private ApkInfo parseApk(Element element)
			throws PackageManager.NameNotFoundException {
		CloudHandler.getInstance(this.context);
		String running = String.valueOf(CloudHandler.running);
		new StringBuilder(running).toString();
		DebugLog.release();
		ApkInfo apkInfo = new ApkInfo();
		DebugLog.release();
		apkInfo.setId(element.getAttribute("id"));
		apkInfo.setServerId(element.getAttribute("serverId"));
		apkInfo.setApkName(element.getAttribute("pkgName"));
		apkInfo.getApkName();
		DebugLog.release();
		apkInfo.setSecurity(element.getAttribute("security"));
		apkInfo.setDescription(((SecurityLevel) this.securityMap.get(apkInfo.getSecurity())).getText());
		// The alias becomes the installed package's sourceDir. NameNotFoundException from this
		// lookup propagates to the caller.
		apkInfo.setAlias(this.context.getPackageManager().getPackageInfo(apkInfo.getApkName(), 16).applicationInfo.sourceDir);
		apkInfo.setRClass(element.getAttribute(ResponseTags.rclassAttrTag));
		// Boolean.valueOf is true only for "true" in any case, so a missing systemApp attribute
		// (an empty string from getAttribute) gives false.
		apkInfo.setFlag(Boolean.valueOf(element.getAttribute("systemApp")));
		if (!TextUtils.isEmpty(apkInfo.getRClass())) {
			apkInfo.setRomText(((SecurityLevel) this.romSecurityMap.get(apkInfo.getRClass())).getText());
			apkInfo.setRomAdvice(((SecurityLevel) this.romSecurityMap.get(apkInfo.getRClass())).getRomAdvice());
		}
		apkInfo.setDClass(element.getAttribute("dclass"));
		if (!TextUtils.isEmpty(apkInfo.getDClass())) {
			apkInfo.setDetectText(((SecurityLevel) this.detectMap.get(apkInfo.getDClass())).getText());
			// Because detectMap is keyed by the same security id, the stored value equals the
			// apk's dclass attribute. For example, dclass "3" gives detectDesc "3".
			if (this.forceSave) {
				String securityId = ((SecurityLevel) this.detectMap.get(apkInfo.getDClass())).getSecurityId();
				this.detectDesc = new String(securityId);
				String desc = this.detectDesc;
				DebugLog.release();
			}
		}
		String tag = "CloudResponse";
		String message = "pkgName = " + apkInfo.getApkName() + "; rClass = "
				+ apkInfo.getRClass() + "setRomSecurityAdvice = "
				+ apkInfo.getRomAdvice() + "; isSysApp = "
				+ apkInfo.getFlag() + "; dClass = "
				+ apkInfo.getDClass() + "; DeteceDesc = "
				+ apkInfo.getDetectText();
		DebugLog.debug(tag, message);
		apkInfo.setWanted(element.getAttribute("wanted"));
		apkInfo.setVirusName(element
				.getAttribute(ResponseTags.virusNameTag));
		ArrayList reviews = new ArrayList();
		NodeList childNodes = element.getChildNodes();
		// Children are walked from last to first. When a Note, Reason or Advice element repeats,
		// the earliest one in the document is the value left, and reviews end up in reverse
		// document order. Node type 1 is an element node, so text and other nodes are skipped.
		int i = childNodes.getLength();
		while (i > 0) {
			i--;
			Node node = childNodes.item(i);
			if (node.getNodeType() != 1) {
				continue;
			}
			String nodeName = node.getNodeName();
			if (nodeName.equals(ResponseTags.ratingTag)) {
				NamedNodeMap attributes = node.getAttributes();
				// A Rating without score or cntUniq throws a NullPointerException, which drops the
				// whole apk.
				apkInfo.setScore(attributes.getNamedItem(
						ResponseTags.scoreTag).getNodeValue());
				apkInfo.setCntUniq(attributes.getNamedItem(
						ResponseTags.cntUniqTag).getNodeValue());
				continue;
			}
			if (nodeName.equals(ResponseTags.reviewsTag)) {
				NodeList reviewNodes = node.getChildNodes();
				// The review count is taken from the first attribute of Reviews, whatever its
				// name.
				apkInfo.setCnt(node.getAttributes().item(0)
						.getNodeValue());
				int j = reviewNodes.getLength();
				while (j > 0) {
					j--;
					Node reviewNode = reviewNodes.item(j);
					if (reviewNode.getNodeType() != 1) {
						continue;
					}
					NamedNodeMap reviewAttributes = reviewNode
							.getAttributes();
					Review review = new Review();
					review.setServerId(apkInfo.getServerId());
					review.setApkName(apkInfo.getApkName());
					// uid, date and score are required on each Review element, and a missing one
					// throws and drops the apk. The content is the first child's value, normally
					// its text.
					review.setUid(reviewAttributes
							.getNamedItem(ResponseTags.uidTag).getNodeValue());
					review.setDate(reviewAttributes.getNamedItem(
							ResponseTags.dateTag).getNodeValue());
					review.setScore(reviewAttributes.getNamedItem(
							ResponseTags.scoreTag).getNodeValue());
					NodeList contentNodes = reviewNode.getChildNodes();
					if (contentNodes.getLength() > 0)
						review.setContent(contentNodes.item(0)
								.getNodeValue());
					reviews.add(review);
				}
				continue;
			}
			if (nodeName.equals(ResponseTags.noteTag)) {
				// An empty Note, Reason or Advice element leaves the field unset instead of
				// throwing.
				if (node.getChildNodes().item(0) == null)
					continue;
				apkInfo.setNote(node.getChildNodes().item(0)
						.getNodeValue());
				continue;
			}
			if (nodeName.equals(ResponseTags.reasonTag)) {
				if (node.getChildNodes().item(0) == null)
					continue;
				apkInfo.setReason(node.getChildNodes().item(0)
						.getNodeValue());
				continue;
			}
			if (!nodeName.equals(ResponseTags.adviceNodeTag))
				continue;
			if (node.getChildNodes().item(0) == null)
				continue;
			apkInfo.setAdvice(node.getChildNodes().item(0)
					.getNodeValue());
		}
		// The collected reviews are stored as the apk's related-apks list.
		apkInfo.setRelatedApks(reviews);
		return apkInfo;
	}

	// Rebuilds the cloud tables from the parsed apks and security classes
	void saveApkInfos() {
		// Does nothing when no apk was parsed, so an empty or failed reply leaves the existing
		// tables as they are. Otherwise the tables are dropped and a second CloudDao is opened for
		// the writes.
		if (this.apkList.size() > 0) {
			CloudDao cloudDao = null;
			try {
				PackageManager packageManager = this.context.getPackageManager();
				cloudDao = new CloudDao(this.context);
				cloudDao.dropTables();
				cloudDao.close();
				cloudDao = new CloudDao(this.context);
				Iterator apkIterator = this.apkList.iterator();
				int i = 0;
				while (apkIterator.hasNext()) {
					ApkInfo apkInfo = (ApkInfo) apkIterator.next();
					int j;
					// Any failure while reading the package or its certificate skips only that
					// apk.
					try {
						String pkgName = apkInfo.getApkName();
						ApplicationInfo applicationInfo = packageManager
								.getApplicationInfo(pkgName, 1);
						String versionCode = new StringBuilder(
								String.valueOf(packageManager
										.getPackageInfo(pkgName, 1).versionCode))
								.toString();
						String versionName = packageManager
								.getPackageInfo(pkgName, 1).versionName;
						// A certificate saved earlier as a file named after the package in the
						// files directory is preferred. Otherwise the first entry ending in .RSA
						// is read from the APK, falling back to .DSA when none is found.
						byte[] savedCert = CloudHandler
								.readFile(new StringBuilder(String
										.valueOf(this.context
												.getFilesDir()
												.getAbsolutePath()))
										.append("/").append(pkgName).toString());
						if ((savedCert != null) && (savedCert.length > 0)) {
							apkInfo.setRsa(CloudHandler
									.readFile(new StringBuilder(String
											.valueOf(this.context
													.getFilesDir()
													.getAbsolutePath()))
											.append("/").append(pkgName)
											.toString()));
						} else {
							String sourceDir = applicationInfo.publicSourceDir;
							String certPath = this.context.getFilesDir()
									+ "/xml/META-INF/CERT.RSA";
							byte[] cert = ZipUtil
									.readZipEntryBySuffix(sourceDir, ".RSA");
							if ((cert == null)
									&& (".RSA" == ".RSA"))
								cert = ZipUtil
										.readZipEntryBySuffix(sourceDir, ".DSA");
							apkInfo.setRsa(cert);
						}
						apkInfo.setVersionCode(versionCode);
						apkInfo.setVersionName(versionName);
						// On the normal path j is the update count and i mirrors j > 0, so the
						// test below reduces to j > 0. For example, an update returning 0 falls
						// through to insertApkInfo. If the update throws, the catch inserts
						// directly and sets j to 1, so the second insert is skipped.
						try {
							j = cloudDao.updateApkInfo(pkgName,
									apkInfo.getServerId(), apkInfo);
							if (j > 0)
								i = 1;
							else
								i = 0;
						} catch (Exception e) {
							cloudDao.insertApkInfo(apkInfo);
							e.printStackTrace();
							j = 1;
							i = 0;
						}
						if ((j > 0) || (i != 0)) {
							i = j;
							continue;
						}
					} catch (Throwable t) {
						continue;
					}
					try {
						cloudDao.insertApkInfo(apkInfo);
					} catch (Throwable t) {
						// a failed insert only skips this apk
					}
					i = j;
				}
				// The class tables are written after all apks, and each row is logged before its
				// insert. An exception in any of these inserts ends the remaining writes through
				// the outer catch.
				if (this.securityList.size() > 0) {
					Iterator securityIterator = this.securityList.iterator();
					while (securityIterator.hasNext()) {
						SecurityLevel securityLevel = (SecurityLevel) securityIterator.next();
						String tag = "CloudApkInfoList";
						String message = "save security class" + securityLevel.getSecurityId() + securityLevel.getText();
						DebugLog.debug(tag, message);
						cloudDao.insertSecurityLevel(securityLevel);
					}
				}
				if (this.romSecurityList.size() > 0) {
					Iterator romIterator = this.romSecurityList.iterator();
					while (romIterator.hasNext()) {
						SecurityLevel securityLevel = (SecurityLevel) romIterator.next();
						String tag = "CloudApkInfoList";
						String message = "save romsecurity rclass"
								+ securityLevel.getSecurityId()
								+ securityLevel.getText();
						DebugLog.debug(tag, message);
						cloudDao.insertRomSecurityLevel(securityLevel);
					}
				}
				if (this.detectList.size() > 0) {
					Iterator detectIterator = this.detectList.iterator();
					while (detectIterator.hasNext()) {
						SecurityLevel securityLevel = (SecurityLevel) detectIterator.next();
						String tag = "CloudApkInfoList";
						String message = "save detectsecurity dclass"
								+ securityLevel.getSecurityId()
								+ securityLevel.getText();
						DebugLog.debug(tag, message);
						cloudDao.insertDetectSecurityLevel(securityLevel);
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				// Closes whichever DAO is current, whether or not a write failed.
				cloudDao.close();
			}
		}
	}

	/**
	 * Reads an RClass entry: the id becomes the ROM security id, plus text and advice. Missing
	 * attributes become empty strings.
	 */
	private static SecurityLevel parseSecurityEntry(Element element) {
		SecurityLevel securityLevel = new SecurityLevel();
		securityLevel.setRomSecurityId(element
				.getAttribute(ResponseTags.idTag));
		securityLevel.setText(element
				.getAttribute(ResponseTags.textTag));
		securityLevel.setRomAdvice(element
				.getAttribute(ResponseTags.adviceTag));
		return securityLevel;
	}

	/**
	 * Reads an SClass or DClass entry into a security id and text.
	 */
	private static SecurityLevel parseClassEntry(Element element) {
		SecurityLevel securityLevel = new SecurityLevel();
		securityLevel.setSecurityId(element
				.getAttribute(ResponseTags.idTag));
		securityLevel.setText(element
				.getAttribute(ResponseTags.textTag));
		return securityLevel;
	}

	/**
	 * Wraps the pkgName of a PSoftware or FSoftware element as the key, leaving the value unset.
	 */
	private static KeyValue parsePackage(Element element) {
		KeyValue keyValue = new KeyValue();
		keyValue.setKey(element.getAttribute("pkgName"));
		return keyValue;
	}

	/**
	 * Order matters: the three class tables fill their maps before any Apk element is parsed,
	 * because parseApk looks them up. A failing entry is caught on its own and only skips that
	 * entry. Parser and IO failures end parsing with the lists filled so far, and a reply without
	 * a Reply element throws out to the constructor.
	 */
	private void parseResponse() {
		try {
			byte[] data = this.responseData;
			DocumentBuilder builder = DocumentBuilderFactory
					.newInstance().newDocumentBuilder();
			// External entities are never resolved
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Every external entity resolves to empty input, so a DOCTYPE reference reads
					// nothing from disk or network.
					return new InputSource(new StringReader(""));
				}
			});
			Element reply = (Element) builder
					.parse(new ByteArrayInputStream(data))
					.getElementsByTagName("Reply").item(0);
			// getElementsByTagName matches at any depth below Reply, not only direct children.
			NodeList sClassNodes = reply
					.getElementsByTagName(ResponseTags.sClassTag);
			if (sClassNodes != null) {
				if (sClassNodes.getLength() > 0)
					this.securityMap.clear();
				int m = sClassNodes.getLength();
				for (int n = 0;; n++) {
					if (n >= m)
						break;
					try {
						// parseClassEntry runs three times per node, so the list and the map hold
						// distinct but equal objects. For a duplicate id, the map keeps the last
						// one.
						this.securityList
								.add(parseClassEntry((Element) sClassNodes
										.item(n)));
						this.securityMap.put(
								parseClassEntry((Element) sClassNodes.item(n)).getSecurityId(),
								parseClassEntry((Element) sClassNodes.item(n))
								);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			NodeList rClassNodes = reply
					.getElementsByTagName(ResponseTags.rClassTag);
			if (rClassNodes != null) {
				if (rClassNodes.getLength() > 0)
					this.romSecurityMap.clear();
				int j = rClassNodes.getLength();
				for (int k = 0; k < j; k++)
					try {
						this.romSecurityList
								.add(parseSecurityEntry((Element) rClassNodes.item(k)));
						this.romSecurityMap.put(
								parseSecurityEntry((Element) rClassNodes.item(k))
										.getRomSecurityId(),
								parseSecurityEntry((Element) rClassNodes
										.item(k)));
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			NodeList dClassNodes = reply
					.getElementsByTagName(ResponseTags.dClassTag);
			if (dClassNodes != null) {
				if (dClassNodes.getLength() > 0)
					this.detectMap.clear();
				int i = dClassNodes.getLength();
				for (int i1 = 0; i1 < i; i1++)
					try {
						this.detectList
						.add(parseClassEntry((Element) dClassNodes.item(i1)));
						this.detectMap.put(
								parseClassEntry((Element) dClassNodes.item(i1)).getSecurityId(),
								parseClassEntry((Element) dClassNodes.item(i1))
										);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			NodeList apkNodes = reply
					.getElementsByTagName(ResponseTags.apkTag);
			if (apkNodes != null) {
				int i2 = apkNodes.getLength();
				for (int i3 = 0; i3 < i2; i3++)
					try {
						String apkText = "" + (Element) apkNodes.item(i3);
						DebugLog.release();
						this.apkList.add(parseApk((Element) apkNodes
								.item(i3)));
					} catch (Exception e) {
						e.printStackTrace();
						e.toString();
						DebugLog.release();
					}
			}
			String apkCount = new StringBuilder(String.valueOf(this.apkList.size()))
					.toString();
			DebugLog.release();
			// Only the first ScanInfo and Apk-Wanted elements are read. When they are absent, the
			// empty-string defaults stay.
			Element scanInfo = (Element) reply.getElementsByTagName(
					"ScanInfo")
					.item(0);
			if (scanInfo != null) {
				this.scanId = scanInfo.getAttribute("id");
				this.scanCost = scanInfo.getAttribute("cost");
			}
			Element apkWanted = (Element) reply.getElementsByTagName(
					ResponseTags.apkWantedTag)
					.item(0);
			if (apkWanted != null)
				this.needFlag = apkWanted
						.getAttribute(ResponseTags.isNeedTag);
			Element psoftwareLib = (Element) reply.getElementsByTagName(
					ResponseTags.psoftwareLibTag)
					.item(0);
			if (psoftwareLib != null) {
				this.psoftwareVersion = psoftwareLib
						.getAttribute(ResponseTags.versionTag);
				// PSoftware entries are collected from the whole reply, not only from inside
				// PSoftwarelib, and saveXmlToFile is called with the library's version even when
				// the list is empty.
				NodeList psoftwareNodes = reply
						.getElementsByTagName(ResponseTags.psoftwareTag);
				if (psoftwareNodes != null) {
					int i4 = psoftwareNodes.getLength();
					for (int i5 = 0; i5 < i4; i5++)
						try {
							this.psoftwareList
									.add(parsePackage((Element) psoftwareNodes.item(i5)));
						} catch (Exception e) {
							e.printStackTrace();
						}
					AntivirusUtils.saveXmlToFile(
							this.psoftwareList,
							this.psoftwareVersion,
							this.context.getFilesDir()
									+ "/PSoftwarelib.xml",
							ResponseTags.psoftwareLibTag);
					String psoftwarePath = this.context.getFilesDir()
							+ "/PSoftwarelib.xml";
					DebugLog.debug("CloudResponse", psoftwarePath);
				}
			}
			Element fsoftwareLib = (Element) reply.getElementsByTagName(
					ResponseTags.fsoftwareLibTag)
					.item(0);
			if (fsoftwareLib != null) {
				this.fsoftwareVersion = fsoftwareLib
						.getAttribute(ResponseTags.versionTag);
				NodeList fsoftwareNodes = reply
						.getElementsByTagName(ResponseTags.fsoftwareTag);
				if (fsoftwareNodes != null) {
					int i6 = fsoftwareNodes.getLength();
					for (int i7 = 0; i7 < i6; i7++)
						try{
							this.fsoftwareList
									.add(parsePackage((Element) fsoftwareNodes.item(i7)));
						} catch (Exception e){
							e.printStackTrace();}
							
					AntivirusUtils.saveXmlToFile(
							this.fsoftwareList,
							this.fsoftwareVersion,
							this.context.getFilesDir()
									+ "/FSoftwarelib.xml",
							ResponseTags.fsoftwareLibTag);
					String fsoftwarePath = this.context.getFilesDir()
							+ "/FSoftwarelib.xml";
					DebugLog.debug("CloudResponse", fsoftwarePath);
				}
			}
			Element furls = (Element) reply.getElementsByTagName(
					ResponseTags.furlsTag)
					.item(0);
			if (furls != null) {
				this.furlsVersion = furls
						.getAttribute(ResponseTags.versionTag);
				NodeList furlNodes = reply
						.getElementsByTagName(ResponseTags.furlTag);
				if (furlNodes != null) {
					int i8 = furlNodes.getLength();
					for (int i9 = 0; i9 < i8; i9++)
						try {
							List urls = this.furlList;
							Element furl = (Element) furlNodes
									.item(i9);
							// A Furl entry stores its text attribute as the value, with no key.
							KeyValue keyValue = new KeyValue();
							keyValue.setValue(furl
									.getAttribute(ResponseTags.textTag));
							urls.add(keyValue);
						} catch (Exception e) {
							e.printStackTrace();
						}
					AntivirusUtils.saveXmlToFile(this.furlList,
							this.furlsVersion, this.context.getFilesDir()
									+ "/Furls.xml", ResponseTags.furlsTag);
					String furlsPath = this.context.getFilesDir() + "/Furls.xml";
					DebugLog.debug("CloudResponse", furlsPath);
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new list of the parsed apks whose isMalicious is true, in reply order, without
	 * consulting the cache.
	 */
	public final ArrayList getSecurityApks() {
		ArrayList securityApks = new ArrayList();
		Iterator iterator = this.apkList.iterator();
		while (true) {
			if (!iterator.hasNext())
				return securityApks;
			ApkInfo apkInfo = (ApkInfo) iterator.next();
			if (apkInfo.isMalicious())
				securityApks.add(apkInfo);
		}
	}

	/**
	 * Affects only parseApk calls made after it is set.
	 */
	public final void setForceSave(boolean forceSave) {
		this.forceSave = forceSave;
	}

	public final String getNeedFlag() {
		return this.needFlag;
	}

	public final String getDescription() {
		return this.description;
	}
}
