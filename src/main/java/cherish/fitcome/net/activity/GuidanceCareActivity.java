/*
 * Fragment that lists care guidance items built from cached strategy data and opens a video from
 * the first strategy's care manual. After initDataFromThread creates the business object and an
 * empty list, threadDataInited and each later onStart rebuild the list through updataUiData.
 * updataUiData marks overdue entries before handing the list to the adapter. The first lazyLoad
 * also shows a one-time guidance popup anchored to the reward text.
 */
package cherish.fitcome.net.activity;

import cherish.elrebex.net.activity.PrincipleVideoActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.HealthGuidanceAdapter1;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidanceRegimenBusiness;
import cherish.elrebex.net.appsdk.UserBusiness;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseFragment;
import cherish.fitcome.net.util.ProducePopupWindowUtil;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.StringUtils;

public class GuidanceCareActivity extends BaseFragment {
	@BindView(id = R.id.lv_guidance)
	public ListView lv_guidance;
	@BindView(id = R.id.tv_content)
	public TextView tv_content;

	private HealthGuidanceAdapter1 adapter;
	private ArrayList<IndexMeals> valueManual;
	private View view = null;
	public List<IndexMeals> listguidanceactions;
	public ArrayList<StrategyBean> strategyBean;
	/**
	 * Set only once initDataFromThread has created business, so onStart skips the refresh until
	 * updataUiData can use it.
	 */
	private boolean isFristInit = false;
	public GuidanceRegimenBusiness business;
	public User muser;

	/**
	 * Makes the guidance popup appear on the first lazyLoad of this fragment instance only.
	 */
	private boolean isFristShow = true;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// Reuse the inflated view, detaching it from its previous parent
		if (view == null) {
			// Inflated without a parent; later calls return the same view after detaching it from
			// its old container, so it can be attached again.
			view = inflater.inflate(R.layout.activity_health_guidance, null);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initWidget(View v) {
		super.initWidget(v);
		adapter = new HealthGuidanceAdapter1(lv_guidance, listguidanceactions, R.layout.item_list_care, aty);
		lv_guidance.setAdapter(adapter);
		tv_content.setText(Html.fromHtml("<span>准时跟着视频做完养生，奖励<font color=\"#fd9f00\">5积分</font></span>"));
	}

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
		business = new GuidanceRegimenBusiness(aty, TAG);
		muser = UserBusiness.getUser();
		listguidanceactions = new ArrayList<IndexMeals>();
		isFristInit = true;
	}

	@Override
	protected void threadDataInited() {
		super.threadDataInited();
		updataUiData();
	}

	@Override
	protected void lazyLoad() {
		super.lazyLoad();
		if (isFristShow) {
			ProducePopupWindowUtil.guidancePopupWindow(aty, tv_content);
			isFristShow = false;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isFristInit) {
			updataUiData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_tis:
			// valueManual stays null until updataUiData finds strategy data, so tapping before
			// that only shows a loading tip.
			if (StringUtils.isEmpty(valueManual)) {
				showTips("正在加载数据,请稍后再试");
				return;
			}
			Intent intent = new Intent(aty, PrincipleVideoActivity.class);
			// Only the first care manual entry's video is played; the cover image URL is fixed.
			intent.putExtra("path", valueManual.get(0).getVideo_path());
			intent.putExtra("type", PrincipleVideoActivity.see_Care);
			intent.putExtra("imgpath", "http://files.app.example/storage/video/cover/regimen.png");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void updataUiData() {
		strategyBean = GuidanceRegimenBusiness.getStrategyBean();
		// If no strategies are cached, both valueManual and the adapter keep their earlier
		// contents; on first load the title tap still shows the loading tip.
		if (StringUtils.isEmpty(strategyBean)) {
			return;
		}
		valueManual = strategyBean.get(0).getCaremanual();
		// The field is replaced by the derived list, not filled in place.
		listguidanceactions = GuidanceRegimenBusiness.getCareGuidance(strategyBean);
		if (StringUtils.isEmpty(listguidanceactions)) {
			return;
		}
		// Marking is done before refresh so the adapter draws the overdue state on this pass.
		business.markOverdue(listguidanceactions);
		adapter.refresh(listguidanceactions);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the shared MyApplication.offline object whenever this fragment's view is
		// destroyed.
		MyApplication.offline.stop();
	}
}
