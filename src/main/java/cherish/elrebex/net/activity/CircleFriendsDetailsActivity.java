/*
 * Shows one friend-circle post taken from the static CircleFriendsBean.item and lets the signed-in
 * user like it, comment on it, open its media or delete it. initData loads the current user row
 * and the post, then initWidget decides whether the delete button shows and calls updataui.
 * updataui draws everything from the post: author, time, text, a single scaled picture, a picture
 * grid or a video cover, the like names and the comment list. Like taps go through onRequestLike,
 * which changes likelist in place on success and calls updataui again. The comment popup and
 * comment adapter get handlbusiness, so a message with what 1 also redraws the page. Deleting goes
 * through a confirm dialog and then removeDynamic.
 */
package cherish.elrebex.net.activity;

import cherish.fitcome.net.activity.PlayVideoActivity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.adapter.CircleFriendCommentAdapter;
import cherish.elrebex.net.adapter.FriendsCicleImageAdapter;
import cherish.fitcome.net.appsdk.CircleFriendsBusiness;
import cherish.elrebex.net.entity.CircleFriendsBean;
import cherish.elrebex.net.entity.ImageItem;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.DensityUtils;
import cherish.elrebex.net.util.ListviewUtile;
import cherish.elrebex.net.util.MathUtil;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.MyAlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

public class CircleFriendsDetailsActivity extends BaseActivity{

	@BindView(id = R.id.item_add_comment, click = false)
	private ListView item_add_comment;
	@BindView(id = R.id.img_user_face, click = false)
	private ImageView img_face;
	@BindView(id = R.id.location_name, click = true)
	private TextView location_name;
	@BindView(id = R.id.grid_pictures, click = false)
	private GridView grid_pictures;
	private User mUser;
	@BindView(id = R.id.img_picture, click = false)
	private ImageView img_picture;
	@BindView(id = R.id.layout_pictures, click = false)
	private FrameLayout layout_pictures;
	@BindView(id = R.id.layout_player, click = false)
	private FrameLayout layout_player;
	@BindView(id = R.id.img_player, click = false)
	private ImageView img_player;
	@BindView(id = R.id.title_tis, click = true)
	private TextView title_tis;
	@BindView(id = R.id.txt_content, click = false)
	private TextView txt_content; //正文
	@BindView(id = R.id.txt_user_name, click = false)
	private TextView txt_user_name;
	@BindView(id = R.id.txt_user_time, click = false)
	private TextView txt_user_time;
	@BindView(id = R.id.img_praise, click = false)
	private ImageView img_praise;
	@BindView(id = R.id.txt_praise, click = false)
	private TextView txt_praise;
	@BindView(id = R.id.txt_comment, click = false)
	private TextView txt_comment;
	@BindView(id = R.id.layout_comment, click = false)
	private LinearLayout layout_comment;
	@BindView(id = R.id.layout_praise, click = false)
	private LinearLayout layout_praise;
	@BindView(id = R.id.layout_praise_content, click = false)
	private LinearLayout layout_praise_content;
	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;// 返回
	@BindView(id = R.id.txt_praise_content, click = false)
	private TextView txt_praise_content;// 点赞人
	private String uid;

	private ArrayList<User> userdata;

	private CircleFriendsBusiness circlefriendsbusiness;

