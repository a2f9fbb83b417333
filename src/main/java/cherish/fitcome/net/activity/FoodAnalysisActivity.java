/*
 * Searches food nutrition data by a keyword that is typed or dictated, lists the paged results,
 * and opens a detail screen for a tapped item. Dictated text is written into key_edit, and its
 * text watcher copies the text into search_data. A search from dete_keys runs as net_creat, which
 * saves that keyword in save_data. Pull-down then reloads page 1 and pull-up requests the next
 * page, and both reuse save_data. Every reply is parsed into the single shared datas bean and then
 * pushed to the adapter. A panel holding the dictation button is toggled by
 * layout_voice_dictation, and the back key closes it first.
 */
package cherish.fitcome.net.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.adapter.VoiceDictationAdapter;
import cherish.elrebex.net.entity.VoiceDictationDataBean;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.frame.listview.PullToRefreshBase;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.i.I_VoiceDictation;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.view.EmptyLayout;
import cherish.fitcome.net.view.VoiceDictationPopWindow;

import com.iflytek.cloud.SpeechError;

import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class FoodAnalysisActivity extends BaseActivity {

	@BindView(click = true, id = R.id.finish)
	private ImageView finish;
	@BindView(id = R.id.key_edit)
	private EditText key_edit;
	@BindView(click = true, id = R.id.dete_keys)
	private TextView dete_keys;
	@BindView(click = true, id = R.id.layout_voice_dictation)
	private FrameLayout layout_voice_dictation;
	@BindView(click = true, id = R.id.dictation_button)
	private Button dictation_button;
	@BindView(id = R.id.sliding_content_view)
	private LinearLayout sliding_content_view;
	@BindView(id = R.id.voice_dictation_image)
	private ImageView voice_dictation_image;
	@BindView(id = R.id.count_down_time)
	private TextView count_down_time;
	@BindView(id = R.id.data_list)
	private PullToRefreshList data_list;
	@BindView(id = R.id.sliding_view)
	private LinearLayout sliding_view;
	/** 个人用户的ID */
	public String uid;
	/** 语音听写UI */
	public VoiceDictationPopWindow voicedictation;
	/** 数据 */
	public VoiceDictationDataBean datas;
	/** 适配器 */
	public VoiceDictationAdapter adapter;
	/** 搜索内容 */
	public String search_data;
	/** 搜索保存内容 */
	public String save_data;
	/** 数据请求网络地址 */
	public String url;
	/** 网络请求方式 创建数据 **/
	public static final int net_creat = 10;
	/** 刷新 **/
	public static final int net_refresh = 11;
	/** 加载 **/
	public static final int net_joint = 30;
	/** 滑动block显示 **/
	public static final int shiding_VISIBLE = 50;
	/** 滑动block隐藏 **/
	public static final int shiding_GONE = 50;
	/** 网络请求自定义 **/
	public int net_state = net_creat;
	/** 滑动块自定义默认是不显示的 **/
	public int shiding_stata = shiding_VISIBLE;
	/** 是隐藏的,下边这个有的 **/
	@BindView(id = R.id.empty_layout)
	private EmptyLayout empty_layout;
	/** 默认页 ***/
	private int page = 1;
	/** 隐藏软键盘 **/
	private InputMethodManager mInputManager;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_food_analysis);
	}

	@Override
	public void initData() {
		super.initData();
		uid = PreferenceHelper.readString("user", "uid");
		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks the input method service to hide the soft keyboard when the screen opens, using the
		// HIDE_NOT_ALWAYS flag.
		mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		voicedictation = new VoiceDictationPopWindow(aty, 0);
		voicedictation.setResult_bake(result_bake);

		datas = new VoiceDictationDataBean();
		// The adapter starts with no data and is filled later by uploadingData through refresh.
		adapter = new VoiceDictationAdapter(data_list.getRefreshView(), null,
				R.layout.item_voice_dictation, aty);
		data_list.getRefreshView().setAdapter(adapter);
		data_list.getRefreshView().setDividerHeight(1);
		data_list.getRefreshView().setOverscrollFooter(null);
		data_list.getRefreshView().setOverscrollHeader(null);
		data_list.getRefreshView().setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		data_list.setPullLoadEnabled(true);
		data_list.getRefreshView().setVerticalScrollBarEnabled(false);

	}

	@Override
	public void initWidget() {
		super.initWidget();

		key_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps search_data equal to the current field text. This includes text set by the
				// dictation callback, so a later search uses dictated words.
				search_data = key_edit.getText().toString();
				if ((search_data != null)
						&& (!search_data.equalsIgnoreCase(""))) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		data_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down reloads from page 1 with the saved keyword.
						page = 1;
						net_state = net_refresh;
						uploadingNet(net_state);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up moves to the next page before the request, and the page number
						// goes into the URL.
						page++;
						net_state = net_joint;
						uploadingNet(net_state);
					}
				});
		data_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sliding_content_view.setVisibility(View.GONE);
				shiding_stata = shiding_VISIBLE;
				voice_dictation_image.setImageDrawable(getResources()
						.getDrawable(R.drawable.pulltop));
			}
		});

		data_list.getRefreshView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (!StringUtils.isEmpty(datas)) {
							Intent in = new Intent(aty,
									FoodAnalysisWedActivity.class);
							// The tapped item's url is passed to the detail screen under the extra
							// "fid".
							in.putExtra("fid",
									(datas.items.get(position)).url);
							startActivity(in);
						}
					}
				});
		empty_layout.dismiss();

		dictation_button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Holding the button records speech and releasing it stops recording. The button
				// shrinks to 0.9 scale while pressed, and the status text reads as waiting after
				// release.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					voicedictation.start_Listener();
					dictation_button.setScaleX(0.9F);
					dictation_button.setScaleY(0.9F);
					break;
				case MotionEvent.ACTION_UP:
					voicedictation.stop_Listener();
					count_down_time.setText(getResources().getString(
							R.string.mwait_result));
					dictation_button.setScaleX(1.0F);
					dictation_button.setScaleY(1.0F);
					break;
				}
				// Returning true consumes ACTION_DOWN, which the framework requires before it
				// delivers the matching ACTION_UP to this listener.
				return true;
			}
		});

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.finish:
			FoodAnalysisActivity.this.finish();
			break;
		case R.id.dete_keys:
			// A new search: resetting to net_creat and page 1 makes uploadingNet copy the current
			// text into save_data for later pulls.
			net_state = net_creat;
			page = 1;
			uploadingNet(net_state);
			sliding_content_view.setVisibility(View.GONE);
			shiding_stata = shiding_VISIBLE;
			voice_dictation_image.setImageDrawable(getResources().getDrawable(
					R.drawable.pulltop));
			hideSoftInput();
			break;
		case R.id.layout_voice_dictation:
			// Toggles the dictation panel and swaps the arrow image to match.
			if (sliding_content_view.isShown()) {
				sliding_content_view.setVisibility(View.GONE);
				shiding_stata = shiding_VISIBLE;
				voice_dictation_image.setImageDrawable(getResources()
						.getDrawable(R.drawable.pulltop));
			} else {
				sliding_content_view.setVisibility(View.VISIBLE);
				shiding_stata = shiding_GONE;
				voice_dictation_image.setImageDrawable(getResources()
						.getDrawable(R.drawable.pullbattem));
			}
			break;
		}
	}

	/**
	 * 搜索食物营养信息
	 * */
	public void uploadingNet(final int type) {
		// uid and page travel in the query string, while the keyword goes in the POST body.
		url = AppConfig.GET_SEARCH_FOOD + "uid=" + uid + "&page=" + page;
		String key;
		// Only a new search takes the live text; refresh and load-more use the keyword from the
		// last new search. For example, if the user types new text and then pulls down, the old
		// keyword is still sent.
		if (type == net_creat) {
			key = search_data;
			save_data = search_data;
		} else {
			key = save_data;
		}
		LogUtils.e(this, "数据URL:" + url);
		// A null or blank keyword sends no request; the pull-down indicator is closed so it does
		// not spin.
		if (key == null) {
			showTips("搜素不能为空");
			data_list.onPullDownRefreshComplete();
			return;
		} else if (key.equalsIgnoreCase("")) {
			showTips("搜素不能为空");
			data_list.onPullDownRefreshComplete();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		YHOkHttp.post("host_data", url, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				// The parser fills the shared datas bean, given the request kind, and returns a
				// status string in which "0" means success.
				String ret = ParserUtils.getSearchFoodAnalysis(t, datas, type);
				if ("0".equalsIgnoreCase(ret)) {
					uploadingData(datas);
					data_list.onPullDownRefreshComplete();
					data_list.onPullUpRefreshComplete();
				} else {
					data_list.onPullDownRefreshComplete();
					data_list.onPullUpRefreshComplete();
					empty_layout.setNoDataContent(getString(R.string.loading_error));
					empty_layout.setErrorType(1);
					// On error the empty layout shows the load-error text, and tapping it retries
					// with the current net_state and page.
					empty_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							uploadingNet(net_state);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				data_list.onPullDownRefreshComplete();
				data_list.onPullUpRefreshComplete();
				empty_layout.setNoDataContent(getString(R.string.loading_error));
				empty_layout.setErrorType(1);
				empty_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						uploadingNet(net_state);
					}
				});
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		}, TAG);
	}

	/**
	 * 显示加载的数据
	 * */
	public void uploadingData(VoiceDictationDataBean data) {
		// A null or empty item list shows the "no data" state and leaves the adapter's contents as
		// they were.
		if (data.items == null) {
			empty_layout.setNoDataContent("没有数据");
			empty_layout.setErrorType(3);
			return;
		} else if (data.items.size() == 0) {
			empty_layout.setNoDataContent("没有数据");
			empty_layout.setErrorType(3);
			return;
		}
		// The adapter gets the full item list from the shared bean, and the empty layout is
		// hidden.
		adapter.refresh(data.items);
		empty_layout.dismiss();
	}

	/**
	 * 翻译语音回调类
	 * */
	I_VoiceDictation result_bake = new I_VoiceDictation() {
		@Override
		public void onError(SpeechError speechError) {
			count_down_time.setText(getResources().getString(R.string.down_talk));
		}

		@Override
		public void onEndOfSpeech() {
			count_down_time.setText(getResources().getString(
					R.string.mwait_result));
		}

		@Override
		public void onBeginOfSpeech() {
			count_down_time.setText(getResources().getString(
					R.string.loonsen_stop));
		}

		@Override
		public void get_back(String bake) {
			// Putting the result into the field fires the text watcher, which updates search_data.
			// The button scale is also reset here, in case the release was not seen.
			key_edit.setText(bake);
			count_down_time.setText(getResources()
					.getString(R.string.down_talk));
			dictation_button.setScaleX(1.0F);
			dictation_button.setScaleY(1.0F);
		}
	};

	private void hideSoftInput() {
		// Hides the keyboard using key_edit's window token.
		mInputManager.hideSoftInputFromWindow(key_edit.getWindowToken(), 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Back first closes an open dictation panel, and only finishes the screen when the
			// panel is already hidden; either way the key is consumed.
			if (sliding_content_view.isShown()) {
				sliding_content_view.setVisibility(View.GONE);
				shiding_stata = shiding_VISIBLE;
				voice_dictation_image.setImageDrawable(getResources()
						.getDrawable(R.drawable.pulltop));
			} else {
				finish();
			}
			return true;

		}

		// Keys other than back return false, reporting them as not handled.
		return bool;
	}
}
