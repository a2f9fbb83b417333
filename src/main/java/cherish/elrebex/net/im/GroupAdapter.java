package cherish.elrebex.net.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.AbsListView;
import android.widget.ImageView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.adapter.AdapterHolder;
import cherish.elrebex.net.adapter.YHAdapter;
import cherish.elrebex.net.util.NetDisposeUrl;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

/**
 * The user's group chats: face and name of each group.
 */
public class GroupAdapter extends YHAdapter<GroupsMSGItem> {

	public GroupAdapter(AbsListView view, Collection<GroupsMSGItem> mDatas, int itemLayoutId, Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading)
				.showImageForEmptyUri(R.drawable.icon_loading).showImageOnFail(R.drawable.icon_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void convert(AdapterHolder helper, GroupsMSGItem item, boolean isScrolling) {
		ImageView img_face = helper.getView(R.id.img_face);
		ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(item.getFace()), img_face, options);
		helper.setText(R.id.txt_name, item.getName());
	}
}
