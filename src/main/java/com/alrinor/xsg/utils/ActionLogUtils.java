/*
 * Collects analytics events as single text lines of pipe-separated key:value fields ending in
 * CRLF, appending them to the shared static cache StringBuilder and counting them in
 * clickTimesFlag. Most event methods call send once the count reaches 100; appEnd calls it every
 * time, and appError on a crash first spills the cache to the private file action.log so that send
 * can put that file content ahead of the cache. send joins any file content with the cache, clears
 * both, and hands the text to a service through an Intent. Page names go from activity names
 * through getCurrPageId or getPageIdDirect to string resource ids, which checkName turns into the
 * label strings written into records. appStart sets the session id that later records carry, and a
 * pair of queues separately keeps up to ten reference strings for getConnectedREF.
 */
package com.alrinor.xsg.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alrinor.xsg.R;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Static-only holder: every field and method is static, so all callers in the process share one
 * buffer, one counter and one session id.
 */
public class ActionLogUtils {
    /**
     * Tag passed to yLog.d for the per-record debug output and for the send trace.
     */
    private static final String TAG = "ActionLogUtils";
    /**
     * Name of the app-private file used with openFileOutput, openFileInput, getFileStreamPath and
     * deleteFile, so the last three resolve to the same file that saveLogToCache appends to.
     */
    private static final String LOG_PATH = "action.log";
    /**
     * Flush threshold: after incrementing clickTimesFlag, each event method except appStart and
     * appEnd calls send when the count is at least 100, so the cache holds at most about 100
     * records between sends.
     */
    private static final int maxFlag = 100;
    /**
     * Number of records added since the last send; only send sets it back to 0. appStart
     * increments it without checking the threshold, and appEnd does not increment it at all.
     */
    public static int clickTimesFlag = 0;
    /**
     * Pending records, one per line, each closed with "\r\n". send empties it after copying its
     * text, and the crash path of appError empties it after writing its text to the log file, so
     * no record is both kept here and saved in the file.
     */
    public static StringBuilder cache = new StringBuilder();
    /**
     * Session id written as the sessionid field of most records; appStart replaces it with a new
     * RandomGUID string, so records before the first appStart carry the initial value.
     */
    private static String guid = "";
    /**
     * Second-precision pattern used for the date field, formatted in the device's default time
     * zone.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * Same pattern plus a space and the three-digit millisecond part, used only for the T1 and T2
     * fields of serverResponse.
     */
    private static SimpleDateFormat formatter_millisecond = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss SSS");

    /**
     * Seconds value that, when positive, replaces the device clock in getTime; it is not advanced
     * here, so every getTime call returns the same text until it is changed or set back to 0 or
     * below.
     */
    public static long v_timestamp = 0;

    /**
     * Returns the current record time as text: v_timestamp in seconds converted to milliseconds
     * when it is positive, otherwise System.currentTimeMillis(). pageEvent() and serverResponse
     * format their own times and so ignore v_timestamp.
     */
    public static String getTime() {
        Long l = 0L;
        if (v_timestamp > 0) {
            // Worked example: v_timestamp = 1500 gives 1,500,000 ms, that is 25 minutes past the
            // epoch, formatted in local time. The multiplication is done in long, so large second
            // counts do not wrap as int arithmetic would.
            l = (long) v_timestamp * 1000;
        } else {
            l = System.currentTimeMillis();
        }
        return formatter.format(new Date(l));
    }

    /**
     * 应用启动
     */

    public static void appStart(Activity context, String eventType) {
        // Starts a session: clears the exiting flag, makes a fresh guid so every later record of
        // this run shares one sessionid, and appends a full device and app description record.
        // Unlike the other event methods it takes its Activity for string and device lookups
        // instead of Constant.context.
        Constant.isExitting = false;
        RandomGUID myGuid = new RandomGUID();
        guid = myGuid.toString();
        // The stored userId defaults to "0", and an empty stored value is also written as "0", so
        // the userid field is never left blank by this path.
        String userid = ShareFileUtils.getString("userId", "0");
        if (userid.equals(""))
            userid = "0";
        // appname joins "alrinor_android" and the version with no separator. The display metrics are
        // read twice, once for each dimension.
        cache.append("type:appstart|")
                .append("date:" + getTime() + "|")
                .append("platform:"
                        + context.getString(R.string.client_platform) + "|")
                .append("appver:" + context.getString(R.string.client_ver)
                        + "|")
                .append("uid:" + ShareFileUtils.getString("uid", "") + "|")
                .append("sessionid:" + guid + "|")
                .append("appname:alrinor_android"
                        + context.getString(R.string.client_ver) + "|")
                .append("udid:" + yUtils.readTelephoneSerialNum(context) + "|")
                .append("model:" + yUtils.getModel() + "|")
                .append("Os:Android|")
                .append("osver:" + yUtils.getSysRelease() + "|")
                .append("source:" + Constant.I_SOURCE_VALUE + "|")
                .append("language:" + yUtils.getSysLanguage() + "|")
                .append("screenwidth:" + yUtils.getDisplayMetrics(context).widthPixels + "|")
                .append("screenheight:" + yUtils.getDisplayMetrics(context).heightPixels + "|")
                .append("cn_operator:" + yUtils.getCarrier(context) + "|")
                .append("nettype:" + yUtils.getAccessNetworkType(context) + "|")
                .append("eventType:" + eventType + "|")
                .append("userid:" + userid)
                .append("\r\n");
        // The count rises but the threshold is not checked here, so the start record waits in the
        // cache until a later event or appEnd sends it.
        clickTimesFlag++;
    }

