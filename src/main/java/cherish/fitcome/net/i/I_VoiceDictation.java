/*
 * Callbacks for iFlytek dictation: start, end, a SpeechError, and the recognised text.
 */
package cherish.fitcome.net.i;

import com.iflytek.cloud.SpeechError;

/**
 * 语音听写状态回调
 *
 */

public interface I_VoiceDictation {
	void onError(SpeechError error);

	void onEndOfSpeech();

	void get_back(String result);

	void onBeginOfSpeech();
}
