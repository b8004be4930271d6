/*
 * Gives the expandable-list adapter a class row: the library base class supplies the expand state
 * and the sub items, and the overrides below fix the row's level and item type. The class-wide
 * checked flag is stored apart from each StudentInfo's own check, and nothing here keeps the two
 * in step.
 */
package com.brinevan.ccschool.logic.model.comment;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A class with its students, as the teacher picks whom a notice or album goes to: the first level
 * of the class/student list (a multi-type item, type 0), its students the expandable sub items (type 1), and
 * whether the whole class is checked.
 */
public class InformStudentInfo extends AbstractExpandableItem<StudentInfo> implements MultiItemEntity {

    private String classId;
    private String className;
    /**
     * This is a list of its own, separate from the sub items held by the AbstractExpandableItem
     * base, and nothing here copies one into the other.
     */
    private List<StudentInfo> studentList = new ArrayList<>();
    private boolean checked;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public List<StudentInfo> getStudentList() {
        return studentList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
