/*
 * Handles the two broadcasts attached to the boost notification. A click broadcast that carries a
 * non-empty "notify_key_action" removes its id from NotificationHelper and opens the app's launch
 * activity in a new task, forwarding the action and any "notify_params_key" bundle. A delete
 * broadcast only removes the id, and other actions are ignored.
 */
package com.renbera.speakerbooster.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renbera.speakerbooster.app.AppApplication;

import app.playback.NotificationHelper;

public class NotificationHandlerReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        if (TextUtils.equals(intent.getAction(), NotificationHelper.clickAction)) {//点击通知栏
            System.out.println("通知栏点击 ");
            String channelId = NotificationHelper.channelId;
            String action = intent.getStringExtra("notify_key_action");
            Bundle bundle = intent.getBundleExtra("notify_params_key");
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Falls back to -1 when the extra is missing, and that -1 is still passed to
            // removeNotificationId.
            int id = intent.getIntExtra("notify_key_id", -1);
            // A click without an action returns before the id is removed or any activity starts.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            NotificationHelper.getInstance().removeNotificationId(id);

            //开启指定的页面
            Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(AppApplication.context.getPackageName());
            // NEW_TASK is required because the activity is started from a receiver context, not
            // from an activity.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            String key1 = "notify_key_action";
            String action1 = intent.getStringExtra(key1);

            Bundle data = intent.getBundleExtra("notify_params_key");
            // Only the action string and the optional bundle are forwarded; the notification id is
            // not.
            mainIntent.putExtra(key1, action1);
            if (data != null) {
                mainIntent.putExtra("notify_params_key", data);
            }
            context.startActivity(mainIntent);


        } else if(TextUtils.equals(intent.getAction(), NotificationHelper.cancelAction)){//点击删除按钮
            System.out.println("通知栏取消 ");
            // Same -1 fallback as the click branch; nothing is launched for a delete.
            int id = intent.getIntExtra("notify_key_id", -1);
            NotificationHelper.getInstance().removeNotificationId(id);
        }
    }
}
