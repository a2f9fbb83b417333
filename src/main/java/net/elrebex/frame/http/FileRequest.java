package net.elrebex.frame.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Downloads url into the file at savePath. The bytes go to savePath + ".tmp" first and the file
 * takes its name only when complete; a later request for the same file continues the partial
 * one with a Range header.
 */
public class FileRequest extends Request<byte[]> {

	/** 进度回调的最短间隔（毫秒） */
	private static final long PROGRESS_INTERVAL = 200;

	private final String mSavePath;
	private final File mSaveFile;
	private final File mTempFile;
	private volatile boolean mDone;

	public FileRequest(String savePath, String url, HttpCallBack callback, I_HttpCallBack iCallBack) {
		super(0, url, null, callback, iCallBack);
		mSavePath = savePath;
		mSaveFile = new File(savePath);
		mTempFile = new File(savePath + ".tmp");
	}

	public String getSavePath() {
		return mSavePath;
	}

	/** 文件是否已下载完成 */
	public boolean isDone() {
		return mDone;
	}

	@Override
	public String getCacheKey() {
		return mSavePath + "@" + getUrl();
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = super.getHeaders();
		if (mTempFile.length() > 0) {
			headers.put("Range", "bytes=" + mTempFile.length() + "-");
		}
		return headers;
	}

	@Override
	public String getBodyContentType() {
		return null;
	}

	@Override
	public byte[] getBody() {
		return null;
	}

	@Override
	protected byte[] readResponse(InputStream in, long length, int statusCode) throws IOException {
		File parent = mSaveFile.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		// 206: the server sends the rest of the partial file, which is appended to.
		boolean append = statusCode == 206;
		long current = append ? mTempFile.length() : 0;
		long total = length < 0 ? -1 : length + current;
		long lastPost = 0;
		OutputStream out = new FileOutputStream(mTempFile, append);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				if (isCanceled()) {
					throw new IOException("canceled");
				}
				out.write(buffer, 0, n);
				current += n;
				long now = System.currentTimeMillis();
				if (now - lastPost >= PROGRESS_INTERVAL || current == total) {
					lastPost = now;
					mConfig.mDelivery.postProgress(this, current, total);
				}
			}
		} finally {
			out.close();
		}
		if (mSaveFile.exists()) {
			mSaveFile.delete();
		}
		if (!mTempFile.renameTo(mSaveFile)) {
			throw new IOException("cannot rename " + mTempFile + " to " + mSaveFile);
		}
		mDone = true;
		return new byte[0];
	}

	/** 没有I_HttpCallBack时，把保存的文件交给onSuccess(File, int) */
	@Override
	protected void deliverResponse(Map<String, String> headers, byte[] data) {
		if (mICallBack != null) {
			mICallBack.deliverResponse(headers, data);
		} else if (mCallback != null) {
			mCallback.onSuccess(mSaveFile, 0);
		}
	}
}
