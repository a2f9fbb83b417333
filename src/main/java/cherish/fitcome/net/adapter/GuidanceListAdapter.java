package cherish.fitcome.net.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.AdapterHolder;
import cherish.elrebex.net.adapter.YHAdapter;
import cherish.elrebex.net.entity.RegimenBean;
import cherish.elrebex.net.util.NetDisposeUrl;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

/**
 * Regimen list rows on the sport list layout: picture, title, type and description. Regimens have
 * no intensity, so the stars stay hidden.
 */
public class GuidanceListAdapter extends YHAdapter<RegimenBean> {

	public GuidanceListAdapter(AbsListView view, Collection<RegimenBean> mDatas, int itemLayoutId, Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading)
				.showImageForEmptyUri(R.drawable.icon_loading).showImageOnFail(R.drawable.icon_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void convert(AdapterHolder helper, RegimenBean item, boolean isScrolling) {
		ImageView img_item_ico = helper.getView(R.id.img_item_ico);
		ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(item.getPic()), img_item_ico, options);
		helper.getView(R.id.img_intensity1).setVisibility(View.GONE);
		helper.getView(R.id.img_intensity2).setVisibility(View.GONE);
		helper.getView(R.id.img_intensity3).setVisibility(View.GONE);
		helper.getView(R.id.img_intensity4).setVisibility(View.GONE);
		helper.setText(R.id.txt_item_title, item.getTitle());
		helper.setText(R.id.txt_item_rank, item.getClassify());
		helper.setText(R.id.txt_item_content, item.getDesc());
	}
}
