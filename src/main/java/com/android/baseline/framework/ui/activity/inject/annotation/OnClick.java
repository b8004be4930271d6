/*
 * Runtime method marker whose value lists view ids; ViewInjector calls the annotated (View) method
 * on each click.
 */
package com.android.baseline.framework.ui.activity.inject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
