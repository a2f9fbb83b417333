/*
 * Supplies the pages of a ViewPager banner, one ImageView per URL in urls, loaded through Glide
 * with the banner drawable as placeholder and error image. Views are built once per position by
 * getImg and kept in viewmap, so instantiateItem, and any later call for the same position, reuse
 * the same view and only reload its image. When urls has no entries, the page shows the local
 * banner drawable. refreshData swaps in a new list and notifies the pager.
 */
package cherish.elrebex.net.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cherish.elrebex.net.R;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.elrebex.frame.uitl.StringUtils;

/**
 * 首页广告Adapter
 */
public class AdPageAdapter extends PagerAdapter {

	ArrayList<String> urls;

	Activity aty;

	protected DisplayImageOptions options;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public AdPageAdapter(Activity aty, ArrayList<String> urls) {
		this.urls = urls;
		this.aty = aty;

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading)
				.showImageForEmptyUri(R.drawable.icon_loading).showImageOnFail(R.drawable.icon_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).delayBeforeLoading(100)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// When StringUtils reports urls as empty, one page is still counted so the pager shows the
		// local banner instead of nothing.
		return StringUtils.isEmpty(urls) ? 1 : urls.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(getImg(position));
		// The second getImg call returns the ImageView cached by the first, so the object handed
		// back is the view just added and isViewFromObject matches them.
		return getImg(position);
	}

	/**
	 * Keyed by the position as a string, for example "0" or "1"; entries are never removed, so a
	 * page dropped by destroyItem is reused when it comes back.
	 */
	Map<String, ImageView> viewmap = new HashMap<String, ImageView>();

	public ImageView getImg(int position) {
		ImageView img = viewmap.get("" + position);

		if (StringUtils.isEmpty(img)) {
			img = (ImageView) LayoutInflater.from(aty).inflate(R.layout.item_da_page, null);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			viewmap.put(position + "", img);
		}

		// A list with no entries gets the bundled banner; otherwise the URL at this position is
		// loaded, so position must be below urls.size().
		if (urls.size() == 0) {
			img.setImageDrawable(aty.getResources().getDrawable(R.drawable.banner));
		} else {
			Glide.with(aty).load(urls.get(position)).asBitmap().placeholder(R.drawable.banner)
					.error(R.drawable.banner).into(img);
		}

		return img;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 刷新页面
	 */
	public void refreshData(ArrayList<String> urls) {
		this.urls = urls;
		notifyDataSetChanged();

	}


	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