    /** 页面事件 **/
    public static void pageEvent() {
        // Logs the page the user is leaving: prePage and currPage are resource ids turned into
        // labels by checkName, the date is the page start time rather than getTime, and spantime
        // is the whole seconds spent on the page.
        String preName = yUtils.getEmptyString(checkName(Constant.prePage));
        String currName = yUtils.getEmptyString(checkName(Constant.currPage));
        // spantime uses integer division, so 4,999 ms on a page is written as 4 and anything under
        // one second as 0.
        cache.append("type:pageevent|")
                .append("date:" + formatter.format(new Date(Constant.pageStartTime)) + "|")
                .append("platform:"
                        + Constant.context.getString(R.string.client_platform)
                        + "|")
                .append("appver:"
                        + Constant.context.getString(R.string.client_ver) + "|")
                .append("uid:" + ShareFileUtils.getString("uid", "") + "|")
                .append("sessionid:" + guid + "|")
                .append("srcpageid:" + preName + "|")
                .append("pageid:" + currName + "|")
                .append("spantime:"
                        + ((System.currentTimeMillis() - Constant.pageStartTime) / 1000)
                        + "|").append("procode:" + Constant.procode).append("\r\n");
        // Only the record just appended is logged: lastIndexOf finds the start of its type tag,
        // which is the newest occurrence because the record was appended a moment ago. Each event
        // method repeats this with its own tag.
        yLog.d(TAG, cache.substring(
                cache.lastIndexOf("type:pageevent|"), cache.length()));
        clickTimesFlag++;
        // procode is cleared after being written so that it is attached to only one page record.
        Constant.procode = "";
        if (clickTimesFlag >= maxFlag) {
            send(null);
        }

    }

    /**
     * Variant where the caller passes the source page, current page and product code as strings;
     * they are written as given without checkName, spantime is fixed at 0 and the date comes from
     * getTime. Constant.procode is still cleared even though the parameter is used.
     */
    public static void pageEvent(String pre, String src, String procode) {
        cache.append("type:pageevent|")
                .append("date:" + getTime() + "|")
                .append("platform:"
                        + Constant.context.getString(R.string.client_platform)
                        + "|")
                .append("appver:"
                        + Constant.context.getString(R.string.client_ver) + "|")
                .append("uid:" + ShareFileUtils.getString("uid", "") + "|")
                .append("sessionid:" + guid + "|").append("srcpageid:" + pre + "|")
                .append("pageid:" + src + "|").append("spantime:" + 0 + "|")
                .append("procode:" + procode).append("\r\n");
        yLog.d(TAG, cache.substring(
                cache.lastIndexOf("type:pageevent|"), cache.length()));
        clickTimesFlag++;
        Constant.procode = "";
        if (clickTimesFlag >= maxFlag) {
            send(null);
        }

    }

    /** 程序运行错误事件 **/
    public static void appError(boolean isCrushed, String content) {
        // Records an error for the current page. A null content is written as the text "null" by
        // string concatenation, while a non-empty one has its line breaks stripped.
        String message = content;
        if (message != null && message.length() > 0) {
            // Removing CR and LF keeps a multi-line message, such as a stack trace, on the single
            // line that this record format and getLogFromCache's line-by-line reading expect.
            message = message.replaceAll("\r", "").replaceAll("\n", "");

        }
        String currName = yUtils.getEmptyString(checkName(Constant.currPage));
        cache.append("type:apperror|").append("date:" + getTime() + "|")
                .append("platform:" + Constant.context.getString(R.string.client_platform) + "|")
                .append("appver:" + Constant.context.getString(R.string.client_ver) + "|").append("uid:" + ShareFileUtils.getString("uid", "") + "|")
                .append("sessionid:" + guid + "|").append("udid:" + yUtils.readTelephoneSerialNum(Constant.context) + "|")
                .append("pageid:" + currName + "|").append("message:" + message)
                .append("\r\n");
        yLog.d(TAG, cache.substring(
                cache.lastIndexOf("type:apperror|"), cache.length()));
        clickTimesFlag++;
        // Crash path, in this order: the whole cache, including this error record, is appended to
        // action.log, the cache is emptied, isExitting is set, and appEnd adds an end record with
        // eventType "0" and calls send. send then reads the file back, so the output is the saved
        // records followed by the end record.
        if (isCrushed) {
            ActionLogUtils.saveLogToCache(cache.toString());
            // Emptying the cache here matters because send puts the file content ahead of the
            // cache; leaving these records in both places would send them twice.
            cache.delete(0, cache.length());
            Constant.isExitting = true;
            appEnd(Constant.currPage, "0");
        } else {
            if (clickTimesFlag >= maxFlag) {
                send(null);
            }
        }
    }

