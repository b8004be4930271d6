/*
 * Binds annotated fields and listener methods of a target object to views found through a
 * ViewFinder. injectActivity searches an activity's views and injectView searches a given root
 * view, and both bind fields first, then wire events. Only fields and methods declared directly on
 * the target's runtime class are scanned; inherited members are not. Each wired view gets a new
 * ReflectiveListener that calls the annotated method by name. Failures are printed and skipped
 * rather than thrown.
 */
package com.android.baseline.framework.ui.activity.inject;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;

import com.android.baseline.framework.ui.activity.inject.annotation.ListenerAnnotations;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.activity.inject.annotation.OnItemClick;
import com.android.baseline.framework.ui.activity.inject.annotation.OnItemLongClick;
import com.android.baseline.framework.ui.activity.inject.annotation.OnLongClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewInjector {
    public static void injectActivity(Activity activity) {
        injectAll(activity, new ViewFinder(activity));
    }

    public static void injectView(Object target, View view) {
        injectAll(target, new ViewFinder(view));
    }

    /**
     * Fields are bound before events; both steps share one try, so an exception leaving
     * injectFields skips event wiring for the whole target.
     */
    private static void injectAll(Object target, ViewFinder viewFinder) {
        try {
            injectFields(target, viewFinder);
            injectEvents(target, viewFinder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void injectEvents(Object target, ViewFinder viewFinder) throws Exception {
        Class<?> clazz = target.getClass();
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            // The try sits inside the loop so a failure on one method does not stop wiring of the
            // rest.
            try {
                // OnClick
                if (method.isAnnotationPresent(OnClick.class)) {
                    injectOnClick(target, viewFinder, method);
                }
                // OnLongClick
                else if (method.isAnnotationPresent(OnLongClick.class)) {
                    injectOnLongClick(target, viewFinder, method);
                }
                // OnItemClick
                else if (method.isAnnotationPresent(OnItemClick.class)) {
                    injectOnItemClick(target, viewFinder, method);
                }
                // OnItemLongClick
                else if (method.isAnnotationPresent(OnItemLongClick.class)) {
                    injectOnItemLongClick(target, viewFinder, method);
                }
                // OnCheckedChanged
                else if (method.isAnnotationPresent(ListenerAnnotations.OnCheckedChanged.class)) {
                    injectOnCheckedChanged(target, viewFinder, method);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void injectFields(Object target, ViewFinder viewFinder) throws IllegalAccessException, IllegalArgumentException {
        Class<?> clazz = target.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(BindView.class)) {
                BindView viewInject = field.getAnnotation(BindView.class);
                int viewId = viewInject.value();
                // 0 is BindView's default, so an annotation without an id, or with a negative one,
                // leaves the field untouched.
                if (viewId > 0) {
                    field.setAccessible(true);
                    View view = viewFinder.findView(viewId);
                    // When no view has the id, the field keeps whatever value it already had.
                    if (view != null) {
                        try {
                            field.set(target, view);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private static void injectOnCheckedChanged(Object target, ViewFinder viewFinder, Method method) {
        ListenerAnnotations.OnCheckedChanged onCheckedChanged = method.getAnnotation(ListenerAnnotations.OnCheckedChanged.class);
        int[] viewIds = onCheckedChanged.value();
        if (viewIds != null) {
            for (int viewId : viewIds) {
                View view = viewFinder.findView(viewId);
                // Views that are not CompoundButtons are skipped silently.
                if (view != null && view instanceof CompoundButton) {
                    CompoundButton compoundButton = (CompoundButton)view;
                    // This replaces any listener already set on the button.
                    compoundButton.setOnCheckedChangeListener(new ReflectiveListener(target, method.getName()));
                }
            }
        }
    }

    private static void injectOnClick(Object target, ViewFinder viewFinder, Method method) {
        OnClick onClick = method.getAnnotation(OnClick.class);
        int[] viewIds = onClick.value();
        if (viewIds != null) {
            for (int viewId : viewIds) {
                View view = viewFinder.findView(viewId);
                // For click and long-click wiring, any view type qualifies, unlike the item and
                // checked-change variants.
                if (view != null) {
                    view.setOnClickListener(new ReflectiveListener(target, method.getName()));
                }
            }
        }
    }

    private static void injectOnItemClick(Object target, ViewFinder viewFinder, Method method) {
        OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
        int[] viewIds = onItemClick.value();
        if (viewIds != null) {
            for (int viewId : viewIds) {
                View view = viewFinder.findView(viewId);
                // Only AbsListView subclasses accept item listeners here; other views with a
                // listed id are skipped.
                if (view != null && view instanceof AbsListView) {
                    AbsListView listView = (AbsListView)view;
                    listView.setOnItemClickListener(new ReflectiveListener(target, method.getName()));
                }
            }
        }
    }

    private static void injectOnItemLongClick(Object target, ViewFinder viewFinder, Method method) {
        OnItemLongClick onItemLongClick = method.getAnnotation(OnItemLongClick.class);
        int[] viewIds = onItemLongClick.value();
        if (viewIds != null) {
            for (int viewId : viewIds) {
                View view = viewFinder.findView(viewId);
                if (view != null && view instanceof AbsListView) {
                    AbsListView listView = (AbsListView)view;
                    listView.setOnItemLongClickListener(new ReflectiveListener(target, method.getName()));
                }
            }
        }
    }

    private static void injectOnLongClick(Object target, ViewFinder viewFinder, Method method) {
        OnLongClick onLongClick = method.getAnnotation(OnLongClick.class);
        int[] viewIds = onLongClick.value();
        if (viewIds != null) {
            for (int viewId : viewIds) {
                View view = viewFinder.findView(viewId);
                if (view != null) {
                    // The handler should return a boolean; otherwise ReflectiveListener reports
                    // false and the press is not consumed.
                    view.setOnLongClickListener(new ReflectiveListener(target, method.getName()));
                }
            }
        }
    }
}
