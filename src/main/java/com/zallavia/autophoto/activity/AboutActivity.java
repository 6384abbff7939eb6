/*
 * Shows the app name from resources and the installed version name read from the package manager.
 * A back button closes the screen.
 */
package com.zallavia.autophoto.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallavia.autophoto.R;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        TextView tvVersion = findViewById(R.id.tv_version);
        try {
            tvVersion.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find this app's own package, the version line is left
            // blank instead of crashing.
            tvVersion.setText("");
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
