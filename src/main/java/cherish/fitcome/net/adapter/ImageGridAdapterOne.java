package cherish.fitcome.net.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.entity.ImageItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Local pictures to pick from, without a camera tile. A tap on a picture's mark adds it to or
 * removes it from selectlist, at most 9 in all; the new count goes to the handler as msg.what
 * (10 when the limit stops a pick, -1 when there is nothing to remove).
 */
public class ImageGridAdapterOne extends BaseAdapter {

	private static final int MAX = 9;

	private Activity aty;
	private List<ImageItem> dataList;
	private List<String> selectlist;
	private Handler mHandler;
	private DisplayImageOptions options;

	public ImageGridAdapterOne(Activity act, ArrayList<ImageItem> list, List<String> slist, Handler mHandler) {
		aty = act;
		dataList = list;
		selectlist = slist;
		this.mHandler = mHandler;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading)
				.showImageForEmptyUri(R.drawable.icon_loading).showImageOnFail(R.drawable.icon_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = View.inflate(aty, R.layout.item_image_grid, null);
			holder = new Holder();
			holder.iv = (ImageView) convertView.findViewById(R.id.image);
			holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
			holder.text = (TextView) convertView.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ImageItem item = dataList.get(position);
		ImageLoader.getInstance().displayImage("file://" + item.imagePath, holder.iv, options);
		showSelected(holder, item.isSelected);
		holder.selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!item.isSelected) {
					if (selectlist.size() >= MAX) {
						mHandler.sendEmptyMessage(MAX + 1);
						return;
					}
					selectlist.add(item.imagePath);
				} else {
					if (selectlist.isEmpty()) {
						mHandler.sendEmptyMessage(-1);
						return;
					}
					selectlist.remove(item.imagePath);
				}
				item.isSelected = !item.isSelected;
				showSelected(holder, item.isSelected);
				mHandler.sendEmptyMessage(selectlist.size());
			}
		});
		return convertView;
	}

	private void showSelected(Holder holder, boolean selected) {
		if (selected) {
			holder.selected.setImageResource(R.drawable.selete_yes);
			holder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
		} else {
			holder.selected.setImageResource(R.drawable.icon_no);
			holder.text.setBackgroundColor(0x00000000);
		}
	}

	static class Holder {
		ImageView iv;
		ImageView selected;
		TextView text;
	}
}
