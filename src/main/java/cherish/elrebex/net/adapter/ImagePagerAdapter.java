package cherish.elrebex.net.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.elrebex.net.view.ImageDetailFragment;

/**
 * Full-screen pages of a post's pictures, one detail fragment per picture path.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

	private String[] urls;

	public ImagePagerAdapter(FragmentManager fm, String[] urls) {
		super(fm);
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public Fragment getItem(int position) {
		return ImageDetailFragment.newInstance(NetDisposeUrl.Imgurl(urls[position]), position);
	}
}
