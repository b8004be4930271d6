// Stand-in for Fresco's BaseControllerListener (Fresco's image pipeline is native code that cannot
// load on the JVM): a listener whose callbacks do nothing until overridden.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public class BaseControllerListener<INFO> {

    public void onIntermediateImageSet(String id, INFO imageInfo) {
    }

    public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {
    }
}
