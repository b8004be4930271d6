/*
 * Lists the students' scores for one test paper and lets a teacher flip the order, jump to an
 * initial letter and open a student's paper. initView reads paperId, paperName and paperTime from
 * the intent, asks for the scores in descending order and sets up the side bar, the adapter and
 * item clicks. onResponse tags each response with pinyin initials through markLetters and makes
 * the result the adapter's data. The right title icon switches sortOrder between DESC and ASC and
 * asks for the list again.
 */
package com.brinevan.ccschool.ui.teacher.work.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.teacher.exam.ExamStudentInfo;
import com.brinevan.ccschool.ui.parent.menu.report.PaperDetailActivity;
import com.brinevan.ccschool.ui.teacher.work.exam.adapter.StudentScoreAdapter;
import com.brinevan.ccschool.ui.util.DensityUtil2;
import com.brinevan.ccschool.ui.util.ExamStudentHelper;
import com.brinevan.ccschool.ui.util.PinyinUtil;
import com.brinevan.ccschool.ui.view.WaveSideBar;

import java.util.ArrayList;
import java.util.List;

//学生分数页面
public class StudentScoreActivity extends BasicActivity {

    @BindView(id = R.id.sideBar)
    private WaveSideBar sideBar;

    @BindView(id = R.id.rv)
    private RecyclerView recyclerView;

    /**
     * Replaced by each response; the adapter starts on this empty list.
     */
    private List<ExamStudentInfo> students = new ArrayList<>();
    private SchoolApiRequest examLogic;
    private String paperId;
    private String paperName;
    private String paperTime;
    private ExamStudentHelper helper;
    /**
     * Only ever DESC or ASC. It is sent with every request and decides which icon the title bar
     * shows.
     */
    private String sortOrder = "DESC";
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_student_score);
    }

    private StudentScoreAdapter adapter;

    @Override
    protected void initView() {
        super.initView();
        setTitleBar(true, "学生分数", true);
        // The first icon is desc_icon because sortOrder starts as DESC.
        setRightIcon(R.drawable.desc_icon, DensityUtil2.dip2px(this, 50.0F), DensityUtil2.dip2px(this, 50.0F));
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon changes along with the request; e.g. from DESC a tap sets ASC, asks for
                // the list again and shows asc_icon.
                if (sortOrder.equals("DESC")) {
                    showLoading();
                    sortOrder = "ASC";
                    examLogic.getTestPaperStudentScore(paperId, sortOrder);
                    setRightIcon(R.drawable.asc_icon, DensityUtil2.dip2px(StudentScoreActivity.this, 50.0F), DensityUtil2.dip2px(StudentScoreActivity.this, 50.0F));
                } else {
                    showLoading();
                    sortOrder = "DESC";
                    examLogic.getTestPaperStudentScore(paperId, sortOrder);
                    setRightIcon(R.drawable.desc_icon, DensityUtil2.dip2px(StudentScoreActivity.this, 50.0F), DensityUtil2.dip2px(StudentScoreActivity.this, 50.0F));
                }
            }
        });
        paperId = getIntent().getStringExtra("paperId");
        paperName = getIntent().getStringExtra("paperName");
        paperTime = getIntent().getStringExtra("paperTime");
        helper = new ExamStudentHelper();
        examLogic = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        showLoading();
        //加载学生列表，进行排序，默认按照分数的降序降序
        examLogic.getTestPaperStudentScore(paperId, sortOrder);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        sideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // Looks up the first character of the touched letter. -1 means no student has that
                // letter, so the list stays where it is; any other position is scrolled to the top
                // with offset 0. adapter is assigned below in this method, before any touch can
                // reach this listener.
                int position = adapter.getLetterPosition(letter.charAt(0));
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        adapter = new StudentScoreAdapter(R.layout.teacher_activity_student_score_item, students);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //传递相关信息
                Intent intent = new Intent(StudentScoreActivity.this, PaperDetailActivity.class);
                // The paper id goes under the key testPaperDetailId and from is set to 1. The
                // student's id, avatar and name are read from the adapter item at the tapped
                // position.
                intent.putExtra("testPaperDetailId", paperId);
                intent.putExtra("paperName", paperName);
                intent.putExtra("paperTime", paperTime);
                intent.putExtra("userId", ((ExamStudentInfo) StudentScoreActivity.this.adapter.getItem(position)).getStudentId());
                intent.putExtra("from", 1);
                intent.putExtra("userHead", ((ExamStudentInfo) StudentScoreActivity.this.adapter.getItem(position)).getHeadIcon());
                intent.putExtra("userName", ((ExamStudentInfo) StudentScoreActivity.this.adapter.getItem(position)).getStudentName());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.getTestPaperStudentScore: {
                if (checkResponse(msg)) {
                    // markLetters changes the list it is given and returns that same list, which
                    // becomes both students and the adapter's data.
                    students = markLetters(((InfoResult) msg.obj).getRawListData());
                    adapter.setNewData(students);
                }
            }
            break;
        }
    }

    //按姓名拼音首字母给学生设置索引字母，非字母的归到"#"
    private List<ExamStudentInfo> markLetters(List<ExamStudentInfo> list) {
        // Each student gets the upper-case first letter of the pinyin of their name; e.g. a pinyin
        // starting with "li" gives "L", and one starting with a digit or a symbol gives "#".
        for (int i = 0; i < list.size(); i++) {
            ExamStudentInfo info = list.get(i);
            String letter = PinyinUtil.getPinyin(info.getStudentName()).substring(0, 1).toUpperCase();
            if (letter.matches("[A-Z]")) {
                info.setLetters(letter.toUpperCase());
            } else {
                info.setLetters("#");
            }
        }
        return list;
    }
}
