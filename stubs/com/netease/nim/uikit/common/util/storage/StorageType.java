// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, IM UI source module, not served): kinds
// of storage folder.
package com.netease.nim.uikit.common.util.storage;

public enum StorageType {
    TYPE_TEMP
}
