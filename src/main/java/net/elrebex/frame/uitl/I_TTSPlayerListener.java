package net.elrebex.frame.uitl;

import com.baidu.tts.client.SpeechError;

/**
 * 语音播放回调：合成与播放的开始、进度、结束和出错
 */
public interface I_TTSPlayerListener {

	void onSynthesizeStart(String utteranceId);

	void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress);

	void onSynthesizeFinish(String utteranceId);

	void onSpeechStart(String utteranceId);

	void onSpeechProgressChanged(String utteranceId, int progress);

	void onSpeechFinish(String utteranceId);

	void onError(String utteranceId, SpeechError error);
}
