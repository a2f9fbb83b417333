package cherish.elrebex.net.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.elrebex.net.R;

/**
 * Same full-screen popup pattern as ImagPopupwindows, used for choosing an image source. Cancel
 * and outside touches dismiss it without invoking the callback.
 */
public class ImageSelectorPopupwindows extends PopupWindow {
	View view;
	CPMOnclickCard onclick;

	private Context context;
	private LayoutInflater inflater;
	public TextView tv_photoalbum;
	public TextView tv_cancel;
	public TextView tv_takingpictures;
	public Context con;

	Button bt_nextstep;
	CPMOnclickCard cpmOnclick;

	public ImageSelectorPopupwindows(final Context mContext, final View parent,
			CPMOnclickCard clickListener) {
		super();
		con = mContext;
		onclick = clickListener;

		view = View.inflate(mContext, R.layout.imageselectorpopupwindows, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_bottom_in_2));

		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// A non-null background is needed for outside touches and the back key to dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);

		// Deferred until the parent has a window token; showing immediately can fail.
		parent.post(new Runnable() {

			
			@Override
			public void run() {
				showAtLocation(parent, Gravity.CENTER, 0, 0);
				update();
			}
		});

		tv_photoalbum = (TextView) view
				.findViewById(R.id.tv_photoalbum);
		tv_takingpictures = (TextView) view
				.findViewById(R.id.tv_takingpictures);
		tv_cancel = (TextView) view
				.findViewById(R.id.tv_cancel);
		tv_photoalbum.setOnClickListener( new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so it sees the popup still showing.
				onclick.useOnclickconfirmCard(1);

				dismiss();
			}
		});
		tv_takingpictures.setOnClickListener( new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {

				onclick.useOnclickconfirmCard(2);
				dismiss();
			}
		});
		tv_cancel.setOnClickListener( new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public interface CPMOnclickCard{
		// type: 1相册上传  2进行拍照
		public void useOnclickconfirmCard(int type);
		
	}

}
