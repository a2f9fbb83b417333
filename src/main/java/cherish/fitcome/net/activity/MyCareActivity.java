/*
 * A fragment that lists the friends stored locally with my_hralth set to 1, reloading them from
 * the local database each time it resumes. When there are none it shows an empty-state message
 * instead of the list. Tapping a row opens HealthSafetyActivity for that friend, but only while
 * the network is up.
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
import cherish.elrebex.net.im.FriendItem;
import cherish.fitcome.net.util.NetworkUtil;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class MyCareActivity extends BaseFragment {
	/**
	 * Kept across view re-creation so the layout is inflated only once per fragment instance.
	 */
	private View view = null;// 缓存View
	@BindView(id = R.id.listView1)
	ListView listView1;
	private MyCareAdapter careAda;
	private ArrayList<FriendItem> care;
	@BindView(id = R.id.tv_no)
	TextView tv_no;// 失败
	@BindView(id = R.id.rl_img)
	LinearLayout rl_img;// 失败

	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_mycare, null);
		} else {
			// A cached view may still be attached to its old container. A view can have only one
			// parent, so it is detached before being returned again.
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
		// Querying in onResume means changes made on other screens show up when the user returns.
		QueryBuilder<FriendItem> qb = new QueryBuilder<FriendItem>(
				FriendItem.class).where("my_hralth =?", new String[] { "1" });
		care = Constants.Config.db.query(qb);
		if (StringUtils.isEmpty(care)) {
			rl_img.setVisibility(View.VISIBLE);
			listView1.setVisibility(View.GONE);
			tv_no.setText("您还没有看护的人");

		} else {
			rl_img.setVisibility(View.GONE);
			listView1.setVisibility(View.VISIBLE);
			// The adapter is created on the first non-empty load and reused afterwards through
			// setData.
			if (StringUtils.isEmpty(careAda)) {
				careAda = new MyCareAdapter(aty, care);
				listView1.setAdapter(careAda);
			} else {
				careAda.setData(care);
			}
		}
		LogUtils.e("测试","测试");
	}

	@Override
	public void initData() {
		super.initData();
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (NetworkUtil.isConnectedOrConnecting(MyApplication
						.getInstance().getApplicationContext())) {
					// Reads from care as loaded by the last onResume, so positions line up with
					// the adapter's data.
					String name = care.get(position).getnName();
					String face = care.get(position).getFace();
					String fid = care.get(position).getFid();
					Intent it = new Intent(aty, HealthSafetyActivity.class);
					it.putExtra("name", name);
					it.putExtra("face", face);
					it.putExtra("fid", fid);
					it.putExtra("type", 2);
					startActivity(it);
				} else {
					dismissDialog();
					showTips(R.string.network_no_connection);
				}
			}
		});
	}

}
