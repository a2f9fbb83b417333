/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ui), which no registry serves: shows nothing; with no engine, show() ends in an error and a dismissal. */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog extends Dialog {
    private RecognizerDialogListener listener;
    private OnDismissListener dismissListener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        if (initListener != null) {
            initListener.onInit(SpeechError.NO_ENGINE);
        }
    }

    /** Accepted and ignored: no engine reads them. */
    public void setParameter(String key, String value) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
        dismissListener = listener;
    }

    @Override
    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new SpeechError(SpeechError.NO_ENGINE, "no speech engine"));
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss(RecognizerDialog.this);
                }
            }
        });
    }
}
