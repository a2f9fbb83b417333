package net.elrebex.frame.uitl;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 文件工具：SD卡上的保存目录、图片保存、大小统计与删除
 */
public class FileUtils {

	/**
	 * SD卡上的目录，不存在时创建
	 */
	public static File getSaveFolder(String folderName) {
		File file = new File(Environment.getExternalStorageDirectory(), folderName);
		file.mkdirs();
		return file;
	}

	/**
	 * SD卡上目录的绝对路径，不存在时创建
	 */
	public static String getSavePath(String folderName) {
		return getSaveFolder(folderName).getAbsolutePath();
	}

	/**
	 * 在SD卡上创建目录
	 */
	public static File createSDDir(String dirName) {
		return getSaveFolder(dirName);
	}

	/**
	 * Saves the bitmap into the image folder under the source file's name (with the format's
	 * extension) and returns the saved path, or null when writing fails. recycle frees the
	 * bitmap afterwards.
	 */
	public static String saveBitmap(Bitmap bitmap, String sourcePath, Bitmap.CompressFormat format,
			boolean recycle) {
		String name = new File(sourcePath).getName();
		int dot = name.lastIndexOf('.');
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		return save(bitmap, new File(getSaveFolder(AppConfig.imgCachePath), name + "." + extension(format)),
				format, recycle);
	}

	/**
	 * Like saveBitmap, with the current time before the name, so pictures that share a file
	 * name in different folders are kept apart.
	 */
	public static String saveBitmap1(Bitmap bitmap, String sourcePath, Bitmap.CompressFormat format,
			boolean recycle) {
		String name = System.currentTimeMillis() + "_" + new File(sourcePath).getName();
		return saveBitmap(bitmap, name, format, recycle);
	}

	/**
	 * 以name.type保存到应用目录，type为"png"或"jpg"
	 */
	public static String saveBitmap(Bitmap bitmap, String name, String type) {
		return save(bitmap, new File(getSaveFolder(AppConfig.saveFolder), name + "." + type),
				format(type), false);
	}

	/**
	 * 以name.type保存到相册目录
	 */
	public static String saveBitmapForAlbum(Bitmap bitmap, String name, String type) {
		File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		album.mkdirs();
		return save(bitmap, new File(album, name + "." + type), format(type), false);
	}

	private static String save(Bitmap bitmap, File file, Bitmap.CompressFormat format, boolean recycle) {
		if (bitmap == null) {
			return null;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(format, 100, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			LogUtils.e("FileUtils", e.getMessage());
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			if (recycle) {
				bitmap.recycle();
			}
		}
	}

	private static Bitmap.CompressFormat format(String type) {
		return "png".equalsIgnoreCase(type) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
	}

	private static String extension(Bitmap.CompressFormat format) {
		return format == Bitmap.CompressFormat.PNG ? "png" : format == Bitmap.CompressFormat.JPEG ? "jpg"
				: "webp";
	}

	/**
	 * 文件大小（字节），不存在时为0
	 */
	public static long getFileSize(File file) {
		return file != null && file.isFile() ? file.length() : 0;
	}

	/**
	 * 目录及其子目录中所有文件的大小之和
	 */
	public static long getFoldeSize(File dir) {
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFoldeSize(f) : f.length();
			}
		}
		return size;
	}

	/**
	 * 字节数转为B、KB、MB、GB的文字，如1536为"1.50KB"
	 */
	public static String getFormatSize(double size) {
		String[] units = { "B", "KB", "MB", "GB", "TB" };
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return new DecimalFormat("0.00").format(size) + units[unit];
	}

	/**
	 * 删除文件或整个目录，成功时返回true
	 */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFile(f);
			}
		}
		return file.delete();
	}
}
