/*
 * Handles push-service callbacks for the app, driven by the custom-content JSON parsed into
 * UserMsgDTO. When a notification is clicked, routeNotification maps its type, object and scene
 * codes to an activity start. When a notification or pass-through message arrives, the code
 * rebroadcasts app-internal actions so other components can react. The bind, tag and unbind
 * results are formatted and appended to the shared static DebugLog.logContent through appendLog. A
 * successful bind also stores the channel id through ChannelUtils.
 */
package com.iflytek.mea.vbgvideo.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.iflytek.mea.vbgvideo.MainActivity;
import com.iflytek.mea.vbgvideo.activity.AccountBalanceActivity;
import com.iflytek.mea.vbgvideo.activity.ImageWebActivity;
import com.iflytek.mea.vbgvideo.activity.ShowBigFragmentActivity;
import com.iflytek.mea.vbgvideo.activity.TemplateDetailActivity;
import com.iflytek.mea.vbgvideo.activity.UserVideoDetailActivity;
import com.iflytek.mea.vbgvideo.activity.VipActivity;
import com.iflytek.mea.vbgvideo.bean.UserMessage;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.util.ChannelUtils;
import com.iflytek.mea.vbgvideo.util.DebugLog;
import com.iflytek.mea.vbgvideo.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VBGPushReceiver extends PushMessageReceiver {

    public static final String TAG = VBGPushReceiver.class.getSimpleName();

    /**
     * 通知点击事件处理
     */
    private void routeNotification(Context context, String customContentString) {

        // Routes a clicked notification to a screen, and does nothing if parsing yields null. Type
        // 1 opens template detail (object 0) or user video detail (object 1). Type 2 opens a web
        // page at url, type 3 and type 5 open MainActivity with different index extras, type 6
        // opens balance or VIP, and type 4 opens ShowBigFragmentActivity. Codes matching no branch
        // start nothing.
        UserMessage.Result.UserMsgDTO jsonContent = JsonUtils.fromJson(customContentString, UserMessage.Result.UserMsgDTO.class);
        if (jsonContent == null) {
            return;
        }
        if ("1".equals(jsonContent.getType())) {
            if ("0".equals(jsonContent.getObject())) {
                Intent intent = new Intent();
                intent.setClass(context, TemplateDetailActivity.class);
                // The scene extra is 2 only for "manual". Any other scene, including a missing
                // one, gives 1.
                if ("manual".equals(jsonContent.getScene()))
                    intent.putExtra("scene", 2);
                else
                    intent.putExtra("scene", 1);
                intent.putExtra("id", jsonContent.getObject_id());
                // Android requires this flag when starting an activity from a non-activity context
                // such as the one a receiver gets. Every branch sets it for that reason.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("1".equals(jsonContent.getObject())) {
                Intent intent = new Intent();
                intent.setClass(context, UserVideoDetailActivity.class);
                // The detail screen receives both the owner's user id and the work id.
                intent.putExtra("userId", jsonContent.getUser_id());
                intent.putExtra("id", jsonContent.getObject_id());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if ("2".equals(jsonContent.getType())) {//跳转H5
            Intent intent = new Intent();
            intent.setClass(context, ImageWebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", jsonContent.getUrl());
            context.startActivity(intent);
        } else if ("3".equals(jsonContent.getType())) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Type 3 opens MainActivity with index 2, while type 5 below uses index 1.
            intent.putExtra("index", 2);
            context.startActivity(intent);
        } else if ("6".equals(jsonContent.getType())) {
            Intent intent = new Intent();
            // Object "5" is tested before scene, so it wins even if a scene is also set. "vip" and
            // "balance" are only consulted otherwise. If nothing matches, the prepared intent is
            // never started.
            if ("5".equals(jsonContent.getObject())) {
                Log.d(TAG, "sendBoraot充值成功");
                intent.setClass(context, AccountBalanceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("vip".equals(jsonContent.getScene())) {
                intent.setClass(context, VipActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("balance".equals(jsonContent.getScene())) {//跳转余额充值的储值中心
                intent.setClass(context, AccountBalanceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if ("5".equals(jsonContent.getType())) {
            // Both branches build the same intent, so any child category name opens MainActivity
            // at index 1.
            if ("推荐".equals(jsonContent.getChildCategoryName())) {
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("index", 1);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("index", 1);
                context.startActivity(intent);
            }
        } else if ("4".equals(jsonContent.getType())) {
            // The scene selects firstcategoryindex 0 with the personal label, or 1 with the
            // enterprise label. The child category name passes through unchanged as
            // secondcategory. Inside each scene, the "推荐" and other branches set identical extras.
            // Any other scene starts nothing.
            String secondcategory = jsonContent.getChildCategoryName();
            if ("personal".equals(jsonContent.getScene())) {
                if ("推荐".equals(jsonContent.getChildCategoryName())) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("firstcategoryindex", 0);
                    intent.putExtra("IntentFlag", 2);
                    intent.putExtra("tvname", "个人场景");
                    intent.putExtra("categoryflag", 1);
                    intent.putExtra("secondcategory", secondcategory);
                    intent.setClass(context, ShowBigFragmentActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("firstcategoryindex", 0);
                    intent.putExtra("IntentFlag", 2);
                    intent.putExtra("tvname", "个人场景");
                    intent.putExtra("categoryflag", 1);
                    intent.putExtra("secondcategory", secondcategory);
                    intent.setClass(context, ShowBigFragmentActivity.class);
                    context.startActivity(intent);
                }
            } else if ("enterprise".equals(jsonContent.getScene())) {
                if ("推荐".equals(jsonContent.getChildCategoryName())) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("firstcategoryindex", 1);
                    intent.putExtra("IntentFlag", 2);
                    intent.putExtra("tvname", "企业场景");
                    intent.putExtra("categoryflag", 1);
                    intent.putExtra("secondcategory", secondcategory);
                    intent.setClass(context, ShowBigFragmentActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("firstcategoryindex", 1);
                    intent.putExtra("IntentFlag", 2);
                    intent.putExtra("tvname", "企业场景");
                    intent.putExtra("categoryflag", 1);
                    intent.putExtra("secondcategory", secondcategory);
                    // This is the only branch that logs the category name being routed.
                    Log.d(TAG, "onClick: 企业childCategoryName=" + secondcategory);
                    intent.setClass(context, ShowBigFragmentActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Adds one line to the shared static debug log; the context parameter is not used. Each entry
     * is "HH-mm-ss: text", and a newline goes in front only when the log already has text. For
     * example, an empty log becomes "09-15-02: onBind errorCode=0 ...". A second call then appends
     * "\n09-15-07: onSetTags ...".
     */
    private void appendLog(Context context, String logContent) {
        if (AppConfig.isShowTips) {
            Log.d(TAG, "updateContent");
        }
        // String concatenation turns a null logContent into the text "null". That text counts as
        // non-empty, so a newline follows it.
        String logText = "" + DebugLog.logContent;
        if (!logText.equals("")) {
            logText += "\n";
        }
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss");
        logText += sdf.format(new Date());
        logText += ": ";
        logText += logContent;

        // The result is written back to a static field, so entries from every callback in this
        // receiver accumulate in one string.
        DebugLog.logContent = logText;
    }

    /**
     * Result of registering with the push service. Console logging depends on
     * AppConfig.isShowTips, but the debug-log entry is always appended.
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        if (AppConfig.isShowTips) {
            Log.d(TAG, responseString);
        }

        // Only errorCode 0 stores the channel id. A failed bind leaves any stored id untouched and
        // is only recorded in the log.
        if (errorCode == 0) {
            // 绑定成功
            ChannelUtils.saveChannelId(context, channelId);
            if (AppConfig.isShowTips) {
                Log.d(TAG, "绑定成功");
            }
        }
        appendLog(context, responseString);

    }

    /**
     * Result of a tag deletion, which is only logged. No local state changes with success or
     * failure.
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags="
                + sucessTags + " failTags=" + failTags + " requestId="
                + requestId;
        if (AppConfig.isShowTips) {
            Log.d(TAG, responseString);
        }
        appendLog(context, responseString);

    }

    /**
     * Unlike the other callbacks, this log entry leaves out requestId.
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        if (AppConfig.isShowTips) {
            Log.d(TAG, responseString);
        }

        appendLog(context, responseString);

    }

    /**
     * Pass-through message that shows no notification; the message body itself is only logged.
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        String messageString = "透传消息 onMessage=\"" + message
                + "\" customContentString=" + customContentString;
        if (AppConfig.isShowTips) {
            Log.d(TAG, messageString);
        }
        // Only type "1" with object "1" (a work) acts, by broadcasting the rendering-completed action.
        // Every other transparent message is only logged.
        UserMessage.Result.UserMsgDTO jsonContent = JsonUtils.fromJson(customContentString, UserMessage.Result.UserMsgDTO.class);
        if (jsonContent != null) {
            if ("1".equals(jsonContent.getType())) {
                if ("1".equals(jsonContent.getObject())) {
                    // Listeners must register for exactly this action string to receive it.
                    context.sendBroadcast(new Intent("com.iflytek.mea.video.ACTION_RENDERING_COMPELETED"));
                }
            }
        }

    }

    /**
     * Logging here is not gated by isShowTips. Type 1 with object 1 sends the same
     * rendering-completed broadcast as onMessage. Type 6 with object 5 sends the payment-success
     * broadcast, and the same pair opens AccountBalanceActivity when the notification is clicked.
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知到达 onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(TAG, notifyString);

        UserMessage.Result.UserMsgDTO jsonContent = JsonUtils.fromJson(customContentString, UserMessage.Result.UserMsgDTO.class);
        if (jsonContent != null) {
            if ("1".equals(jsonContent.getType())) {
                if ("1".equals(jsonContent.getObject())) {
                    Log.d(TAG, "sendBoraot");
                    context.sendBroadcast(new Intent("com.iflytek.mea.video.ACTION_RENDERING_COMPELETED"));
                }
            } else if ("6".equals(jsonContent.getType())) {
                if ("5".equals(jsonContent.getObject())) {
                    context.sendBroadcast(new Intent("com.iflytek.mea.video.ACTION_PAYVIP_SUCESS"));
                }
            }
        }
    }

    /**
     * The same custom content that arrival handling inspects is routed to an activity here, and
     * only this callback starts activities.
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 onNotificationClicked title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        if (AppConfig.isShowTips) {
            Log.d(TAG, notifyString);
        }
        routeNotification(context, customContentString);

    }

    /**
     * Result of setting tags, which is only logged and affects no local state.
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags="
                + sucessTags + " failTags=" + failTags + " requestId="
                + requestId;
        if (AppConfig.isShowTips) {
            Log.d(TAG, responseString);
        }

        appendLog(context, responseString);
    }

    /**
     * Unbinding only logs. The code does not clear the channel id saved by onBind.
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        if (AppConfig.isShowTips) {
            Log.d(TAG, responseString);
        }

        // 解绑定成功
        if (errorCode == 0 && AppConfig.isShowTips) {
            Log.d(TAG, "解绑成功");
        }
        appendLog(context, responseString);

    }
}
