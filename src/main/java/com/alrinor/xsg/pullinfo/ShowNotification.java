/*
 * Posts the app's message notification to the status bar through one shared instance. Each
 * showMessage call that has data builds a new silent, auto-cancelling Notification. It gives the
 * notification a PendingIntent that opens WelcomeActivity, with extras naming the page or carrying
 * the message. It then posts under PULL_INFO_NOTIFICATION_ID, so each post replaces the one before
 * it. The no-argument-data showMessage stores its Notification in a field and leaves the text and
 * posting to showUserInfo. showUserInfo reads that field, so a showMessage call must come first.
 */
package com.alrinor.xsg.pullinfo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.GuidPageForAlrinor;
import com.alrinor.xsg.activity.WelcomeActivity;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.pullinfo.bean.NewNotificationMsgBean;
import com.alrinor.xsg.pullinfo.bean.PullNotificationBean;

public class ShowNotification {
    
    private final String TAG = "ShowNotification";

    // 展示poll通知
    public static final int PULL_INFO_NOTIFICATION_ID = 2;

    /**
     * Shared between the methods that build and post: one showMessage variant assigns it, and
     * showUserInfo fills in its text and posts it, so it must be non-null before showUserInfo
     * runs.
     */
    private Notification notification;
    private int showMessageCount = 0;
    public void setShowMessageCount(int showMessageCount) {
        this.showMessageCount = showMessageCount;
    }

    /**
     * Only stored and handed back here; nothing in this class reads it when building a
     * notification.
     */
    private PullNotificationBean lastPullNotification;
    
    public PullNotificationBean getLastPullNotification() {
        return lastPullNotification;
    }

    public void setLastPullNotification(PullNotificationBean lastPullNotification) {
        this.lastPullNotification = lastPullNotification;
    }
    
    /**
     * Created lazily by getInstanceOfShowNotification; every later call returns this same object,
     * so the notification field is shared by all callers.
     */
    private static ShowNotification showNotification;
    private ShowNotification() {
    }
    
    /**
     * First call creates the instance and every later call returns it, so state set through one
     * caller is visible to the others.
     */
    public static ShowNotification getInstanceOfShowNotification() {
        if (showNotification == null) {
            showNotification = new ShowNotification();
        }
        return showNotification;
    }
    
    /**
     * Builds a generic notification with the app icon and a fixed ticker text and the current
     * time, then passes null to showUserInfo, which never reads its bean argument.
     */
    public void showMessage(NotificationManager notificationmanager, Context context) {
        notification = new Notification(
                R.drawable.icon, "收到新消息",
                System.currentTimeMillis());
        // Null sound and vibration make the notification silent.
        notification.sound = null;
        notification.vibrate = null;
        // FLAG_AUTO_CANCEL removes the notification from the bar once the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        showUserInfo(context, null, notificationmanager);
    }
    
    public void showMessage(NotificationManager notificationmanager, Context context,NewNotificationMsgBean newNotificationMsgBean) {
    	// A null bean posts nothing and leaves the previous notification as it was.
    	if (newNotificationMsgBean != null) {
			notification = new Notification( R.drawable.notification_logo, newNotificationMsgBean.getNotificationTitle(), System.currentTimeMillis());
			notification.sound = null;
			notification.vibrate = null;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// The bean's count, default 0, is shown as the notification's number.
			notification.number = newNotificationMsgBean.getNotificationCounts();
			
			Intent intent = new Intent();
			// The whole bean goes into the Intent as a Serializable extra, so WelcomeActivity can
			// read its page and message fields.
			intent.putExtra("newNotificationMsgBean", newNotificationMsgBean);
			intent.setClass(context, WelcomeActivity.class);
			// A unique action per call keeps PendingIntent.getActivity, with request code 0 and
			// flags 0, from matching and reusing an earlier PendingIntent. PendingIntent matching
			// ignores extras, so a reused one would carry stale extras.
			intent.setAction(String.valueOf(System.currentTimeMillis()));
			PendingIntent pendingintent = PendingIntent.getActivity(context,0,intent,0);
			
			notification.setLatestEventInfo(context,newNotificationMsgBean.getNotificationTitle(),newNotificationMsgBean.getNotificationContent(),pendingintent);
			// The same id as showUserInfo, so whichever posts last replaces the other in the bar.
			notificationmanager.notify(PULL_INFO_NOTIFICATION_ID, notification);
			
		}
	}
    
    private void goToAppPage(NotificationManager notificationmanager, Context context,NewNotificationMsgBean newNotificationMsgBean) {}
    
