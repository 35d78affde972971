/*
 * Searches contacts on a server as the user types and offers call, text and save-to-phone actions
 * on each result. Each edit of the search box cancels the pending request by TAG, shows a progress
 * dialog and starts an LxrSearchConnection. Its reply arrives through the base class handler in
 * widgetHandle, which dismisses the dialog and rebuilds the adapter from the returned items.
 * Tapping a row opens an action sheet whose choices lead to showInfo, doSendSMSTo or insert, each
 * given that row's phone and name.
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
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.garvanix.ynkfdx.MainActivity;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.BaseActivity;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.tongxunlu.adapter.TxlSearchAdapter;
import com.garvanix.ynkfdx.main.tongxunlu.bean.ChildBean;
import com.garvanix.ynkfdx.main.tongxunlu.bean.LxrSearchBean;
import com.garvanix.ynkfdx.main.tongxunlu.connection.LxrSearchConnection;
import com.garvanix.ynkfdx.util.CustomProgressDialog;
import com.garvanix.ynkfdx.util.Validate;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LxrSearchActivity extends BaseActivity{
    @BindView(R.id.ccbxrecycleview)
    RecyclerView ccbxrecycleview;
    @BindView(R.id.top_back)
    ImageView back;
    @BindView(R.id.top_title)
    TextView title;
    @BindView(R.id.tzgg_search)
    EditText lxr_search;
    @BindView(R.id.cancel)
    TextView cancel;
    private TxlSearchAdapter adapter;
    /**
     * Holds the rows on screen; the adapter is built over this same list object, so clearing it in
     * place empties what the adapter shows once it is notified.
     */
    private List<ChildBean> mList = new ArrayList<>();
    private LxrSearchConnection connection;
    private LxrSearchBean bean=new LxrSearchBean();
    /**
     * At most one dialog is kept here: startProgress dismisses the previous one before replacing
     * it, and widgetHandle dismisses it when a reply arrives.
     */
    public  CustomProgressDialog progressDialog = null;
    private Bundle bundle;

    @Override
    public int initLayout() {
        return R.layout.activity_lxr_search;
    }

    /**
     * Handles the connection's reply. A what of 2 means the search succeeded and obj carries an
     * LxrSearchBean; any other what shows the bundle's msg string as a toast. The progress dialog
     * is dismissed first in both cases.
     */
    @Override
    public void widgetHandle(Message msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The fresh Bundle is replaced at once by the message's own data, which supplies the error
        // text for the toast.
        bundle=new Bundle();
        bundle=msg.getData();
        String info=bundle.getString("msg");
        if (msg.what== 2){
            bean = (LxrSearchBean) msg.obj;
            List<ChildBean> items = bean.getItems();
            // On a null or empty item list neither mList nor the adapter is replaced, so the rows
            // from the previous reply stay on screen, still backed by mList.
            if(items!=null && items.size()>0){
                mList = items;
                adapter = new TxlSearchAdapter(cont, mList);
                ccbxrecycleview.setAdapter(adapter);
                adapter.setOnItemClickListener(new TxlSearchAdapter.MyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // mList is read when the row is tapped, and only a reply with rows
                        // replaces it, so position indexes the list the adapter was built from.
                        ActionSheetDialog(mList.get(position).getPhone(),mList.get(position).getName());
                    }
                });
            }
        }else{
            Toast.makeText(cont, info, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void _onEventMainThread(AppEvent event) {

    }

    @Override
    public void initQtData() {
    }

    /**
     * Wires the views after binding: the back arrow closes the screen, the list gets a vertical
     * layout, and the search box takes focus and opens the soft keyboard so typing can start at
     * once.
     */
    @Override
    public void doBusiness(final Context mContext) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("搜索");

        ccbxrecycleview.setLayoutManager(new LinearLayoutManager(cont));
        lxr_search.setFocusable(true);
        lxr_search.setFocusableInTouchMode(true);
        lxr_search.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) lxr_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(lxr_search, 0);
        lxr_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only text that Validate.noNull accepts is sent; otherwise the results are
                // cleared without any request.
                if(Validate.noNull(editable.toString())){
                    startProgress("正在查询，请稍候...");
                    OkHttpUtils.getInstance().cancelTag(TAG);   // 只取最后一次输入的结果
                    // JSONObject.quote escapes the typed text and adds its quotes, so quotes or
                    // backslashes in the keyword keep the body valid JSON. Each edit cancels the
                    // request still running for the previous text and starts a new connection,
                    // whose reply comes back through handler to widgetHandle.
                    connection=new LxrSearchConnection("{\"userId\":\""+General.userId+"\",\"keyword\":"+JSONObject.quote(editable.toString())+"}",handler,TAG);
                    connection.start();
                }else{
                    // mList is cleared in place rather than replaced so the adapter, which was
                    // given this list, sees zero rows after notifyDataSetChanged.
                    if(mList!=null){
                        mList.clear();
                        ccbxrecycleview.removeAllViews();
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text also runs the TextWatcher above with the new empty text before
                // the explicit clear below.
                lxr_search.setText("");
                if(mList!=null){
                    mList.clear();
                    ccbxrecycleview.removeAllViews();
                }
            }
        });
    }

    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent event) {
        // The back key closes the activity; returning false leaves the event unconsumed for the
        // caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }



    /**
     * Shows a modal progress dialog with the given message. Touches outside do not close it, and
     * the key listener returns true so every key is consumed, with back dismissing it.
     */
    private void startProgress(String msg){
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new CustomProgressDialog(cont);
        progressDialog = CustomProgressDialog.createDialog(cont);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    progressDialog.dismiss();
                }
                return true;
            }
        });
        progressDialog.setMessage(msg);
        progressDialog.show();
    }


    /**
     * Shows a titleless three-choice sheet for one result: position 0 confirms and calls, 1 opens
     * the messaging app, 2 saves the contact to the phone. The sheet is dismissed after any
     * choice.
     */
    private void ActionSheetDialog(final String phone, final String name) {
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
                        doSendSMSTo(phone, null);
                        break;
                    case 2:
                        // insert returns false only when one of its steps threw, which this toast
                        // reports as a missing permission.
                        if(insert(name, phone)){
                            Toast.makeText(cont, "联系人已添加至手机通讯录！", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(cont, "由于未获取权限,联系人添加失败！", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Never assigned, so the call permission request uses request code 0.
     */
    private static int CODE_FOR_CALL_PERMISSION;

    /**
     * Asks for confirmation before calling, since ACTION_CALL dials without further user input.
     * Without CALL_PHONE the handler only requests the permission through MainActivity.activity
     * and returns, so the user must confirm again after granting it; the cancel button does
     * nothing.
     */
    public void showInfo(final String phone) {
        new AlertDialog.Builder(cont)
                .setTitle("提示")
                .setMessage("确定拨打对方电话么？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        System.out.println("拨打的电话号码是：" + phone);
                        intent.setData(Uri.parse("tel:" + phone));
                        if (ActivityCompat.checkSelfPermission(cont, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions(MainActivity.activity, new String[]{Manifest.permission.CALL_PHONE}, CODE_FOR_CALL_PERMISSION);
                            return;
                        } else {
                            cont.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
    }

    /**
     * Also never assigned, so both contact permission requests in insert use request code 0.
     */
    private static int CODE_FOR_WRITE_PERMISSION;

    /**
     * Opens the default messaging app addressed to the number only if PhoneNumberUtils accepts it
     * as a global number; otherwise nothing happens and no message is shown. A null message puts a
     * null sms_body extra.
     */
    public void doSendSMSTo(String phoneNumber, String message) {
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
            intent.putExtra("sms_body", message);
            cont.startActivity(intent);
        }
    }

    /**
     * Adds the contact to the phone's contacts provider. It first inserts an empty raw contact to
     * get its id, then adds a StructuredName row and a mobile Phone row linked to that id.
     * Permission requests are asynchronous, so the inserts run right after them; any exception
     * makes the method return false, though rows inserted before it stay.
     */
    public boolean insert(String name, String phone) {
        boolean ok = true;
        try {
            if (ActivityCompat.checkSelfPermission(cont, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.activity, new String[]{Manifest.permission.WRITE_CONTACTS}, CODE_FOR_WRITE_PERMISSION);

            }
            if (ActivityCompat.checkSelfPermission(cont, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(MainActivity.activity, new String[]{Manifest.permission.READ_CONTACTS}, CODE_FOR_WRITE_PERMISSION);
            }
            ContentValues values = new ContentValues();
            Uri rawContactUri = cont.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            // parseId reads the new row's id from the returned URI; if the provider returns null,
            // parseId throws and the catch returns false.
            long rawContactId = ContentUris.parseId(rawContactUri);
            // An empty name or phone gets no data row, but the raw contact created above remains.
            if (!"".equals(name)) {
                values.clear();
                values.put(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
                cont.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            if (!"".equals(phone)) {
                values.clear();
                values.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                cont.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }
}
