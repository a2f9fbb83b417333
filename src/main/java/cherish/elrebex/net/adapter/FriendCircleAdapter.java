/*
 * Binds each post of a friend-circle feed into a recycled row: author face and name, relative
 * time, text, then pictures or a video thumbnail, likes and comments. The constructor loads the
 * signed-in user (mUser) from the local database by the uid stored in preferences, and that user
 * is the author of new comments and likes. Each bind recomputes item.bool_like and
 * item.like_postit from the like list, and the like click reads them to choose between liking and
 * unliking. Server results change the item's lists in place and then call notifyDataSetChanged,
 * which rebinds the rows. The comment popup and the comment adapter get handlbusiness so they can
 * ask for the same refresh with message 1.
 */
package cherish.elrebex.net.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.activity.CircleFriendsDetailsActivity;
import cherish.elrebex.net.activity.ImageCircleActivity;
import cherish.elrebex.net.activity.PersonageStateActivity;
import cherish.fitcome.net.activity.PlayVideoActivity;
import cherish.fitcome.net.appsdk.CircleFriendsBusiness;
import cherish.elrebex.net.entity.CircleFriendsBean;
import cherish.elrebex.net.entity.ImageItem;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.DensityUtils;
import cherish.elrebex.net.util.MathUtil;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.util.TipsUtil;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

public class FriendCircleAdapter extends YHAdapter<CircleFriendsBean> {

	public PopupWindow popupWindow;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ArrayList<User> userdata;
	private User mUser;
	/**
	 * uid of the signed-in user. It is matched against each liker's uid and used to query that
	 * user's row.
	 */
	private String uid = PreferenceHelper.readString("user", "uid");
	/**
	 * Longest side, in pixels, of a single post picture; set to 200 dp in the constructor.
	 */
	private float sceenwight = 0;
	private CircleFriendsBusiness circlefriendsbusiness;

