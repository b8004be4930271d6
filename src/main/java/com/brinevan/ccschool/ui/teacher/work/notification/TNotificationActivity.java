/*
 * Lets a teacher pick students from their classes, write or pick a notice text, and send it.
 * initViews wires the views and asks SchoolApiRequest for the class roster. onResponse fills the
 * student list and then requests the templates; after a successful send it reloads the roster,
 * which clears every selection. Selections are kept in two places: as check flags on the list
 * entities, which the adapter shows, and in checkedMap, which groups the chosen student and class
 * ids by class row. prepareSend flattens checkedMap into checkedJson, and the send button passes
 * that with the text to sendNotice.
 */
package com.brinevan.ccschool.ui.teacher.work.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.comment.InformStudentInfo;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.logic.model.teacher.template.TemplateCheckInfo;
import com.brinevan.ccschool.logic.model.teacher.template.TemplateInfo;
import com.brinevan.ccschool.ui.teacher.work.notification.adapter.StudentGroupAdapter;
import com.brinevan.ccschool.ui.teacher.work.notification.adapter.TemplateAdapter;
import com.brinevan.ccschool.ui.view.ItemCheckListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发通知主页
 */
public class TNotificationActivity extends BasicActivity implements ItemCheckListener {
    // 学生列表
    private List<InformStudentInfo> informStudents;
    // 模板列表内容
    private List<TemplateInfo> templates = new ArrayList<>();
    // 选择学生条目
    private ArrayList<MultiItemEntity> studentItems = new ArrayList<>();
    /**
     * 所有控件
     */
    @BindView(id = R.id.send_btn)
    private Button sendBtn;
    @BindView(id = R.id.recyclerview_content)
    private RecyclerView contentRecycler;
    @BindView(id = R.id.left_recyclerview)
    private RecyclerView templateRecycler;
    @BindView(id = R.id.id_drawerlayout)
    private DrawerLayout drawerLayout;
    @BindView(id = R.id.template_lay)
    private View templateView;
    @BindView(id = R.id.input_edit_txt)
    private EditText inputEdit;
    /**
     * 业务逻辑
     */
    private SchoolApiRequest noticeLogic;
    /**
     * 数据处理
     */
    private StudentGroupAdapter studentAdapter;
    private TemplateAdapter templateAdapter;

