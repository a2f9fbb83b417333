/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves: there is no engine, so every recognition ends with an error. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        if (initListener != null) {
            initListener.onInit(SpeechError.NO_ENGINE);
        }
        return new SpeechRecognizer();
    }

    /** Accepted and ignored: no engine reads them. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public void startListening(RecognizerListener listener) {
        this.listener = listener;
    }

    /** Ends the session: with no engine there is no result, so the listener hears an error. */
    public void stopListening() {
        final RecognizerListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(new SpeechError(SpeechError.NO_ENGINE, "no speech engine"));
            }
        });
    }
}
