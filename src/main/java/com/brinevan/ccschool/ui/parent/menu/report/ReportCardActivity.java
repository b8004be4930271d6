/*
 * Shows a student's report card as two tabs, an exam list and a wrong-question set, both scoped to
 * one class. onInitView sets up the title bar, preselects the first class from
 * AppUtils.getSortedClassList and requests the classes the student was examined in. onMessage then
 * settles on a class and builds the pager, so the tabs appear only after that response succeeds.
 * The class title opens a menu of examinee classes and the date icon opens a date picker; either
 * choice asks the exam list fragment to search again with the current class and date. Leaving
 * through the back key or the left title view always returns RESULT_OK.
 */
package com.brinevan.ccschool.ui.parent.menu.report;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.adapter.fragment.FragmentStateListAdapter;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.KeyValueStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.parent.view.dateutil.OnDateSelectListener;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 成绩单
 */

public class ReportCardActivity extends MyBasicActivty {
    @BindView(R.id.vp)
    private ViewPager viewPager;
    @BindView(R.id.st)
    private SmartTabLayout tabLayout;

    /**
     * Looked up in initTitleBar from the custom title layout rather than bound, like
     * rightDataView.
     */
    private TextView classTitleTxt;
    private ImageView rightDataView;
    private FragmentStateListAdapter pagerAdapter;
    /**
     * Replaced by the response list. It is the source of the class menu, so the menu is empty
     * until the response arrives.
     */
    private List<ClassInfo> examineeClasses = new ArrayList<>();
    /**
     * The user's own classes. They give the default selection and decide whether a picked class is
     * saved to storage.
     */
    private List<ClassInfo> userClasses = new ArrayList<>();
    /**
     * Becomes true once the examinee list contains the default class; nothing here sets it back to
     * false.
     */
    private boolean classFound;
    private List<MenuItem> menuItems = new ArrayList<>();
    private VideoUploadPresenter cardLogic;
    private ExamListFragment examListFragment = new ExamListFragment();
    private WrongQuestionsFragment wrongQuestionFragment = new WrongQuestionsFragment();
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private String selectedClassId = "";
    private String selectedClassName = "";
    /**
     * Empty until a date is picked, so the first searches pass "" as the date.
     */
    private String selectedDate = "";
    /**
     * Written only when a picked class is also one of userClasses.
     */
    private KeyValueStore storage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_card);
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.layout_assessment_title;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Must come first: the later listeners and onMessage use classTitleTxt and rightDataView,
        // which this sets.
        initTitleBar();
        storage = new KeyValueStore();
        cardLogic = createLogic(new VideoUploadPresenter(this));
        UserInfo user = MyDroid.getInstance().getUserInfo();
        this.userClasses = AppUtils.getSortedClassList();
        // Assumes the sorted class list has at least one entry; an empty list would throw
        // IndexOutOfBoundsException.
        this.selectedClassId = this.userClasses.get(0).getClassId();
        this.selectedClassName = this.userClasses.get(0).getClassName();
        dismissDialog();
        // The pager is built only when this request succeeds in onMessage.
        cardLogic.getExamineeClassList(user.getParentStudentId());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the wrong-question tab, where the date icon is hidden. INVISIBLE keeps
                // its space, so the title does not shift.
                if (position == 1) {
                    rightDataView.setVisibility(View.INVISIBLE);
                } else {
                    rightDataView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == R.id.getExamineeClassList) {
            if (handleResult(msg)) {
                InfoResult result = (InfoResult) msg.obj;
                List<ClassInfo> list = result.getRawListData();
                this.examineeClasses = list;
                // The default class stays selected only if the examinee list contains it.
                // Otherwise the first examinee class is used, when the response contains any.
                for (ClassInfo info : this.examineeClasses) {
                    if (info.getClassId().equals(this.selectedClassId)) {
                        this.classFound = true;
                        break;
                    }
                }
                if (!this.classFound && !this.examineeClasses.isEmpty()) {
                    this.selectedClassId = this.examineeClasses.get(0).getClassId();
                    this.selectedClassName = this.examineeClasses.get(0).getClassName();
                }
                // The title shows the selected class name even when the examinee list is empty and
                // the default class stays selected.
                this.classTitleTxt.setText(this.selectedClassName);
                // Both fragments get the same Bundle, so they start with the same classId.
                Bundle bundle = new Bundle();
                bundle.putString("classId", selectedClassId);
                examListFragment.setArguments(bundle);
                wrongQuestionFragment.setArguments(bundle);
                fragments.add(examListFragment);
                fragments.add(wrongQuestionFragment);
                tabTitles.add("考试列表");
                tabTitles.add("错题集");
                // The two lists line up by position: fragment 0 is titled "考试列表" and fragment 1
                // "错题集".
                setupPager(fragments, tabTitles);
            }
        }
    }

    protected void setupPager(List<Fragment> fragments, List<String> tabTitles) {
        pagerAdapter = new FragmentStateListAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, two here, so neither fragment is destroyed when the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setCustomTabView(R.layout.news_tab_item, R.id.title_txt_select);
        tabLayout.setViewPager(viewPager);
    }

    public void showClassMenu() {
        BottomMenuFragment blogMenuFragment = new BottomMenuFragment();
        // One item per examinee class, with the class id as tag so the click can recover it.
        for (ClassInfo info : examineeClasses) {
            MenuItem item = new MenuItem();
            item.setSubtitle(info.getClassName());
            item.setTag(info.getClassId());
            item.setListener(new MenuItemClickListener(blogMenuFragment, item) {
                @Override
                public void onMenuItemClick(View v, MenuItem menuItem) {
                    // Only selectedClassId and the title change; selectedClassName keeps the value
                    // set in onMessage.
                    selectedClassId = menuItem.getTag();
                    classTitleTxt.setText(menuItem.getSubtitle());
                    // The choice is saved under "classId" only if the class is one of the user's
                    // own classes.
                    for (ClassInfo classInfo : userClasses) {
                        if (classInfo.getClassId().equals(selectedClassId)) {
                            storage.putString("classId", selectedClassId);
                            break;
                        }
                    }
                    // Only the exam list fragment is asked to search; the wrong-question fragment
                    // keeps the classId from its arguments.
                    examListFragment.searchPapers(selectedClassId, selectedDate);
                }
            });
            menuItems.add(item);
        }
        blogMenuFragment.setMenuItems(menuItems);
        blogMenuFragment.show(getFragmentManager(), "ReportCardActivity");
    }

    /**
     * 描述: 成功处理，返回
     */
    public void finishOk() {
        // Both exits end here, so the caller always receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    public void initTitleBar() {
        View titleView = getTitleView();
        rightDataView = titleView.findViewById(R.id.right_data_view);
        rightDataView.setVisibility(View.VISIBLE);
        View leftView = titleView.findViewById(R.id.left_lay);
        classTitleTxt = titleView.findViewById(R.id.title_class_txt);
        classTitleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showClassMenu appends, so the previous items are cleared first.
                menuItems.clear();
                showClassMenu();
            }
        });
        rightDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showBottomDate(ReportCardActivity.this, new OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        // The picked date is kept for later class changes and searched at once
                        // with the current class.
                        selectedDate = date;
                        examListFragment.searchPapers(selectedClassId, selectedDate);
                    }
                });
            }
        });
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishOk();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishOk();
    }
}
