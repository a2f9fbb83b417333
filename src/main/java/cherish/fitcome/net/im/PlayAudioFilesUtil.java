package cherish.fitcome.net.im;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.io.IOException;

import net.elrebex.frame.uitl.LogUtils;

/**
 * 聊天语音的播放：同一时间只放一条，播放中的条目的喇叭图标闪烁
 * <p>
 * When a received voice message (sar "0") finishes, the chat window is told through the
 * CHAT_NEXT_VIDEO broadcast, so it can play the next unheard one.
 */
public class PlayAudioFilesUtil {

	private static final String TAG = "PlayAudioFilesUtil";
	/** 聊天窗口据此接着播放下一条未听的语音 */
	private static final String ACTION_NEXT = "cherish.fitcome.net.CHAT_NEXT_VIDEO";
	private static PlayAudioFilesUtil instance;

	private MediaPlayer mediaPlayer;
	private ImageView playingIcon;
	/** 正在播放的条目位置，没有时为-1 */
	private int playingPosition = -1;

	public static synchronized PlayAudioFilesUtil getInstance() {
		if (instance == null) {
			instance = new PlayAudioFilesUtil();
		}
		return instance;
	}

	/**
	 * Plays the voice file or url of the item at position. Tapping the item that is playing stops
	 * it instead. icon may be null when the row is off screen.
	 */
	public void playAudio(String url, ImageView icon, final String sar, final Context context, int position) {
		boolean samePlaying = mediaPlayer != null && position == playingPosition;
		stopPlayRecord();
		if (samePlaying) {
			return;
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mediaPlayer.setDataSource(url);
		} catch (IOException | IllegalArgumentException e) {
			LogUtils.e(TAG, "无法播放：" + url);
			mediaPlayer.release();
			mediaPlayer = null;
			return;
		}
		playingPosition = position;
		playingIcon = icon;
		startAnimation(icon, position);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlayRecord();
				if ("0".equals(sar)) {
					Intent next = new Intent(ACTION_NEXT);
					next.setPackage(context.getPackageName());
					context.sendBroadcast(next);
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				stopPlayRecord();
				return true;
			}
		});
		mediaPlayer.prepareAsync();
	}

	/**
	 * Called as each voice row is bound: the row at the playing position blinks (taking over
	 * the icon, since rows are recycled), any other row's icon stands still.
	 */
	public void startAnimation(ImageView icon, int position) {
		if (icon == null) {
			return;
		}
		if (mediaPlayer != null && position == playingPosition) {
			if (playingIcon != null && playingIcon != icon) {
				playingIcon.clearAnimation();
			}
			playingIcon = icon;
			Animation blink = new AlphaAnimation(1f, 0.2f);
			blink.setDuration(400);
			blink.setRepeatMode(Animation.REVERSE);
			blink.setRepeatCount(Animation.INFINITE);
			icon.startAnimation(blink);
		} else {
			if (icon == playingIcon) {
				playingIcon = null;
			}
			icon.clearAnimation();
		}
	}

	/** 停止播放 */
	public void stopPlayRecord() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (playingIcon != null) {
			playingIcon.clearAnimation();
			playingIcon = null;
		}
		playingPosition = -1;
	}
}
