/*
 * Manages the recording popup. showRecordingDialog builds and shows a new dialog and keeps its
 * three views. recording, wantToCancel and tooShort switch the icons and hint text only while the
 * dialog is showing. dimissDialog drops the dialog, so later calls do nothing until the next show.
 * updateVoiceLevel routes the level through a handler that picks one of six icon backgrounds.
 */
package net.elrebex.frame.im;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lecho.lib.hellocharts.R;

import net.elrebex.frame.uitl.LogUtils;

public class DialogManager {
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 对话框
	 */
	private Dialog mDialog;

	private ImageView mIcon;
	private TextView mLable;
	private ImageView shortIcon;

	public DialogManager(Context context) {
		this.context = context;
	}

	/**
	 * 显示录制中的声音对话框
	 */
	public void showRecordingDialog() {
		// Each call creates a new dialog and replaces all stored view references.
		mDialog = new Dialog(context, R.style.AudioDialog);
		@SuppressWarnings("static-access")
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.dialog_recorder, null);
		mIcon = (ImageView) view.findViewById(R.id.iv_record);
		mLable = (TextView) view.findViewById(R.id.tv_voice_tips);
		shortIcon = (ImageView) view.findViewById(R.id.iv_record_short);
		mDialog.setContentView(view);

		mDialog.show();
	}

	/**
	 * 录制声音
	 */
	public void recording() {
		// The views exist only after showRecordingDialog, so every update checks that the dialog
		// is showing.
		if (mDialog != null && mDialog.isShowing()) {
			mIcon.setVisibility(View.VISIBLE);
			shortIcon.setVisibility(View.GONE);
			mIcon.setImageLevel(1);
			mLable.setText("\u624b\u6307\u4e0a\u6ed1,\u53d6\u6d88\u53d1\u9001");
		}
	}

	/**
	 * 想取消
	 */
	public void wantToCancel() {
		if (mDialog != null && mDialog.isShowing()) {
			mIcon.setVisibility(View.VISIBLE);
			shortIcon.setVisibility(View.GONE);
			mIcon.setImageLevel(1);
			mLable.setText("\u677e\u5f00\u624b\u6307,\u53d6\u6d88\u53d1\u9001");
		}

	}

	public void tooShort() {
		if (mDialog != null && mDialog.isShowing()) {
			mIcon.setVisibility(View.GONE);
			// Swaps the level icon for the short-recording icon; recording and wantToCancel swap
			// them back.
			shortIcon.setVisibility(View.VISIBLE);
			shortIcon.setImageResource(R.drawable.chat_icon_voice_short);
			mLable.setText("\u5f55\u97f3\u65f6\u95f4\u8fc7\u77ed");
		}
	}
	

	public void showExcessTime(float time) {

	}

	public void dimissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			// Nulling the reference turns later updates into no-ops.
			mDialog = null;
		}
	}

	public void updateVoiceLevel(int level) {
		if (mDialog != null && mDialog.isShowing()) {
			// The icon changes on the handler's thread, the thread that created this manager.
			Message msg = new Message();
			msg.arg1 = level;
			handler.sendMessage(msg);
			LogUtils.e("level", level+"  ");
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			LogUtils.e("level", msg.arg1+"");

			// 多张图片切换的实现

			switch (msg.arg1) {
			// Example: level 3 selects the third icon; 0, 7 and above fall through to the first
			// icon.
			case 1:
				mIcon.setBackgroundResource(R.drawable.chat_icon_voice1);
				break;
			case 2:
				mIcon.setBackgroundResource(R.drawable.chat_icon_voice2);
				break;
			case 3:
				mIcon.setBackgroundResource(R.drawable.chat_icon_voice3);
				break;
			case 4:
				mIcon.setBackgroundResource(R.drawable.chat_icon_voice4);
				break;
			case 5:
				mIcon.setBackgroundResource(R.drawable.chat_icon_voice5);
				break;
			case 6:
				mIcon.setBackgroundResource(R.drawable.chat_icon_voice6);
				break;
			default:
				mIcon.setBackgroundResource(R.drawable.chat_icon_voice1);
				break;
			}

		};

	};

}
