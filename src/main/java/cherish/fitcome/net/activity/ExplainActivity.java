/*
 * Shows a web page in a pull-to-refresh web view, with a voice-dictation panel that slides up from
 * the bottom when the page asks for a search. The page reports back through the I_BleWebLoading
 * callbacks: shouldTitle fills the title bar, showSearch reveals the panel and shouldOpen starts
 * FootMSGActivity. Holding the dictation button drives VoiceDictationPopWindow, whose result_bake
 * callbacks update the status text and hand recognized text to the page. The isShown flag links
 * the panel animations, the page touch listener and the back key.
 */
package cherish.fitcome.net.activity;

import android.animation.ValueAnimator;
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

/**
 * @title ExplainActivity
 * @description 说明页面
 */

public class ExplainActivity extends BaseActivity implements
		I_BleWebLoading{

	@BindView(click = true, id = R.id.webview)
	private PullToRefreshWebView webview;
	private BleWedView health_wedview;

	@BindView(id = R.id.back_img)
	private TextView back_img;
	@BindView(id = R.id.lyt_wed)
	public FrameLayout lyt_wed;
	@BindView(id = R.id.location_name)
	private TextView location_name;
	@BindView(click = true, id = R.id.title_back)
	LinearLayout titleBack;

	@BindView(click = true, id = R.id.layout_voice_dictation)
	FrameLayout layout_voice_dictation;
	@BindView(id = R.id.dictation_button)
	private Button dictation_button;
	@BindView(id = R.id.count_down_time)
	private TextView count_down_time;
	@BindView(click = true, id = R.id.sliding_view)
	private LinearLayout sliding_view;

	public VoiceDictationPopWindow voicedictation;
	private String url;

	ValueAnimator show_animation;
	ValueAnimator close_animation;
	@BindView(id = R.id.pgs_food)
	public ProgressBar pgs_food;

	/**
	 * Speech callbacks from the dictation window; each one rewrites count_down_time so the hint
	 * under the button follows the recognition stage.
	 */
	I_VoiceDictation result_bake = new I_VoiceDictation() {
		@Override
		public void onError(SpeechError arg0) {
			// Without a network the error hint is mistake_talk; otherwise the ordinary
			// press-to-talk prompt returns so the user can retry.
			if (!NetworkUtil.isConnectedOrConnecting(MyApplication
					.getInstance().getApplicationContext())) {
				count_down_time.setText(getResources().getString(
						R.string.mistake_talk));
			}else{
				count_down_time.setText(getResources().getString(
						R.string.down_talk));
			}
		}

		@Override
		public void onEndOfSpeech() {
			count_down_time.setText(getResources().getString(
					R.string.mwait_result));
		}

		@Override
		public void get_back(String bake) {
			health_wedview.loadJs("AppJs_SetSearchText", bake);
			count_down_time.setText(getResources().getString(
					R.string.down_talk));
			// Restores the full button size in case the result arrives while the button is still
			// shrunk from the press.
			dictation_button.setScaleX(1f);
			dictation_button.setScaleY(1f);
			showTips(bake);
		}

		@Override
		public void onBeginOfSpeech() {
			count_down_time.setText(getResources().getString(
					R.string.loonsen_stop));
		}

	};

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_foot_daop);
	}

	@Override
	public void initData() {
		super.initData();
		url = "http://portal.example/web/Assess/explainDiamond";
		LogUtils.e("说明", url);

		// Both animators share this params object and move sliding_view by rewriting its bottom
		// margin, so the panel's parent must give it MarginLayoutParams or this cast fails.
		final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) sliding_view
				.getLayoutParams();
		// Slides the panel in over 150 ms, running the bottom margin linearly from the pixel size
		// of -200 dp, which keeps it below the edge, up to 0.
		show_animation = ValueAnimator.ofFloat(
				(float) DensityUtils.dp2px(MyApplication.getInstance()
						.getApplicationContext(), -200), 0);
		show_animation.setDuration(150);
		show_animation.setInterpolator(new LinearInterpolator());
		show_animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float heig = (Float) animation.getAnimatedValue();// 当前y轴位移
				lp.bottomMargin = (int) heig;
				sliding_view.setLayoutParams(lp);
			}
		});

		// The reverse path hides the panel; if dp2px scales by a density of 2.0, the margin ends
		// at -400 px.
		close_animation = ValueAnimator.ofFloat(0f,
				(float) DensityUtils.dp2px(MyApplication.getInstance()
						.getApplicationContext(), -200));
		close_animation.setDuration(150);
		close_animation.setInterpolator(new LinearInterpolator());
		close_animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float heig = (Float) animation.getAnimatedValue();// 当前y轴位移
				lp.bottomMargin = (int) heig;
				sliding_view.setLayoutParams(lp);
			}
		});
	}

	@Override
	public void initWidget() {
		super.initWidget();
		back_img.setBackground(getResources().getDrawable(
				R.drawable.return_del_select));

		// The web view gets the url assigned in initData, so initData must already have run.
		health_wedview = webview.getRefreshableView();
		health_wedview.setUri(url);
		health_wedview.setPullToRefreshWebView(webview);
		health_wedview.setProgressBar(pgs_food);
		health_wedview.setI_BleWebLoading(this);
		health_wedview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;
				case MotionEvent.ACTION_UP:
					// Lifting a finger anywhere on the page closes an open panel.
					if (isShown)
						showEnd();
					break;
				}
				// Returning false leaves the event to the web view, so scrolling and links keep
				// working.
				return false;
			}
		});
		health_wedview.scheduleNet();

		
		
		voicedictation = new VoiceDictationPopWindow(aty,0);
		voicedictation.setResult_bake(result_bake);

		dictation_button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Listening lasts only while the button is held: a press starts it and shrinks
					// the button to 90%, a release stops it and restores the scale.
					voicedictation.start_Listener();
					dictation_button.setScaleX(0.9f);
					dictation_button.setScaleY(0.9f);
					break;
				case MotionEvent.ACTION_UP:
					voicedictation.stop_Listener();
					dictation_button.setScaleX(1f);
					dictation_button.setScaleY(1f);
					break;
				}
				// Consuming the DOWN event is what makes Android deliver the matching UP to this
				// listener.
				return true;
			}
		});

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.layout_voice_dictation:
			showEnd();
			break;
		default:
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
		// Posted through runOnUiThread so the title view is touched on the UI thread, whichever
		// thread delivers the callback.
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
		// The search argument is ignored; the call only reveals the panel.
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
	 * True between showStart and showEnd, so repeated showSearch calls or taps never restart a
	 * running animation.
	 */
	private boolean isShown = false;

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
		if (!StringUtils.isEmpty(webview))
			webview.destroy();
	}

	/**
	 * On back, an open panel closes first; otherwise the web view is asked to step back, and the
	 * activity finishes only when back() returns false. Every back press is consumed; other keys
	 * return false without reaching the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (isShown) {
				showEnd();
			} else if (!health_wedview.back()) {
				finish();
			}
			isConsume = true;
		}
		return isConsume;
	}
}
