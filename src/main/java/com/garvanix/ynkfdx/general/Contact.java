/*
 * Holds the server host name, two URL templates and the short action strings used by the app's
 * server calls. Each template has a {0} slot that MessageFormat fills with a host, as General does
 * with loginformat and SERVER_ADDRESS.
 */
package com.garvanix.ynkfdx.general;

/**
 * 服务器常量定义
 */

public class Contact {
    public static final String SERVER_ADDRESS = "portal.example";

    /**
     * Unlike the other constants this template is not final, so any code can replace it at run
     * time; its {0} takes a host, and port 2222 is fixed in the text.
     */
    public static String format_zhongzhuan = "http://{0}:2222/phone/AppData/AppDateService.aspx";

    public static final String loginformat = "http://{0}/yingxin/LoginAction.do";

    //登陆
    public static final String loginaction = "yhdl";
    public static final String refreshction = "bdxx";
    public static final String ddaction = "getdd_ccaction";
    public static final String ybtjaction = "ybtj";
    public static final String yxlccxaction = "yxlccx";
    public static final String tplist = "tplist";
    public static final String wjdclist = "wjdclist";
    public static final String zxtpsq = "zxtpsq";
    public static final String tzgg_lb = "tzgg_lb";
    public static final String kajihuo = "kajihuo";
    public static final String szmm = "szmm";
    public static final String checkphone = "checkphone";
    public static final String bindphone = "bindphone";
    public static final String modifyphone = "modifyphone";
    public static final String txllb = "txllb";
    /**
     * These two are path fragments that begin with a slash, unlike the bare action names above
     * them.
     */
    public static final String txlaction = "/phone/txl";
    public static final String txlsearchaction = "/phone/txlsearch";


}
