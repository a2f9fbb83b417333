/*
 * Lets the user compose and publish one of four kinds of post, chosen by the "tybe" extra: a forum
 * post with a title, a personal post with images, a video, or text only. Picked image paths and
 * video paths live in the shared static lists Bimp.drr and Bimp.vid, which the grid shows and
 * which this activity clears after a successful post, a discard or onDestroy. Each permission
 * request first records a startType, and permissionSuccess reads it to pick the image grid or the
 * video recorder. Recorded videos come back through a ChatBroadcast receiver. Publishing checks
 * the input for each kind, and sendPost then builds a parameter map of fields and files for
 * ImageItemBusiness, with isTouch blocking repeat submits while a request is running.
 */
package cherish.fitcome.net.activity;

import cherish.elrebex.net.activity.ImageGridActivity;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.adapter.ImageSelectGridAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.ImageItemBusiness;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.Bimp;
import net.elrebex.frame.uitl.FileUtils;
import cherish.elrebex.net.util.InputMethodUtils;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.ContainsEmojiEditText;
import cherish.elrebex.net.view.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.frame.vc.VideoNewActivity;

@SuppressLint("SdCardPath")
public class PostingActivity extends BaseActivity {

	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;
	@BindView(id = R.id.back_img)
	private TextView back_img;
	@BindView(id = R.id.location_name)
	public TextView location_name;
	@BindView(id = R.id.noScrollgridview)
	private GridView noScrollgridview;
	private ImageSelectGridAdapter adapter;
	@BindView(click = true, id = R.id.title_tis)
	private TextView title_tis;// 完成
	@BindView(id = R.id.et_content)
	private ContainsEmojiEditText et_content;
	private ImageItemBusiness imageitembusiness;
	/**
	 * Appended to Bimp.drr when request 5 comes back with RESULT_OK.
	 */
	private String capturePath = null;
	/**
	 * Kind codes passed in the "tybe" extra; initData falls back to paste_tybe when the extra is
	 * absent.
	 */
	public static final int personage_tybe = 101, paste_tybe = 102,
			voide_tybe = 103,txt_tybe = 104;
	/**
	 * Set just before each requestPermission so permissionSuccess knows what to open: 1 records a
	 * video at startup, 2 records from the grid's add cell, 3 opens the image grid at startup for
	 * personal posts, 4 opens it from the add cell; -1 means none yet.
	 */
	private int tybe, startType = -1;
	private String uid;
	public String clubid;
	@BindView(id = R.id.tv_title)
	public EditText tv_title;// 帖子标题

	@Override
	@SuppressLint("SdCardPath")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 5:
			// -1 is Activity.RESULT_OK; capturePath is appended only on the branch where data is
			// null.
			if (resultCode == -1) {
				if (data != null) {
					LogUtils.e("data", "data为空");
				} else {
					LogUtils.e("data", "data不为空");
					Bimp.drr.add(capturePath);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_posting);
	}

