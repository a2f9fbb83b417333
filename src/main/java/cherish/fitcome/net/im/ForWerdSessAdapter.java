/*
 * Binds each stored conversation to a list row showing an avatar, a name and a tick mark driven by
 * the item's choose flag. Avatars are loaded through Universal Image Loader with shared display
 * options. A listener fades each image URI in the first time it loads, and later loads appear
 * without animation.
 */
package cherish.fitcome.net.im;

import cherish.elrebex.net.im.SessionMSGItem;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.fitcome.net.R;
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

public class ForWerdSessAdapter extends YHAdapter<SessionMSGItem> {
	
	/**
	 * One listener per adapter is shared by all rows, so its record of faded-in URIs covers the
	 * whole list.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public ForWerdSessAdapter(AbsListView view, Collection<SessionMSGItem> mDatas,
			int itemLayoutId, Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);
		
		// The loading icon serves as placeholder while loading, for an empty URI and on failure.
		// Images are cached in memory and on disk, and RGB_565 halves bitmap memory compared with
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_loading)
		.showImageForEmptyUri(R.drawable.icon_loading)
		.showImageOnFail(R.drawable.icon_loading).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		 .bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public void convert(AdapterHolder helper,SessionMSGItem item, boolean isScrolling) {
		final String name=item.getName();
		final String face=item.getFace();
		final String choose=item.getChoose();
		
		ImageView img_children = helper.getView(R.id.img_children);
		TextView txt_children = helper.getView(R.id.txt_children);
		ImageView img_select = helper.getView(R.id.img_select);
		ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(face),
				img_children, options, animateFirstListener);
		txt_children.setText(name);
		
		// An empty flag or "0" shows the unticked background and "1" shows the tick. Any other
		// value leaves whatever background the recycled view already had.
		if(StringUtils.isEmpty(choose)||"0".equals(choose)){
			img_select.setBackgroundResource(R.drawable.background_group);
		}else if("1".equals(choose)){
			img_select.setBackgroundResource(R.drawable.icon_yes);
		}
	}
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * A synchronized list, since load callbacks may come from other threads; it grows by one
		 * entry per distinct URI.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only a URI's first successful load fades in over 500 ms; scrolling back to the
				// same avatar shows it at once. A null bitmap is skipped.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
