/*
 * Shows one of several full-area placeholder states over content: a spinning round progress, a
 * plain progress bar, a network-error page, a no-data page, a test page, or nothing. init inflates
 * view_error_layout and keeps its child views. setErrorType then toggles their visibility, writes
 * the matching texts and icon, records the state in mErrorState and sets clickEnable, which
 * decides whether taps on the two image views reach the caller's listener. Custom no-data and
 * loading texts are only read inside setErrorType, so their setters must run before it. Any path
 * to GONE stops the spinner animation and marks the state HIDE_LAYOUT.
 */
package cherish.fitcome.net.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.util.NetworkUtil;

import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Codes accepted by setErrorType and stored in mErrorState; any other value only makes the
     * layout visible and stops the spinner, leaving the state unchanged.
     */
    public final static int NETWORK_ERROR = 1; // 网络错误

    public final static int NETWORK_LOADING = 2; // 加载中。。。

    public final static int NODATA = 3; // 没有数据

    public final static int HIDE_LAYOUT = 4; // 隐藏布局

    /**
     * Shows only the tv_error_test text and the img_error_test button, the one state in which that
     * button is the click target.
     */
    public final static int NODATA_TEST = 5;

    /**
     * Second loading style: shows only the plain ProgressBar, starts no rotation animator and
     * disables clicks.
     */
    public final static int NETWORK_LOADING_TWO = 6;

    private FrameLayout loadingLayout;
    public TextView img_error_test;
    public TextView img_txt;
    /**
     * Rotates animProgress; showProgress creates a new one for each loading state and disAnimation
     * sets it to null once stopped.
     */
    ValueAnimator animation;
    private TextView tv,tv_loding_txt;
    private TextView tv_error_test;
    private RoundProgressBar animProgress;
    private ProgressBar animProgress1;
    private OnClickListener listener;
    /**
     * Starts as NETWORK_LOADING, so isLoading reports true before setErrorType has ever run, even
     * though no spinner is turning yet.
     */
    private int mErrorState = NETWORK_LOADING;


    public EmptyLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }
    private Context mContext;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Cleared in both loading states so taps during loading are not forwarded; set again in the
     * error, no-data and test states.
     */
    private boolean clickEnable = true;

    /**
     * Inflates without a parent, then adds the whole inflated tree as this layout's single child,
     * so every lookup goes through the inflated view. Both image text views send their clicks to
     * onClick here, which filters them.
     */
    private void init() {
        View view = View.inflate(getContext(), R.layout.view_error_layout, null);
        loadingLayout = (FrameLayout) view.findViewById(R.id.loadingLayout);
        img_txt = (TextView) view.findViewById(R.id.img_error_layout);
        tv = (TextView) view.findViewById(R.id.tv_error_layout);
        tv_loding_txt = (TextView) view.findViewById(R.id.tips_loading_msg);
        tv_error_test = (TextView) view.findViewById(R.id.tv_error_test);
        img_error_test = (TextView) view.findViewById(R.id.img_error_test);
        animProgress1 = (ProgressBar) view.findViewById(R.id.animProgress1);
        animProgress = (RoundProgressBar) view.findViewById(R.id.animProgress);
        setBackgroundColor(Color.WHITE);
        img_error_test.setOnClickListener(this);
        img_txt.setOnClickListener(this);
        addView(view);
    }

    @Override
    public void onClick(View v) {
        if (!clickEnable)
            return;
        if (!StringUtils.isEmpty(listener)) {
            // Both ids forward the tapped view unchanged, so the listener tells the error button
            // from the test button by v.getId().
            switch (v.getId()) {
                case R.id.img_error_layout:
                    listener.onClick(v);
                    break;
                case R.id.img_error_test:
                    listener.onClick(v);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Stops the spinner and hides the layout; setVisibility(GONE) repeats both steps, so hiding by
     * either call gives the same state.
     */
    public void dismiss() {
        disAnimation();
        mErrorState = HIDE_LAYOUT;
        setVisibility(View.GONE);
    }

    public int getErrorState() {
        return mErrorState;
    }

    public boolean isLoadError() {
        return mErrorState == NETWORK_ERROR;
    }

    public boolean isLoading() {
        return mErrorState == NETWORK_LOADING;
    }

    public void setErrorMessage(String msg) {
        tv.setText(msg);
    }

    /**
     * Exceptions from setting the background, for example an unknown resource id, are swallowed
     * and the previous icon stays.
     */
    public void setErrorImag(int imgResource) {
        try {
            img_txt.setBackgroundResource(imgResource);
        } catch (Exception e) {
        }
    }

    /**
     * These three setters only store text; it appears when setErrorType next shows the loading or
     * no-data state.
     */
    public void setStrLoadingContent(String strLoadingContent) {
        this.strLoadingContent = strLoadingContent;
    }

    public void setNoDataContent(String noDataContent) {
        this.strNoDataContent = noDataContent;
    }

    public void setNoDataBtnTxt(String noDataBtnTxt) {
        this.strNoDataBtnTxt = noDataBtnTxt;
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Empty stored text falls back to the picture_load_image_failed string rather than leaving the
     * message blank.
     */
    public void setTvNoDataContent() {
        if (StringUtils.isEmpty(strNoDataContent))
            tv.setText(mContext.getString(R.string.picture_load_image_failed));
        else
            tv.setText(strNoDataContent);
    }

    /**
     * Unlike the message, an empty button text gets no default, so the button shows only its
     * background icon.
     */
    public void setTvNoDataButTxt() {
        if (StringUtils.isEmpty(strNoDataBtnTxt))
            img_txt.setText("");
        else
            img_txt.setText(strNoDataBtnTxt);
    }

    /**
     * The round text on animProgress is cleared in both branches; only the label changes, using
     * picture_image_loading when no custom text was stored.
     */
    public void setTvLodingContent() {
        if (StringUtils.isEmpty(strLoadingContent)) {
            animProgress.setRoundText("");
            tv_loding_txt.setText(mContext.getString(R.string.picture_image_loading));
        }else {
            tv_loding_txt.setText(strLoadingContent);
            animProgress.setRoundText("");
        }
    }

    /**
     * 设置显示错误page
     *
     * @param errorType
     */
    public void setErrorType(int errorType) {
        // Visibility and disAnimation come first for every type: a previous spinner is stopped
        // before NETWORK_LOADING starts a new one, and HIDE_LAYOUT then hides the view again
        // through dismiss.
        setVisibility(View.VISIBLE);
        disAnimation();
        switch (errorType) {
            case NETWORK_LOADING:
                loadingLayout.setVisibility(View.VISIBLE);
                tv_error_test.setVisibility(View.GONE);
                img_error_test.setVisibility(View.GONE);
                tv_loding_txt.setVisibility(VISIBLE);
                tv.setVisibility(View.GONE);
                img_txt.setVisibility(View.GONE);
                animProgress.setVisibility(VISIBLE);
                animProgress1.setVisibility(GONE);
                mErrorState = NETWORK_LOADING;
                setTvLodingContent();
                clickEnable = false;
                showProgress();
                break;
            case NETWORK_ERROR:
                loadingLayout.setVisibility(View.GONE);
                tv_error_test.setVisibility(View.GONE);
                img_error_test.setVisibility(View.GONE);
                img_error_test.setClickable(false);
                tv_loding_txt.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                img_txt.setVisibility(View.VISIBLE);
                img_txt.setClickable(true);
                animProgress.setVisibility(View.GONE);
                animProgress1.setVisibility(GONE);
                mErrorState = NETWORK_ERROR;
                // This fixed message overwrites any text set earlier by setErrorMessage, so that
                // setter only takes effect if called after this state is shown.
                tv.setText(mContext.getString(R.string.pull_to_refresh_network_error));
                // The icon depends on connectivity: with no network connected or connecting the
                // network icon is shown, otherwise the generic failure icon.
                if (!NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext()))
                    img_txt.setBackgroundResource(R.drawable.page_icon_network);
                else
                    img_txt.setBackgroundResource(R.drawable.page_icon_failed);
                clickEnable = true;
                break;
            case NODATA:
                loadingLayout.setVisibility(View.GONE);
                tv_error_test.setVisibility(View.GONE);
                img_error_test.setVisibility(View.GONE);
                img_error_test.setClickable(false);
                tv_loding_txt.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                img_txt.setVisibility(View.VISIBLE);
                img_txt.setClickable(true);
                animProgress.setVisibility(View.GONE);
                animProgress1.setVisibility(GONE);
                mErrorState = NODATA;
                // The empty-page icon is fixed here, replacing any icon passed to setErrorImag
                // earlier; text and button label come from the stored no-data strings.
                img_txt.setBackgroundResource(R.drawable.page_icon_empty);
                setTvNoDataContent();
                setTvNoDataButTxt();
                clickEnable = true;
                break;
            case NODATA_TEST:
                loadingLayout.setVisibility(View.GONE);
                tv_loding_txt.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
                tv_error_test.setVisibility(View.VISIBLE);
                img_error_test.setVisibility(View.VISIBLE);
                img_txt.setVisibility(View.GONE);
                img_txt.setClickable(false);
                img_error_test.setClickable(true);
                animProgress.setVisibility(View.GONE);
                animProgress1.setVisibility(GONE);
                mErrorState = NODATA_TEST;
                clickEnable = true;
                break;
            case NETWORK_LOADING_TWO:
                loadingLayout.setVisibility(View.GONE);
                tv_loding_txt.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
                tv_error_test.setVisibility(View.GONE);
                img_error_test.setVisibility(View.GONE);
                img_txt.setVisibility(View.GONE);
                img_txt.setClickable(false);
                img_error_test.setClickable(false);
                animProgress.setVisibility(View.GONE);
                // Only the plain ProgressBar turns here; no ValueAnimator is started, so
                // disAnimation has nothing to stop when leaving this state.
                animProgress1.setVisibility(VISIBLE);
                mErrorState = NETWORK_LOADING_TWO;
                clickEnable = false;
                break;
            case HIDE_LAYOUT:
                dismiss();
                break;
        }
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every hide, including one by outside code, stops the rotation and marks the state
        // HIDE_LAYOUT; INVISIBLE leaves both untouched.
        if (visibility == View.GONE) {
            disAnimation();
            mErrorState = HIDE_LAYOUT;
        }
    }

    /**
     * Set to empty before any constructor body runs, so the fallbacks in the setTv methods apply
     * until a caller stores text.
     */
    private String strNoDataContent = "";
    private String strNoDataBtnTxt = "";
    private String strLoadingContent = "";

    /**
     * The ring is given a fixed progress value and the whole view is spun instead: a linear 0 to
     * 360 degree sweep every 500 ms, repeated without end, gives two turns per second.
     */
    private void showProgress() {
        animProgress.setProgress(30);
        animation = ValueAnimator.ofFloat(0f, 360f);
        animation.setDuration(500);
        animation.setRepeatCount(ValueAnimator.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        animation.addUpdateListener(animatorUpdateListener);
        animation.start();
    }
    private void disAnimation() {
        // Acts only on a running animator: listeners are removed first so no later frame sets a
        // rotation, then it is cancelled, ended and dropped so showProgress builds a new one.
        if (!StringUtils.isEmpty(animation) && animation.isRunning()) {
            animation.removeAllUpdateListeners();
            animation.cancel();
            animation.end();
            animation = null;
        }
    }
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value is the rotation angle in degrees, e.g. 180 halfway through each
            // 500 ms cycle; each frame is also logged.
            float angle = (float) animation.getAnimatedValue();
            animProgress.setRotation(angle);
            LogUtils.e("布局动画执行情况:","" + angle);
        }
    };

    /**
     * Both colour setters pass straight through to animProgress; this class keeps no copy of the
     * colours.
     */
    public void setRoundProgressColor(int roundProgressColor) {
        animProgress.setRoundProgressColor(roundProgressColor);
    }

    public void setRoundColor(int roundProgressColor) {
        animProgress.setRoundColor(roundProgressColor);
    }
}
