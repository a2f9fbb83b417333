package cherish.fitcome.net.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖、聊天与证件照之间共享的已选图片和视频
 */
public class Bimp {

	/** 压缩后图片的长边上限（像素） */
	private static final int MAX_SIDE = 1280;

	/** 已选图片的路径 */
	public static List<String> drr = new ArrayList<String>();

	/** 已选视频的路径 */
	public static List<String> vid = new ArrayList<String>();

	/** 拍照时相片的保存路径，拍完加入drr后置空 */
	public static String capturePath;

	/**
	 * Decodes the picture at path, sampled down by powers of two until its longer side is at most
	 * MAX_SIDE. Returns null when the file can't be decoded.
	 */
	public static Bitmap compressBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while (side / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
