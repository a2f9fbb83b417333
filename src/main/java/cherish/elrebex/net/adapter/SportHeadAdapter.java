/*
 * Binds step-ranking entries to rows showing a rank badge or number, the face image, name, gender,
 * age and step count. The first row is styled as a highlighted header with white text and its own
 * background. Other rows get dark step text on a plain background. Age is the current year, read
 * once when the adapter is created, minus the first four characters of the birth string. Faces
 * load with the cache-enabled options built in the constructor and a fade-in-once listener.
 */
package cherish.elrebex.net.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.SportRankItem;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.SystemUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.elrebex.frame.uitl.AppConfig;

public class SportHeadAdapter extends YHAdapter<SportRankItem> {


	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Formatted and parsed when the adapter is built, so ages keep using that year for as long as
	 * the adapter lives.
	 */
	SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy");
	int newyear=Integer.parseInt(sDateFormat.format(new Date()));
	@SuppressLint("SimpleDateFormat")
	public SportHeadAdapter(AbsListView view, Collection<SportRankItem> mDatas, int itemLayoutId, Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_loading)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_loading) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();
	}

	@Override
	public void convert(AdapterHolder helper, final SportRankItem item, boolean isScrolling) {
		
		//排行榜
		TextView txt_rank = helper.getView(R.id.txt_rank);
		
		// Clearing both first matters because rows are recycled. Each branch below sets only the
		// text or only the background, so a medal or number from the previous item would otherwise
		// stay.
		txt_rank.setBackgroundDrawable(null);
		txt_rank.setText("");
		String rank = item.getRanking();
		// A rank of "-1" shows 99+ in white. Ranks 1 to 3 show medal drawables with no text, and
		// any other value is shown as is in dark text. getRanking must not be null, because equals
		// is called on it.
		if (rank.equals("-1")) {
			rank = "99+";
			txt_rank.setText(rank);
			txt_rank.setTextColor(mContext.getResources().getColor(R.color.white));
		}else if(rank.equals("1")){
			txt_rank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.one));
		}else if(rank.equals("2")){
			txt_rank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.two));
		}else if(rank.equals("3")){
			txt_rank.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.three));
		}else{
			txt_rank.setText(rank);
			txt_rank.setTextColor(mContext.getResources().getColor(R.color.dialog_black));
		}
		
		//用户信息
		ImageView img_face = helper.getView(R.id.img_face);
		String faceurl = item.getFace();
		// The face value goes through NetDisposeUrl.Imgurl and then SystemUtils.getFaceUrl with
		// AppConfig.HIGHT_IMG before loading.
		ImageLoader.getInstance().displayImage(
				SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(faceurl),AppConfig.HIGHT_IMG),
				img_face, options,
				animateFirstListener);
		TextView txt_name = helper.getView(R.id.txt_name);
		txt_name.setText(item.getName());
		// Name and sex colors are reset on every row so that a recycled former first row loses its
		// white text. The first row overrides them again further down.
		txt_name.setTextColor(mContext.getResources().getColor(R.color.main_tab_bottom_notsel));
		TextView txt_sex = helper.getView(R.id.txt_sex);
		txt_sex.setTextColor(mContext.getResources().getColor(R.color.main_tab_bottom_notsel));
		
		// Sex must parse as an integer: 1 shows the male label, and anything else shows the female
		// label.
		if (Integer.valueOf(item.getSex()) == 1) {
			String name = "男";
			helper.setText(R.id.txt_sex, name);
		} else {
			String name = "女";
			helper.setText(R.id.txt_sex, name);
		}
		// Birth must start with at least four digits. Only the years are subtracted, so month and
		// day play no part in the age.
		int myyear=Integer.parseInt(item.getBirth().substring(0,4));
		int age=newyear-myyear;
		String name=age+"岁";
		helper.setText(R.id.txt_age, name);
		helper.setText(R.id.txt_step, item.getStep());
		
		
		FrameLayout	layout_all = helper.getView(R.id.layout_all);
		
	
		LinearLayout view = helper.getView(R.id.layout_top);
		LinearLayout view1 = helper.getView(R.id.layout_information);
		
		TextView txt_step = helper.getView(R.id.txt_step);
		TextView txt_util = helper.getView(R.id.txt_util);
		// Position 0 gets white step, unit, name and sex text plus the top-row drawable. Every
		// other row gets dark step and unit text with other_icon3_bg as its background.
		if(helper.getPosition()==0){

			txt_step.setTextColor(mContext.getResources().getColor(R.color.white));
			txt_util.setTextColor(mContext.getResources().getColor(R.color.white));
			txt_name.setTextColor(mContext.getResources().getColor(R.color.white));
			txt_sex.setTextColor(mContext.getResources().getColor(R.color.white));
			layout_all.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.guidance_sport_rake_one_top));
		}else{
			txt_step.setTextColor(mContext.getResources().getColor(R.color.dialog_black));
			txt_util.setTextColor(mContext.getResources().getColor(R.color.dialog_black));
			layout_all.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.other_icon3_bg));
		}
		View line = helper.getView(R.id.vw_line);
		line.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.white));
	}

	/**
	 * 图片加载第一次显示监听器
	 *
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Shared by all rows of this adapter, so each face URI fades in for 500 ms only on its
		 * first successful load. Every add and contains call goes through the synchronized
		 * wrapper.
		 */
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
