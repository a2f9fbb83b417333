package cherish.fitcome.net.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.util.Bimp;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Pictures chosen for a post (the shared Bimp.drr), then one add cell while fewer than imgsize are
 * chosen.
 */
public class ImageSelectGridAdapter extends BaseAdapter {

	/** Most pictures a post takes. */
	public int imgsize = 9;
	/** Picture of the add cell. */
	public int select_img = R.drawable.measure_add;

	private Context con;
	private DisplayImageOptions options;
	/** Uris whose thumbnails are still loading. */
	private final Set<String> loading = new HashSet<String>();

	private final ImageLoadingListener loadingListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			loading.add(imageUri);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			loading.remove(imageUri);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			loading.remove(imageUri);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			loading.remove(imageUri);
		}
	};

	public ImageSelectGridAdapter(Context con) {
		this.con = con;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading)
				.showImageForEmptyUri(R.drawable.icon_loading).showImageOnFail(R.drawable.icon_loading)
				.cacheInMemory(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** Redraws the grid from the pictures chosen now. */
	public void update() {
		loading.clear();
		notifyDataSetChanged();
	}

	/** True while a chosen picture's thumbnail is still loading. */
	public boolean isLead() {
		return !loading.isEmpty();
	}

	@Override
	public int getCount() {
		return Math.min(Bimp.drr.size() + 1, imgsize);
	}

	@Override
	public Object getItem(int position) {
		return position < Bimp.drr.size() ? Bimp.drr.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		if (convertView == null) {
			convertView = View.inflate(con, R.layout.item_image_select_grid, null);
			image = (ImageView) convertView.findViewById(R.id.img_picture);
			convertView.setTag(image);
		} else {
			image = (ImageView) convertView.getTag();
		}
		if (position < Bimp.drr.size()) {
			ImageLoader.getInstance().displayImage("file://" + Bimp.drr.get(position), image, options, loadingListener);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(image);
			image.setImageResource(select_img);
		}
		return convertView;
	}
}