    /** 跳转事件 **/
    public static void changeRate(int srcEle, int currEle) {
        // Records a move between two pages given as resource ids; both are resolved by checkName,
        // so an id without a case there is written as an empty string. The destination is written
        // before the source.
        String curr = yUtils.getEmptyString(checkName(currEle));
        String src = yUtils.getEmptyString(checkName(srcEle));

        cache.append("type:changerate|")
                .append("date:" + getTime() + "|")
                .append("platform:"
                        + Constant.context.getString(R.string.client_platform)
                        + "|")
                .append("appver:"
                        + Constant.context.getString(R.string.client_ver) + "|")
                .append("uid:" + ShareFileUtils.getString("uid", "") + "|")
                .append("sessionid:" + guid + "|")
                .append("destpageid:" + curr + "|").append("srcpageid:" + src)
                .append("\r\n");
        yLog.d(TAG, cache.substring(
                cache.lastIndexOf("type:changerate|"), cache.length()));
        clickTimesFlag++;
        if (clickTimesFlag >= maxFlag) {
            send(null);
        }

    }

    /** 跳转完成事件 **/
    public static void finishChangeRate(int srcEle, int currEle, String formid) {
        // Same record shape as changeRate with a different type tag and an extra formcode field
        // taken from formid.
        String curr = yUtils.getEmptyString(checkName(currEle));
        String src = yUtils.getEmptyString(checkName(srcEle));

        cache.append("type:finishchangerate|")
                .append("date:" + getTime() + "|")
                .append("platform:"
                        + Constant.context.getString(R.string.client_platform)
                        + "|")
                .append("appver:"
                        + Constant.context.getString(R.string.client_ver) + "|")
                .append("uid:" + ShareFileUtils.getString("uid", "") + "|")
                .append("sessionid:" + guid + "|")
                .append("destpageid:" + curr + "|")
                .append("srcpageid:" + src + "|")
                .append("formcode:" + yUtils.getEmptyString(formid))
                .append("\r\n");
        yLog.d(TAG, cache.substring(
                cache.lastIndexOf("type:finishchangerate|"), cache.length()));
        clickTimesFlag++;
        if (clickTimesFlag >= maxFlag) {
            send(null);
        }

    }

    /**
     * 应用结束
     * 
     * @param page
     * @param eventType
     */
    public static void appEnd(int page, String eventType) {
        // Writes the end-of-session record for the given page id and then sends unconditionally,
        // regardless of clickTimesFlag. The counter is not incremented, because send resets it
        // anyway.
        String name = yUtils.getEmptyString(checkName(page));
        cache.append("type:append|")
                .append("date:" + getTime() + "|")
                .append("platform:"
                        + Constant.context.getString(R.string.client_platform)
                        + "|")
                .append("appver:"
                        + Constant.context.getString(R.string.client_ver) + "|")
                .append("uid:" + ShareFileUtils.getString("uid", "") + "|")
                .append("sessionid:" + guid + "|")
                .append("udid:"
                        + yUtils.readTelephoneSerialNum(Constant.context) + "|")
                .append("pageid:" + name + "|").append("eventType:" + eventType)
                .append("\r\n");
        yLog.d(TAG, cache.substring(
                cache.lastIndexOf("type:append|"), cache.length()));
        // Flushes the file content and the cache, including the record just added, to the service.
        send(null);
    }

    /** 推送通知事件 **/
    public static void pushNotification(Context ctx, String messageId, int c_switch) {
        // Records a push notification event using the supplied Context for strings, network type
        // and the send call, so it can run before Constant.context is set. A null messageId is
        // written as "0", and the record has no sessionid field.
        String id = messageId;
        if (id == null) {
            id = "0";
        }
        cache.append("type:pushnotification|").append("date:" + getTime() + "|")
                .append("platform:" + ctx.getString(R.string.client_platform) + "|")
                .append("appver:" + ctx.getString(R.string.client_ver) + "|").append("uid:" + ShareFileUtils.getString("uid", "") + "|")
                .append("source:" + Constant.I_SOURCE_VALUE + "|").append("nettype:" + yUtils.getAccessNetworkType(ctx) + "|")
                .append("messageid:" + id + "|").append("actionType:" + c_switch)
                .append("\r\n");
        yLog.d(TAG, cache.substring(
                cache.lastIndexOf("type:pushnotification|"), cache.length()));
        clickTimesFlag++;
        if (clickTimesFlag >= maxFlag) {
            // Passes ctx rather than null so that send uses the same Context as the rest of this
            // method.
            send(ctx);
        }

    }

    /** categoryTrackEvent **/
    public static void categoryTrackEvent(String classno, String catepath) {
        // Records a category visit with the class number and category path written as given; the
        // counting and flush rules are the same as the other events.
        cache.append("type:categorytrackevent|")
                .append("date:" + getTime() + "|")
                .append("platform:"
                        + Constant.context.getString(R.string.client_platform)
                        + "|")
                .append("appver:"
                        + Constant.context.getString(R.string.client_ver) + "|")
                .append("uid:" + ShareFileUtils.getString("uid", "") + "|")
                .append("sessionid:" + guid + "|")
                .append("classno:" + classno + "|").append("catepath:" + catepath)
                .append("\r\n");
        yLog.d(TAG, cache.substring(
                cache.lastIndexOf("type:categorytrackevent|"), cache.length()));
        clickTimesFlag++;
        if (clickTimesFlag >= maxFlag) {
            send(null);
        }

    }