    /**
     * Chosen students for each class, keyed by the string form of the class row's position in
     * studentAdapter's data, e.g. "0" for the first class. A key can stay with an empty list once
     * every student of that class is unchecked.
     */
    private Map<String, List<TemplateCheckInfo>> checkedMap = new HashMap<>();
    /**
     * JSON array of the chosen TemplateCheckInfo entries, written by prepareSend just before each
     * send.
     */
    private String checkedJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_notification);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleBar(true, "发通知", true);
        noticeLogic = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        setRightText(R.string.send_box);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the outbox with request code 10000. onActivityResult reloads templates
                // when it returns RESULT_OK, which the outbox sets whenever it is closed with its
                // back button or the back key.
                Intent intent = new Intent(TNotificationActivity.this, TNotificationBoxActivity.class);
                TNotificationActivity.this.startActivityForResult(intent, 10000);
            }
        });
        showProgress();
        // Only the roster is requested here; the template list is requested in onResponse once the
        // roster has arrived.
        noticeLogic.getTeacherClassStudentList();
        // 对学生列表进行设置
        contentRecycler.setLayoutManager(new LinearLayoutManager(this));
        // studentAdapter starts on the empty studentItems, and onResponse later swaps in the built
        // items with setNewData.
        studentAdapter = new StudentGroupAdapter(studentItems);
        studentAdapter.setOnItemCheckListener(this);
        contentRecycler.setAdapter(studentAdapter);
        // 对模板列表进行设置
        templateAdapter = new TemplateAdapter(R.layout.teacher_activity_notification_tempalte_item, templates);
        templateRecycler.setLayoutManager(new LinearLayoutManager(this));
        templateRecycler.setAdapter(templateAdapter);
        templateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Filling the input also runs afterTextChanged below, so a non-empty template
                // makes the send button visible.
                inputEdit.setText(templateAdapter.getData().get(position).getTemplateContent());
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
        });
        templateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The template bar toggles the left drawer that holds templateRecycler.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is shown only for text with a non-whitespace character, e.g. "  " hides it
                // and " hi" shows it.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    sendBtn.setVisibility(View.VISIBLE);
                } else {
                    sendBtn.setVisibility(View.GONE);
                }
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // prepareSend both checks the input and builds checkedJson, so it must run before
                // sendNotice reads checkedJson.
                if (prepareSend()) {
                    showProgress();
                    noticeLogic.sendNotice(inputEdit.getText().toString(),checkedJson);
                }
            }
        });
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.getClassStudentList:
                // 接收班级学生数据
                if (checkResponse(msg)) {
                    informStudents = ((InfoResult) msg.obj).getRawListData();
                    // A new roster brings new entities without check flags, so old selections are
                    // dropped to keep checkedMap in step with them.
                    checkedMap.clear();
                    studentItems = buildStudentItems();
                    studentAdapter.setNewData(studentItems);
                    studentAdapter.expand(0);

                    // Templates are requested only after a successful roster load; otherwise the
                    // drawer stays empty until the outbox returns RESULT_OK.
                    noticeLogic.getNoticeTemplateList();
                }
                break;
            case R.id.getNoticeTemplateList:
                // 接收模板信息
                if (checkResponse(msg)) {
                    templates = ((InfoResult) msg.obj).getRawListData();
                    templateAdapter.setNewData(templates);
                }
                break;
            case R.id.sendNotice:
                if (checkResponse(msg)) {
                    showToast("通知发送成功！");
                    // Clearing the text hides the send button through the text watcher, and
                    // reloading the roster then resets all checks.
                    inputEdit.setText("");
                    showProgress();
                    noticeLogic.getTeacherClassStudentList();
                }
                break;
            default:
                break;
        }
    }

    // 设置学生数据 父类:班级名称 子类:学生
    public ArrayList<MultiItemEntity> buildStudentItems() {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (InformStudentInfo cls : informStudents) {
            for (StudentInfo std : cls.getStudentList()) {
                cls.addSubItem(std);
            }
            res.add(cls);
        }
        return res;
    }


    @Override
    public void onCheckItem(View view, int position) {
        List<TemplateCheckInfo> checked = new ArrayList<>();
        if (view.getId() == R.id.check_lay) {
            // 父类选择
            InformStudentInfo clsInfo = (InformStudentInfo) studentAdapter.getData().get(position);
            List<StudentInfo> students;
            students = clsInfo.getSubItems();
            // Unchecking a class clears all its students and drops its key. Checking it stores
            // every student, so a class at row 0 with students A and B gives checkedMap {"0": [A,
            // B]}, each entry carrying the class id.
            if (clsInfo.isChecked()) {
                clsInfo.setChecked(false);
                for (StudentInfo student : students) {
                    student.setCheck(false);
                }
                checkedMap.remove("" + position);
            } else {
                clsInfo.setChecked(true);
                for (StudentInfo student : students) {
                    TemplateCheckInfo checkInfo = new TemplateCheckInfo();
                    student.setCheck(true);
                    checkInfo.setStudentId(student.getStudentId());
                    checkInfo.setClassId(clsInfo.getClassId());
                    checked.add(checkInfo);
                }
                checkedMap.put("" + position, checked);
            }
        } else {
            // 子类选择
            int gpPosition = studentAdapter.getParentPosition(studentAdapter.getData().get(position));
            List<TemplateCheckInfo> gps;
            // An empty map or a missing key starts a fresh list for this class.
            if (checkedMap.size() > 0) {
                gps = checkedMap.get("" + gpPosition);
            } else {
                gps = new ArrayList<>();
            }
            if (gps == null) {
                gps = new ArrayList<>();
            }
            InformStudentInfo clsInfo = (InformStudentInfo) studentAdapter.getData().get(gpPosition);
            StudentInfo std = (StudentInfo) studentAdapter.getData().get(position);
            if (std.isCheck()) {
                // The entry is matched by student id, and the loop breaks right after the removal
                // so the changed list is not iterated further.
                for (TemplateCheckInfo g : gps) {
                    if (g.getStudentId().equals(std.getStudentId())) {
                        gps.remove(g);
                        break;
                    }
                }
                std.setCheck(false);

            } else {
                TemplateCheckInfo checkInfo = new TemplateCheckInfo();
                checkInfo.setStudentId(std.getStudentId());
                checkInfo.setClassId(clsInfo.getClassId());
                gps.add(checkInfo);
                std.setCheck(true);
            }
            // 修改父类选择
            if (gps.size() > 0) {
                clsInfo.setChecked(true);
            } else {
                clsInfo.setChecked(false);
            }
            checkedMap.put("" + gpPosition, gps);
        }
        // A full refresh redraws both the class row and its students, since one tap can change
        // either.
        studentAdapter.notifyDataSetChanged();
    }

    /**
     * 发送通知前的检查
     */
    public boolean prepareSend() {
        // Blocks sending when no class has been touched, and then when the text is blank.
        if (checkedMap.size() == 0) {
            showToast("请先选择学生！");
            return false;
        }
        if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
            showToast("请输入通知内容！");
            return false;
        }
        List<TemplateCheckInfo> list = new ArrayList<>();
        // Merges all classes into one list, e.g. {"0": [A], "2": [C, D]} gives three entries.
        for (List<TemplateCheckInfo> gps : checkedMap.values()) {
            list.addAll(gps);
        }
        // 班级条目可能只剩下空的选择列表
        if (list.isEmpty()) {
            showToast("请先选择学生！");
            return false;
        }
        // Gson writes each entry with its student and class id; the result is kept for the send
        // click handler.
        checkedJson = new Gson().toJson(list);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the outbox request reloads the templates, because the
        // outbox can save a sent notice as a new template.
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            showProgress();
            noticeLogic.getNoticeTemplateList();
        }
    }
}
