/*
 * Base fragment whose createView inflates a layout, blocks touches on its root, binds annotated
 * views and listeners, stores the root and then calls onRootViewReady. findView and findViewByTag
 * search that stored root, so they need createView to have run first. Logic and model objects
 * registered through createLogic and createModel are destroyed in onDestroy. EventBus messages
 * reach onMessage only while the fragment is added, not detached and not being removed.
 */
package com.android.baseline.framework.ui.activity.base;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.android.baseline.messaging.BusEvent;
import com.android.baseline.framework.logic.BaseLogic;
import com.android.baseline.framework.ui.activity.base.helper.ComponentCollector;
import com.android.baseline.framework.ui.activity.base.helper.LogicCollector;
import com.android.baseline.framework.ui.activity.inject.ViewInjector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    private View rootView;
    LogicCollector logicHelper = new LogicCollector();
    ComponentCollector modelHelper = new ComponentCollector();

    /**
     * With block true, a listener that returns true consumes every touch on the root; with false
     * the listener is removed. A null root is ignored either way.
     */
    private void applyTouchBlocking(View root, boolean block) {
        if (block) {
            if (root != null) {
                // Consume every touch on the root view
                root.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        } else {
            if (root != null) {
                root.setOnTouchListener(null);
            }
        }
    }

    public <T extends View> T findView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    public <T extends View> T findViewByTag(Object tag) {
        return rootView.findViewWithTag(tag);
    }

    protected void onRootViewReady(View rootView) {
    }

    /**
     * The fragment argument is the injection target, so its annotated fields and methods are
     * bound, not necessarily this instance's.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container, int resource, Fragment fragment) {
        View view = inflater.inflate(resource, container, false);
        // Blocking is on by default; setTouchBlocking(false) turns it off later.
        applyTouchBlocking(view, true);
        ViewInjector.injectView(fragment, view);
        // The root is stored only after injection, just before the hook runs.
        rootView = view;
        onRootViewReady(rootView);
        return rootView;
    }

    protected void setTouchBlocking(boolean enable) {
        applyTouchBlocking(rootView, enable);
    }

    protected abstract void onMessage(Message message);

    protected <T extends BaseLogic> T createLogic(BaseLogic logic) {
        return logicHelper.addLogic(logic);
    }

    public <T extends BusEvent> T createModel(BusEvent model) {
        return modelHelper.addComponent(model);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logicHelper.destroyAll();
        modelHelper.destroyAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message message) {
        // All three checks must pass, so messages arriving while the fragment is detached or being
        // removed are dropped.
        if (isAdded() && !isDetached() && !isRemoving()) {
            onMessage(message);
        }
    }
}