    /*** 性能数据事件 **/
    public static void serverResponse(Context context, int requesturl, long t1, long t2,
            String ts1, String ts2, String responsecode, String httpentitylength) {
        // Nothing is recorded or counted unless Constant.isRecordServerResponse is true.
        // requesturl is a string resource id looked up through Constant.context, t1 and t2 are
        // epoch milliseconds written with millisecond precision, and this record has no date
        // field.
        if (Constant.isRecordServerResponse) {
            cache.append("type:serverresponse|")
                    .append("platform:"
                            + Constant.context
                                    .getString(R.string.client_platform) + "|")
                    .append("appver:"
                            + Constant.context.getString(R.string.client_ver)
                            + "|")
                    .append("requesturl:"
                            + Constant.context.getString(requesturl) + "|")
                    .append("nettype:" + yUtils.getAccessNetworkType(context) + "|")
                    .append("cn_operator:" + yUtils.getCarrier(context) + "|")
                    .append("T1:" + formatter_millisecond.format(new Date(t1)) + "|")
                    .append("T2:" + formatter_millisecond.format(new Date(t2)) + "|")
                    .append("ts1:" + ts1 + "|").append("ts2:" + ts2 + "|")
                    .append("responsecode:" + responsecode + "|")
                    .append("datalength:" + httpentitylength + "|")
                    .append("sessionid:" + guid).append("\r\n");
            yLog.d(TAG, cache.substring(
                    cache.lastIndexOf("type:serverresponse|"), cache.length()));
            clickTimesFlag++;
            if (clickTimesFlag >= maxFlag) {
                send(null);
            }
        }

    }

    /**
     * 区域点击事件
     * 
     * @param refid 图片标识(100001_50)
     * @param pagename 页面名(webview:// pagename)
     */
    public static void areaClickEvent(String refid, String pagename) {
        String targetName = null;
        if (!pagename.contains("webview://")) {
            targetName = checkName(getPageIdDirect(pagename));
        } else {
            targetName = pagename;
        }
        cache.append("type:areaclickevent|")
                .append("date:" + getTime() + "|")
                .append("platform:"
                        + Constant.context.getString(R.string.client_platform)
                        + "|")
                .append("appver:"
                        + Constant.context.getString(R.string.client_ver) + "|")
                .append("uid:" + ShareFileUtils.getString("uid", "") + "|")
                .append("sessionid:" + guid + "|")
                .append("refid:" + refid + "|").append("pageid:" + targetName)
                .append("\r\n");
        yLog.d(TAG, cache.substring(
                cache.lastIndexOf("type:areaclickevent|"), cache.length()));
        clickTimesFlag++;
        if (clickTimesFlag >= maxFlag) {
            send(null);
        }

    }

    /**
     * Logs the click and also keeps the reference for getConnectedREF. ref must be non-null, since
     * saveConnectedREF reads its length.
     */
    public static void processRef(String ref, String pagename) {
        areaClickEvent(ref, pagename);
        saveConnectedREF(ref);
    }


