/*
 * Renders each comment of a friend-circle post as a single styled line, either "poster:content" or
 * "poster回复target:content". The poster name and the reply-target name are coloured, un-underlined
 * links that open PersonageStateActivity for that user. Tapping the text or the row reads the
 * logged-in uid from preferences. If the comment is the user's own, a removal popup opens for that
 * list position; otherwise a reply popup opens with a new CommentBean addressed to the comment's
 * poster. The post bean, business object and Handler given to the constructor are handed to those
 * popups, and mContext must be an Activity because every click path casts it.
 */
package cherish.elrebex.net.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.activity.PersonageStateActivity;
import cherish.fitcome.net.appsdk.CircleFriendsBusiness;
import cherish.elrebex.net.entity.CircleFriendsBean;
import cherish.elrebex.net.entity.CircleFriendsBean.CommentBean;
import cherish.elrebex.net.entity.User;
import cherish.elrebex.net.im.FriendItem;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;

import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 朋友圈评论dapter
 */
public class CircleFriendCommentAdapter extends YHAdapter<CommentBean> {

	private User mUser;

	CircleFriendsBusiness circlefriendsbusiness;

	private CircleFriendsBean bean;

	private Handler handlbusiness;

	public CircleFriendCommentAdapter(AbsListView absListView, Collection<CommentBean> mDatas, int itemLayoutId,
			Context mContext, User mUser, CircleFriendsBusiness circlefriendsbusiness, CircleFriendsBean bean, Handler h) {
		super(absListView, mDatas, itemLayoutId, mContext);
		// The post bean set here is the one the popups later receive; setCircleFriendsBean
		// replaces it without rebinding rows.
		this.circlefriendsbusiness = circlefriendsbusiness;
		this.mUser = mUser;
		this.bean = bean;
		this.handlbusiness = h;
	}

