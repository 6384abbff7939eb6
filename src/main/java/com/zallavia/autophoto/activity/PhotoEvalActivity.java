/*
 * Displays the quality check of a captured photo. runActivity passes a PhotoQualification as the
 * "qualification" extra. initView sizes a preview of the shared bitmap AppConst.SourcePhoto and
 * then prints four measured values. Each value is coloured passed or not_passed by comparing it
 * with a limit in AppConst.ImageThreshold. The back icon closes the screen, and the strategy text
 * opens a help page in WebViewActivity.
 */
package com.zallavia.autophoto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallavia.autophoto.R;
import com.zallavia.autophoto.app.AppConst;
import com.zallavia.autophoto.model.PhotoQualification;

public class PhotoEvalActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_definition_value)
    TextView tvDefinitionValue;
    @BindView(R.id.tv_color_value)
    TextView tvColorValue;
    @BindView(R.id.tv_bright_value)
    TextView tvBrightValue;
    @BindView(R.id.tv_rotation_value)
    TextView tvRotationValue;
    @BindView(R.id.tv_strategy)
    TextView tvStrategy;

    private PhotoQualification qualification;

    public static void runActivity(Context context, PhotoQualification qualification) {
        Intent intent = new Intent(context, PhotoEvalActivity.class);
        intent.putExtra("qualification", qualification);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_eval);

        // The qualification must be read before initView, because initView dereferences it for
        // every value row.
        qualification = (PhotoQualification) getIntent().getSerializableExtra("qualification");

        initView();
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int photoWidth = AppConst.SourcePhoto.getWidth();
        int photoHeight = AppConst.SourcePhoto.getHeight();
        ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        // Preview takes 40% of the screen width, keeping the source aspect ratio
        int w = (int) (screenWidth * 0.4);
        // Multiplying before dividing keeps the integer result accurate. For example, a 1080-pixel
        // screen gives w = 432, and a 600x800 photo then gives h = 432 * 800 / 600 = 576.
        int h = w * photoHeight / photoWidth;
        ivPhoto.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        ivPhoto.setImageBitmap(AppConst.SourcePhoto);


        tvDefinitionValue.setText(Integer.toString(qualification.getDefinitionValue()));
        // Definition fails only when it is below its limit, so a value equal to the limit passes.
        tvDefinitionValue.setTextColor(qualification.getDefinitionValue() < AppConst.ImageThreshold.Definition ?
                getResources().getColor(R.color.not_passed) : getResources().getColor(R.color.passed));
        tvColorValue.setText(String.format("%.2f", qualification.getColorValue()));
        // Colour fails only when it is strictly above its limit, and it is shown with two
        // decimals.
        tvColorValue.setTextColor(qualification.getColorValue() > AppConst.ImageThreshold.ColorException ?
                getResources().getColor(R.color.not_passed) : getResources().getColor(R.color.passed));
        tvBrightValue.setText(String.format("%.2f", qualification.getBrightValue()));
        // Brightness follows the same rule as colour: it fails only when strictly above its limit.
        tvBrightValue.setTextColor(qualification.getBrightValue() > AppConst.ImageThreshold.BrightnessException ?
                getResources().getColor(R.color.not_passed) : getResources().getColor(R.color.passed));
        tvRotationValue.setText(Integer.toString(qualification.getRotation()));
        // Rotation passes at or below its limit, so a value equal to the limit is shown as passed.
        tvRotationValue.setTextColor(qualification.getRotation() <= AppConst.ImageThreshold.HeaderRotation ?
                getResources().getColor(R.color.passed) : getResources().getColor(R.color.not_passed));
    }

    @OnClick({R.id.iv_back, R.id.tv_strategy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_strategy:
                // The link opens with a fixed title and address, and an empty final argument.
                WebViewActivity.runActivity(this, "拍照策略", "http://www.idphoto.example/index.php?a=shows&catid=15&id=37", "");
                break;
        }
    }
}