    /**
     * 获取现在的页面标识号(注意这个方法和下面的getPageIdDirect(String currentPageName)不一样)
     * 
     * @param currentPageName
     * @return
     */
    public static int getCurrPageId(String currentPageName) {
        // Maps an activity simple name to the string resource id of its page by exact,
        // case-sensitive comparison. Names that no branch matches return -99. getPageIdDirect is
        // the mapping used by areaClickEvent and knows more names.
        int temp = -1;
        if (currentPageName.equals("HomeActivity")) {// 首页
            temp = R.string.homepage;
        } else if (currentPageName.equals("CategoryActivity")
                || currentPageName.equals("CategoryActivity")) {// 所有分类 大类
                                                                // /小类
        } else if (currentPageName.equals("SearchActivity")) {// 搜索
            temp = R.string.searchpage;
        } else if (currentPageName.equals("ProductListActivity")
                || currentPageName.equals("ProductListActivity")) {// 分类列表(如
                                                                   // 大人鞋等)
        } else if (currentPageName.equals("NineGridSingleActivity"))
            temp = R.string.topicproductlistbigpicpage;
        else if (currentPageName.equals("NineGridBrowseActivity")) {// 专题
        } else if (currentPageName.equals("GroupBuyActivity"))
            temp = R.string.groupbuylistpage;// 团购
        else if (currentPageName.equals("GroupBuyDetailActivity"))
            temp = R.string.groupbuydetailpage;// 团购详情
        else if (currentPageName.equals("SecondKillListActivity"))
            temp = R.string.secondkilllistpage;// 秒杀列表
        else if (currentPageName.equals("SecondKillProductDetailActivity"))
            temp = R.string.secondkilldetailpage;// 秒杀详情
        else if (currentPageName.equals("PanicBuyListActivity"))
            temp = R.string.panicbuylistpage;// 疯抢列表
        else if (currentPageName.equals("PanicBuyProductDetailActivity"))
            temp = R.string.panicbuydetailpage;// 疯抢详情
        else if (currentPageName.equals("ProductDetailActivity"))
            temp = R.string.productdetailpage;// 商品详情页
        else if (currentPageName.equals("CategoryRankListActivity"))
            temp = R.string.categoryranklistpage;// 类目排行列表(女生服饰等)
        else if (currentPageName.equals("RankListDetailActivity"))
            temp = R.string.ranklistdetailpage;// 排行详情页
        else if (currentPageName.equals("ShopcarActivity"))
            temp = R.string.shopcarpage; // 购物车
        else if (currentPageName.equals("AccountsCenterActivity"))
            temp = R.string.accountscenterpage;// 结算中心(提交订单)
        else if (currentPageName.equals("AccountsCenterSecondKillActivity")
                || currentPageName.equals("AccountsCenterSecondKillActivity")) {// 秒杀结算中心
        } else if (currentPageName.equals("AccountsCenterGroupBuyActivity"))// 团购结算中心
            temp = R.string.groupbuyaccountscenterpage;
        else if (currentPageName.equals("AccountsCenterOkActivity")) // 订单提交成功
            temp = R.string.submitorderokpage;
        else if (currentPageName.equals("LoginActivity"))// 登录页
            temp = R.string.loginpage;
        else if (currentPageName.equals("RegisterActivity"))// 注册页
            temp = R.string.registerpage;
        else if (currentPageName.equals("MyAlrinorActivity"))// 会员中心
            temp = R.string.myvanclpage;
        else if (currentPageName.equals("DetailCommentActivity"))// 商品评论
            temp = R.string.procomments;
        else if (currentPageName.equals("DetailQuestionActivity"))// 商品Q&A
            temp = R.string.profqa;
        else if (currentPageName.equals("RecentBrowseActivity"))// 最近浏览
            temp = R.string.preview;
        else if (currentPageName.equals("ProductBigPicActivity"))// 商品大图描述
            temp = R.string.productbigpicpage;
        else
            temp = -99;
        // The returned id is meant for checkName, which turns it into the label written in
        // records.
        return temp;
    }

