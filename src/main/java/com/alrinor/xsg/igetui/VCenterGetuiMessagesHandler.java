/*
 * Turns push payloads into status-bar notifications through one shared instance. saveAndNotify
 * parses the JSON with GeTuiNotificationParser and, if that succeeds, posts a notification whose
 * tap opens WelcomeActivity carrying the parsed bean. Each call replaces the stored context and
 * notification manager with ones taken from the caller's context. A separate private routine reads
 * message counts from a pulled-info bean. It fills the shared newNotificationMsgBean field with
 * the title, text and jump target for a summary, choosing between public messages,
 * question-and-answer messages and the message center.
 */
package com.alrinor.xsg.igetui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.WelcomeActivity;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.pullinfo.bean.NewNotificationMsgBean;
import com.alrinor.xsg.pullinfo.bean.NewPublicMessageBean;
import com.alrinor.xsg.pullinfo.bean.NewPullInfoBean;
import com.alrinor.xsg.pullinfo.bean.NewQAndAMessageBean;
import com.alrinor.xsg.pullinfo.bean.NewUserPrivateMessageBean;

import java.util.ArrayList;

public class VCenterGetuiMessagesHandler {

    private boolean exitAppFlag = true;

    private Context mContext;

    private NotificationManager notificationManager;

    public RequestBean requestBean;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same fields.
     */
    private static VCenterGetuiMessagesHandler instance = new VCenterGetuiMessagesHandler();

    public static VCenterGetuiMessagesHandler getInstance() {
        return instance;
    }

    /**
     * Written by isShowNotification with the content picked for the latest messages. Each matching
     * case replaces it with a new bean, and cases that match nothing leave the previous value in
     * place.
     */
    private NewNotificationMsgBean newNotificationMsgBean;

