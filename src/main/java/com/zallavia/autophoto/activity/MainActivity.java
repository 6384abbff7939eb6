/*
 * Sets up the app's main screen: a five-page pager driven by a bottom radio-button tab bar, plus
 * startup work that fills the shared AppConst state. onCreate runs initView, which starts the
 * system-info request, parses the bundled specification XML and logs in with a derived device id,
 * then initData builds the pages and shows the first one. onResume sends the user to
 * PermissionsActivity whenever any of the three permissions is missing, and onActivityResult
 * finishes the activity if they are denied. The public change and load methods switch pages by
 * fixed index, and onKeyDown lets the current page handle keys first.
 */
package com.zallavia.autophoto.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.zallavia.autophoto.R;
import com.zallavia.autophoto.app.AppConst;
import com.zallavia.autophoto.fragment.BaseFragment;
import com.zallavia.autophoto.fragment.OrderFragment;
import com.zallavia.autophoto.fragment.OrderListFragment;
import com.zallavia.autophoto.fragment.PhotoHomeFragment;
import com.zallavia.autophoto.fragment.ResumeHomeFragment;
import com.zallavia.autophoto.fragment.ServiceFragment;
import com.zallavia.autophoto.model.ResponseData;
import com.zallavia.autophoto.model.Specification;
import com.zallavia.autophoto.model.SystemInfo;
import com.zallavia.autophoto.model.UserServer;
import com.zallavia.autophoto.parse.JsonCallback;
import com.zallavia.autophoto.utils.DoubleClickExitHelper;
import com.zallavia.autophoto.utils.LogUtils;
import com.zallavia.autophoto.utils.PermissionsChecker;
import com.zallavia.autophoto.utils.PrefUtils;
import com.zallavia.autophoto.utils.ToastUtils;
import com.zallavia.autophoto.widget.NoScrollViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Call;
import okhttp3.Response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MainActivity extends BaseActivity {

    @BindView(R.id.vp_content)
    NoScrollViewPager vpContent;
    @BindView(R.id.rb_photo)
    RadioButton rbPhoto;
    @BindView(R.id.rb_resume)
    RadioButton rbResume;
    @BindView(R.id.rb_help_center)
    RadioButton rbHelpCenter;
    @BindView(R.id.rb_order_list)
    RadioButton rbOrderList;
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;

    /**
     * Pages in pager order: 0 photo home, 1 resume home, 2 service, 3 order, 4 order list; every
     * index used by the switch methods, onViewClicked and onKeyDown depends on this order.
     */
    private ArrayList<BaseFragment> mPageList;
    private DoubleClickExitHelper doubleClickExitHelper;

    /**
     * Kept apart from the list so loadOrderList can call the page at index 4 directly.
     */
    private OrderListFragment orderListFragment;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private static final int REQUEST_CODE = 100; // 请求码

    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Working value for getUUID; it is reloaded from the uuid preference file on each call.
     */
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initView runs before initData, so the requests are already started and
        // AppConst.Specifications is already filled when the pages are created.
        initView();
        initData();

        // Created here because onResume, which runs after onCreate, is its first reader.
        mPermissionsChecker = new PermissionsChecker(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only at creation, so a permission revoked while the app was
        // in the background is requested again.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拒绝时, 关闭页面, 缺少主要权限, 无法运行
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Checks the photo tab to match page 0, which changeToPhotoHome selects below.
        rgTab.check(R.id.rb_photo);

        mPageList = new ArrayList<>();

        PhotoHomeFragment photoHomeFragment = PhotoHomeFragment.newInstance();
        mPageList.add(photoHomeFragment);
        ResumeHomeFragment resumeHomeFragment = ResumeHomeFragment.newInstance();
        mPageList.add(resumeHomeFragment);
        ServiceFragment serviceFragment = ServiceFragment.newInstance();
        mPageList.add(serviceFragment);
        OrderFragment orderFragment = OrderFragment.newInstance();
        mPageList.add(orderFragment);
        orderListFragment = OrderListFragment.newInstance();
        mPageList.add(orderListFragment);

        ContentPagerAdapter contentPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        vpContent.setAdapter(contentPagerAdapter);
        // With five pages, a limit of 5 keeps all of them alive off screen, so switching tabs does
        // not recreate fragments or lose their state.
        vpContent.setOffscreenPageLimit(5);

        changeToPhotoHome();
    }

    public void changeToPhotoHome() {
        vpContent.setCurrentItem(0);
    }

    private AlertDialog indexTipDialog;
    private CheckBox chNotShow;

    /**
     * HasShowTip is set first, so the dialog appears at most once per process even though both
     * request callbacks can call this. Its text and link come from AppConst.SystemInfo, which is
     * why it waits for the system-info reply.
     */
    private void showIndexTipDialog() {
        AppConst.HasShowTip = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_index, null);
        chNotShow = view.findViewById(R.id.ck_index_dialog_not_show);
        Button btnEnsure = view.findViewById(R.id.btn_ensure);
        btnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chNotShow.isChecked()) {
                    // Persists the choice so need_show_tip loads as false on later launches, and
                    // clears the flag for this run.
                    PrefUtils.setBoolean(MainActivity.this, "need_show_tip", false);
                    AppConst.NeedShowTip = false;
                }

                // Both buttons null the field after dismissing, so a later tap finds no dialog and
                // does nothing.
                if (null != indexTipDialog) {
                    indexTipDialog.dismiss();
                    indexTipDialog = null;
                }
            }
        });
        Button btnDetail = view.findViewById(R.id.btn_details);
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppIndexUrl holds either the value from this launch's reply or the cached
                // preference, empty on a first offline run.
                WebViewActivity.runActivity(MainActivity.this, "拍照策略", AppConst.SystemInfo.AppIndexUrl, "");

                if (null != indexTipDialog) {
                    indexTipDialog.dismiss();
                    indexTipDialog = null;
                }
            }
        });

        TextView tvTips = view.findViewById(R.id.tv_tips);
        tvTips.setText(AppConst.SystemInfo.AppIndexTips);

        indexTipDialog = builder.create();
        // Zero padding lets the inflated layout fill the dialog.
        indexTipDialog.setView(view, 0, 0, 0, 0);
        indexTipDialog.show();
    }

    public void changeToResumeHome() {
        vpContent.setCurrentItem(1);
    }

    /**
     * The order tab also lands on index 3, not on the order-list page at 4.
     */
    public void changeToOrderIndex() {
        vpContent.setCurrentItem(3);
    }

    /**
     * Switches to page 4 first, then asks that fragment to load the list for userId;
     * orderListFragment is set in initData, so this depends on onCreate having finished.
     */
    public void loadOrderList(int userId) {
        vpContent.setCurrentItem(4);

        orderListFragment.loadOrderList(userId);
    }

    /**
     * 初始化View
     */
    private void initView() {
        doubleClickExitHelper = new DoubleClickExitHelper(this);

        loadSystemInfo();


        loadIndexSpecifications();

        loadUserInfo();
    }

    /**
     * 获取系统设置信息
     */
    private void loadSystemInfo() {
        LogUtils.d("load system info from remote");

        // Restores the saved user and falls back to an empty UserServer, so AppConst.User is not
        // null while the login request is pending.
        AppConst.User = PrefUtils.getUserServerInfo(this);
        // Defaults to true, so the tip shows on first launch until its checkbox turns it off.
        AppConst.NeedShowTip = PrefUtils.getBoolean(this, "need_show_tip", true);
        if (null == AppConst.User) {
            AppConst.User = new UserServer();
        }

        OkGo.get("http://www.photo-service.example/Api/SystemInfo/get_system_info")//
                .tag(this)//
                .execute(new JsonCallback<ResponseData<SystemInfo>>() {
                    @Override
                    public void onSuccess(ResponseData<SystemInfo> systemInfoResponseData, Call call, Response response) {
                        LogUtils.d("system info loaded");

                        // A reply can arrive but report failure; that case and onError both fall
                        // back to the strings cached under the same keys, which are empty before
                        // the first successful load.
                        if(systemInfoResponseData.isSuccess()) {
                            AppConst.SystemInfo.ServiceWeixin = systemInfoResponseData.getData().getServiceWeixin();
                            AppConst.SystemInfo.ServiceQq = systemInfoResponseData.getData().getServiceQq();
                            AppConst.SystemInfo.ServiceTime = systemInfoResponseData.getData().getServiceTime();
                            AppConst.SystemInfo.AppIndexTips = systemInfoResponseData.getData().getAppIndexTips();
                            AppConst.SystemInfo.AppIndexUrl = systemInfoResponseData.getData().getAppIndexUrl();

                            // Each field is cached under its own key so the fallback branches have
                            // values offline.
                            PrefUtils.setString(MainActivity.this, "service_weixin", AppConst.SystemInfo.ServiceWeixin);
                            PrefUtils.setString(MainActivity.this, "service_qq", AppConst.SystemInfo.ServiceQq);
                            PrefUtils.setString(MainActivity.this, "service_time", AppConst.SystemInfo.ServiceTime);
                            PrefUtils.setString(MainActivity.this, "app_index_tips", AppConst.SystemInfo.AppIndexTips);
                            PrefUtils.setString(MainActivity.this, "app_index_url", AppConst.SystemInfo.AppIndexUrl);
                        }else{
                            ToastUtils.showShort(MainActivity.this, "获取系统信息失败，请连接网络！");
                            AppConst.SystemInfo.ServiceWeixin = PrefUtils.getString(MainActivity.this, "service_weixin", "");
                            AppConst.SystemInfo.ServiceQq = PrefUtils.getString(MainActivity.this, "service_qq", "");
                            AppConst.SystemInfo.ServiceTime = PrefUtils.getString(MainActivity.this, "service_time", "");
                            AppConst.SystemInfo.AppIndexTips = PrefUtils.getString(MainActivity.this, "app_index_tips", "");
                            AppConst.SystemInfo.AppIndexUrl = PrefUtils.getString(MainActivity.this, "app_index_url", "");
                        }

                        //需要显示拍照策略
                        if(AppConst.NeedShowTip && !AppConst.HasShowTip) {
                            showIndexTipDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.showShort(MainActivity.this, "获取最新系统信息失败");
                        AppConst.SystemInfo.ServiceWeixin = PrefUtils.getString(MainActivity.this, "service_weixin", "");
                        AppConst.SystemInfo.ServiceQq = PrefUtils.getString(MainActivity.this, "service_qq", "");
                        AppConst.SystemInfo.ServiceTime = PrefUtils.getString(MainActivity.this, "service_time", "");
                        AppConst.SystemInfo.AppIndexTips = PrefUtils.getString(MainActivity.this, "app_index_tips", "");
                        AppConst.SystemInfo.AppIndexUrl = PrefUtils.getString(MainActivity.this, "app_index_url", "");

                        //需要显示拍照策略
                        if(AppConst.NeedShowTip && !AppConst.HasShowTip) {
                            showIndexTipDialog();
                        }
                    }
                });
    }

    /**
     * 加载拍照标准信息
     */
    private void loadIndexSpecifications() {
        LogUtils.d("Load index specifications");

        // Cleared first, so a repeated call does not append duplicate entries.
        AppConst.Specifications.clear();

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        InputStream inputStream = getResources().openRawResource(R.raw.specifications);

        DocumentBuilder db = null;
        try {
            db = dbf.newDocumentBuilder();
            Document dc = db.parse(inputStream);
            Element element = dc.getDocumentElement();
            // getElementsByTagName searches all descendants, not only direct children of the root.
            NodeList nodeList = element.getElementsByTagName("specification");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element nodeItem = (Element) nodeList.item(i);

                Specification specification = new Specification();
                // Only the first name and the first icon child of each entry are read.
                specification.setName(nodeItem.getElementsByTagName("name").item(0).getTextContent());
                specification.setIcon(nodeItem.getElementsByTagName("icon").item(0).getTextContent());

                AppConst.Specifications.add(specification);
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The raw stream is closed whether parsing succeeded or not.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // The stored id from getPhoneSign is sent as the imei parameter, so the same stored id
        // always reaches the server for this install.
        AppConst.PhoneIMEI = getPhoneSign();

        OkGo.post("http://www.photo-service.example/Api/User/login_or_register_by_imei")//
                .tag(this)//
                .params("imei", AppConst.PhoneIMEI)//
                .execute(new JsonCallback<ResponseData<UserServer>>() {
                    @Override
                    public void onSuccess(ResponseData<UserServer> userServerResponseData, Call call, Response response) {
                        // Only a successful reply replaces the user restored from preferences and
                        // saves it; otherwise the cached or empty user stays.
                        if(userServerResponseData.isSuccess()) {
                            AppConst.User = userServerResponseData.getData();

                            PrefUtils.saveUserServerInfo(MainActivity.this, AppConst.User);
                        } else {
                            ToastUtils.showShort(MainActivity.this, "获取用户信息失败！");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.showShort(MainActivity.this, "获取用户信息失败！" + e.toString());
                    }
                });
    }

    /**
     * Builds a device id once and stores it under device_id so later calls return the same value.
     * The id is "a" followed by the first available of: "imei" plus the telephony device id, "sn"
     * plus the SIM serial, or "id" plus the stored random UUID; for example, a device id of 123
     * gives "aimei123".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getPhoneSign() {
        String device_id = PrefUtils.getString(MainActivity.this, "device_id", "");
        if (!TextUtils.isEmpty(device_id)) {
            return device_id;
        }

        // Every result starts with this prefix.
        String DeviceId = "a";
        try {

            TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            if (tm != null) {
                String tmDevice = tm.getDeviceId();
                if (!TextUtils.isEmpty(tmDevice)) {
                    DeviceId += "imei" + tmDevice;
                    PrefUtils.setString(MainActivity.this, "device_id", DeviceId);
                    return DeviceId;
                } else {
                    String tmSerial = tm.getSimSerialNumber();
                    if (!TextUtils.isEmpty(tmSerial)) {
                        DeviceId += "sn" + tmSerial;
                        PrefUtils.setString(MainActivity.this, "device_id", DeviceId);
                        return DeviceId;
                    }
                }
            }

            // getUUID returns either a stored non-empty value or a fresh random UUID, so this
            // branch ends the method whenever no telephony value was found.
            String androidId = getUUID();
            if (!TextUtils.isEmpty(androidId)) {
                DeviceId += "id" + androidId;
                PrefUtils.setString(MainActivity.this, "device_id", DeviceId);
                return DeviceId;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DeviceId += "id" + getUUID();
        }

        PrefUtils.setString(MainActivity.this, "device_id", DeviceId);
        return DeviceId;
    }

    /**
     * Returns the random UUID kept in the private "uuid" preference file, creating and saving one
     * on first use, so it lasts across restarts but not across clearing app data.
     */
    public String getUUID() {
        //判断是否已经生成过一个码
        SharedPreferences preferences = getSharedPreferences("uuid", MODE_PRIVATE);
        if (null != preferences) {
            uuid = preferences.getString("uuid", "");
        }
        if (!TextUtils.isEmpty(uuid)) {
            //生成过了就直接返回
            return uuid;
        }

        //第一次生成，则生成一个随机码
        uuid = UUID.randomUUID().toString();
        if (null != preferences) {
            // apply writes in the background; the new value is returned at once from the field.
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * Serves pages straight from mPageList, so its position numbers are the indexes used
     * throughout the activity.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {
        ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mPageList.get(position);
        }

        @Override
        public int getCount() {
            return mPageList.size();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the resume page the fragment sees the key first; when its onKeyDown returns false,
        // the activity returns false without further handling.
        if (mPageList.get(vpContent.getCurrentItem()) instanceof ResumeHomeFragment) {

            if (!((ResumeHomeFragment) mPageList.get(vpContent.getCurrentItem())).onKeyDown(keyCode, event)) {
                return false;
            }
        }

        // On the order-list page any key, back included, switches to the order page at index 3
        // instead of leaving.
        if (mPageList.get(vpContent.getCurrentItem()) instanceof OrderListFragment) {
            changeToOrderIndex();
            return false;
        }

        // Back on other pages goes to DoubleClickExitHelper, which decides whether this press
        // exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return doubleClickExitHelper.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each tab maps to a fixed page index matching mPageList: photo 0, resume 1, help center 2,
     * order 3. The index check skips redundant setCurrentItem calls.
     */
    @OnClick({R.id.rb_photo, R.id.rb_resume, R.id.rb_order_list, R.id.rb_help_center})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_photo:
                if(vpContent.getCurrentItem() != 0) {
                    vpContent.setCurrentItem(0);
                }
                break;
            case R.id.rb_resume:
                if(vpContent.getCurrentItem() != 1) {
                    vpContent.setCurrentItem(1);
                }
                break;
            case R.id.rb_order_list:
                if(vpContent.getCurrentItem() != 3) {
                    vpContent.setCurrentItem(3);
                }
                break;
            case R.id.rb_help_center:
                if(vpContent.getCurrentItem() != 2) {
                    vpContent.setCurrentItem(2);
                }
                break;
        }
    }
}
