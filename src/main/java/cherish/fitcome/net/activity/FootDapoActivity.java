/*
 * Shows the food catalogue web page, with a voice search panel that slides up from the bottom
 * edge. Page callbacks drive the screen: showSearch slides the panel in, shouldOpen starts
 * FootMSGActivity with the address it was given, and shouldTitle fills the title bar. The panel's
 * position is the bottom margin of sliding_view, animated between -200 dp and 0 by two prepared
 * animators. The isShown flag records which end the panel is at, so showStart and showEnd start an
 * animator only when the state changes. Holding the dictation button records speech through
 * VoiceDictationPopWindow, and the recognised text is sent to the page's search script.
 */
package cherish.fitcome.net.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.i.I_VoiceDictation;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.util.DensityUtils;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.view.BleWedView;
import cherish.fitcome.net.view.VoiceDictationPopWindow;

import com.iflytek.cloud.SpeechError;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_BleWebLoading;

@SuppressLint("ClickableViewAccessibility")
public class FootDapoActivity extends BaseActivity implements I_BleWebLoading {
	@BindView(id = R.id.pgs_food)
	public ProgressBar pgs_food;
	/**
	 * Slides the panel in: the bottom margin goes from -200 dp, which is below the edge, to 0 in
	 * 150 ms at constant speed.
	 */
	ValueAnimator show_animation;
	/**
	 * Reverse of show_animation: the margin goes from 0 to -200 dp in 150 ms, hiding the panel
	 * again.
	 */
	ValueAnimator close_animation;
	@BindView(click = true, id = R.id.sliding_view)
	private LinearLayout sliding_view;
	@BindView(id = R.id.lyt_wed)
	public FrameLayout lyt_wed;
	@BindView(click = true, id = R.id.webview)
	private PullToRefreshWebView webview;
	private BleWedView health_wedview;
	@BindView(id = R.id.location_name)
	private TextView location_name;
	@BindView(id = R.id.back_img)
	private TextView back_img;
	@BindView(click = true, id = R.id.title_back)
	LinearLayout titleBack;
	private String url;
	public VoiceDictationPopWindow voicedictation;
	@BindView(click = true, id = R.id.layout_voice_dictation)
	FrameLayout layout_voice_dictation;
	/**
	 * Speech recognition callbacks; each one updates count_down_time so the user can see the
	 * listening state.
	 */
	I_VoiceDictation result_bake = new I_VoiceDictation() {
		@Override
		public void get_back(String bake) {
			// Passes the recognised text to the page's JavaScript function AppJs_SetSearchText. It
			// then resets the hint and the button scale and shows the text as a tip.
			health_wedview.loadJs("AppJs_SetSearchText", bake);
			count_down_time.setText(getResources().getString(R.string.down_talk));
			dictation_button.setScaleX(1.0f);
			dictation_button.setScaleY(1.0f);
			showTips(bake);
		}

		@Override
		public void onBeginOfSpeech() {
			count_down_time.setText(getResources().getString(R.string.loonsen_stop));
		}

		@Override
		public void onEndOfSpeech() {
			count_down_time.setText(getResources().getString(R.string.mwait_result));
		}

		@Override
		public void onError(SpeechError error) {
			// With no network the error hint is shown; otherwise the normal prompt returns so the
			// user can try again.
			if (!NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
				count_down_time.setText(getResources().getString(R.string.mistake_talk));
			} else {
				count_down_time.setText(getResources().getString(R.string.down_talk));
			}
		}
	};
	@BindView(id = R.id.dictation_button)
	private Button dictation_button;
	@BindView(id = R.id.count_down_time)
	private TextView count_down_time;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_foot_daop);
	}

	@Override
	public void initData() {
		super.initData();
		url = "http://app.example/data/web/foods?os=ad";
		LogUtils.e("食物大全", url);
		// Both animators share this one params object; each frame sets its bottomMargin and
		// reapplies it so the layout updates.
		final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) sliding_view.getLayoutParams();
		show_animation = ValueAnimator.ofFloat(DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), -200), 0);
		show_animation.setDuration(150);
		show_animation.setInterpolator(new LinearInterpolator());
		show_animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// With the linear interpolator the value moves evenly over time. If -200 dp
				// converts to -400 px, the margin is -200 px at 75 ms.
				final float heig = (Float) animation.getAnimatedValue();
				lp.bottomMargin = (int) heig;
				sliding_view.setLayoutParams(lp);
			}
		});
		close_animation = ValueAnimator.ofFloat(0, DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), -200));
		close_animation.setDuration(150);
		close_animation.setInterpolator(new LinearInterpolator());
		close_animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				final float heig = (Float) animation.getAnimatedValue();
				lp.bottomMargin = (int) heig;
				sliding_view.setLayoutParams(lp);
			}
		});
	}

	@Override
	public void initWidget() {
		super.initWidget();
		back_img.setBackground(getResources().getDrawable(R.drawable.return_del_select));
		health_wedview = (BleWedView) webview.getRefreshableView();
		health_wedview.setUri(url);
		health_wedview.setPullToRefreshWebView(webview);
		health_wedview.setProgressBar(pgs_food);
		health_wedview.setI_BleWebLoading(this);
		// Any finger lift on the page closes an open panel. Returning false lets the web view
		// still handle the same touch, for scrolling and taps.
		health_wedview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if (isShown) {
						showEnd();
					}
					break;
				}
				return false;
			}
		});
		health_wedview.scheduleNet();

		/** 语音听写 */
		voicedictation = new VoiceDictationPopWindow(aty, 0);
		voicedictation.setResult_bake(result_bake);

		// Push-to-talk: pressing starts listening and shrinks the button to 90% as feedback;
		// lifting stops listening and restores the size. Returning true consumes every event, so
		// the button receives the whole gesture.
		dictation_button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					voicedictation.start_Listener();
					dictation_button.setScaleX(0.9f);
					dictation_button.setScaleY(0.9f);
					break;
				case MotionEvent.ACTION_UP:
					voicedictation.stop_Listener();
					dictation_button.setScaleX(1.0f);
					dictation_button.setScaleY(1.0f);
					break;
				}
				return true;
			}
		});

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		case R.id.layout_voice_dictation:
			// Tapping the voice dictation area also closes the panel.
			showEnd();
			break;
		}
	}

	@Override
	public void shouldUrlLoading(String url, String forum_id) {

	}

	@Override
	public void postingUrlIsShow(ArrayList<String> path, int postion) {

	}

	@Override
	public void shouldTitle(final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				location_name.setVisibility(View.VISIBLE);
				location_name.setText(title);
			}
		});
	}

	@Override
	public void shouldMove(String status) {

	}

	@Override
	public void showSearch(String parch) {
		// The page asks for the search panel; showStart runs on the UI thread because it starts an
		// animator that changes layout params.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showStart();
			}
		});
	}

	@Override
	public void shouldOpen(final String url, String instata, String outstata) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Opens the detail screen; FootMSGActivity reads this "url" extra in its initData.
				Intent intent = new Intent(aty, FootMSGActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
	}

	@Override
	public void shouldClose(String state) {

	}

	/**
	 * True while the panel is open or opening; only showStart and showEnd change it.
	 */
	private boolean isShown = false;

	/**
	 * Does nothing when the panel is already closed, so repeated calls from touch, click and back
	 * do not restart the close animation.
	 */
	private void showEnd() {
		if (isShown) {
			isShown = false;
			close_animation.start();
		}
	}

	private void showStart() {
		if (!isShown) {
			isShown = true;
			show_animation.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the pull-to-refresh view when StringUtils.isEmpty reports it as present.
		if (!StringUtils.isEmpty(webview)) {
			webview.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the panel first. If the panel is closed it steps back in the page, and if
		// back() returns false it finishes. True consumes the back press in all three cases; other
		// keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isShown) {
				showEnd();
			} else {
				if (!health_wedview.back()) {
					this.finish();
				}
			}
			return true;
		}
		return false;
	}

}
