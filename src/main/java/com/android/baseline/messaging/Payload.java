package com.android.baseline.messaging;

/**
 * Something that can be broadcast via the BusPublisher (EventBus)
 */
public interface Payload {

    /**
     * The object handed to bus subscribers; BusEvent puts it into Message.obj.
     */
    Object getPayload();
}
