/* Stand-in for AMap's map SDK (com.amap.api.maps), which the app can't run here: a marker's image. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	private Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Null once recycled, or when there was no image. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
