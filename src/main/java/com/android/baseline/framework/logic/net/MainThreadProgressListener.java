/*
 * Delivers progress callbacks on the Android main thread. When already on the main looper, the
 * onStart, onUpdate and onComplete hooks from ThrottledProgressListener call the matching dispatch
 * method directly. Otherwise they pack their arguments into a Bundle and post a Message to a
 * lazily created main-looper Handler, which unpacks it and makes the same call. Subclasses
 * implement dispatchUpdate and may override dispatchStart and dispatchComplete. Callbacks posted
 * from a background thread are queued, so they arrive later than they were reported.
 */
package com.android.baseline.framework.logic.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class MainThreadProgressListener extends ThrottledProgressListener {
    /**
     * Created on the first callback made off the main thread; each instance has its own handler,
     * although creation is locked on the class object.
     */
    private Handler handler;
    /**
     * Message what codes; handleMessage uses each one to choose the dispatch method it calls.
     */
    private static final int MSG_TOTAL_BYTES = 1;
    private static final int MSG_PROGRESS = 2;
    private static final int MSG_COMPLETE = 3;

    /**
     * Bundle keys shared by the senders and handleMessage; a value must be read under the key it
     * was put under, or the Bundle getters return 0.
     */
    private static final String KEY_NUM_BYTES = "numBytes";
    private static final String KEY_TOTAL_BYTES = "totalBytes";
    private static final String KEY_PERCENT = "percent";
    private static final String KEY_SPEED = "speed";
    private static final String KEY_WHICH_NUM = "whichNum";

    /**
     * Lazy creation with a check before and inside the lock, so two background threads cannot each
     * create a handler, and later calls skip locking.
     */
    private void ensureHandler() {
        if (handler != null) {
            return;
        }

        synchronized (MainThreadProgressListener.class) {
            if (handler != null) {
                return;
            }
            // Bound to the main looper, so handleMessage runs on the main thread whichever thread
            // posted the message.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg == null) {
                        return;
                    }

                    Bundle msgData;
                    int whichNum;
                    switch (msg.what) {
                        case MSG_TOTAL_BYTES:
                            msgData = msg.getData();
                            if (msgData == null) {
                                return;
                            }
                            long totalBytes = msgData.getLong(KEY_TOTAL_BYTES);
                            whichNum = msgData.getInt(KEY_WHICH_NUM);
                            dispatchStart(totalBytes, whichNum);
                            break;
                        case MSG_PROGRESS:
                            msgData = msg.getData();
                            if (msgData == null) {
                                return;
                            }
                            long numBytes = msgData.getLong(KEY_NUM_BYTES);
                            // Reuses the totalBytes local declared in the MSG_TOTAL_BYTES case,
                            // because all switch cases share one scope.
                            totalBytes = msgData.getLong(KEY_TOTAL_BYTES);
                            float percent = msgData.getFloat(KEY_PERCENT);
                            float speed = msgData.getFloat(KEY_SPEED);
                            whichNum = msgData.getInt(KEY_WHICH_NUM);
                            dispatchUpdate(numBytes, totalBytes,
                                    percent, speed, whichNum);
                            break;
                        case MSG_COMPLETE:
                            msgData = msg.getData();
                            if (msgData == null) {
                                return;
                            }
                            whichNum = msgData.getInt(KEY_WHICH_NUM);
                            dispatchComplete(whichNum);
                            break;
                        // Unknown codes are ignored.
                        default:
                    }
                }
            };

        }
    }

    @Override
    public final void onUpdate(long numBytes, long totalBytes,
                               float percent, float speed, int requestId) {
        // A thread without a looper gets null here, which differs from the main looper, so it
        // takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchUpdate(numBytes, totalBytes, percent, speed, requestId);
        } else {
            ensureHandler();
            // obtainMessage takes a pooled Message already targeted at this handler.
            Message msg = handler.obtainMessage();
            msg.what = MSG_PROGRESS;
            Bundle msgData = new Bundle();
            msgData.putLong(KEY_NUM_BYTES, numBytes);
            msgData.putLong(KEY_TOTAL_BYTES, totalBytes);
            msgData.putFloat(KEY_PERCENT, percent);
            msgData.putFloat(KEY_SPEED, speed);
            msgData.putInt(KEY_WHICH_NUM, requestId);
            msg.setData(msgData);
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onComplete(int requestId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchComplete(requestId);
        } else {
            ensureHandler();
            Message msg = handler.obtainMessage();
            msg.what = MSG_COMPLETE;
            Bundle msgData = new Bundle();
            msgData.putInt(KEY_WHICH_NUM, requestId);
            msg.setData(msgData);
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onStart(long totalBytes, int requestId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchStart(totalBytes, requestId);
        } else {
            ensureHandler();
            Message msg = handler.obtainMessage();
            msg.what = MSG_TOTAL_BYTES;
            Bundle msgData = new Bundle();
            msgData.putLong(KEY_TOTAL_BYTES, totalBytes);
            msgData.putInt(KEY_WHICH_NUM, requestId);
            msg.setData(msgData);
            handler.sendMessage(msg);
        }
    }

    public abstract void dispatchUpdate(long numBytes, long totalBytes,
                                        float percent, float speed, int requestId);

    /**
     * Default no-ops, so subclasses override only the callbacks they need.
     */
    public void dispatchComplete(int requestId)  {}

    public void dispatchStart(long totalBytes, int requestId) {
    }
}
