/*
 * Lets a teacher sort a class's students into three evaluation levels for one lesson, attach
 * comments to each level, and save the result. The intent extras choose the class, date, lesson
 * type and entry type, and onInitView requests the existing evaluation. onMessage stores the reply
 * in saveInfos: index 0 and 1 each hold one comment group, and index 2 holds up to four comment
 * groups. The refresh methods recount students and rebuild each section through the render and
 * bind methods, whose listeners edit those same saveInfos objects in place and set dataChanged.
 * Saving checks saveInfos, serializes it with Gson and posts it, and a successful reply returns
 * RESULT_OK and closes the screen.
 */
package com.brinevan.ccschool.ui.teacher.menu.assessment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.KeyValueStore;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.assessment.TAssessmentSaveDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.assessment.TAssessmentSaveInfo;
import com.brinevan.ccschool.logic.model.teacher.assessment.TAssessmentStuInfo;
import com.brinevan.ccschool.ui.teacher.menu.assessment.adapter.StuHeadAdapter;
import com.brinevan.ccschool.ui.teacher.menu.assessment.view.BottomMenuAsmFragment;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课堂评价保存页（优秀、良好、待优学生点评）
 */
public class TSaveAsmActivity extends MyBasicActivty {
    /**
     * 入口的类型（1:预习完成 2:笔头任务 3:课堂表现 4:还课评价）
     */
    private int entryType;
    /**
     * 优秀学生已选人数
     */
    @BindView(R.id.yx_selected_num_txt)
    private TextView yxSelectedNumText;
    @BindView(R.id.yx_total_num_txt)
    private TextView yxTotalNumText;
    @BindView(R.id.yx_lay)
    private LinearLayout yxLay;

    @BindView(R.id.lh_selected_num_txt)
    private TextView lhSelectedNumText;
    @BindView(R.id.lh_total_num_txt)
    private TextView lhTotalNumText;
    @BindView(R.id.lh_lay)
    private LinearLayout lhLay;

    @BindView(R.id.dy_selected_num_txt)
    private TextView dySelectedNumText;
    @BindView(R.id.dy_total_num_txt)
    private TextView dyTotalNumText;
    @BindView(R.id.dy_lay)
    private LinearLayout dyLay;
    /**
     * Button below the index-2 groups that appends a new comment group. renderDyItems shows it
     * only when there are fewer than four groups and the last group already has students.
     */
    @BindView(R.id.add_bottom_lay)
    private TextView addBottomLay;
    /**
     * 待优学生各评语的下拉箭头，评语满4条时隐藏
     */
    private List<ImageView> arrowImages = new ArrayList<>();
    /**
     * 学生列表是否处于折叠状态
     */
    private boolean expanded;
    /**
     * 班级Id
     */
    private String classId;
    /**
     * 课的日期
     */
    private String courseDate;
    /**
     * 课的类型
     */
    private String courseType;
    /**
     * 学生总共有几个
     */
    private String stuTotalCount;
    /**
     * 动态添加
     */
    private LayoutInflater inflater;

    /**
     * Server data for the three levels, replaced whole in onMessage. Index 0 and 1 are read only
     * through their first detail, while index 2 may hold several detail groups. The methods that
     * read it index it directly, so they need the load to have finished with at least three
     * entries.
     */
    private List<TAssessmentSaveInfo> saveInfos = new ArrayList<>();

    @BindView(R.id.save_btn)
    private Button saveBtn;

    /**
     * Cleared and refilled on each showCommentMenu call before being handed to that call's menu
     * fragment.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Created in initView, and the one instance is used for both the detail request and the save
     * request.
     */
    private SchoolApiRequest assessmentPresenter;

    /**
     * Comment of the group whose picker was opened last. openStuPicker sets it, and the picker's
     * confirm callback reads it to find the index-2 group that receives the chosen students. An
     * empty value selects the first custom group.
     */
    private String currentComment;

    /**
     * Set when the picker is confirmed, when a comment is chosen from the menu, or when a comment
     * edit is confirmed. Adding an empty group does not set it. confirmExit reads it to decide
     * whether to ask before closing.
     */
    private boolean dataChanged;

    /**
     * Read from prefs in initView, and true only until the guide dialog has been requested once.
     */
    private boolean firstOpen;

