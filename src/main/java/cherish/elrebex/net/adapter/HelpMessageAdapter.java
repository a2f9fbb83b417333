/*
 * Shows each help message's time and address as text, and picks a portrait icon from the message's
 * type.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.HelpMessageItem;

import java.util.Collection;

/**
 * 用于显示求助信息的ListView的Item
 */
public class HelpMessageAdapter extends YHAdapter<HelpMessageItem> {

	public HelpMessageAdapter(AbsListView view,
			Collection<HelpMessageItem> mDatas, int itemLayoutId, Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);
	}

	@Override
	public void convert(AdapterHolder helper, HelpMessageItem item,
			boolean isScrolling) {
		String time = item.getTime();
		String address = item.getAddress();
		String type = item.getType();

		helper.setText(R.id.help_message_time, time);
		helper.setText(R.id.help_message_site, address);

		ImageView device_face = helper.getView(R.id.help_message_icon);
		// Only type "0" or "1" sets an icon; any other type, including null, leaves the recycled
		// row's previous background.
		if ("0".equals(type)) {
			device_face.setBackgroundResource(R.drawable.help_portrait_0);
		} else if ("1".equals(type)) {
			device_face.setBackgroundResource(R.drawable.help_portrait_1);
		}
	}

}
