/*
 * Runtime method marker listing AbsListView ids whose item clicks call a (AdapterView, View, int,
 * long) method.
 */
package com.android.baseline.framework.ui.activity.inject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
    int[] value();
}