	@Override
	public void convert(final AdapterHolder helper, final CommentBean item, boolean isScrolling) {

		LinearLayout layout_item_comment = helper.getView(R.id.layout_item_comment);

		TextView txt_content = helper.getView(R.id.txt_content);

		String po_name = item.getPo_name();

		String po_content = item.getPo_content();

		String to_uid = item.getTo_uid();

		String allat = "";
		String po_util = "";
		String to_util = "";
		String to_name = "";
		// A to_uid of "0" means a plain comment rather than a reply, and to_uid must not be null.
		// For example, poster "A" with content "hi" gives "A:hi", while a reply to "B" gives
		// "A回复B:hi".
		if (!to_uid.equals("0")) {
			to_name = item.getTo_name();
			po_util = "回复";
			to_util = ":";
		} else {
			po_util = ":";
		}

		allat = po_name + po_util + to_name + to_util + po_content;

		SpannableString spanText = new SpannableString(allat);

		// The poster name always occupies [0, po_name.length()), so the colour span and the click
		// span share that range.
		spanText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.other_icon5_bg)), 0, po_name
				.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanText.setSpan(new ClickableSpan() {

			public void onClick(View widget) {
				LogUtils.e("uid", "" + item.getTo_uid());

				// The poster is looked up in the local friend table. An empty result adds
				// friends=false to the intent, while a match adds no "friends" extra at all.
				QueryBuilder qb = new QueryBuilder(FriendItem.class).where("_fid =?", new String[] { item.getPo_uid() });
				ArrayList<FriendItem> sList = Constants.Config.db.query(qb);

				Intent intopersonagestate = new Intent(mContext, PersonageStateActivity.class);
				intopersonagestate.putExtra("personageuid", item.getPo_uid());
				if (StringUtils.isEmpty(sList)) {
					intopersonagestate.putExtra("friends", false);
				}
				intopersonagestate.putExtra("name", item.getPo_name());
				intopersonagestate.putExtra("face", item.getPo_face());
				((Activity) mContext).startActivityForResult(intopersonagestate, 1);

			}

			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		}, 0, po_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The target range starts after the name and separator and covers the target name plus
		// ":". For "A回复B:hi" it runs from 3 to 5, covering "B:". For a plain comment, to_name and
		// to_util are empty, so start equals end and the span covers nothing.
		spanText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.other_icon5_bg)),
				po_name.length() + po_util.length(), po_name.length() + po_util.length() + to_name.length()
						+ to_util.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanText.setSpan(new ClickableSpan() {

			public void onClick(View widget) {

				// The click handler repeats the reply check, so a plain comment never opens a
				// profile from this span.
				if (!item.getTo_uid().equals("0")) {

					LogUtils.e("uid", "" + item.getTo_uid());

					QueryBuilder qb = new QueryBuilder(FriendItem.class).where("_fid =?",
							new String[] { item.getTo_uid() });
					ArrayList<FriendItem> sList = Constants.Config.db.query(qb);

					Intent intopersonagestate = new Intent(mContext, PersonageStateActivity.class);
					intopersonagestate.putExtra("personageuid", item.getTo_uid());
					intopersonagestate.putExtra("name", item.getTo_name());
					intopersonagestate.putExtra("face", item.getTo_face());
					if (StringUtils.isEmpty(sList)) {
						intopersonagestate.putExtra("friends", false);
					}
					((Activity) mContext).startActivityForResult(intopersonagestate, 1);

				}
			}

			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		}, po_name.length() + po_util.length(), po_name.length() + po_util.length() + to_name.length()
				+ to_util.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		txt_content.setText(spanText);
		// ClickableSpan only receives taps once the TextView has LinkMovementMethod set.
		txt_content.setMovementMethod(LinkMovementMethod.getInstance());

		txt_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String uid = PreferenceHelper.readString("user", "uid");

				String poid = item.getPo_uid();

				// readString must return a non-null uid here, or equals throws.
				if (uid.equals(poid)) {

					ProducePopupWindowUtil.showFriendCircleRomveComment((Activity) mContext, bean, helper.getPosition(),
							circlefriendsbusiness, handlbusiness);

				} else {

					// CommentBean is an inner class of CircleFriendsBean, so it is created through
					// the post bean. The new reply is from the current user to this comment's
					// poster.
					CommentBean commentbean = bean.new CommentBean();
					commentbean.setPo_uid(mUser.getUid());
					commentbean.setPo_name(mUser.getName());
					commentbean.setPo_face(mUser.getFace());
					commentbean.setTo_uid(item.getPo_uid());
					commentbean.setTo_name(item.getPo_name());

					ProducePopupWindowUtil.showFriendCircleComment((Activity) mContext, circlefriendsbusiness, bean,
							commentbean, handlbusiness);

				}

			}
		});

		// The row repeats the text's tap logic, so a tap outside the text behaves the same way.
		layout_item_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String uid = PreferenceHelper.readString("user", "uid");

				String poid = item.getPo_uid();

				if (uid.equals(poid)) {

					ProducePopupWindowUtil.showFriendCircleRomveComment((Activity) mContext, bean, helper.getPosition(),
							circlefriendsbusiness, handlbusiness);
				} else {

					CommentBean commentbean = bean.new CommentBean();
					commentbean.setPo_uid(mUser.getUid());
					commentbean.setPo_name(mUser.getName());
					commentbean.setPo_face(mUser.getFace());
					commentbean.setTo_uid(item.getPo_uid());
					commentbean.setTo_name(item.getPo_name());

					ProducePopupWindowUtil.showFriendCircleComment((Activity) mContext, circlefriendsbusiness, bean,
							commentbean, handlbusiness);

				}

			}
		});

	}

	/**
	 * Only affects popups opened after the call, because the listeners read the field when
	 * clicked.
	 */
	public void setCircleFriendsBean(CircleFriendsBean bean) {
		this.bean = bean;
	}

}
