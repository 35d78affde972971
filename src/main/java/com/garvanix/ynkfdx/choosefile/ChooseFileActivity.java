/*
 * Lets the user pick files of the requested extensions from external storage and returns their
 * absolute paths to the calling activity. onCreate reads the typeArray and maxnum extras and
 * builds the list, then asks for storage permission. The file scan runs either at once or from
 * onRequestPermissionsResult once access is granted. Each File_M keeps its own checked flag, while
 * selectedFilelist mirrors the picks to enforce the limit. The finish button collects the checked
 * paths under "filepathList" with RESULT_OK, and back or an empty confirm returns RESULT_CANCELED.
 */
package com.garvanix.ynkfdx.choosefile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;
import com.garvanix.ynkfdx.choosefile.adapter.FileListAdapter;
import com.garvanix.ynkfdx.choosefile.model.File_M;
import com.garvanix.ynkfdx.util.dialog.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class ChooseFileActivity extends SimpleBaseActivity {
    @BindView(R.id.choose_file_list_recycler)
    RecyclerView chooseFileListRecycler;
    private FileListAdapter adapter;
    private List<File_M> list = new ArrayList<>();
    @BindView(R.id.choose_file_list_nodata)
    ImageView chooseFileListNodata;
    @BindView(R.id.choose_file_finish_text)
    TextView chooseFileFinishText;
    /**
     * selectedFilelist enforces the maxnum limit, and resultList holds the paths returned to the
     * caller.
     */
    private List<File_M> selectedFilelist = new ArrayList<>();
    private ArrayList<String> resultList = new ArrayList<>();
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final int READ_EXTERNAL_INT = 1;
    private String[] typeArray;
    private int maxnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_file);
        ButterKnife.bind(this);
        init();
        getPover();
    }

    public void init() {
        typeArray = getIntent().getStringArrayExtra("typeArray");
        // maxnum falls back to 6 when the caller gives none.
        maxnum = getIntent().getIntExtra("maxnum", 6);
        // resultList is still empty here, so the counter starts at 0 out of maxnum.
        chooseFileFinishText.setText(getString(R.string.done_with_count, resultList.size(), maxnum));
        list = new ArrayList<>();
        adapter = new FileListAdapter(this, list);
        chooseFileListRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(new FileListAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The limit blocks only new picks; unchecking always works. With maxnum 6 and six
                // picked, tapping an unpicked file shows the warning, while tapping a picked one
                // removes it and the counter drops to 5.
                if (!list.get(position).isChecked() && selectedFilelist.size() >= maxnum) {
                    Snackbar.make(chooseFileListRecycler, "已达到最大附件数量!", Snackbar.LENGTH_LONG).show();
                } else {
                    if (list.get(position).isChecked()) {
                        selectedFilelist.remove(list.get(position));
                    } else {
                        selectedFilelist.add(list.get(position));
                    }
                    list.get(position).toggle();
                    chooseFileFinishText.setText(getString(R.string.done_with_count, selectedFilelist.size(), maxnum));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        chooseFileListRecycler.setAdapter(adapter);
    }

    public void getPover() {
        // Only read access is checked, but both storage permissions are requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, READ_EXTERNAL_INT);
        } else {
            queryMyFiles();
        }
    }


    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void _onEventMainThread(AppEvent event) {

    }

    @Override
    public void widgetHandle(Message msg) {

    }

    @OnClick({R.id.choose_file_toplayout_back, R.id.choose_file_finish_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_file_toplayout_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.choose_file_finish_text:
                // Cleared first so that repeated taps do not add paths twice; the paths come from
                // the items' checked flags, in list order.
                resultList.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        resultList.add(list.get(i).getFilePath());
                    }
                }
                AlertDialog alert = new AlertDialog(cont).builder().setTitle("提示");
                if (resultList.size() > 0) {
                    alert.setMsg("您确定要选择这些文件吗？");
                    alert.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent data = new Intent();
                            data.putStringArrayListExtra("filepathList", resultList);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    });
                } else {
                    alert.setMsg("您确定不选择文件了吗？");
                    alert.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });
                }
                alert.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                alert.show();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_EXTERNAL_INT:
                // Only the first result is checked, which belongs to READ_EXTERNAL_STORAGE because
                // it comes first in PERMISSIONS_STORAGE.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    queryMyFiles();
                } else {
                    Snackbar.make(chooseFileListRecycler, "您拒绝了开启权限！", Snackbar.LENGTH_LONG).setAction("去设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // From Gingerbread on, this opens the app's details page in Settings;
                            // the older branch uses the legacy InstalledAppDetails screen with the
                            // package name as an extra.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                            }
                            startActivity(intent);
                        }
                    }).show();
                }
                break;
        }
    }

    public void queryMyFiles() {
        // 获取外部存储中指定类型的文件（默认pdf）
        if (typeArray == null || typeArray.length == 0) {
            typeArray = new String[]{"pdf"};
        }
        // commons-io matches the extensions without a leading dot and walks the whole external
        // storage tree, since recursion is true.
        Collection<File> files = FileUtils.listFiles(Environment.getExternalStorageDirectory().getAbsoluteFile(), typeArray, true);

        for (File file : files) {
            File_M f_M = new File_M();
            f_M.setFilePath(file.getAbsolutePath());
            f_M.setFileTitle(file.getName());
            // The type is the text after the last dot: "a.final.pdf" gives "pdf". A name with no
            // dot or ending in a dot leaves the type unset.
            int point = file.getName().lastIndexOf(".");
            if (point >= 0 && file.getName().length() > point + 1) {
                f_M.setFileType(file.getName().substring(point + 1));
            }
            // New results are added to the existing list rather than replacing it.
            list.add(f_M);
        }
        adapter.notifyDataSetChanged();
        // The placeholder image is shown only when the scan found no files.
        if (list.size() > 0) {
            chooseFileListNodata.setVisibility(View.GONE);
        } else {
            chooseFileListNodata.setVisibility(View.VISIBLE);
        }
    }
}
