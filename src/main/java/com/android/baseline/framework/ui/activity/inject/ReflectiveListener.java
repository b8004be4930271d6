/*
 * One listener object implements five Android callback interfaces and forwards each event by name
 * to a method on the target. Each callback looks up, on every event, a method declared on the
 * target's runtime class whose parameter list matches that callback's exact signature. Because
 * getDeclaredMethod is used, inherited methods are not found. Any lookup or invocation failure is
 * printed and swallowed, and the two boolean callbacks then return false. ViewInjector creates one
 * instance per bound view, passing the annotated method's name.
 */
package com.android.baseline.framework.ui.activity.inject;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import java.lang.reflect.Method;

/**
 * Forwards listener callbacks to the target's declared method with the given name.
 */
public class ReflectiveListener implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {
    private Object target;
    private String methodName;

    public ReflectiveListener(Object target, String methodName) {
        this.target = target;
        this.methodName = methodName;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            Class<?> clazz = target.getClass();
            // The parameter types must be exactly (CompoundButton, boolean); a boxed Boolean
            // parameter would not match.
            Method m = clazz.getDeclaredMethod(methodName, new Class<?>[]{CompoundButton.class, boolean.class});
            // Needed so private handler methods can be invoked.
            m.setAccessible(true);
            m.invoke(target, new Object[]{buttonView, isChecked});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            Class<?> clazz = target.getClass();
            Method m = clazz.getDeclaredMethod(methodName, new Class<?>[]{View.class});
            m.setAccessible(true);
            m.invoke(target, new Object[]{v});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Class<?> clazz = target.getClass();
            // Item clicks and item long clicks both look for the signature (AdapterView, View,
            // int, long).
            Method m = clazz.getDeclaredMethod(methodName, new Class<?>[]{AdapterView.class, View.class, int.class, long.class});
            m.setAccessible(true);
            m.invoke(target, new Object[]{parent, view, position, id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Class<?> clazz = target.getClass();
            Method m = clazz.getDeclaredMethod(methodName, new Class<?>[]{AdapterView.class, View.class, int.class, long.class});
            m.setAccessible(true);
            // The result is read through its text: "true" in any case gives true, anything else
            // false; a void handler returns null, the toString throws and the catch returns false.
            return Boolean.valueOf(m.invoke(target, new Object[]{parent, view, position, id}).toString());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            Class<?> clazz = target.getClass();
            Method m = clazz.getDeclaredMethod(methodName, new Class<?>[]{View.class});
            m.setAccessible(true);
            // Same text-based reading as onItemLongClick, so the handler must return true to
            // consume the long press.
            return Boolean.valueOf(m.invoke(target, new Object[]{v}).toString());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
