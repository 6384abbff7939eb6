/*
 * Holds process-wide state in public static fields shared by the screens. This covers the
 * logged-in user, the device id and the home specifications list. It also holds the selected
 * specification, source photo and cut result handed between steps of the photo flow. Nested
 * classes add server system info, the cut-service endpoints, and photo quality limits. The mutable
 * fields have no synchronisation or persistence and last only as long as the process.
 */
package com.zallavia.autophoto.app;

import android.graphics.Bitmap;

import com.zallavia.autophoto.model.Specification;
import com.zallavia.autophoto.model.UserServer;

import java.util.ArrayList;
import java.util.List;

public class AppConst {
    //本次启动是否已显示过拍照策略
    public static boolean HasShowTip = false;
    //是否需要显示拍照策略
    public static boolean NeedShowTip = true;
    //当前用户
    public static UserServer User;
    //首页证件照规格
    public static List<Specification> Specifications = new ArrayList<>();
    //设备标识
    public static String PhoneIMEI;
    //剪裁结果
    public static com.zallavia.autophoto.model.IdPhotoResult IdPhotoResult;
    //选中的规格
    public static Specification SelectedSpecification;
    //拍摄的原图
    public static Bitmap SourcePhoto;

    /**
     * 系统信息
     */
    public static class SystemInfo {
        /**
         * These values are null until some code assigns them.
         */
        public static String ServiceWeixin;
        public static String ServiceQq;
        public static String ServicePhone;
        public static String ServiceTime;
        public static String AppIndexTips;
        public static String AppIndexUrl;
    }

    /**
     * 证件照剪裁服务
     */
    public static class IdPhotoApi {
        public static final String CutUrl = "http://api.idphoto-cut.example/api/cut";
        public static final String CutKey = "idphoto-stand-in-key";
        public static final String GetImageUrl = "http://api.idphoto-cut.example/image/";
    }

    /**
     * 照片质量阈值
     */
    public static class ImageThreshold {
        //清晰度下限
        public static final int Definition = 60;
        //色彩异常上限
        public static final double ColorException = 0.5;
        //亮度异常上限
        public static final double BrightnessException = 0.5;
        //头部旋转角度上限
        public static final int HeaderRotation = 10;
    }
}
