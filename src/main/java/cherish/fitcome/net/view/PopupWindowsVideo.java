/*
 * Plays a video in a VideoView inside a caller-supplied panel and slides that panel in and out by
 * animating its top margin. The constructor attaches a MediaController and points the player at a
 * URL from a local HttpProxyCacheServer. onViewChread records the panel height once and calls
 * i_hint.do_bake, and popupWindoestart and finishPopupWindow then animate topMargin between that
 * height and 0 over 2 s while starting or pausing playback. The constructor doesn't set aty or
 * i_hint, so callers assign them before backgroundAlpha and onViewChread.
 */
package cherish.fitcome.net.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.BaseActivity;

import com.danikula.videocache.HttpProxyCacheServer;

import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.health.i.I_Hint;

public class PopupWindowsVideo {

	public MediaController mMediaController;
	public String VIDEO_URL;

	public boolean stata = false;

	/**
	 * Stays 0 until onViewChread runs; before that both animations go from 0 to 0 and the panel
	 * doesn't move.
	 */
	public int hight;
	public ViewGroup.MarginLayoutParams mlp;
	/** 视频控件 */
	public VideoView vv;

	private View popupview;

	public BaseActivity aty;

	public I_Hint i_hint;

	public boolean one_open = false;

	/**
	 * Guards onViewChread so the height is read and do_bake is called at most once.
	 */
	public boolean view_cjread = false;

	public PopupWindowsVideo(Context aty, String url, View parent) {
		popupview = parent;
		// 控制MarginLayoutParams
		mlp = (ViewGroup.MarginLayoutParams) popupview.getLayoutParams();

		vv = (VideoView) popupview.findViewById(R.id.vv_play);

		VIDEO_URL = url;

		mMediaController = new MediaController(aty);
		mMediaController.show(1000);

		vv.setMediaController(mMediaController);
		HttpProxyCacheServer proxy = new HttpProxyCacheServer(aty);
		String proxyUrl = proxy.getProxyUrl(VIDEO_URL);
		vv.setVideoPath(proxyUrl);

	}

	public void onViewChread() {
		if (!view_cjread) {
			// getHeight returns 0 before layout, so this must run after the panel has been laid
			// out.
			hight = popupview.getHeight();
			view_cjread = true;
			i_hint.do_bake();
		}
	}

	@SuppressLint("NewApi")
	public void stataPopupWindow(View parent) {
		popupWindoestart();
	}


	/**
	 * 内置方法，开启弹出窗
	 */
	public void popupWindoestart() {
		vv.start();
		// For hight 600, topMargin goes from 600 to 0 in 2 s, sliding the panel into its laid-out
		// position while playback has already started.
		ValueAnimator valueanim = ValueAnimator.ofFloat(hight, 0);
		valueanim.setDuration(2000);
		valueanim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		valueanim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				float value = (float) animation.getAnimatedValue();

				LogUtils.e("value+open", value);
				mlp.topMargin = (int) value;
				popupview.setLayoutParams(mlp);
			}
		});

		valueanim.start();
	}

	public void popupWindoepause() {
		vv.pause();
	}

	public void finishPopupWindow() {
		// Playback pauses before the panel slides back out to a top margin of hight.
		vv.pause();
		ValueAnimator valueanim = ValueAnimator.ofFloat(0, hight);
		valueanim.setDuration(2000);
		valueanim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		valueanim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				float value = (float) animation.getAnimatedValue();

				LogUtils.e("value+finse", value);
				mlp.topMargin = (int) value;
				popupview.setLayoutParams(mlp);
			}
		});

		valueanim.start();
	}

	/**
	 * 设置屏幕的透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Alpha applies to the whole activity window, from 0.0 transparent to 1.0 opaque.
		WindowManager.LayoutParams lp = aty.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		aty.getWindow().setAttributes(lp);
	}

}
