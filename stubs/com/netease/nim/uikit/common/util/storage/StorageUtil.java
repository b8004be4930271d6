// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, IM UI source module, not served): where
// the kit writes files: the JVM's temp folder here.
package com.netease.nim.uikit.common.util.storage;

import java.io.File;

public class StorageUtil {
    /**
     * The type is ignored here, while the kit picks a folder for each type.
     */
    public static String getWritePath(String fileName, StorageType type) {
        return new File(System.getProperty("java.io.tmpdir"), fileName).getPath();
    }
}
