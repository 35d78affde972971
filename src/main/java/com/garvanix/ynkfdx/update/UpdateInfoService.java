/*
 * Checks a server for a newer app version, then downloads and opens the new package. getUpDateInfo
 * fetches and parses the version JSON and keeps the result in a field. isNeedUpdate later compares
 * that field with the installed versionName, so the fetch has to happen first; before it,
 * isNeedUpdate answers false. downLoadFile runs the download on its own thread and passes every UI
 * change to the caller's Handler as a Runnable: progress, dismissal, the toast and the installer
 * launch. One OkHttpClient serves both requests.
 */
package com.garvanix.ynkfdx.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garvanix.ynkfdx.base.BaseApplication;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.util.KL;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新：取服务器版本信息、比较版本、下载安装包并打开安装界面
 */
public class UpdateInfoService {
    // 版本信息的方法名
    private static final String updateaction = "update";

    private Context context;
    /**
     * Last result parsed by getUpDateInfo; if a later fetch throws, the earlier value stays.
     */
    private UpdateInfo updateInfo;
    private OkHttpClient client = new OkHttpClient();

    public UpdateInfoService(Context context) {
        this.context = context;
    }

    /**
     * 向门户服务器取最新版本信息（耗时，须在子线程调用），失败时抛出异常
     */
    public UpdateInfo getUpDateInfo() throws Exception {
        // Adds action=update to the query of General.path and keeps any query parameters the path
        // already has.
        HttpUrl url = HttpUrl.parse(General.path).newBuilder()
                .addQueryParameter("action", updateaction)
                .build();
        KL.d("path=====" + url);
        Request request = new Request.Builder().url(url).build();
        Response response = client.newCall(request).execute();
        try {
            // A non-2xx status becomes an IOException that carries the code; the finally block
            // closes the response on success and failure alike.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            String rev = response.body().string();
            KL.d(rev);
            // Gson fills version, description and url by field name.
            updateInfo = new Gson().fromJson(rev, UpdateInfo.class);
        } finally {
            response.close();
        }
        return updateInfo;
    }

    /**
     * 服务器版本比已安装的 versionName 新时返回 true
     */
    public boolean isNeedUpdate() {
        if (updateInfo == null || updateInfo.getVersion() == null) {
            return false;
        }
        try {
            // versionName of the installed package; compareVersion treats a null value as an empty
            // string, which reads as 0.
            String installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // Only a strictly greater server version means an update: equal versions compare as 0,
            // which gives false.
            return compareVersion(updateInfo.getVersion(), installed) > 0;
        } catch (PackageManager.NameNotFoundException e) {
            KL.e(e);
            return false;
        }
    }

    /**
     * 按点分段逐段比较数字，如 1.10 > 1.9，1.0.1 > 1.0
     */
    private int compareVersion(String v1, String v2) {
        // Example: "1.10" against "1.9" splits into [1, 10] and [1, 9]; the first parts tie, then
        // 10 > 9 returns 1. Parts missing from the shorter version count as 0, so "1.0" equals "1"
        // and "1.0.1" beats "1.0".
        String[] a = v1.trim().split("\\.");
        String[] b = (v2 == null ? "" : v2.trim()).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toNumber(a[i]) : 0;
            int y = i < b.length ? toNumber(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private int toNumber(String part) {
        // Non-digits are dropped before parsing, so "3b" reads as 3 and "beta" as 0.
        String digits = part.replaceAll("[^0-9]", "");
        return digits.length() == 0 ? 0 : Integer.parseInt(digits);
    }

    /**
     * 在子线程下载安装包到外部存储，进度显示在 pd 上，完成后关闭进度框并打开安装界面。
     * 界面更新都以 Runnable 投递到 handler（主线程），不发送 Message：
     * 调用方的 handleMessage 会重新检查更新并弹框。
     */
    public void downLoadFile(final String url, final ProgressDialog pd, final Handler handler) {
        // A max of 100 matches the whole percentages that download posts.
        pd.setMax(100);
        new Thread() {
            @Override
            public void run() {
                try {
                    // Runs on this background thread; the dialog and the installer are touched
                    // only inside the posted Runnables.
                    final File file = download(url, pd, handler);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            install(file);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception lands here and closes the dialog with a toast, whether it
                    // comes from a bad HTTP status, missing storage or a broken stream.
                    KL.e(e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    private File download(String url, final ProgressDialog pd, Handler handler) throws IOException {
        // App-specific external Downloads directory; the platform returns null when external
        // storage is not available.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            throw new IOException("external storage unavailable");
        }
        dir.mkdirs();
        // The name is fixed from BaseApplication.APP_NAME, so each download replaces the previous
        // package file.
        File file = new File(dir, BaseApplication.APP_NAME + ".apk");
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            // contentLength is -1 when the server sends no length; then total > 0 fails and no
            // progress is posted.
            long total = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    done += len;
                    if (total > 0) {
                        // done * 100 is computed as a long, so large files do not overflow. For
                        // example, 8192 bytes of a 2,000,000-byte file gives 819200 / 2000000 = 0
                        // percent. Posting only when the value changes keeps the posts to about
                        // 101 per download.
                        final int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    pd.setProgress(percent);
                                }
                            });
                        }
                    }
                }
                out.flush();
            } finally {
                // Runs even when a write fails; response.close() then follows in the outer
                // finally.
                out.close();
                in.close();
            }
        } finally {
            response.close();
        }
        return file;
    }

    /**
     * 打开系统安装界面（SDK 24 起经 FileProvider 给出 content uri 并授予读权限）
     */
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws IllegalArgumentException unless a FileProvider with this
            // authority is declared and its paths cover the download directory.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // The installer reads the content uri through this temporary grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // context need not be an Activity, and starting an activity from a non-Activity context
        // without this flag fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