    public void saveAndNotify(Context context, String json) {
        mContext = context;
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // new个通知
        Notification notification = null;

        GeTuiNotificationParser parser = new GeTuiNotificationParser();
        GeTuiNotificationBean notificationBean = null;
        // Any parse error is printed and swallowed; notificationBean then stays null and no
        // notification is posted.
        try {
            notificationBean = (GeTuiNotificationBean) parser.parseJSON(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (notificationBean != null) {
            // 设置通知标题
            CharSequence contentTitle = mContext.getString(R.string.app_name);
            notification = new Notification(R.drawable.notification_logo, contentTitle, System.currentTimeMillis());
            // Assigning rather than OR-ing leaves auto-cancel as the only flag, so tapping the
            // notification removes it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // With sound and vibrate both null, this notification neither plays a sound nor
            // vibrates.
            notification.sound = null;
            notification.vibrate = null;
            notification.tickerText = notificationBean.alert;

            // 点击通知后的地址
            Intent intent = new Intent();
            intent.setClass(context, WelcomeActivity.class);
            // The bean is Serializable, which lets it travel as an extra for WelcomeActivity to
            // read when the notification is tapped.
            intent.putExtra("notificationBean", notificationBean);
            // SINGLE_TOP reuses WelcomeActivity if it is already on top of the stack, delivering
            // the intent to it instead of creating another instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // 阻止通知被合并
            intent.setAction(String.valueOf(System.currentTimeMillis()));
            // PendingIntent matching ignores extras, so without the distinct action every
            // notification would share one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite
            // the earlier bean. The string resource id serves only as the request code.
            PendingIntent contentIntent = PendingIntent.getActivity(context, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            CharSequence contentText = notificationBean.alert;
            // Sets the expanded title, text and tap action. The notify call below uses the fixed
            // id 2, so each new push replaces the previous notification rather than stacking.
            notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
            // 发通知
            notificationManager.notify(2, notification);
        }
    }

    /**
     * Returns true whenever totalmsgcounts parses to a positive number, even if no case below
     * builds a bean, and false for zero or a negative count. The total minus the public-message
     * count decides which messages supply the content.
     */
    private boolean isShowNotification(NewPullInfoBean pullInfoBean) {
        boolean isShowFlag = false;
        // A non-numeric or null count makes parseInt throw NumberFormatException, which this
        // method does not catch.
        int msgCounts = Integer.parseInt(pullInfoBean.totalmsgcounts);

        if (msgCounts == 0) {
            isShowFlag = false; // 消息总数为0, 不显示
        } else if (msgCounts > 0) {
            int newPublicMsgCounts = pullInfoBean.getPublicMessagesList().size();
            int difference = msgCounts - newPublicMsgCounts;
            // A zero difference means every new message is public. The list size then equals
            // msgCounts, which is at least 1, so index size - 1 is the last public message.
            if (difference == 0) {
                // 公共消息
                NewPublicMessageBean newPublicMessageBeanObj = (NewPublicMessageBean) pullInfoBean.getPublicMessagesList().get(newPublicMsgCounts - 1);
                newNotificationMsgBean = new NewNotificationMsgBean();
                newNotificationMsgBean.setNotificationCounts(msgCounts);
                newNotificationMsgBean.setNotificationTitle(newPublicMessageBeanObj.getTitle());
                newNotificationMsgBean.setNotificationContent(newPublicMessageBeanObj.getContent());

                // Example: three public messages give a count-only summary that opens the message
                // center. A single one also copies its jump target, ids, photos and time, so the
                // tap can go straight to it.
                if (msgCounts > 1) {
                    newNotificationMsgBean.setShowMessageCenterActivity(true);
                } else {
                    newNotificationMsgBean.setShowMessageCenterActivity(false);
                    newNotificationMsgBean.setSkipflag(newPublicMessageBeanObj.getSkipflag());
                    newNotificationMsgBean.setTargetPageType(newPublicMessageBeanObj.getTargetPageType());
                    newNotificationMsgBean.setUri(newPublicMessageBeanObj.getUri());
                    newNotificationMsgBean.setParam(newPublicMessageBeanObj.getParam());
                    newNotificationMsgBean.setPageTitle("");
                    newNotificationMsgBean.setMessageIdOrDimensionId(newPublicMessageBeanObj.getMessageId());
                    newNotificationMsgBean.setDimensionType("");
                    newNotificationMsgBean.setContentPhotoUrl(newPublicMessageBeanObj.getContentphotourl());
                    newNotificationMsgBean.contentBigPhotoUrl = newPublicMessageBeanObj.contentBigphotourl;
                    newNotificationMsgBean.setAddTime(newPublicMessageBeanObj.getAddTime());
                }
            } else if (difference == 1) {
                // 用户消息中 问答消息只有一条
                ArrayList<NewUserPrivateMessageBean> userPrivateMessages = pullInfoBean.getUserPrivateMessagesList();
                int size = userPrivateMessages.size();
                // Scans private messages from the last one backwards and takes the last Q&A entry
                // of the first message that has any. If none has entries, no bean is built.
                for (int i = size - 1; i >= 0; i--) {
                    NewUserPrivateMessageBean newUserPrivateMessageBean = userPrivateMessages.get(i);
                    int qAndAMessageListSize = newUserPrivateMessageBean.getqAndAMessageList().size();
                    if (qAndAMessageListSize > 0) {
                        NewQAndAMessageBean newQAndAMessageBean = (NewQAndAMessageBean) newUserPrivateMessageBean.getqAndAMessageList().get(qAndAMessageListSize - 1);
                        newNotificationMsgBean = new NewNotificationMsgBean();
                        newNotificationMsgBean.setNotificationCounts(msgCounts);
                        newNotificationMsgBean.setNotificationTitle(newQAndAMessageBean.getTitle());
                        newNotificationMsgBean.setNotificationContent(newQAndAMessageBean.getContent());
                        newNotificationMsgBean.setShowMessageCenterActivity(false);

                        // These fixed values set the jump target for Q&A messages; the page title
                        // and ids come from the owning private message.
                        newNotificationMsgBean.setSkipflag("0");
                        newNotificationMsgBean.setTargetPageType("2");
                        newNotificationMsgBean.setUri("AlrinorAnswerActivity");
                        newNotificationMsgBean.setParam(newQAndAMessageBean.getParam());
                        newNotificationMsgBean.setPageTitle(newUserPrivateMessageBean.getTitle());
                        newNotificationMsgBean.setMessageIdOrDimensionId(newUserPrivateMessageBean.getDimensionid());
                        newNotificationMsgBean.setDimensionType(newUserPrivateMessageBean.getDimensiontype());
                        break;
                    }
                }
            } else if (difference > 1) { /*********************** 问答消息有多条 ***********************/
                // 用户消息中 问答消息有多条
                ArrayList<NewUserPrivateMessageBean> userPrivateMessages = pullInfoBean.getUserPrivateMessagesList();
                int newUserPrivateMessageBeanArrayListSize = userPrivateMessages.size();
                boolean flag = true;
                // 跳转到问答中心
                for (int i = 0; i < newUserPrivateMessageBeanArrayListSize; i++) {
                    int listSize = userPrivateMessages.get(i).getqAndAMessageList().size();

                    if (difference == listSize) {
                        NewQAndAMessageBean newQAndAMessageBean = (NewQAndAMessageBean) userPrivateMessages.get(i).getqAndAMessageList().get(listSize - 1);

                        newNotificationMsgBean = new NewNotificationMsgBean();
                        newNotificationMsgBean.setNotificationCounts(msgCounts);
                        newNotificationMsgBean.setNotificationTitle(newQAndAMessageBean.getTitle());
                        newNotificationMsgBean.setNotificationContent(newQAndAMessageBean.getContent());
                        newNotificationMsgBean.setShowMessageCenterActivity(false);

                        newNotificationMsgBean.setSkipflag("0");
                        newNotificationMsgBean.setTargetPageType("2");
                        newNotificationMsgBean.setUri("AlrinorAnswerActivity");
                        newNotificationMsgBean.setParam(newQAndAMessageBean.getParam());
                        newNotificationMsgBean.setPageTitle(userPrivateMessages.get(i).getTitle());
                        newNotificationMsgBean.setMessageIdOrDimensionId(userPrivateMessages.get(i).getDimensionid());
                        newNotificationMsgBean.setDimensionType(userPrivateMessages.get(i).getDimensiontype());
                        flag = false;
                        break;
                    }
                }
                // 跳转到问答列表
                if (flag) {
                    for (int i = newUserPrivateMessageBeanArrayListSize - 1; i >= 0; i--) {
                        int listSize = userPrivateMessages.get(i).getqAndAMessageList().size();
                        if (listSize > 0) {
                            NewQAndAMessageBean newQAndAMessageBean = (NewQAndAMessageBean) userPrivateMessages.get(i).getqAndAMessageList().get(listSize - 1);
                            newNotificationMsgBean = new NewNotificationMsgBean();
                            newNotificationMsgBean.setNotificationCounts(msgCounts);
                            newNotificationMsgBean.setNotificationTitle(newQAndAMessageBean.getTitle());
                            newNotificationMsgBean.setNotificationContent(newQAndAMessageBean.getContent());
                            newNotificationMsgBean.setShowMessageCenterActivity(true);
                            break;
                        }
                    }
                }
            }
            // Also reached when the public count exceeds the total; that negative difference
            // matches no case and builds no bean.
            isShowFlag = true; // 消息总数大于0
        }
        return isShowFlag;
    }
}
