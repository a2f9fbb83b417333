package cherish.fitcome.net.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;

import net.elrebex.frame.uitl.FileUtils;

/**
 * 把布局画成图片保存
 */
public class ImageUtils {

	/** Lays the view out at exactly width x height and draws it into a bitmap. */
	private static Bitmap draw(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 把布局按给定宽高画成png存到应用目录，返回文件路径，写入失败时为null
	 */
	public static String layoutView(View view, int width, int height) {
		return FileUtils.saveBitmap(draw(view, width, height), "layout_" + System.currentTimeMillis(), "png");
	}

	/**
	 * 把布局按给定宽高画成png存到相册并通知媒体库，返回是否保存成功
	 */
	public static boolean layoutView(View view, int width, int height, Context context) {
		String path = FileUtils.saveBitmapForAlbum(draw(view, width, height),
				"layout_" + System.currentTimeMillis(), "png");
		if (path == null) {
			return false;
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
		return true;
	}

	/** 删除文件 */
	public static boolean delete(String path) {
		return new File(path).delete();
	}
}
