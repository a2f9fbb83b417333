package cherish.fitcome.net.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.im.GFriendItem;
import cherish.elrebex.net.util.NetDisposeUrl;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Member grid of the group details: face and name of each member. The tiles with fid "-1" (add
 * members) and "-2" (remove members) show an icon and no name.
 */
public class GMemberAdapter extends BaseAdapter {

	private Context con;
	private List<GFriendItem> members;
	private DisplayImageOptions options;

	public GMemberAdapter(Context con, List<GFriendItem> members) {
		this.con = con;
		this.members = members;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading)
				.showImageForEmptyUri(R.drawable.icon_loading).showImageOnFail(R.drawable.icon_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(con, R.layout.item_group_member, null);
			holder = new ViewHolder();
			holder.img_face = (ImageView) convertView.findViewById(R.id.img_face);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GFriendItem item = members.get(position);
		if ("-1".equals(item.getFid())) {
			ImageLoader.getInstance().cancelDisplayTask(holder.img_face);
			holder.img_face.setImageResource(R.drawable.add_friend);
			holder.txt_name.setText("");
		} else if ("-2".equals(item.getFid())) {
			ImageLoader.getInstance().cancelDisplayTask(holder.img_face);
			holder.img_face.setImageResource(R.drawable.btn_icon_delete);
			holder.txt_name.setText("");
		} else {
			ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(item.getFace()), holder.img_face, options);
			holder.txt_name.setText(item.getName());
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView img_face;
		TextView txt_name;
	}
}
