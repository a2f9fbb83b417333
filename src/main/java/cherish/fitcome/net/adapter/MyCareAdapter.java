package cherish.fitcome.net.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.im.FriendItem;
import cherish.elrebex.net.util.NetDisposeUrl;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.elrebex.frame.uitl.StringUtils;

/**
 * Friends in a care relation: face and name, the nickname when one is set.
 */
public class MyCareAdapter extends BaseAdapter {

	private Context con;
	private List<FriendItem> care;
	private DisplayImageOptions options;

	public MyCareAdapter(Context con, List<FriendItem> care) {
		this.con = con;
		this.care = care;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading)
				.showImageForEmptyUri(R.drawable.icon_loading).showImageOnFail(R.drawable.icon_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** Shows this list from now on. */
	public void setData(List<FriendItem> data) {
		this.care = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return care.size();
	}

	@Override
	public Object getItem(int position) {
		return care.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(con, R.layout.item_my_care, null);
			holder = new ViewHolder();
			holder.img_face = (ImageView) convertView.findViewById(R.id.img_face);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FriendItem item = care.get(position);
		ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(item.getFace()), holder.img_face, options);
		holder.txt_name.setText(StringUtils.isEmpty(item.getnName()) ? item.getName() : item.getnName());
		return convertView;
	}

	static class ViewHolder {
		ImageView img_face;
		TextView txt_name;
	}
}
