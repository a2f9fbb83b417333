/*
 * Binds each nearby-user entry to a list row with the name, a friend marker, a gender label, a
 * rounded distance band and the face image. Every bind runs one local database query for friend
 * records whose _fid equals the entry's uid. Face images load through the shared ImageLoader,
 * using the caching options built in the constructor and a listener that fades each URI in only
 * once.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.NearManBean;
import cherish.elrebex.net.im.FriendItem;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.SystemUtils;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

public class NearManAdapter extends YHAdapter<NearManBean> {
	/**
	 * Rewritten on every convert call just before it is shown, so it carries nothing from one row
	 * to the next.
	 */
	private String distanceStr = "";
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public NearManAdapter(AbsListView view, Collection<NearManBean> mDatas,
			int itemLayoutId, Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_loading) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.icon_loading)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon_loading)  // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)  // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
		.build();
	}

	@Override
	public void convert(AdapterHolder helper, final NearManBean item, boolean isScrolling) {
		String name = item.getName();
		double distance = item.getDistance();
		String face = item.getFace();
		ImageView session_face = helper.getView(R.id.session_face);
		TextView session_fi = helper.getView(R.id.isfriend);
		helper.setText(R.id.session_name, name);
		// Any matching FriendItem row shows the friend marker. Otherwise the marker is set to
		// GONE, which also clears it on a recycled row.
		QueryBuilder<FriendItem> qb = new QueryBuilder<FriendItem>(
				FriendItem.class).where("_fid =?", new String[] { item.getUid() });
		ArrayList<FriendItem> sList = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(sList)) {
			session_fi.setVisibility(View.VISIBLE);
		} else {
			session_fi.setVisibility(View.GONE);
		}
		
		// The distance is rounded to a whole number and then raised to the next multiple of 100,
		// up to 1900. For example, 250 stays 250 after rounding, becomes 300 in the loop and shows
		// as within 300 metres.
		distance = (int)Math.rint(distance);
		for(int i = 100 ; i < 2000 ; i+=100){
			if(distance <= i){
				distance = i;
				break;
			}
		}
		// Above 2000 a fixed beyond-2000-metres label is used. A rounded value from 1901 to 2000
		// matches no loop step and is shown unchanged.
		if(distance > 2000){
			distanceStr = "2000米以外";
		}else{
			distanceStr = (int)distance + "米以内" ;
		}
		// Sex "0" shows the female label. Any other value, including null, shows the male label.
		if("0".equals(item.getSex())){ //性别判断
			helper.setText(R.id.session_msg, "女");
		}else{
			helper.setText(R.id.session_msg, "男");
		}
		helper.setText(R.id.session_time, distanceStr);
		// The face value passes through NetDisposeUrl.Imgurl and then SystemUtils.getFaceUrl with
		// AppConfig.HIGHT_IMG to form the request URI.
		ImageLoader.getInstance().displayImage(
				SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(face),AppConfig.HIGHT_IMG),
				session_face, options,
				animateFirstListener);
	}
	/**
	 * Keeps the URIs it has already faded in, per adapter instance, so the 500 ms fade runs once
	 * per URI. A recycled row showing the same face later gets no animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap skips the fade and leaves the URI unrecorded, so a later successful
			// load still fades in.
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