	@Override
	public void initData() {
		super.initData();
		// getExtras() must not be null here; clubid is sent only with forum posts.
		clubid = getIntent().getExtras().getString("clubid");
		tybe = getIntent().getIntExtra("tybe", paste_tybe);
		uid = PreferenceHelper.readString("user", "uid");
		imageitembusiness = new ImageItemBusiness(aty, TAG);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setVisibility(View.VISIBLE);
		back_img.setBackground(getResources().getDrawable(
				R.drawable.return_del_select));
		title_tis.setVisibility(View.VISIBLE);
		title_tis.setText(R.string.publish);// 完成字样
		// Personal posts hide the title and ask for camera and storage at once, forum posts cap
		// content at 500 characters, video asks for the camera only, and text-only hides both the
		// title and the grid and caps content at 99.
		if (tybe == personage_tybe) {
			tv_title.setVisibility(View.GONE);
			location_name.setText(R.string.publish_state);
			startType = 3;
			 requestPermission(new String[] { Manifest.permission.CAMERA,
			 Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
		} else if (tybe == paste_tybe) {
			location_name.setText(R.string.publish_invitation);
			et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					500) });
		} else if (tybe == voide_tybe) {
			startType = 1;
			 requestPermission(new String[] { Manifest.permission.CAMERA },
			 1);
		} else if (tybe == txt_tybe) {
			tv_title.setVisibility(View.GONE);
			noScrollgridview.setVisibility(View.GONE);
			location_name.setText(R.string.publish_state);
			et_content.forbidText = false;
			et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					99) });
		}
		// The 50-character title cap is set for every kind, even when the title is hidden.
		tv_title.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });// 标题字数
		et_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		adapter = new ImageSelectGridAdapter(this);
		// Video mode shows a single cell with the camera icon.
		if (tybe == voide_tybe) {
			adapter.imgsize = 1;
			adapter.select_img = R.drawable.camera;
		}
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				View view = getWindow().peekDecorView();
				InputMethodUtils.closeInputkeyboard(aty, view);
				// The add cell sits right after the existing items, so with two images at
				// positions 0 and 1, tapping position 2 starts the permission request.
				if (position == Bimp.drr.size()) {// 添加图片
					if (tybe != voide_tybe) {
						startType = 4;
						 requestPermission(new String[] {
						 Manifest.permission.CAMERA,
						 Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
					} else {
						startType = 2;
						 requestPermission(new String[] {
						 Manifest.permission.CAMERA }, 1);
					}
				} else {
					// In video mode any item previews the first video with its thumbnail;
					// otherwise PhotoActivity gets the tapped index.
					if (tybe == voide_tybe) {
						Intent intent2 = new Intent(aty, PlayVideoActivity.class);
						intent2.putExtra("path", Bimp.vid.get(0));
						intent2.putExtra("type", 12);
						intent2.putExtra("imgpath", Bimp.drr.get(0));
						intent2.putExtra("voide_type", 0);
						startActivity(intent2);
					} else {
						Intent intent = new Intent(PostingActivity.this,
								PhotoActivity.class);
						intent.putExtra("ID", position);
						startActivity(intent);
					}
				}

			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes the grid each time the activity becomes visible, because other screens may
		// have changed the shared lists.
		adapter.update();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			if (!SystemUtils.isFastDoubleClick()) {
				// Asks before leaving only if there is typed text or a picked image; otherwise it
				// closes at once.
				if (!et_content.getText().toString().equals("")) {
					replace();
				} else if (Bimp.drr.size() != 0) {
					replace();
				} else {
					finish();
				}
			} else {
				return;
			}
			break;
		case R.id.title_tis:// 完成
			// sendPost clears isTouch and a failed upload sets it again, so Publish does nothing
			// while a request is pending.
			if (isTouch) {
				// adapter.isLead() must be false, and taps less than 1000 ms apart are dropped.
				if (!adapter.isLead() && !SystemUtils.isFastDoubleClick(1000)) {
					if (tybe == personage_tybe) {
						int size = Bimp.drr.size();
						// A personal post needs either text or at least one image.
						if (StringUtils.isEmpty(et_content.getText().toString())
								&& size == 0) {
							showTips(R.string.null_friends_content);
							return;
						}
						if (NetworkUtil.isConnectedOrConnecting(MyApplication
								.getInstance().getApplicationContext())) {
							showDialogById(R.string.publish_being);//发布中
							sendPost(uid);
						} else {
							showTips(R.string.network_no_connection);
						}
					} else if (tybe == voide_tybe) {// 发布视频
						// A video post needs at least one entry in Bimp.vid.
						int size = Bimp.vid.size();
						if (size == 0) {
							showTips(R.string.null_video);
							return;
						}
						if (NetworkUtil.isConnectedOrConnecting(MyApplication
								.getInstance().getApplicationContext())) {
							showDialogById(R.string.publish_being);
							sendPost(uid);
						} else {
							showTips(R.string.network_no_connection);
						}
					} else if (tybe == paste_tybe) {
						// Content is checked before the title, so with both empty only the content
						// tip shows.
						if (StringUtils.isEmpty(et_content.getText().toString())) {
							showTips(R.string.fill_content);
							return;
						}
						if (StringUtils.isEmpty(tv_title.getText().toString())) {
							showTips(R.string.fill_title);
							return;
						}
						if (NetworkUtil.isConnectedOrConnecting(MyApplication
								.getInstance().getApplicationContext())) {
							showDialogById(R.string.uploading);
							sendPost(uid);
						} else {
							showTips(R.string.network_no_connection);
						}
					}else if(tybe == txt_tybe){//纯文字
						if (StringUtils.isEmpty(et_content.getText().toString())) {
							showTips(R.string.fill_content);
							return;
						}
						if (NetworkUtil.isConnectedOrConnecting(MyApplication
								.getInstance().getApplicationContext())) {
							showDialogById(R.string.publish_being);
							sendPost(uid);
						} else {
							showTips(R.string.network_no_connection);
						}
					}
				} else {
					return;
				}
			} else {
				return;
			}
			break;
		default:
			break;
		}
		super.widgetClick(v);
	}

	private void replace() {
		// Confirming clears both shared lists before finishing, so the next composer starts empty;
		// Cancel only closes the dialog.
		MyAlertDialog dialog = new MyAlertDialog(aty);
		dialog.setTitle(R.string.tips, 0);
		dialog.setMessage(getString(R.string.exit_editor));
		dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Bimp.drr.clear();
				Bimp.vid.clear();
				finish();
			}
		});

		dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 发布
	 * */
	private void sendPost(String uid) {
		// Cleared before the upload so further Publish taps are ignored until a callback sets it
		// again.
		isTouch = false;
		String token = PreferenceHelper.readString("user", "token");
		Map<String, Object> params = new HashMap<String, Object>();
		String send_url = null,host="";
		// A video post sends the first thumbnail as "pic" and the first video as "video", with no
		// pic_sum.
		if (tybe == voide_tybe && !StringUtils.isEmpty(Bimp.drr)) {
			params.put("pic", new File(Bimp.drr.get(0)));
			params.put("video", new File(Bimp.vid.get(0)));
		} else {
			// Otherwise each image is compressed, saved again as JPEG and sent as pic0, pic1 and
			// so on; three images give pic0 to pic2 and pic_sum "3", and a post with no images
			// sends pic_sum "0".
			ArrayList<String> list = new ArrayList<String>();
			int i;
			for (i = 0; i < Bimp.drr.size(); i++) {
				String Str = null;
				Bitmap mBitmap = Bimp.compressBitmap(Bimp.drr.get(i));
				Str = FileUtils.saveBitmap(mBitmap, Bimp.drr.get(i),
						Bitmap.CompressFormat.JPEG, false);
				list.add(Str);
			}
			for (i = 0; i < list.size(); i++) {
				params.put("pic" + i, new File(list.get(i)));
			}
			params.put("pic_sum", list.size() + "");
		}
		// Personal and text-only posts both use type=0 on the friend-circle endpoint with host
		// "host_im", video uses type=1, and forum posts use their own endpoint with an empty host
		// and add title and clubid.
		if (tybe == personage_tybe) {
			host = "host_im";
			send_url = AppConfig.POST_FRIEND_CIRCLE + "type=0&token=" + token;
			params.put("content", et_content.getText().toString());
			LogUtils.e("发朋友圈url", AppConfig.POST_FRIEND_CIRCLE + "type=0");
		} else if (tybe == voide_tybe) {
			host = "host_im";
			send_url = AppConfig.POST_FRIEND_CIRCLE + "type=1&token=" + token;
			params.put("content", et_content.getText().toString());			
			LogUtils.e("发朋友圈url", AppConfig.POST_FRIEND_CIRCLE + "type=1");
		} else if (tybe == paste_tybe) {
			host = "";
			send_url = "http://club.example/forum/new_post?uid=" + uid + "&from="
					+ "user";
			params.put("title", tv_title.getText().toString());
			params.put("content", et_content.getText().toString());
			params.put("clubid", clubid);
		}else if(tybe == txt_tybe){
			host = "host_im";
			send_url = AppConfig.POST_FRIEND_CIRCLE + "type=0&token=" + token;
			params.put("content", et_content.getText().toString());
			LogUtils.e("发朋友圈url", AppConfig.POST_FRIEND_CIRCLE + "type=0");
		}
		imageitembusiness.uploadingImageTxt(host, send_url, params,
				new HttpCallBack() {
					
					@Override
					public void onFinish() {
						super.onFinish();
						dismissDialog();
						
					}
					
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtils.e("发布", t);
						// A general result of "0" counts as success: the images are cleared,
						// result code 2 is set and the activity finishes.
						if (ParserUtils.getGeneralResult(t).equals("0")) {
							showTips(R.string.upload_ok);// 上传成功
							Bimp.drr.clear();
							Intent aintent = new Intent();
							setResult(2, aintent);
							finish();
							isTouch = false;
						} else {
							// Any other result sets isTouch again so the user can retry.
							showTips(R.string.upload_failure);// 上传失败
							isTouch = true;
						}
					}
					
					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						showTips(R.string.network_errors);// 网络异常
						LogUtils.e("发布", strMsg);
						isTouch = true;
					}
				});
	}

	private class ChatBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				// Replaces both lists with the single new recording and its thumbnail, but only
				// when both paths are non-empty.
				if ("cherish.fitcome.net.CHAT_HAIR_VIDEO".equals(action)) {
					String path = intent.getStringExtra("path");
					String imgPath = intent.getStringExtra("imgPath");
					if (!StringUtils.isEmpty(path)
							&& !StringUtils.isEmpty(imgPath)) {
						Bimp.drr.clear();
						Bimp.vid.clear();
						Bimp.drr.add(imgPath);
						Bimp.vid.add(path);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Stays null until permissionSuccess runs the video branch.
	 */
	private ChatBroadcast mChatBroadcast = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only after a video recording was granted, so it is unregistered only if it
		// was created.
		if (!StringUtils.isEmpty(mChatBroadcast)) {
			unregisterReceiver(mChatBroadcast);
		}
		// Clears the shared lists so a later composer does not inherit this one's selections.
		Bimp.drr.clear();
		Bimp.vid.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back event, so holding the key does not stack dialogs, and
		// returns true so the key is consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (!et_content.getText().toString().equals("")) {
				replace();
			} else if (Bimp.drr.size() != 0) {
				replace();
			} else {
				Bimp.drr.clear();
				finish();
			}
			return true;
		}
		return false;
	}

	@Override
	public void permissionFail(int requestCode) {
		super.permissionFail(requestCode);
	}

	@Override
	public void permissionSuccess(int requestCode) {
		super.permissionSuccess(requestCode);
		// For case 2, an existing receiver means the recorder simply reopens; without one,
		// execution falls through to case 1, which registers the receiver first.
		switch (startType) {
		case 2:
			if (mChatBroadcast != null) {
				showActivity(aty, VideoNewActivity.class);
				break;
			}
		case 1:
			tv_title.setVisibility(View.GONE);
			location_name.setText(R.string.publish_state);
			et_content.forbidText = false;
			/* 注册接收拍摄回调广播 */
			mChatBroadcast = new ChatBroadcast();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("cherish.fitcome.net.CHAT_HAIR_VIDEO");
			// The export flag exists from Android 13. RECEIVER_NOT_EXPORTED keeps other apps from
			// sending this action to the receiver; before that, the app's signature permission does.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(mChatBroadcast, intentFilter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mChatBroadcast, intentFilter,
						getPackageName() + ".permission.BROADCAST", null);
			}
			showActivity(aty, VideoNewActivity.class);
			// Recording switches content to the same 99-character cap used for text-only posts.
			et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					99) });
			break;
		case 3:
			et_content.forbidText = false;
			Intent intent = new Intent(this, ImageGridActivity.class);
			// The personal-post grid is started for result with request code 2, while case 4
			// starts it without a result.
			startActivityForResult(intent, 2);
			et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					99) });
			break;
		case 4:
			Intent intent1 = new Intent(this, ImageGridActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
}