    /**
     * 获取现在的页面标识号
     * 
     * @param currentPageName 页面activity名称
     * @return 页面标识号
     */
    public static int getPageIdDirect(String currentPageName) {
        // Maps a page name to its string resource id, starting from -99 so that unmatched names
        // return -99. Besides activity simple names it accepts some lowercase page keys such as
        // "categoylistpage" and "searchresultpage", and it maps NineGridBrowseActivity to the
        // small-picture topic page.
        int temp = -99;
        if (currentPageName.equals("HomeActivity")) {// 首页
            temp = R.string.homepage;
        } else if (currentPageName.equals("CategoryActivityAll")) {// 所有分类(包括大类、子类)
            temp = R.string.allcategorypage;
        } else if (currentPageName.equals("CategoryActivityHot")) {// 最热分类
            temp = R.string.hotcategorypage;
        } else if (currentPageName.equals("SearchActivity")) {// 搜索
            temp = R.string.searchpage;
        } else if (currentPageName.equals("categoylistpage")) {// 商品列表页
            temp = R.string.categoylistpage;
        } else if (currentPageName.equals("searchresultpage"))// 搜索列表页
            temp = R.string.searchresultpage;
        else if (currentPageName.equals("NineGridSingleActivity")) {// 专题大图页
            temp = R.string.topicproductlistbigpicpage;
        } else if (currentPageName.equals("NineGridBrowseActivity")) {// 专题列表页
            temp = R.string.topicproductlistsmallpicpage;
        } else if (currentPageName.equals("GroupBuyActivity"))
            temp = R.string.groupbuylistpage;// 团购列表页
        else if (currentPageName.equals("GroupBuyDetailActivity"))
            temp = R.string.groupbuydetailpage;// 团购详情页
        else if (currentPageName.equals("SecondKillListActivity"))
            temp = R.string.secondkilllistpage;// 秒杀列表页
        else if (currentPageName.equals("SecondKillProductDetailActivity"))
            temp = R.string.secondkilldetailpage;// 秒杀详情页
        else if (currentPageName.equals("PanicBuyListActivity"))
            temp = R.string.panicbuylistpage;// 疯抢列表页
        else if (currentPageName.equals("PanicBuyProductDetailActivity"))
            temp = R.string.panicbuydetailpage;// 疯抢详情页
        else if (currentPageName.equals("ProductDetailActivity"))
            temp = R.string.productdetailpage;// 商品详情页
        else if (currentPageName.equals("CategoryRankListActivity"))
            temp = R.string.categoryranklistpage;// 分类排行列表页
        else if (currentPageName.equals("RankListDetailActivity"))
            temp = R.string.ranklistdetailpage;// 排行详情页
        else if (currentPageName.equals("ShopcarActivity"))
            temp = R.string.shopcarpage; // 购物车
        else if (currentPageName.equals("AccountsCenterActivity"))
            temp = R.string.accountscenterpage;// 结算中心
        else if (currentPageName.equals("secondkillaccountscenterpage"))// 秒杀结算中心
            temp = R.string.secondkillaccountscenterpage;
        else if (currentPageName.equals("panicbuyaccountscenterpage"))// 疯抢结算中心
            temp = R.string.panicbuyaccountscenterpage;
        else if (currentPageName.equals("AccountsCenterGroupBuyActivity"))
            // 团购结算中心
            temp = R.string.groupbuyaccountscenterpage;
        else if (currentPageName.equals("AccountsCenterOkActivity"))// 订单提交成功
            temp = R.string.submitorderokpage;
        else if (currentPageName.equals("LoginActivity"))// 登录页
            temp = R.string.loginpage;
        else if (currentPageName.equals("RegisterActivity"))// 注册页
            temp = R.string.registerpage;
        else if (currentPageName.equals("MyAlrinorActivity"))// 会员中心
            temp = R.string.myvanclpage;
        else if (currentPageName.equals("DetailCommentActivity"))// 商品评论
            temp = R.string.procomments;
        else if (currentPageName.equals("DetailQuestionActivity"))// 商品Q&A
            temp = R.string.profqa;
        else if (currentPageName.equals("RecentBrowseActivity"))// 最近浏览
            temp = R.string.preview;
        else if (currentPageName.equals("ProductBigPicActivity"))// 商品大图描述
            temp = R.string.productbigpicpage;
        else if (currentPageName.equals("RenRenReleaseActivity"))
            // 人人网分享
            temp = R.string.renrensharepage;
        else if (currentPageName.equals("SinaReleaseActivity"))// 新浪微博分享
            temp = R.string.sinasharepage;
        else if (currentPageName.equals("QQReleaseActivity"))// 腾讯微博分享
            temp = R.string.qqsharepage;
        else if (currentPageName.equals("PromotionActivity"))// 活动专区
            temp = R.string.freebieproductlistpage;
        else if (currentPageName.equals("ProductDetailZengActivity"))// 活动商品详情
            temp = R.string.freebieproductdetailpage;
        else if (currentPageName.equals("GuangActivity"))// 逛
            temp = R.string.guangpage;
        else if (currentPageName.equals("GuangBigPicActivity"))// 非搭配大图
            temp = R.string.guangcommonproductpage;
        else if (currentPageName.equals("GuangCollocateBigPicActivity"))// 搭配大图
            temp = R.string.guangcollocateproductpage;

        // 首页新增热卖推荐列表页
        else if (currentPageName.equals("HotCommendActivity"))// 首页新增热卖推荐列表页
            temp = R.string.homepagehotrecommendpage;
        else if (currentPageName.equals("XianShiBuyActivity"))// 限时购列表页
            temp = R.string.xianshibuylistpage;
        // Callers pass the result to checkName, for example areaClickEvent does
        // getPageIdDirect("HomeActivity") and then checkName(R.string.homepage).
        return temp;
    }

