/*
 * Bottom dialog where a teacher moves students into one evaluation group. Before showing it, the
 * caller sets the type (0, 1 or 2), the shared group map keyed 0 to 2, the starting count, the
 * total and a confirm listener. onCreateView builds the header, and refreshMenu adds a grid for
 * each non-empty group other than the target, with type 2 also listing its own group. Taps or
 * finger slides in a grid toggle a student's checked flag and its membership in selectedStus.
 * Confirm moves the selected students into the target group by editing the caller's map in place,
 * while cancel only clears the flags.
 */
package com.brinevan.ccschool.ui.teacher.menu.assessment.view;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.assessment.TAssessmentStuInfo;
import com.brinevan.ccschool.ui.teacher.menu.assessment.adapter.StuNameAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BottomMenuAsmFragment extends DialogFragment {

    private LayoutInflater inflater;

    private TextView menuTipTxt;
    private TextView selectTotalNumTxt;
    private TextView totalStuNumTxt;
    private LinearLayout addLay;
    private TextView confirmTxt;
    private TextView cancelTxt;

    /**
     * Starts from setSelectedCount and is then moved by exactly one per toggle; it is never
     * recomputed from selectedStus.
     */
    private int selectedCount;
    /**
     * Shown after a slash beside the count, so a count of 2 with total "40" reads 2 and /40.
     */
    private String totalStuNum;

    private int evaluationType;

    /**
     * Shared with the caller and changed in place. Keys 0, 1 and 2 must map to non-null lists,
     * because refreshMenu and the confirm handler call get on them without null checks.
     */
    private Map<Integer, List<TAssessmentStuInfo>> stuGroupMap;

    /**
     * Holds the students toggled on during this showing. For type 2, this very list object becomes
     * group 2 on confirm.
     */
    private List<TAssessmentStuInfo> selectedStus = new ArrayList<>();

    private OnConfirmListener selectListener;


    public void setType(int type) {
        evaluationType = type;
    }

    public void setStuGroups(Map<Integer, List<TAssessmentStuInfo>> stuGroups) {
        stuGroupMap = stuGroups;
    }

    public void setSelectedCount(int count){
        selectedCount = count;
    }

    public void setSelectListener(OnConfirmListener selectListener){
        this.selectListener = selectListener;
    }

    public void setTotalStuNum(String total){
        this.totalStuNum = total;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the selection each time the view is built, so a reshown dialog starts with an
        // empty list.
        selectedStus.clear();
        // The window gets no title bar, a fully transparent background and the menu_animation
        // window animation style.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().setWindowAnimations(R.style.menu_animation);
        View view = inflater.inflate(R.layout.fragment_bottom_menu_asm, container, false);
        menuTipTxt = view.findViewById(R.id.menu_tip_txt);
        selectTotalNumTxt = view.findViewById(R.id.select_total_num_txt);
        totalStuNumTxt = view.findViewById(R.id.total_stu_num_txt);
        addLay = view.findViewById(R.id.add_lay);
        confirmTxt = view.findViewById(R.id.confirm_txt);
        cancelTxt = view.findViewById(R.id.cancel_txt);
        selectTotalNumTxt.setText(String.format("%d",selectedCount));
        totalStuNumTxt.setText(String.format("/%s",totalStuNum));

        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the confirm tap does nothing at all, not even dismissing the
                // dialog.
                if (selectListener!=null){
                    // Move the selected students out of their previous groups into the current one
                    for (TAssessmentStuInfo stu : selectedStus) {
                        // Each selected student is removed from all three groups using contains
                        // and remove (equality based), then unchecked, so it is not left behind in
                        // its old group when the add below runs.
                        if(stuGroupMap.get(0).contains(stu)){
                            stuGroupMap.get(0).remove(stu);
                        }
                        if(stuGroupMap.get(1).contains(stu)){
                            stuGroupMap.get(1).remove(stu);
                        }
                        if(stuGroupMap.get(2).contains(stu)){
                            stuGroupMap.get(2).remove(stu);
                        }
                        stu.setChecked(false);
                    }
                    // Type 2 replaces group 2 with the selectedStus list itself, while types 0 and
                    // 1 append to their existing list. For example, if group 2 held A and B and
                    // the teacher selects B and C, group 2 becomes [B, C] and A drops out.
                    if(evaluationType==2){
                        stuGroupMap.put(2,selectedStus);
                    }else {
                        stuGroupMap.get(evaluationType).addAll(selectedStus);
                    }
                    // The listener receives the same map instance the caller passed in, already
                    // modified.
                    selectListener.onConfirm(stuGroupMap,evaluationType);
                    dismiss();
                }
            }
        });

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel unchecks the toggled students but leaves the group lists and
                // selectedCount unchanged.
                for (TAssessmentStuInfo stu : selectedStus) {
                    stu.setChecked(false);
                }

                dismiss();
            }
        });

        refreshMenu();

        return view;
    }

    /**
     * Rebuilds the grids from scratch. Types 0 and 1 show only the other two groups, and type 2
     * shows groups 2, 1, 0 in that order, skipping empty ones. Any other type value leaves the tip
     * text and the grids untouched.
     */
    private void refreshMenu(){
        addLay.removeAllViews();
        switch (evaluationType){
            case 0:
                menuTipTxt.setText("请添加本次优秀学生，可滑动多选");
                selectTotalNumTxt.setTextColor(getResources().getColor(R.color.red_dark));
                if(stuGroupMap.get(1).size()>0){
                    addGroupView(1);
                }
                if (stuGroupMap.get(2).size()>0){
                    addGroupView(2);
                }
                break;
            case 1:
                menuTipTxt.setText("请添加本次良好学生，可滑动多选");
                selectTotalNumTxt.setTextColor(getResources().getColor(R.color.green));
                if(stuGroupMap.get(0).size()>0){
                    addGroupView(0);
                }
                if (stuGroupMap.get(2).size()>0){
                    addGroupView(2);
                }
                break;
            case 2:
                menuTipTxt.setText("请添加符合该评语的待优学生，可滑动多选");
                selectTotalNumTxt.setTextColor(getResources().getColor(R.color.color_blue_0888ff));
                if(stuGroupMap.get(2).size()>0){
                    addGroupView(2);
                }
                if(stuGroupMap.get(1).size()>0){
                    addGroupView(1);
                }
                if (stuGroupMap.get(0).size()>0){
                    addGroupView(0);
                }
                break;
        }
    }

    /**
     * Inflates one titled section for the given group, showing its size followed by a unit suffix
     * and a tinted title, and attaches a grid bound to that group's list from the map.
     */
    private void addGroupView(int type){
        List<TAssessmentStuInfo> stuInfos = stuGroupMap.get(type);
        inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent, so the root's XML layout params are ignored and addView
        // supplies default ones.
        View view = inflater.inflate(R.layout.fragment_bottom_menu_asm_child_view, null);
        TextView titleNameTxtTxt = view.findViewById(R.id.title_name_txt);
        TextView selectStuNumTxt = view.findViewById(R.id.select_stu_num_txt);
        SlideRecyclerView slideRecyclerView = view.findViewById(R.id.slide_recyclerview);
        switch (type){
            case 0:
                titleNameTxtTxt.setText("已评为优秀");
                selectStuNumTxt.setText(stuInfos.size() + "人");
                titleNameTxtTxt.setTextColor(getResources().getColor(R.color.red_dark));
                break;
            case 1:
                titleNameTxtTxt.setText("已评为良好");
                selectStuNumTxt.setText(stuInfos.size() + "人");
                titleNameTxtTxt.setTextColor(getResources().getColor(R.color.green));
                break;
            case 2:
                titleNameTxtTxt.setText("已评为待优");
                selectStuNumTxt.setText(stuInfos.size() + "人");
                titleNameTxtTxt.setTextColor(getResources().getColor(R.color.color_blue_0888ff));
                break;
        }
        setupChildRecycler(slideRecyclerView,type);
        addLay.addView(view);
    }

    private void setupChildRecycler(SlideRecyclerView slideRecyclerView,int type){
        // Four chips per row. The adapter wraps the map's list directly, so toggles change the
        // shared student objects that confirm later moves.
        slideRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        StuNameAdapter nameAdapter = new StuNameAdapter(R.layout.fragment_bottom_menu_asm_child_view_item, stuGroupMap.get(type));
        slideRecyclerView.setAdapter(nameAdapter);

        // Slides and taps both go through toggleStu, so a slide flips each crossed student once
        // per gesture, and a later tap flips it back.
        slideRecyclerView.setSelectedListener(new SlideRecyclerView.OnSlideSelectedListener() {
            @Override
            public void onSlideSelected(int position) {
                toggleStu(nameAdapter,position);
            }
        });

        nameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleStu(nameAdapter,position);
            }
        });
    }

    /**
     * Flips the item's checked flag and keeps selectedStus and selectedCount in step. For example,
     * with a count of 3, checking an item adds it and gives 4, and unchecking it again removes it
     * and gives 3. notifyItemChanged then rebinds the chip so StuNameAdapter restyles it.
     */
    private void toggleStu(StuNameAdapter nameAdapter,int position){
        if(nameAdapter.getItem(position).isChecked()){
            nameAdapter.getItem(position).setChecked(false);
            selectedCount--;
            selectedStus.remove(nameAdapter.getItem(position));
        }else {
            nameAdapter.getItem(position).setChecked(true);
            selectedCount++;
            selectedStus.add(nameAdapter.getItem(position));
        }
        selectTotalNumTxt.setText(String.format("%d",selectedCount));
        nameAdapter.notifyItemChanged(position);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stretches the window to the full display width while keeping its current height; gravity
        // BOTTOM then pins it to the lower edge of the screen.
        getDialog().getWindow().setLayout(displayMetrics.widthPixels, getDialog().getWindow().getAttributes().height);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onStop() {
        // Apply the disappear animation
        getView().setAnimation(AnimationUtils.loadAnimation( getActivity(), R.anim.menu_disappear));
        super.onStop();
    }

    /**
     * Receives the updated group map and the type the selected students were placed into.
     */
    public interface OnConfirmListener{
        void onConfirm(Map<Integer, List<TAssessmentStuInfo>> stuGroups, int type);
    }
}
