/*
 * Hosts a four-tab main screen and runs a background update check. Clicks on the four tab layouts
 * reach onClick, which resets the labels and calls showFragment. showFragment hides every tab
 * fragment created so far, then adds the chosen one to fragment_container on first use or shows it
 * again later. doBusiness selects the first tab, creates updateHandler and starts checkUpdate,
 * whose worker thread fetches update info and messages that handler; the handler toggles the
 * update badge and may open showUpdateDialog, which leads to downFile. Two back presses within two
 * seconds call finishAllActivity.
 */
package com.garvanix.ynkfdx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;
import com.garvanix.ynkfdx.base.SimpleBaseActivityManager;
import com.garvanix.ynkfdx.main.bangong.BangongFragment;
import com.garvanix.ynkfdx.main.wode.MineFragement;
import com.garvanix.ynkfdx.main.xiaoyuanlife.XiaoyuanLifeFragment;
import com.garvanix.ynkfdx.main.yingxinliucheng.YxlcFragement;
import com.garvanix.ynkfdx.main.yingyong.YingyongFragement;
import com.garvanix.ynkfdx.update.UpdateInfo;
import com.garvanix.ynkfdx.update.UpdateInfoService;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends SimpleBaseActivity {
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 means
     * the first press always shows the hint, since the current time is far above 2000.
     */
    private long firstTime = 0;
    @BindView(R.id.tab_menu_yingyong)
     TextView tabMenuYingyong;
    @BindView(R.id.tab_menu_yingyong_num)
     TextView tabMenuYingyongNum;
    @BindView(R.id.ly_tab_menu_yingyong)
     LinearLayout lyTabMenuYingyong;
    @BindView(R.id.tab_menu_bangong)
     TextView tabMenuBangong;
    @BindView(R.id.tab_menu_bangong_num)
     TextView tabMenuBangongNum;
    @BindView(R.id.ly_tab_menu_bangong)
     LinearLayout lyTabMenuBangong;
    @BindView(R.id.tab_menu_lianxiren)
     TextView tabMenuLianxiren;
    @BindView(R.id.tab_menu_lianxiren_num)
     TextView tabMenuLianxirenNum;
    @BindView(R.id.ly_tab_menu_lianxiren)
     LinearLayout lyTabMenuLianxiren;
    @BindView(R.id.tab_menu_mine)
     TextView tabMenuMine;
    @BindView(R.id.ly_tab_menu_mine)
     LinearLayout lyTabMenuMine;
    /**
     * Update badge: handleMessage makes it VISIBLE when an update is needed and INVISIBLE
     * otherwise, so it keeps its place in the layout either way.
     */
    @BindView(R.id.tab_menu_setting_partner)
     ImageView tab_menu_setting_partner;
    /**
     * Set true when showFragment selects the first two tab layouts and false for the other two.
     */
    private boolean currentTabIndex = false;
    private YxlcFragement yxlcFragement;
    private MineFragement mine;
    private BangongFragment bangongFragment;
    private XiaoyuanLifeFragment mXiaoyuanLifeFragment;
    private FragmentManager fm;
    /**
     * Assigned this in doBusiness, so it holds the last MainActivity that ran doBusiness.
     */
    public static Activity activity;//活动的activity
    /**
     * Gate checked by refreshMessageFragmrnt; it starts false.
     */
    public static  boolean isOne=false;
    private FragmentTransaction ft;
    /**
     * These instances are separate from the ones showFragment adds to the container.
     */
    private Fragment[] mFragment = { new XiaoyuanLifeFragment(), new MineFragement(), new YxlcFragement(),  new BangongFragment(), new YingyongFragement() };
    /**
     * Rebuilt by every showFragment call to hold the five mFragment instances in array order.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Result of the latest update check, passed to eventBusPost after each check.
     */
    private boolean isgx=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife.bind looks up the bound views,
        // and binding must finish before doBusiness clicks the first tab layout through its bound
        // listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        doBusiness(this);

    }

    @Override
    public void widgetHandle(Message msg) {

    }

    public void doBusiness(Context mContext) {

         fm = getSupportFragmentManager();
        activity=this;

        // Selects the first tab before any user input. That tab shows XiaoyuanLifeFragment and
        // fills mFragmentList. This runs before updateHandler exists, so tab handling must not use it.
        lyTabMenuYingyong.performClick();
        currentTabIndex = true;
        // Created on the main thread, so handleMessage runs there and may touch views. It must be
        // assigned before checkUpdate starts, because the worker thread calls updateHandler.
        // handleMessage ignores msg.what, so any message sent here re-evaluates the update state.
        updateHandler = new Handler() {// 处理子线程给我们发送的消息。
            @Override
            public void handleMessage(Message msg) {
                Log.e(TAG, "============handleMessage: 如果有更新就提示=========");
                if (updateInfoService.isNeedUpdate()) {
                    isgx=true;
                    tab_menu_setting_partner.setVisibility(View.VISIBLE);
                    showUpdateDialog();
                }else {
                    isgx=false;
                    tab_menu_setting_partner.setVisibility(View.INVISIBLE);
                }
                eventBusPost("isgx",isgx);
            }

        };
        // 检测更新
        checkUpdate();
    }

    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Worked example: a press at 10000 ms with firstTime 0 shows the hint and stores
                // 10000; a second press at 11500 differs by 1500, not over 2000, so
                // finishAllActivity runs; a press at 12500 instead would show the hint again.
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                } else {
                    SimpleBaseActivityManager.getAppManager().finishAllActivity();
                }
                break;

        }
        // Returns true for every key code, not only the back key.
        return true;

    }

    @Override
    public void _onEventMainThread(AppEvent bean) {

    }

    @OnClick({R.id.ly_tab_menu_yingyong, R.id.ly_tab_menu_bangong, R.id.ly_tab_menu_lianxiren, R.id.ly_tab_menu_mine})
    public void onClick(View view) {
        // Clears all four labels first so only the tapped tab's label ends up selected.
        setSelected();
        switch (view.getId()) {
            case R.id.ly_tab_menu_yingyong:
                tabMenuYingyong.setSelected(true);
                showFragment( R.id.ly_tab_menu_yingyong );

                break;
            case R.id.ly_tab_menu_bangong:
                tabMenuBangong.setSelected(true);
                showFragment( R.id.ly_tab_menu_bangong );
                break;
            case R.id.ly_tab_menu_lianxiren:
                tabMenuLianxiren.setSelected(true);
                showFragment( R.id.ly_tab_menu_lianxiren );
                break;
            case R.id.ly_tab_menu_mine:
                tabMenuMine.setSelected(true);
                showFragment( R.id.ly_tab_menu_mine );
                break;
            default:
                break;
        }
    }
    /**
     * Hides each tab fragment created so far in one transaction; a null field means that tab was
     * never opened and has nothing in the container to hide.
     */
    private void hideFragment(){
         ft = fm.beginTransaction();
         if (mXiaoyuanLifeFragment != null){
             ft.hide(mXiaoyuanLifeFragment);
         }
        if (bangongFragment != null){
            ft.hide(bangongFragment);
        }
        if (yxlcFragement != null){
            ft.hide(yxlcFragement);
        }
        if (mine != null){
            ft.hide(mine);
        }
        // commitAllowingStateLoss lets the switch commit even after the activity state was saved,
        // at the cost that it may be missing when that state is restored.
        ft.commitAllowingStateLoss();

    }

    /**
     * Fragments are created lazily: the first selection of a tab adds a new instance to
     * fragment_container, and later selections show that same instance, so each tab keeps its
     * fragment while others are shown. An id matching no case still hides every tab fragment and
     * commits an empty transaction.
     */
    private void showFragment(int selected){


        hideFragment();
        ft = fm.beginTransaction();
        switch (selected) {
            // The first tab layout maps to XiaoyuanLifeFragment and the lianxiren layout to
            // YxlcFragement; go by this switch, not the ids, when changing which fragment a tab
            // shows.
            case  R.id.ly_tab_menu_yingyong:
                tabMenuYingyong.setSelected( true );


                currentTabIndex = true;
                hideFragment();
                ft = fm.beginTransaction();
                if (mXiaoyuanLifeFragment == null) {
                    mXiaoyuanLifeFragment = new XiaoyuanLifeFragment();
                    ft.add(R.id.fragment_container, mXiaoyuanLifeFragment);
                } else {
                    ft.show(mXiaoyuanLifeFragment);
                }

                break;
            case R.id.ly_tab_menu_bangong:


                tabMenuBangong.setSelected( true );

                currentTabIndex = true;
                hideFragment();
                ft = fm.beginTransaction();
                if (bangongFragment == null) {
                    bangongFragment = new BangongFragment();
                    ft.add(R.id.fragment_container, bangongFragment);
                } else {
                    ft.show(bangongFragment);
                }


                break;
            case R.id.ly_tab_menu_lianxiren:


                tabMenuLianxiren.setSelected( true );
                currentTabIndex = false;


                hideFragment();
                ft = fm.beginTransaction();
                if (yxlcFragement == null) {
                    yxlcFragement = new YxlcFragement();
                    ft.add(R.id.fragment_container, yxlcFragement);
                } else {
                    ft.show(yxlcFragement);
                }

                break;
            case R.id.ly_tab_menu_mine:

                tabMenuMine.setSelected( true );
                currentTabIndex = false;

                hideFragment();
                ft = fm.beginTransaction();
                if (mine == null) {
                    mine = new MineFragement();
                    ft.add(R.id.fragment_container, mine);
                } else {
                    ft.show(mine);
                }

                break;

        }
        ft.commitAllowingStateLoss();

        if(mFragmentList!=null) {
            // Clearing before the loop keeps the list at five entries instead of growing by five
            // on every tab switch.
            mFragmentList.clear();
        }
        for (int i = 0; i < mFragment.length; i++) {
            mFragmentList.add( mFragment[i] );
        }



    }

    /**
     * Only the four label TextViews are reset; the count labels and the badge are left as they
     * are.
     */
    private void setSelected() {
        tabMenuYingyong.setSelected( false  );
        tabMenuBangong.setSelected( false );
        tabMenuLianxiren.setSelected( false );
        tabMenuMine.setSelected( false );
    }


    /**
     * 检测服务器端最新版本软件信息
     */
    public UpdateInfo info;
    /**
     * Created on the checkUpdate worker thread; downFile creates its own if that field is still
     * null.
     */
    public UpdateInfoService updateInfoService;
    public Handler updateHandler;// 处理子线程发送的消息
    /**
     * Created anew by each downFile call and handed to downLoadFile together with updateHandler.
     */
    ProgressDialog updateprogressDialog;
    public Toast toast = null;//吐司

    /**
     * Runs the lookup on a new thread, off the main thread. The message is sent only after info is
     * assigned; if construction or lookup throws, the trace is printed and no message is sent, so
     * the badge and dialog stay unchanged.
     */
    private void checkUpdate() {
        new Thread() {
            public void run() {
                try {
                    updateInfoService = new UpdateInfoService(cont);
                    info = updateInfoService.getUpDateInfo();
                    updateHandler.sendEmptyMessage(0);// 发送空消息
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 提示更新
     */
    public void showUpdateDialog() {
        // Called from handleMessage only after isNeedUpdate is true, so info was already set by
        // the worker thread. setCancelable(false) means back or outside taps cannot close it; the
        // user must pick one of the two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(cont);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("请升级APP至版本: " + info.getVersion());
        builder.setMessage(info.getDescription());
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The download starts only when external storage reports MEDIA_MOUNTED; otherwise
                // a toast asks for an SD card and nothing is downloaded.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    downFile(info.getUrl());
                } else {
                    Toast.makeText(cont, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        // Cancel does nothing beyond closing the dialog; the badge stays visible.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * 下载文件
     */
    void downFile(final String url) {
        // Each call builds a horizontal progress dialog starting at 0 and shows it before the
        // download is requested.
        updateprogressDialog = new ProgressDialog(cont);
        updateprogressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        updateprogressDialog.setTitle("正在下载");
        updateprogressDialog.setMessage("请稍候...");
        updateprogressDialog.setProgress(0);
        updateprogressDialog.show();
        // Covers the case where the worker thread has not assigned the service.
        if (updateInfoService == null) {
            updateInfoService = new UpdateInfoService(cont);
        }
        updateInfoService.downLoadFile(url, updateprogressDialog, updateHandler);
    }

    /**
     *  刷新校园生活fragment的消息
     *
     */
    public   void refreshMessageFragmrnt(){
        // Acts only once isOne has been set, on the campus life fragment the first tab selection in
        // doBusiness added to the container.
        if(isOne==true) {
            mXiaoyuanLifeFragment.doBusiness( this );
        }
    }
}
