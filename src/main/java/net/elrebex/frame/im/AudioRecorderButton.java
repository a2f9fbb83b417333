/*
 * A push-to-talk button. Pressing it plays a down beep. Recording starts only after both the long
 * press and the end of that beep, whichever comes second. When RecordManager reports it is ready,
 * the handler shows the dialog and starts a thread. Ten times a second that thread asks for a
 * level update, and it counts whole seconds in mTime. On release, the button cancels, shows a
 * too-short note, or reports the duration and file path to RecordFinishListener, then reSet clears
 * all flags. Only the two-argument constructor creates the managers and the long-click listener.
 */
package net.elrebex.frame.im;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import lecho.lib.hellocharts.R;

import net.elrebex.frame.uitl.FileUtils;
import net.elrebex.frame.uitl.LogUtils;

public class AudioRecorderButton extends Button implements
		RecordManager.AudioStateListener {

	/**
	 * Set when recording is requested; without it, ACTION_UP only resets.
	 */
	private boolean     mReady; 
	private static final int STATE_NORMAL = 1;
	private static final int STATE_RECORDING = 2;
	private static final int STATE_WANT_TO_CANCEL = 3;

	/**
	 * 当前状态
	 */
	private int mCurState = STATE_NORMAL;

	private DialogManager dialogManager;
	private RecordManager recordManager;
	/**
	 * Whole seconds recorded, raised by the level thread and zeroed by reSet.
	 */
	private float mTime;

	/**
	 * 是否触发OnLongClick
	 */
	private boolean isLongClick = false;
	/**
	 * Cleared by ACTION_CANCEL so that a late MSG_AUDIO_PREPARED shows no dialog; set again on
	 * every ACTION_DOWN.
	 */
	private boolean isPerm      = true;//是否有手机权限
	private boolean isMedia     = false;//是否播放成功
	private static final float BEEP_VOLUME = 1.00f;
	private MediaPlayer mediaPlayerUP;
	private MediaPlayer mediaPlayerDown;
	private Context mContext;
	public AudioRecorderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		changeState(STATE_NORMAL);
		dialogManager = new DialogManager(getContext());
		recordManager = new RecordManager();
		recordManager.setOnAudioStateListener(this);
		

		this.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				LogUtils.e("\u58f0\u97f3\u64ad\u64ad\u653e", "\u957f\u6309\u4e8b\u4ef6\u6267\u884c");
				isLongClick = true;
				setPalyRecordManager();
				return false;
			}

		});
	}

	/**
	 * Sets only the initial state; the managers and the long-click listener come from the other
	 * constructor.
	 */
	public AudioRecorderButton(Context context) {
		super(context);
		mContext=context;
		changeState(STATE_NORMAL);
	}

	/**
	 * 初始化提示音音效
	 */

	private void initBeepSoundUP(int voiceId){
	        // The release beep has no completion listener, so it has no effect on when recording
	        // starts.
	        mediaPlayerUP = new MediaPlayer();
	        /**
	         *设置声音流的类型
	         */
	        mediaPlayerUP.setAudioStreamType(AudioManager.STREAM_MUSIC);
	        AssetFileDescriptor file = getResources().openRawResourceFd(voiceId);
	        try {
	            mediaPlayerUP .setDataSource(file.getFileDescriptor(),
	                    file.getStartOffset(), file.getLength());
	            // The asset descriptor may be closed once setDataSource returns, as MediaPlayer
	            // holds its own.
	            file.close();
	            mediaPlayerUP .setVolume(BEEP_VOLUME, BEEP_VOLUME);

	        	
	            mediaPlayerUP .prepare();
	        } catch (IOException e) {
	        	// Nulling the player means the next playBeepSoundUp tries to build it again.
	        	mediaPlayerUP  = null;
	        	LogUtils.e("\u58f0\u97f3\u64ad\u653e", "\u9519\u8bef\uff1a"+e.getMessage());
	        }
			
	}
	
	
	/**
	 * Same as the up beep, except completion runs beepListener, which can start recording.
	 */
	private void initBeepSoundDown(int voiceId){
		mediaPlayerDown = new MediaPlayer();
        /**
         *设置声音流的类型
         */
		mediaPlayerDown.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayerDown.setOnCompletionListener(beepListener);
        AssetFileDescriptor file = getResources().openRawResourceFd(voiceId);
        try {
        	mediaPlayerDown .setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(), file.getLength());
            file.close();
            mediaPlayerDown .setVolume(BEEP_VOLUME, BEEP_VOLUME);

        	
        	mediaPlayerDown .prepare();
        } catch (IOException e) {
        	mediaPlayerDown  = null;
        	LogUtils.e("\u58f0\u97f3\u64ad\u653e", "\u9519\u8bef\uff1a"+e.getMessage());
        }
		
}
	/**
	 * Marks the beep as played; if the long press already happened, recording starts here,
	 * otherwise the long-click listener starts it.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			LogUtils.e("\u58f0\u97f3\u64ad\u64ad\u653e", "\u6210\u529f\u56de\u8c03\uff1a"+isLongClick);
			isMedia     = true;//是否播放成功

			setPalyRecordManager();
		}
	};
	/**
	 * 长按且提示音播放完成后开始录音
	 */
	private void setPalyRecordManager() {
		// Example: the beep ends at 300 ms with no long press yet, so nothing happens; the long
		// press at about 500 ms starts recording. Both flags are cleared so a later trigger does
		// not start it twice.
		if (isLongClick&&isMedia) {
			isMedia     = false;
			isLongClick=false;
			changeState(STATE_RECORDING);
			mReady = true;
			try {
				recordManager.prepareAudio();
			} catch (Exception e) {
				// On IOException, the save folder is deleted and preparation is retried once; if
				// the delete fails, there is no retry and no toast. A toast length of 0 is
				// LENGTH_SHORT.
				if(e instanceof IOException){
					File  aPhotoUpSys =new File(FileUtils.getSavePath("cherish"));
					boolean ok=FileUtils.deleteFile(aPhotoUpSys);
					if(ok){
						try {
							recordManager.prepareAudio();
						} catch (Exception e1) {
							Toast.makeText(mContext,"\u672a\u83b7\u53d6\u6743\u9650",0).show();
						}
					}
				}else{
					Toast.makeText(mContext,"\u672a\u83b7\u53d6\u6743\u9650",0).show();
				}
				
			}
		}

	}

	/**
	 * 播放缩下声音提示
	 */
	private void playBeepSoundDown(int voiceId) {
		
		if (mediaPlayerDown != null) {
			mediaPlayerDown.start();
		}else{
			initBeepSoundDown(voiceId);
			if (mediaPlayerDown != null) {
				mediaPlayerDown.start();
			} else {
				// No beep to wait for: the long press starts recording by itself.
				isMedia = true;
				setPalyRecordManager();
			}
		}
	}
	
	/**
	 * 播放起来的声音提示
	 */
	private void playBeepSoundUp(int voiceId) {
		if (mediaPlayerUP != null) {
	    	mediaPlayerUP.start();
		}else{
			initBeepSoundUP(voiceId);
			if (mediaPlayerUP != null) {
				mediaPlayerUP.start();
			}
		}
	}
	/**
	 * 录音完成后的回调
	 */
	public interface RecordFinishListener {
		void onFinish(float seconds,String filePath);

		// 恢复状态时执行的回调方法
		void onCancel();
		
		//当开始录音时执行的回调方法
		void onStart();
		
	}

	private RecordFinishListener recordFinishListener;

	public void setOnRecordFinishListener(RecordFinishListener recordFinishListener) {
		this.recordFinishListener = recordFinishListener;
	}

	private static final int MSG_AUDIO_PREPARED = 0x110;
	private static final int MSG_VOICE_CHANGED = 0x111;
	private static final int MSG_DIALOG_DIMISSED = 0x112;

	private boolean isRecording;

	/**
	 * 获取音量大小的线程
	 */
	private Runnable mGetVoiceLevelRunnable = new Runnable() {
		@Override
		public void run() {
			float tempTime = 0;
			// Runs until reSet clears isRecording. A level update goes out on each 100 ms tick,
			// and mTime rises when the summed ticks reach one whole second.
			while (isRecording) {
				try {
					Thread.sleep(100);
					tempTime += 0.1f;
					if ((int)tempTime == 1) {  //不能写if(tempTime==1),因为有可能出现3.000001等，无法判断出来
						mTime ++;
						tempTime=0;
					}
					handler.sendEmptyMessage(MSG_VOICE_CHANGED);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	};

	@Override
	public void wellPrepared() {
		// Goes through the handler so the dialog is shown on the thread that created the button.
		handler.sendEmptyMessage(MSG_AUDIO_PREPARED);
	}

	/**
	 * 主绒Handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A press cancelled before preparation finished leaves isPerm false, so no dialog or
			// level thread starts.
			case MSG_AUDIO_PREPARED:
				//判断是否接受权限
				if (isPerm) {
					// 显示应该是在audio end prepared以后
					isRecording = true;
					dialogManager.showRecordingDialog();

					// 开启一个线程，去获得音量的大小
					new Thread(mGetVoiceLevelRunnable).start();
				}
				break;
			case MSG_VOICE_CHANGED:
				// The dialog maps levels 1 to 6 to icons and any other value to the first icon.
				dialogManager.updateVoiceLevel(recordManager.getVoiceLevel(5));
				break;
			case MSG_DIALOG_DIMISSED:
				dialogManager.dimissDialog();
				break;
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		// Relative to the button's top, so a negative y means the finger moved above it.
		int y = (int) event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (recordFinishListener != null) {
				LogUtils.e("mTime", mTime+"");
				recordFinishListener.onStart();
			}
			//播放向下音效
			playBeepSoundDown(R.raw.down);
			isPerm = true;
			
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (isRecording) {
				// 根据Y坐标，判断是否想要取消
				if (wantToCancel(y))
					changeState(STATE_WANT_TO_CANCEL);
				else
					changeState(STATE_RECORDING);
			}
			break;

		case MotionEvent.ACTION_UP:
			//播放向上音效
			playBeepSoundUp(R.raw.up);
			//如果录制未成功
			if (!mReady){
				// Released before recording was requested, because the long press or the beep had
				// not finished; reSet also calls onCancel.
				reSet();
				return super.onTouchEvent(event);
			}
			// Example: dragged above the button, it cancels; held 0.8 s, mTime is 0, so "too
			// short" shows for 1 s; held 2.5 s, onFinish gets 2.0 and the file path.
			if (mCurState == STATE_WANT_TO_CANCEL) {
				dialogManager.dimissDialog();
				recordManager.cancel();
			} else if (!isRecording||mTime<1) {
				isRecording     = false;
				dialogManager.tooShort();
				recordManager.cancel();
				
				handler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISSED, 1000);// 显示后等待1s后再消失
			} else if(mCurState == STATE_RECORDING){
				dialogManager.dimissDialog();
				recordManager.release();
				if (recordFinishListener != null) {
					LogUtils.e("mTime", mTime+"");
						recordFinishListener.onFinish(mTime, recordManager.getCurrentFilePath());

				}
				
			}

			// reSet calls onCancel on every path, including after onFinish.
			reSet();// 恢复标志位
			break;
		case MotionEvent.ACTION_CANCEL://主要是权限问题导致的事件取消
			LogUtils.e("\u6743\u9650","\u53d6\u6d88");
			// Stops a pending MSG_AUDIO_PREPARED from showing the dialog.
			isPerm = false;
			dialogManager.dimissDialog();
			recordManager.cancel();
			reSet();// 恢复标志位
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 恢复状态标志位
	 */
	private void reSet() {
		if (recordFinishListener != null) {
			recordFinishListener.onCancel();
		}
		isRecording = false;
		// 恢复状态
		changeState(STATE_NORMAL);
		mReady  = false;
		mTime   = 0;
		isLongClick=false;
		isMedia    = false;
	}

	private boolean wantToCancel(int y) {
		return y < 0;
	}

	private void changeState(int state) {
		// The state is stored even when it is unchanged. Only RECORDING (while recording) and
		// WANT_TO_CANCEL change the dialog; NORMAL leaves it alone.
		if (mCurState != state) {
			mCurState = state;
		}
		switch (state) {
		case STATE_RECORDING:
			if (isRecording) {
				dialogManager.recording();
			}
			break;
		case STATE_WANT_TO_CANCEL:
			dialogManager.wantToCancel();
			break;

		}
	}

}