	/**
	 * Created on the constructing thread's looper. Message 1 rebinds all rows; other what values
	 * are ignored.
	 */
	Handler handlbusiness = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				notifyDataSetChanged();
				break;
			}
		}

	};

	public List<CircleFriendsBean> datas;

	@SuppressWarnings("deprecation")
	public FriendCircleAdapter(AbsListView view,
			Collection<CircleFriendsBean> mDatas, int itemLayoutId,
			Context mContext) {
		super(view, mDatas, itemLayoutId, mContext);

		// get(0) requires that a row for this uid exists; an empty result throws
		// IndexOutOfBoundsException.
		QueryBuilder<User> user = new QueryBuilder<User>(User.class).where(
				"_uid =?  ", new String[] { uid });
		userdata = Constants.Config.db.query(user);
		mUser = userdata.get(0);
		// mContext must be an Activity; the casts here and in the click handlers rely on that.
		circlefriendsbusiness = new CircleFriendsBusiness((Activity) mContext,
				"");

		datas = (List<CircleFriendsBean>) mDatas;

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_loading)// 正在查询网络
				.showImageForEmptyUri(R.drawable.icon_loading)// url地址为空
				.showImageOnFail(R.drawable.icon_loading)// 失败
				.cacheInMemory(true)// 可以缓存内存中
				.cacheOnDisk(true)// 可以缓存在sd卡中
				.considerExifParams(true)
				.delayBeforeLoading(100)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// For example, at density 2.0 this gives 400 px.
		sceenwight = DensityUtils.dp2px(mContext, 200);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void convert(AdapterHolder helper, final CircleFriendsBean item,
			boolean isScrolling) {
		View vw_margin = helper.getView(R.id.vw_margin);

		// The spacer is hidden only for the first row, so the feed has no gap above its first
		// post.
		if (helper.getPosition() == 0) {
			vw_margin.setVisibility(View.GONE);
		} else {
			vw_margin.setVisibility(View.VISIBLE);
		}
		final int tybe = item.getType();
		// 头像
		final ImageView img_face = helper.getView(R.id.img_user_face);
		String faceurl = item.getFace();
		ImageLoader.getInstance().displayImage(
				
				SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(faceurl), AppConfig.HIGHT_IMG), img_face, options,
				animateFirstListener);
		img_face.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intopersonagestate = new Intent(mContext,
						PersonageStateActivity.class);
				intopersonagestate.putExtra("personageuid", item.getCreate_id());
				intopersonagestate.putExtra("name", item.getName());
				intopersonagestate.putExtra("face", item.getFace());

				((Activity) mContext).startActivityForResult(
						intopersonagestate, 1);
			}
		});
		// 名字
		String friendsname = item.getName();

		helper.setText(R.id.txt_user_name, friendsname);

		// 时间
		String frienddatatime = item.getDatetime();
		frienddatatime = MathUtil.getSessionTime(frienddatatime);
		helper.setText(R.id.txt_user_time, frienddatatime);
		// 内容

		String friendscontent = item.getContent();
		final TextView txt_content = helper.getView(R.id.txt_content);
		if (StringUtils.isEmpty(friendscontent)) {
			txt_content.setVisibility(View.GONE);

		} else {
			txt_content.setVisibility(View.VISIBLE);
			txt_content.setText(friendscontent);
			
		}

		// 图片
		FrameLayout layout_pictures = (FrameLayout) helper
				.getView(R.id.layout_pictures);
		ImageView img_player = helper.getView(R.id.img_player);
		FrameLayout layout_player = (FrameLayout) helper
				.getView(R.id.layout_player);
		GridView grid_pictures = helper.getView(R.id.grid_pictures);
		final ImageView img_picture = (ImageView) helper
				.getView(R.id.img_picture);
		// A recycled row may still show media from an earlier post, so all three media views are
		// hidden before the current type shows one again.
		layout_player.setVisibility(View.GONE);
		grid_pictures.setVisibility(View.GONE);
		img_picture.setVisibility(View.GONE);
		if (!StringUtils.isEmpty(item.piclist)) {
			layout_pictures.setVisibility(View.VISIBLE);
			// type 0 is a picture post; type 1 is a video whose first piclist entry is the
			// thumbnail.
			if (tybe == 0) {
				List<ImageItem> imglist = item.piclist;
				if (!StringUtils.isEmpty(imglist)) {
					if (imglist.size() == 1) {
						ImageItem it = imglist.get(0);
						int wight = Integer.valueOf(it.width);
						int high = Integer.valueOf(it.high);

						ViewGroup.LayoutParams lp = img_picture.getLayoutParams();
						// Scales the longer side to sceenwight and keeps the aspect ratio. With
						// sceenwight 400, an 800x400 image gets scale 0.5 and becomes 400x200; a
						// 300x600 image gets 400/600 and becomes 200x400. A zero width falls back
						// to WRAP_CONTENT. Any nonzero width avoids division by zero: in the else
						// branch high is at least wight.
						if (wight != 0) {

							if (wight > high) {
								float scale = sceenwight / wight;
								high = (int) ((float) high * scale);
								wight = (int) sceenwight;
							} else {
								float scale = sceenwight / high;
								wight = (int) ((float) wight * scale);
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
								NetDisposeUrl.Imgurl(imglist.get(0).imagePath),
								img_picture, options, animateFirstListener);

					} else {
						grid_pictures.setVisibility(View.VISIBLE);
						// A recycled grid keeps its adapter, so it is refreshed with this post's
						// pictures instead of being created again.
						FriendsCicleImageAdapter imageadapter = (FriendsCicleImageAdapter) grid_pictures
								.getAdapter();
						if (StringUtils.isEmpty(imageadapter)) {
							imageadapter = new FriendsCicleImageAdapter(
									grid_pictures, imglist,
									R.layout.item_friend_cicle_img, mContext);
							grid_pictures.setAdapter(imageadapter);
						} else {
							imageadapter.refresh(imglist);
							imageadapter.notifyDataSetChanged();
						}

					}

				}

			} else if (tybe == 1) {
				layout_player.setVisibility(View.VISIBLE);

				ImageLoader.getInstance().displayImage(
						NetDisposeUrl.Imgurl(item.piclist.get(0).imagePath), img_player,
						options, animateFirstListener);
			}
			img_player.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the player only for video posts and passes the video url and the
					// thumbnail path.
					if (tybe == 1) {
						Intent intent = new Intent(mContext,
								PlayVideoActivity.class);

						intent.putExtra("path", item.getUrl());
						intent.putExtra("type", 13);
						intent.putExtra("imgpath", item.piclist.get(0).imagePath);
						intent.putExtra("voide_type", 0);

						mContext.startActivity(intent);
						}

				}
			});

			img_picture.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!StringUtils.isEmpty(item.piclist)) {
						Intent imagecirclein = new Intent(mContext,
								ImageCircleActivity.class);
						imagecirclein.putExtra("image_index", 0);
						// Passes the post through the static CircleFriendsBean.item field rather
						// than the Intent; the image viewer opens at index 0.
						CircleFriendsBean.item = item;
						mContext.startActivity(imagecirclein);

					}

				}
			});

			grid_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (!StringUtils.isEmpty(item.piclist)) {
						Intent imagecirclein = new Intent(mContext,
								ImageCircleActivity.class);
						// Opens the viewer at the tapped cell's position, for example 2 for the
						// third picture.
						imagecirclein.putExtra("image_index", position);
						CircleFriendsBean.item = item;
						mContext.startActivity(imagecirclein);
					} else {
						Intent circlein = new Intent(mContext,
								CircleFriendsDetailsActivity.class);
						CircleFriendsBean.item = item;
						mContext.startActivity(circlein);
					}

				}
			});

		} else {
			layout_pictures.setVisibility(View.GONE);
		}
		// 评论
		final int commentsize = item.commentslist.size();
		LinearLayout layout_comment = helper.getView(R.id.layout_comment);
		
		layout_comment.setOnTouchListener(mtouch);
		layout_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds a comment authored by mUser; to_uid "0" stands for a comment on the post
				// itself rather than a reply to someone.
				CircleFriendsBean.CommentBean commentbean = item.new CommentBean();
				commentbean.setPo_uid(mUser.getUid());
				commentbean.setPo_name(mUser.getName());
				commentbean.setPo_face(mUser.getFace());
				commentbean.setTo_uid("0");

				popupWindow = ProducePopupWindowUtil.showFriendCircleComment(
						(Activity) mContext, circlefriendsbusiness, item,
						commentbean, handlbusiness);
			}
		});
		// 赞
		item.bool_like = false;
		final int likesize = item.likelist.size();
		final ImageView img_praise = helper.getView(R.id.img_praise);
		img_praise.setImageResource(R.drawable.like_n);
		LinearLayout layout_praise = helper.getView(R.id.layout_praise);
		layout_praise.setOnTouchListener(mtouch);
		layout_praise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancels any like request still in flight, so a quick second tap replaces the
				// first request.
				YHOkHttp.cancel("Like");
				CircleFriendsBean.LikeBean likebean;
				if (!item.bool_like) {

					likebean = item.new LikeBean();
					likebean.setName(mUser.getName());
					likebean.setUid(mUser.getUid());
					likebean.setMid(item.getId());

				} else {
					// Guards against like_postit pointing past the list after the list has shrunk
					// since the last bind.
					if (item.likelist.size() <= item.like_postit) {
						return;
					}

					likebean = item.likelist.get(item.like_postit);
					likebean.setMid(item.getId());

				}

				onRequestLike(likebean, item);
			}
		});

		LinearLayout layout_praise_content = (LinearLayout) helper
				.getView(R.id.layout_praise_content);
		TextView txt_praise_content = (TextView) helper
				.getView(R.id.txt_praise_content);
		if (likesize != 0) {
			helper.setText(R.id.txt_praise, likesize + "");
			layout_praise_content.setVisibility(View.VISIBLE);
			txt_praise_content.setText("");
			// Joins the likers' names with commas, so likers A and B show as "A,B". The loop also
			// records the signed-in user's index in like_postit for the unlike path.
			for (int i = 0; i < likesize; i++) {
				String punctuation = "";
				if (i != 0) {
					punctuation = ",";
				}
				String name = item.likelist.get(i).getName();
				txt_praise_content.setText(txt_praise_content.getText()
						+ punctuation + name);
				if (item.likelist.get(i).getUid().equals(uid)) {
					img_praise.setImageResource(R.drawable.like_y);

					item.bool_like = true;
					item.like_postit = i;
				}
			}
		} else {
			// With no likes the count is replaced by the label text.
			helper.setText(R.id.txt_praise, "赞");
			layout_praise_content.setVisibility(View.GONE);

		}

		ListView item_add_comment = (ListView) helper
				.getView(R.id.item_add_comment);
		if (commentsize != 0) {
			helper.setText(R.id.txt_comment, commentsize + "");
			item_add_comment.setVisibility(View.VISIBLE);
			CircleFriendCommentAdapter commentadapter = (CircleFriendCommentAdapter) item_add_comment
					.getAdapter();
			// As with the picture grid, an existing comment adapter is refreshed and pointed at
			// the current item, because rows are recycled.
			if (StringUtils.isEmpty(commentadapter)) {
				commentadapter=new CircleFriendCommentAdapter(item_add_comment,
						item.commentslist, R.layout.item_comment, mContext,mUser,
						circlefriendsbusiness, item, handlbusiness);
				item_add_comment.setAdapter(commentadapter);
				
			}else{
				commentadapter.refresh(item.commentslist);
				commentadapter.setCircleFriendsBean(item);
			}

		} else {
			helper.setText(R.id.txt_comment, "评论");
			item_add_comment.setVisibility(View.GONE);

		}

	}

	View.OnTouchListener mtouch = new View.OnTouchListener() {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Enlarges the view to 1.1x while pressed and restores it on release. Returning false
			// lets the click listener still fire.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setScaleX(1.1f);
				v.setScaleY(1.1f);
				break;
			case MotionEvent.ACTION_UP:
				v.setScaleX(1f);
				v.setScaleY(1f);
				break;
			}
			return false;
		}
	};

	public void onRequestLike(CircleFriendsBean.LikeBean likebean,
			final CircleFriendsBean item) {

		// bool_like still holds the state from the last bind, so true means this request removes
		// the user's like and false means it adds one.
		circlefriendsbusiness.requestLike(likebean, item, item.bool_like,
				new HttpCallBack() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);

						String ret = ParserUtils.getGeneralResult(response);
						// Only a result of "0" counts as success. The local like list is then
						// changed to match, and notifyDataSetChanged rebinds so bool_like and the
						// count follow.
						if ("0".equals(ret)) {

							if (item.bool_like) {
								item.likelist.remove(likebean);
							} else {
								item.likelist.add(likebean);
							}
							notifyDataSetChanged();

						} else {
							// 失败
							((BaseActivity) mContext)
									.showTips(R.string.present_account_relevance_error);

						}

					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						// "Canceled" comes from a request stopped by YHOkHttp.cancel and is
						// ignored; "Socket closed" is shown as a tap-too-fast tip.
						if ("Canceled".equals(strMsg)) {
						} else if ("Socket closed".equals(strMsg)) {
							TipsUtil.showTips("点击过快");
						} else {
							TipsUtil.showTips(R.string.network_errors);
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();

					}

				});

	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Same first-load fade as in the other adapter: 500 ms, remembered per URI for this
			// adapter's lifetime.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
