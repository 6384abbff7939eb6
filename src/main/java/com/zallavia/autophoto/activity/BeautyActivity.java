/*
 * Lets the user adjust six face-beautification levels and asks the server to re-render the photo
 * with them. A radio group chooses which level the single seek bar edits. onViewClicked rescales
 * the bar for that level, and releasing the bar stores the value, disables the bar and starts
 * HandlePhotoThread. The thread posts a waiting message, sends all six levels with the source
 * photo and the selected spec as JSON, and reports back through handler messages. Those messages
 * run on the main thread, where they reload ivResult from the shared AppConst.IdPhotoResult and
 * re-enable the bar.
 */
package com.zallavia.autophoto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qiniu.android.utils.Json;
import com.zallavia.autophoto.R;
import com.zallavia.autophoto.app.AppConst;
import com.zallavia.autophoto.model.IdPhotoResult;
import com.zallavia.autophoto.model.ResponseData;
import com.zallavia.autophoto.utils.ConvertUtils;
import com.zallavia.autophoto.utils.PhotoBitmapUtils;
import com.zallavia.autophoto.widget.NetImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美化效果页
 */
public class BeautyActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_result)
    NetImageView ivResult;
    @BindView(R.id.rg_params)
    RadioGroup rgParams;
    private SeekBar sbLevel;
    @BindView(R.id.tv_bar_left)
    TextView tvBarLeft;
    @BindView(R.id.tv_bar_right)
    TextView tvBarRight;

    /**
     * The level fields hold the values sent to the server multiplied by 100. The eye and mouth
     * levels range from -100 to 100, skin whitening from 0 to 100 and pSkinSoft from 0 to 50,
     * matching the bar ranges set in onViewClicked. pCosEye is only read, so it keeps its start
     * value.
     */
    private int pLeyeLarge = 100;
    private int pReyeLarge = 100;
    private int pMouthLarge = -100;
    private int pSkinWhite = 40;
    private int pCosEye = 20;
    private int pSkinSoft = 10;

    /**
     * No extras are passed, so AppConst.IdPhotoResult, AppConst.SourcePhoto and
     * AppConst.SelectedSpecification must already be set before this screen opens.
     */
    public static void runActivity(Context context) {
        Intent intent = new Intent(context, BeautyActivity.class);
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty);
        // initView reads the first watermarked file name, so AppConst.IdPhotoResult must hold a
        // non-empty list. The handler only needs to exist before the first bar release starts a
        // thread, and no release can happen until onCreate returns.
        initView();
        initHandler();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        sbLevel = findViewById(R.id.sb_level);
        sbLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //seekBar停止滚动后，禁用控件，全局保存参数，启动处理线程
                sbLevel.setEnabled(false);
                // Assumes one radio button is checked; with none checked, the lookup gives null
                // and getId throws.
                RadioButton radioButton = findViewById(rgParams.getCheckedRadioButtonId());
                switch (radioButton.getId()) {
                    case R.id.rb_left_eye:
                        // The bar shows the -100 to 100 level shifted up by 100, so a progress of
                        // 150 stores 50.
                        pLeyeLarge = sbLevel.getProgress() - 100;
                        break;
                    case R.id.rb_right_eye:
                        pReyeLarge = sbLevel.getProgress() - 100;
                        break;
                    case R.id.rb_mouth:
                        pMouthLarge = sbLevel.getProgress() - 100;
                        break;
                    case R.id.rb_skin:
                        // The skin and bright bars already start at 0, so their progress is stored
                        // unchanged.
                        pSkinWhite = sbLevel.getProgress();
                        break;
                    case R.id.rb_bright:
                        pSkinSoft = sbLevel.getProgress();
                        break;
                    default:
                        break;
                }
                // Each release starts a new thread, but the bar stays disabled until the handler
                // receives OVER or FAILED, so a second release cannot start another request first.
                new HandlePhotoThread().start();
            }
        });
        // Starts on the left-eye value; the matching radio button is expected to be checked by the
        // layout. A SeekBar starts at 0, so the -100 to 100 ranges are shown shifted by 100 on a
        // bar of 200.
        sbLevel.setProgress(pLeyeLarge + 100);

        //设置默认为美化后图片
        ivResult.isUseCache = true;
        // The image URL is the API base followed by the first watermarked file name of the current
        // result, with caching turned on before loading.
        ivResult.setImageURL(AppConst.IdPhotoApi.GetImageUrl + AppConst.IdPhotoResult.getFile_name_wm().get(0));
    }

    /**
     * Each radio case sets the labels and max before the progress, because setProgress clamps to
     * the current max. For example, going from bright (max 50) to left eye with pLeyeLarge 100
     * needs max 200 first, otherwise the progress of 200 would be cut to 50.
     */
    @OnClick({R.id.iv_back, R.id.rb_left_eye, R.id.rb_right_eye, R.id.rb_mouth, R.id.rb_skin, R.id.rb_bright, R.id.tv_next})
    @SuppressLint("SetTextI18n")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rb_left_eye:
                tvBarLeft.setText("-100");
                tvBarRight.setText("100");
                sbLevel.setMax(200);
                sbLevel.setProgress(pLeyeLarge + 100);
                break;
            case R.id.rb_right_eye:
                tvBarLeft.setText("-100");
                tvBarRight.setText("100");
                sbLevel.setMax(200);
                sbLevel.setProgress(pReyeLarge + 100);
                break;
            case R.id.rb_mouth:
                tvBarLeft.setText("-100");
                tvBarRight.setText("100");
                sbLevel.setMax(200);
                sbLevel.setProgress(pMouthLarge + 100);
                break;
            case R.id.rb_skin:
                tvBarLeft.setText("0");
                tvBarRight.setText("100");
                sbLevel.setMax(100);
                sbLevel.setProgress(pSkinWhite);
                break;
            case R.id.rb_bright:
                tvBarLeft.setText("0");
                tvBarRight.setText("50");
                sbLevel.setMax(50);
                sbLevel.setProgress(pSkinSoft);
                break;
            case R.id.tv_next:
                // The result is not passed along; it stays in AppConst.IdPhotoResult.
                PreviewActivity.runActivity(this);
                break;
        }
    }

    private Handler handler;
    /**
     * Message codes for the worker thread; the messages that carry a title send it in the bundle
     * under "title".
     */
    private static final int HANDLE_PHOTO_SHOW_WAITING = 10;
    private static final int HANDLE_PHOTO_OVER = 100;
    private static final int HANDLE_PHOTO_FAILED = 1000;

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // A Handler built without a Looper binds to the creating thread's looper, here the main
        // thread from onCreate, so handleMessage may touch the views.
        handler = new Handler() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                switch (msg.what) {
                    case HANDLE_PHOTO_OVER:
                        //处理成功
                        hideWaitingDialog();
                        // The URL is built the same way as in initView, but on success the worker
                        // has replaced AppConst.IdPhotoResult, so the new image loads.
                        ivResult.setImageURL(AppConst.IdPhotoApi.GetImageUrl + AppConst.IdPhotoResult.getFile_name_wm().get(0));
                        sbLevel.setEnabled(true);
                        break;
                    case HANDLE_PHOTO_SHOW_WAITING:
                        //开始等待动画
                        String msgStr = bundle.getString("title");
                        showWaitingDialog(msgStr);
                        break;
                    case HANDLE_PHOTO_FAILED:
                        //处理失败
                        hideWaitingDialog();
                        // The bar is re-enabled on failure as well, so the user can move it again
                        // to retry.
                        sbLevel.setEnabled(true);
                        String msgTxt = bundle.getString("title");
                        showMaterialDialog("提示", msgTxt, "确认", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideMaterialDialog();
                            }
                        }, null);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private class HandlePhotoThread extends Thread {
        @Override
        public void run() {
            // A fresh message is taken from the pool for the waiting notice, and each callback
            // obtains its own, because a message must not be sent twice.
            Message msg = Message.obtain();
            Bundle bd = new Bundle();
            //显示等待框
            msg.what = HANDLE_PHOTO_SHOW_WAITING;
            bd.putString("title", "正在优化处理...");
            msg.setData(bd);
            handler.sendMessage(msg);
            //开始处理
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> fair_level = new HashMap<>();
            // Each level is rounded to one decimal as round(x / 10) / 10. So 100 becomes 1.0, 40
            // becomes 0.4, and -45 becomes round(-4.5) = -4, giving -0.4, because Math.round
            // rounds halves upward.
            fair_level.put("leyelarge", Math.round(pLeyeLarge / 10.0) / 10.0);
            fair_level.put("reyelarge", Math.round(pReyeLarge / 10.0) / 10.0);
            fair_level.put("mouthlarge", Math.round(pMouthLarge / 10.0) / 10.0);
            fair_level.put("skinwhite", Math.round(pSkinWhite / 10.0) / 10.0);
            fair_level.put("coseye", Math.round(pCosEye / 10.0) / 10.0);
            fair_level.put("skinsoft", Math.round(pSkinSoft / 10.0) / 10.0);
            params.put("spec_id", AppConst.SelectedSpecification.getId());
            params.put("app_key", AppConst.IdPhotoApi.CutKey);
            // The whole source photo is Base64-encoded again for every request;
            // AppConst.SourcePhoto is the bitmap that CameraActivity stores.
            params.put("file", PhotoBitmapUtils.bitmapToBase64(AppConst.SourcePhoto));
            params.put("is_fair", "1");
            params.put("fair_level", fair_level);
            String str = Json.encodeMap(params);
            // The request runs asynchronously through OkGo, so this thread ends right after
            // sending; results come back only through the callbacks below.
            OkGo.post(AppConst.IdPhotoApi.CutUrl).tag(this)
                    .upString(str, MediaType.parse("application/json"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Bundle bd = new Bundle();
                            Message msg = Message.obtain();
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.getString("code").equals("200")) {
                                    ResponseData<IdPhotoResult> result = ConvertUtils.fromJson(s, new TypeToken<ResponseData<IdPhotoResult>>() {
                                    }.getType());
                                    // A 200 code with an empty file_name list still counts as a
                                    // failure. Only a non-empty result replaces the shared
                                    // AppConst.IdPhotoResult, so a failed attempt keeps the
                                    // previous image.
                                    if (result.getResult().getFile_name().isEmpty()) {
                                        msg.what = HANDLE_PHOTO_FAILED;
                                        bd.putString("title", "制作失败，请换一张照片重试");
                                    } else {
                                        msg.what = HANDLE_PHOTO_OVER;
                                        AppConst.IdPhotoResult = result.getResult();
                                    }
                                } else {
                                    msg.what = HANDLE_PHOTO_FAILED;
                                    // For any other code, the server's "result" text becomes the
                                    // dialog message.
                                    bd.putString("title", jsonObject.getString("result"));
                                }
                            } catch (JSONException e) {
                                msg.what = HANDLE_PHOTO_FAILED;
                                bd.putString("title", "优化失败，请重新尝试！");
                            }
                            msg.setData(bd);
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            Bundle bd = new Bundle();
                            Message msg = Message.obtain();
                            // Every transport or HTTP error is reported with the same timeout text
                            // before the base handler runs.
                            msg.what = HANDLE_PHOTO_FAILED;
                            bd.putString("title", "网络超时！");
                            msg.setData(bd);
                            handler.sendMessage(msg);
                            super.onError(call, response, e);
                        }
                    });
        }
    }
}
