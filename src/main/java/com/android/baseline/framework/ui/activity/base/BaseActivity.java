/*
 * Base activity that wraps a subclass's layout in a helper-built root with a toolbar, binds
 * annotated views and listeners, and hands EventBus messages to onMessage. setContentView(int)
 * drives the whole setup: it builds the layout helper, installs the toolbar as the action bar,
 * runs view injection, calls the onInitView hook and finally sets up the status bar. Logic and
 * model objects registered through createLogic and createModel are destroyed together in
 * onDestroy. Messages arriving on the main thread are dropped once the activity is destroyed or
 * finishing.
 */
package com.android.baseline.framework.ui.activity.base;

import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.baseline.messaging.BusEvent;
import com.android.baseline.ui.helper.WindowHeightAdjuster;
import com.android.baseline.framework.logic.BaseLogic;
import com.android.baseline.framework.ui.activity.base.helper.ComponentCollector;
import com.android.baseline.framework.ui.activity.base.helper.LogicCollector;
import com.android.baseline.framework.ui.activity.base.helper.ToolbarContentLayout;
import com.android.baseline.framework.ui.activity.inject.ViewInjector;
import com.android.baseline.support.ActivityConfigurator;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    LogicCollector logicHelper = new LogicCollector();
    ComponentCollector modelHelper = new ComponentCollector();
    private Toolbar toolbar;
    private ToolbarContentLayout layoutHelper;
    /**
     * Set in onDestroy so that events delivered after teardown skip onMessage.
     */
    private boolean destroyed;

    /**
     * Null until setContentView(int) has run.
     */
    public ImmersionBar immersionBar;

    protected void onInitView() {
    }

    protected boolean useImmersionBar() {
        return true;
    }

    public View getContentView() {
        // Only valid after setContentView(int), because layoutHelper is created there and is null
        // before.
        return layoutHelper.getContentLayout();
    }

    protected void setupToolbar(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);
    }

    /**
     * The return type is an unchecked generic, so the caller's assignment decides T with no check
     * here.
     */
    protected <T extends BaseLogic> T createLogic(BaseLogic logic) {
        return logicHelper.addLogic(logic);
    }

    public <T extends BusEvent> T createModel(BusEvent model) {
        return modelHelper.addComponent(model);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Flagged before the collectors are destroyed, so a message handled later cannot reach the
        // logic being torn down.
        destroyed = true;
        logicHelper.destroyAll();
        modelHelper.destroyAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message message) {
        if (!destroyed && !isFinishing()) {
            onMessage(message);
        }
    }

    @Override
    public void setContentView(int contentLayoutResId) {
        layoutHelper = new ToolbarContentLayout(this, contentLayoutResId, useImmersionBar());
        toolbar = layoutHelper.getToolbar();

        // The helper's root, not the raw layout id, becomes the window content, so subclass views
        // sit inside it.
        super.setContentView(layoutHelper.getRootLayout());
        setSupportActionBar(toolbar);
        setupToolbar(toolbar);
        // Injection runs after the content is attached so findViewById can reach the views, and
        // before onInitView so the hook sees bound fields.
        ViewInjector.injectActivity(this);

        ActivityConfigurator.configure(this);
        onInitView();
        WindowHeightAdjuster.attach(findViewById(android.R.id.content));
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2f)
                .init();
    }

    public abstract void onMessage(Message message);
}
