/*
 * Loads the current user and shows a dialog with that user's QR "add friend" code. The static
 * lookups read the stored "user" preferences: getUid returns the uid directly, and getUser uses
 * the stored userName to query the local database. showCodeLayout fills a custom dialog from a
 * given User. It builds a JSON payload of the user's id, name and face, and renders it as the QR
 * bitmap. A touch on the layout closes the dialog.
 */
package cherish.elrebex.net.appsdk;

import cherish.fitcome.net.appsdk.BaseBusiness;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.User;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.EmptyLayout;
import cherish.elrebex.net.view.MarqueeText;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.AppUtils;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 用户相关业务处理 控制层 */
public class UserBusiness extends BaseBusiness {

	public UserBusiness(Context aty, String tag) {
		super(aty, tag);
	}

	/** 获取用户 */
	public static User getUser() {
		// Returns the first database row whose _userName matches the stored name, or null when
		// nothing matches.
		User user = null;
		String userName = PreferenceHelper.readString("user",
				"userName");
		QueryBuilder<User> qb = new QueryBuilder<User>(User.class).where(
				"_userName =?", new String[] { userName });
		ArrayList<User> users = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(users))
			user = users.get(0);
		return user;
	}

	/** 获取uid */
	public static String getUid(Context aty) {
		return PreferenceHelper.readString("user", "uid");
	}

	public void showCodeLayout(final User mUser) {
		final AlertDialog mDialog = new android.app.AlertDialog.Builder(aty,
				R.style.dialog).create();
		// The content view is set only after show(), because the AlertDialog installs its own
		// layout when it is first shown and would replace a view set earlier.
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.popuwindow_qrcode);
		LinearLayout codelayout = (LinearLayout) window
				.findViewById(R.id.codelayout);
		TextView code_tv_gengle = (TextView) window.findViewById(R.id.user_sex);
		MarqueeText code_tv_name = (MarqueeText) window
				.findViewById(R.id.tv_user_nick);
		ImageView mCodeUserHead = (ImageView) window
				.findViewById(R.id.user_head);
		TextView pop_tip_txt = (TextView) window.findViewById(R.id.pop_tip_txt);
		TextView pop_join_txt = (TextView) window
				.findViewById(R.id.pop_join_txt);
		final ImageView mCodeImg = (ImageView) window
				.findViewById(R.id.code_img);
		mCodeImg.setVisibility(View.GONE);
		final EmptyLayout empty_layout = (EmptyLayout) window
				.findViewById(R.id.empty_layout);
		empty_layout.setErrorType(2);

		// Only "0" shows the women label, and any other value shows men. A null sex throws here.
		if (mUser.getSex().equals("0")) {
			code_tv_gengle.setText(R.string.women);
		} else {
			code_tv_gengle.setText(R.string.men);

		}
		pop_tip_txt.setText("扫一扫上面的二维码图案");
		pop_join_txt.setText("加我为好友");
		// The face is turned into a high-resolution image URL and loaded into the header view by
		// ImageLoader, separately from the QR code.
		String mFace = SystemUtils.getFaceUrl(mUser.getFace(),
				AppConfig.HIGHT_IMG);
		ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(mFace),
				mCodeUserHead);
		code_tv_name.setText(mUser.getName());
		// name and nick both carry the user's name. If a put fails, the exception is only printed
		// and the QR code encodes whatever fields were already added.
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", "1");
			obj.put("fid", mUser.getUid());
			obj.put("name", mUser.getName());
			obj.put("nick", mUser.getName());
			obj.put("face", mUser.getFace());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The QR bitmap is built on the calling thread. The placeholder layout is then dismissed
		// and the hidden code image is made visible.
		mCodeImg.setImageBitmap(AppUtils.createQRCodeBitmap(obj.toString()));
		empty_layout.dismiss();
		mCodeImg.setVisibility(View.VISIBLE);

		// Any touch on the code layout closes the dialog, and returning true consumes the event.
		codelayout.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!StringUtils.isEmpty(mDialog) && mDialog.isShowing())
					mDialog.dismiss();
				return true;
			}
		});

	}

}
