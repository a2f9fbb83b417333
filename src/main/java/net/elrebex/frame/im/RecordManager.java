package net.elrebex.frame.im;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.FileUtils;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 录音：AMR格式录到语音目录下以时间命名的文件，并给出音量等级
 */
public class RecordManager {

	/** 录音准备完成的回调 */
	public interface AudioStateListener {
		void wellPrepared();
	}

	private MediaRecorder mMediaRecorder;
	private String mCurrentFilePath;
	private boolean isPrepared;
	private AudioStateListener mListener;

	public void setOnAudioStateListener(AudioStateListener listener) {
		mListener = listener;
	}

	/**
	 * Starts recording into a new file. Throws IOException when the file or the recorder can't
	 * be prepared; the recorder is released then.
	 */
	public void prepareAudio() throws IOException {
		isPrepared = false;
		File file = new File(FileUtils.getSaveFolder(AppConfig.audioPath), StringUtils.getFileName(".amr"));
		mCurrentFilePath = file.getAbsolutePath();
		mMediaRecorder = new MediaRecorder();
		try {
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setOutputFile(mCurrentFilePath);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (IOException e) {
			mMediaRecorder.release();
			mMediaRecorder = null;
			throw e;
		}
		isPrepared = true;
		if (mListener != null) {
			mListener.wellPrepared();
		}
	}

	/**
	 * 音量等级：1到maxLevel+1，未在录音时为1
	 */
	public int getVoiceLevel(int maxLevel) {
		if (isPrepared && mMediaRecorder != null) {
			return maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
		}
		return 1;
	}

	/** 结束录音，文件保留 */
	public void release() {
		isPrepared = false;
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				// stop throws when nothing was recorded yet; the file is then empty
			}
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}

	/** 结束录音并删除文件 */
	public void cancel() {
		release();
		if (mCurrentFilePath != null) {
			new File(mCurrentFilePath).delete();
			mCurrentFilePath = null;
		}
	}

	public String getCurrentFilePath() {
		return mCurrentFilePath;
	}
}
