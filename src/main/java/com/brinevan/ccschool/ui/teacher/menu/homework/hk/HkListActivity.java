/*
 * Shows a teacher's homework task lists for one class in two tabs, with an empty-state layout, a
 * class switcher in the title bar and entries to AddHkActivity. Setup takes the first class from
 * AppUtils.getSortedClassList(), builds the title bar and requests that class's task list. The
 * first successful reply builds the tabs and may show a one-time guide. Later replies, after a
 * class is picked from the menu, pass the new classId into the existing fragments. Returning from
 * AddHkActivity with RESULT_OK reloads both fragments directly.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.KeyValueStore;
import com.android.baseline.adapter.fragment.FragmentPagerListAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.ShadeInfo;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.fragment.HkListFragment;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.fragment.HkTaskListFragment;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HkListActivity extends MyBasicActivty {


    //添加按钮
    @BindView(R.id.add_btn)
    private Button            addBtn;

    @BindView(R.id.no_task_lay)
    private View              noTaskLayout;

    @BindView(R.id.content_lay)
    private View              contentLayout;

    /**
     * The title bar views are looked up in initTitleBar from the custom title layout rather than
     * bound with BindView.
     */
    private View titleBarView;

    private TextView classNameTxt;

    private ImageView addImg;

    @BindView(R.id.vp)
    private ViewPager viewPager;

    @BindView(R.id.st)
    private SmartTabLayout     tabLayout;

    /**
     * Holds the hkListShade guide flag and the classId last picked from the class menu.
     */
    private KeyValueStore preferences;

    /**
     * True until the guide has been shown once; after that the stored flag is false.
     */
    private boolean showGuide;

    /**
     * The class whose tasks are shown; it is set in onInitView and changed only by the class menu.
     */
    private String classId;

    /**
     * Stays false until a class is picked from the menu. It records that the class was switched
     * from the menu.
     */
    private boolean classChanged;
    //发布任务的课程类型
    private int courseType = 0;

    /**
     * Ordered as AppUtils returns it; index 0 is the class shown on entry.
     */
    private List<ClassInfo>    classInfos = new ArrayList<>();

    /**
     * Shared by the class menu and the add menu; each path clears it before filling it.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    /**
     * Created once with the activity; initTabs gives them their classId argument and later class
     * switches reach them through reloadClass and changeClassId.
     */
    private HkTaskListFragment taskFragment = new HkTaskListFragment();

    private HkListFragment     classTaskFragment = new HkListFragment();

    private SchoolApiRequest presenter;

    /**
     * Stays empty until the first successful task-list reply, and onMessage uses that emptiness to
     * decide whether to build the tabs.
     */
    private List<Fragment>     fragments  = new ArrayList<>();

    /**
     * Paired with fragments by position: taskFragment sits under 笔头还课 and classTaskFragment under
     * 口头还课.
     */
    private List<String>       tabTitles  = new ArrayList<>();

    /**
     * The add menu maps 口语 to course type 1 and any other entry (教材) to 2.
     */
    private List<String>       courseTypeNames  = new ArrayList<>();

    private void setupViewPager(List<Fragment> fragments, List<String> title) {
        FragmentPagerListAdapter adapter = new FragmentPagerListAdapter(getSupportFragmentManager(),
                fragments, title);
        viewPager.setAdapter(adapter);
        // The limit equals the fragment count (2), so the pager keeps both tab fragments instead
        // of letting the off-screen one be destroyed and recreated.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Both fragments get the same Bundle holding classId. Each call appends the two fragments
     * again, so this runs only while no fragments have been added.
     */
    private void initTabs() {
        // One Bundle object is handed to both fragments, so it holds only the shared classId.
        Bundle bundle = new Bundle();
        bundle.putString("classId", classId);
        taskFragment.setArguments(bundle);
        classTaskFragment.setArguments(bundle);
        fragments.add(taskFragment);
        fragments.add(classTaskFragment);
        setupViewPager(fragments, tabTitles);
    }

    private void showGuide() {
        preferences = new KeyValueStore();
        showGuide = preferences.getBoolean("hkListShade", true);
        if (showGuide) {
            List<ShadeInfo> list = new ArrayList<>();
            ShadeInfo shadeInfo = new ShadeInfo();
            shadeInfo.setShadeDrawable(R.drawable.t_hk_list_step1);
            shadeInfo.setLocation(0);
            // Each overlay step is offset by the status bar height, plus 65 for the first and 10
            // for the third.
            shadeInfo.setMargin(AppUtils.getStatusBarHeight(this) + 65);
            ShadeInfo shadeInfo2 = new ShadeInfo();
            shadeInfo2.setShadeDrawable(R.drawable.t_hk_list_step2);
            shadeInfo2.setLocation(0);
            shadeInfo2.setMargin(AppUtils.getStatusBarHeight(this));
            ShadeInfo shadeInfo3 = new ShadeInfo();
            shadeInfo3.setShadeDrawable(R.drawable.t_hk_list_step3);
            shadeInfo3.setLocation(0);
            shadeInfo3.setMargin(AppUtils.getStatusBarHeight(this) + 10);
            list.add(shadeInfo);
            list.add(shadeInfo2);
            list.add(shadeInfo3);
            AppUtils.showShadeDialog(this, list);
            preferences.putBoolean("hkListShade", false);
        }
    }

    private void initData() {
        // The title order must match the fragment order added in initTabs.
        tabTitles.add("笔头还课");
        tabTitles.add("口头还课");

        courseTypeNames.add("口语");
        courseTypeNames.add("教材");

        addBtn.setOnClickListener(v -> {
            showAddMenu();
        });
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // A fresh store is created here so that showClassMenu can save the picked class even
        // before showGuide runs.
        preferences = new KeyValueStore();
        //获取存储的班级列表
        classInfos = AppUtils.getSortedClassList();
        classId = classInfos.get(0).getClassId();
        // A courseType above 0 later lets showAddMenu skip the course-type menu.
        courseType = classInfos.get(0).getCourseType();
        presenter = createLogic(new SchoolApiRequest(this));
        //初始化标题栏
        initTitleBar();
        //初始化数据
        initData();
        dismissDialog();
        // showClassMenu repeats this same request with the newly picked class.
        presenter.getClassTaskList(classId,-1,1);
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            //班级任务列表
            case R.id.getClassTaskList:
                //数据请求成功则处理数据
                if (handleResult(message)) {
                    InfoResult infoResult = (InfoResult) message.obj;
                    List list = infoResult.getRawListData();
                    // Only this class-level reply sets the empty state here; after that,
                    // updateEmptyState and onActivityResult also change it.
                    if (list != null && list.size() > 0) {
                        noTaskLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                    } else {
                        noTaskLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    }
                    // Once the tabs exist, only their class is changed.
                    if (!fragments.isEmpty()) {
                        taskFragment.reloadClass(classId);
                        classTaskFragment.changeClassId(classId);
                    } else {
                        // Reached only on the first successful reply, so the tabs and the guide
                        // are set up once.
                        initTabs();
                        //展示引导页
                        showGuide();
                    }
                }
                break;

        }
    }


    // 显示添加菜单弹
    public void showAddMenu() {
        // For example, a class with courseType 2 opens AddHkActivity at once with 2, while 0 first
        // asks for 口语 (sent as 1) or 教材 (sent as 2).
        if (courseType > 0) {
            Intent intent = new Intent(this, AddHkActivity.class);
            intent.putExtra("classId", classId);
            intent.putExtra("courseType", courseType);
            // The same request code 10001 is used on both paths so that onActivityResult reloads
            // after either one.
            startActivityForResult(intent, 10001);
        } else {
            BottomMenuFragment mSheetDialog = new BottomMenuFragment();
            menuItems.clear();
            for (String courseName : courseTypeNames) {
                MenuItem item1 = new MenuItem();
                item1.setSelected(false);
                item1.setSubtitle(courseName);
                item1.setListener(new MenuItemClickListener(mSheetDialog, item1) {
                    @Override
                    public void onMenuItemClick(View clickView, MenuItem menuItem) {
                        Intent intent = new Intent(HkListActivity.this, AddHkActivity.class);
                        intent.putExtra("classId", classId);
                        intent.putExtra("courseType", menuItem.getSubtitle().equals("口语")?1:2);
                        startActivityForResult(intent, 10001);
                    }
                });
                menuItems.add(item1);
            }
            mSheetDialog.setMenuItems(menuItems);
            mSheetDialog.setTitle("选择发布的课程类型");
            mSheetDialog.show(getFragmentManager(), "CallTheRollActivity");
        }
    }

    // 弹框列表显示
    public void showClassMenu() {
        BottomMenuFragment mSheetDialog = new BottomMenuFragment();
        // This method does not clear menuItems; the title-bar listener clears it before calling,
        // and without that clear items would pile up on each opening.
        for (ClassInfo classInfo : classInfos) {
            MenuItem item1 = new MenuItem();
            item1.setSelected(false);
            item1.setSubtitle(classInfo.getClassName());
            item1.setTag(classInfo.getClassId());
            // The item's id holds the class's course type so that the click handler can restore it
            // along with the classId kept in the tag.
            item1.setId(classInfo.getCourseType());
            item1.setListener(new MenuItemClickListener(mSheetDialog, item1) {
                @Override
                public void onMenuItemClick(View clickView, MenuItem menuItem) {
                    classId = menuItem.getTag();
                    courseType = menuItem.getId();
                    // The picked class is saved under classId in the key-value store.
                    preferences.putString("classId", classId);
                    classNameTxt.setText(menuItem.getSubtitle());
                    // Marks that the class was switched from the menu.
                    classChanged = true;
                    // The reply goes to the getClassTaskList case, which now finds the tabs built
                    // and passes the new class to them.
                    presenter.getClassTaskList(classId,-1,1);
                }
            });
            menuItems.add(item1);
        }
        mSheetDialog.setMenuItems(menuItems);
        mSheetDialog.show(getFragmentManager(), "CallTheRollActivity");
    }

    public void updateEmptyState(){
        // The empty layout shows only when neither tab fragment reports data.
        if (!taskFragment.hasData() && !classTaskFragment.hasData()) {
            noTaskLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else{
            noTaskLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    public void initTitleBar(){
        titleBarView = getTitleView();
        View back = titleBarView.findViewById(R.id.btn_back);
        classNameTxt = titleBarView.findViewById(R.id.classname_txt);
        addImg = titleBarView.findViewById(R.id.add_img);
        // The first class's name is shown because onInitView took classId and courseType from that
        // same entry.
        classNameTxt.setText(classInfos.get(0).getClassName());
        classNameTxt.setOnClickListener(v ->{
            menuItems.clear();
            showClassMenu();
        });
        addImg.setOnClickListener(v -> {
            showAddMenu();
        });
        back.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //班级发布任务后处理
        if(resultCode == RESULT_OK){
            if (requestCode == 10001) {
                // A successful publish is taken as proof that the class now has tasks, so the
                // content layout is shown without asking the server.
                noTaskLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                taskFragment.reloadClass(classId);
                classTaskFragment.changeClassId(classId);
            }
        }
    }


    @Override
    protected int getTitleLayoutId() {
        // initTitleBar looks up btn_back, classname_txt and add_img in this layout, so it must
        // contain those ids.
        return R.layout.t_title_hk_layout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载视图
        setContentView(R.layout.t_activity_hk_list);
    }
}
