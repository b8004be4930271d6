/*
 * Holds the catalog and chartlet names of a sticker in two final fields set once in the
 * constructor.
 */
package com.brinevan.ccschool.ui.yx.helper;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * The attachment of a sticker message (a picture of a sticker catalog); the recent-chats list shows
 * such messages as "[贴图]".
 */
public class StickerAttachment implements MsgAttachment {

    private final String catalog;
    private final String chartlet;

    public StickerAttachment(String catalog, String chartlet) {
        this.catalog = catalog;
        this.chartlet = chartlet;
    }
}
