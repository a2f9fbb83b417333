/*
 * Shows, adds and deletes the emergency call numbers of one device through three HTTP endpoints.
 * The endpoints are built from the device's host, its imei and the user id passed in the intent.
 * The first onResume loads the list through updateData and refresh, which replace the shared
 * soslist and either refresh the adapter or show the empty layout. Adding goes from a two-field
 * input dialog through okClick validation to addSosNumber. Deleting starts from either the swipe
 * menu or the long-press popup, both of which confirm in an alert before calling delsosnum, and
 * every successful add or delete reloads the list.
 */
package cherish.fitcome.net.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.SosnumAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.DynPointListItem;
import cherish.elrebex.net.entity.SosnumItem;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.DensityUtils;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.EmptyLayout;
import cherish.elrebex.net.view.MyADWithEditText;
import cherish.elrebex.net.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.deletelistview.SwipeMenu;
import net.elrebex.deletelistview.SwipeMenuCreator;
import net.elrebex.deletelistview.SwipeMenuItem;
import net.elrebex.deletelistview.SwipeMenuListView;
import net.elrebex.frame.entity.BaseModel;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_DialogClick;

import org.json.JSONException;
import org.json.JSONObject;

//紧急号码列表：查看、添加、删除设备的紧急呼叫号码。
public class SosNumderActivity extends BaseActivity implements MyADWithEditText.I_MyADWithEditImpl, I_DialogClick {
	
