package cherish.fitcome.net.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cherish.elrebex.net.util.LoadingUtil;
import cherish.fitcome.net.activity.LoginActivity;
import cherish.fitcome.net.view.LoadingDialog;
import cherish.fitcome.net.view.TipToast;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.ui.BindView;
import net.elrebex.health.i.I_BroadcastReg;
import net.elrebex.health.i.I_SkipActivity;
import net.elrebex.health.i.I_YHActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类
 * <p>
 * onCreate runs setRootView, fills the {@link BindView} fields from the layout (a field with
 * click = true gets this activity as click listener, and onClick hands on to widgetClick), starts initDataFromThread on a worker thread,
 * then runs initData, initWidget and registerBroadcast. The activity is registered with
 * EventBus while it lives.
 */
public abstract class BaseActivity extends FragmentActivity implements I_YHActivity, I_SkipActivity,
		I_BroadcastReg, View.OnClickListener {

	/** 结束全部页面的事件 */
	static final String ACTION_DESTORY = "cherish.fitcome.netALLACTICITY_DESTORY";
	/** 账号被强制退出登录的事件 */
	static final String ACTION_PLOGIN_OUT = "cherish.fitcome.net.PLOGIN_OUT";

	public BaseActivity aty;
	/** 日志与请求的标记：类名 */
	public String TAG = getClass().getSimpleName();
	/** 图片显示设置，由子类设置 */
	public DisplayImageOptions options;
	/** 子类用作是否响应点击的开关 */
	public boolean isTouch = true;

	private final LoadingUtil loading = new LoadingUtil(this);
	protected TipToast tipsToast = null;

	private boolean resumed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aty = this;
		EventBus.getDefault().register(this);
		setRootView();
		bindViews(this, BaseActivity.class, getWindow().getDecorView(), this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				initDataFromThread();
			}
		}).start();
		initData();
		initWidget();
		registerBroadcast();
	}

	/**
	 * Sets each {@link BindView} field declared below stop in target's class to the view of its
	 * id under root, and gives it the listener when click is true.
	 */
	static void bindViews(Object target, Class<?> stop, View root, View.OnClickListener listener) {
		for (Class<?> c = target.getClass(); c != null && c != stop; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				BindView bind = field.getAnnotation(BindView.class);
				if (bind == null) {
					continue;
				}
				View view = root.findViewById(bind.id());
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				if (bind.click() && view != null) {
					view.setOnClickListener(listener);
				}
			}
		}
	}

	/** 点击交给widgetClick */
	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	@Override
	public void setRootView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initDataFromThread() {
	}

	@Override
	public void initWidget() {
	}

	@Override
	public void widgetClick(View v) {
	}

	@Override
	public void registerBroadcast() {
	}

	@Override
	public void unRegisterBroadcast() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		unRegisterBroadcast();
		EventBus.getDefault().unregister(this);
		dismissDialog();
		super.onDestroy();
	}

	/**
	 * Every page finishes on ALLACTICITY_DESTORY and on PLOGIN_OUT; on PLOGIN_OUT the page in
	 * front opens the login page first, which then tells of the forced sign-out.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void ploginOut(EventBusBean msg) {
		if (msg == null || msg.getIntent() == null) {
			return;
		}
		String action = msg.getIntent().getAction();
		if (ACTION_PLOGIN_OUT.equals(action)) {
			if (resumed) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("type", "out");
				startActivity(intent);
			}
			finish();
		} else if (ACTION_DESTORY.equals(action)) {
			finish();
		}
	}

	/**
	 * 设置状态栏的颜色
	 */
	public void setTitleBgColorId(int colorId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(ContextCompat.getColor(this, colorId));
		}
	}

	/**
	 * 显示默认的等待框
	 */
	public LoadingDialog showDialog() {
		return loading.showDialog();
	}

	/**
	 * Shows a waiting dialog with the message. While one is showing, it stays and the new
	 * message is dropped.
	 */
	public LoadingDialog showDialogByMessage(String message) {
		return loading.showDialogByMessage(message);
	}

	public LoadingDialog showDialogById(int resId) {
		return showDialogByMessage(getString(resId));
	}

	/**
	 * 关闭等待框
	 */
	public void dismissDialog() {
		loading.dismissDialog();
	}

	/**
	 * Shows the tip in the one toast of this page, replacing the text of a tip still showing.
	 */
	public void showTips(String tips) {
		if (tipsToast == null) {
			tipsToast = TipToast.makeText(getApplicationContext(), tips, 0);
		}
		tipsToast.setText(tips);
		tipsToast.show();
	}

	public void showTips(int resId) {
		showTips(getString(resId));
	}

	/** Shows the tip in a toast of its own for the duration (0 short, 1 long). */
	public void showTips(int duration, String tips) {
		TipToast.makeText(getApplicationContext(), tips, duration).show();
	}

	/**
	 * Asks for the permissions not yet granted; permissionSuccess follows when all are granted,
	 * permissionFail when any is refused.
	 */
	public void requestPermission(String[] permissions, int requestCode) {
		String[] denied = denied(this, permissions);
		if (denied.length == 0) {
			permissionSuccess(requestCode);
		} else {
			ActivityCompat.requestPermissions(this, denied, requestCode);
		}
	}

	/** The permissions of the list not granted yet. */
	static String[] denied(Context context, String[] permissions) {
		List<String> denied = new ArrayList<>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		return denied.toArray(new String[denied.size()]);
	}

	/** Whether the user granted every permission asked. */
	static boolean allGranted(int[] grantResults) {
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return grantResults.length > 0;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A fragment's request comes back with its index in the high bits; it is the fragment's.
		if ((requestCode & 0xffff0000) != 0) {
			return;
		}
		if (allGranted(grantResults)) {
			permissionSuccess(requestCode);
		} else {
			permissionFail(requestCode);
		}
	}

	/** 权限全部获得 */
	public void permissionSuccess(int requestCode) {
	}

	/** 有权限被拒绝 */
	public void permissionFail(int requestCode) {
	}

	@Override
	public void showActivity(Activity activity, Class<?> cls) {
		showActivity(activity, new Intent(activity, cls));
	}

	@Override
	public void showActivity(Activity activity, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(activity, cls);
		intent.putExtras(extras);
		showActivity(activity, intent);
	}

	@Override
	public void showActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}

	@Override
	public void skipActivity(Activity activity, Class<?> cls) {
		showActivity(activity, cls);
		activity.finish();
	}

	@Override
	public void skipActivity(Activity activity, Class<?> cls, Bundle extras) {
		showActivity(activity, cls, extras);
		activity.finish();
	}

	@Override
	public void skipActivity(Activity activity, Intent intent) {
		showActivity(activity, intent);
		activity.finish();
	}
}
