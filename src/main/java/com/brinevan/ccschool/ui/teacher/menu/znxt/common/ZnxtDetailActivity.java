/*
 * Shows one patrol record in detail: the "patrolHallId" extra is sent to getPatrolHallInfo, and
 * the reply arrives in onMessage, which stores it in detailInfo and calls fillDetailData to
 * populate the screen. The "from" extra (fromType, 1 to 5) picks the title, the routine checklist
 * layout, whether the class time and spot-check blocks appear, and which editor the edit button
 * opens. The "type" extra (detailType) hides the edit button when it is 1 and switches the person
 * label to the record's creator. If the editor returns RESULT_OK, this screen closes and passes
 * the editor's result intent on. Scrolling fades the toolbar from transparent to white.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.WorkImageInfo;
import com.brinevan.ccschool.logic.model.comment.WorkVideoInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtDetailInfo;
import com.brinevan.ccschool.ui.comment.adapter.WorkImageAdapter;
import com.brinevan.ccschool.ui.comment.adapter.WorkVideoAdapter;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.teacher.menu.znxt.after.EditAfterClassActivity;
import com.brinevan.ccschool.ui.teacher.menu.znxt.before.EditBeforeClassActivity;
import com.brinevan.ccschool.ui.teacher.menu.znxt.between.EditBetweenClassActivity;
import com.brinevan.ccschool.ui.teacher.menu.znxt.handover.EditHandOverClassActivity;
import com.brinevan.ccschool.ui.teacher.menu.znxt.pre.EditPreClassActivity;
import com.brinevan.ccschool.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:智能巡堂详情页
 */
public class ZnxtDetailActivity extends MyBasicActivty {

    /**
     * Returns false to the base class hook, so initView adjusts the toolbar height for the status
     * bar itself.
     */
    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    @BindView(R.id.toolbar_lay)
    private View toolbarLay;
    @BindView(R.id.title_txt)
    private TextView titleTxt;
    @BindView(R.id.left_back_img)
    private ImageView leftBackImg;
    @BindView(R.id.right_img)
    private ImageView rightImg;
    @BindView(R.id.nestedScrollView)
    private NestedScrollView nestedScrollView;
    @BindView(R.id.class_name_txt)
    private TextView classNameTxt;
    @BindView(R.id.place_lay)
    private View placeLay;
    @BindView(R.id.place_txt)
    private TextView placeTxt;
    @BindView(R.id.teacher_lay)
    private View teacherLay;
    @BindView(R.id.teacher_name_txt)
    private TextView teacherNameTxt;
    @BindView(R.id.time_txt)
    private TextView timeTxt;
    /**
     * Row holding the four percentage rates. It is shown only for records that have a class name
     * and at least one non-empty rate.
     */
    @BindView(R.id.lv_lay)
    private View lvLay;
    @BindView(R.id.cq_lv_txt)
    private TextView cqLvTxt;
    @BindView(R.id.hk_lv_txt)
    private TextView hkLvTxt;
    @BindView(R.id.tj_lv_txt)
    private TextView tjLvTxt;
    @BindView(R.id.change_txt)
    private TextView changeTxt;
    @BindView(R.id.exception_txt)
    private TextView exceptionTxt;
    @BindView(R.id.img_recyclerview)
    private RecyclerView imgRecyclerView;
    @BindView(R.id.video_recyclerview)
    private RecyclerView videoRecyclerView;
    @BindView(R.id.pre_time_lay)
    private View preTimeLay;
    @BindView(R.id.pre_time_txt)
    private TextView preTimeTxt;

    /**
     * Header for the images and videos section. It is visible when either media list is non-empty.
     */
    @BindView(R.id.xtly_lay)
    private View xtlyLay;
    /**
     * Spot-check block. It is shown only when fromType is 4 and a checked-student count or
     * teaching point is present.
     */
    @BindView(R.id.check_lay)
    private View checkLay;
    @BindView(R.id.check_txt)
    private TextView checkTxt;
    @BindView(R.id.pass_rate_txt)
    private TextView passRateTxt;
    /**
     * Container that addRoutineLayout clears and refills with one inflated checklist section.
     */
    @BindView(R.id.routine_test_lay)
    private LinearLayout routineTestLay;

