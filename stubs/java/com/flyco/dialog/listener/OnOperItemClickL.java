/*
 * Stand-in for FlycoDialog (com.flyco.dialog.listener.OnOperItemClickL), which no registry
 * serves. Written from the app's callers (Txl_Activity, LxrSearchActivity, LianxirenFragement,
 * YxlcFragement), which pass one to ActionSheetDialog.setOnOperItemClickL.
 */
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of an ActionSheetDialog; position is the row's index in the items array.
 */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
