package cherish.elrebex.net.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.GuideYeaBean;
import cherish.elrebex.net.util.NetDisposeUrl;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Health teas suggested by the diet guidance: picture across the screen's width, name and effect.
 */
public class GuideYeaBeanAdapter extends BaseAdapter {

	private Context con;
	private ArrayList<GuideYeaBean> teas;
	private int width;

	public GuideYeaBeanAdapter(Context con, ArrayList<GuideYeaBean> teas, int width) {
		this.con = con;
		this.teas = teas;
		this.width = width;
	}

	@Override
	public int getCount() {
		return teas.size();
	}

	@Override
	public Object getItem(int position) {
		return teas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(con).inflate(R.layout.item_tea_generations, null);
			holder = new ViewHolder();
			holder.img_drinking = (ImageView) convertView.findViewById(R.id.img_drinking);
			holder.tv_drinking = (TextView) convertView.findViewById(R.id.tv_drinking);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GuideYeaBean item = teas.get(position);
		// Same size as the tea pictures of RevisionFoodAdapter.
		Glide.with(con).load(NetDisposeUrl.Imgurl(item.getPic())).asBitmap().override(width, 384)
				.placeholder(R.drawable.icon_loading).error(R.drawable.icon_loading).into(holder.img_drinking);
		holder.tv_drinking.setText(item.getName());
		holder.tv_content.setText(item.getEffect());
		return convertView;
	}

	static class ViewHolder {
		ImageView img_drinking;
		TextView tv_drinking;
		TextView tv_content;
	}
}
