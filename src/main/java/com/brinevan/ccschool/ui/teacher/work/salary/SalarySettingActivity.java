/*
 * Settings screen for the salary section. A switch stores the isFingerprint flag that
 * SalaryActivity reads. A row opens SalaryChangePwActiviy without the from extra, so that screen
 * appears as the change-password screen. The fingerprint row is shown only when
 * FingerprintIdentify reports fingerprint identification as available.
 */
package com.brinevan.ccschool.ui.teacher.work.salary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.android.baseline.keyvalue.KeyValueStore;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.brinevan.ccschool.R;

public class SalarySettingActivity extends BasicActivity {

    @BindView(id = R.id.switch_btn)
    private Switch switchBtn;

    @BindView(id = R.id.change_password_lay)
    private View changePasswordLay;

    @BindView(id = R.id.zhi_wen_lay)
    private View zhiWenLay;

    private KeyValueStore sharedPrefs;

    private FingerprintIdentify fingerprintIdentify;

    private boolean fingerprintEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_setting);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleBar(true, "设置", false);

        sharedPrefs = new KeyValueStore();
        fingerprintEnabled = sharedPrefs.getBoolean("isFingerprint", false);
        // setChecked runs before the listener is attached, so restoring the saved state does not
        // trigger a write.
        switchBtn.setChecked(fingerprintEnabled);
        fingerprintIdentify = new FingerprintIdentify(this);
        // Hiding the row leaves any previously stored flag as it is.
        if (fingerprintIdentify.isFingerprintEnable()) {
            zhiWenLay.setVisibility(View.VISIBLE);
        } else {
            zhiWenLay.setVisibility(View.GONE);
        }
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch state is written at once on every toggle, with no separate save step.
                if (isChecked) {
                    sharedPrefs.putBoolean("isFingerprint",true);
                } else {
                    sharedPrefs.putBoolean("isFingerprint",false);
                }
            }
        });

        changePasswordLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SalarySettingActivity.this, SalaryChangePwActiviy.class));
            }
        });
    }
}
