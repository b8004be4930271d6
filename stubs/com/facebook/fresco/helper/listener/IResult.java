// Stand-in for fresco-helper's IResult (com.facebook.fresco.helper, not served).
package com.facebook.fresco.helper.listener;

public interface IResult<T> {

    void onResult(T result);
}
