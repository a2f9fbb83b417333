/*
 * Builds a two-page pager in which each page is an inflated ListView of SportRankItem rows with
 * its own SportRankAdapter. The constructor creates all pages and adapters up front from the first
 * two inner lists. instantiateItem and destroyItem only attach and detach those cached views.
 * Tapping a row whose uid differs from the stored user uid opens ChatDetailsActivity with that
 * row's uid, name and face.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.SportRankItem;
import cherish.fitcome.net.im.ChatDetailsActivity;
import cherish.fitcome.net.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.uitl.StringUtils;

public class SportPageAdapter1 extends PagerAdapter {

	public Context aty;
	public List<List<SportRankItem>> listdata;
	public List<View> listview;
	public View viewpage;
	public List<SportRankAdapter> listadapter;

	public SportPageAdapter1(Context aty, List<List<SportRankItem>> listdata, View viewpage) {
		this.aty = aty;
		this.listdata = listdata;
		this.viewpage = viewpage;
		// When StringUtils.isEmpty reports listdata empty, listview and listadapter stay null and
		// getCount returns zero.
		if (!StringUtils.isEmpty(listdata)) {
			this.listview = new ArrayList<View>();
			listadapter = new ArrayList<SportRankAdapter>();
			// Exactly two pages are built whatever listdata's size, so listdata must hold at least
			// two inner lists.
			for (int i = 0; i < 2; i++) {
				View v = LayoutInflater.from(aty).inflate(R.layout.item_allsport_page, null);

				listview.add(v);
				ListView lv = (ListView) v.findViewById(R.id.lv);
				// Captured per page so its click handler reads the list that page was built from;
				// a later setlistdata does not change it.
				final List<SportRankItem> item_list=listdata.get(i);
				SportRankAdapter adapter = new SportRankAdapter(lv, listdata.get(i), R.layout.item_sport_rank, aty);
				listadapter.add(adapter);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						String uid=item_list.get(position).getUid();
						String muid=PreferenceHelper.readString("user","uid");
						// Tapping your own row does nothing. The uid is read from the "user"
						// preferences again on every tap.
						if(!uid.equals(muid)){
							Intent in=new Intent(SportPageAdapter1.this.aty, ChatDetailsActivity.class);
							in.putExtra("fid", item_list.get(position).getUid());
							in.putExtra("type", 0);
							in.putExtra("name", item_list.get(position).getName());
							in.putExtra("face", item_list.get(position).getFace());
							SportPageAdapter1.this.aty.startActivity(in);
						}
					}
				});

			}
		}

	}

	@Override
	public int getCount() {
		return listview == null ? 0 : listview.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page View itself as the key object.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		if (!StringUtils.isEmpty(listview)){
			container.removeView((View) listview.get(position));
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same cached view is attached each time, so a page is never inflated again after
		// construction.
		container.addView(listview.get(position), 0);
		return listview.get(position);
	}

	public void setlistdata(List<List<SportRankItem>> listdata) {
		// Only replaces the field. Existing pages and their adapters keep the lists they were
		// built with, and no refresh is triggered.
		this.listdata = listdata;
	}
	public SportRankAdapter getListAdapter(int position){
		// position follows page order, 0 or 1; listadapter is null when the constructor received
		// empty data.
		return listadapter.get(position);
	}

}
