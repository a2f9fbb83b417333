/*
 * Lists the videos passed in the launching intent under "videoList" and opens VideoActivity for
 * the tapped one. initData reads the list, then initWidget sets up the inner ListView of the
 * pull-to-refresh wrapper with both pull directions off and attaches a VideoAdapter. A tap is
 * ignored on a fast double click or an empty list, and without a network connection it only shows
 * a tip.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.VideoAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.DynPointListItem;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.SystemUtils;

import java.io.Serializable;
import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.frame.vc.VideoActivity;

//视频列表
public class CareVideoListActivity extends BaseActivity {
	@BindView(id = R.id.list,click = false)
	private PullToRefreshList mRefreshLayout;
	@BindView(id = R.id.title_back,click = true)
	LinearLayout titleBack;
	@BindView(id = R.id.location_name)
	private TextView location_name;
	private ListView helpMessage;
	private VideoAdapter mAdapter;
	private ArrayList<DynPointListItem> videoList=null;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_video_list);
	}

	@Override
	public void initData() {
		super.initData();
		// The intent must carry extras holding "videoList"; with no extras getExtras returns null
		// and this line throws.
		videoList = (ArrayList<DynPointListItem>) getIntent().getExtras().getSerializable("videoList");
		
	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setText("视频列表");
		location_name.setVisibility(View.VISIBLE);
		// Has to run before the adapter is built, since it assigns helpMessage from the refresh
		// layout.
		listViewPreference();
		// On the first call mAdapter is null and a new adapter is bound; otherwise the existing
		// one is refreshed with the current list.
		if (mAdapter == null) {
			mAdapter = new VideoAdapter(helpMessage,videoList, R.layout.video_item, aty);
			helpMessage.setAdapter(mAdapter);
		} else {
			// 为了重新加载数据
			mAdapter.refresh(videoList);
		}
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	
	
	/**
	 * LisitView的加载监听
	 */
	private void listViewPreference() {
		helpMessage = mRefreshLayout.getRefreshView();
		helpMessage.setOverscrollFooter(null);
		
		helpMessage.setOverscrollHeader(null);
		
		// 设置每行的间距
		helpMessage.setDividerHeight(1);
		// 关闭滑动越界效果
		helpMessage.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// 关闭上拉加载
		mRefreshLayout.setPullLoadEnabled(false);
		// 关闭下拉刷新
		mRefreshLayout.setPullRefreshEnabled(false);
		helpMessage.setVerticalScrollBarEnabled(false);
		
		helpMessage
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// A second tap inside the window SystemUtils treats as fast is dropped, so
						// the player is not opened twice.
						if (SystemUtils.isFastDoubleClick()) {
							return;
						}
						if(StringUtils.isEmpty(videoList)){
							return;							
						}
						if(NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())){
							Intent videoIntent=new Intent(aty,VideoActivity.class);
							// The tapped entry travels to the player as the "DynPointListItem"
							// extra, which needs the item to be Serializable.
							videoIntent.putExtra("DynPointListItem", (Serializable) videoList.get(position));
							startActivity(videoIntent);
						}else{
							showTips(R.string.network_no_connection);
						}
					}
				});

		
	}

}
