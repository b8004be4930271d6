/*
 * Runtime marker for item long presses; the (AdapterView, View, int, long) method must return true
 * to consume the press.
 */
package com.android.baseline.framework.ui.activity.inject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemLongClick {
    int[] value();
}
