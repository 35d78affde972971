/*
 * Shows the address book as a pinned-header expandable list of GroupBean groups and offers call,
 * text and save-to-phone actions for each person. Once doBusiness has built the Handler and set
 * isPrepared, lazyLoad calls starConn, which sends the user id as JSON through a TxlConnection
 * thread that answers through the Handler. On what 2 the Handler installs the groups into a
 * DataAdapter and wires the pinned header and the child click listener; any other what shows the
 * message text as a toast. A child click opens an action sheet whose three choices lead to
 * showInfo, doSendSMSTo and insert, and the search views open LxrSearchActivity.
 */
package com.garvanix.ynkfdx.main.tongxunlu;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneNumberUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.LazyFragment;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.tongxunlu.adapter.DataAdapter;
import com.garvanix.ynkfdx.main.tongxunlu.bean.GroupBean;
import com.garvanix.ynkfdx.main.tongxunlu.bean.Txl_bean;
import com.garvanix.ynkfdx.main.tongxunlu.connection.TxlConnection;
import com.garvanix.ynkfdx.main.yingyong.bean.Yingyong_M;
import com.garvanix.ynkfdx.view.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * TAG :LianxirenFragement
 * Description:通讯录
 */
public class LianxirenFragement extends LazyFragment {
    @BindView(R.id.explistview)
    PinnedHeaderExpandableListView explistview;
    @BindView(R.id.lxr_search_fram)
    FrameLayout lxr_search_fram;//搜索框
    private Context cont;
    private DataAdapter adapter;
    private Handler handler;
    private Bundle bundle;
    private View headView;
    /**
     * Replaced on each what 2 reply, together with groups; the child click listener reads the
     * groups field at click time, so it indexes the latest list.
     */
    private Txl_bean bean = new Txl_bean();
    private List<GroupBean> groups = new ArrayList<GroupBean>();
    private TxlConnection connection;
    /**
     * Never assigned in this class, so it holds the int default 0 and is passed as the request
     * code when asking for CALL_PHONE.
     */
    private static int CODE_FOR_CALL_PERMISSION;// 拨打电话权限请求码
    /**
     * Also never assigned, so it is 0; insert() uses it as the request code for both the
     * WRITE_CONTACTS and READ_CONTACTS requests.
     */
    private static int CODE_FOR_WRITE_PERMISSION;// 写入权限

