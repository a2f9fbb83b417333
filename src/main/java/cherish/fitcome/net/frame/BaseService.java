/*
 * Base Service that gives subclasses a shared loading dialog, a reused tip toast and notification
 * helpers. onCreate must run before any helper, because it sets mContext, which the dialogs use,
 * and mNotificationManager, which clearNotify and clearAllNotify call. Only one loading dialog
 * exists at a time: the show methods create it only when the field is null, and dismissDialog
 * clears the field so the next show builds a new one. onBind returns null, so clients cannot bind
 * to the service.
 */
package cherish.fitcome.net.frame;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.view.LoadingDialog;
import cherish.fitcome.net.view.TipToast;

/**
 * Service基类
 */
public abstract class BaseService extends Service {

	// 实例化NotificationManager的引用
	public NotificationManager mNotificationManager;


	// Toats
	protected TipToast tipsToast = null;
	// Dialog
	protected LoadingDialog loadingDialog = null;
	// context；
	protected Context mContext = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		mNotificationManager =
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	/**
	 * 依据mess显示载入框
	 * 
	 * @param message
	 * @return
	 */
	protected LoadingDialog showDialogByMessge(String message) {
		// If a dialog is already showing, the new message is ignored and the existing dialog is
		// returned unchanged.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(mContext, R.style.dialog, message);
			loadingDialog.show();
		}

		return loadingDialog;
	}

	/**
	 * 依据message id显示载入框
	 * 
	 * @param resId
	 * @return
	 */
	protected LoadingDialog showDialogById(int resId) {
		return showDialogByMessge(getString(resId));
	}

	/**
	 * 显示默认载入状态框
	 * 
	 * @return
	 */
	protected LoadingDialog showDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(mContext);
			loadingDialog.show();
		}
		return loadingDialog;
	}

	/**
	 * 关闭loadingDailog;
	 */
	protected void dismissDialog() {
		// Clearing the field lets a later show call create a fresh dialog, and a second call does
		// nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 依据messge显示tips
	 * 
	 * @param iconID
	 * @param mess
	 */
	protected void showTips(int iconID, String mess) {
		// The toast is built once with the application context; later calls only replace its text
		// before showing it.
		if (tipsToast == null) {
			tipsToast = TipToast.makeText(
					MyApplication.getInstance().getApplicationContext(), mess,
					0);

		}
		tipsToast.setText(mess);
		tipsToast.show();
	}

	/**
	 * 依据提示信息显示tips
	 * 
	 * @param mess
	 */
	protected void showTips(String mess) {
		showTips(0, mess);
	}

	/**
	 * 显示提示
	 * @param tips
	 */
	protected void showTips(int tips){
		showTips(getString(tips));
	}
	
	// 取消通知
	public void clearNotify(int notifyId) {
		// This throws if it is called before onCreate has set mNotificationManager.
		mNotificationManager.cancel(notifyId);
	}

	// 取消全部通知
	public void clearAllNotify() {
		mNotificationManager.cancelAll();
	}


	public PendingIntent getDefalutIntent(int flags) {
		PendingIntent contentIntent =
				PendingIntent.getActivity(this, 1, new Intent(), flags);
		return contentIntent;
	}


}
