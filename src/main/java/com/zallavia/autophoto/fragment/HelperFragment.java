/*
 * Builds the help and settings page from the settings layout. One row opens an in-app web page
 * titled with the photo strategy, one opens the about screen, and one clears cached data after a
 * confirmation dialog. The context saved in onAttach is what every click listener uses to start
 * activities, build the dialog and call DataCleanUtils.
 */
package com.zallavia.autophoto.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zallavia.autophoto.R;
import com.zallavia.autophoto.activity.AboutActivity;
import com.zallavia.autophoto.activity.WebViewActivity;
import com.zallavia.autophoto.utils.DataCleanUtils;
import com.zallavia.autophoto.utils.ToastUtils;

import me.drakeet.materialdialog.MaterialDialog;

public class HelperFragment extends BaseFragment {

    private TextView tvStrategy;
    private TextView tvAbout;
    private TextView tvClear;
    private TextView tvCacheData;
    /**
     * Saved in onAttach so the listeners, which run long after initView returns, can start
     * activities and build dialogs.
     */
    private Context context;

    public static HelperFragment newInstance() {
        return new HelperFragment();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(this.context, R.layout.activity_settings,null);

        tvStrategy = view.findViewById(R.id.tv_strategy);
        tvAbout = view.findViewById(R.id.tv_about);
        tvClear = view.findViewById(R.id.tv_clear);
        // Shows the cache size. The only place this code writes it is after a clear.
        tvCacheData = view.findViewById(R.id.tv_cache_data);

        tvStrategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.runActivity(context, "拍照策略", "http://www.photo-service.example/index.php?a=shows&catid=15&id=37", "");
            }
        });
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AboutActivity.class));
            }
        });

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted until the positive button is pressed. The negative button
                // only dismisses the dialog and leaves the cache as it was.
                final MaterialDialog dialog = new MaterialDialog(context);
                dialog.setTitle("清除缓存？");
                dialog.setMessage("清理缓存后，您本地存储的照片将会被删除！");
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataCleanUtils.getTotalCacheSize(context);
                        DataCleanUtils.clearAllCache(context);
                        // The size is read again after clearing so the label shows what is left
                        // rather than the old total.
                        tvCacheData.setText(DataCleanUtils.getTotalCacheSize(context));
                        ToastUtils.showShort(context, "清理完成");
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        return view;
    }
}
