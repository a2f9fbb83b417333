/*
 * Puts a draggable floating icon into a system-alert window and keeps a full-screen popup that
 * shows a title, HTML content and a time. initTouchViewEvent must run first: it stores the uid,
 * adds the icon to the WindowManager, hides it, then builds the popup, which needs mWManager
 * already set. The touch listener moves the window by the finger's raw offset, and a release
 * within 2 px of the starting position counts as a tap that speaks a greeting on a background
 * thread. The handler fills, shows or dismisses the popup from the title, content and time fields,
 * and tapping the popup's text_click row posts an event carrying fid through EventBus.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.util.DensityUtils;
import cherish.fitcome.net.util.ScreenUtils;
import cherish.fitcome.net.util.SystemUtils;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility", "HandlerLeak" })
public class NurseTouchView extends View {
	// Window position captured while mTag is 0; at ACTION_UP it is compared with the new position
	// to tell a tap from a drag.
	private int mOldOffsetX;
	private int mOldOffsetY;

	private Context mContext;
	private View mTouchView;
	private ImageView mIconImageView;
	private WindowManager.LayoutParams mWMParams;
	private WindowManager mWManager;
	private View mSetting;
	private TextView text_content, text_time, text_title;
	private LinearLayout text_click;
	private PopupWindow mPopuWin;
	// Screen height in pixels, set at the end of initEasyTouchViewEvent.
	int height;
	private String title, content, time, uid;
	private String fid;
	// Action of the Intent wrapped in the EventBusBean that is posted when text_click is tapped.
	public static final String NURSE = "cherish.fitcome.net.NURSE";
	public static final String ACTIVITY = "Activity";

	// The listener argument is not kept; only the context is stored, and nothing is attached to a
	// window until initTouchViewEvent runs.
	public NurseTouchView(Context context, ServiceListener listener) {
		super(context);
		this.mContext = context;
	}

	// Order matters: initSettingView reads mWManager for the display size, so the icon window must
	// be created first; the icon starts hidden until accordingNursrView is called.
	public void initTouchViewEvent(String uid) {
		this.uid = uid;
		initEasyTouchViewEvent();
		hiddenNursrView();
		initSettingView();

	}

	private WindowManager.LayoutParams wmParams;
	// 0 means each touch event re-captures mOldOffsetX/Y; the first ACTION_MOVE sets it to 1,
	// freezing that snapshot, and a release judged as a drag sets it back to 0.
	private int mTag = 0;
	// Clamp limits for the tap snapshot: half the display width minus 25 and half the height minus
	// 44, so a 1080 px wide display gives midX = 515.
	private int midX;
	private int midY;
	public TextView news_title;
	public TextView news_msg;
	public TextView last_text;
	public TextView news_look;

	/**
	 * 初始化
	 */
	private void initEasyTouchViewEvent() {

		mWManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		midX = (mWManager.getDefaultDisplay().getWidth() / 2) - 25;
		midY = (mWManager.getDefaultDisplay().getHeight() / 2) - 44;
		mTouchView = LayoutInflater.from(mContext).inflate(R.layout.nurse_touch_view, null);
		mIconImageView = (ImageView) mTouchView.findViewById(R.id.easy_touch_view_imageview);
		mTouchView.setBackgroundColor(0x00000000);
		mTouchView.setOnTouchListener(mTouchListener);
		wmParams = new WindowManager.LayoutParams();
		// Start x is half the display width minus 40 dp; on a 1080 px display at density 3 that is
		// 540 - 120 = 420.
		wmParams.x = (mWManager.getDefaultDisplay().getWidth() / 2)
				- DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 40);

		wmParams.y = 0;
		mWMParams = wmParams;
		// A system-alert window floats over other apps and needs the overlay permission.
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// Touches outside the 120 dp square reach the windows behind, and the icon never takes
		// focus or key input.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.width = DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 120);
		wmParams.height = DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 120);
		wmParams.format = PixelFormat.TRANSLUCENT;
		// The icon window stays attached from here until removeNursrView removes it.
		mWManager.addView(mTouchView, wmParams);
		height = ScreenUtils.getScreenHeight(MyApplication.getInstance().getApplicationContext());
	}

	private void initSettingView() {
		mSetting = LayoutInflater.from(mContext).inflate(R.layout.xxi_animation, null);
		// A tap anywhere on the popup content closes it.
		mSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSetting();
			}
		});
		text_title = (TextView) mSetting.findViewById(R.id.text_title);
		text_content = (TextView) mSetting.findViewById(R.id.text_content);
		text_time = (TextView) mSetting.findViewById(R.id.text_time);
		text_click = (LinearLayout) mSetting.findViewById(R.id.text_click);
		// Posts the Intent with the current fid, then closes the popup.
		text_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(NURSE);
				in.putExtra("fid", fid);
				EventBus.getDefault().post(new EventBusBean(in));

				hideSetting();
			}
		});
		// The popup is sized to the full display, so it covers the whole screen when shown.
		Point size = new Point();
		mWManager.getDefaultDisplay().getSize(size);
		int width = size.x;
		int height = size.y;

		mPopuWin = new PopupWindow(mSetting, width, height);
		mPopuWin.setTouchable(true);
		mPopuWin.setFocusable(true);
		mPopuWin.setOutsideTouchable(true);
		mPopuWin.setContentView(mSetting);
		mPopuWin.setAnimationStyle(R.style.AnimationNurse);
		mPopuWin.update();
		// Each dismissal, by tap or from outside, sets isXxi back to true.
		mPopuWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				isXxi = true;
			}
		});

	}

	private void hideSetting() {
		if (mPopuWin != null) {
			mPopuWin.dismiss();
		}
	}

	private OnTouchListener mTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			// Raw screen coordinates are used so the offset does not change as the window moves
			// under the finger.
			float x = event.getRawX();
			float y = event.getRawY();

			if (mTag == 0) {
				mOldOffsetX = mWMParams.x;
				mOldOffsetY = mWMParams.y;
			}
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				motionActionDownEvent(x, y);
				break;

			case MotionEvent.ACTION_MOVE:
				motionActionMoveEvent(x, y);
				break;

			case MotionEvent.ACTION_UP:
				motionActionUpEvent(x, y);
				break;
			}
			// Consuming every event keeps ACTION_MOVE and ACTION_UP arriving at this listener.
			return true;
		}

		// Finger and window positions at ACTION_DOWN; each move is computed from these rather than
		// from the previous move.
		float lastX, lastY;
		int paramX, paramY;

		/**
		 * 按下事件
		 * 
		 * @param x
		 * @param y
		 */
		private void motionActionDownEvent(float x, float y) {
			lastX = x;
			lastY = y;
			paramX = mWMParams.x;
			paramY = mWMParams.y;
		}

		/**
		 * 移动
		 * 
		 * @param x
		 * @param y
		 */
		private void motionActionMoveEvent(float x, float y) {
			// Example: down at rawX 300 with window x 420, then a move to rawX 350 gives dx 50 and
			// window x 470.
			int dx = (int) (x - lastX);
			int dy = (int) (y - lastY);
			mWMParams.x = paramX + dx;
			mWMParams.y = paramY + dy;
			mTag = 1;
			mWManager.updateViewLayout(mTouchView, mWMParams);
		}

		/**
		 * 抬起事件
		 * 
		 * @param x
		 * @param y
		 */
		private void motionActionUpEvent(float x, float y) {
			int newOffsetX = mWMParams.x;
			int newOffsetY = mWMParams.y;

			// Tap test: both axes within ±2 px of the snapshot. Old x 420 and new x 421 gives -1,
			// a tap; new x 425 gives -5, a drag.
			if (mOldOffsetX - newOffsetX <= 2 && mOldOffsetY - newOffsetY <= 2 && mOldOffsetX - newOffsetX >= -2
					&& mOldOffsetY - newOffsetY >= -2) {
				// Clamps only the snapshot to ±midX and ±midY; the window position itself is not
				// changed here.
				if (Math.abs(mOldOffsetX) > midX) {
					if (mOldOffsetX > 0) {
						mOldOffsetX = midX;
					} else {
						mOldOffsetX = -midX;
					}
				}
				if (Math.abs(mOldOffsetY) > midY) {
					if (mOldOffsetY > 0) {
						mOldOffsetY = midY;
					} else {
						mOldOffsetY = -midY;
					}
				}

				// The database query and speech run off the UI thread.
				new Thread() {

					@Override
					public void run() {
						MyApplication.offline.stop();
						QueryBuilder<User> dp = new QueryBuilder<User>(User.class).where("_uid =? ",
								new String[] { uid });
						// Looks up users whose _uid equals the stored uid; the first match's name
						// is appended to the greeting, and with no match only "你好" is spoken.
						ArrayList<User> mUser = Constants.Config.db.query(dp);
						if (!StringUtils.isEmpty(mUser)) {
							SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(),
									"你好," + mUser.get(0).getName(), true);
						} else {
							SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(), "你好", true);
						}
					}
				}.start();
			} else {
				// A drag ended, so the next event captures a fresh snapshot.
				mTag = 0;
			}

		}

	};

	public interface ServiceListener {
		void OnCloseService(boolean val);
	}

	boolean isXxi = true;

	public void showXxi(String title, String content, String time, String fid) {
		
	}

	public void removeNursrView() {
		// Removes the icon window only when StringUtils.isEmpty reports neither the manager nor
		// the view as empty.
		if (!StringUtils.isEmpty(mWManager) && !StringUtils.isEmpty(mTouchView)) {
			mWManager.removeView(mTouchView);
		}
	}

	// mTouchView is null before initTouchViewEvent, so calling this earlier throws a
	// NullPointerException; the window stays attached while hidden.
	public void hiddenNursrView() {
		mTouchView.setVisibility(View.GONE);
	}

	public void accordingNursrView() {
		mTouchView.setVisibility(View.VISIBLE);
	}

	// Message codes: 2 fills the popup and shows it centred, 5 dismisses it, 6 refills the text
	// without showing, and any other code is ignored.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				text_title.setText(title);
				text_content.setText(Html.fromHtml(content));
				text_time.setText(time);
				// mTouchView only supplies the window token; Gravity.CENTER with zero offsets
				// centres the popup on screen.
				mPopuWin.showAtLocation(mTouchView, Gravity.CENTER, 0, 0);
				break;
			case 5:
				hideSetting();
				break;
			case 6:
				text_title.setText(title);
				text_content.setText(Html.fromHtml(content));
				text_time.setText(time);
				break;
			default:
				break;
			}
		}

	};
}
