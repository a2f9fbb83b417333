/*
 * Binds each SportListsItem to a list row: it loads the item's picture, lights one to four
 * intensity stars from its MET value, and fills in the title, intensity label and description.
 * Pictures whose URL ends in "gif" are loaded by Glide as animated GIFs sized 200×200. All other
 * pictures go through the Universal Image Loader singleton, using the display options built in the
 * constructor and one shared listener that fades each URI in the first time it loads.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.SportListsItem;
import cherish.elrebex.net.util.NetDisposeUrl;

import com.bumptech.glide.Glide;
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

public class SportListAdapter extends YHAdapter<SportListsItem> {

	/**
	 * One listener per adapter, so the record of already-faded URIs is shared by every row this
	 * adapter binds and lasts as long as the adapter does.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public SportListAdapter(AbsListView view, Collection<SportListsItem> mDatas, int itemLayoutId, Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);
		// Assigns the inherited options field. Loading, empty-URI and failure states all show the
		// same loading icon, and images are cached in memory and on disk. RGB_565 uses two bytes
		// per pixel instead of four and has no alpha channel.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading).showImageForEmptyUri(R.drawable.icon_loading)
				.showImageOnFail(R.drawable.icon_loading).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void convert(AdapterHolder helper, SportListsItem item, boolean isScrolling) {

		ImageView img_item_ico = helper.getView(R.id.img_item_ico);
		final String url = item.getPic();

		// Nothing is loaded when StringUtils.isEmpty reports the URL empty.
		if (!StringUtils.isEmpty(url)) {
			// Only the last three characters are compared, case-sensitively. So "a.gif" goes to
			// Glide, while "a.GIF" or "a.gif?x=1" goes to the Universal Image Loader branch.
			if (url.substring(url.length() - 3, url.length()).equals("gif")) {
				// The raw URL goes to Glide unchanged, while the other branch first passes it
				// through NetDisposeUrl.Imgurl.
				Glide.with(mContext).load(url).asGif().override(200, 200).placeholder(R.drawable.icon_loading).error(R.drawable.icon_loading).into(img_item_ico);
			} else {
				ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(url), img_item_ico, options, animateFirstListener);
			}
		}

		ImageView img_intensity1 = helper.getView(R.id.img_intensity1);
		ImageView img_intensity2 = helper.getView(R.id.img_intensity2);
		ImageView img_intensity3 = helper.getView(R.id.img_intensity3);
		ImageView img_intensity4 = helper.getView(R.id.img_intensity4);

		// getMet must hold text that Float.valueOf can parse; null or non-numeric text throws and
		// stops this bind.
		float met = Float.valueOf(item.getMet()).floatValue();

		// Bands: below 3 lights one star, 3 to 6 lights two, above 6 up to 9 lights three, and
		// above 9 lights all four. For example, 6.0 gives two stars and 6.5 gives three.
		if (met < 3) {
			// Every branch sets all four stars because the ImageViews belong to a recycled row and
			// would otherwise keep the previous item's state.
			img_intensity1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.stars_bright));
			img_intensity2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.stars_grey));
			img_intensity3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.stars_grey));
			img_intensity4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.stars_grey));
		} else if (met <= 6) {
			img_intensity1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.stars_bright));
			img_intensity2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.stars_bright));
			img_intensity3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.stars_grey));
			img_intensity4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.stars_grey));
		} else if (met <= 9) {
			img_intensity1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.stars_bright));
			img_intensity2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.stars_bright));
			img_intensity3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.stars_bright));
			img_intensity4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.stars_grey));
		} else {
			img_intensity1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.stars_bright));
			img_intensity2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.stars_bright));
			img_intensity3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.stars_bright));
			img_intensity4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.stars_bright));
		}

		helper.setText(R.id.txt_item_title, item.getTitle());
		// The label is the fixed prefix "强度" followed by getIntensity. That value is separate from
		// the MET value that drives the stars.
		helper.setText(R.id.txt_item_rank, "强度" + item.getIntensity());
		helper.setText(R.id.txt_item_content, item.getDesc());

	}

	/**
	 * Fades an image in for 500 ms only the first time its URI finishes loading through this
	 * listener. Later loads of the same URI, such as a recycled row showing it again, appear
	 * without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Synchronized so that concurrent contains and add calls cannot corrupt the list. The list
		 * only grows, and contains scans it linearly.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap leaves the URI unrecorded, so a later successful load of it still
			// fades in.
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
