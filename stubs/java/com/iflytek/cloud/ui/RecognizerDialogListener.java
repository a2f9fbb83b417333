/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ui), which no registry serves: what the recognition dialog tells its caller. */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