    /**
     * 根据标识号返回页面名称
     * 
     * @param activityCase 页面标识号
     * @return 页面名称
     */
    private static String checkName(int activityCase) {
        // Turns a page resource id back into its label through Constant.context, so
        // Constant.context must be set before any event method that uses it. Each case loads the
        // string of the same id it matches, and any other id, such as -1 or -99, falls through
        // with name left as "".
        String name = "";
        // Switching on R.string fields works only because they are compile-time constants in this
        // module, as Java case labels must be.
        switch (activityCase) {
            case R.string.homepage:
                name = Constant.context.getString(R.string.homepage);
                break;
            case R.string.allcategorypage:// 全部分类
                name = Constant.context.getString(R.string.allcategorypage);
                break;
            case R.string.hotcategorypage:// 最热分类
                name = Constant.context.getString(R.string.hotcategorypage);
                break;
            case R.string.searchpage:
                name = Constant.context.getString(R.string.searchpage);
                break;
            case R.string.categoylistpage: // 商品列表页
                name = Constant.context.getString(R.string.categoylistpage);
                break;
            case R.string.searchresultpage:// 搜索列表页
                name = Constant.context.getString(R.string.searchresultpage);
                break;
            case R.string.topicproductlistbigpicpage:
                name = Constant.context.getString(R.string.topicproductlistbigpicpage);
                break;
            case R.string.topicproductlistsmallpicpage:
                name = Constant.context.getString(R.string.topicproductlistsmallpicpage);
                break;
            case R.string.groupbuylistpage:
                name = Constant.context.getString(R.string.groupbuylistpage);
                break;
            case R.string.groupbuydetailpage:
                name = Constant.context.getString(R.string.groupbuydetailpage);
                break;
            case R.string.secondkilllistpage:
                name = Constant.context.getString(R.string.secondkilllistpage);
                break;
            case R.string.secondkilldetailpage:
                name = Constant.context.getString(R.string.secondkilldetailpage);
                break;
            case R.string.panicbuylistpage:
                name = Constant.context.getString(R.string.panicbuylistpage);
                break;
            case R.string.panicbuydetailpage:
                name = Constant.context.getString(R.string.panicbuydetailpage);
                break;
            case R.string.productdetailpage:
                name = Constant.context.getString(R.string.productdetailpage);
                break;
            case R.string.categoryranklistpage:
                name = Constant.context.getString(R.string.categoryranklistpage);
                break;
            case R.string.ranklistdetailpage:
                name = Constant.context.getString(R.string.ranklistdetailpage);
                break;
            case R.string.shopcarpage:
                name = Constant.context.getString(R.string.shopcarpage);
                break;
            case R.string.accountscenterpage:
                name = Constant.context.getString(R.string.accountscenterpage);
                break;
            case R.string.secondkillaccountscenterpage:
                name = Constant.context
                        .getString(R.string.secondkillaccountscenterpage);
                break;
            case R.string.panicbuyaccountscenterpage:
                name = Constant.context
                        .getString(R.string.panicbuyaccountscenterpage);
                break;
            case R.string.groupbuyaccountscenterpage:
                name = Constant.context
                        .getString(R.string.groupbuyaccountscenterpage);
                break;
            case R.string.submitorderokpage:
                name = Constant.context.getString(R.string.submitorderokpage);
                break;
            case R.string.loginpage:
                name = Constant.context.getString(R.string.loginpage);
                break;
            case R.string.registerpage:
                name = Constant.context.getString(R.string.registerpage);
                break;
            case R.string.myvanclpage:
                name = Constant.context.getString(R.string.myvanclpage);
                break;
            case R.string.procomments:
                name = Constant.context.getString(R.string.procomments);
                break;
            case R.string.profqa:
                name = Constant.context.getString(R.string.profqa);
                break;
            case R.string.preview:
                name = Constant.context.getString(R.string.preview);
                break;
            case R.string.productbigpicpage:
                name = Constant.context.getString(R.string.productbigpicpage);
                break;
            case R.string.topicproductlistdetailpage:
                name = Constant.context.getString(R.string.topicproductlistdetailpage);
                break;
            case R.string.renrensharepage:
                name = Constant.context.getString(R.string.renrensharepage);
                break;
            case R.string.sinasharepage:
                name = Constant.context.getString(R.string.sinasharepage);
                break;
            case R.string.qqsharepage:
                name = Constant.context.getString(R.string.qqsharepage);
                break;
            case R.string.freebieproductlistpage:
                name = Constant.context.getString(R.string.freebieproductlistpage);
                break;
            case R.string.freebieproductdetailpage:
                name = Constant.context.getString(R.string.freebieproductdetailpage);
                break;
            case R.string.guangpage:
                name = Constant.context.getString(R.string.guangpage);
                break;
            case R.string.guangcommonproductpage:
                name = Constant.context.getString(R.string.guangcommonproductpage);
                break;
            case R.string.guangcollocateproductpage:
                name = Constant.context.getString(R.string.guangcollocateproductpage);
                break;
                
            case R.string.homepagehotrecommendpage://首页热卖
                name = Constant.context.getString(R.string.homepagehotrecommendpage);
                break;
            // The ids from here down are buttons on detail pages rather than pages;
            // getPageIdDirect and getCurrPageId never return them, so they can only reach
            // checkName when a caller passes them in directly, as changeRate and finishChangeRate
            // allow.
            case R.string.productdetailpage_addbuycard:
                name = Constant.context.getString(R.string.productdetailpage_addbuycard);
                break;
            case R.string.productbigpicpage_addbuycard:
                name = Constant.context.getString(R.string.productbigpicpage_addbuycard);
                break;
            case R.string.productdetailpage_imbuybt:
                name = Constant.context.getString(R.string.productdetailpage_imbuybt);
                break;
            case R.string.groupbuydetailpage_imbuybt:
                name = Constant.context.getString(R.string.groupbuydetailpage_imbuybt);
                break;
            case R.string.secondkilldetailpage_imbuybt:
                name = Constant.context.getString(R.string.secondkilldetailpage_imbuybt);
                break;
            case R.string.panicbuydetailpage_imbuybt:
                name = Constant.context.getString(R.string.panicbuydetailpage_imbuybt);
                break;
        }
        // Returns "" for unmatched ids, which the callers pass through yUtils.getEmptyString
        // before writing.
        return name;
    }

    /**
     * Sends one batch through the service action "com.alrinor.xsg.frame.TempService". When the log
     * file has content, that file content goes out followed by the in-memory cache. Otherwise the
     * cache alone is sent. The cache is emptied either way. A null ctx falls back to
     * Constant.context.
     */
    private static void send(Context ctx) {
        Context tempcontext;
        if (ctx == null) {
            tempcontext = Constant.context;
        } else {
            tempcontext = ctx;
        }
        // The count is logged before it is reset, so this line shows how many records triggered
        // the send.
        yLog.d(TAG, "send--------------------" + "time:" + clickTimesFlag
                + "    exitting:" + Constant.isExitting);
        // Resetting first means the next 100 records start a fresh count, whatever happens to this
        // batch.
        clickTimesFlag = 0;

        String temp = "";
        String tempString = "";
        // getLogFromCache deletes the file after reading it, so records saved by the crash path
        // are picked up by exactly one send; with no file it returns "".
        temp = getLogFromCache(tempcontext);

        // The file content, when non-empty, is sent ahead of the cache.
        if (temp.length() == 0) {
            tempString = cache.toString();
            cache.delete(0, cache.length());
        } else {
            // Example: a file holding "A\r\n" and a cache holding "B\r\n" produce "A\r\nB\r\n",
            // keeping the older saved records first.
            tempString = temp + cache.toString();
            cache.delete(0, cache.length());
        }

        // The file content and the cache text go to the service in the "intent_send_message"
        // extra, with "sendFlag" set to 1.
        Intent itt = new Intent("com.alrinor.xsg.frame.TempService").setPackage(tempcontext.getPackageName());
        itt.putExtra("sendFlag", 1);
        itt.putExtra("intent_send_message", tempString);
        // Delivery is left to the service; this method returns at once and does not learn whether
        // the text was sent.
        tempcontext.startService(itt);

    }