	@BindView(id = R.id.title_txt)
	private TextView titleText;// 标题
	@BindView(click = true, id = R.id.title_back)
	LinearLayout titleBack;// 后退
	@BindView(id = R.id.sos_num_list)
	private SwipeMenuListView sListView;// 紧急号码列表
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	/**
	 * Shared list that refresh replaces wholesale; it is read by the eight-entry limit check, the
	 * duplicate check in okClick and the position lookups of both delete paths.
	 */
	private ArrayList<SosnumItem> soslist = new ArrayList<SosnumItem>();
	@BindView(id = R.id.location_name)
	private TextView location_name;
	@BindView(click = true, id = R.id.img_add)
	private TextView addsosnum;
	private SosnumAdapter sAdapter;
	MyADWithEditText myADWithEditText;
	/**
	 * Filled once in initData with the same uid and imei query; callers append &number= or &sid=
	 * to them.
	 */
	String sosurl, addurl, delurl;
	private String fid;
	/**
	 * tid and watchType come from the device item, and watchType is handed to the parser in
	 * refresh.
	 */
	String sid, tid, watchType;
	/**
	 * Makes only the first onResume fetch the list; later reloads come from successful adds and
	 * deletes.
	 */
	boolean isFrist = true;
	private DynPointListItem dynPointListItem;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_sos_number);
	}

	@Override
	public void initData() {
		super.initData();
		// The intent must carry extras with "fid" and a serializable "DynPointListItem", since
		// both are dereferenced without checks.
		fid = getIntent().getExtras().getString("fid");
		dynPointListItem = (DynPointListItem) getIntent().getSerializableExtra("DynPointListItem");
		tid = dynPointListItem.getTid();
		watchType = dynPointListItem.getType();
		// For host "H", fid "u1" and imei "i1" this gives
		// "H/export/sos_call?os=ad&uid=u1&imei=i1"; the add and delete URLs differ only in the
		// path.
		sosurl = dynPointListItem.getHost_lbs_sp() + "/export/sos_call?os=ad&uid=" + fid + "&imei="
				+ dynPointListItem.getImei();
		addurl = dynPointListItem.getHost_lbs_sp() + "/export/sos_call_add?os=ad&uid=" + fid + "&imei="
				+ dynPointListItem.getImei();
		delurl = dynPointListItem.getHost_lbs_sp() + "/export/sos_call_delete?os=ad&uid=" + fid + "&imei="
				+ dynPointListItem.getImei();
		LogUtils.e("紧急呼叫接口", sosurl);
		listViewPreference();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleText.setText(R.string.main_layout_host_item2);
		location_name.setText(R.string.sos_call);
		location_name.setVisibility(View.VISIBLE);
		addsosnum.setVisibility(View.VISIBLE);
		// The adapter first wraps the still-empty soslist, and refresh later hands it each newly
		// parsed list.
		sAdapter = new SosnumAdapter(sListView, soslist, R.layout.sosnum_listview, aty);
		sListView.setAdapter(sAdapter);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:// 返回
			finish();
			break;
		case R.id.img_add:// 新增号码
			if (!SystemUtils.isFastDoubleClick()) {
				// Client-side cap of eight numbers; the server can also refuse an add with result
				// "2".
				if (soslist.size() >= 8) {
					showTips(getResources().getString(R.string.max_sos_size));
				} else {
					addsosnum();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The number already rides in the URL, so only the name is posted as a form field. A result of
	 * "0" shows success and reloads, "2" shows the size limit, and any other value shows failure.
	 * A reply that is not JSON shows the server-error tip.
	 */
	private void addSosNumber(String url, String name) {
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
			showDialogById(R.string.uploading);
			Map<String, String> params = new HashMap<String, String>();
			params.put("name", name);
			YHOkHttp.post("", url, params, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					LogUtils.e("获得的数据", t);
					try {
						JSONObject response = new JSONObject(t);
						String result = response.getString(AppConfig.RESULT);
						if ("0".equals(result)) {
							showTips(R.string.add_ok);
							updateData();
						} else if ("2".equals(result)) {
							showTips(R.string.max_sos_size);
						} else {
							showTips(R.string.add_failure);
						}

					} catch (JSONException e1) {
						LogUtils.e("videos", "JSON解析异常" + e1.getMessage());
						SosNumderActivity.this.showTips(R.string.seiver_error);
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					SosNumderActivity.this.showTips(R.string.add_failure);
				}

				// The input dialog is closed here and not in okClick, so a rejected entry leaves
				// it open for correction until a request has run. listViewPreference reinstalls
				// the swipe and long-press handlers on sListView.
				@Override
				public void onFinish() {
					super.onFinish();
					dismissDialog();
					listViewPreference();
					myADWithEditText.dismiss();
				}
			}, TAG);
		} else {
			showTips(R.string.network_no_connection);
		}
	}

	private void addsosnum() {
		// Registering this activity as the callback routes the dialog's buttons to okClick and
		// cancleClick.
		myADWithEditText = new MyADWithEditText(aty, -1, 3);
		myADWithEditText.setTitle(R.string.add_sos_number, R.string.user_name, R.string.phone);
		myADWithEditText.setEditTextLimit(8, 16);
		myADWithEditText.setiMyADWithEditImpl(this);
	}

	/**
	 * model must be a SosnumItem; its sid picks the entry, e.g. delurl plus "&sid=5".
	 */
	private void delsosnum(BaseModel model) {
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
			showDialogById(R.string.clearing);
			String sid = ((SosnumItem) model).getSid();
			String delnumurl = delurl + "&sid=" + sid;
			LogUtils.e("删除的接口", delnumurl);
			YHOkHttp.get("", delnumurl, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					LogUtils.e("获得的数据", t);
					try {
						JSONObject response = new JSONObject(t);
						String result = response.getString(AppConfig.RESULT);
						if ("0".equals(result)) {
							showTips(R.string.del_ok);
							updateData();
						} else {
							showTips(R.string.del_failure);
						}
					} catch (JSONException e1) {
						LogUtils.e("videos", "JSON解析异常" + e1.getMessage());
						SosNumderActivity.this.showTips(R.string.seiver_error);
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					SosNumderActivity.this.showTips(R.string.del_failure);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dismissDialog();
					// After either outcome the progress dialog goes away and the list handlers are
					// set again; only success in onSuccess triggers a reload.
					listViewPreference();
				}
			}, TAG);
		} else {
			showTips(R.string.network_no_connection);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isFrist) {
			updateData();
			isFrist = false;
		}
	}

	/**
	 * Puts mEmptyLayout into type 2 before fetching; refresh then switches it to 3 for an empty
	 * result or 1 for an error, or dismisses it.
	 */
	private void updateData() {
		mEmptyLayout.setErrorType(2);
		refresh();
	}

	private void listViewPreference() {
		leftSlideDelete();
	}

	/**
	 * Each row gets a single red delete item 90 dp wide, so menu index 0 is the only one acted on.
	 */
	private void leftSlideDelete() {
		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(aty);
				deleteItem.setBackground(R.color.main_red);
				// set item width
				deleteItem.setWidth(DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		sListView.setMenuCreator(creator);

		// listener item click event
		sListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {

				switch (index) {
				case 0:
					// delete
					if (!StringUtils.isEmpty(soslist)) {
						final MyAlertDialog dMyAlertDialog = new MyAlertDialog(aty);
						dMyAlertDialog.setTitle(R.string.health_hint, 16);
						dMyAlertDialog.setMessage(R.string.del_device_msg);
						dMyAlertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dMyAlertDialog.dismiss();
							}
						});
						dMyAlertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SosNumderActivity.this.delsosnum(soslist.get(position));
								dMyAlertDialog.dismiss();
							}
						});
					}
					break;
				default:
					break;
				}
			}
		});

		// set SwipeListener
		sListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
		// The popup reports back through dialogClick with code 2 and the row index wrapped in an
		// int array. Returning true marks the long press as consumed.
		sListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// 长按弹出删除选项
				ProducePopupWindowUtil.showPopupWindows(aty, "", "", "删除", new int[] { position },
						SosNumderActivity.this, 2);
				return true;
			}
		});
	}

	/**
	 * Offline or on failure it shows the loading-error text and makes a tap on the empty layout
	 * call refresh again. On success an empty parse result shows the no-number text, and a tap
	 * there opens the add dialog.
	 */
	private void refresh() {
		// 网络处理
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
			YHOkHttp.get("", sosurl, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// The list is parsed according to watchType and replaces the field, so the
					// adapter has to be given the new object either by construction or through
					// refresh.
					soslist = (ArrayList<SosnumItem>) ParserUtils.getSosnumder(t, watchType);
					if (StringUtils.isEmpty(soslist)) {
						mEmptyLayout.setNoDataContent(getString(R.string.no_phone));
						mEmptyLayout.setErrorType(3);
						mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								addsosnum();
							}
						});
					} else {
						// The adapter can only be null if this callback runs before initWidget has
						// created it; in that case it is built here around the parsed list.
						if (sAdapter == null) {
							sAdapter = new SosnumAdapter(sListView, soslist, R.layout.sosnum_listview, aty);
							sListView.setAdapter(sAdapter);
						} else {
							sAdapter.refresh(soslist);
						}
						mEmptyLayout.dismiss();
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					mEmptyLayout.setNoDataContent(getString(R.string.loading_error));
					mEmptyLayout.setErrorType(1);
					mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							refresh();
						}
					});
				}

			}, TAG);
		} else {
			mEmptyLayout.setNoDataContent(getString(R.string.loading_error));
			mEmptyLayout.setErrorType(1);
			mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					refresh();
				}
			});
		}
	}

	@Override
	public void okClick(String name, String number) {
		// Checks run in this order: name present, number present, length 3 to 16, phone format,
		// then no duplicate. For example "12" fails on length with 2 characters, and a 17-digit
		// number fails the same way.
		boolean isSameNumber = false;
		if (StringUtils.isEmpty(name)) {
			showTips(R.string.name_net_null);
		} else if (!StringUtils.isEmpty(number)) {
			if (number.length() < 3 || number.length() > 16) {
				showTips(R.string.number_not_correct);
			} else {
				if (!StringUtils.isPhoneNumber(number)) {
					showTips(R.string.number_not_correct);
				} else {
					if (!StringUtils.isEmpty(soslist)) {
						// Exact string comparison against every stored number; the loop only
						// raises the flag and does not stop early.
						for (int i = 0; i < soslist.size(); i++) {
							if (number.equals(soslist.get(i).getNum())) {
								isSameNumber = true;
							}
						}
					}
					if (isSameNumber) {
						showTips("已存在此紧急号码！");
					} else {
						// The number is appended to the query as typed, while only the name is
						// trimmed before posting.
						String url = addurl + "&number=" + number;
						LogUtils.e("增加接口", url);
						addSosNumber(url, name.trim());
					}
				}
			}
		} else {
			showTips(R.string.number_not_null);
		}
	}

	/**
	 * Closing discards whatever was typed; nothing is sent.
	 */
	@Override
	public void cancleClick(String name, String number) {
		myADWithEditText.dismiss();
	}

	@Override
	public void dialogClick(int what, final int[] position) {
		switch (what) {
		case 2:
			if (!StringUtils.isEmpty(soslist)) {
				final MyAlertDialog dMyAlertDialog = new MyAlertDialog(aty);
				dMyAlertDialog.setTitle(R.string.health_hint, 16);
				dMyAlertDialog.setMessage(R.string.del_device_msg);
				dMyAlertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dMyAlertDialog.dismiss();
					}
				});
				dMyAlertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SosNumderActivity.this.delsosnum(soslist.get(position[0]));
						dMyAlertDialog.dismiss();
					}
				});
			}
			break;
		default:
			break;
		}
	}
}
