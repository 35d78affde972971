/*
 * Plain data holder for one module entry: its id, name, pending count, logo path, and whether it
 * opens as a web view with a URL. The getters and setters store and return values with no checks.
 */
package com.garvanix.ynkfdx.login.bean;

public class ModuleInfoModel {

    private String mkId; //模块ID
    private String mkName;  //模块名字
    /**
     * The pending count is kept as a String, so callers must parse it to use it as a number.
     */
    private String dspsl;   //待办数量
    private String logoPath;
    private boolean isWebView;
    private String webViewUrl;

    public String getMkId() {
        return mkId;
    }

    public void setMkId(String mkId) {
        this.mkId = mkId;
    }

    public String getMkName() {
        return mkName;
    }

    public void setMkName(String mkName) {
        this.mkName = mkName;
    }

    public String getDspsl() {
        return dspsl;
    }

    public void setDspsl(String dspsl) {
        this.dspsl = dspsl;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public boolean isWebView() {
        return isWebView;
    }

    /**
     * JavaBean boolean naming pairs this setter with isWebView for the isWebView field.
     */
    public void setWebView(boolean webView) {
        isWebView = webView;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }
}
