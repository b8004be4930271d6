/*
 * Event base that turns itself into an android.os.Message for the bus. It also registers or
 * unregisters its payload object as an EventBus subscriber. register stores the bus, and
 * unregister needs that stored bus later.
 */
package com.android.baseline.messaging;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;

public abstract class BusEvent implements Payload {

    int what;
    private Object payload;
    EventBus bus;

    public BusEvent(int what, Object payload) {
        this.what = what;
        this.payload = payload;
    }

    public Message toMessage() {
        Message m = new Message();
        m.what = what;
        // The message carries getPayload(), which the subclass supplies and which need not be the
        // stored payload field.
        m.obj = getPayload();
        return m;
    }

    public void register(EventBus eventBus) {
        bus = eventBus;
        boolean isRegistered = true;
        if (bus != null)
            isRegistered = bus.isRegistered(payload);
        if (bus != null && !isRegistered){
            bus.register(payload);
        }
    }

    public void unregister() {
        boolean isRegistered = true;
        if(bus != null)
            isRegistered = bus.isRegistered(payload);
        if (bus != null && isRegistered)
            bus.unregister(payload);
        // From here on the stored bus is null until a later register stores one again.
        bus = null;
    }
}
