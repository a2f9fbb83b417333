/*
 * Lists withdrawal records, binding each Withdraw's status, amount and creation time into a
 * recycled row through the ViewHolder pattern; setData replaces the list and redraws.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.Withdraw;

import java.util.List;

/**
 * 
 * 申请记录适配器
 *
 */
public class ApplyRecordAdapter extends BaseAdapter {

	public Context context;
	private List<Withdraw> withdraws;

	public ApplyRecordAdapter(Context context, List<Withdraw> withdraws) {
		this.context = context;
		this.withdraws = withdraws;
	}

	@Override
	public int getCount() {
		return withdraws.size();
	}

	@Override
	public Object getItem(int position) {
		return withdraws.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public void setData(List<Withdraw> data) {
		this.withdraws = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_apply_record, null);
			viewHolder.tv_apply = (TextView) convertView.findViewById(R.id.tv_apply);
			viewHolder.tv_withdraw_date = (TextView) convertView.findViewById(R.id.tv_withdraw_date);
			viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already holds its ViewHolder in its tag, so the view lookups are
			// skipped.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Withdraw withdraw = withdraws.get(position);
		String statusStr = null;
		int color = 0;
		// Status "1" shows pending, "2" success and "3" rejected, each with its own color; any
		// other value leaves empty text and color 0, a fully transparent ARGB value. A null status
		// throws NullPointerException, as any switch on a String does.
		switch (withdraw.getStatus()) {
		case "1":
			statusStr = "申请中";
			color = context.getResources().getColor(R.color.color3);
			break;
		case "2":
			statusStr = "提现成功";
			color = context.getResources().getColor(R.color.gray_9);
			break;
		case "3":
			statusStr = "拒绝";
			color = context.getResources().getColor(R.color.color4);
			break;
		}
		viewHolder.tv_apply.setText(statusStr);
		viewHolder.tv_apply.setTextColor(color);
		// The amount is shown as spent, for example a to_account of 50 becomes "-50元气豆".
		viewHolder.tv_money.setText("-" + withdraw.getTo_account() + "元气豆");
		viewHolder.tv_withdraw_date.setText(withdraw.getCreate_time());
		return convertView;
	}

	static class ViewHolder {
		public TextView tv_apply;
		public TextView tv_withdraw_date;
		public TextView tv_money;
	}
}
