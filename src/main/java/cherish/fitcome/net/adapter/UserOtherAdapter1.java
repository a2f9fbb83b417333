package cherish.fitcome.net.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.AbsListView;
import android.widget.ImageView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.AdapterHolder;
import cherish.elrebex.net.adapter.YHAdapter;
import cherish.elrebex.net.entity.SportLatelyBean;
import cherish.elrebex.net.util.NetDisposeUrl;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

/**
 * Grid of the other users who lately took up a sport or regimen: face and name.
 */
public class UserOtherAdapter1 extends YHAdapter<SportLatelyBean> {

	public UserOtherAdapter1(AbsListView view, Collection<SportLatelyBean> mDatas, int itemLayoutId, Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading)
				.showImageForEmptyUri(R.drawable.icon_loading).showImageOnFail(R.drawable.icon_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void convert(AdapterHolder helper, SportLatelyBean item, boolean isScrolling) {
		ImageView img_face = helper.getView(R.id.img_face);
		ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(item.getFace()), img_face, options);
		helper.setText(R.id.txt_name, item.getName());
	}
}
