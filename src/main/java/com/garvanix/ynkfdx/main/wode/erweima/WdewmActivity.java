/*
 * Shows the user's name as a QR code and as a barcode, with a hint text taken from the launching
 * intent. Unless the intent's from extra is "mine", onCreate resets TokenThead.exit and starts a
 * TokenThead, which polls in the background and may close this screen through the static
 * sWdewmActivity reference. The back key and the top back button clear exit before finishing, so
 * the poller stops at its next check.
 */
package com.garvanix.ynkfdx.main.wode.erweima;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.SimpleBaseActivity;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.main.wode.dingshishuaxin.TokenThead;
import com.garvanix.ynkfdx.util.Validate;
import com.uuzuche.lib_zxing.encoding.EncodingHandler;

public class WdewmActivity extends SimpleBaseActivity {

    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.wdewm_img)
    ImageView wdewmImg;
    @BindView(R.id.wdewm_tsy)
    TextView wdewmTsy;
    @BindView(R.id.wdtxm_img)
    ImageView wdtxm_img;
    @BindView(R.id.wdtxm_tsy)
    TextView wdtxm_tsy;
    private String scanCode = "";
    private String tsy="";
    private String from = "";
    private TokenThead thead;
    /**
     * Set in onCreate so that TokenThead's handler can finish this screen from outside; it holds
     * the most recently created instance.
     */
    public static WdewmActivity sWdewmActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdewm);
        ButterKnife.bind(this);
        sWdewmActivity=this;
        topTitle.setText("我的二维码");
        tsy= Validate.isNullTodefault(getIntent().getStringExtra("tsy"),"");
        from = Validate.isNullTodefault(getIntent().getStringExtra("from"),"");
        if(!"mine".equals(from)){
            thead = new TokenThead(cont);
            // exit is static and may have been left false by an earlier screen, so it is set to
            // true before start.
            TokenThead.exit = true;
            thead.start();
        }
        wdewmTsy.setText(tsy);
        wdtxm_tsy.setText(General.uname);
        // Both codes encode General.uname, so scanCode must be set before the two create calls
        // below.
        scanCode= General.uname;
        createQrCode();
        createTxm();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: at density 2.0,
        // 250dp gives 500.5 and then 500.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 生成条形码
     */
    private void createTxm(){
        Bitmap bitmap = TiaoXingMa.creatBarcode(getApplicationContext(), scanCode, dip2px(cont, 250), dip2px(cont, 100), false);
        wdtxm_img.setImageBitmap(bitmap);
    }


    /**
     * 利用zxing生成二维码
     */
    private void createQrCode(){
        Bitmap qrCodeBitmap = null;
        try{
            qrCodeBitmap = EncodingHandler.createQRCode(scanCode, 250);
            wdewmImg.setImageBitmap(qrCodeBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean widgetOnKey(int keyCode, KeyEvent keyEvent) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            TokenThead.exit = false;
            this.finish();
            return true;
        }
        return false;
    }

    @Override
    public void _onEventMainThread(AppEvent event) {

    }

    @Override
    public void widgetHandle(Message mesg) {

    }
    @OnClick(R.id.top_back)
    public void onViewClicked() {
            TokenThead.exit = false;
            this.finish();
    }

}
