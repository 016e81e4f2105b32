/*
 * Holds the names that CloudResponse compares against the server's XML reply: capitalised values
 * name elements, lowercase ones mostly name attributes, and two are file names. The fields are
 * public, static and not final, so assigning one changes what every later parse matches.
 */
package com.jallaren.antivirus.cloud.response;

public final class ResponseTags
{
  public static String sClassTag = "SClass";
  public static String idTag = "id";
  /**
   * id and text are shared by SClass, RClass and DClass entries, and text is also read from Furl.
   */
  public static String textTag = "text";
  /**
   * advice is an attribute on RClass entries, while Advice below is a child element of Apk.
   */
  public static String adviceTag = "advice";
  public static String rClassTag = "RClass";
  public static String dClassTag = "DClass";
  public static String apkTag = "Apk";
  public static String pkgNameTag = "pkgName";
  public static String securityTag = "security";
  public static String wantedTag = "wanted";
  public static String virusNameTag = "virusName";
  public static String ratingTag = "Rating";
  public static String scoreTag = "score";
  public static String cntUniqTag = "cntUniq";
  public static String noteTag = "Note";
  public static String reasonTag = "Reason";
  public static String adviceNodeTag = "Advice";
  public static String reviewsTag = "Reviews";
  public static String cntTag = "cnt";
  public static String reviewTag = "Review";
  public static String uidTag = "uid";
  public static String dateTag = "date";
  public static String reportTag = "Report";
  public static String apkWantedTag = "Apk-Wanted";
  public static String urlTag = "url";
  public static String isNeedTag = "isNeed";
  public static String firstTag = "first";
  public static String filesTag = "Files";
  public static String performanceFileName = "performance.dat";
  public static String urlPerformanceFileName = "url_performance.dat";
  /**
   * rclass is the Apk attribute naming a ROM class, distinct from the RClass element name.
   */
  public static String rclassAttrTag = "rclass";
  public static String psoftwareLibTag = "PSoftwarelib";
  public static String psoftwareTag = "PSoftware";
  public static String fsoftwareLibTag = "FSoftwarelib";
  public static String fsoftwareTag = "FSoftware";
  public static String furlsTag = "Furls";
  public static String furlTag = "Furl";
  public static String versionTag = "version";
}
