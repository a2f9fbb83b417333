/*
 * Lists fitness tasks, one recycled row each, showing icon, name and digest, a join button or a
 * joined label depending on is_status, and a prize mark when is_rewards is "1". Taps on the join
 * frame go to the CompileListener with the row position and the code 1. setData replaces the list
 * and redraws.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.MissBean;
import cherish.fitcome.net.i.CompileListener;
import cherish.elrebex.net.view.CustomRoundAngleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 健身任务适配器
 *
 */
public class BodyBuildingTaskAdapter extends BaseAdapter {

	private Context context;
	private List<MissBean> missBeanList;

	/**
	 * Receives join taps from every row; it must be non-null since onClick calls it directly.
	 */
	private CompileListener compileListener;
	private DisplayImageOptions options;

	public BodyBuildingTaskAdapter(Context context, List<MissBean> missBeanList, CompileListener compileListener) {
		this.context = context;
		this.missBeanList = missBeanList;
		this.compileListener = compileListener;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build(); // 构建完成
	}

	@Override
	public int getCount() {
		return missBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return missBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public void setData(List<MissBean> data) {
		this.missBeanList = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bodybuilding_task, null);
			viewHolder.iv_icon = (CustomRoundAngleImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_digest = (TextView) convertView.findViewById(R.id.tv_digest);
			viewHolder.fl_add = (FrameLayout) convertView.findViewById(R.id.fl_add);
			viewHolder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
			viewHolder.iv_prize = (ImageView) convertView.findViewById(R.id.iv_prize);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MissBean missBean = missBeanList.get(position);
		viewHolder.tv_name.setText(missBean.getName());
		viewHolder.tv_digest.setText(missBean.getDigest());
		String is_status = missBean.getIs_status(); 
		// Both controls are hidden first because a recycled row may still show the previous task's
		// state; "1" then reveals the joined label, "0" the join frame, and any other value leaves
		// both hidden.
		viewHolder.fl_add.setVisibility(View.GONE);
		viewHolder.tv_show.setVisibility(View.GONE);
		// A null is_status or is_rewards throws NullPointerException, since both switches are on
		// Strings.
		switch (is_status) {
		case "1"://已参加
			viewHolder.tv_show.setVisibility(View.VISIBLE);
			break;
		case  "0"://未参加
			viewHolder.fl_add.setVisibility(View.VISIBLE);
			break;
		}
		
		// is_rewards 是否已领取奖励 0未领取 1已领取
		viewHolder.iv_prize.setVisibility(View.GONE);
		String is_rewards = missBean.getIs_rewards(); 
		switch (is_rewards) {
		case "1"://已领取 
			viewHolder.iv_prize.setVisibility(View.VISIBLE);
			break;
		case  "0"://未领取
			viewHolder.iv_prize.setVisibility(View.GONE);
			break;
		}
		// The icon URL is loaded with the options above, so the app icon stands in while loading,
		// for an empty URI and on failure.
		ImageLoader.getInstance().displayImage(missBean.getIcon(), viewHolder.iv_icon, options);

		// The listener is set again on every bind so it captures this call's position; a recycled
		// row would otherwise report the position it was first built for.
		viewHolder.fl_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				compileListener.onCompileClickListener(position, 1);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public CustomRoundAngleImageView iv_icon;
		public TextView tv_name;
		public TextView tv_digest;
		public FrameLayout fl_add;
		public TextView tv_show;
		public ImageView iv_prize;
	}
}
