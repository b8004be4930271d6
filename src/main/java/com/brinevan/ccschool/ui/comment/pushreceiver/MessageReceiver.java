/*
 * Handles Tencent XG push callbacks. When a notification is clicked, it parses the custom JSON,
 * maps msgType 1 to 2, and routes by user identity. Identity "2" opens the parent main tabs. Any
 * other identity opens the teacher main tabs, or the homework list when classId is present. When a
 * notification is shown, it broadcasts PUSH_MESSAGE_TIP carrying tipType and then a second plain
 * one. Registration results are only logged, and the remaining callbacks are empty.
 */
package com.brinevan.ccschool.ui.comment.pushreceiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.brinevan.ccschool.ui.parent.MainBottomTabActivity;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.ThwTabListActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName MessageReceiver
 * @Description 腾讯推送的广播消息接收器
 */
public class MessageReceiver extends XGPushBaseReceiver {
    // 输入消息log标识
    public static final String TAG = "TPushReceiver";

    /**
     * One shared intent with no extras, broadcast after every shown notification.
     */
    private Intent tipIntent = new Intent("PUSH_MESSAGE_TIP");

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Any JSONException from parsing or from a missing key is caught at the end, and then no
        // screen opens.
        try {
            JSONObject obj = new JSONObject(customContent);
            // msgType is read only when obj.isNull reports false for the key. Otherwise the field keeps
            // its last value on this receiver instance, or 0.
            if (!(obj.isNull("msgType"))) {
                msgType = obj.getInt("msgType");

                // Type 1 is forwarded as 2, so the launched screen never receives 1 from a
                // notification click.
                if(msgType == 1){
                    msgType = 2;
                }
            }

            // The user's identity type decides the target. "2" opens the parent tabs with the
            // "from" extra, and every other value goes down the teacher path.
            if (MyDroid.getInstance()
                       .getUserInfo()
                       .getUserIdentityType()
                       .equals("2")) {
                context.startActivity(new Intent(context, MainBottomTabActivity.class).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK)
                                                                                      .putExtra("from",
                                                                                          msgType));
            }
            else {
                // Without classId, the teacher tabs open with "from". With it, the homework list
                // opens instead.
                if (obj.isNull("classId")) {
                    context.startActivity(new Intent(context,
                        MainBottomTeacherTabActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                           .putExtra("from", msgType));
                }
                else {

                    // This branch requires the keys jobType, jobrecordId, jobId and studentName.
                    // If any is missing, getInt or getString throws and no activity starts.
                    int jobType = obj.getInt("jobType");

                    context.startActivity(new Intent(context, ThwTabListActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK)
                                                                                       .putExtra("classId",
                                                                                           obj.getString("classId"))
                                                                                       .putExtra("jobRecordId",
                                                                                           obj.getString("jobrecordId"))
                                                                                       .putExtra("jobId",
                                                                                           obj.getString("jobId"))
                                                                                       .putExtra("stuName",
                                                                                           obj.getString("studentName")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This instance field carries msgType between clicks; onNotifactionShowedResult declares its
     * own local msgType and leaves this field unchanged.
     */
    private int msgType;

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {

        if (context == null || message == null) {

            return;
        }

        try {
            // 获取自定义key-value
            String customContent = message.getCustomContent();

            JSONObject obj = new JSONObject(customContent);
            // Here msgType is required, so a missing key skips the tipType broadcast.
            int msgType = obj.getInt("msgType");

            Intent intent = new Intent("PUSH_MESSAGE_TIP");

            intent.putExtra("tipType", msgType);

            context.sendBroadcast(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs whether or not parsing succeeded. A parsed notification therefore yields two
        // PUSH_MESSAGE_TIP broadcasts, and a failed one yields a single broadcast with no tipType.
        context.sendBroadcast(tipIntent);

    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {

        if (context == null || message == null) {

            return;
        }

        String text = "";

        // An errorCode of 0 means success. Any other code is logged together with the message.
        if (errorCode == 0) {

            text = message + "注册成功";

            String token = message.getToken();

        }
        else {

            text = message + "注册失败错误码：" + errorCode;
        }
        Log.d(TAG, text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }
}
