/*
 * Static helpers that build an explicit Intent for an activity class, copy in any extras bundle,
 * and start it from an Activity, a Fragment or a plain Context. Each start method with a shorter
 * signature passes null extras to its WithBundle form, and null extras are simply left out. The
 * launch methods start a ready-made Intent and can also be called directly.
 */
package com.android.baseline.keyvalue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 页面跳转工具
 */
public class IntentNavigator {
    public static void startActivity(Activity context, Class activityClass) {
        IntentNavigator.startActivityWithBundle(context, activityClass, null);
    }

    public static void startActivityWithBundle(Activity context, Class activityClass, Bundle extras) {
        Intent intent = new Intent(context, activityClass);
        if (extras != null)
            intent.putExtras(extras);

        launch(intent, context);
    }

    public static void launch(Intent intent, Activity context) {
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity context, Class activityClass, int requestCode) {
        IntentNavigator.startActivityForResultWithBundle(context, activityClass, requestCode, null);
    }

    public static void startActivityForResultWithBundle(Activity context, Class activityClass, int requestCode, Bundle extras) {
        Intent intent = new Intent(context, activityClass);
        if (extras != null) intent.putExtras(extras);

        launchForResult(intent, context, requestCode);
    }

    public static void launchForResult(Intent intent, Activity context, int requestCode) {
        // The result comes back to this activity's onActivityResult with requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    public static void launchFragmentForResult(Intent intent, Fragment fragment, int requestCode) {
        // Started through the fragment, so the result is delivered to the fragment's own
        // onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startFragmentForResult(Fragment fragment, Class activityClass, int requestCode) {
        IntentNavigator.startFragmentForResultWithBundle(fragment, activityClass, requestCode, null);
    }

    public static void startFragmentForResultWithBundle(Fragment fragment, Class activityClass, int requestCode, Bundle extras) {
        // The fragment's activity serves as the Intent's context, so the fragment must be
        // attached.
        Intent intent = new Intent(fragment.getActivity(), activityClass);
        if (extras != null) intent.putExtras(extras);

        launchFragmentForResult(intent, fragment, requestCode);
    }

    public static void startNewTask(Context context, Class activityClass) {
        IntentNavigator.startNewTaskWithBundle(context, activityClass, null);
    }

    public static void startNewTaskWithBundle(Context context, Class activityClass, Bundle extras) {
        Intent intent = new Intent(context, activityClass);
        if (extras != null) intent.putExtras(extras);
        // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK clears any
        // existing task for the target so the target becomes its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void startClearTop(Activity context, Class activityClass) {
        IntentNavigator.startClearTopWithBundle(context, activityClass, null);
    }

    public static void startClearTopWithBundle(Activity context, Class activityClass, Bundle extras) {
        Intent intent = new Intent(context, activityClass);
        if (extras != null) intent.putExtras(extras);
        // 如果目标Activity时顶层Activity不重新创建，收到该Activity的onNewIntent()回调
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
