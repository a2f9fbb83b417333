package net.elrebex.frame.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Disk cache of responses, one file per cache key in the cache folder, named by the key's MD5.
 */
public class Cache {

	/**
	 * 一条缓存
	 */
	public static class Entry implements Serializable {
		private static final long serialVersionUID = 1L;
		/** 响应内容 */
		public byte[] data;
		/** 响应头 */
		public Map<String, String> responseHeaders;
		/** 过期时间（毫秒时间戳） */
		public long ttl;

		public boolean isExpired() {
			return ttl < System.currentTimeMillis();
		}
	}

	private final File mRootDirectory;

	public Cache(File rootDirectory) {
		mRootDirectory = rootDirectory;
	}

	/** 确保缓存目录存在 */
	public synchronized void initialize() {
		mRootDirectory.mkdirs();
	}

	/** 取缓存，不存在或无法读取时返回null */
	public synchronized Entry get(String key) {
		File file = fileFor(key);
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (Entry) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			file.delete();
			return null;
		}
	}

	public synchronized void put(String key, Entry entry) {
		initialize();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileFor(key)))) {
			out.writeObject(entry);
		} catch (IOException e) {
			fileFor(key).delete();
		}
	}

	public synchronized void remove(String key) {
		fileFor(key).delete();
	}

	/** 删除全部缓存 */
	public synchronized void clear() {
		File[] files = mRootDirectory.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private File fileFor(String key) {
		try {
			StringBuilder name = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) {
				name.append(String.format("%02x", b & 0xff));
			}
			return new File(mRootDirectory, name.toString());
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
