package com.garvanix.ynkfdx.bindphone;

import android.telephony.SmsManager;

import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.util.KL;

import java.util.Random;

/**
 * 短信验证码：生成验证码，并用本机短信发送
 */
public class SmsUtils {

    /**
     * 发送短信（验证码短信都在70字以内，一条发完）
     */
    public SmsUtils(String phone, String text) {
        try {
            SmsManager.getDefault().sendTextMessage(phone, null, text, null, null);
        } catch (Exception e) {
            // e.g. no SEND_SMS permission granted: the code is simply not delivered
            KL.e(e);
        }
    }

    /**
     * 生成6位随机验证码，存入 General.yzm 供校验
     */
    public static String createYZM() {
        String code = String.valueOf(100000 + new Random().nextInt(900000));
        General.yzm = code;
        return code;
    }
}
