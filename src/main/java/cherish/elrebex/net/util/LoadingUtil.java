/*
 * Each instance owns at most one loading dialog. Either show method creates and shows the dialog
 * only when none exists, and dismissDialog dismisses and clears it so the next show builds a new
 * one.
 */
package cherish.elrebex.net.util;

import android.content.Context;

import cherish.elrebex.net.R;
import cherish.fitcome.net.view.LoadingDialog;

public class LoadingUtil {
    private LoadingDialog loadingDialog = null;
    private Context aty;

    public LoadingUtil(Context aty) {
        this.aty = aty;
    }

    /**
     * If a dialog already exists, the message is ignored and the existing dialog is returned.
     */
    public LoadingDialog showDialogByMessage(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(aty, R.style.dialog, message);
            loadingDialog.show();
        }
        return loadingDialog;
    }

    public LoadingDialog showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(aty);
            loadingDialog.show();
        }
        return loadingDialog;
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
