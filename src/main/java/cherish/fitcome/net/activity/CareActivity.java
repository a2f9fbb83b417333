/*
 * Shows the locally stored FriendItem rows whose _hralth column equals "1", switching between a
 * list and an empty-state layout. The inflated view is cached in a field, so later inflations
 * return the same view. initData and onResume each re-run the query and either create the adapter
 * or push the new rows into the existing one. The `care` field is shared with the item-click
 * listener, which opens ChatDetailsActivity for the tapped row's fid when a network connection is
 * available.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.adapter.MyCareAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseFragment;
import cherish.fitcome.net.im.ChatDetailsActivity;
import cherish.elrebex.net.im.FriendItem;
import cherish.fitcome.net.util.NetworkUtil;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

public class CareActivity extends BaseFragment {
	private View view = null;
	private MyCareAdapter careAda;
    private ArrayList<FriendItem> care;
    @BindView(id = R.id.rl_img)
    LinearLayout rl_img;
    @BindView(id = R.id.listView1)
	ListView listView1;
    @BindView(id = R.id.tv_no)
	TextView tv_label;

	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_mycare, null);
		} else {
			// A View can have only one parent, so the cached view is detached from its previous
			// container before being returned; otherwise re-adding it would throw
			// IllegalStateException.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Same query as in initData, so rows changed while the fragment was paused appear on
		// return; the empty-state text set here replaces the one set in initData.
		QueryBuilder<FriendItem> qb = new QueryBuilder<FriendItem>(
				FriendItem.class).where("_hralth =?", new String[] {"1"});
		care = Constants.Config.db.query(qb);
		if (StringUtils.isEmpty(care)) {
			rl_img.setVisibility(View.VISIBLE);
			listView1.setVisibility(View.GONE);
			tv_label.setText("还没有看护您的人");
		} else {
			rl_img.setVisibility(View.GONE);
			listView1.setVisibility(View.VISIBLE);
			// The adapter is built once and bound to the ListView; later refreshes hand it the new
			// list through setData instead of rebinding.
			if (StringUtils.isEmpty(careAda)) {
				careAda = new MyCareAdapter(aty, care);
				listView1.setAdapter(careAda);
			} else {
				careAda.setData(care);
			}
		}
	}
	@Override
	protected void initData() {
		super.initData();
		QueryBuilder<FriendItem> qb = new QueryBuilder<FriendItem>(
				FriendItem.class).where("_hralth =?", new String[] {"1"});
		care = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(care)) {
			rl_img.setVisibility(View.GONE);
			listView1.setVisibility(View.VISIBLE);
			if (StringUtils.isEmpty(careAda)) {
				careAda = new MyCareAdapter(aty, care);
				listView1.setAdapter(careAda);
			} else {
				careAda.setData(care);
			}
		} else {
			rl_img.setVisibility(View.VISIBLE);
			listView1.setVisibility(View.GONE);
			tv_label.setText("您还没有被看护的人");
		}
		// The listener reads the `care` field when clicked, so `position` indexes whichever result
		// the latest query stored there.
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (NetworkUtil.isConnectedOrConnecting(MyApplication
						.getInstance().getApplicationContext())) {
					String fid = care.get(position).getFid();
					Intent in = new Intent(aty, ChatDetailsActivity.class);
					in.putExtra("fid", fid);
					in.putExtra("type", 0);
					showActivity(aty, in);
				} else {
					// When offline, any open dialog is closed and a tip is shown instead of
					// starting the chat screen.
					dismissDialog();
					showTips(R.string.network_no_connection);
				}
			}
		});
	}
}
