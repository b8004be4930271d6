/*
 * Wraps an EventBus for a logic object: listeners are registered through it and tracked in a list,
 * and sendMessage posts android Message objects with a what code and payload to the subscribers on
 * that bus.
 */
package com.android.baseline.framework.logic;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 基础业务逻辑父类
 */

public class BaseLogic {

    /**
     * Records what this object has registered, so register skips duplicates and unregister and
     * unregisterAll act only on listeners added here.
     */
    private List<Object> registered;
    protected EventBus eventBus;

    /**
     * 使用新建的EventBus对象
     * @param listener
     */
    public BaseLogic(Object listener) {
        // The one-argument form creates a fresh EventBus per instance, so its posts reach only
        // listeners registered on that bus.
        this(listener, new EventBus());
    }


    /**
     * 向EventBus 注册listener
     * bus为null时使用默认EventBus
     */
    public BaseLogic(Object listener, EventBus bus) {
        registered = new ArrayList<>();
        if(null == bus) {
            eventBus = EventBus.getDefault();
        } else {
            eventBus = bus;
        }
        register(listener);
    }

    /**
     * 发布事件
     * @param what
     */
    public void sendMessage(int what, Object object) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        eventBus.post(msg);
    }

    /**
     * 注册事件监听器
     * @param listener
     */
    public void register(Object listener) {
        if(!registered.contains(listener)) {
            eventBus.register(listener);
            registered.add(listener);
        }
    }

    /**
     * 注销事件监听器
     * @param listener
     */
    public void unregister(Object listener) {
        if(registered.contains(listener)) {
            eventBus.unregister(listener);
            registered.remove(listener);
        }
    }

    /**
     * 注销所有已经注册的事件监听器
     */
    public void  unregisterAll() {
        // Unregisters every tracked listener before clearing the list, so the bus and the list
        // stay in step.
        for (Object object : registered)
            eventBus.unregister(object);
        registered.clear();
    }
}
