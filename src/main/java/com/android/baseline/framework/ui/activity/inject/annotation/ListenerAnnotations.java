/*
 * Holds the runtime method annotation OnCheckedChanged, listing ids of CompoundButtons whose
 * changes call a (CompoundButton, boolean) method.
 */
package com.android.baseline.framework.ui.activity.inject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class ListenerAnnotations {
    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface OnCheckedChanged {
        int[] value();
    }
}
