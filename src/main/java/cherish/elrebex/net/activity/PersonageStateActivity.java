/*
 * Shows one user's posts as a list that loads ten-item pages as the user scrolls, with a header
 * for the face and name and a footer that shows status. initData reads the target uid, friend
 * flag, face and name from the intent. initWidget then builds the header, footer, adapter and
 * listeners and requests page 0. The fields page, confine and frienddatalist are shared by the
 * scroll listener, requestNet and updataUi, and the adapter and the request business both hold the
 * same list. A changed post reported by the detail screen reloads from page 0 and sets the result
 * this screen returns.
 */
package cherish.elrebex.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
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
import cherish.elrebex.net.adapter.MyFriendCircleAdapter;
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
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.SystemUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

/**
* 功能描述：她的个人动态
*/
public class PersonageStateActivity extends BaseActivity{
	/**加载更多的listview */
	@BindView(id = R.id.list_circle_friends)
	private PullToRefreshList list_circle_friends;
	/**返回**/
    @BindView(id = R.id.title_back, click = true)
    public LinearLayout title_back;
    /**页码 */
	private int page=0;	
	/**加载状态(小于0结束，0可加载更多，大于0加载中)*/
	private int confine=-1;
	/** listview的头部 */
	private View headview;
    /**
     * Header container whose height is recomputed in initWidget from the screen width.
     */
    private FrameLayout layout_head;
    /** 用户头像 */
    private ImageView img_face;
	/** 匿名化动态位置指向的用户名 */
	private TextView txt_name;
	/**listview的去底部view*/
	private View bottomview;
	/** listview去底部停留状态 */
	private TextView  txt_hiti;
	/** listview刷新状态 */
	private ProgressBar   pb_battom;
	/** 刷新友圈的adapter */
	public  MyFriendCircleAdapter adapter;
	/** 她的Uid */
	private String personageuid;
	/** 他的头像 */
	private String imgface;
	/**是否为好友*/
	private boolean stata;
	/** 存放动态数据的集合 */
	public List<CircleFriendsBean> frienddatalist;
	/** 用于找回封装会数据的类 */
	private CircleFriendsBusiness  circlefriendsbusiness;
	/** 自己的uid */
	private String muid;
	/** 个人动态 */
	public final static String PersonageUid="personageuid";
	/**跳到详细状态界面*/
	public final static int  requestCode=1;
    /**标题 */
    @BindView(id= R.id.location_name,click = true)
    private TextView location_name;
    /**状态控制滑动加载更多**/
    private int scrollstate=0;
    /**用户名*/
    private String name="";
    /**返回时是否通知上一界面刷新**/
    private boolean whether_updata=false;;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// The requestCode parameter hides the field of the same name, and both are 1. Result
			// codes 2 or 3 remove the post that was opened, found through the static
			// CircleFriendsBean.item set before launch.
			if(requestCode==1){
			if (resultCode == 2 || resultCode == 3) {
				whether_updata=true;
				frienddatalist.remove(CircleFriendsBean.item);
				if(!StringUtils.isEmpty(adapter)){
					adapter.notifyDataSetChanged();
				}
				page=0;
				// confine=1 marks a load in progress, so the scroll listener cannot start a second
				// request while this reload runs.
				confine=1;
				requestNet();
			}
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_personage_state);
	}

	@Override
	public void initData() {
		super.initData();
		personageuid = getIntent().getStringExtra(PersonageUid);
		// Defaults to true when the extra is absent; initWidget also forces it to true when
		// viewing one's own posts.
		stata=getIntent().getBooleanExtra("friends",true);
		imgface=getIntent().getStringExtra("face");
		name=getIntent().getStringExtra("name");
		// The viewer's own uid. It is compared with personageuid, which must be present because
		// equals is called on it.
		muid=PreferenceHelper.readString("user", "uid");
        circlefriendsbusiness=new CircleFriendsBusiness(aty,TAG);
        frienddatalist=new ArrayList<CircleFriendsBean>();
	}
	@SuppressLint("InflateParams")
	@Override
	public void initWidget() {
		super.initWidget();
		/**初始化头部*/
		location_name.setVisibility(View.VISIBLE);
		/**设置标题**/
		location_name.setText("个人动态");
		//LinearLayout关联R.layout.head_my_friend_circle;目的：添加头部
		headview= LayoutInflater.from(aty).inflate(R.layout.head_my_friend_circle, null);
		//FrameLayout关联headview.findViewById(R.id.layout_head);目的：截取前部拉升背景
		layout_head=(FrameLayout) headview.findViewById(R.id.layout_head);
        //设定控件尺寸（header）
        ViewGroup.LayoutParams  lp=layout_head.getLayoutParams();
        lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
        // The product is computed before the division, so a 1080 px wide screen gives 1080*406/720
        // = 609 px.
        lp.height=DensityUtils.getScreenW(aty, false)*406/720;
        layout_head.setLayoutParams(lp);
		//ImageView简历和用户头像关联
		img_face=(ImageView)headview.findViewById(R.id.img_face);
		//TextView简历和匿名化动态位置指向的用户名关联
		txt_name=(TextView)headview.findViewById(R.id.txt_name);
		LinearLayout  layout_post=(LinearLayout) headview.findViewById(R.id.layout_post);
        ImageView  img_post=(ImageView) headview.findViewById(R.id.img_post);
        // Clicks on the post button go to widgetClick through this activity as listener.
        img_post.setOnClickListener(this);
        // 是否为自己的动态
		if(personageuid.equals(muid)){
			User  mUser=UserBusiness.getUser();
			imgface=SystemUtils.getFaceUrl(mUser.getFace(), AppConfig.HIGHT_IMG);
			//显示用户头像
			ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(imgface), img_face);
			//用户名
			txt_name.setText(mUser.getName());
			// The post button appears only on one's own page.
			layout_post.setVisibility(View.VISIBLE);
			//自己人
			stata=true;
		}else{
			//显示用户头像
			ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(imgface), img_face);
			//用户名
			txt_name.setText(name);
			layout_post.setVisibility(View.GONE);
		}
		// The header and footer are added before setAdapter. Older Android releases reject
		// addHeaderView after an adapter is set.
		list_circle_friends.getRefreshView().addHeaderView(headview);
		/**初始化底部*/
		bottomview=LayoutInflater.from(aty).inflate(R.layout.bottom_my_friend_circle, null);
        bottomview.setBackgroundColor(getResources().getColor(R.color.white));
		//去底部状态提示
		txt_hiti=(TextView) bottomview.findViewById(R.id.txt_hiti);
		txt_hiti.setVisibility(View.VISIBLE);
		txt_hiti.setText("正在加载");				
		//去底部状态加载提示
		pb_battom=(ProgressBar)bottomview.findViewById(R.id.pb_battom);
		pb_battom.setVisibility(View.VISIBLE);
	    // 底部动态
		list_circle_friends.getRefreshView().addFooterView(bottomview);
		list_circle_friends.getRefreshView().setDividerHeight(0);
		// The adapter holds the same frienddatalist, so changes made by the request callbacks show
		// once notifyDataSetChanged runs.
		adapter=new MyFriendCircleAdapter(list_circle_friends.getRefreshView(), frienddatalist,R.layout.item_my_friend_circle,personageuid,aty);
		list_circle_friends.getRefreshView().setAdapter(adapter);//listview添加adapter 
		list_circle_friends.setPullLoadEnabled(false);
		// The built-in pull gestures are off, so paging comes from the scroll listener below.
		list_circle_friends.setPullRefreshEnabled(false);
		// 初始化刷新
		list_circle_friends.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			list_circle_friends.onPullDownRefreshComplete();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			page ++;
			requestNet();
		}
		});
		// 点击好友动态更改界面
		list_circle_friends.getRefreshView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
				// Position 0 is the header, and list entries start at position 1. With 3 posts,
				// positions 1 to 3 map to indices 0 to 2, and position 4 is the footer, which the
				// next check skips.
				if(arg2==0)return;
				    if(arg2>frienddatalist.size())return;
			        CircleFriendsBean  circlefriends=frienddatalist.get(arg2-1);
    				//这两种类型不进入详情
                if ((circlefriends.getType())==-1||(circlefriends.getType())==11)return;
					// Non-friends get a tip instead of the detail screen.
					if(!stata){
						showTips("非好友不能进入详情");
					}else{
						Intent  circlein=new Intent(aty,CircleFriendsDetailsActivity.class);
						// The chosen post is passed through a static field, which onActivityResult
						// later uses to remove it.
						CircleFriendsBean.item=circlefriends;
						startActivityForResult(circlein, requestCode);
					}
			}
		});
		list_circle_friends.getRefreshView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The state is stored so onScroll can ignore callbacks that arrive while the list
				// is idle.
				scrollstate=scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				//排除未滚动时误触发加载更多
				if(scrollstate == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)return;
				//加载条件达到
				if(firstVisibleItem + visibleItemCount == totalItemCount && confine==0){
					// confine is set to 1 before the request, which blocks repeat triggers until
					// updataUi or a failure sets it again.
					confine=1;
					page++;
					requestNet();
				}		
			}
		});
		// First load for page 0. confine stays -1 until updataUi runs, so scrolling cannot page
		// before the first success.
		requestNet();
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.title_back:
				// A rapid second tap is ignored.
				if(!SystemUtils.isFastDoubleClick()){
					goBreak();
					finish();
				}
				break;
			/** 发表动态 */
			case R.id.img_post:
				if(SystemUtils.isFastDoubleClick())return;
				ProducePopupWindowUtil.showFriendCircleReleaseDynamic(aty);
				break;
			default:
				break;
		}
	}
	/**
	 * 功能描述：请求获得用户动态
	 */
	public void requestNet(){
		// The footer shows the loading state on every request, and onFinish hides the spinner
		// again.
		pb_battom.setVisibility(View.VISIBLE);
		txt_hiti.setVisibility(View.VISIBLE);
		txt_hiti.setText("正在加载");
		circlefriendsbusiness.requestMyCircle(page,frienddatalist, personageuid, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.e("个人", t);
				// Callbacks that arrive after the activity is finishing leave the views untouched.
				if(isFinishing())return;
				// Page 0 replaces the list, and later pages are appended by the parser.
				if(page==0){
					frienddatalist.clear();
				}
				// The parser fills frienddatalist. A return of "0" or "null" counts as success,
				// and any other value is treated like a network failure.
				String ret =ParserUtils.getMyCicleResult(t, frienddatalist);
				if("0".equals(ret)){
					updataUi();
				}else if("null".equals(ret)){
					updataUi();
				}else{
					txt_hiti.setText("加载失败，请检查网络");
					// page is rolled back so the next scroll asks for the same page again, and
					// confine=0 allows that retry.
					page--;
					confine=0;
				}
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				if(isFinishing())return;
				txt_hiti.setText("加载失败，请检查网络");
				page--;
				confine=0;
			}
			@Override
			public void onFinish() {
				super.onFinish();
				if(isFinishing())return;
				// 关闭刷新状态
				 list_circle_friends.onPullUpRefreshComplete();
				 pb_battom.setVisibility(View.GONE);
				 dismissDialog();
			}
		});
	}
	/**
	 * 功能描述：刷新界面 
	 */
	public void updataUi() {
		if (!StringUtils.isEmpty(frienddatalist)) {
			txt_hiti.setVisibility(View.GONE);
			int dDynamic_number =frienddatalist.size();
			// Assumes ten posts per page. On page 1 the limit is 20: 17 loaded posts means no more
			// pages, while 20 sets confine to 0 so scrolling loads page 2.
			int dDynamic_max_number=(page+1)*10;
			// For non-friends, confine -1 stops further paging, and the list is cut down once it
			// holds more than 10 entries.
			if(!stata){//非好友最多显示10
				confine=-1;
				if(frienddatalist.size()>10){
					frienddatalist.subList(9, frienddatalist.size()-1).clear();
				}
				list_circle_friends.setPullLoadEnabled(false);
			    txt_hiti.setText("非好友最多显示十条动态");
				txt_hiti.setVisibility(View.VISIBLE);
			}else{ //好友根据逻辑显示                  		
				if(dDynamic_number < dDynamic_max_number){
					confine=-1;
					txt_hiti.setText("没有更多动态");
					txt_hiti.setVisibility(View.VISIBLE);
				}else{
					confine=0;
					txt_hiti.setVisibility(View.GONE);
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			// An empty result ends paging. The message depends on whether the page is the viewer's
			// own.
			confine=-1;
			txt_hiti.setVisibility(View.VISIBLE);
			if(personageuid.equals(muid)){
				txt_hiti.setText("您还没有发表过动态");
			}else{
				txt_hiti.setText("暂无任何动态");
			}
		}		
	}

	public void goBreak(){
		if(whether_updata){
			// Result 2 asks the caller to refresh, and it is set only after the detail screen
			// reported a change.
			setResult(2);
		}
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only for the back key going down, after goBreak has set the result and
		// finished the activity.
		boolean flag=false;
		 if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {  // 响应返回键
			 goBreak();
			 flag=true;
		 }
		 return flag;
	}
}