    @Override
    public boolean $onKey(View view, int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void _onEventMainThread(AppEvent event) {

    }

    @Override
    public int initLayout() {
        return R.layout.fragment_lianxiren_fragement;
    }

    /**
     * Set only at the end of doBusiness, so lazyLoad does nothing until the Handler it passes to
     * the connection exists.
     */
    private boolean isPrepared;

    @Override
    public void doBusiness(final Context mContext) {
        ButterKnife.bind(getActivity());
        cont = getActivity();
        // Created on the thread running doBusiness, so replies posted to it run on that thread's
        // Looper, where the views below are touched.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                bundle = new Bundle();
                bundle = msg.getData();
                String info = bundle.getString("msg");
                // A what of 2 carries a Txl_bean in obj; every other code only shows its msg text.
                if (msg.what == 2) {
                    bean = (Txl_bean) msg.obj;
                    groups = bean.getItems();
                    adapter = new DataAdapter(groups, cont);
                    explistview.setAdapter(adapter);
                    // A fresh header view is inflated for each successful reply and handed to the
                    // list, and the listener below fills it from the group at the position the
                    // list passes in.
                    headView = View.inflate(cont, R.layout.group, null);// 设置标题显示样式
                    explistview.setHeaderView(headView);
                    explistview
                            .setGroupdataListener(new PinnedHeaderExpandableListView.HeaderDataListener() {
                                @Override
                                public void setData(int groupPosition) {
                                    // A negative position is skipped, leaving the header with
                                    // whatever text it last showed.
                                    if (groupPosition >= 0) {
                                        String groupData_name = ((GroupBean) adapter.getGroup(groupPosition)).getSchoolname();
                                        String groupData_num = ((GroupBean) adapter.getGroup(groupPosition)).getChildnum();
                                        ((TextView) headView.findViewById(R.id.text)).setText("");
                                        ((TextView) headView.findViewById(R.id.school_name)).setText(groupData_name);
                                        ((TextView) headView.findViewById(R.id.child_num)).setText(groupData_num);
                                        ((ImageView) headView.findViewById(R.id.arrow)).setImageResource(R.drawable.arrow_down);
                                    }
                                }
                            });

                    // 子项点击事件
                    explistview
                            .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                @Override
                                public boolean onChildClick(
                                        ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                                    // groupPosition代表的是大组名字的位置，childPosition中代表的是对应小组下内容的位置
                                    ActionSheetDialog(groups.get(groupPosition).getItems().get(childPosition).getPhone(),
                                            groups.get(groupPosition).getItems().get(childPosition).getName());
                                    // Returning false reports the click as not consumed.
                                    return false;
                                }
                            });
                } else {
                    Toast.makeText(cont, info, Toast.LENGTH_SHORT).show();
                }
            }
        };
        isPrepared = true;
        // Triggers the first load as soon as the Handler exists.
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared) {
            return;
        }
        starConn();
    }

    /**
     * 连接网络获取数据
     */
    private void starConn() {
        // The request key is a Yingyong_M with just the user id set, turned into JSON; each call
        // starts a new TxlConnection thread that replies to handler.
        Yingyong_M yingyong_m = new Yingyong_M();
        yingyong_m.setUserId(General.userId);
        Gson gson = new Gson();
        String json = gson.toJson(yingyong_m);
        connection = new TxlConnection(json, handler, TAG);
        connection.start();

    }

    /**
     * 底部弹出框
     */
    private void ActionSheetDialog(final String phone, final String name) {
        // The array order fixes the positions handled below: 0 places a call, 1 sends a text
        // message and 2 saves the contact.
        final String[] stringItems = {"拨号呼叫", "发送短信", "添加至通讯录"};
        final ActionSheetDialog dialog = new ActionSheetDialog(cont, stringItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        showInfo(phone);
                        break;
                    case 1:
                        doSendSMSTo(phone,null);
                        break;
                    case 2:
                        if (insert(name,phone)){
                            Toast.makeText(cont, "联系人已添加至手机通讯录！", Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(cont, "由于未获取权限,联系人添加失败！", Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        break;
                }
                // The sheet closes after any choice, including a position no case matches.
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示拨号对话框
     */
    public void showInfo(final String phone) {
        new AlertDialog.Builder(cont).setTitle("提示")
                .setMessage("确定拨打对方电话么？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 拨号：激活系统的拨号组件
                        Intent intent = new Intent(Intent.ACTION_CALL); // 意图：想干什么事
                        System.out.println("拨打的电话号码是：" + (phone));
                        intent.setData(Uri.parse("tel:" + phone));
                        // 开启系统拨号组件
                        if (ActivityCompat.checkSelfPermission(cont, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // 没有权限，申请权限。
                            ActivityCompat.requestPermissions(MainActivity.activity, new String[]{
                                    Manifest.permission.CALL_PHONE
                            }, CODE_FOR_CALL_PERMISSION);
                        } else {
                            cont.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //点“取消”后的操作
                    }
                })
                .show();
    }

    /**
     * 发送短信接口
     */
    public void doSendSMSTo(String phoneNumber, String message) {
        // A number that fails this check opens nothing and gives no feedback.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
            intent.putExtra("sms_body", message);
            cont.startActivity(intent);
        }
    }

    /**
     * 添加至联系人接口
     */
    public boolean insert(String given_name,String mobile_number) {
        boolean ok = true;
        try {
            // requestPermissions does not wait for the user's answer, so the inserts below run
            // straight away whether or not access has been granted yet.
            if (ActivityCompat.checkSelfPermission(cont, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // 没有权限，申请权限。
                ActivityCompat.requestPermissions(MainActivity.activity, new String[]{
                        Manifest.permission.WRITE_CONTACTS
                }, CODE_FOR_WRITE_PERMISSION);
            }
            if (ActivityCompat.checkSelfPermission(cont, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // 没有权限，申请权限。
                ActivityCompat.requestPermissions(MainActivity.activity, new String[]{
                        Manifest.permission.READ_CONTACTS
                }, CODE_FOR_WRITE_PERMISSION);
            }
            //创建一个空的ContentValues
            ContentValues values = new ContentValues();

            //向RawContacts.CONTENT_URI空值插入，
            //先获取Android系统返回的rawContactId
            //后面要基于此id插入值
            Uri rawContactUri = cont.getContentResolver().insert(RawContacts.CONTENT_URI, values);
            long rawContactId = ContentUris.parseId(rawContactUri);
            // Only an empty string skips a row: insert("", "123") creates the raw contact and a
            // phone row but no name row.
            if (!"".equals(given_name)){
                values.clear();
                values.put(Data.RAW_CONTACT_ID, rawContactId);
                //内容类型
                values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
                //联系人名字
                values.put(StructuredName.GIVEN_NAME,given_name);
                //向联系人URI添加联系人名字
                cont.getContentResolver().insert(Data.CONTENT_URI, values);
            }
            if (!"".equals(mobile_number)){
                values.clear();
                values.put(Data.RAW_CONTACT_ID, rawContactId);
                values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                values.put(Phone.NUMBER, mobile_number);
                values.put(Phone.TYPE, Phone.TYPE_MOBILE);
                //向联系人电话号码URI添加电话号码
                cont.getContentResolver().insert(Data.CONTENT_URI, values);
            }
        }catch (Exception e){
            // Any exception along the way, such as a SecurityException from a refused provider
            // write, yields false, while rows already inserted stay in place.
            ok =false;
        }
        return ok;
    }

    @OnClick({R.id.lxr_search_fram,R.id.search_ll,R.id.tongxunlu_search})
    public void onClick(View view){
        switch (view.getId()){
            // All three search views fall through to the same case and open LxrSearchActivity.
            case R.id.tongxunlu_search://搜索按钮
            case R.id.lxr_search_fram://搜索框外围
            case R.id.search_ll://搜索框
                Intent intent=new Intent(cont,LxrSearchActivity.class);
                startActivity(intent);
                break;
        }
    }
}
