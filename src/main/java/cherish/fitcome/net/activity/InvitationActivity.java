/*
 * Builds an invitation image for the signed-in user and either shares it through a social platform
 * or saves it to the gallery. initData looks up the stored uid in the local User table to get the
 * display name. Each share button inflates the share layout, draws a QR code for an invitation URL
 * carrying uid, time and name, renders the view at screen size to a file, and hands that path to
 * SystemUtils.showShare. The save button first requests storage permission; permissionSuccess
 * renders and saves while a separate looper thread shows a progress dialog, and the two threads
 * agree on shutdown through a shared lock.
 */
package cherish.fitcome.net.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.ImageUtils;
import cherish.elrebex.net.util.MathUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ScreenUtils;
import cherish.fitcome.net.util.SystemUtils;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppUtils;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

public class InvitationActivity extends BaseActivity {

	/**
	 * Holds the first User row whose _uid matches the stored uid; it stays null when the query
	 * finds nothing.
	 */
	public User mUser;
	/**
	 * Static, so every instance shares these; each render overwrites them with the current screen
	 * size before calling layoutView.
	 */
	public static int width = 1080;
	public static int height = 960;
	
	private TextView tv_name;

	@BindView(id = R.id.tv1)
	TextView tv1;

	@BindView(click = true, id = R.id.title_back)
	LinearLayout title_back;
	@BindView(click = true, id = R.id.ll_save)
	LinearLayout ll_save;
	@BindView(click = true, id = R.id.ll_weixin)
	LinearLayout ll_weixin;
	@BindView(click = true, id = R.id.ll_friends)
	LinearLayout ll_friends;
	@BindView(click = true, id = R.id.ll_qq)
	LinearLayout ll_qq;
	
	private View view;
	private ImageView iv_code;
	/**
	 * File path of the most recent share render from the three-argument layoutView; onDestroy
	 * deletes it. The save flow uses another overload and never sets it.
	 */
	private String path;

	String uid;
	/**
	 * Stays null when no user row is found, so string concatenation then puts the literal text
	 * null into the invitation URL.
	 */
	String name;
	