    // 将日志追加保存到缓存文件
    public static void saveLogToCache(String content) {
        // Appends content to the private file action.log using MODE_APPEND, so repeated calls add
        // to earlier content instead of replacing it. The text is encoded with the platform
        // default charset, matching the reader in getLogFromCache. Errors are printed and
        // swallowed, so the caller gets no signal that saving failed.
        FileOutputStream fos = null;
        try {
            fos = Constant.context.openFileOutput(
                         LOG_PATH,
                         Context.MODE_APPEND);
            fos.write(content.getBytes());
            fos.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether or not the write succeeded; fos stays
            // null only when opening the file failed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 从缓存文件中取出未发送成功的日志, 读取后删除该文件
     * 
     * @param ctx
     * @return
     */
    private static String getLogFromCache(Context ctx) {
        // Reads the whole saved log and deletes the file, returning "" when the file does not
        // exist. Content is rebuilt line by line with "\r\n" after each line, so "x\r\ny\r\n"
        // comes back as "x\r\ny\r\n", and a final line without a terminator gains one.
        File f = ctx.getFileStreamPath(LOG_PATH);
        String content = "";
        BufferedReader br = null;
        try {
            if (f.exists()) {
                br = new BufferedReader(
                        new InputStreamReader(
                                ctx.openFileInput(LOG_PATH)));
                String row = null;
                StringBuilder sBuilder = new StringBuilder();
                // readLine treats "\r\n", "\n" and "\r" each as one line end and drops it, which
                // is why the terminator is appended again here.
                while ((row = br.readLine()) != null) {
                    sBuilder.append(row).append("\r\n");
                }
                content = sBuilder.toString();
                // The file is deleted only after a complete read; an IOException before this point
                // skips the deletion, leaves content as "" and keeps the file on disk.
                ctx.deleteFile(LOG_PATH);
            }
        } catch (IOException e) {

        } finally {
            // The reader is closed in finally whether reading succeeded or not; br stays null when
            // the file was missing.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     * First two references since the last drain; once full they are kept until getConnectedREF or
     * clearConnectedREF empties the queue.
     */
    static Queue<String> one_two = new LinkedList<String>();
    /**
     * Most recent later references, capped at eight, so together with one_two at most ten are
     * held.
     */
    static Queue<String> three_ten = new LinkedList<String>();

    /**
     * 存储x-ref
     * 
     * @param ref
     */
    public static void saveConnectedREF(String ref) {
        // Empty references are ignored. The first two go into one_two; later ones go into
        // three_ten, which is trimmed from its oldest end to seven before each add. Trace: refs 3
        // to 10 fill it to eight; ref 11 finds size 8, polls ref 3 and adds itself, leaving refs 4
        // to 11.
        if (ref.length() > 0) {
            if (one_two.size() < 2) {
                one_two.offer(ref);
            } else {
                // Trimming to seven before offering keeps the queue at no more than eight entries.
                while (three_ten.size() > 7) {
                    three_ten.poll();
                }
                three_ten.offer(ref);
            }
        }
    }

    /**
     * 将每次连单的最多十个x-ref返回, 之后清空二级容器
     * 
     * @return
     */
    public static String getConnectedREF() {
        // Drains one_two and then three_ten into one string with a comma after each entry, so refs
        // a, b, c give "a,b,c," and empty queues give "". Polling leaves both queues empty, so a
        // second call right after returns "".
        StringBuilder refBuilder = new StringBuilder();
        if (one_two != null) {
            String str = null;
            while ((str = one_two.poll()) != null) {
                refBuilder.append(str);
                refBuilder.append(",");
            }

        }
        if (three_ten != null) {
            String str = null;
            while ((str = three_ten.poll()) != null) {
                refBuilder.append(str);
                refBuilder.append(",");
            }

        }
        // The queues are already empty after polling; these calls leave them in the same empty
        // state.
        one_two.clear();
        three_ten.clear();
        return refBuilder.toString();
    }

    /**
     * Discards all stored references without building a string, leaving both queues empty so the
     * next saveConnectedREF starts filling one_two again.
     */
    public static void clearConnectedREF() {
        while (one_two.poll() != null) {

        }
        while (three_ten.poll() != null) {

        }
        one_two.clear();
        three_ten.clear();

    }

}
