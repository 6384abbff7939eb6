/*
 * Holds the service contact details and the home-page settings as six strings with getters and
 * setters.
 */
package com.zallavia.autophoto.model;

/**
 * Unlike the other model classes here, it does not implement Serializable, so its instances cannot
 * go through Java serialization or be passed as a Serializable Intent extra.
 */
public class SystemInfo {
    //客服微信
    private String serviceWeixin;
    //客服QQ
    private String serviceQq;
    //客服电话
    private String servicePhone;
    //客服服务时间
    private String serviceTime;
    //app首页url
    private String appIndexUrl;
    //app首页提示
    private String appIndexTips;

    /**
     * Every field starts as null, and setters store any string, whether empty or null, without a
     * check.
     */
    public String getServiceWeixin() {
        return serviceWeixin;
    }

    public void setServiceWeixin(String serviceWeixin) {
        this.serviceWeixin = serviceWeixin;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getServiceQq() {
        return serviceQq;
    }

    public void setServiceQq(String serviceQq) {
        this.serviceQq = serviceQq;
    }

    public String getAppIndexUrl() {
        return appIndexUrl;
    }

    public void setAppIndexUrl(String appIndexUrl) {
        this.appIndexUrl = appIndexUrl;
    }

    public String getAppIndexTips() {
        return appIndexTips;
    }

    public void setAppIndexTips(String appIndexTips) {
        this.appIndexTips = appIndexTips;
    }
}