    private int startType = -1;
    @Override
	public void setRootView() {
		setContentView(R.layout.activity_invitation);

	}
	@Override
	public void initData() {
		super.initData();
		uid = PreferenceHelper.readString("user", "uid");
		QueryBuilder<User> qb = new QueryBuilder<User>(User.class)
				.where("_uid =?", new String[] { uid });
		ArrayList<User> users = Constants.Config.db.query(qb);
		// Only when the query returned rows is the first one used to fill the label and name.
		if (!StringUtils.isEmpty(users)) {
			mUser = users.get(0);
			tv1.setText(mUser.getName());
			name = mUser.getName();
		}
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.ll_weixin:
			// Each tap starts a new thread, and all of them write the same view, iv_code, tv_name,
			// path, width and height fields, so the last one to finish decides what path holds.
			new Thread(new Runnable() {

				@Override
				public void run() {
					view = getLayoutInflater().inflate(
							R.layout.share_view_save, null);
					Date dates = new Date();
					// The seconds timestamp goes into the shaertime parameter, so codes made in
					// different seconds encode different URLs.
					int timestamp5 = MathUtil.getSecondTimestamp(dates);
					String url = "http://app.example/static/html/index.php?share="
							+ uid
							+ "&shaertime="
							+ timestamp5
							+ "&username=" + name;
					iv_code = (ImageView) view.findViewById(R.id.iv_code);
					Bitmap logo = BitmapFactory.decodeResource(
							getResources(), R.drawable.logo);
					iv_code.setImageBitmap(AppUtils.createQRCodeBitmap(url,
							logo));
					
					tv_name = (TextView) view.findViewById(R.id.tv_name);
					tv_name.setText(name);
					
					width = ScreenUtils.getScreenWidth(MyApplication.getInstance()
							.getApplicationContext());
					height = ScreenUtils.getScreenHeight(MyApplication.getInstance()
							.getApplicationContext());
					path = ImageUtils.layoutView(view, width, height);
					
					String title = "";
					String content = "";
					String url1 = "";

					// Title, content and link are empty, so only the rendered image at path is
					// passed to the platform chosen by Wechat.NAME.
					SystemUtils.showShare(Wechat.NAME, title, content, url1,
							path);
					
				}

			}).start();
			break;
		case R.id.ll_friends:
			// Same render as the WeChat case; only the platform passed to showShare differs
			// (WechatMoments.NAME).
			new Thread(new Runnable() {

				@Override
				public void run() {
					view = getLayoutInflater().inflate(
							R.layout.share_view_save, null);
					Date dates = new Date();
					int timestamp5 = MathUtil.getSecondTimestamp(dates);
					String url = "http://app.example/static/html/index.php?share="
							+ uid
							+ "&shaertime="
							+ timestamp5
							+ "&username=" + name;
					iv_code = (ImageView) view.findViewById(R.id.iv_code);
					Bitmap logo = BitmapFactory.decodeResource(
							getResources(), R.drawable.logo);
					iv_code.setImageBitmap(AppUtils.createQRCodeBitmap(url,
							logo));
					
					tv_name = (TextView) view.findViewById(R.id.tv_name);
					tv_name.setText(name);
					
					width = ScreenUtils.getScreenWidth(MyApplication.getInstance()
							.getApplicationContext());
					height = ScreenUtils.getScreenHeight(MyApplication.getInstance()
							.getApplicationContext());
					path = ImageUtils.layoutView(view, width, height);
					
					
					String title = "";
					String content = "";
					String url1 = "";
					SystemUtils.showShare(WechatMoments.NAME, title, content,
							url1, path);
				}

			}).start();
			break;
		case R.id.ll_qq:
			// Same render again, shared with QQ.NAME as the platform.
			new Thread(new Runnable() {

				@Override
				public void run() {
					view = getLayoutInflater().inflate(
							R.layout.share_view_save, null);
					Date dates = new Date();
					int timestamp5 = MathUtil.getSecondTimestamp(dates);
					String url = "http://app.example/static/html/index.php?share="
							+ uid
							+ "&shaertime="
							+ timestamp5
							+ "&username=" + name;
					iv_code = (ImageView) view.findViewById(R.id.iv_code);
					Bitmap logo = BitmapFactory.decodeResource(
							getResources(), R.drawable.logo);
					iv_code.setImageBitmap(AppUtils.createQRCodeBitmap(url,
							logo));
					
					tv_name = (TextView) view.findViewById(R.id.tv_name);
					tv_name.setText(name);
					

					width = ScreenUtils.getScreenWidth(MyApplication.getInstance()
							.getApplicationContext());
					height = ScreenUtils.getScreenHeight(MyApplication.getInstance()
							.getApplicationContext());
					path = ImageUtils.layoutView(view, width, height);
					
					String title = "";
					String content = "";
					String url1 = "";
					SystemUtils.showShare(QQ.NAME, title, content, url1, path);
				}

			}).start();
			break;
		case R.id.ll_save:
			// Request code 1; the outcome arrives through the permissionSuccess or permissionFail
			// override below.
			requestPermission(new String[] {
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
			break;
			
		}

	}

	@Override
	public void permissionFail(int requestCode) {
		super.permissionFail(requestCode);
	}

	@Override
	public void permissionSuccess(int requestCode) {
		super.permissionSuccess(requestCode);

		// One-element arrays let the anonymous thread and this method share mutable state; both
		// are read and written only while holding the dialogLooper lock.
		final Looper[] dialogLooper = new Looper[1];
		final boolean[] saved = new boolean[1];
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Gives this worker thread its own message loop so the progress dialog shown here
				// can run until quitLooper stops it.
				Looper.prepare();
				showDialogByMessage("保存中...");
				synchronized (dialogLooper) {
					dialogLooper[0] = Looper.myLooper();
					// If saving already finished before this looper was published, quit at once;
					// otherwise Looper.loop below would never return.
					if (saved[0]) {
						quitLooper(dialogLooper[0]);
					}
				}
				Looper.loop();
			}

		}).start();

		view = getLayoutInflater().inflate(R.layout.share_view_save, null);
		
		Date dates = new Date();
		int timestamp5 = MathUtil.getSecondTimestamp(dates);
		String url = "http://app.example/static/html/index.php?share="
				+ uid
				+ "&shaertime="
				+ timestamp5
				+ "&username=" + name;
		
		iv_code = (ImageView) view.findViewById(R.id.iv_code);
		
		Bitmap logo = BitmapFactory.decodeResource(
				getResources(), R.drawable.logo);
		iv_code.setImageBitmap(AppUtils.createQRCodeBitmap(url,
				logo));
		
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(name);
		

		width = ScreenUtils.getScreenWidth(MyApplication.getInstance()
				.getApplicationContext());
		height = ScreenUtils.getScreenHeight(MyApplication.getInstance()
				.getApplicationContext());
		
		// The four-argument overload saves to the gallery and returns whether it succeeded; the
		// confirmation tip is shown only on success.
		boolean flag = ImageUtils.layoutView(view, width, height, this);
		if (flag) {
			dismissDialog();
			showTips("已保存到相册中");
		} else {
			dismissDialog();
		}
		// Whichever side runs second triggers the quit: if the dialog thread has published its
		// looper, quit it here; if not, it sees saved set and quits itself.
		synchronized (dialogLooper) {
			saved[0] = true;
			if (dialogLooper[0] != null) {
				quitLooper(dialogLooper[0]);
			}
		}

	}

	/**
	 * Posts to the given looper a task that dismisses the dialog and quits that same looper,
	 * because the Handler runs the task on it, so its Looper.loop returns and the thread ends.
	 */
	private void quitLooper(Looper looper) {
		new Handler(looper).post(new Runnable() {

			@Override
			public void run() {
				dismissDialog();
				Looper.myLooper().quit();
			}

		});
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only share renders set path; once the activity goes away the rendered file is deleted.
		if (path != null && !path.equals("")) {
			ImageUtils.delete(path);
		}
	}


}
