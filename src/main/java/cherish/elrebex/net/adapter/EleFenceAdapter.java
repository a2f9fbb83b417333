/*
 * Fills each electronic-fence row with the fence name, an in or out label, and an on or off switch
 * picture, and finds the row's views through the YHAdapter helper. Tapping the switch passes the
 * row's item to the listener set through setI_ListViewOnclick, with 0 as the second argument.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.EleFenceItem;

import java.util.Collection;

import net.elrebex.health.i.I_ListViewOnclick;

/**
 * 用于显示电子围栏的历史信息的ListView的Item
 */
public class EleFenceAdapter extends YHAdapter<EleFenceItem> {

	/**
	 * Must be set before any switch is tapped, or the click handler dereferences null.
	 */
	private I_ListViewOnclick i_ListViewOnclick;

	public void setI_ListViewOnclick(I_ListViewOnclick i_ListViewOnclick) {
		this.i_ListViewOnclick = i_ListViewOnclick;
	}

	public EleFenceAdapter(AbsListView view, Collection<EleFenceItem> mDatas,
			int itemLayoutId, Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);
	}

	@Override
	public void convert(AdapterHolder helper, final EleFenceItem item,
			boolean isScrolling) {
		String name = item.getName();
		String ured = item.getUsed();
		String type = item.getType();
		helper.setText(R.id.electonicFenceName, name);

		ImageView fence_img = helper.getView(R.id.fence_img);
		TextView tv_content = helper.getView(R.id.tv_content);

		// The picture is always hidden and the text label always shown; the label is only
		// rewritten for type "0" or "1", so any other type keeps whatever a recycled row last
		// showed.
		fence_img.setVisibility(View.GONE);
		tv_content.setVisibility(View.VISIBLE);
		ImageView swicth_fence = helper.getView(R.id.swicth_fence);
		if ("0".equals(type)) {
			tv_content.setText("进");
			tv_content.setBackgroundColor(Color.rgb(12, 196, 120));
		} else if ("1".equals(type)) {
			tv_content.setText("出");
			tv_content.setBackgroundColor(Color.rgb(252, 95, 95));
		}

		// A used value of "0" shows the off switch and "1" shows the on switch; any other value
		// leaves the previous background in place.
		if ("0".equals(ured)) {
			swicth_fence.setBackgroundResource(R.drawable.swicth_off);
		} else if ("1".equals(ured)) {
			swicth_fence.setBackgroundResource(R.drawable.swicth_on);
		}

		// A new listener is attached on every bind so that it captures the current item, replacing
		// the one left from the row's previous item.
		swicth_fence.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				i_ListViewOnclick.lvItemOnclick(item, 0);
			}
		});

	}
}
