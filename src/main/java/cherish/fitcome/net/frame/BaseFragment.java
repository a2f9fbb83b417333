package cherish.fitcome.net.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cherish.fitcome.net.activity.LoginActivity;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.view.TipToast;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment基类
 * <p>
 * onCreateView takes the view from inflaterView, fills the {@link net.elrebex.frame.ui.BindView}
 * fields from it (a field with click = true sends its clicks to widgetClick), starts
 * initDataFromThread on a worker thread (threadDataInited follows on the main thread), then
 * runs initData and initWidget. lazyLoad runs whenever the fragment, with its view, is shown to
 * the user. The fragment is registered with EventBus while it lives.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	public Activity aty;
	/** 日志与请求的标记：类名 */
	public String TAG = getClass().getSimpleName();
	/** 图片显示设置，由子类设置 */
	public DisplayImageOptions options;

	protected TipToast tipsToast = null;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean viewCreated;

	/** 页面的布局 */
	protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		aty = getActivity();
		View view = inflaterView(inflater, container, savedInstanceState);
		BaseActivity.bindViews(this, BaseFragment.class, view, this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				initDataFromThread();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						threadDataInited();
					}
				});
			}
		}).start();
		initData();
		initWidget(view);
		viewCreated = true;
		if (getUserVisibleHint()) {
			lazyLoad();
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && viewCreated) {
			lazyLoad();
		}
	}

	@Override
	public void onDestroyView() {
		viewCreated = false;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/** 在工作线程中加载数据 */
	protected void initDataFromThread() {
	}

	/** initDataFromThread完成后，在主线程中 */
	protected void threadDataInited() {
	}

	protected void initData() {
	}

	protected void initWidget(View parentView) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	protected void widgetClick(View v) {
	}

	/** 页面显示给用户时 */
	protected void lazyLoad() {
	}

	/** EventBus事件，由子类处理 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void ploginOut(EventBusBean msg) {
	}

	/**
	 * True when no one is signed in (no token stored): the login page is then opened, and the
	 * caller closes its page.
	 */
	public boolean IsSign() {
		if (StringUtils.isEmpty(PreferenceHelper.readString("user", "token"))) {
			startActivity(new Intent(aty, LoginActivity.class));
			return true;
		}
		return false;
	}

	/**
	 * 关闭所在页面的等待框
	 */
	public void dismissDialog() {
		if (aty instanceof BaseActivity) {
			((BaseActivity) aty).dismissDialog();
		}
	}

	/**
	 * Shows the tip in the one toast of this fragment, replacing the text of a tip still showing.
	 */
	public void showTips(String tips) {
		if (tipsToast == null) {
			tipsToast = TipToast.makeText(aty.getApplicationContext(), tips, 0);
		}
		tipsToast.setText(tips);
		tipsToast.show();
	}

	public void showTips(int resId) {
		showTips(getString(resId));
	}

	public void showActivity(Activity activity, Class<?> cls) {
		showActivity(activity, new Intent(activity, cls));
	}

	public void showActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}

	/**
	 * Asks for the permissions not yet granted; permissionSuccessCode follows when all are
	 * granted, permissionFailCode when any is refused.
	 */
	public void requestPermission(String[] permissions, int requestCode) {
		String[] denied = BaseActivity.denied(aty, permissions);
		if (denied.length == 0) {
			permissionSuccessCode(requestCode);
		} else {
			requestPermissions(denied, requestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (BaseActivity.allGranted(grantResults)) {
			permissionSuccessCode(requestCode);
		} else {
			permissionFailCode(requestCode);
		}
	}

	/** 权限全部获得 */
	public void permissionSuccessCode(int requestCode) {
	}

	/** 有权限被拒绝 */
	public void permissionFailCode(int requestCode) {
	}
}
