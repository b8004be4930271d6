/*
 * Shows a class timetable. Today's courses appear in a RecyclerView with a header for the date and
 * weekday. A footer holds a ViewPager of timetable pages stepped with arrow buttons. onInitView
 * picks the first sorted class and builds the title bar, the adapter and its header and footer
 * views, then requests the timetable. The onMessage response fills the list and header, rebuilds
 * the pager and opens page index 1. Choosing another class from the bottom menu repeats the
 * request. Tapping a list row or a pager rectangle opens the course detail screen with that course
 * id.
 */
package com.brinevan.ccschool.ui.teacher.menu.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.comment.timetable.CourseTspanInfo;
import com.brinevan.ccschool.logic.model.comment.timetable.CurDayCtspanInfo;
import com.brinevan.ccschool.logic.model.comment.timetable.RectClickInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.MyViewPager;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;
import com.brinevan.ccschool.ui.view.menu.RectClickListener;
import com.brinevan.ccschool.ui.teacher.menu.timetable.adapter.CourseTspanAdapter;
import com.brinevan.ccschool.ui.teacher.menu.timetable.adapter.TimeTablePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TimeTableActivity extends MyBasicActivty implements RectClickListener {
    /**
     * Replaced in onInitView by the sorted class list, which must hold at least one class because
     * index 0 is read for the default class id and title.
     */
    private List<ClassInfo> classes = new ArrayList<>();
    private TextView titleClassTxt;
    /**
     * Injected by the base activity. Its parent serves as the inflation root for the header and
     * footer views.
     */
    @BindView(R.id.recycleview_timetable)
    private RecyclerView recyclerView;
    private TextView headTxt;
    private ImageView leftArrowImg;
    private ImageView rightArrowImg;
    private TextView timeTxt;

    private MyViewPager viewPager;

    private VideoUploadPresenter presenter;
    private String classId;
    private KeyValueStore prefs;
    private List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Replaced by each timetable response. The pager, the right arrow and the page listener all
     * read the full page list from it.
     */
    private CurDayCtspanInfo curDayInfo = new CurDayCtspanInfo();
    private CourseTspanAdapter timetableAdapter;
    private List<CourseTspanInfo> courseList = new ArrayList<>();
    private TimeTablePagerAdapter pagerAdapter;
    private UserInfo userInfo;
    /**
     * Read from the "from" extra, defaulting to 0. A value of 1 makes every request pass the
     * parent's student id instead of the user id.
     */
    private int fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_class_timetable);
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.layout_assessment_title;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        presenter = (VideoUploadPresenter) registerPresenter(new VideoUploadPresenter(this));
        prefs = new KeyValueStore();
        classes = AppUtils.getSortedClassList();
        classId = classes.get(0).getClassId();
        userInfo = MyDroid.getInstance().getUserInfo();
        // setupTitleBar needs the class list loaded above. initAdapter must run before any
        // response arrives, because it creates headTxt, timeTxt and viewPager, which onMessage
        // uses.
        setupTitleBar();
        initAdapter();
        fromSource = getIntent().getIntExtra("from", 0);
        dismissDialog();
        // Parents query by student, teachers by their own user id
        if (fromSource == 1) {
            presenter.getClassCourseTable(classId, "", userInfo.getParentStudentId());
        } else {
            presenter.getClassCourseTable(classId, userInfo
                    .getUserId(), "");

        }

    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getClassCourseTableData:
                // The data is used only when handleResult accepts the message.
                if (handleResult(msg)) {
                    InfoResult<CurDayCtspanInfo> info = (InfoResult<CurDayCtspanInfo>) msg.obj;
                    curDayInfo = info.getData();
                    timetableAdapter.setNewData(curDayInfo.getCurdayCtspanList());
                    headTxt.setText(curDayInfo.getCurdayDate() + " " + curDayInfo.getCurdayOfweek());
                    // A new pager adapter is built from the full page list on each response. Index
                    // 1 is then selected, and the page listener writes that page's date title into
                    // timeTxt.
                    setupPager();
                    viewPager.setCurrentItem(1);
                }
                break;
        }
    }

    /**
     * Builds one menu item per class, with the class id stored as the item tag. Items are appended
     * to the menuItems field, which is why the title click clears that list before calling this.
     * Otherwise entries would repeat each time the menu opens.
     */
    public void showClassMenu() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        for (ClassInfo item : classes) {
            MenuItem menuItem = new MenuItem();
            menuItem.setSelected(false);
            menuItem.setSubtitle(item.getClassName());
            menuItem.setTag(item.getClassId());
            menuItem.setListener(new MenuItemClickListener(bottomMenuFragment,
                    menuItem) {
                @Override
                public void onMenuItemClick(View v, MenuItem menuItem) {
                    // The selection saves the id under "classId", shows the class name in the
                    // title and reloads the timetable with the same parent or teacher rule as
                    // onInitView.
                    classId = menuItem.getTag();
                    prefs.putString("classId", classId);
                    titleClassTxt.setText(menuItem.getSubtitle());
                    dismissDialog();
                    if (fromSource == 1) {
                        presenter.getClassCourseTable(classId, "",
                                userInfo.getParentStudentId());
                    } else {
                        presenter.getClassCourseTable(classId, userInfo
                                .getUserId(), "");
                    }
                }
            });
            menuItems.add(menuItem);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment
                .show(getFragmentManager(), "TimeTableActivity");
    }

    /**
     * Inflated with recyclerView's parent only for layout parameters and not attached, because the
     * adapter adds it as the list footer.
     */
    public View createFooterView() {
        View view = getLayoutInflater().inflate(R.layout.teacher_activity_class_timetable_foot, (ViewGroup) recyclerView.getParent(), false);
        leftArrowImg = view.findViewById(R.id.left_arrow_img);
        rightArrowImg = view.findViewById(R.id.right_arrow_img);
        timeTxt = view.findViewById(R.id.time_txt);
        viewPager = view.findViewById(R.id.viewpager);
        leftArrowImg.setOnClickListener(v -> {
            // The left arrow stops at page 0.
            if (viewPager.getCurrentItem() <= 0) {
                return;
            }
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        });
        rightArrowImg.setOnClickListener(v -> {
            // The right arrow stops once the current index reaches the size of the full page list.
            if (viewPager.getCurrentItem() >= curDayInfo.getTotalCtspanDataList().size()) {
                return;
            }
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        });
        return view;
    }

    public View createHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.teacher_activity_class_timetable_head, (ViewGroup) recyclerView.getParent(), false);
        // Filled with the date and weekday in onMessage after each response.
        headTxt = view.findViewById(R.id.head_txt);

        return view;
    }

    /**
     * Clicks on rectangles inside pages are routed to this activity's onRectClick through the
     * listener set on the pager adapter.
     */
    public void setupPager() {
        pagerAdapter = new TimeTablePagerAdapter(curDayInfo.getTotalCtspanDataList(), this);
        pagerAdapter.setClickListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                timeTxt.setText(curDayInfo.getTotalCtspanDataList().get(i).getDateTitletxt());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    public void setupTitleBar() {
        View titleView = getTitleView();
        View leftLay = titleView.findViewById(R.id.left_lay);
        ImageView noticeImgView = titleView.findViewById(R.id.right_data_view);
        // INVISIBLE hides the image but keeps its space in the title layout, unlike GONE.
        noticeImgView.setVisibility(View.INVISIBLE);
        titleClassTxt = titleView.findViewById(R.id.title_class_txt);
        titleClassTxt.setText(classes.get(0).getClassName());
        titleClassTxt.setOnClickListener(v -> {
            menuItems.clear();
            showClassMenu();
        });

        leftLay.setOnClickListener(v -> finish());
    }

    /**
     * courseList starts empty, and each response replaces the shown data through setNewData.
     */
    public void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        timetableAdapter = new CourseTspanAdapter(R.layout.teacher_activity_class_timetable_item, courseList);
        recyclerView.setAdapter(timetableAdapter);
        View headView = createHeaderView();
        View footView = createFooterView();
        timetableAdapter.setHeaderView(headView);
        timetableAdapter.setFooterView(footView);
        timetableAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, TimeTableDetailActivity.class);
            // The click position is used as an index into the adapter's data to get the course id
            // passed to the detail screen.
            intent.putExtra("courseId", timetableAdapter.getData().get(position).getCourseId());
            startActivity(intent);
        });
    }

    @Override
    public void onRectClick(RectClickInfo info) {
        Intent intent = new Intent(this, TimeTableDetailActivity.class);
        intent.putExtra("courseId", info.getCourseId());
        startActivity(intent);
    }
}