    /**
     * Created in onInitView through createLogic. Its responses come back as messages to onMessage,
     * keyed by request id.
     */
    private SchoolApiRequest presenter;
    /**
     * Read in initView from the "patrolHallId" extra and sent as the only argument of
     * getPatrolHallInfo.
     */
    private String patrolHallId;


    //适配器
    private WorkImageAdapter imageAdapter;

    private WorkVideoAdapter videoAdapter;

    /**
     * From the "from" extra, default 1. Values 1 to 5 select the title, the checklist layout and
     * the edit target. Value 2 also shows the class time and value 4 the spot-check block. Any
     * other value matches none of the switch cases.
     */
    private int fromType;
    /**
     * From the "type" extra, default 0. When it is 1, the edit button stays hidden and the person
     * row shows the creator's name instead of the class teacher.
     */
    private int detailType;

    /**
     * Divider under the toolbar. It is hidden at scroll position 0 and shown once the page is
     * scrolled.
     */
    @BindView(R.id.top_line)
    private View topLine;
    /**
     * Starts as an empty instance and is replaced by the server data in onMessage. This object is
     * what the edit button hands to the editor.
     */
    private ZnxtDetailInfo detailInfo = new ZnxtDetailInfo();

    /**
     * The presenter and fromType must be set before initView runs, because initView uses fromType
     * for the title and fires the request through the presenter.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        fromType = getIntent().getIntExtra("from", 1);
        detailType = getIntent().getIntExtra("type", 0);
        initView();
    }

    /**
     * Used by both the back arrow and the system back press. The caller receives RESULT_OK with no
     * data intent on either path.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Runs only after a successful getPatrolHallInfo response. It sets the visibility and text of
     * every section from detailInfo, so each call recomputes the whole screen.
     */
    private void fillDetailData() {
        // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift. The
        // button appears only when detailType is not 1 and isallowEdit is non-zero.
        if (detailType == 1) {
            rightImg.setVisibility(View.INVISIBLE);
        } else {
            if (detailInfo.getIsallowEdit() == 0) {
                rightImg.setVisibility(View.INVISIBLE);
            } else {
                rightImg.setVisibility(View.VISIBLE);
            }
        }
        // A flag of 0 shows the fixed "no exception" text in the hint colour. Any other value
        // shows the server's description in red.
        if (detailInfo.getHasExceptionFlag() == 0) {
            exceptionTxt.setText("无异常");
            exceptionTxt.setTextColor(getResources().getColor(R.color.hint_txt));
        } else {
            exceptionTxt.setText(detailInfo.getExceptionDesc());
            exceptionTxt.setTextColor(getResources().getColor(R.color.red));
        }
        // The class duration row exists only for fromType 2. All other types hide it.
        if (fromType == 2) {
            preTimeLay.setVisibility(View.VISIBLE);
            preTimeTxt.setText(String.format("上课时间：%s", detailInfo.getClassDuration()));
        } else {
            preTimeLay.setVisibility(View.GONE);
        }
        // For fromType 4, the block appears if either the checked-student count or the teaching
        // point is non-empty. Otherwise, and for every other type, it is hidden.
        if (fromType == 4) {
            if (!TextUtils.isEmpty(detailInfo.getCheckStuNum()) || !TextUtils.isEmpty(detailInfo.getTeachingPoint())) {
                checkLay.setVisibility(View.VISIBLE);
                // Each empty field prints as "-". The three mastery counts are gated on the
                // checked-student count rather than on their own values, so they show "-" whenever
                // that count is empty.
                checkTxt.setText(String.format("教材：%s\n抽查人数：%s\n抽查内容：%s\n掌握较好人数：%s\n部分掌握人数：%s\n未掌握人数：%s",
                        TextUtils.isEmpty(detailInfo.getTeachingMaterial()) ? "-" : detailInfo.getTeachingMaterial(),
                        TextUtils.isEmpty(detailInfo.getCheckStuNum()) ? "-" : detailInfo.getCheckStuNum(),
                        TextUtils.isEmpty(detailInfo.getTeachingPoint()) ? "-" : detailInfo.getTeachingPoint(),
                        TextUtils.isEmpty(detailInfo.getCheckStuNum()) ? "-" : detailInfo.getMasterWellStuNum(),
                        TextUtils.isEmpty(detailInfo.getCheckStuNum()) ? "-" : detailInfo.getMasterPartStuNum(),
                        TextUtils.isEmpty(detailInfo.getCheckStuNum()) ? "-" : detailInfo.getMasterNoStuNum()
                ));
                // With no rate or no checked count, the rate is shown as a black "-".
                if (TextUtils.isEmpty(detailInfo.getPassStuRate()) || TextUtils.isEmpty(detailInfo.getCheckStuNum())) {
                    passRateTxt.setTextColor(getResources().getColor(R.color.black));
                    passRateTxt.setText("-");
                } else {
                    // The rate string is expected to end in one extra character, such as a percent
                    // sign. That character is cut off and the rest must parse as an int. For
                    // example, "75%" becomes 75, which is below 80, so it shows in dark red, while
                    // "80%" becomes 80 and shows in green.
                    if (Integer.parseInt(detailInfo.getPassStuRate().substring(0, detailInfo.getPassStuRate().length() - 1)) < 80) {
                        passRateTxt.setTextColor(getResources().getColor(R.color.red_dark));
                    } else {
                        passRateTxt.setTextColor(getResources().getColor(R.color.dynamic_green_text_color));
                    }
                    passRateTxt.setText(detailInfo.getPassStuRate());
                }
            } else {
                checkLay.setVisibility(View.GONE);
            }
        } else {
            checkLay.setVisibility(View.GONE);
        }
        // A record with no class name is treated as place-only. The place goes into the big
        // class-name view, and the place row and the rates row are hidden. The person row appears
        // only for detailType 1.
        if (TextUtils.isEmpty(detailInfo.getClassName())) {
            placeLay.setVisibility(View.GONE);
            if (detailType == 1) {
                teacherLay.setVisibility(View.VISIBLE);
                teacherNameTxt.setText(String.format("巡堂教务：%s", detailInfo.getCreateUserName()));
            } else {
                teacherLay.setVisibility(View.GONE);
            }
            classNameTxt.setText(detailInfo.getPlace());
            timeTxt.setText(String.format("巡堂时间：%s", detailInfo.getOperateDate()));
            lvLay.setVisibility(View.GONE);
        } else {
            // A record with a class name shows the place row and the person row. The person row
            // shows the creator for detailType 1, otherwise the class teacher.
            placeLay.setVisibility(View.VISIBLE);
            teacherLay.setVisibility(View.VISIBLE);
            classNameTxt.setText(detailInfo.getClassName());
            placeTxt.setText(String.format("地点：%s", detailInfo.getPlace()));
            if (detailType == 1) {
                teacherNameTxt.setText(String.format("巡堂教务：%s", detailInfo.getCreateUserName()));
            } else {
                teacherNameTxt.setText(String.format("老师：%s", detailInfo.getClassTeacher()));
            }
            timeTxt.setText(String.format("巡堂时间：%s", detailInfo.getOperateDate()));
            lvLay.setVisibility(View.GONE);
            // The rates row stays hidden only if all four rates are empty. Once it is shown, each
            // empty rate prints as a black "-" and each present one is coloured by the same
            // below-80 rule as the pass rate.
            if (TextUtils.isEmpty(detailInfo.getAttendStuRate()) && TextUtils.isEmpty(detailInfo.getPreviewStuRate()) && TextUtils.isEmpty(detailInfo.getHandinStuRate()) && TextUtils.isEmpty(detailInfo.getCorrectStuRate())) {
                lvLay.setVisibility(View.GONE);
            } else {
                lvLay.setVisibility(View.VISIBLE);
                // Attendance rate goes to cqLvTxt, hand-in rate to tjLvTxt, preview rate to
                // hkLvTxt and correction rate to changeTxt. Each strips its last character before
                // parsing.
                if (TextUtils.isEmpty(detailInfo.getAttendStuRate())) {
                    cqLvTxt.setText("-");
                    cqLvTxt.setTextColor(getResources().getColor(R.color.black));
                } else {
                    if (Integer.parseInt(detailInfo.getAttendStuRate().substring(0, detailInfo.getAttendStuRate().length() - 1)) < 80) {
                        cqLvTxt.setTextColor(getResources().getColor(R.color.red_dark));
                    } else {
                        cqLvTxt.setTextColor(getResources().getColor(R.color.dynamic_green_text_color));
                    }
                    cqLvTxt.setText(detailInfo.getAttendStuRate());
                }
                if (TextUtils.isEmpty(detailInfo.getHandinStuRate())) {
                    tjLvTxt.setText("-");
                    tjLvTxt.setTextColor(getResources().getColor(R.color.black));
                } else {
                    if (Integer.parseInt(detailInfo.getHandinStuRate().substring(0, detailInfo.getHandinStuRate().length() - 1)) < 80) {
                        tjLvTxt.setTextColor(getResources().getColor(R.color.red_dark));
                    } else {
                        tjLvTxt.setTextColor(getResources().getColor(R.color.dynamic_green_text_color));
                    }
                    tjLvTxt.setText(detailInfo.getHandinStuRate());
                }
                if (TextUtils.isEmpty(detailInfo.getPreviewStuRate())) {
                    hkLvTxt.setText("-");
                    hkLvTxt.setTextColor(getResources().getColor(R.color.black));
                } else {
                    if (Integer.parseInt(detailInfo.getPreviewStuRate().substring(0, detailInfo.getPreviewStuRate().length() - 1)) < 80) {
                        hkLvTxt.setTextColor(getResources().getColor(R.color.red_dark));
                    } else {
                        hkLvTxt.setTextColor(getResources().getColor(R.color.dynamic_green_text_color));
                    }
                    hkLvTxt.setText(detailInfo.getPreviewStuRate());
                }
                if (TextUtils.isEmpty(detailInfo.getCorrectStuRate())) {
                    changeTxt.setText("-");
                    changeTxt.setTextColor(getResources().getColor(R.color.black));
                } else {
                    if (Integer.parseInt(detailInfo.getCorrectStuRate().substring(0, detailInfo.getCorrectStuRate().length() - 1)) < 80) {
                        changeTxt.setTextColor(getResources().getColor(R.color.red_dark));
                    } else {
                        changeTxt.setTextColor(getResources().getColor(R.color.dynamic_green_text_color));
                    }
                    changeTxt.setText(detailInfo.getCorrectStuRate());
                }
            }
        }
        // The checklist sections are built only when isroomFlag equals 1. For any other value,
        // routineTestLay keeps whatever the layout already holds.
        if (detailInfo.getIsroomFlag() == 1) {
            addRoutineLayout();
        }
        if ((detailInfo.getImageInfoModel() != null && detailInfo.getImageInfoModel().size() != 0) || (detailInfo.getVideoInfoModel() != null && detailInfo.getVideoInfoModel().size() != 0)) {
            xtlyLay.setVisibility(View.VISIBLE);
        } else {
            xtlyLay.setVisibility(View.GONE);
        }
        // The image grid has 3 columns with nested scrolling off, so it scrolls as part of the
        // outer NestedScrollView. A new adapter is built on each fill.
        if (detailInfo.getImageInfoModel() != null && detailInfo.getImageInfoModel().size() != 0) {
            imgRecyclerView.setVisibility(View.VISIBLE);
            imgRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            imgRecyclerView.setNestedScrollingEnabled(false);
            imageAdapter = new WorkImageAdapter(R.layout.activity_work_detail_file_item, detailInfo.getImageInfoModel(), this);
            imgRecyclerView.setAdapter(imageAdapter);
            // Tapping any image opens the viewer with the whole image list and the tapped index.
            // Every entry is marked type "1" and source 4.
            imageAdapter.setOnItemClickListener((adapter, view, position) -> {
                ArrayList<MyPhotoInfo> list = new ArrayList<>();
                List<WorkImageInfo> data = imageAdapter.getData();
                for (WorkImageInfo info : data) {
                    MyPhotoInfo photoInfo = new MyPhotoInfo();
                    photoInfo.setPhotoUrl(info.getUf_imageUrl());
                    photoInfo.setPhotoType("1");
                    list.add(photoInfo);
                }
                Intent intent = new Intent(this, PhotoAndVideoActivity.class);
                intent.putExtra("photoInfos", list);
                intent.putExtra("position", position);
                intent.putExtra("source", 4);
                startActivity(intent);
            });

        } else {
            imgRecyclerView.setVisibility(View.GONE);
        }
        // The video grid uses the same 3-column setup as the images, with its own adapter over the
        // video list.
        if (detailInfo.getVideoInfoModel() != null && detailInfo.getVideoInfoModel().size() != 0) {
            videoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            videoRecyclerView.setNestedScrollingEnabled(false);
            videoRecyclerView.setVisibility(View.VISIBLE);
            videoAdapter = new WorkVideoAdapter(R.layout.activity_work_detail_file_item, detailInfo.getVideoInfoModel(), this);

            videoRecyclerView.setAdapter(videoAdapter);
            // A tap does nothing unless the tapped video's check status is 1. The tapped video is
            // placed first and the other status-1 videos follow in list order, so the viewer opens
            // at index 0. For example, with statuses [1,0,1] and a tap on index 2, the list is
            // [video 2, video 0].
            videoAdapter.setOnItemClickListener((adapter, view, position) -> {
                ArrayList<MyPhotoInfo> list = new ArrayList<>();
                List<WorkVideoInfo> data = videoAdapter.getData();
                if (data.get(position).getUf_checkStatus() == 1) {
                    MyPhotoInfo videoInfo = new MyPhotoInfo();
                    videoInfo.setPhotoUrl(data.get(position).getUf_ccvideoKey());
                    videoInfo.setVideoImageUrl(data.get(position).getUf_videoCover());
                    videoInfo.setCheckStatus(data.get(position).getUf_checkStatus());
                    videoInfo.setPhotoType("2");
                    list.add(videoInfo);

                    for (int k = 0; k < data.size(); k++) {
                        if (k != position) {
                            if (data.get(k).getUf_checkStatus() == 1) {
                                MyPhotoInfo photoInfo = new MyPhotoInfo();
                                photoInfo.setPhotoUrl(data.get(k).getUf_ccvideoKey());
                                photoInfo.setVideoImageUrl(data.get(k).getUf_videoCover());
                                photoInfo.setCheckStatus(data.get(k).getUf_checkStatus());
                                photoInfo.setPhotoType("2");
                                list.add(photoInfo);
                            }
                        }
                    }
                    if (list.size() > 0) {
                        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
                        intent.putExtra("photoInfos", list);
                        intent.putExtra("position", 0);
                        intent.putExtra("source", 4);
                        startActivity(intent);
                    }
                }
            });
        } else {
            videoRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Both item layouts, plain and cover, must contain option_title_txt and option_txt. The title
     * gets the check item and the text gets the chosen option's description.
     */
    private void bindRoutineItem(View itemView, RoutineInfo itemInfo) {
        TextView optionTxt = itemView.findViewById(R.id.option_txt);
        TextView optionTitleTxt = itemView.findViewById(R.id.option_title_txt);
        optionTitleTxt.setText(itemInfo.getCheckItem());
        optionTxt.setText(itemInfo.getOptDesc());
    }

    /**
     * Inflates the checklist section for fromType and distributes checkedItemList entries into its
     * groups purely by index. The list order from the server must therefore match the group order
     * in the layout. Existing views are removed first, so a repeat fill does not stack sections.
     */
    private void addRoutineLayout() {
        routineTestLay.removeAllViews();
        View routineView = null;
        switch (fromType) {
            case 1:
                //课前
                routineView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_before_class_routine, null, false);
                LinearLayout comeLay = routineView.findViewById(R.id.come_lay);
                LinearLayout classDgLay = routineView.findViewById(R.id.class_dg_lay);
                LinearLayout hardwareLay = routineView.findViewById(R.id.hardware_lay);
                // For fromType 1, indices 0 and 1 go to come_lay, 2 to 4 go to class_dg_lay, and
                // index 5 onward go to hardware_lay with their divider hidden.
                for (int i = 0; i < detailInfo.getCheckedItemList().size(); i++) {
                    RoutineInfo itemInfo = (RoutineInfo) detailInfo.getCheckedItemList().get(i);
                    View itemView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_detail_class_routine_item, null, false);
                    View bottomLine = itemView.findViewById(R.id.bottom_line);
                    bindRoutineItem(itemView, itemInfo);
                    if (i < 2) {
                        comeLay.addView(itemView);
                    } else if (i < 5) {
                        classDgLay.addView(itemView);
                    } else {
                        hardwareLay.addView(itemView);
                        bottomLine.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                //课中
                routineView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_pre_class_routine, null, false);
                LinearLayout comeLay2 = routineView.findViewById(R.id.come_lay);
                LinearLayout classDgLay2 = routineView.findViewById(R.id.class_dg_lay);
                for (int i = 0; i < detailInfo.getCheckedItemList().size(); i++) {
                    RoutineInfo itemInfo = (RoutineInfo) detailInfo.getCheckedItemList().get(i);
                    View itemView;
                    // For fromType 2, indices 4 and 5 use the cover item layout. Indices 0 to 3 go
                    // to come_lay and the rest to class_dg_lay, where only the last item in the
                    // whole list loses its divider.
                    if (i >= 4 && i <= 5) {
                        itemView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_detail_class_routine_cover_item, null, false);
                    } else {
                        itemView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_detail_class_routine_item, null, false);
                    }
                    View bottomLine = itemView.findViewById(R.id.bottom_line);
                    bindRoutineItem(itemView, itemInfo);
                    if (i < 4) {
                        comeLay2.addView(itemView);
                    } else {
                        classDgLay2.addView(itemView);
                        if (i == detailInfo.getCheckedItemList().size() - 1) {
                            bottomLine.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 3:
                //课间
                routineView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_between_class_routine, null, false);
                LinearLayout comeLay3 = routineView.findViewById(R.id.come_lay);
                // For fromType 3, all items share one group, and only the final item hides its
                // divider.
                for (int i = 0; i < detailInfo.getCheckedItemList().size(); i++) {
                    RoutineInfo itemInfo = (RoutineInfo) detailInfo.getCheckedItemList().get(i);
                    View itemView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_detail_class_routine_item, null, false);
                    View bottomLine = itemView.findViewById(R.id.bottom_line);
                    bindRoutineItem(itemView, itemInfo);
                    if (i == detailInfo.getCheckedItemList().size() - 1) {
                        bottomLine.setVisibility(View.GONE);
                    }
                    comeLay3.addView(itemView);
                }
                break;
            case 4:
                //课后
                routineView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_after_class_routine, null, false);
                LinearLayout comeLay4 = routineView.findViewById(R.id.come_lay);
                LinearLayout classDgLay4 = routineView.findViewById(R.id.class_dg_lay);
                LinearLayout zjWorkLay4 = routineView.findViewById(R.id.zj_work_lay);
                LinearLayout disciplineLay4 = routineView.findViewById(R.id.discipline_lay);
                LinearLayout hardwareLay4 = routineView.findViewById(R.id.hardware_lay);
                // For fromType 4, indices 4 and 5 use the cover layout. Groups are split as 0 to
                // 1, 2 to 3, 4 to 5, 6 alone, and 7 onward, with the last group's items losing
                // their dividers.
                for (int i = 0; i < detailInfo.getCheckedItemList().size(); i++) {
                    RoutineInfo itemInfo = (RoutineInfo) detailInfo.getCheckedItemList().get(i);
                    View itemView;
                    if (i >= 4 && i <= 5) {
                        itemView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_detail_class_routine_cover_item, null, false);
                    } else {
                        itemView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_detail_class_routine_item, null, false);
                    }
                    View bottomLine = itemView.findViewById(R.id.bottom_line);
                    bindRoutineItem(itemView, itemInfo);
                    if (i < 2) {
                        comeLay4.addView(itemView);
                    } else if (i < 4) {
                        classDgLay4.addView(itemView);
                    } else if (i < 6) {
                        zjWorkLay4.addView(itemView);
                    } else if (i < 7) {
                        disciplineLay4.addView(itemView);
                    } else {
                        hardwareLay4.addView(itemView);
                        bottomLine.setVisibility(View.GONE);
                    }
                }
                break;
            case 5:
                //交接班
                routineView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_handover_class_routine, null, false);
                LinearLayout zjWorkLay5 = routineView.findViewById(R.id.zj_work_lay);
                LinearLayout stuRegulationLay5 = routineView.findViewById(R.id.stu_regulation_lay);
                // For fromType 5, indices 0 and 1 use the cover layout. Indices 0 to 2 go to
                // zj_work_lay, so index 2 sits there with the plain layout, and index 3 onward go
                // to stu_regulation_lay with their dividers hidden.
                for (int i = 0; i < detailInfo.getCheckedItemList().size(); i++) {
                    RoutineInfo itemInfo = (RoutineInfo) detailInfo.getCheckedItemList().get(i);
                    View itemView;
                    if (i > 1) {
                        itemView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_detail_class_routine_item, null, false);
                    } else {
                        itemView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_detail_class_routine_cover_item, null, false);
                    }
                    View bottomLine = itemView.findViewById(R.id.bottom_line);
                    bindRoutineItem(itemView, itemInfo);
                    if (i < 3) {
                        zjWorkLay5.addView(itemView);
                    } else {
                        stuRegulationLay5.addView(itemView);
                        bottomLine.setVisibility(View.GONE);
                    }
                }
                break;
        }
        // Each section layout carries both a check title and a routine title. The detail view
        // swaps to the routine title. The null check covers fromType values outside 1 to 5.
        if (routineView != null) {
            TextView checkTitleTxt = routineView.findViewById(R.id.check_title_txt);
            TextView routineTitleTxt = routineView.findViewById(R.id.routine_title_txt);
            checkTitleTxt.setVisibility(View.GONE);
            routineTitleTxt.setVisibility(View.VISIBLE);
        }
        routineTestLay.addView(routineView);
    }

    private void initView() {
        // Resizes the toolbar to account for the status bar, because the immersion bar is turned
        // off for this screen.
        AppUtils.setRelativeHeightWithStatusBar(toolbarLay, this);
        patrolHallId = getIntent().getStringExtra("patrolHallId");
        // Values outside 1 to 5 leave the title text as defined in the layout.
        switch (fromType) {
            case 1:
                titleTxt.setText("课前巡堂详情");
                break;
            case 2:
                titleTxt.setText("课中巡堂详情");
                break;
            case 3:
                titleTxt.setText("课间巡堂详情");
                break;
            case 4:
                titleTxt.setText("课后巡堂详情");
                break;
            case 5:
                titleTxt.setText("交接班巡堂详情");
                break;
        }
        titleTxt.setVisibility(View.VISIBLE);
        // The icon starts white to match the transparent toolbar at scroll 0. The scroll listener
        // later swaps it between white and black.
        rightImg.setImageDrawable(getResources().getDrawable(R.drawable.edit_white));
        topLine.setVisibility(View.GONE);
        leftBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });
        // The loading dialog is shown before the request. The response is delivered asynchronously
        // to onMessage.
        showLoadingDialog();
        presenter.getPatrolHallInfo(patrolHallId);
        // Icon and title colours switch only on whether scrollY is exactly 0. The background alpha
        // ramps over the first 100 pixels of scroll.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // These fields live in the anonymous listener, so they persist between callbacks.
            // alpha remembers the last value applied.
            float ratio = 0;
            int alpha = 0;

            int threshold = 100;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // 改变back箭头的颜色

                if (scrollY == 0) {
                    leftBackImg.setImageResource(R.drawable.back_white_icon);
                    rightImg.setImageResource(R.drawable.edit_white);
                    titleTxt.setTextColor(getResources().getColor(R.color.white));
                    topLine.setVisibility(View.GONE);
                } else {
                    leftBackImg.setImageResource(R.drawable.back);
                    rightImg.setImageResource(R.drawable.edit_black);
                    titleTxt.setTextColor(getResources().getColor(R.color.black));
                    topLine.setVisibility(View.VISIBLE);
                }

                // 改变标题栏为透明的背景

                if (scrollY <= threshold) {
                    // For example, scrollY 40 gives ratio 0.4 and alpha 102, and scrollY 100 gives
                    // alpha 255. The divider fades at the same rate in a light grey.
                    ratio = (float) scrollY / threshold;
                    alpha = (int) (ratio * 255); // 计算透明度(白色的透明度)
                    toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                } else {
                    // Past the threshold, full opacity is applied once, even if one fling jumps
                    // from 50 to 150. After that, alpha is already 255 and later callbacks skip
                    // the redraw.
                    if (alpha < 255) {
                        alpha = 255;
                        toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                    }
                }

            }
        });
        // Opens the editor matching fromType and passes detailInfo through the intent, so
        // ZnxtDetailInfo must be Serializable or Parcelable. The request code 10012 is the one
        // checked in onActivityResult.
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                switch (fromType) {
                    case 1:
                        intent.setClass(ZnxtDetailActivity.this, EditBeforeClassActivity.class);
                        break;
                    case 2:
                        intent.setClass(ZnxtDetailActivity.this, EditPreClassActivity.class);
                        break;
                    case 3:
                        intent.setClass(ZnxtDetailActivity.this, EditBetweenClassActivity.class);
                        break;
                    case 4:
                        intent.setClass(ZnxtDetailActivity.this, EditAfterClassActivity.class);
                        break;
                    case 5:
                        intent.setClass(ZnxtDetailActivity.this, EditHandOverClassActivity.class);
                        break;
                }
                intent.putExtra("detailInfo", detailInfo);
                startActivityForResult(intent, 10012);
            }
        });
    }

    /**
     * Only the getPatrolHallInfo message is handled here. handleResult decides success, and only
     * then are detailInfo and the screen replaced.
     */
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getPatrolHallInfo:
                if (handleResult(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    detailInfo = (ZnxtDetailInfo) result.getData();

                    fillDetailData();
                }
                break;
        }
    }

    /**
     * When the editor returns RESULT_OK, this screen closes at once and forwards the editor's
     * intent if there is one, so the result reaches this screen's caller. Other results or request
     * codes leave the screen open with its current data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 10012) {
            if (data != null) {
                setResult(RESULT_OK, data);
            } else {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    /**
     * Overrides the default back handling so the system back button behaves the same as the
     * toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_before_class_detail);
    }
}
