/*
 * Holds the parent's feedback form to the headmaster: campus, class, one or both subjects, text
 * and up to nine photos. Campus and class start at the first entry of AppUtils' sorted school list
 * and can be changed from bottom menus. Picking a campus replaces the class choices. Photos come
 * back from the picker in onActivityResult and are kept in two lists with matching indexes, one
 * for the picker and one for the grid. initAdapter rebuilds the grid after each change. Submit
 * checks the inputs and sends them through ParentRequester. A successful reply opens
 * SubmitSuccessActivity with the returned feedback and closes this screen.
 */
package com.brinevan.ccschool.ui.parent.menu.headmaster;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.PictureLauncher;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.SchoolInfo;
import com.brinevan.ccschool.logic.model.parent.HeadMasterFeedBackInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.parent.menu.headmaster.feedback.PhotoGridAdapter;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HeadMasterBoxActivity extends MyBasicActivty {

    // 校区
    @BindView(R.id.campus_txt)
    private TextView campusTxt;
    // 班级
    @BindView(R.id.class_txt)
    private TextView classTxt;
    // 数量标签
    @BindView(R.id.img_num_txt)
    private TextView imgNumTxt;
    @BindView(R.id.edit_num_txt)
    private TextView editNumTxt;
    // 科目
    @BindView(R.id.kouyu_txt)
    private TextView kouyuTxt;
    @BindView(R.id.jiaocai_txt)
    private TextView jiaocaiTxt;
    // 编辑框
    @BindView(R.id.edit_txt)
    private EditText editText;
    // 图片RecyclerView
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    // 标志
    private boolean kouyuSelected;
    private boolean jiaocaiSelected;
    // 适配器
    private PhotoGridAdapter photoAdapter;
    // 班级列表
    private List<ClassInfo> classInfoList = new ArrayList<>();
    // 校区列表
    private List<SchoolInfo> schoolInfoList = new ArrayList<>();
    // 底部弹出菜单
    private BottomMenuFragment menuFragment;
    private List<MenuItem> menuItems = new ArrayList<>();
    // 相册选中图片列表
    private List<LocalMedia> localMediaList = new ArrayList<>();
    // 配图列表
    private List<MyPhotoInfo> photoInfoList = new ArrayList<>();
    private ParentRequester presenter;
    /**
     * An empty schoolId or classId means nothing is chosen, and submit refuses to send while
     * either is empty.
     */
    private String schoolId = "";
    private String classId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_master_box);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "校长信箱", true);
        // The title bar's right icon opens the feedback history list.
        setRightImage(R.drawable.ls_icon, 16, 16);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HeadMasterBoxActivity.this, FeedBackHistoryActivity.class));
            }
        });
        presenter = registerLogic(new ParentRequester(this));
        // The first school in the sorted list is the default campus. When there are no schools,
        // schoolId stays empty and the label asks the user to choose.
        schoolInfoList = AppUtils.getSortedSchoolList();
        if (schoolInfoList != null && schoolInfoList.size() > 0) {
            campusTxt.setText(schoolInfoList.get(0).getSchoolName());
            schoolId = schoolInfoList.get(0).getSchoolId();
        } else {
            campusTxt.setText("请选择");
        }
        // The class list comes from the first school in the sorted list, if there is one.
        if (schoolInfoList != null && schoolInfoList.size() > 0) {
            classInfoList = schoolInfoList.get(0).getClassInfoList();
        }
        if (classInfoList != null && classInfoList.size() > 0) {
            classTxt.setText(classInfoList.get(0).getClassName());
            classId = classInfoList.get(0).getClassId();
        } else {
            classTxt.setText("请选择");
        }
        kouyuSelected = true;
        // 编辑框监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the typed character count, meaning the length of the text string. Submit
                // needs this count to be at least 10.
                editNumTxt.setText(String.valueOf(editable.toString().length()));
            }
        });
        initAdapter();
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.submitHmFeedback:
                if (checkResponse(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    HeadMasterFeedBackInfo feedBackInfo = (HeadMasterFeedBackInfo) result.getData();
                    Intent sucessIntent = new Intent(HeadMasterBoxActivity.this, SubmitSuccessActivity.class);
                    sucessIntent.putExtra("headMasterFeedBackInfo", feedBackInfo);
                    this.startActivity(sucessIntent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each call builds a new PhotoGridAdapter over the same photoInfoList and registers both click
     * listeners again. It is called once at setup, then after every pick and every deletion.
     */
    public void initAdapter() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        photoAdapter = new PhotoGridAdapter(R.layout.activity_work_detail_item, photoInfoList, this, 1);

        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Any grid entry whose URL is the text "top" opens the picker, capped at 9 images,
                // and gets the current selection as well. Any other entry opens the viewer at that
                // position.
                if (photoInfoList.get(i).getPhotoUrl().equals("top")) {
                    // 点击添加图片，打开相册选择，最多9张
                    PictureLauncher.pickMultipleImages(HeadMasterBoxActivity.this, 9, true, true, localMediaList);
                } else {
                    // 打开预览
                    Intent photoIntent = new Intent(HeadMasterBoxActivity.this, PhotoAndVideoActivity.class);
                    photoIntent.putExtra("photoInfos", (Serializable) photoAdapter.getData());
                    photoIntent.putExtra("position", i);
                    startActivity(photoIntent);
                }
            }
        });

        // 删除图片
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The same index is removed from both lists to keep them aligned. The grid is then
                // rebuilt, and the counter shows how many images remain.
                localMediaList.remove(i);
                photoInfoList.remove(i);
                initAdapter();
                imgNumTxt.setText(String.valueOf(localMediaList.size()));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 188 are handled. A non-null result replaces the whole
        // selection instead of adding to it, and a null one just shows a toast.
        if (requestCode == 188) {
            if (data != null) {
                localMediaList = PictureSelector.obtainMultipleResult(data);
                // The list is cleared in place, not replaced, so the field keeps the same object
                // that initAdapter gives to the grid.
                photoInfoList.clear();
                for (LocalMedia media : localMediaList) {
                    MyPhotoInfo photoInfo = new MyPhotoInfo();
                    photoInfo.setPhotoUrl(media.getPath());
                    photoInfo.setPhotoType("1");
                    photoInfo.setLocal(true);
                    photoInfoList.add(photoInfo);
                }
                imgNumTxt.setText(String.valueOf(localMediaList.size()));
                initAdapter();
            } else {
                showToast("没有数据");
            }
        }
    }

    @OnClick({R.id.campus_txt, R.id.class_txt, R.id.kouyu_txt, R.id.jiaocai_txt, R.id.submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.campus_txt:
                // Each tap rebuilds the menu items and creates a new BottomMenuFragment, so the
                // menu always shows the current schoolInfoList.
                menuItems.clear();
                menuFragment = new BottomMenuFragment();
                for (SchoolInfo info : schoolInfoList) {
                    MenuItem menuItem = new MenuItem();
                    menuItem.setSelected(false);
                    menuItem.setSubtitle(info.getSchoolName());
                    menuItem.setTag(info.getSchoolId());
                    menuItem.setClassList(info.getClassInfoList());
                    menuItem.setListener(new MenuItemClickListener(menuFragment, menuItem) {
                        @Override
                        public void onMenuItemClick(View v, MenuItem item) {
                            // 选中当前校区
                            campusTxt.setText(item.getSubtitle());
                            // Choosing a campus switches the class choices to that school's
                            // classes and selects the first one. If the school has no classes,
                            // classId is cleared so submit asks for a class.
                            classInfoList = item.getClassList();
                            schoolId = item.getTag();
                            if (classInfoList != null && classInfoList.size() > 0) {
                                classTxt.setText(classInfoList.get(0).getClassName());
                                classId = classInfoList.get(0).getClassId();
                            } else {
                                classTxt.setText("请选择");
                                classId = "";
                            }
                        }
                    });
                    menuItems.add(menuItem);
                }
                menuFragment.setMenuItems(menuItems);
                menuFragment.show(getFragmentManager(), "TimeTableActivity");
                break;
            case R.id.class_txt:
                menuItems.clear();
                menuFragment = new BottomMenuFragment();
                // A null class list is replaced with an empty one, so the menu opens with no
                // entries instead of failing.
                for (ClassInfo info : classInfoList != null ? classInfoList : new ArrayList<ClassInfo>()) {
                    MenuItem menuItem = new MenuItem();
                    menuItem.setSelected(false);
                    menuItem.setSubtitle(info.getClassName());
                    menuItem.setTag(info.getClassId());
                    menuItem.setListener(new MenuItemClickListener(menuFragment, menuItem) {
                        @Override
                        public void onMenuItemClick(View v, MenuItem item) {
                            // 选中当前班级
                            classTxt.setText(item.getSubtitle());
                            classId = item.getTag();
                        }
                    });
                    menuItems.add(menuItem);
                }
                menuFragment.setMenuItems(menuItems);
                menuFragment.show(getFragmentManager(), "TimeTableActivity");
                break;
            case R.id.kouyu_txt:
                // Tapping a chip clears it only while both chips are on, and selects it when it is
                // off. Tapping the only selected chip does nothing. Example: from spoken only,
                // tapping spoken changes nothing, tapping textbook turns both on, and tapping
                // spoken again leaves textbook only.
                if (kouyuSelected && jiaocaiSelected) {
                    kouyuTxt.setBackgroundResource(R.drawable.shape_circle_gray60);
                    kouyuTxt.setTextColor(getResources().getColor(R.color.hint_txt));
                    kouyuSelected = false;
                } else {
                    if (!kouyuSelected) {
                        kouyuTxt.setBackgroundResource(R.drawable.shape_circle_yellow);
                        kouyuTxt.setTextColor(getResources().getColor(R.color.white));
                        kouyuSelected = true;
                    }
                }
                break;
            case R.id.jiaocai_txt:
                if (kouyuSelected && jiaocaiSelected) {
                    jiaocaiTxt.setBackgroundResource(R.drawable.shape_circle_gray60);
                    jiaocaiTxt.setTextColor(getResources().getColor(R.color.hint_txt));
                    jiaocaiSelected = false;
                } else {
                    if (!jiaocaiSelected) {
                        jiaocaiTxt.setBackgroundResource(R.drawable.shape_circle_yellow);
                        jiaocaiTxt.setTextColor(getResources().getColor(R.color.white));
                        jiaocaiSelected = true;
                    }
                }
                break;
            case R.id.submit_btn:
                // The checks run in order: campus, class, then text length. Each failure shows a
                // toast and returns before the loading dialog appears.
                if (TextUtils.isEmpty(schoolId)) {
                    showToast("请选择校区");
                    return;
                }
                if (TextUtils.isEmpty(classId)) {
                    showToast("请选择班级");
                    return;
                }
                // The length is counted on the raw text, so spaces count too. Nine characters are
                // rejected and ten are accepted.
                if (editText.getText().toString().length() < 10) {
                    showToast("反馈内容为空或者少于10个字");
                    return;
                }
                showLoadingDialog();
                // Subject codes: both → "1,2", spoken only → "1", textbook only → "2". Because one
                // subject is always selected, subjectCodes is never left empty.
                String subjectCodes = "";
                if (kouyuSelected && jiaocaiSelected) {
                    subjectCodes = "1,2";
                } else if (kouyuSelected) {
                    subjectCodes = "1";
                } else if (jiaocaiSelected) {
                    subjectCodes = "2";
                }
                // The picture flag is "0" when photoInfoList holds zero or one entry and "1" from
                // two entries up. For example, size 1 gives 1 - 1 = 0, which is "0". The full
                // photoInfoList is sent either way.
                presenter.submitHmFeedback(schoolId, classId, subjectCodes, editText.getText().toString(), photoInfoList.size() - 1 <= 0 ? "0" : "1", photoInfoList);
                break;
            default:
                break;
        }
    }
}