    private KeyValueStore prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_assessment_save);
    }

    /**
     * initView has to run first, because it creates assessmentPresenter and reads the intent
     * extras that the detail request sends. The reply comes back in onMessage, which fills
     * saveInfos and draws all three sections.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        initView();
        dismissDialog();
        assessmentPresenter.getClassEvalDetail(classId, courseDate, entryType, courseType);
    }

    private void initView() {
        prefs = new KeyValueStore();
        assessmentPresenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        // Initial title text. The switch below replaces it for types 2 to 4. Any type outside 1 to
        // 4, including the default 0 used when the extra is missing, keeps this text.
        setTitleBar(true, "预习完成", false);
        // 获取数据
        entryType = getIntent().getIntExtra("type", 0);
        classId = getIntent().getStringExtra("classId");
        courseDate = getIntent().getStringExtra("courseDate");
        courseType = getIntent().getStringExtra("courseType");
        // The title bar's back area runs the same unsaved-changes check as the system back key.
        leftContainer.setOnClickListener(v -> confirmExit());
        // 添加标题
        switch (entryType) {
            case 1:
                setTitleText("预习完成");
                break;
            case 2:
                setTitleText("笔头任务");
                break;
            case 3:
                setTitleText("课堂表现");
                break;
            case 4:
                setTitleText("还课评价");
                break;
            default:
                break;
        }
        // The flag defaults to true and is written as false right after the three-image guide is
        // requested. Later visits therefore skip the guide, even if it was dismissed at once.
        firstOpen = prefs.getBoolean("asmInFistOpen", true);
        if (firstOpen) {
            AppUtils.showThreeVerifyDialog(this, R.drawable.asm_in_verify1,
                    R.drawable.asm_in_verify2,
                    R.drawable.asm_in_verify3);
            prefs.putBoolean("asmInFistOpen", false);
        }
        saveBtn.setOnClickListener(v -> checkAndSave());
    }

    /**
     * With unsaved changes, shows dialog type 0, whose No closes the screen and whose Yes runs the
     * check and save. With no changes, it closes directly.
     */
    private void confirmExit() {
        if (dataChanged) {
            showConfirmDialog("是否保存当前评价内容？", 0);
        } else {
            finish();
        }
    }

    /**
     * Saves at once only when validateSave finds nothing missing. Otherwise validateSave has
     * already shown either a message or a type-1 dialog.
     */
    private void checkAndSave() {
        boolean check = validateSave();
        if (check) {
            doSave();
        }
    }

    /**
     * Sends the whole saveInfos list, as edited in place by the listeners, as one JSON string. No
     * check happens here, which is why the type-1 dialog calls it to save in spite of the
     * warnings. The reply is handled under createClassEvaluate in onMessage.
     */
    private void doSave() {
        Gson gson = new Gson();
        String str = gson.toJson(saveInfos);
        dismissDialog();
        assessmentPresenter.createClassEvaluate(entryType, classId, courseType, courseDate, str);
    }

    /**
     * 弹出底部的学生选择框
     */
    private void showStuPicker(final int type, int yxSelectedNum, String stuTotalCount,
                               Map<Integer, List<TAssessmentStuInfo>> sourceList) {

        // Hands the picker the level being edited, the size of the opened group, the class-size
        // text, and the lists for all three levels keyed 0, 1 and 2, as openStuPicker builds them.
        BottomMenuAsmFragment bottomMenuFragment = new BottomMenuAsmFragment();
        bottomMenuFragment.setType(type);
        bottomMenuFragment.setSelectedCount(yxSelectedNum);
        bottomMenuFragment.setTotalStuNum(stuTotalCount);
        bottomMenuFragment.setStuGroups(sourceList);
        bottomMenuFragment.setSelectListener(new BottomMenuAsmFragment.OnConfirmListener() {
            @Override
            public void onConfirm(Map<Integer, List<TAssessmentStuInfo>> selectedMargeMap, int type) {
                // The picker's result replaces the lists of levels 0 and 1 outright, while the
                // level-2 result is merged into the group that was opened in openStuPicker.
                dataChanged = true;
                saveInfos.get(0).getClassEvalDetail().get(0).setStuList(selectedMargeMap.get(0));
                saveInfos.get(1).getClassEvalDetail().get(0).setStuList(selectedMargeMap.get(1));
                List<TAssessmentSaveDetailInfo> selectStuTotalList = saveInfos.get(2).getClassEvalDetail();
                // 筛选新添加的学生时需要去除自定义列表中的学生
                for (TAssessmentStuInfo stuInfo : selectedMargeMap.get(type)) {
                    // Each student chosen for the edited level is first removed from every level-2
                    // group; contains and remove rely on TAssessmentStuInfo equality. Example:
                    // student S is in group A, is picked for group B (type 2), and is in the
                    // returned level-2 list. S is removed from A here and added to B below.
                    for (TAssessmentSaveDetailInfo assessmentDetail : selectStuTotalList) {
                        List<TAssessmentStuInfo> stuList = assessmentDetail.getStuList();
                        if (stuList.contains(stuInfo)) {
                            assessmentDetail.getStuList().remove(stuInfo);
                        }
                    }
                }

                // 重新设置已选学生
                for (TAssessmentSaveDetailInfo detailInfo : selectStuTotalList) {
                    // The target group is the first custom group (isDefaultComment 0) when there
                    // is no current comment, otherwise the first group whose comment equals
                    // currentComment. The break means only that one group receives the level-2
                    // selection. If no group matches, the selection is added nowhere.
                    if (TextUtils.isEmpty(currentComment)) {
                        if (detailInfo.getIsDefaultComment() == 0) {
                            detailInfo.getStuList().addAll(selectedMargeMap.get(2));
                            break;
                        }
                    } else {
                        if (currentComment.equals(detailInfo.getClassEvalComment())) {
                            detailInfo.getStuList().addAll(selectedMargeMap.get(2));
                            break;
                        }
                    }
                }

                // All three sections are redrawn, because levels 0 and 1 were replaced and level-2
                // groups may have lost students.
                refreshYxCount();
                refreshLhCount();
                refreshDyCount();
            }
        });
        bottomMenuFragment.show(getFragmentManager(), "");
    }

    /**
     * 显示菜单
     *
     * @param titles
     */
    public void showCommentMenu(List<String> titles, final TextView remarkTxt, final TAssessmentSaveDetailInfo assessmentDetial,
                                View editLay, TextView confirmTxt, TextView remarkDetailTxt, ImageView editImg) {
        // Each title becomes a menu item tied to the same detail group and the same row views.
        // Picking an item writes the choice into that group and switches the row between its
        // editor and read-only state, without redrawing the section.
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (String str : titles) {
            MenuItem item = new MenuItem();
            item.setSelected(false);
            item.setSubtitle(str);
            item.setAssessmentDetail(assessmentDetial);
            item.setListener(new MenuItemClickListener(bottomMenuFragment, item) {
                @Override
                public void onMenuItemClick(View v, MenuItem menuItem) {
                    dataChanged = true;
                    remarkTxt.setText(menuItem.getSubtitle());
                    // 设置评语
                    switch (menuItem.getSubtitle()) {
                        // Choosing the custom entry clears the stored comment and opens the
                        // editor. The group then stays unfinished until non-empty text is
                        // confirmed, which validateSave and the add-student check enforce.
                        case "自定义":
                            editLay.setVisibility(View.VISIBLE);
                            confirmTxt.setVisibility(View.VISIBLE);
                            remarkDetailTxt.setVisibility(View.GONE);
                            editImg.setVisibility(View.GONE);
                            menuItem.getAssessmentDetail().setIsDefaultComment(0);
                            menuItem.getAssessmentDetail().setClassEvalComment("");
                            break;
                        // Any other entry is stored as a default comment, with the editor and
                        // detail text hidden.
                        default:
                            editLay.setVisibility(View.GONE);
                            confirmTxt.setVisibility(View.GONE);
                            remarkDetailTxt.setVisibility(View.GONE);
                            editImg.setVisibility(View.GONE);

                            menuItem.getAssessmentDetail().setClassEvalComment(menuItem.getSubtitle());
                            menuItem.getAssessmentDetail().setIsDefaultComment(1);
                            break;
                    }
                }
            });

            menuItems.add(item);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "AddWorkActivity");
    }

    /**
     * 确认弹框，type 为 0 时选否直接退出、选是走保存校验；否则选是直接保存
     */
    public void showConfirmDialog(String title, int type) {
        // With any type other than 0, No only dismisses the dialog and the screen stays open.
        CustomDialog dialog = new CustomDialog(this)
                .setLayout(R.layout.layout_dialog_two_btn)
                .setWidthScale(0.8f).setDimAmount(0.4f)
                .setOnViewClickListener(R.id.ok_btn_cancle,
                        new CustomDialog.OnViewClickListener() {
                            @Override
                            public void onClick(Window win, Dialog dialog) {
                                dialog.dismiss();
                                if (type == 0) {
                                    finish();
                                }
                            }
                        })
                .setOnViewClickListener(R.id.ok_btn,
                        new CustomDialog.OnViewClickListener() {
                            @Override
                            public void onClick(Window win, Dialog dialog) {
                                dialog.dismiss();
                                if (type == 0) {
                                    checkAndSave();
                                } else {
                                    doSave();
                                }
                            }
                        }).build();
        dialog.show();
        // The dialog texts are set after show, through views looked up from the built dialog
        // layout.
        TextView tip_txt = dialog.getView(R.id.dialog_txt);
        Button ok_btn = dialog.getView(R.id.ok_btn);
        Button cancle_btn = dialog.getView(R.id.ok_btn_cancle);
        ok_btn.setText("是");
        cancle_btn.setText("否");
        tip_txt.setText(title);
    }

    /**
     * 重新绘制待优学生的评语分组
     *
     * @param list
     */
    private void renderDyItems(LinearLayout listLay, final List<TAssessmentSaveDetailInfo> list, final int type) {
        // Rebuilds every level-2 row from scratch and resets arrowImages. This is needed because
        // bindDyItem adds one arrow per row and refreshDyCount hides the arrows as a set.
        listLay.removeAllViews();
        arrowImages.clear();
        // Expects at least one group. The add button needs both fewer than four groups and
        // students in the last group, so a new empty group must be filled before another can be
        // added. Example: groups of sizes 3 and 0 hide the button, and sizes 3 and 2 show it.
        if (list.size() < 4 && list.get(list.size() - 1).getStuList().size() > 0) {
            addBottomLay.setVisibility(View.VISIBLE);
        } else {
            addBottomLay.setVisibility(View.GONE);
        }

        for (int i = 0; i < list.size(); i++) {
            TAssessmentSaveDetailInfo item = list.get(i);
            // Each row is inflated without a parent and attached with addView, and each row's
            // listeners capture that row's own group object.
            inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.teacher_activity_assessment_save_dy_item, null);
            // 评语绑定
            bindDyItem(view, item);
            // 学生列表绑定
            bindStuList(view, item, type);
            listLay.addView(view);
        }

        // Registered again on every render, capturing the current list. The new group takes the
        // first comment that getDefaultComments still offers: the custom entry makes it a custom
        // group with no text, and any other entry becomes its default comment. refreshDyCount then
        // redraws, which also decides the button's visibility again.
        addBottomLay.setOnClickListener(v -> {
            addBottomLay.setVisibility(View.GONE);
            List<TAssessmentStuInfo> defaultStuList = new ArrayList<>();
            List<String> defaultComments = getDefaultComments();
            TAssessmentSaveDetailInfo detailInfo = new TAssessmentSaveDetailInfo();
            if (defaultComments.get(0).equals("自定义")) {
                detailInfo.setIsDefaultComment(0);
            } else {
                detailInfo.setIsDefaultComment(1);
                detailInfo.setClassEvalComment(defaultComments.get(0));
            }
            detailInfo.setStuList(defaultStuList);
            list.add(detailInfo);
            refreshDyCount();
        });
    }

    /**
     * @param listLay
     * @param index   需要绘制的评价等级
     */
    private void renderSingleItem(LinearLayout listLay, final int index) {
        // Levels 0 and 1 get a single row built from the first detail at index. The index also
        // serves as the picker type for that row's student list.
        listLay.removeAllViews();
        inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.teacher_activity_assessment_save_item, null);
        // 评语绑定
        bindSingleItem(view, index);
        // 学生列表绑定
        List<TAssessmentSaveDetailInfo> details = saveInfos.get(index).getClassEvalDetail();
        TAssessmentSaveDetailInfo detail = details.get(0);
        bindStuList(view, detail, index);
        listLay.addView(view);
    }

    /**
     * 保存前的验证方法 1 确保所有的评语已经填写完毕
     * 2 弹出不保存的对应提醒框
     *
     * @return true:可以保存  false:弹框提示
     */
    private boolean validateSave() {
        // A custom level-2 group that has students but no text stops saving with a message and no
        // dialog. The other problems only add warnings. Example: level 0 empty, plus level-2
        // groups of sizes 3 and 0, gives the not-reviewed phrase for excellent students, then the
        // incomplete-level-2 phrase, then the closing question, all in one type-1 dialog, and
        // false is returned.
        StringBuffer sb = new StringBuffer();
        boolean resultStatus = true;
        List<String> customComment = new ArrayList<>();
        // 1 优秀学生为0
        // 2 良好学生为0
        // 3 待优学生为0 ，其中待优学生除了默认的自定义中的若干评语之外全空才算，如果填了其中的一项不算未选择
        // 只需要判断自定义的评语是否填写完整

        for (TAssessmentSaveDetailInfo detail : saveInfos.get(2).getClassEvalDetail()) {
            if (detail.getStuList().size() > 0 && detail.getIsDefaultComment() == 0 && TextUtils.isEmpty(detail.getClassEvalComment())) {
                showMessage("自定义评语不能为空！");
                return false;
            }
        }

        if (saveInfos.get(0).getClassEvalDetail().get(0).getStuList().size() == 0) {
            customComment.add("优秀学生");
        }

        if (saveInfos.get(1).getClassEvalDetail().get(0).getStuList().size() == 0) {
            customComment.add("良好学生");
        }

        // A single empty group counts as level 2 not reviewed. With more groups, or with one group
        // that has students, any empty group marks level 2 as incomplete instead. Example: one
        // group of size 0 names level 2 as missing, while sizes 4 and 0 mark it incomplete.
        boolean isDyFilled = true;
        // 等于1，并且是空的，这里还没有分组
        if (saveInfos.get(2).getClassEvalDetail().size() == 1 && saveInfos.get(2).getClassEvalDetail().get(0).getStuList().size() == 0) {
            customComment.add("待优学生");
        } else {
            // 否则判断每组有没有学生
            for (TAssessmentSaveDetailInfo entity : saveInfos.get(2).getClassEvalDetail()) {
                if (entity.getStuList().size() == 0) {
                    isDyFilled = false;
                    break;
                }
            }
        }
        // 拼接提示内容
        if (customComment.size() > 0) {
            // List.toString wraps the names in brackets and separates them with a comma and a
            // space. Removing the brackets therefore leaves, for example, "A, B" when two levels
            // are empty.
            sb.append(customComment.toString().replace("[", "").replace("]", "").trim());
            sb.append("还未点评，");
            resultStatus = false;
        }

        if (!isDyFilled) {
            sb.append("待优学生中还有信息未完善，");
            resultStatus = false;
        }

        // The closing question is always appended, but the text is shown only when a warning was
        // added.
        sb.append("确定要保存？");

        if (!resultStatus) {
            // Type 1 makes Yes save immediately through doSave, without running this check again.
            showConfirmDialog(sb.toString(), 1);
        }
        return resultStatus;
    }

    /**
     * 刷新待优学生的数量
     */
    private void refreshDyCount() {
        // Counts students across all level-2 groups before redrawing the rows. Example: groups of
        // 3, 2 and 0 with a class-size text of 40 show 5 and /40.
        List<TAssessmentSaveDetailInfo> resultList = saveInfos.get(2).getClassEvalDetail();
        int selectedNum = 0;
        for (TAssessmentSaveDetailInfo detailinfo : resultList) {
            selectedNum = selectedNum + detailinfo.getStuList().size();
        }
        dyTotalNumText.setText(String.format("/%s", stuTotalCount));
        dySelectedNumText.setText(String.valueOf(selectedNum));
        renderDyItems(dyLay, resultList, 2);
        // At four groups the comment arrows are hidden after the redraw. bindDyItem's comment tap
        // also does nothing at this size, so the four comments can no longer be switched.
        if (saveInfos.get(2).getClassEvalDetail().size() == 4) {
            for (ImageView view : arrowImages) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新良好学生的数量
     */
    private void refreshLhCount() {
        // 良好
        List<TAssessmentStuInfo> stulist = saveInfos.get(1).getClassEvalDetail().get(0).getStuList();
        // The server's class-size text is shown as-is after a slash. The selected count is the
        // size of the single level-1 group, and its row is then rebuilt.
        lhTotalNumText.setText(String.format("/%s", stuTotalCount));
        lhSelectedNumText.setText(String.valueOf(stulist.size()));
        renderSingleItem(lhLay, 1);
    }

    /**
     * 刷新优秀学生的数量
     */
    private void refreshYxCount() {
        // Same as the level-1 refresh, applied to the single level-0 group.
        List<TAssessmentStuInfo> stulist = saveInfos.get(0).getClassEvalDetail().get(0).getStuList();
        yxTotalNumText.setText(String.format("/%s", stuTotalCount));
        yxSelectedNumText.setText(String.valueOf(stulist.size()));
        renderSingleItem(yxLay, 0);
    }

    /**
     * 优秀学生、良好学生绑定评语
     *
     * @param view
     * @param index
     */
    private void bindSingleItem(View view, int index) {
        // Expects a non-null comment, since its length is read directly. The text is shown and
        // also preloaded into the editor, with the cursor placed at its end.
        final TAssessmentSaveDetailInfo assessmentInfo = saveInfos.get(index).getClassEvalDetail().get(0);
        final TextView remarkTxt = view.findViewById(R.id.remark_txt);

        ImageView editImg = view.findViewById(R.id.edit_img);
        final View editLay = view.findViewById(R.id.edit_lay);
        final View remarkLay = view.findViewById(R.id.remark_lay);

        TextView confirmTxt = view.findViewById(R.id.confirm_txt);
        final EditText editTxt = view.findViewById(R.id.edit_txt);
        final TextView remarkNumTxt = view.findViewById(R.id.remark_num_txt);

        remarkTxt.setText(assessmentInfo.getClassEvalComment());
        editTxt.setText(assessmentInfo.getClassEvalComment());
        editTxt.setSelection(assessmentInfo.getClassEvalComment().length());

        // The character counter starts at the stored comment's length and then follows each edit
        // through afterTextChanged.
        remarkNumTxt.setText(String.format("%d", assessmentInfo.getClassEvalComment().length()));
        editImg.setOnClickListener(v -> {
            editLay.setVisibility(View.VISIBLE);
            remarkLay.setVisibility(View.GONE);
        });

        // Empty text is refused and the editor stays open. Otherwise the comment is written into
        // the detail object that doSave later serializes.
        confirmTxt.setOnClickListener(v -> {
            if (TextUtils.isEmpty(editTxt.getText().toString())) {
                showMessage("评语不能为空！");
                return;
            }
            editLay.setVisibility(View.GONE);
            remarkLay.setVisibility(View.VISIBLE);
            assessmentInfo.setClassEvalComment(editTxt.getText().toString());
            remarkTxt.setText(assessmentInfo.getClassEvalComment());
            dataChanged = true;
        });

        editTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                remarkNumTxt.setText(String.format("%d", s.toString().length()));

            }
        });
    }

    /**
     * 待优学生动态添加,绑定评语
     *
     * @param view
     * @param assessmentDetail
     */
    private void bindDyItem(View view, final TAssessmentSaveDetailInfo assessmentDetail) {
        // Binds one level-2 row. Its comment, editor and arrow all act on the captured group
        // object, and its student list is bound separately by bindStuList.
        final TextView remarkTxt = view.findViewById(R.id.remark_txt);
        ImageView arrowImg = view.findViewById(R.id.downArrow_img);
        TextView confirmTxt = view.findViewById(R.id.confirm_txt);
        final EditText editTxt = view.findViewById(R.id.edit_txt);
        final TextView remarkNumTxt = view.findViewById(R.id.remark_num_txt);
        ImageView editImg = view.findViewById(R.id.edit_img);
        final View editLay = view.findViewById(R.id.edit_lay);
        final TextView remarkDetailTxt = view.findViewById(R.id.remark_detail_txt);

        // Collected so that refreshDyCount can hide every row's arrow once four groups exist.
        arrowImages.add(arrowImg);
        editTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                remarkNumTxt.setText(String.format("%d", s.toString().length()));
            }
        });

        // Initial state depends on the group. A custom group without text opens straight into the
        // editor. A custom group with text shows that text with an edit icon. A default group
        // shows its comment as the row title.
        if (assessmentDetail.getIsDefaultComment() == 0) {
            remarkTxt.setText("自定义");
            if (TextUtils.isEmpty(assessmentDetail.getClassEvalComment())) {
                remarkDetailTxt.setVisibility(View.GONE);
                editLay.setVisibility(View.VISIBLE);
                confirmTxt.setVisibility(View.VISIBLE);
                editImg.setVisibility(View.GONE);
            } else {
                remarkDetailTxt.setVisibility(View.VISIBLE);
                editLay.setVisibility(View.GONE);
                confirmTxt.setVisibility(View.GONE);
                editImg.setVisibility(View.VISIBLE);
                remarkDetailTxt.setText(assessmentDetail.getClassEvalComment());
            }
        } else {
            remarkTxt.setText(assessmentDetail.getClassEvalComment());
            remarkDetailTxt.setVisibility(View.GONE);
        }

        // Tapping the comment opens a menu of only the comments no other group is using yet, taken
        // from getDefaultComments. The tap does nothing at four groups.
        remarkTxt.setOnClickListener(v -> {
            if (saveInfos.get(2).getClassEvalDetail().size() >= 4) {
                return;
            }
            showCommentMenu(getDefaultComments(), remarkTxt, assessmentDetail, editLay, confirmTxt, remarkDetailTxt, editImg);
        });

        // Reopening the editor preloads the confirmed text, so it can be changed rather than typed
        // again.
        editImg.setOnClickListener(v -> {
            remarkDetailTxt.setVisibility(View.GONE);
            editLay.setVisibility(View.VISIBLE);
            confirmTxt.setVisibility(View.VISIBLE);
            editImg.setVisibility(View.GONE);
            editTxt.setText(assessmentDetail.getClassEvalComment());
            editTxt.setSelection(editTxt.getText().toString().length());
        });

        // Confirmed text always makes the group custom, even if its wording matches a default
        // comment.
        confirmTxt.setOnClickListener((View v) -> {
            if (TextUtils.isEmpty(editTxt.getText().toString())) {
                showMessage("自定义评语不能为空！");
                return;
            }

            assessmentDetail.setClassEvalComment(editTxt.getText().toString());
            assessmentDetail.setIsDefaultComment(0);
            remarkDetailTxt.setVisibility(View.VISIBLE);
            remarkDetailTxt.setText(assessmentDetail.getClassEvalComment());
            editLay.setVisibility(View.GONE);
            confirmTxt.setVisibility(View.GONE);
            editImg.setVisibility(View.VISIBLE);
            dataChanged = true;
        });
    }

    private void bindStuList(View view, final TAssessmentSaveDetailInfo assessmentDetail, int type) {
        // stulist is the group's own list, so changes made through the picker show at the next
        // refresh. showStuList holds only the first twelve students when the grid is folded.
        final List<TAssessmentStuInfo> stulist = assessmentDetail.getStuList();

        final List<TAssessmentStuInfo> showStuList = new ArrayList<>();
        View addStuLay = view.findViewById(R.id.add_stu_lay);
        View stuListLay = view.findViewById(R.id.stu_list_lay);
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        final View emLay = view.findViewById(R.id.em_lay);
        final TextView emTipTxt = view.findViewById(R.id.em_tip_txt);
        final ImageView emTipArrowImg = view.findViewById(R.id.em_tip_arrow_img);

        if (stulist.size() > 0) {
            addStuLay.setVisibility(View.GONE);
            stuListLay.setVisibility(View.VISIBLE);

            // Six avatars fit per row, so the twelve shown when folded fill exactly two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
            // 禁用内置滑动
            recyclerView.setNestedScrollingEnabled(false);
            StuHeadAdapter stuHeadAdapter = new StuHeadAdapter(R.layout.teacher_activity_assessment_save_stu_item, showStuList);
            recyclerView.setAdapter(stuHeadAdapter);
            // 添加学生
            stuHeadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // Tapping any avatar reopens the picker for this group, unless the group
                    // already holds as many students as the class total. The total is parsed from
                    // level 0's text, so a non-numeric value throws NumberFormatException.
                    if (assessmentDetail.getStuList().size() == Integer.parseInt(saveInfos.get(0).getStuTotalCount())) {
                        showMessage("没有更多学生可以添加！");
                        return;
                    }
                    openStuPicker(type, assessmentDetail);
                }
            });

            // 初始化学生列表，超过12个时折叠
            if (stulist.size() > 12) {
                // Here expanded = true means only the first twelve are shown. Example: 15 students
                // show 12 and offer to expand the remaining 3. The flag is one field shared by
                // every grid on the screen, and each toggle flips it.
                expanded = true;
                emLay.setVisibility(View.VISIBLE);
                emTipTxt.setText(String.format("展开剩余%d个学生", stulist.size() - 12));
                for (int i = 0; i < 12; i++) {
                    showStuList.add(stulist.get(i));
                }
                stuHeadAdapter.setNewData(showStuList);
            } else {
                stuHeadAdapter.setNewData(stulist);
                expanded = false;
                emLay.setVisibility(View.GONE);
            }

            emLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches between the full list and the stored first twelve. When folding
                    // again, the remaining count is the total minus the twelve kept in
                    // showStuList.
                    if (expanded) {
                        expanded = false;
                        stuHeadAdapter.setNewData(stulist);
                        emTipTxt.setText("收起");
                        emTipArrowImg.setBackgroundResource(R.drawable.work_up_arrow_icon);

                    } else {
                        expanded = true;
                        stuHeadAdapter.setNewData(showStuList);
                        emTipTxt.setText(String.format("展开剩余%d个学生", stulist.size() - showStuList.size()));
                        emTipArrowImg.setBackgroundResource(R.drawable.work_down_arrow_icon);
                    }
                }
            });
        } else {
            addStuLay.setVisibility(View.VISIBLE);
            stuListLay.setVisibility(View.GONE);
        }

        addStuLay.setOnClickListener(v -> {
            // A custom level-2 group needs confirmed text before students can be added, because
            // the picker's result is later matched to a group by this text.
            if (type == 2 && assessmentDetail.getIsDefaultComment() == 0 && TextUtils.isEmpty(assessmentDetail.getClassEvalComment())) {
                showMessage("请先添加自定义评语!");
                return;
            }
            openStuPicker(type, assessmentDetail);
        });

    }

    private void openStuPicker(int type, TAssessmentSaveDetailInfo assessmentDetail) {
        // 根据评语把具体的列表数据带入到弹框中
        currentComment = assessmentDetail.getClassEvalComment();
        Map<Integer, List<TAssessmentStuInfo>> sourceList = new HashMap<>();
        List<TAssessmentStuInfo> dyList = new ArrayList<>();
        List<TAssessmentSaveDetailInfo> selectStuTotalList = saveInfos.get(2).getClassEvalDetail();
        for (TAssessmentSaveDetailInfo detailInfo : selectStuTotalList) {
            if (TextUtils.isEmpty(currentComment)) {
                if (detailInfo.getIsDefaultComment() == 1) {
                    dyList.addAll(detailInfo.getStuList());
                }
            } else {
                if (!currentComment.equals(detailInfo.getClassEvalComment())) {
                    dyList.addAll(detailInfo.getStuList());
                }
            }
        }

        sourceList.clear();
        // Levels 0 and 1 go into the map as the group objects' own list references.
        sourceList.put(0, saveInfos.get(0).getClassEvalDetail().get(0).getStuList());
        sourceList.put(1, saveInfos.get(1).getClassEvalDetail().get(0).getStuList());
        sourceList.put(2, dyList);
        // The selected count passed is the opened group's current size, not a total across levels.
        showStuPicker(type,
                assessmentDetail.getStuList().size(),
                stuTotalCount,
                sourceList);
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        // A successful load replaces saveInfos entirely and takes the class-size text from level 0
        // before the first draw. The refresh, render and picker methods index saveInfos, so they
        // rely on this having happened.
        if (message.what == R.id.getClassEvalDetail) {
            if (handleResult(message)) {
                InfoResult dataInfo = (InfoResult) message.obj;
                saveInfos = dataInfo.getRawListData();
                stuTotalCount = saveInfos.get(0).getStuTotalCount();
                refreshYxCount();
                refreshLhCount();
                refreshDyCount();
            }
        } else if (message.what == R.id.createClassEvaluate) {
            // After a successful save the caller receives RESULT_OK. If handleResult rejects the
            // reply, the screen stays open with its edits intact.
            if (handleResult(message)) {
                showMessage("保存成功!");
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    public List<String> getDefaultComments() {
        // Offers each entry from the first level-2 group's default list unless it is already used.
        // The custom entry counts as used once any group is custom, and any other entry once a
        // default group carries that exact text. Example: defaults A, B and custom, with groups
        // {default A} and {custom}, leave only B.
        List<String> customComments = saveInfos.get(2).getClassEvalDetail().get(0).getDefaultComment();
        List<String> resultList = new ArrayList<>();
        for (String comment : customComments) {
            boolean isExist = false;
            for (TAssessmentSaveDetailInfo detailInfo : saveInfos.get(2).getClassEvalDetail()) {
                if (detailInfo.getIsDefaultComment() == 0) {
                    if (comment.equals("自定义")) {
                        isExist = true;
                        break;
                    }
                } else {
                    if (comment.equals(detailInfo.getClassEvalComment())) {
                        isExist = true;
                        break;
                    }
                }
            }
            if (!isExist) {
                resultList.add(comment);
            }
        }
        return resultList;
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the system back key always goes through confirmExit instead of
        // closing directly.
        confirmExit();
    }
}
