/*
 * Lists a class's students as albums, with a class album entry on top, and lets a teacher tick
 * several of them. onInitView reads the preselection and ids from the intent and requests the
 * student list; the reply assigns pinyin letters, sorts, prepends the class entry and restores
 * earlier ticks. onPositionChanged keeps selectedCount, selectedIds and selectedStudents in step
 * with each tick. The bottom button either returns the ticked students to the caller when "from"
 * is 2, or sends them to copyToPhotoAlbum and closes on success.
 */
package com.brinevan.ccschool.ui.teacher.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.PinyinComparator;
import com.brinevan.ccschool.util.PinyinUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.InformStudentInfo;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.ui.teacher.circle.photo.StudentSelectAdapter;
import com.brinevan.ccschool.ui.view.WaveSideBar;
import com.brinevan.ccschool.ui.view.menu.PositionChangeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * @ClassName: SelectAlbumActivity
 */
public class SelectAlbumActivity extends MyBasicActivty implements
        PositionChangeListener {

    private SchoolApiRequest presenter;

    /**
     * Rows shown by the adapter; the list is reassigned when the student list arrives.
     */
    private List<StudentInfo> students = new ArrayList<>();

    /**
     * Ticked students as objects, seeded from the "studentInfos" extra and returned to the caller
     * when source is 2.
     */
    private List<StudentInfo> selectedStudents = new ArrayList<>();

    /**
     * Ticked ids, including classId when the class album is ticked; this list decides whether
     * anything counts as selected.
     */
    private List<String> selectedIds = new ArrayList<>();

    @BindView(R.id.sideBar)
    private WaveSideBar sideBar;
    @BindView(R.id.rv)
    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private StudentSelectAdapter adapter;

    private PinyinComparator comparator;

    private String classId;
    private String photoIds;

    /**
     * Groups from the server; only the first group's students are listed.
     */
    private List<InformStudentInfo> studentGroups;

    /**
     * Value of the "from" extra, 0 when absent; 2 returns the selection instead of copying.
     */
    private int source;

    /**
     * Counter shown as (已选n); it is changed alongside selectedIds rather than computed from it.
     */
    private int selectedCount;

    @BindView(R.id.select_num)
    private TextView selectedNumTxt;

    @BindView(R.id.bottom_lay)
    private View bottomLayout;

    //把字母添加到list中
    private List<StudentInfo> addLetters(List<StudentInfo> datas) {
        // Sets each student's index letter in place from the first character of the name's full
        // pinyin, so a pinyin starting with "li" gets "L"; anything outside A–Z after upper-casing
        // goes under "#". The same list object is returned.
        for (int i = 0; i < datas.size(); i++) {
            StudentInfo st = datas.get(i);
            String pinyin = PinyinUtils.getFullPinyin(st.getStudentName());
            String letters = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (letters.matches("[A-Z]")) {
                st.setLetters(letters.toUpperCase());
            } else {
                st.setLetters("#");
            }
        }
        return datas;
    }

    private void notifyItemAt(int position) {
        // Posts the change notice to this thread's message queue, so the adapter updates after the
        // current check callback has returned.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "选择相册", false);
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        selectedStudents = getIntent().getParcelableArrayListExtra(
                "studentInfos");
        comparator = new PinyinComparator();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        classId = getIntent().getStringExtra("classId");
        photoIds = getIntent().getStringExtra("photoIds");
        source = getIntent().getIntExtra("from", 0);
        sideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnLetterChangeListener() {

            @Override
            public void onLetterChange(String letter) {
                // -1 means no row starts with that letter, so the list stays put; otherwise that
                // row is scrolled to the top edge.
                int position = adapter.getPositionForLetter(letter.charAt(0));
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        // The adapter starts with the empty list and gets real rows through setNewData once the
        // students arrive.
        adapter = new StudentSelectAdapter(
                R.layout.teacher_activity_select_album_item, students);
        adapter.openLoadAnimation(1);
        adapter.setCheckListener(this);
        recyclerView.setAdapter(adapter);
        dismissDialog();
        presenter.getClassStudentList(classId);
        bottomLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedIds.size() <= 0) {
                    showMessage("请选择相册");
                    return;
                }
                // From source 2 the ticked students go back to the caller as the result intent.
                if (source == 2) {
                    Intent intent = new Intent(SelectAlbumActivity.this,
                            TSendPhotoActivity.class);
                    intent.putExtra("studentInfos",
                            (Serializable) selectedStudents);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    dismissDialog();

                    // The class album id is not a student id, so it is taken out of selectedIds
                    // and sent as the flag instead. For example, [c1, s1, s2] with classId c1
                    // becomes "s1,s2" with flag 1.
                    boolean isRemove = false;
                    for (Iterator<String> iterator = selectedIds.iterator(); iterator
                            .hasNext(); ) {
                        String key = iterator.next();
                        if (key.equals(classId)) {
                            iterator.remove();
                            isRemove = true;
                        }
                    }
                    // List.toString gives "[s1, s2]"; stripping the brackets and spaces leaves a
                    // comma-joined string.
                    String studentIds = selectedIds.toString();
                    studentIds = studentIds.replace("[", "");
                    studentIds = studentIds.replace("]", "");
                    studentIds = studentIds.replace(" ", "");
                    presenter.copyToPhotoAlbum(classId, isRemove ? 1 : 0,
                            studentIds, photoIds, source);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_select_album);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.copyToPhotoAlbum:
                if (handleResult(msg)) {
                    showMessage("添加成功！");
                    finish();
                }
                break;
            case R.id.getClassStudentList:
                if (handleResult(msg)) {
                    InfoResult<InformStudentInfo> result = (InfoResult<InformStudentInfo>) msg.obj;
                    studentGroups = result.getRawListData();
                    // Only the first group's students are used; their letters are assigned before
                    // sorting with PinyinComparator.
                    students = addLetters(studentGroups.get(0).getStudentList());
                    Collections.sort(students, comparator);
                    // The class album is inserted at index 0 after the sort so that it stays
                    // first, with classId as its id and "#" as its letter.
                    StudentInfo studentInfo = new StudentInfo();
                    studentInfo.setStudentId(classId);
                    studentInfo.setStudentName("班级相册");
                    studentInfo.setLetters("#");
                    students.add(0, studentInfo);
                    // Earlier ticks from the intent are matched by id, the class entry included,
                    // so their ids, count and check flags are restored. With no preselection an
                    // empty list is created so that later ticks can be added to it.
                    if (selectedStudents != null && selectedStudents.size() > 0) {
                        for (int i = 0; i < students.size(); i++) {
                            for (StudentInfo selectedInfo : selectedStudents) {
                                if (students.get(i).getStudentId()
                                        .equals(selectedInfo.getStudentId())) {
                                    selectedIds.add(students.get(i)
                                            .getStudentId());
                                    selectedCount++;
                                    students.get(i).setCheck(true);
                                }
                            }
                        }
                    } else {
                        selectedStudents = new ArrayList<>();
                    }
                    selectedNumTxt.setText(String.format("(已选%d)", selectedCount));
                    adapter.setNewData(students);
                }
                break;
        }
    }

    @Override
    public void onPositionChanged(boolean isCheck, int position, int type) {
        // Unticking lowers the count and removes the first occurrence of the id and the first
        // student with that id; ticking raises the count and appends both. The row's check flag
        // and the count label are then updated and the row is redrawn.
        if (!isCheck) {
            selectedCount--;
            selectedIds.remove(adapter.getData().get(position).getStudentId());
            for (Iterator<StudentInfo> iterator = selectedStudents.iterator(); iterator
                    .hasNext(); ) {
                StudentInfo key = iterator.next();
                if (adapter.getData().get(position).getStudentId()
                        .equals(key.getStudentId())) {
                    iterator.remove();
                    break;
                }
            }
        } else {
            selectedCount++;
            selectedIds.add(adapter.getData().get(position).getStudentId());
            selectedStudents.add(adapter.getData().get(position));
        }
        adapter.getData().get(position).setCheck(isCheck);
        selectedNumTxt.setText(String.format("(已选%d)", selectedCount));
        notifyItemAt(position);
    }
}
