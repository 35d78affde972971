/*
 * Shows the user's contact directory and lets them act on an entry. startcon sends the current
 * General.userId to Txl_1_connection, whose reply reaches the main-thread handler: message code 2
 * carries the list of ChildBean that fills the RecyclerView, and any other code carries a text
 * under "msg" that is shown as a toast. Tapping a row opens an action sheet whose three choices
 * dial, open an SMS compose screen, or copy the name and number into the phone's own contacts.
 * Permission requests are sent through MainActivity.activity, so their results arrive there, not
 * here.
 */
package com.garvanix.ynkfdx.main.bangong;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.tongxunlu.adapter.Txl_adapter;
import com.garvanix.ynkfdx.main.tongxunlu.bean.ChildBean;
import com.garvanix.ynkfdx.main.tongxunlu.connection.Txl_1_connection;

import java.util.ArrayList;
import java.util.List;

public class Txl_Activity extends AppCompatActivity {

    @BindView(R.id.top_back)
    ImageView topBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.recycler_txl)
    RecyclerView recyclerView;
    private List<ChildBean> list=new ArrayList<>();
    private  Txl_adapter adapter;
    private  static  int CODE_FOR_CALL_PERMISSION;  //拨号
    private  static  int CODE_FOR_WRITE_PERMISSION;  //写入通讯录权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txl);
        ButterKnife.bind(this);
        // cont is a field declared further down, but field initializers run when the object is
        // built, before onCreate, so it already holds this activity here.
        recyclerView.setLayoutManager(new LinearLayoutManager(cont));
        topBack.setVisibility(View.VISIBLE);
        topTitle.setText("通讯录");
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        startcon();
    }

    private void startcon() {
        // The request body is the JSON object {"userId": ...}, built by string concatenation.
        String json = "{\"userId\":\"" + General.userId + "\"}";
        Txl_1_connection connection = new Txl_1_connection(json,handler);
        Log.e("startcon: ",json );
        connection.start();
    }

    private Activity cont=this;
    /**
     * Created without a Looper on the thread that builds the activity, so handleMessage runs on
     * the main thread and may touch views.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==2){
                // Replaces the field with the reply's list; the click listener reads this same
                // list, so positions match the adapter rows.
                list= (List<ChildBean>) msg.obj;
                //创建并设置Adapter
                adapter=new Txl_adapter(cont,list);
                recyclerView.setAdapter(adapter);

                adapter.SetOnClickListener(new Txl_adapter.MyItemClickListener() {
                    @Override
                    public void setOnclick(View v, int position) {
                        ActionSheetDialog(list.get(position).getPhone(),list.get(position).getName());//点击弹出操作选项
                    }
                });


            }else {
                // Any code other than 2 is treated as failure and shows the text stored under
                // "msg".
                Toast.makeText(cont, msg.getData().getString("msg"),Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * 联系人操作选项：拨号、发短信、添加至通讯录
     */

    private void ActionSheetDialog(final String phone, final String name) {
        // Item order fixes the positions handled below: 0 dials, 1 texts, 2 saves to contacts.
        final String[] stringItems = {"拨号呼叫", "发送短信", "添加至通讯录"};
        final ActionSheetDialog dialog = new ActionSheetDialog(cont, stringItems, null);
        dialog.isTitleShow(false).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position){
                    case  0:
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
                }
                // The sheet closes after any choice, including positions the switch does not
                // handle.
                dialog.dismiss();
            }
        });

    }

    /*
  *拨打电话
  * */
    public void showInfo(final String phone) {
        new AlertDialog.Builder(cont)
                .setTitle("提示")
                .setMessage("确定拨打对方电话么？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL places the call straight away rather than opening the
                        // dialer, which is why CALL_PHONE must be held.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        System.out.println("拨打的电话号码是："+phone);
                        intent.setData(Uri.parse("tel:"+phone));
                        // Without the permission the call is not started; after granting it, the
                        // user has to pick the option again.
                        if (ActivityCompat.checkSelfPermission(cont, Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MainActivity.activity, new String[]{Manifest.permission.CALL_PHONE}, CODE_FOR_CALL_PERMISSION);
                        }else {
                            cont.startActivity(intent);

                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }


    /**
     * 调用短信接口发短信
     */

    public void doSendSMSTo(String phoneNumber, String message) {
        // Numbers that fail the global phone number check are ignored with no feedback.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("smsto:" + phoneNumber));
            // The only caller passes null, so no body text is supplied.
            intent.putExtra("sms_body", message);
            cont.startActivity(intent);
        }
    }

    /**
     * 添加手机通讯录
     * @param given_name  姓名
     * @param mobile_number  手机号
     * @return 是否添加成功
     */


    public boolean insert(String given_name,String mobile_number) {
        // Any exception, including a security error when contacts permission is missing, ends in
        // false.
        try {
            // requestPermissions returns at once without waiting for the user, so the inserts
            // below run immediately under whatever permissions are held now.
            if (ActivityCompat.checkSelfPermission(cont, Manifest.permission.WRITE_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.activity, new String[]{Manifest.permission.WRITE_CONTACTS}, CODE_FOR_WRITE_PERMISSION);
            }

            if (ActivityCompat.checkSelfPermission(cont, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.activity, new String[]{Manifest.permission.READ_CONTACTS}, CODE_FOR_WRITE_PERMISSION);
            }


            ContentValues values = new ContentValues();

            // Inserting empty values creates a raw contact with no account data; its new id is the
            // last segment of the returned URI, which parseId reads.
            Uri rawContactUri = cont.getContentResolver().insert(RawContacts.CONTENT_URI, values);

            long rawContactId = ContentUris.parseId(rawContactUri);

            // Data rows link to that raw contact by id. An empty name or number skips only its own
            // row; for example name "A" with number "" yields a raw contact with a name row and no
            // phone row.
            if(!"".equals(given_name))
            {
                values.clear();
                values.put(Data.RAW_CONTACT_ID, rawContactId);
                values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
                values.put(StructuredName.GIVEN_NAME, given_name);
                cont.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

            }
            if(!"".equals(mobile_number))
            {
                values.clear();
                values.put(Data.RAW_CONTACT_ID, rawContactId);
                values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                values.put(Phone.NUMBER, mobile_number);
                values.put(Phone.TYPE, Phone.TYPE_MOBILE);
                cont.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

            }
            // True means no exception was thrown, not that both rows were written.
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }
}
