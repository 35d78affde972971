/*
 * Sends a verification code by SMS and later checks a code that the user entered. The code is
 * checked against the phone and code held in the shared fields General.phoneNumber and
 * General.yzm. A successful check clears both fields.
 */
package com.garvanix.ynkfdx.bindphone;

import android.util.Log;

import com.garvanix.ynkfdx.general.General;

public class YzmYz extends Thread {
    private Thread thread;

    /**
     * @param lx         发送验证码类型：1，注册验证码，2修改密码验证码，3验证号码验证码,4绑定新手机号码,5找回密码验证码
     * @param lxdh       发送验证码手机号码
     * @param code       验证码
     */
    public void sendSms(int lx, final String lxdh, final String code) {
        // Each of types 1 to 5 gets its own message text, and the SmsUtils send runs on a new
        // thread, so the call returns at once. Any other type sends nothing.
        switch (lx) {
            case 1:
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new SmsUtils(lxdh, "【掌上校园】您注册的验证码是：" + code + "，请不要把验证码泄露给其他人。如非本人操作，可不用理会！");
                    }
                });
                thread.start();
                break;
            case 2:
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new SmsUtils(lxdh, "【掌上校园】您正在修改密码，验证码为：" + code + "，请不要把验证码泄露给其他人。如非本人操作，可不用理会！");
                    }
                });
                thread.start();
                break;
            case 3:
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new SmsUtils(lxdh, "【掌上校园】您正在验证当前绑定手机号码，验证码为：" + code + "，请不要把验证码泄露给其他人。如非本人操作，可不用理会！");
                    }
                });
                thread.start();
                break;
            case 4:
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new SmsUtils(lxdh, "【掌上校园】您正在绑定新手机号码，验证码为：" + code + "，请不要把验证码泄露给其他人。如非本人操作，可不用理会！");
                    }
                });
                thread.start();
                break;
            case 5:
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new SmsUtils(lxdh, "【掌上校园】您正在找回密码，验证码为：" + code + "，请不要把验证码泄露给其他人。如非本人操作，可不用理会！");
                    }
                });
                thread.start();
                break;
        }
    }

    /**
     * @param yzm        验证码与号码
     */
    public boolean Yzmyz(Yzm_M yzm) {
        Log.e("===============", "Yzmyz:yzm checked");
        Log.e("===============", "Yzmyz:tel: " + yzm.getPhone() + General.phoneNumber);
        boolean res = false;
        if (yzm.getCode().equals(General.yzm) && yzm.getPhone().equals(General.phoneNumber)) {
            res = true;
            General.phoneNumber = null;
            General.yzm = null;
        }
        return res;
    }
}
