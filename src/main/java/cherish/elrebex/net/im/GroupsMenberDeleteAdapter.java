/*
 * Draws each row of the member-removal list, with avatar, name and a selection mark taken from the
 * item's choose flag. Avatars load through Universal Image Loader with a shared options set, and a
 * listener fades an image in only the first time its URI finishes loading.
 */
package cherish.elrebex.net.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.adapter.AdapterHolder;
import cherish.elrebex.net.adapter.YHAdapter;
import cherish.elrebex.net.util.NetDisposeUrl;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.elrebex.frame.uitl.StringUtils;

public class GroupsMenberDeleteAdapter extends YHAdapter<GFriendItem>{
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public GroupsMenberDeleteAdapter(AbsListView view, Collection<GFriendItem> mDatas,
								   int itemLayoutId, Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);
		// Assigns the inherited options; RGB_565 uses two bytes per pixel, half of ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading)
				.showImageForEmptyUri(R.drawable.icon_loading).showImageOnFail(R.drawable.icon_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();
	}

	@Override
	public void convert(AdapterHolder helper, GFriendItem item, boolean isScrolling) {
		String name = item.getName();
		String face = item.getFace();
		String choose = item.getChoose();

		ImageView img_children = helper.getView(R.id.img_children);
		TextView txt_children = helper.getView(R.id.txt_children);
		ImageView img_select = helper.getView(R.id.img_select);

		// An empty or "0" flag shows the unselected mark and "1" the tick; any other value leaves
		// the recycled view's background unchanged.
		if (StringUtils.isEmpty(choose)||"0".equals(choose)) {
			img_select.setBackgroundResource(R.drawable.background_group);
		} else if ("1".equals(choose)) {
			img_select.setBackgroundResource(R.drawable.icon_yes);
		}

		// The avatar URL goes through NetDisposeUrl.Imgurl before loading.
		ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(face), img_children, options, animateFirstListener);

		txt_children.setText(name);
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Remembers every URI already shown, so later loads appear without animation; the list
		 * lives as long as the adapter and grows with each new URI.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is skipped, so failed loads are never recorded and can fade in later.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
