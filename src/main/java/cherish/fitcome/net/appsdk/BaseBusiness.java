/*
 * Shared base for the business helpers: it keeps the Context they were built with and offers a
 * loading dialog, toast tips and activity navigation. The dialog and the toast are each held in
 * one field, so show calls reuse or skip rather than stack. dismissDialog clears the field, so the
 * next show builds a fresh dialog. The skip variants start the target before finishing the current
 * activity.
 */
package cherish.fitcome.net.appsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.view.LoadingDialog;
import cherish.fitcome.net.view.TipToast;

public abstract class BaseBusiness {
	public Context aty;
	public String TAG;
	public static int BaseWhat = 0;
	private boolean isShowloading = true;
	public LoadingDialog loadingDialog = null;
	private boolean isShowMsg = true;
	public TipToast tipsToast = null;
	
	public void showDialogById(int id) {

		showDialogByMessage(aty.getString(id));
	}

	/**
	 * 显示等待对话框
	 */
	public void showDialog() {
		// With a dialog already showing this does nothing, so a second call's message is ignored
		// until dismissDialog runs.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(aty);
			loadingDialog.show();
		}
	}

	/**
	 * 显示等待对话框
	 */
	public void showDialogByMessage(String message) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(aty, R.style.dialog, message);
			loadingDialog.show();
		}
	}
	
	
	/**
	 * 隐藏等待Dialog
	 */
	public void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 显示提示信息
	 * 
	 */
	public void showTips(int tips) {
		// Resolves the string resource through the stored Context, then takes the same path with
		// icon 0.
		showTips(aty.getString(tips));
	}

	/**
	 * 显示提示信息
	 * 
	 * @param tips
	 */
	public void showTips(String tips) {
		showTips(0, tips);
	}

	/**
	 * 显示提示信息
	 * 
	 * @param tips
	 */
	public void showTips(int iconResId, String tips) {
		if(isShowMsg){	
			// The toast is built once against the application context; later calls only swap its
			// text, and with isShowMsg false every tip is dropped.
			if (tipsToast == null) {
				tipsToast = TipToast
						.makeText(
								MyApplication.getInstance()
										.getApplicationContext(), tips, 0);
			}
			tipsToast.setText(tips);
			tipsToast.show();
		}
	}
	

	/**
	 * 跳转到指定activity，并结束本activity
	 * 
	 * @param aty
	 * @param cls
	 */
	public void skipActivity(Context aty, Class<?> cls) {
		// aty must be an Activity here, or the cast throws after the new activity has already been
		// started.
		showActivity(aty, cls);
		((Activity) aty).finish();
	}
	/**
	 * 跳转到指定activity，并结束本activity
	 * @param aty
	 * @param it
	 */
	public void skipActivity(Activity aty, Intent it) {
		showActivity(aty, it);
		aty.finish();
	}
	/**
	 * 跳转到指定activity，并结束本activity
	 * 
	 * @param aty
	 * @param cls
	 */
	public void skipActivity(Activity aty, Class<?> cls, Bundle extras) {
		showActivity(aty, cls, extras);
		aty.finish();
	}

	/**
	 * 跳转到指定activity
	 * 
	 * @param aty
	 * @param cls
	 */
	public void showActivity(Context aty, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(aty, cls);
		aty.startActivity(intent);
	}
	
	/**
	 * 跳转到指定activity
	 * @param aty
	 * @param it
	 */
	public void showActivity(Context aty, Intent it) {
		aty.startActivity(it);
	}
	/**
	 * 跳转到指定activity
	 * 
	 * @param aty
	 * @param cls
	 */
	public void showActivity(Context aty, Class<?> cls, Bundle extras) {
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.setClass(aty, cls);
		aty.startActivity(intent);
	}

	public static void finishAllActivity(){
		
	}
	
	public BaseBusiness(Context aty, String TAG) {
		this.aty = aty;
		this.TAG = TAG;
	}
	public boolean isShowloading() {
		return isShowloading;
	}

	public void setShowloading(boolean isShowloading) {
		this.isShowloading = isShowloading;
	}
	public boolean isShowMsg() {
		return isShowMsg;
	}
	public void setShowMsg(boolean isShowMsg) {
		this.isShowMsg = isShowMsg;
	}
	
}
