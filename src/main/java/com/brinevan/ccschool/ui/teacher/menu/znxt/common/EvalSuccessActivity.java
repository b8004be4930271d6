/*
 * Confirms that a patrol round is finished, titling the screen from the from extra. Leaving by the
 * title bar's left button, the more button or back always goes through finishWithOk, so the caller
 * gets RESULT_OK.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;

public class EvalSuccessActivity extends MyBasicActivty {

    @BindView(R.id.znxt_type_name_txt)
    private TextView typeNameText;
    @BindView(R.id.more_btn)
    private Button moreButton;

    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_znxt_eval_success);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Values 1 to 5 pick the round type. A value of 0, the default when the extra is absent,
        // or any other value matches no case, so setTitleBar is never called and the label stays
        // as laid out.
        fromType = getIntent().getIntExtra("from", 0);
        switch (fromType) {
            case 1:
                setTitleBar(true, "课前巡堂完成", false);
                typeNameText.setText("课前巡堂完成");
                break;
            case 2:
                setTitleBar(true, "课中巡堂完成", false);
                typeNameText.setText("课中巡堂完成");
                break;
            case 3:
                setTitleBar(true, "课间巡堂完成", false);
                typeNameText.setText("课间巡堂完成");
                break;
            case 4:
                setTitleBar(true, "课后巡堂完成", false);
                typeNameText.setText("课后巡堂完成");
                break;
            case 5:
                setTitleBar(true, "交接班巡堂完成", false);
                typeNameText.setText("交接班巡堂完成");
                break;
        }
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithOk();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithOk();
            }
        });
    }

    /**
     * The result is set before finish so the caller receives RESULT_OK instead of the default
     * cancelled result.
     */
    public void finishWithOk() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the same path as the buttons, without calling
        // super.onBackPressed.
        finishWithOk();
    }
}
