/*
 * Runtime marker wiring long presses on listed view ids to a (View) method; returning true
 * consumes the press.
 */
package com.android.baseline.framework.ui.activity.inject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface OnLongClick {
    int[] value();
}
