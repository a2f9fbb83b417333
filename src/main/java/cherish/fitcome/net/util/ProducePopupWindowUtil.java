/*
 * Builds and shows the app's pop-up menus, bottom sheets, confirmation dialogs, a comment input
 * bar, a range picker and two banner slide animations, each from its own static method that
 * inflates a layout, sets texts and visibility, and wires click listeners. A choice reaches the
 * caller in one of three ways: an I_DialogClick callback with a row index, an Activity or
 * BaseActivity acting as the click listener, or a business object and Handler passed in. Several
 * methods return their window or dialog so the caller can show or dismiss it later.
 * popupWindowbgChage dims the activity window while the comment bar or the range picker is open,
 * and their dismiss listeners restore full opacity. No static state is kept between calls; each
 * call makes fresh views and listeners.
 */
package cherish.fitcome.net.util;

import cherish.elrebex.net.util.InputMethodUtils;
import cherish.elrebex.net.util.ReturnTimeUtile;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import cherish.fitcome.net.R;
import cherish.fitcome.net.activity.FoodsActivity;
import cherish.fitcome.net.activity.PostingActivity;
import cherish.elrebex.net.adapter.DatePickerAdapter;
import cherish.elrebex.net.adapter.PopFoodsAdapter;
import cherish.elrebex.net.entity.FoodsItem;
import cherish.fitcome.net.adapter.TribalListAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.CircleFriendsBusiness;
import cherish.elrebex.net.entity.CircleFriendsBean;
import cherish.elrebex.net.entity.TribalListBean;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.i.I_DatePickerScrollListener;
import cherish.fitcome.net.i.I_SelectTime;
import cherish.fitcome.net.time.DatePickerView;
import cherish.elrebex.net.view.MyAlertDialog;
import cherish.fitcome.net.view.OptionPopupwin;
import cherish.fitcome.net.view.TipToast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_DialogClick;

public class ProducePopupWindowUtil {

    /**
     * Sets the alpha of the activity's whole window, where 1f is fully opaque;
     * showFriendCircleComment passes 0.8f and showFencePopupWindow 0.5f while they are open, and
     * the restore to 1f depends on the dismiss listeners those methods install.
     */
    public static void popupWindowbgChage(float i, Activity aty) {
        WindowManager.LayoutParams lp = aty.getWindow().getAttributes();
        lp.alpha = i;
        aty.getWindow().setAttributes(lp);
    }


