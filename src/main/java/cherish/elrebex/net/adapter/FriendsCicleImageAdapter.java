package cherish.elrebex.net.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.AbsListView;
import android.widget.ImageView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.ImageItem;
import cherish.elrebex.net.util.NetDisposeUrl;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

/**
 * Picture grid of a friend-circle post with more than one picture. Taps are left to the grid's
 * own item listener.
 */
public class FriendsCicleImageAdapter extends YHAdapter<ImageItem> {

	public FriendsCicleImageAdapter(AbsListView view, Collection<ImageItem> mDatas, int itemLayoutId, Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading)
				.showImageForEmptyUri(R.drawable.icon_loading).showImageOnFail(R.drawable.icon_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void convert(AdapterHolder helper, ImageItem item, boolean isScrolling) {
		ImageView img_picture = helper.getView(R.id.img_picture);
		ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(item.imagePath), img_picture, options);
	}
}
