/*
 * Handles push broadcasts. Registration and custom-message broadcasts are ignored. A received
 * notification is rebroadcast as "PUSH_MESSAGE_TIP" with an int "tipType" read from the push
 * extra. An opened notification starts the teacher or parent main screen, chosen by the stored
 * user's identity type.
 */
package com.brinevan.ccschool.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.parent.MainBottomTabActivity;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushReceiver extends BroadcastReceiver {
    private static String TAG = "pushreceiver";
    /**
     * Overwritten on each received notification with the string form of msgType.
     */
    private String msgType;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            // The extra must be JSON with a "msgType" string. If it is missing, nothing is
            // broadcast; if it is malformed, JSONException is caught and nothing is broadcast.
            String jsonString = bundle.getString("cn.jpush.android.EXTRA");
            if (jsonString == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // msgType is read twice. JSONObject.getInt accepts a numeric string, so "3" gives
                // tipType 3. A value such as "abc" passes getString but makes getInt throw, so no
                // broadcast is sent.
                msgType = jsonObject.getString("msgType");
                Intent jPushintent = new Intent(
                        "PUSH_MESSAGE_TIP");
                jPushintent.putExtra("tipType",
                        jsonObject.getInt("msgType"));
                // Any receiver registered for "PUSH_MESSAGE_TIP" gets the type as the int extra
                // "tipType".
                context.sendBroadcast(jPushintent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            UserInfo info = MyDroid.getInstance().getUserInfo();
            // Identity type "0" opens MainBottomTeacherTabActivity and "2" opens
            // MainBottomTabActivity. Any other value starts nothing.
            if (TextUtils.equals("0",info.getUserIdentityType())) {
                Intent launchIntent = new Intent(context,MainBottomTeacherTabActivity.class);
                // The receiver's context is not an activity, so starting an activity from it
                // requires FLAG_ACTIVITY_NEW_TASK.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }else  if (TextUtils.equals("2",info.getUserIdentityType())) {
                Intent launchIntent = new Intent(context,MainBottomTabActivity.class);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        }
    }
}
