/*
 * Builds the customer-service screen: initView inflates the layout, fills the QQ, WeChat-ID and
 * service-time labels from AppConst.SystemInfo, and wires four tappable views. Two of the taps
 * copy a contact string to the clipboard and show a toast, and the other two open WebViewActivity
 * on a fixed page with a title. The click handlers use the context stored in onAttach, so they
 * depend on the fragment being attached before any tap.
 */
package com.zallavia.autophoto.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zallavia.autophoto.R;
import com.zallavia.autophoto.activity.WebViewActivity;
import com.zallavia.autophoto.app.AppConst;
import com.zallavia.autophoto.utils.ToastUtils;

/**
  * 客服
 */
public class ServiceFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Captured in onAttach and used by every click handler to reach the clipboard service, show
     * toasts and start WebViewActivity.
     */
    private Context context;
    /**
     * Only the QQ and WeChat-ID labels are kept as fields; the other views live only as locals
     * inside initView.
     */
    TextView tvQQ;
    TextView tvWeixinId;

    /**
     * Takes no arguments, because all shown content is read from AppConst when initView runs.
     */
    public static ServiceFragment newInstance() {
        return new ServiceFragment();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.frag_helper, null);

        TextView tvServicePhone = view.findViewById(R.id.tv_service_phone);
        TextView tvWechat = view.findViewById(R.id.tv_wechat);
        TextView tvQuestions = view.findViewById(R.id.tv_questions);
        TextView tvDeliveryDesc = view.findViewById(R.id.tv_delivery_desc);
        TextView tvServiceTime = view.findViewById(R.id.tv_service_time);
        tvQQ = view.findViewById(R.id.tv_qq);
        tvWeixinId = view.findViewById(R.id.tv_wechat_id);
        //客服QQ、微信号以及服务时间
        tvQQ.setText(AppConst.SystemInfo.ServiceQq);
        // The labels show the values present when the view is inflated, while the copy handlers
        // below reread AppConst.SystemInfo on each tap, so a later change is copied but not
        // redrawn.
        tvWeixinId.setText(AppConst.SystemInfo.ServiceWeixin);
        tvServiceTime.setText(AppConst.SystemInfo.ServiceTime);
        // Despite the view's id, tapping it copies the QQ value, not a phone number.
        tvServicePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制QQ
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(AppConst.SystemInfo.ServiceQq);
                ToastUtils.showShort(context, R.string.clip_success);
            }
        });
        tvWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制微信号
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(AppConst.SystemInfo.ServiceWeixin);
                ToastUtils.showShort(context, R.string.clip_success);
            }
        });
        tvQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看常见问题页面
                WebViewActivity.runActivity(context, "常见问题", "http://www.idphoto-shop.example/index.php?a=questions", "");
            }
        });
        tvDeliveryDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看发货说明
                WebViewActivity.runActivity(context, "发货说明", "http://www.idphoto-shop.example/index.php?a=shows&catid=15&id=35", "");
            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {

    }
}
