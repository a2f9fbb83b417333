package cherish.fitcome.net.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.entity.MessageEntiy;

import java.util.List;

/**
 * The user's push messages: title, content and time; unread ones ("is_read" other than "1") carry
 * a red dot and a dark title.
 */
public class PushMessageAdapter extends BaseAdapter {

	private Context con;
	private List<MessageEntiy> messages;

	public PushMessageAdapter(Context con, List<MessageEntiy> messages) {
		this.con = con;
		this.messages = messages;
	}

	/** Shows this list from now on. */
	public void setData(List<MessageEntiy> data) {
		this.messages = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(con, R.layout.item_push_message, null);
			holder = new ViewHolder();
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.vw_unread = convertView.findViewById(R.id.vw_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageEntiy item = messages.get(position);
		holder.txt_title.setText(item.getPush_title());
		holder.txt_content.setText(item.getPush_content());
		holder.txt_time.setText(item.getCreate_time());
		boolean read = "1".equals(item.getIs_read());
		holder.vw_unread.setVisibility(read ? View.INVISIBLE : View.VISIBLE);
		holder.txt_title.setTextColor(con.getResources().getColor(read ? R.color.gray_9 : R.color.text_color));
		return convertView;
	}

	static class ViewHolder {
		TextView txt_title;
		TextView txt_content;
		TextView txt_time;
		View vw_unread;
	}
}
