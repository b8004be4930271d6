/*
 * Keeps BaseLogic instances so they can be released together: addLogic records one and returns it
 * cast to the caller's type, and destroyAll calls unregisterAll on each recorded one, skipping
 * nulls.
 */
package com.android.baseline.framework.ui.activity.base.helper;

import com.android.baseline.framework.logic.BaseLogic;

import java.util.ArrayList;
import java.util.List;

public class LogicCollector {
    private List<BaseLogic> logics = new ArrayList<>();

    public <T extends BaseLogic> T addLogic(BaseLogic logic) {
        logics.add(logic);
        return (T) logic;
    }

    public void destroyLogic(BaseLogic... destroyLogics) {
        for (BaseLogic logic : destroyLogics) {
            if (logic != null) logic.unregisterAll();
        }
    }

    public void destroyAll() {
        for (BaseLogic logic : logics) {
            destroyLogic(logic);
        }
    }
}