	private CircleFriendsBean item; //显示对象
	public boolean bool_like = false;//当前用户是否点赞
	public int like_postit = 0;
	public MyAlertDialog alertdialog;//标题提示框
	/**
	 * Longest side in pixels allowed for a lone picture; initData sets it from 200dp, so it
	 * depends on screen density.
	 */
	private float sceenwight = 0;
	public PopupWindow popupWindow;//评论弹框
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_circle_friends_details);
	}
	
	@Override
	public void initData() {
		super.initData();
		// The user id saved in preferences selects the local User row, and get(0) needs the query
		// to return at least one row.
		uid = PreferenceHelper.readString("user", "uid");
		QueryBuilder<User> user = new QueryBuilder<User>(User.class)
				.where("_uid =?  ", new String[] { uid });
		userdata = Constants.Config.db.query(user);
		mUser = userdata.get(0);
		circlefriendsbusiness = new CircleFriendsBusiness(aty,TAG);
		// The post is handed over through a static field, so any caller must set
		// CircleFriendsBean.item before starting this activity; this class does the same before
		// opening the image viewer.
		item = CircleFriendsBean.item;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_loading)
		.showImageForEmptyUri(R.drawable.icon_loading)
		.showImageOnFail(R.drawable.icon_loading).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		sceenwight = DensityUtils.dp2px(aty, 200.0F); // 单张图片的最大边长
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		this.location_name.setVisibility(View.VISIBLE);
		this.location_name.setText(R.string.health_details);
		this.title_tis.setText(R.string.delete);
		// Only the post's creator sees the delete button, found by comparing the stored uid with
		// create_id.
		if(uid.equals(item.getCreate_id())){
			this.title_tis.setVisibility(View.VISIBLE);//显示删除
		}else{
			this.title_tis.setVisibility(View.GONE);//隐藏删除按钮
		}
		updataui();
	}
	/**
	 * 更新页面
	 */
	public void updataui(){

		// The click listener on img_player captures this value, so playback uses the type from the
		// last render.
		int tybe = item.getType();

		String faceurl = item.getFace();
		//头像
		ImageLoader.getInstance().displayImage(SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(faceurl), AppConfig.HIGHT_IMG),
				img_face, options);
		//用户名
		String friendsname = item.getName();//用户名
		this.txt_user_name.setText(friendsname);
		//时间
		String frienddatatime = item.getDatetime();//时间
		frienddatatime = MathUtil.getSessionTime(frienddatatime);
		this.txt_user_time.setText(frienddatatime);
		//正文
		String friendscontent = item.getContent();//内容
		if (StringUtils.isEmpty(friendscontent)) {
			this.txt_content.setVisibility(View.GONE);
		} else {
			this.txt_content.setVisibility(View.VISIBLE);
			this.txt_content.setText(friendscontent);
		}
		////////////////////图片等初始化显示隐藏、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、
		layout_player.setVisibility(View.GONE);
		grid_pictures.setVisibility(View.GONE);
		if (!StringUtils.isEmpty(item.piclist)) {//判断是否有图片
			layout_pictures.setVisibility(View.VISIBLE);
			if (tybe == 0) {//图片
				List<ImageItem> imglist = item.piclist;

					if(!StringUtils.isEmpty(imglist)) {
					// Exactly one picture is drawn in img_picture at its scaled size; two or more
					// go to the grid.
					if (imglist.size() == 0x1) {
						ImageItem it = imglist.get(0x0);
						// Width and height come as strings and are parsed here; a non-numeric
						// value throws NumberFormatException.
						int wight = Integer.valueOf(it.width);//服务器上传的图片宽度
						int high = Integer.valueOf(it.high);//服务器上传的图片高度
						ViewGroup.LayoutParams lp = img_picture.getLayoutParams();
						// The longer side is set to sceenwight and the other keeps the ratio; with
						// sceenwight 400, an 800x600 picture becomes 400x300 and a 300x600 one
						// becomes 200x400. A zero width falls back to WRAP_CONTENT.
						if (wight != 0) {
							if (wight > high) {
								float scale = sceenwight / wight;
								high = (int) (high * scale);//等比例算出此时图片最终高度
								wight = (int) sceenwight;
							} else {
								float scale = sceenwight / high;
								wight = (int) (wight * scale);//等比例算出此时图片最终宽度
								high = (int) sceenwight;
							}
							lp.width = wight;
							lp.height = high;
						} else {
							lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
							lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						}
						img_picture.setLayoutParams(lp);
						img_picture.setVisibility(View.VISIBLE);

						ImageLoader.getInstance().displayImage(
								NetDisposeUrl.Imgurl(imglist.get(0x0).imagePath), img_picture,
								options);
					} else {
						layout_pictures.setVisibility(View.VISIBLE);
						grid_pictures.setVisibility(View.VISIBLE);
						// On the first render the grid has no adapter yet, so one is made; later
						// renders refresh the one already in place.
						FriendsCicleImageAdapter imageadapter = (FriendsCicleImageAdapter) grid_pictures.getAdapter();
						if (StringUtils.isEmpty(imageadapter)) {
							imageadapter = new FriendsCicleImageAdapter(grid_pictures, imglist,
									R.layout.item_friend_cicle_img, aty);
							grid_pictures.setAdapter(imageadapter);
						} else {
							imageadapter.refresh(imglist);
							imageadapter.notifyDataSetChanged();
						}
					}
				}
			} else if (tybe == 1) { //视频
				layout_player.setVisibility(View.VISIBLE);
				// The video cover is the imagePath of the first piclist entry, which the player
				// intent also passes as imgpath.
				ImageLoader.getInstance().displayImage(
						NetDisposeUrl.Imgurl(item.piclist.get(0x0).imagePath), img_player, options);
			}
			// This listener is set for pictures and videos alike, but it only starts the player
			// when the type is 1.
			img_player.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(tybe == 1){//播放视频
						Intent intent = new Intent(aty, PlayVideoActivity.class);
						intent.putExtra("path", item.getUrl());//视频地址
						intent.putExtra("type", 13);//视频类型
						intent.putExtra("imgpath", item.piclist.get(0).imagePath);//视频封面
						intent.putExtra("voide_type", 0);//视频类型
						aty.startActivity(intent);
					}
				}
			});
			grid_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// With pictures, the viewer opens at the tapped position; otherwise a new
					// details page opens for the same post.
					if (!StringUtils.isEmpty(item.piclist)) {
						Intent imagecirclein = new Intent(aty,
								ImageCircleActivity.class);
						imagecirclein.putExtra("image_index", position);
						CircleFriendsBean.item = item;//设置现在需要显示的图片
						aty.startActivity(imagecirclein);
					} else {
						Intent circlein = new Intent(aty,
								CircleFriendsDetailsActivity.class);
						CircleFriendsBean.item = item;//设置现在需要显示的数据
						aty.startActivity(circlein);
					}
				}
			});
			img_picture.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {//预览图片
					if (!StringUtils.isEmpty(item.piclist)) {
						Intent imagecirclein = new Intent(aty,
								ImageCircleActivity.class);
						imagecirclein.putExtra("image_index", 0);
						CircleFriendsBean.item = item;//设置现在需要显示的图片
						aty.startActivity(imagecirclein);
					}
				}
			});
		} else {//没有图片\隐藏界面
			layout_pictures.setVisibility(View.GONE);
		}
		///////////////////////////////////评论数量///////////////////////////////////
		int commentsize = item.commentslist.size();
		layout_comment.setOnTouchListener(mtouch);
		layout_comment.setOnClickListener(new View.OnClickListener() {//评论点击事件
			@Override
			public void onClick(View v) {
				// The new comment draft has the current user as poster and to_uid "0", and the
				// popup gets handlbusiness so it can ask for a redraw.
				CircleFriendsBean.CommentBean commentbean = item.new CommentBean();
				commentbean.setPo_uid(mUser.getUid());
				commentbean.setPo_name(mUser.getName());
				commentbean.setPo_face(mUser.getFace());//取自己的头像
				commentbean.setTo_uid("0");

				popupWindow = ProducePopupWindowUtil.showFriendCircleComment(aty,
						circlefriendsbusiness, item, commentbean, handlbusiness);
			}
		});
		///////////////////////////////////点赞的人数///////////////////////////////////////
		item.bool_like = false;//自己是否点赞,默认否
		int likesize = item.likelist.size();
		img_praise.setImageResource(R.drawable.like_n);
		layout_praise.setOnTouchListener(mtouch);
		layout_praise.setOnClickListener(new View.OnClickListener() {//点赞/取消赞 点击事件
			@Override
			public void onClick(View v) {
				//取消已经排队的点赞请求
				YHOkHttp.cancel("Like");
				CircleFriendsBean.LikeBean likebean ;
				if (!item.bool_like) {//还没有点赞,新建自己的赞
					likebean = item.new LikeBean();//获取赞对象
					likebean.setName(mUser.getName());//用户姓名
					likebean.setUid(mUser.getUid());//用户id
					likebean.setMid(item.getId());
				} else {//已经点赞,取消自己的赞
					//列表中找不到对应的position直接返回
					if(item.likelist.size() <=  item.like_postit){
						return ;
					}
					// The user's own LikeBean is taken straight from the list, so onRequestLike
					// can remove that same object after the server accepts it.
					likebean = (CircleFriendsBean.LikeBean) item.likelist.get(item.like_postit);//列表中自己的赞
					likebean.setMid(item.getId());
				}
				onRequestLike(likebean,item);//请求点赞/取消赞

			}
		});
		// Names are joined with commas; likes from A, B and C read "A,B,C". If the user appears
		// more than once, like_postit keeps the last index.
		if (likesize != 0x0) {
			this.txt_praise.setText(likesize+"");//显示点赞数量

			layout_praise_content.setVisibility(View.VISIBLE);
			// The text is cleared first because this loop appends to it and the method runs again
			// after every change.
			this.txt_praise_content.setText("");
			for (int i = 0x0; i < likesize; i++) {
				String punctuation = "";
				if (i != 0x0) {
					punctuation = ",";
				}
				String name = this.item.likelist.get(i).getName();
				this.txt_praise_content.setText(this.txt_praise_content
						.getText() + punctuation + name);//显示点赞人

				if (this.item.likelist.get(i).getUid().equals(uid)) {//判断自己是否赞过
					this.img_praise.setImageResource(R.drawable.like_y);//点赞图标
					this.item.bool_like = true;//已经赞过
					this.item.like_postit = i;
				}
			}
		} else {
			this.txt_praise.setText("赞");
			this.layout_praise_content.setVisibility(View.GONE);
		}
		///////////////////////////////////评论的人数///////////////////////////////////////
		if (commentsize != 0) {
			this.txt_comment.setText(commentsize+"");//显示评论数量

			item_add_comment.setVisibility(View.VISIBLE);
			// As with the picture grid, an adapter already set is refreshed instead of being
			// created again.
			CircleFriendCommentAdapter commentadapter = (CircleFriendCommentAdapter) this.item_add_comment.getAdapter();
				if(StringUtils.isEmpty(commentadapter)){
					commentadapter = new CircleFriendCommentAdapter(this.item_add_comment,this.item.commentslist,
							R.layout.item_comment,this,mUser,circlefriendsbusiness,item,handlbusiness);
					item_add_comment.setAdapter(commentadapter);
				}else{
					commentadapter.refresh(this.item.commentslist);
				}
				ListviewUtile.expandLiatview(item_add_comment, commentadapter);//重新计算listview高度
		} else {
			this.txt_comment.setText("评论");
			item_add_comment.setVisibility(View.GONE);//隐藏
		}
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:// 返回
			finish();
			break;
		case R.id.title_tis:
			// The confirm button of this dialog is handled by the dialog_yes case below, so
			// alertdialog must already be set when that case runs.
			alertdialog = ProducePopupWindowUtil.showRemoveCircleFriends(this,R.string.health_hint,R.string.remove_circle_friends);
			break;
		case R.id.dialog_yes:
			alertdialog.dismiss();
			removeDynamic();
			break;
		default:
			break;
		}
	}

	/**
	 * 移除健康圈
	 */
	public void removeDynamic() {
		showDialog();
		// Only a result of "0" counts as success; the page then sets result code 3 and closes.
		// onFinish closes the progress dialog after both success and failure.
		circlefriendsbusiness.removeDynamic(this.item.getId(), new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String ret = ParserUtils.getGeneralResult(t);
				if ("0".equals(ret)) {
					setResult(0x3);//通知页面 刷新数据
					finish();
				} else {
					showTips(R.string.present_account_relevance_error);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips(R.string.network_errors);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		});

	}
	//////////////////////////////////////评论相关逻辑////////////////////////////////////////

	/**
	 * 更新对应的ui
	 */
	Handler handlbusiness = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 1 causes a redraw from the current post; other codes are ignored.
			switch (msg.what) {
				case 0x1:
					updataui();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Touched views grow to 110% on press and return to normal on release; returning false lets
	 * the click listener still run.
	 */
	View.OnTouchListener mtouch = new View.OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setScaleX(1.1f);
					v.setScaleY(1.1f);
					break;
				case MotionEvent.ACTION_UP:
					v.setScaleX(1.0f);
					v.setScaleY(1.0f);
					break;
			}
			return false;
		}
	};
	//////////////////////////////////////点赞相关逻辑////////////////////////////////////////
	public void onRequestLike(final CircleFriendsBean.LikeBean likebean, final CircleFriendsBean item) {
		// bool_like is passed as it was before the tap, so the server call and the list change
		// agree: true removes the user's like, false adds the new one. updataui then works out
		// bool_like again from the updated list.
		circlefriendsbusiness.requestLike(likebean,item, item.bool_like, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String ret = ParserUtils.getGeneralResult(t);
				if ("0".equals(ret)) {//判断网络请求是否正确

					if (item.bool_like) {//判断是否点赞

						item.likelist.remove(likebean);// 取消赞
					} else {

						item.likelist.add(likebean);/* 点赞 */
					}
					updataui(); /* 更新ui */
				} else {
					showTips(R.string.present_account_relevance_error);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips(R.string.network_errors);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
