package cherish.elrebex.net.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.NoEquipentBean;

import java.util.List;

/**
 * Guidance offered before a glucose or pressure device is bound: one picture (a drawable) and
 * title per row; the screen decides what a tap opens.
 */
public class NoEquipmentMeasurementAdapter extends BaseAdapter {

	private Context con;
	private List<NoEquipentBean> rows;

	public NoEquipmentMeasurementAdapter(Context con, List<NoEquipentBean> rows) {
		this.con = con;
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(con).inflate(R.layout.item_no_equipment, null);
			holder = new ViewHolder();
			holder.img_picture = (ImageView) convertView.findViewById(R.id.img_picture);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NoEquipentBean item = rows.get(position);
		holder.img_picture.setImageResource(item.getAddress());
		holder.txt_title.setText(item.getStrTitle());
		return convertView;
	}

	static class ViewHolder {
		ImageView img_picture;
		TextView txt_title;
	}
}
