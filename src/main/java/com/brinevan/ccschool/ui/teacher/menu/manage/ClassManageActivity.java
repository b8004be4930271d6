/*
 * Hosts a two-page ViewPager for one class: page 0 is StudentManageFragment and page 1 is
 * GroupManageFragment, both given the classId and courseType taken from the launching intent. The
 * pill-shaped tabs and swipes both change the page, and onPageSelected restyles the tabs and shows
 * the batch-management button only on the group page, and only when the group fragment reports
 * groups. That button opens BatchGroupManageActivity, and a RESULT_OK from it makes the group
 * fragment refresh.
 */
package com.brinevan.ccschool.ui.teacher.menu.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.ui.teacher.menu.manage.adapter.TabFragmentAdapter;
import com.brinevan.ccschool.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassManageActivity extends MyBasicActivty {
    @BindView(R.id.top_bar_lay)
    private View topBarLay;
    @BindView(R.id.student_manage_txt)
    private TextView studentManageTxt;
    @BindView(R.id.group_manage_txt)
    private TextView groupManageTxt;
    @BindView(R.id.viewpage)
    private ViewPager viewPager;
    @BindView(R.id.right_lay)
    private View rightLay;
    @BindView(R.id.left_back_lay)
    private View leftBackLay;
    @BindView(R.id.title_txt)
    private TextView titleTxt;

    private String className;
    private String classId;
    private String courseType;
    private int sourceType;//来源类型 为1时打开小组页

    private TabFragmentAdapter pagerAdapter;

    /**
     * Created along with the activity and kept in fields so onPageSelected and onActivityResult
     * can call them directly.
     */
    private StudentManageFragment studentFragment = new StudentManageFragment();
    private GroupManageFragment groupFragment = new GroupManageFragment();

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_class_manage);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        AppUtils.setLinearHeightWithStatusBar(topBarLay, this);
        className = getIntent().getStringExtra("className");
        classId = getIntent().getStringExtra("classId");
        sourceType = getIntent().getIntExtra("from", 0);
        courseType = getIntent().getStringExtra("courseType");
        // One Bundle instance serves as the arguments of both fragments.
        Bundle bundle = new Bundle();
        bundle.putString("classId", classId);
        bundle.putString("courseType", courseType);
        studentFragment.setArguments(bundle);
        groupFragment.setArguments(bundle);
        fragments.add(studentFragment);
        fragments.add(groupFragment);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Hidden at start because page 0, the student page, is shown first.
        rightLay.setVisibility(View.INVISIBLE);
        titleTxt.setText(className);
        leftBackLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });
        studentManageTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        rightLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ClassManageActivity.this, BatchGroupManageActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("courseType", courseType);
                startActivityForResult(intent, 10015);
            }
        });
        groupManageTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    rightLay.setVisibility(View.INVISIBLE);
                    studentManageTxt.setBackgroundResource(R.drawable.shape_circle_white_left);
                    groupManageTxt.setBackgroundResource(R.drawable.shape_circle_white_right_50);
                } else {
                    // On the group page the batch button appears only when the group fragment
                    // reports at least one group to manage.
                    if (groupFragment.hasGroups()) {
                        rightLay.setVisibility(View.VISIBLE);
                    } else {
                        rightLay.setVisibility(View.INVISIBLE);
                    }
                    studentManageTxt.setBackgroundResource(R.drawable.shape_circle_white_left_50);
                    groupManageTxt.setBackgroundResource(R.drawable.shape_circle_white_right);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Done after the listener is registered, so switching to the group page here goes through
        // the same tab styling and button logic as a tap.
        if (sourceType == 1) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * 设置右侧批量管理显示情况
     *
     * @param visibility
     */
    public void setRightVisibility(int visibility) {
        // Ignored while the student page is shown, so a call from the group fragment cannot reveal
        // the button on page 0.
        if (viewPager.getCurrentItem() == 1) {
            rightLay.setVisibility(visibility);
        }
    }

    /**
     * 结束并返回成功
     */
    public void finishWithResult() {
        // Reached from both the custom back view and the system back, so the caller always
        // receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The request code matches the one used when the batch screen is opened; any RESULT_OK
            // from it reloads the groups, which is always the case since that screen reports OK on
            // every exit.
            if (requestCode == 10015) {
                groupFragment.refreshGroups();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }
}