    /**
     * 列表对话框，最多显示4条的高度
     *
     * @param bean
     */
    public static void showTribalDialog(final Activity aty, TribalListBean bean, final I_DialogClick dialogclick) {
        // bean must not be null, because toString is called on it before anything else happens.
        LogUtils.e("showDialog", bean.toString());
        AlertDialog.Builder builder = new AlertDialog.Builder(aty, AlertDialog.THEME_HOLO_LIGHT);
        LinearLayout dialogLayout = (LinearLayout) aty.getLayoutInflater().inflate(R.layout.dialog_list_item, null);
        ListView dialoglist = (ListView) dialogLayout.findViewById(R.id.lv_dialog);
        // The adapter shows the bean's listiten entries with one item_tribal_list row per entry.
        TribalListAdapter adapter = new TribalListAdapter(dialoglist, bean.listiten, R.layout.item_tribal_list, aty);
        dialoglist.setAdapter(adapter);
        builder.setView(dialogLayout);
        builder.create();
        // show() both builds and displays the dialog; the instance it returns is the one the
        // cancel text and the item clicks dismiss.
        final AlertDialog canale = builder.show();
        canale.setCanceledOnTouchOutside(true);//点击外部dialog消失
        dialogLayout.findViewById(R.id.txt_dialog_canale).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (canale.isShowing()) {
                    canale.dismiss();
                }
            }
        });
        // Dismisses first and then reports the tapped row index; the second argument is null
        // because this list has no position array to pass back, unlike showDialog.
        dialoglist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (canale.isShowing()) {
                    canale.dismiss();
                }
                dialogclick.dialogClick(position, null);
            }
        });
        // Caps the list at four rows of height so longer lists scroll inside the dialog: each row
        // counts as 48 dp plus one divider. Example: 6 items on a 2x density screen with 1 px
        // dividers gives 4 × 96 + 4 × 1 = 388 px, while 2 items give 2 × 96 + 2 = 194 px; an empty
        // list gives 0.
        int number = adapter.getCount();
        int totalHeight = 0;
        if (number > 4) {
            number = 4;
        }
        for (int i = 0; i < number; i++) {
            totalHeight += DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 48);
        }
        // The height is set after show(), so the list is laid out again at the new size once the
        // dialog is already on screen.
        ViewGroup.LayoutParams params = dialoglist.getLayoutParams();
        params.height = totalHeight + (dialoglist.getDividerHeight() * (number));
        dialoglist.setLayoutParams(params);
    }

    /**
     * Shows a fixed 80 × 80 dp window centred on the activity's decor view and returns it so the
     * caller can dismiss it; the false flag makes it not focusable, so the activity beneath keeps
     * input focus. aty must really be an Activity because of the cast used for the decor view.
     */
    public static PopupWindow showAssortDialog(Context aty) {
        View layView = LayoutInflater.from(aty).inflate(
                R.layout.alert_dialog_menu_layout, null);
        TextView view = (TextView) layView.findViewById(R.id.content);

        PopupWindow popupWindow = new PopupWindow(layView, DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 80), DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 80), false);
        popupWindow.showAtLocation(((Activity) aty).getWindow()
                .getDecorView(), Gravity.CENTER, 0, 0);

        return popupWindow;
    }

    /**
     * Bottom sheet with up to four option rows plus a cancel row, filled according to what (0 to
     * 8). Tapping row 1, 2, 3 or 4 dismisses the sheet and reports index 0, 1, 2 or 3 with the
     * caller's position array; the cancel row reports 4. A what outside 0 to 8 leaves the layout's
     * own texts and visibility untouched.
     */
    @SuppressLint("InflateParams")
    public static void showDialog(final Context aty, int what, final int[] position, final I_DialogClick dialogClick) {
        final PopupWindow pow = new PopupWindow(aty);
        View dialogLayout = View.inflate(aty, R.layout.dialog_item, null);
        dialogLayout.startAnimation(AnimationUtils.loadAnimation(aty, R.anim.fade_ins));
        pow.setWidth(LayoutParams.MATCH_PARENT);
        pow.setHeight(LayoutParams.MATCH_PARENT);
        // An empty background drawable together with setOutsideTouchable(true) is what lets the
        // PopupWindow handle outside touches and the back key for dismissal.
        pow.setBackgroundDrawable(new BitmapDrawable());
        pow.setFocusable(true);// menu菜单获得焦点 如果没有获得焦点menu菜单中的控件事件无法响应
        pow.setOutsideTouchable(true);
        pow.setContentView(dialogLayout);
        // The cast means a Context that is not an Activity fails here with a ClassCastException.
        pow.showAtLocation(((Activity) aty).getWindow()
                .getDecorView(), Gravity.BOTTOM, 0, 0);
        pow.update();
        LinearLayout dialogItem1, dialogItem2, dialogItem3, dialogItem4;
        View viewLine1, viewLine2, viewLine3, viewLine4;
        TextView selectTxt1, selectTxt2, selectTxt3, selectTxt4;

        dialogItem1 = (LinearLayout) dialogLayout.findViewById(R.id.my_dialog_item1);
        dialogItem2 = (LinearLayout) dialogLayout.findViewById(R.id.my_dialog_item2);
        dialogItem3 = (LinearLayout) dialogLayout.findViewById(R.id.my_dialog_item3);
        dialogItem4 = (LinearLayout) dialogLayout.findViewById(R.id.my_dialog_item4);
        viewLine1 = dialogLayout.findViewById(R.id.my_dialog_view1);
        viewLine2 = dialogLayout.findViewById(R.id.my_dialog_view2);
        viewLine3 = dialogLayout.findViewById(R.id.my_dialog_view3);
        viewLine4 = dialogLayout.findViewById(R.id.my_dialog_view4);
        selectTxt1 = (TextView) dialogLayout.findViewById(R.id.my_dialog_context1);
        selectTxt2 = (TextView) dialogLayout.findViewById(R.id.my_dialog_context2);
        selectTxt3 = (TextView) dialogLayout.findViewById(R.id.my_dialog_context3);
        selectTxt4 = (TextView) dialogLayout.findViewById(R.id.my_dialog_context4);
        // Each case only changes the rows and dividers it names, starting from the layout's
        // defaults. Hidden rows keep their indexes: in case 1 row 2 is hidden, so the second
        // visible row still reports index 2, not 1.
        switch (what) {
            case 0:
                viewLine1.setVisibility(View.VISIBLE);
                viewLine2.setVisibility(View.VISIBLE);
                viewLine3.setVisibility(View.VISIBLE);
                dialogItem4.setVisibility(View.GONE);
                selectTxt1.setText(aty.getString(R.string.update_device_nick));
                selectTxt2.setText(aty.getString(R.string.change_device_auto));
                selectTxt3.setText(aty.getString(R.string.del_device));
                break;
            case 1:
                dialogItem2.setVisibility(View.GONE);
                viewLine1.setVisibility(View.VISIBLE);
                viewLine3.setVisibility(View.VISIBLE);
                dialogItem4.setVisibility(View.GONE);
                selectTxt1.setText(aty.getString(R.string.update_device_nick));
                selectTxt3.setText(aty.getString(R.string.del_device));
                break;
            //围栏设置
            case 2:
                viewLine1.setVisibility(View.VISIBLE);
                viewLine2.setVisibility(View.VISIBLE);
                viewLine3.setVisibility(View.VISIBLE);
                dialogItem4.setVisibility(View.GONE);
                selectTxt1.setText(aty.getString(R.string.examine_fence));
                selectTxt2.setText(aty.getString(R.string.modify_fence));
                selectTxt3.setText(aty.getString(R.string.del_fence));
                selectTxt1.setTextColor(aty.getResources().getColor(R.color.home_guardian));
                selectTxt2.setTextColor(aty.getResources().getColor(R.color.home_guardian));
                selectTxt3.setTextColor(aty.getResources().getColor(R.color.home_guardian));
                break;
            case 3:
                viewLine1.setVisibility(View.VISIBLE);
                viewLine2.setVisibility(View.VISIBLE);
                viewLine3.setVisibility(View.GONE);
                dialogItem3.setVisibility(View.GONE);
                dialogItem4.setVisibility(View.GONE);
                selectTxt1.setText(aty.getString(R.string.switch_management));
                selectTxt2.setText(aty.getString(R.string.del_management));
                selectTxt1.setTextColor(aty.getResources().getColor(R.color.home_guardian));
                selectTxt2.setTextColor(aty.getResources().getColor(R.color.home_guardian));
                break;
            case 4:
                dialogItem2.setVisibility(View.GONE);
                viewLine1.setVisibility(View.VISIBLE);
                viewLine3.setVisibility(View.VISIBLE);
                viewLine2.setVisibility(View.GONE);
                dialogItem4.setVisibility(View.GONE);
                selectTxt1.setText(aty.getString(R.string.view_changes));
                selectTxt3.setText(aty.getString(R.string.delete_reminder));
                break;
            //视频
            case 5:
                // All four rows are labelled but row 2 is hidden, so the visible options report 0,
                // 2 and 3.
                dialogItem2.setVisibility(View.GONE);
                viewLine1.setVisibility(View.VISIBLE);
                viewLine3.setVisibility(View.VISIBLE);
                viewLine2.setVisibility(View.GONE);
                viewLine4.setVisibility(View.VISIBLE);
                selectTxt2.setText(aty.getString(R.string.video_view_password));
                selectTxt2.setVisibility(View.GONE);
                selectTxt1.setText(aty.getString(R.string.video_modify_name));
                selectTxt3.setText(aty.getString(R.string.video_toview));
                selectTxt4.setText(aty.getString(R.string.del_video));
                break;
            //手表设置
            case 6:
                // Cases 6, 7 and 8 leave only row 1 visible, so apart from cancel's 4 the callback
                // can only receive 0; case 8 also colours that row red.
                dialogItem4.setVisibility(View.GONE);
                viewLine4.setVisibility(View.GONE);
                viewLine1.setVisibility(View.VISIBLE);
                dialogItem2.setVisibility(View.GONE);
                dialogItem3.setVisibility(View.GONE);
                selectTxt1.setText(aty.getString(R.string.del_watch));
                break;
            case 7:
                dialogItem4.setVisibility(View.GONE);
                viewLine4.setVisibility(View.GONE);
                viewLine1.setVisibility(View.VISIBLE);
                dialogItem2.setVisibility(View.GONE);
                dialogItem3.setVisibility(View.GONE);
                selectTxt1.setText(aty.getString(R.string.delete));
                break;
            case 8:
                dialogItem4.setVisibility(View.GONE);
                viewLine4.setVisibility(View.GONE);
                viewLine1.setVisibility(View.VISIBLE);
                dialogItem2.setVisibility(View.GONE);
                dialogItem3.setVisibility(View.GONE);
                selectTxt1.setText(aty.getString(R.string.delete));
                selectTxt1.setTextColor(aty.getResources().getColor(R.color.main_red));
                break;

        }
        // Each row handler dismisses before calling back, so the sheet is already closed when the
        // callback runs.
        dialogItem1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pow.isShowing()) {
                    pow.dismiss();
                }
                dialogClick.dialogClick(0, position);
            }
        });
        dialogItem2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pow.isShowing()) {
                    pow.dismiss();
                }
                dialogClick.dialogClick(1, position);

            }
        });
        dialogItem3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pow.isShowing()) {
                    pow.dismiss();
                }
                dialogClick.dialogClick(2, position);

            }
        });
        dialogItem4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pow.isShowing()) {
                    pow.dismiss();
                }
                dialogClick.dialogClick(3, position);

            }
        });
        dialogLayout.findViewById(R.id.my_dialog_canale).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pow.isShowing()) {
                    pow.dismiss();
                }
                dialogClick.dialogClick(4, position);

            }
        });
    }

    /**
     * 发布动态的popupwindow
     *
     * @param aty
     */
    public static void showFriendCircleReleaseDynamic(final Activity aty) {
        // Sheet whose three buttons each open PostingActivity with a different "tybe" extra
        // through startActivityForResult with request code 1, so the result arrives in aty's
        // onActivityResult; cancel only dismisses.
        final PopupWindow pow = new PopupWindow(aty);
        View view = View.inflate(aty, R.layout.item_popupwindows, null);
        view.startAnimation(AnimationUtils.loadAnimation(aty, R.anim.fade_ins));
        pow.setWidth(LayoutParams.MATCH_PARENT);
        pow.setHeight(LayoutParams.MATCH_PARENT);
        pow.setBackgroundDrawable(new BitmapDrawable());
        pow.setFocusable(true);// menu菜单获得焦点 如果没有获得焦点menu菜单中的控件事件无法响应
        pow.setOutsideTouchable(true);
        pow.setContentView(view);
        pow.showAtLocation(aty.getWindow()
                .getDecorView(), Gravity.BOTTOM, 0, 0);
        pow.update();
        // Clearing the content view on dismiss detaches the inflated layout from the window once
        // it is gone.
        pow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                pow.setContentView(null);
            }

        });
        // The layout's button ids are reused for other roles: the camera id is labelled chat_icon,
        // the Photo id chat_video, and the third button is made visible explicitly.
        Button item_popupwindows_camera = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        item_popupwindows_camera.setText(R.string.chat_icon);
        Button item_popupwindows_Photo = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        item_popupwindows_Photo.setText(R.string.chat_video);
        Button item_popupwindows_three = (Button) view
                .findViewById(R.id.item_popupwindows_three);
        item_popupwindows_three.setVisibility(View.VISIBLE);
        Button item_popupwindows_cancel = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        item_popupwindows_camera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(aty, PostingActivity.class);
                in.putExtra("tybe", PostingActivity.personage_tybe);
                aty.startActivityForResult(in, 1);
                pow.dismiss();

            }
        });
        item_popupwindows_Photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(aty, PostingActivity.class);
                in.putExtra("tybe", PostingActivity.voide_tybe);
                aty.startActivityForResult(in, 1);
                pow.dismiss();
            }
        });
        item_popupwindows_three.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(aty, PostingActivity.class);
                in.putExtra("tybe", PostingActivity.txt_tybe);
                aty.startActivityForResult(in, 1);
                pow.dismiss();
            }
        });
        item_popupwindows_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pow.dismiss();
            }
        });
    }

    /**
     * 朋友圈中移除评论
     *
     * @param aty
     */
    public static void showFriendCircleRomveComment(Activity aty, final CircleFriendsBean item, final int position, final CircleFriendsBusiness circlefriendsbusiness, final Handler handl) {
        // Same sheet layout cut down to one delete button and cancel: the Photo and third buttons
        // are hidden and get no listeners.
        final PopupWindow pow = new PopupWindow(aty);
        View view = View.inflate(aty, R.layout.item_popupwindows, null);
        view.startAnimation(AnimationUtils.loadAnimation(aty, R.anim.fade_ins));
        pow.setWidth(LayoutParams.MATCH_PARENT);
        pow.setHeight(LayoutParams.MATCH_PARENT);
        pow.setBackgroundDrawable(new BitmapDrawable());
        pow.setFocusable(true);// menu菜单获得焦点 如果没有获得焦点menu菜单中的控件事件无法响应
        pow.setOutsideTouchable(true);
        pow.setContentView(view);
        pow.showAtLocation(aty.getWindow()
                .getDecorView(), Gravity.BOTTOM, 0, 0);
        pow.update();
        Button item_popupwindows_camera = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        item_popupwindows_camera.setText(R.string.delete);
        Button item_popupwindows_Photo = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        item_popupwindows_Photo.setText(R.string.chat_video);
        item_popupwindows_Photo.setVisibility(View.GONE);
        Button item_popupwindows_three = (Button) view
                .findViewById(R.id.item_popupwindows_three);
        item_popupwindows_three.setVisibility(View.GONE);
        Button item_popupwindows_cancel = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        item_popupwindows_camera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sheet closes before the removal request starts; the business object receives
                // the list position, the bean and the caller's Handler unchanged.
                pow.dismiss();
                circlefriendsbusiness.requestRmoveComments(position, item, handl);
            }
        });
        item_popupwindows_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pow.dismiss();
            }
        });
    }

    /**
     * 评论输入框
     *
     * @param aty
     */
    public static PopupWindow showFriendCircleComment(final Activity aty, final CircleFriendsBusiness circlefriendsbusiness, final CircleFriendsBean item, final CircleFriendsBean.CommentBean commentbean, final Handler handlbusiness) {
        // Bottom input bar for writing a comment; it is returned to the caller and also handed to
        // requestComments on submit, so either side can close it.
        final PopupWindow popupWindow = new PopupWindow();
        View layoutView = LayoutInflater.from(aty).inflate(
                R.layout.popupwindow_comment, null);
        final EditText edittext = (EditText) layoutView
                .findViewById(R.id.edit_comment);
        // A to_uid of "0" gets the plain comment hint; any other value shows a reply hint naming
        // to_name. commentbean and its to_uid must be non-null because equals is called on the
        // value.
        if (commentbean.getTo_uid().equals("0")) {
            edittext.setHint("评论");
        } else {
            edittext.setHint("回复" + commentbean.getTo_name() + ":");
        }
        // The filter cuts typed or pasted text at 99 characters.
        edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(99)});
        final Button button = (Button) layoutView
                .findViewById(R.id.edit_submit);
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty entry only shows a toast and leaves the bar open; otherwise the text is
                // stored on commentbean, and that bean, the item, this window and the Handler all
                // go to requestComments.
                String content = edittext.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    TipToast.makeText(MyApplication.getInstance().getApplicationContext(), "请输入评论", Toast.LENGTH_SHORT).show();
                } else {
                    commentbean.setPo_content(content);
                    circlefriendsbusiness.requestComments(commentbean, item, popupWindow, handlbusiness);
                }
            }
        });
        // Full width with wrap-content height; with SOFT_INPUT_ADJUST_RESIZE below, the bar sits
        // at the bottom and is resized to stay above the soft keyboard.
        popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layoutView);
        popupWindow.setFocusable(true);
        // A transparent ColorDrawable gives the window a background, which outside-touch dismissal
        // needs, without drawing anything.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Every way of closing the bar passes through this listener, so the dimming set after
        // showing is always undone here.
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindowbgChage(1f, aty);
            }
        });
        popupWindow.showAtLocation(aty.getWindow()
                .getDecorView(), Gravity.BOTTOM, 0, 0);
        // Dimming happens only after showAtLocation, so the activity is never left dim if showing
        // throws.
        popupWindowbgChage(0.8f, aty);
        // The keyboard is requested 300 ms after the window is shown, from a java.util.Timer task,
        // so the edit text already belongs to a displayed window when focus and input are asked
        // for.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodUtils.openInputkeyboard(aty, edittext);
            }
        }, 300);
        return popupWindow;
    }

    /**
     * 温馨提示
     *
     * @param aty
     */
    public static PopupWindow showCompleteView(final BaseActivity aty, String title) {
        // Full-screen prompt that shows title in the content text view. The confirm button's
        // clicks go to aty itself, a BaseActivity that is an OnClickListener and must tell this
        // button apart by the clicked view; the other button only dismisses. The window is
        // returned so aty can dismiss it after handling the confirm click.
        final PopupWindow popupWindow = new PopupWindow();
        View layoutView = LayoutInflater.from(aty).inflate(
                R.layout.popupwindow_complete, null);
        Button button = (Button) layoutView
                .findViewById(R.id.but_p_complete);
        TextView titletxt = (TextView) layoutView.findViewById(R.id.title);
        TextView titletxt1 = (TextView) layoutView
                .findViewById(R.id.content);
        titletxt1.setText(title);
        button.setOnClickListener(aty);
        Button cancel = (Button) layoutView
                .findViewById(R.id.but_p_uncomplete);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // An empty click listener makes the full-screen root clickable, so taps on its blank area
        // are consumed instead of falling through; with setOutsideTouchable(false) the prompt
        // closes through its buttons rather than by outside taps.
        layoutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(layoutView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        popupWindow.showAtLocation(aty.getWindow()
                .getDecorView(), Gravity.CENTER, 0, 0);
        return popupWindow;
    }

    /**
     * 删除朋友圈的dialog
     *
     * @param aty
     */
    public static MyAlertDialog showRemoveCircleFriends(final BaseActivity aty, int tips, int message) {
        // Builds a MyAlertDialog with the given title and message resources but does not show it;
        // the caller shows the returned instance. The back button dismisses on its own, while the
        // determine button is routed to aty, whose onClick decides what happens and whether the
        // dialog closes.
        final MyAlertDialog timeDialog = new MyAlertDialog(aty);
        timeDialog.setTitle(tips, 0f);
        timeDialog.setMessage(message);
        timeDialog.setNegativeButton(R.string.back, new OnClickListener() {

            @Override
            public void onClick(View v) {
                timeDialog.dismiss();
            }
        });
        timeDialog.setPositiveButton(R.string.determine, aty);
        return timeDialog;
    }


    /**
     * 看护人设置
     *
     * @param aty
     */
    public static void showPopupWindows(final Activity aty, String t1, String t2, String t3, final int[] position, final I_DialogClick dialogClick, int type) {
        // Three-option sheet with caller-supplied labels t1, t2 and t3. Each option reports index
        // 0, 1 or 2 with position through dialogClick and then dismisses; unlike showDialog the
        // callback runs before the dismiss, and cancel reports nothing.
        final PopupWindow pow = new PopupWindow(aty);
        View view = View.inflate(aty, R.layout.item_popupwindows, null);
        view.startAnimation(AnimationUtils.loadAnimation(aty, R.anim.fade_ins));
        pow.setWidth(LayoutParams.MATCH_PARENT);
        pow.setHeight(LayoutParams.MATCH_PARENT);
        pow.setBackgroundDrawable(new BitmapDrawable());
        pow.setFocusable(true);// menu菜单获得焦点 如果没有获得焦点menu菜单中的控件事件无法响应
        pow.setOutsideTouchable(true);
        pow.setContentView(view);
        pow.showAtLocation(aty.getWindow()
                .getDecorView(), Gravity.BOTTOM, 0, 0);
        pow.update();
        pow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                pow.setContentView(null);
            }

        });
        Button item_popupwindows_camera = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        item_popupwindows_camera.setText(t1);
        Button item_popupwindows_Photo = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        item_popupwindows_Photo.setText(t2);
        Button item_popupwindows_three = (Button) view
                .findViewById(R.id.item_popupwindows_three);
        item_popupwindows_three.setVisibility(View.VISIBLE);
        item_popupwindows_three.setText(t3);
        Button item_popupwindows_cancel = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // Type 1 shows all three options, 2 only the third, 3 the first two; any other type leaves
        // the first two as the layout has them and the third visible. Hidden options keep their
        // indexes: with type 2 the one visible button still reports 2.
        switch (type) {
            case 1:
                item_popupwindows_camera.setVisibility(View.VISIBLE);
                item_popupwindows_Photo.setVisibility(View.VISIBLE);
                item_popupwindows_three.setVisibility(View.VISIBLE);
                break;
            case 2:
                item_popupwindows_camera.setVisibility(View.GONE);
                item_popupwindows_Photo.setVisibility(View.GONE);
                item_popupwindows_three.setVisibility(View.VISIBLE);
                break;
            case 3:
                item_popupwindows_camera.setVisibility(View.VISIBLE);
                item_popupwindows_Photo.setVisibility(View.VISIBLE);
                item_popupwindows_three.setVisibility(View.GONE);
                break;
        }

        item_popupwindows_camera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogClick.dialogClick(0, position);
                pow.dismiss();
            }
        });
        item_popupwindows_Photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogClick.dialogClick(1, position);
                pow.dismiss();
            }
        });
        item_popupwindows_three.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogClick.dialogClick(2, position);
                pow.dismiss();
            }
        });
        item_popupwindows_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pow.dismiss();
            }
        });
    }

    /**
     * 温馨提示
     *
     * @param aty
     */
    public static MyAlertDialog showHitiDialog(Context aty, int tips, int message, int off, int agin, final OnClickListener click) {
        // Two-button dialog, built but not shown. The off button dismisses by itself, while the
        // agin button gets the caller's listener as it is, so closing the dialog after a confirm
        // is left to that listener and the returned instance.
        final MyAlertDialog myDialog = new MyAlertDialog(aty);
        myDialog.setTitle(tips, 0f);
        myDialog.setMessage(message);
        myDialog.setNegativeButton(off, new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.setPositiveButton(agin, click);
        return myDialog;
    }

    public static MyAlertDialog showHitiDialog1(final Context aty, int tips, int message, int off, int agin, final Class c) {
        // Like showHitiDialog, except that the agin button dismisses the dialog and then starts
        // activity class c with a plain Intent from aty.
        final MyAlertDialog myDialog = new MyAlertDialog(aty);
        myDialog.setTitle(tips, 0f);
        myDialog.setMessage(message);
        myDialog.setNegativeButton(off, new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        myDialog.setPositiveButton(agin, new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                Intent in = new Intent(aty, c);
                aty.startActivity(in);
            }

        });

        return myDialog;
    }

    /**
     * 温馨提示
     *
     * @param aty
     */
    public static MyAlertDialog showHitiCloseDialog(Context aty, int tips, int message, int off, int agin, final OnClickListener click, final OnClickListener click1) {
        // Both main buttons use caller listeners, which therefore also decide whether the dialog
        // closes; only the extra close button dismisses by itself.
        final MyAlertDialog myDialog = new MyAlertDialog(aty);
        myDialog.setTitle(tips, 0f);
        myDialog.setMessage(message);
        myDialog.setNegativeButton(off, click);
        myDialog.setPositiveButton(agin, click1);
        myDialog.setCloseButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        return myDialog;
    }

    /**
     * 温馨提示
     *
     * @param aty
     */
    public static MyAlertDialog showHititwoDialog(Context aty, int tips, int message, int off, int agin, final OnClickListener click) {
        // One listener serves both buttons, so it has to tell them apart from the View it
        // receives, and neither button dismisses by itself.
        final MyAlertDialog myDialog = new MyAlertDialog(aty);
        myDialog.setTitle(tips, 0f);
        myDialog.setMessage(message);
        myDialog.setNegativeButton(off, click);
        myDialog.setPositiveButton(agin, click);
        return myDialog;
    }

    /**
     * 温馨提示
     *
     * @param aty
     */
    public static MyAlertDialog showHitiDialog(Context aty, int tips, int message, int off, int agin, int center,
                                               final OnClickListener click, final OnClickListener click1, final OnClickListener click2) {
        // Three-button variant: click goes to the agin (positive) button, click1 to the off
        // (negative) button and click2 to the centre button, so the listener order differs from
        // the order of the label arguments.
        final MyAlertDialog myDialog = new MyAlertDialog(aty);
        myDialog.setTitle(tips, 0f);
        myDialog.setMessage(message);
        myDialog.setNegativeButton(off, click1);
        myDialog.setPositiveButton(agin, click);
        myDialog.setCenterButton(center, click2, 1);
        return myDialog;

    }

    /**
     * Fills an OptionPopupwin with three icons and labels and shows it anchored to v through
     * stataPopupWindow. select 0 hides scan; 1 leaves add_friend as the only option; 2 leaves
     * add_group as the only one; each also hides the matching divider lines, and any other value
     * shows all three. Every option's click goes to aty, which must tell them apart by the clicked
     * view.
     */
    public static OptionPopupwin showCommunityPopupWindow(final BaseActivity aty, View v, int select) {
        OptionPopupwin option = new OptionPopupwin(aty);
        option.img1.setImageResource(R.drawable.community_attention);
        option.img2.setImageResource(R.drawable.community_collect);
        option.img3.setImageResource(R.drawable.add_scan);
        option.txt1.setText("我的关注");
        option.txt2.setText("我的收藏");
        option.txt3.setText("扫一扫  ");
        if (select == 0) {
            option.scan.setVisibility(View.GONE);
            option.line2.setVisibility(View.GONE);
        } else if (select == 1) {
            option.add_group.setVisibility(View.GONE);
            option.line1.setVisibility(View.GONE);
            option.scan.setVisibility(View.GONE);
            option.line2.setVisibility(View.GONE);
        } else if (select == 2) {
            option.add_friend.setVisibility(View.GONE);
            option.line1.setVisibility(View.GONE);
            option.scan.setVisibility(View.GONE);
            option.line2.setVisibility(View.GONE);
        }
        option.add_group.setOnClickListener(aty);
        option.add_friend.setOnClickListener(aty);
        option.scan.setOnClickListener(aty);
        option.stataPopupWindow(v);
        return option;
    }

    /**
     * Slides banner v into view by animating its top margin from its current value to 0 over 800
     * ms, then slides it up to -48 dp when tapped or when a 4 s countdown started at the same
     * moment ends. Example: on a 3x density screen the exit runs the margin from 0 to -144 px. v's
     * layout params must be MarginLayoutParams or the cast fails.
     */
    public static void guidancePopupWindow(Activity aty, final View v) {
        final MarginLayoutParams lp = (MarginLayoutParams) v
                .getLayoutParams();
        ValueAnimator vbattom = ValueAnimator.ofFloat(lp.topMargin,
                0);
        vbattom.setDuration(800);
        // Both animators write into the same lp object and set it again on every frame, which
        // makes the parent lay v out anew at the new margin.
        vbattom.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                lp.topMargin = (int) value;
                v.setLayoutParams(lp);
            }
        });
        vbattom.start();
        // The exit always starts from 0, the margin the entry animation ends at, not from whatever
        // lp.topMargin is at the time.
        ValueAnimator vtop = ValueAnimator.ofFloat(
                0,
                -DensityUtils.dp2px(
                        aty,
                        48));
        vtop.setDuration(800);
        vtop.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                lp.topMargin = (int) value;
                v.setLayoutParams(lp);
            }
        });
        v.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                vtop.start();
            }
        });
        // Only onFinish does anything, so this works as a 4 s delay; CountDownTimer posts its
        // callbacks to the Looper of the thread that created it.
        CountDownTimer cdt = new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                vtop.start();

            }
        };
        cdt.start();
    }

    /**
     * type 0 shows v: its top margin runs from its current value to 0 while v fades in and v1
     * fades out over 400 ms. Any other type reverses this, sliding v up while v fades out and v1
     * fades in. Both v and v1 must have MarginLayoutParams.
     */
    public static void guidanceSportTopAnimtion(Activity aty, final View v, final View v1, int type) {
        final MarginLayoutParams lp = (MarginLayoutParams) v
                .getLayoutParams();
        final MarginLayoutParams lp1 = (MarginLayoutParams) v1
                .getLayoutParams();
        if (type == 0) {// 显示
            ValueAnimator vbattom = ValueAnimator.ofFloat(lp.topMargin,
                    0);
            vbattom.setDuration(400);
            vbattom.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    lp.topMargin = (int) value;
                    v.setLayoutParams(lp);
                }
            });
            vbattom.start();

            // The two alphas always add up to 1: halfway through, v and v1 are both at 0.5.
            ValueAnimator lucency = ValueAnimator.ofFloat(0, 1f);
            lucency.setDuration(400);
            lucency.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    float value1 = 1 - value;
                    v.setAlpha(value);
                    v1.setAlpha(value1);
                }
            });
            lucency.start();
        } else {// 消失
            // The laid-out height difference is already in pixels. For example, 200 - 80 = 120
            // slides v up by 120 px.
            int high = v1.getHeight() - v.getHeight();
            // The slide starts from margin 0, the place the show branch leaves v; if neither view
            // has been laid out yet both heights are 0 and v does not move.
            ValueAnimator vtop = ValueAnimator.ofFloat(
                    0,
                    -high);
            vtop.setDuration(400);
            vtop.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    lp.topMargin = (int) value;
                    v.setLayoutParams(lp);
                }
            });
            vtop.start();

            ValueAnimator lucency = ValueAnimator.ofFloat(1f, 0);
            lucency.setDuration(400);
            lucency.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    float value1 = 1 - value;
                    v.setAlpha(value);
                    v1.setAlpha(value1);
                }
            });
            lucency.start();

        }
    }

    /**
     * 围栏范围选择器（500到10000，步长500）
     *
     * @param aty
     */
    public static PopupWindow showFencePopupWindow(final Activity aty, int value, final I_SelectTime listener) {
        // Bottom picker for a range value. The current choice lives in rttime.other as a decimal
        // string: it starts as value and is rewritten each time scrolling stops, and the confirm
        // button hands rttime to listener.returnTime before dismissing, so confirming without
        // scrolling returns value unchanged.
        final ReturnTimeUtile rttime = new ReturnTimeUtile();
        rttime.other = "" + value;
        // Width is the screen width from DensityUtils and height wraps the layout; the transparent
        // background set below lets outside taps dismiss the picker.
        PopupWindow mpopupwindow = new PopupWindow(DensityUtils.getScreenW(MyApplication.getInstance().getApplicationContext(), false), LayoutParams.WRAP_CONTENT);
        View popupview = LayoutInflater.from(aty).inflate(R.layout.popupwindow_fence, null);
        mpopupwindow.setContentView(popupview);
        mpopupwindow.setFocusable(true);
        mpopupwindow.setBackgroundDrawable(new ColorDrawable(0));
        mpopupwindow.setOutsideTouchable(true);
        mpopupwindow.setAnimationStyle(R.style.popwin_anim_style);
        mpopupwindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindowbgChage(1f, aty);
            }
        });
        Button cancel_time_buttom = (Button) popupview.findViewById(R.id.cancel_time_buttom);
        cancel_time_buttom.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mpopupwindow.dismiss();
            }
        });
        Button select_time_buttom = (Button) popupview.findViewById(R.id.select_time_buttom);
        select_time_buttom.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.returnTime(rttime);
                LogUtils.e("gggggggg", "　other" + rttime.other);
                mpopupwindow.dismiss();
            }
        });
        final DatePickerView range_view = (DatePickerView) popupview.findViewById(R.id.date_picker);
        // The arguments 500, 10000 and 500 give 20 rows, indexes 0 to 19, for 500 up to 10000.
        final DatePickerAdapter numericWheelAdapter1 = new DatePickerAdapter(aty, 500, 10000, 500);
        numericWheelAdapter1.setLabel(" ");
        numericWheelAdapter1.number = true;
        numericWheelAdapter1.setItemResource(R.layout.item_date_picker_private);
        numericWheelAdapter1.setItemTextResource(R.id.date_picker_text);
        numericWheelAdapter1.itemTitleResourceId = R.id.date_picker_title;
        range_view.setViewAdapter(numericWheelAdapter1);
        range_view.setCyclic(false);
        // Row index = value / 500 - 1, the inverse of the (index + 1) × 500 used on scroll: 1500
        // opens on row 2, and row 2 maps back to 1500. Integer division puts a value that is not a
        // multiple of 500 on the row below it, e.g. 1200 opens on row 1 (1000) while rttime.other
        // still holds "1200" until a scroll ends.
        range_view.setCurrentItem((value / 500) - 1, false);
        range_view.addScrollingListener(new I_DatePickerScrollListener() {
            // 滚动开始
            public void onScrollingStarted(DatePickerView wheel) {
            }

            // 滚动结束
            public void onScrollingFinished(DatePickerView wheel) {
                rttime.other = "" + ((wheel.getCurrentItem() + 1) * 500);
                LogUtils.e("gggggggg", "CurrentItem" + wheel.getCurrentItem() + "　other" + rttime.other);
            }
        });

        // The screen is dimmed to 0.5f just before showing; the dismiss listener resets it to 1f
        // whether the user confirms, cancels or taps outside.
        popupWindowbgChage(0.5f, aty);
        mpopupwindow.showAtLocation(aty.getWindow()
                .getDecorView(), Gravity.BOTTOM, 0, 0);
        return mpopupwindow;
    }

    /**
     * 换餐：列出这一行可换的食物，选中的由 PopFoodsAdapter 换入并关闭
     */
    public static void showFoodsMeals(FoodsActivity aty, int position, ArrayList<ArrayList<FoodsItem>> allFoods, int eat_position, int type, String name, float calculation) {
        // The window is kept in aty.pw, replacing any earlier one held there, and the same
        // instance goes to PopFoodsAdapter; the true flag makes it focusable. position must be a
        // valid index into allFoods, and eat_position, type, name and calculation pass to the
        // adapter unchanged.
        View view = LayoutInflater.from(aty).inflate(R.layout.pop_foods, null);
        aty.pw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        ListView lv_foods = (ListView) view.findViewById(R.id.lv_foods);
        lv_foods.setAdapter(new PopFoodsAdapter(aty, allFoods.get(position), position, aty.pw, eat_position, type, name, calculation));
        aty.pw.showAtLocation(aty.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
