/*
 * Settings screen with a back button and HelperFragment placed in fl_container.
 */
package com.zallavia.autophoto.activity;

import android.os.Bundle;
import android.view.View;

import com.zallavia.autophoto.R;
import com.zallavia.autophoto.fragment.HelperFragment;

/**
 * 设置：显示 HelperFragment
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing HelperFragment, and replacing it again would create a fresh copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, HelperFragment.newInstance()).commit();
        }
    }
}
