/*
 * Marks a field to receive the view whose id is value(); ViewInjector skips the field when value
 * is 0 or less.
 */
package com.android.baseline.framework.ui.activity.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    int value() default 0;
}
