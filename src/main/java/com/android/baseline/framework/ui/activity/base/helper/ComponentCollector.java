/*
 * Keeps BusEvent components so they can be unregistered together: addComponent records one and
 * returns it cast to the caller's type, and destroyAll passes each recorded one to
 * destroyComponent.
 */
package com.android.baseline.framework.ui.activity.base.helper;

import com.android.baseline.messaging.BusEvent;

import java.util.ArrayList;
import java.util.List;

public class ComponentCollector {
    private List<BusEvent> components = new ArrayList<>();

    public <T extends BusEvent> T addComponent(BusEvent component) {
        components.add(component);
        return (T) component;
    }

    public void destroyComponent(BusEvent... destroyComps) {
        // Null arguments are skipped; the recorded list is left unchanged.
        for (BusEvent component : destroyComps) {
            if (component != null) component.unregister();
        }
    }

    public void destroyAll() {
        for (BusEvent component : components) {
            destroyComponent(component);
        }
    }
}
