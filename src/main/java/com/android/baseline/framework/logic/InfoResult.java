/*
 * Holds one server reply, decoded from JSON or built by hand from a code plus setData for a
 * failure. Callers test isSuccess before reading data, or read list replies through
 * getRawListData.
 */
package com.android.baseline.framework.logic;

import java.util.ArrayList;
import java.util.List;

/**
 * The envelope of every server reply: {"code": "0", "desc": "...", "data": ..., "count": n}.
 * Code "0" is success; "-1" marks a request that failed before a reply came (data then holds the
 * Throwable); "10001" means the session was taken over by another device.
 */
public class InfoResult<T> {

    public static final String SUCCESS = "0";

    private String code;
    private String desc;
    private T data;
    private int count;

    public InfoResult(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public T getData() {
        return data;
    }

    /**
     * The cast is unchecked, so data of the wrong type fails only where a caller reads it as T.
     */
    public void setData(Object data) {
        this.data = (T) data;
    }

    /**
     * The total count the server gives beside a list.
     */
    public int getCount() {
        return count;
    }

    public boolean isSuccess() {
        // Comparing from the constant's side makes a null code count as failure instead of
        // throwing.
        return SUCCESS.equals(code);
    }

    /**
     * The items of a list reply (data is a {@link ListEntry}); an empty list for any other data.
     * Screens read it through InfoResult typed by the item class.
     */
    public List<T> getRawListData() {
        // Data that is not a list gets a fresh empty list on each call, so adding to that list
        // changes nothing in the reply.
        return data instanceof List ? (List<T>) data : new ArrayList<T>();
    }
}
