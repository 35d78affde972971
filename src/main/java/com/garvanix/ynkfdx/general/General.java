/*
 * Keeps app-wide mutable state in public static fields: the logged-in user's details, the device
 * id, the last verification code and a first-login flag, plus preference key names and the
 * user-agent string. The fields start as null or false and are shared by every screen that reads
 * or writes them.
 */
package com.garvanix.ynkfdx.general;

import java.text.MessageFormat;

/** 
 * 通用类-所有共用属性 
*/
public class General {

    public static boolean IsContectNet=true;
    //标签
    public static final String LOGIN_USN="LOGIN_USN";
    public static final String LOGIN_PWD="LOGIN_PWD";
    public static final String LOGIN_INFO = "LOGIN_UINFO";

    public static String ua = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Android Chrome  Garvanix CwythBrowser";

    //设备唯一id
    public static String diviceid=null;
    public static  String userId = null;//用户id
    public static  String yzm = null;//验证码
    public static  String rylx = null;
    public static  String uname = null;
    public static  String name = null;//用户姓名
    public static  String headimg = null;//用户头像
    public static  String sex = null;
    public static  String phoneNumber=null;
    public static boolean isfirst = false;//判断是否第一次登陆
    /**
     * Built once when the class loads by putting SERVER_ADDRESS into the {0} of
     * Contact.loginformat; because it is not final, a later write changes it for every reader.
     */
    public static String path = MessageFormat.format(Contact.loginformat,Contact.SERVER_ADDRESS);



}
