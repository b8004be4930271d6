/*
 * Holds a template's value and text as read-only strings. Because the class is Serializable, it
 * can be passed or stored as a serialized object.
 */
package com.brinevan.ccschool.logic.model.teacher.homework;

import java.io.Serializable;

/**
 * One homework template text.
 */
public class ThwTempalteDetailInfo implements Serializable {

    private String itemValue;
    private String templateContent;

    public String getItemValue() {
        return itemValue;
    }

    public String getTemplateContent() {
        return templateContent;
    }
}
