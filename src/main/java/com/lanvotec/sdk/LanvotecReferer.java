/*
 * Carries install referrer results and flattens them into one query-style string.
 */
package com.lanvotec.sdk;

public class LanvotecReferer {

    public int code = 0;//解析状态
    public String referrerUrl = "";//referrer url---渠道跳转直链接
    public long referrerClickTime = 0;//渠道点击时间
    public long appInstallTime = 0;//app安装时间
    public boolean instantExperienceLaunched = false;//即装
    public String referrer = "";//referrer

    /**
     * Joins the fields in fixed order as key=value pairs separated by &, values as-is; the
     * defaults give code=0&refurl=&clktime=0&inttime=0&launched=false&ref=.
     */
    public String ToStr() {
        return "code=" + this.code + "&refurl=" + this.referrerUrl + "&clktime=" + this.referrerClickTime + "&inttime=" + this.appInstallTime + "&launched=" + this.instantExperienceLaunched + "&ref=" + this.referrer;

    }
}
