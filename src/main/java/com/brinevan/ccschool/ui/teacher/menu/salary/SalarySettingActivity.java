/*
 * Settings screen for the salary feature. It has a switch that stores the "isFingerprint" flag
 * SalaryActivity reads on entry, and a row that opens SalaryChangePwActiviy to change the query
 * password. The fingerprint row is only shown when FingerprintIdentify reports fingerprint as
 * available on the device.
 */
package com.brinevan.ccschool.ui.teacher.menu.salary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.KeyValueStore;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;

public class SalarySettingActivity extends MyBasicActivty {

    @BindView(R.id.switch_btn)

    private Switch fingerprintSwitch;

    @BindView(R.id.zhi_wen_lay)

    private View  fingerprintLayout;

    @BindView(R.id.change_password_lay)

    private View  changePwLayout;

    private KeyValueStore prefs;

    private FingerprintIdentify fingerprintIdentify;
    //打开指纹
    private boolean fingerprintEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_salary_setting);

    }


    @Override

    protected void onInitView() {

        super.onInitView();

        setTitleBar(true,"设置",false);

        prefs = new KeyValueStore();
        fingerprintEnabled= prefs.getBoolean("isFingerprint",false);
        // Set before the listener is attached, so restoring the saved state does not write the
        // preference again.
        fingerprintSwitch.setChecked(fingerprintEnabled);

        fingerprintIdentify = new FingerprintIdentify(this);
        // When the device has no usable fingerprint the whole row is hidden, but a previously
        // saved true flag stays stored.
        if (fingerprintIdentify.isFingerprintEnable()) {
            fingerprintLayout.setVisibility(View.VISIBLE);
        } else {
            fingerprintLayout.setVisibility(View.GONE);
        }


        fingerprintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the new state straight away, with no fingerprint check before enabling.
                if (isChecked){
                    prefs.putBoolean("isFingerprint",true);
                }else {
                    prefs.putBoolean("isFingerprint",false);
                }
            }
        });

        changePwLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No "from" extra is passed, so the target shows its change-password title.
                startActivity(new Intent(SalarySettingActivity.this,SalaryChangePwActiviy.class));
            }
        });
    }

}
