/*
 * Shows the friends-circle feed: a paged list of posts fetched through CircleFriendsBusiness into
 * the shared frienddatalist, which FriendCircleAdapter displays. A header shows the current user's
 * face and name, and a footer shows loading progress or an end or empty message. Pull-down resets
 * to page 0 and reloads, while scrolling to the bottom asks for the next page whenever confine
 * allows it. The request callbacks and updataUi set the next value of confine, and a result of 2
 * for request code 1 resets and reloads the same way as pull-down.
 */
package cherish.elrebex.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.adapter.FriendCircleAdapter;
import cherish.fitcome.net.appsdk.CircleFriendsBusiness;
import cherish.elrebex.net.appsdk.UserBusiness;
import cherish.elrebex.net.entity.CircleFriendsBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.frame.listview.PullToRefreshBase;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.util.DensityUtils;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.SystemUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.StringUtils;

public class CircleFriendsActivity extends BaseActivity {
	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;
	@BindView(click = true, id = R.id.location_name)
	private TextView location_name;
	@BindView(click = true, id = R.id.health_share)
	private ImageView health_share;
	@BindView(id = R.id.list_circle_friends)
	private PullToRefreshList list_circle_friends;
	private View headview;
	private View bottomview;
	private FrameLayout layout_head;
	private ImageView img_face;
	private TextView txt_name;
	/**
	 * Zero-based page index sent with each request; it is decremented again when that request
	 * fails.
	 */
	private int page = 0;// 第几页动态
	public FriendCircleAdapter adapter;
	/**
	 * Load gate: 1 while a request is running, 0 when another page may be requested, -1 when there
	 * is no more data or none yet; onScroll only loads when it is 0.
	 */
	private int confine = -1;// 加载数据进度
	private CircleFriendsBusiness circlefriendsbusiness;
	public List<CircleFriendsBean> frienddatalist;
	private ProgressBar pb_battom;
	/**
	 * Last state from onScrollStateChanged; 0 is idle, so onScroll ignores calls made while the
	 * list is not being scrolled.
	 */
	private int scrollstate = 0;// listview滚动状态
	private TextView txt_hiti;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			switch (resultCode) {
			case 2:
				// Resets as pull-down does: page 0, gate marked busy, list emptied and redrawn
				// before the reload.
				page = 0;
				confine = 1;
				frienddatalist.clear();
				if(!StringUtils.isEmpty(adapter)){
					adapter.notifyDataSetChanged();
				}
				requestNet();
				break;
			}
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_circle_friends);
	}

	@Override
	public void initData() {
		super.initData();
		circlefriendsbusiness = new CircleFriendsBusiness(aty, TAG);
		frienddatalist = new ArrayList<CircleFriendsBean>();
	}

	@SuppressLint("InflateParams")
	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setVisibility(View.VISIBLE);
		location_name.setText(R.string.circle_of_friends);
		health_share.setVisibility(View.VISIBLE);
		health_share.setImageDrawable(getResources().getDrawable(R.drawable.post));
		// 添加头视图
		headview = LayoutInflater.from(aty).inflate(R.layout.head_my_friend_circle, null);
		layout_head = (FrameLayout) headview.findViewById(R.id.layout_head);
		ViewGroup.LayoutParams lp = layout_head.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Keeps the header at a 720:406 width-to-height ratio; a 1080-pixel-wide screen gives 1080
		// * 406 / 720 = 609, and multiplying first keeps integer division from losing the fraction
		// early.
		lp.height = DensityUtils.getScreenW(aty, false) * 406 / 720;
		layout_head.setLayoutParams(lp);
		img_face = (ImageView) headview.findViewById(R.id.img_face);
		txt_name = (TextView) headview.findViewById(R.id.txt_name);
		User mUser = UserBusiness.getUser();
		String imgface = SystemUtils.getFaceUrl(mUser.getFace(), AppConfig.HIGHT_IMG);
		ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(imgface), img_face, options);
		txt_name.setText(mUser.getName());
		LinearLayout layout_post = (LinearLayout) headview.findViewById(R.id.layout_post);
		// The post button in the header is hidden; posting goes through the title-bar button
		// handled in widgetClick.
		layout_post.setVisibility(View.GONE);
		list_circle_friends.getRefreshView().addHeaderView(headview);

		// 底部
		bottomview = LayoutInflater.from(aty).inflate(R.layout.bottom_my_friend_circle, null);
		bottomview.setBackgroundColor(getResources().getColor(R.color.other_bg));
		txt_hiti = (TextView) bottomview.findViewById(R.id.txt_hiti);
		txt_hiti.setVisibility(View.VISIBLE);
		txt_hiti.setText("正在加载");
		pb_battom = (ProgressBar) bottomview.findViewById(R.id.pb_battom);
		pb_battom.setVisibility(View.VISIBLE);
		list_circle_friends.getRefreshView().addFooterView(bottomview);

		adapter = new FriendCircleAdapter(list_circle_friends.getRefreshView(), frienddatalist, R.layout.item_friend_circle, aty);
		list_circle_friends.getRefreshView().setAdapter(adapter);
		list_circle_friends.getRefreshView().setDividerHeight(0);
		// Only pull-down is enabled; further pages come from the scroll listener, so
		// onPullUpToRefresh stays empty.
		list_circle_friends.setPullLoadEnabled(false);
		list_circle_friends.setPullRefreshEnabled(true);
		list_circle_friends.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 加载最新数据
				page = 0;
				confine = 1;
				// The list is cleared before the request because the parser fills frienddatalist
				// and updataUi counts it against the page size.
				frienddatalist.clear();
				if(!StringUtils.isEmpty(adapter)){
					adapter.notifyDataSetChanged();
				}
				requestNet();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

		});
		list_circle_friends.getRefreshView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		list_circle_friends.getRefreshView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				scrollstate = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 是否在滑动
				if (scrollstate != 0) {
					// 判断是否可以接着加载
					if (firstVisibleItem + visibleItemCount == totalItemCount) {
						// Fires once the last row, the footer included, is visible; setting the
						// gate to 1 before the request stops repeated scroll events from starting
						// duplicate loads.
						if (confine == 0) {
							// 加载更多数据
							confine = 1;
							page++;
							requestNet();
						}
					}
				}
			}
		});
		// 请求第一页动态
		requestNet();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			if (!SystemUtils.isFastDoubleClick()) {
				finish();
			}
			break;
		case R.id.health_share:
			if (!SystemUtils.isFastDoubleClick()) {
				ProducePopupWindowUtil.showFriendCircleReleaseDynamic(aty);
			}
			break;
		}
	}

	// 根据page请求对应数据
	public void requestNet() {
		// Shows the loading footer before each request; onFinish hides the progress bar whatever
		// the outcome.
		pb_battom.setVisibility(View.VISIBLE);
		txt_hiti.setVisibility(View.VISIBLE);
		txt_hiti.setText("正在加载");
		circlefriendsbusiness.requestFriendsCircle(page, frienddatalist, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Each callback checks isFinishing so no views are touched once the activity is
				// closing.
				if (!isFinishing()) {
					// The parser fills frienddatalist; "0" means posts were parsed, "null" means
					// none came back, and any other value is handled like a network failure.
					String ret = ParserUtils.getFriendsCicleResult(t, frienddatalist);
					if ("0".equals(ret)) {
						updataUi();
					} else if ("null".equals(ret)) {
						// No data ends paging; updataUi then shows the end or empty message.
						confine = -1;
						updataUi();
					} else {
						txt_hiti.setText("加载失败，请检查网络");
						// Undoes the page++ made before the request and reopens the gate so the
						// next scroll retries the same page; if the first load fails, page becomes
						// -1 and the next increment brings it back to 0.
						page--;
						confine = 0;
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				if (!isFinishing()) {
					txt_hiti.setText("加载失败，请检查网络");
					page--;
					confine = 0;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (!isFinishing()) {
					// Completes both pull indicators, since this callback does not know which path
					// started the request.
					list_circle_friends.onPullUpRefreshComplete();
					list_circle_friends.onPullDownRefreshComplete();
					pb_battom.setVisibility(View.GONE);
					dismissDialog();
				}
			}

		}, getClass().getSimpleName());

	}

	public void updataUi() {
		// Paging takes ten posts per page: fewer than (page + 1) * 10 items means the last page
		// came back short, so page 1 with 17 items, below 20, ends paging with the end message,
		// while 20 items leaves the gate at 0.
		if (!StringUtils.isEmpty(frienddatalist)) {
			list_circle_friends.setPullRefreshEnabled(true);
			txt_hiti.setVisibility(View.GONE);
			int dDynamic_number = frienddatalist.size();
			int dDynamic_max_number = (page + 1) * 10;
			if (dDynamic_number < (dDynamic_max_number)) {
				confine = -1;
				txt_hiti.setText("没有更多动态");
				txt_hiti.setVisibility(View.VISIBLE);
			} else {
				confine = 0;
				txt_hiti.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		} else {
			// An empty feed stops paging, turns off pull-down and shows the empty-circle hint.
			confine = -1;
			list_circle_friends.setPullRefreshEnabled(false);
			txt_hiti.setText("你的朋友圈是空的，多添加一些好友吧！\n好友产生的动态会出现在朋友圈");
			txt_hiti.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