    private void goToAppPage(Context context, PullNotificationBean pullNotificationBean, NotificationManager notificationmanager) {
        String targetPageName = pullNotificationBean.uri;
        Intent intent = new Intent();
        intent.putExtra("messageId", pullNotificationBean.messageId);
        intent.putExtra("messageType", pullNotificationBean.messageType);
        if ("HomeActivity".equals(targetPageName)) {
        	intent.putExtra("pageName", "HomeActivity");
        } else if ("GroupBuyActivity".equals(targetPageName)) {
        	intent.putExtra("pageName", "GroupBuyActivity");
        }
        else if ("GroupBuyDetailActivity".equals(targetPageName)) {
        	String[] str = pullNotificationBean.param.split("&");
        	String productcode = str[0].split("=")[1];
        	String groupid = str[1].split("=")[1];
        	intent.putExtra("productcode", productcode);
        	intent.putExtra("groupid", groupid);
        	intent.putExtra("pageName", "GroupBuyDetailActivity");
        } else if ("SecondKillListActivity".equals(targetPageName)) {
        	intent.putExtra("pageName", "SecondKillListActivity");
        } else if ("SecondKillProductDetailActivity".equals(targetPageName)) {
        	String[] tempStr = pullNotificationBean.param.split("&");
        	String productCode = tempStr[0].split("=")[1];
        	String killId = tempStr[1].split("=")[1];
        	intent.putExtra("productCode", productCode);
        	intent.putExtra("killId", killId);
        	intent.putExtra("pageName", "SecondKillProductDetailActivity");
        } else if ("PanicBuyListActivity".equals(targetPageName)) {
        	intent.putExtra("pageName", "PanicBuyListActivity");
        } else if ("PanicBuyProductDetailActivity".equals(targetPageName)) {
        	String[] tempStr = pullNotificationBean.param.split("&");
        	String productCode = tempStr[0].split("=")[1];
        	String killId = tempStr[1].split("=")[1];
        	intent.putExtra("productCode", productCode);
        	intent.putExtra("killId", killId);
        	intent.putExtra("pageName", "PanicBuyProductDetailActivity");
        } else if ("AlrinorPopListActivity".equals(targetPageName)) {
        	intent.putExtra("pageName", "AlrinorPopListActivity");
        }

		intent.setClass(context, WelcomeActivity.class);
		intent.setAction(String.valueOf(System.currentTimeMillis()));
		PendingIntent pendingintent = PendingIntent.getActivity(context,0,intent,0);
		
		notification.setLatestEventInfo(context,pullNotificationBean.title,pullNotificationBean.content,pendingintent);
		notificationmanager.notify(PULL_INFO_NOTIFICATION_ID, notification);
		yLog.d(TAG, "show notification-----target page name:"+targetPageName);
    }
    
    /**
     * Uses the notification field built by a showMessage call and sets a fixed title and text on
     * it. It points the tap at WelcomeActivity with pageName set to MessageCenterActivity and a
     * notification flag of true. The pullNotificationBean argument is not used, so null is
     * accepted.
     */
    public void showUserInfo(Context context, PullNotificationBean pullNotificationBean, NotificationManager notificationmanager) {
        
        Intent intent = new Intent();
        intent.putExtra("notification", true);
        intent.setClass(context, WelcomeActivity.class);
        intent.putExtra("pageName", "MessageCenterActivity");
        // Timestamp action for the same reason as in showMessage: each tap Intent stays distinct,
        // so its extras are not replaced by an older PendingIntent's.
        intent.setAction(String.valueOf(System.currentTimeMillis()));
        PendingIntent pendingintent = PendingIntent.getActivity(context, 0, intent, 0);
        notification.setLatestEventInfo(context, "示例商城",
                "有您的新消息，请查看", pendingintent);
        // Posting under PULL_INFO_NOTIFICATION_ID replaces any notification already shown with
        // that id.
        notificationmanager.notify(PULL_INFO_NOTIFICATION_ID, notification);
    }
    
    @SuppressWarnings("unused")
	private void showBgMessage(Context context, NotificationManager nm) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setClass(context, GuidPageForAlrinor.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingintent = PendingIntent.getActivity(context, 0,
                intent, 0);
        notification.setLatestEventInfo(context, context.getString(R.string.app_bg_notifi_title),
                context.getString(R.string.app_bg_notifi_content),
                pendingintent);
        nm.notify(0, notification);
    }
}
