/*
 * Data holder for one row of a bottom menu. It implements BottomMenuFragment.Row by exposing
 * subtitle as the row text, the STRESS style as emphasis and the stored click listener. Besides
 * display fields, it carries payloads that the row's click handler can read back, such as class
 * lists, school, assessment and textbook details, plus several ids and flags.
 */
package com.brinevan.ccschool.ui.view.dialog;

import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.SchoolInfo;
import com.brinevan.ccschool.logic.model.teacher.assessment.TAssessmentSaveDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.textbook.TbDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtClassInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtTeacherInfo;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MenuItem implements BottomMenuFragment.Row {

    /**
     * COMMON is the plain look; only STRESS makes isRowStressed return true.
     */
    public enum MenuItemStyle {
        COMMON,
        STRESS
    }

    private String title;
    private String subtitle;
    private MenuItemStyle style;
    private boolean selected;
    private MenuItemClickListener listener;
    private String tag;
    /**
     * Lists and detail objects start as empty instances, so their getters return non-null until a
     * setter or the eight-argument constructor stores null.
     */
    private List<ClassInfo> classes = new ArrayList<>();
    private List<ZnxtClassInfo> znxtClasses = new ArrayList<>();
    private List<ZnxtTeacherInfo> znxtTeachers = new ArrayList<>();
    private SchoolInfo school = new SchoolInfo();
    private TAssessmentSaveDetailInfo assessment = new TAssessmentSaveDetailInfo();
    private TbDetailInfo textbook = new TbDetailInfo();
    /**
     * id is an int set by the constructor or setId, while itemId is a separate String id; the two
     * are not linked.
     */
    private int id;
    private String itemId;
    private int flag;
    private int courseType;
    private String patrolHallId;
    private String accid;

    public MenuItem() {
    }

    /**
     * Returns the held list itself, so changes made by the caller are seen by this item.
     */
    public List<ClassInfo> getClassList() {
        return classes;
    }

    public TbDetailInfo getTextbookDetail() {
        return textbook;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    /**
     * title is separate from the row text: getRowText returns subtitle, not title.
     */
    public String getTitle() {
        return title;
    }

    public MenuItemClickListener getListener() {
        return listener;
    }

    public TAssessmentSaveDetailInfo getAssessmentDetail() {
        return assessment;
    }

    public SchoolInfo getSchoolInfo() {
        return school;
    }

    public MenuItemStyle getStyle() {
        return style;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<ZnxtClassInfo> getZnxtClassList() {
        return znxtClasses;
    }

    public List<ZnxtTeacherInfo> getZnxtTeacherList() {
        return znxtTeachers;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Stores the given list reference without copying; passing null makes getClassList return
     * null.
     */
    public void setClassList(List<ClassInfo> classes) {
        this.classes = classes;
    }

    public void setTextbookDetail(TbDetailInfo textbook) {
        this.textbook = textbook;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setAssessmentDetail(TAssessmentSaveDetailInfo assessment) {
        this.assessment = assessment;
    }

    public void setSchoolInfo(SchoolInfo school) {
        this.school = school;
    }

    public void setStyle(MenuItemStyle style) {
        this.style = style;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * selected is only stored here; nothing in this class reacts to it.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setZnxtClassList(List<ZnxtClassInfo> znxtClasses) {
        this.znxtClasses = znxtClasses;
    }

    public void setZnxtTeacherList(List<ZnxtTeacherInfo> znxtTeachers) {
        this.znxtTeachers = znxtTeachers;
    }

    /**
     * Assigns classes directly, replacing the empty default, and leaves all other fields at their
     * defaults.
     */
    public MenuItem(String title, String subtitle, MenuItemStyle style, String tag, boolean selected, List<ClassInfo> classes, int id, MenuItemClickListener listener) {
        this.title = title;
        this.subtitle = subtitle;
        this.style = style;
        this.selected = selected;
        this.listener = listener;
        this.tag = tag;
        this.classes = classes;
        this.id = id;
    }

    @Override
    public String getRowText() {
        return subtitle;
    }

    @Override
    public boolean isRowStressed() {
        // A null style, as left by the no-argument constructor, counts as not stressed.
        return style == MenuItemStyle.STRESS;
    }

    @Override
    public MenuItemClickListener getRowListener() {
        return listener;
    }

    // The shown text goes by two names: subtitle and text.
    public String getText() {
        return subtitle;
    }

    public void setText(String text) {
        this.subtitle = text;
    }

    // The click listener goes by several names.
    public void setMenuItemClickListener(MenuItemClickListener listener) {
        // All five setters and setListener write the same field that getRowListener returns; the
        // last call wins.
        this.listener = listener;
    }

    public void setOnMenuItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setMenuItemOnClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnMenuClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * getTeacherList and setTeacherList are aliases of getZnxtTeacherList and setZnxtTeacherList
     * over the same znxtTeachers field.
     */
    public List<ZnxtTeacherInfo> getTeacherList() {
        return znxtTeachers;
    }

    public void setTeacherList(List<ZnxtTeacherInfo> teachers) {
        this.znxtTeachers = teachers;
    }

    /**
     * flag, courseType, patrolHallId and accid are plain stored values with no checks; ints
     * default to 0 and Strings to null until set.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getPatrolHallId() {
        return patrolHallId;
    }

    public void setPatrolHallId(String patrolHallId) {
        this.patrolHallId = patrolHallId;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

}
