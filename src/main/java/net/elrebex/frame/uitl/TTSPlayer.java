package net.elrebex.frame.uitl;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * 语音播放：系统的语音合成引擎，一次播一段，新的一段替换正在播的。
 * 播放的开始、结束和出错告诉设置的 I_TTSPlayerListener。
 */
public class TTSPlayer {

	private static final String TAG = TTSPlayer.class.getSimpleName();

	private final Context context;
	private TextToSpeech tts;
	private boolean ready;
	private String pending;
	private int utterance;
	private I_TTSPlayerListener listener;

	public TTSPlayer(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setI_TTSPlayerListener(I_TTSPlayerListener listener) {
		this.listener = listener;
	}

	public synchronized void speak(String text) {
		if (tts == null) {
			pending = text;
			tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status) {
					synchronized (TTSPlayer.this) {
						ready = status == TextToSpeech.SUCCESS;
						if (ready) {
							tts.setLanguage(Locale.CHINA);
							tts.setOnUtteranceProgressListener(progress);
							if (pending != null) {
								play(pending);
							}
						} else {
							LogUtils.e(TAG, "语音引擎初始化失败：" + status);
						}
						pending = null;
					}
				}
			});
		} else if (ready) {
			play(text);
		} else {
			pending = text;
		}
	}

	public synchronized void stop() {
		pending = null;
		if (tts != null && ready) {
			tts.stop();
		}
	}

	private void play(String text) {
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tts" + (++utterance));
	}

	private final UtteranceProgressListener progress = new UtteranceProgressListener() {
		@Override
		public void onStart(String utteranceId) {
			if (listener != null) {
				listener.onSpeechStart(utteranceId);
			}
		}

		@Override
		public void onDone(String utteranceId) {
			if (listener != null) {
				listener.onSpeechFinish(utteranceId);
			}
		}

		@Override
		public void onError(String utteranceId) {
			if (listener != null) {
				listener.onError(utteranceId, null);
			}
		}
	};
}
