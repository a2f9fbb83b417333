package cherish.elrebex.net.entity;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.BaseModel;

public class TribalListBean extends BaseModel {

	public List<TribalListItem> listiten = new ArrayList<TribalListItem>();

	@Override
	public String toString() {
		return "TribalListBean [listiten=" + listiten + "]";
	}

	public void setlistdatas() {
		this.listiten = new ArrayList<TribalListItem>();
	}

	public class TribalListItem {
		private int id;
		private String classify_name;
		private int sort;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getClassify_name() {
			return classify_name;
		}

		public void setClassify_name(String classify_name) {
			this.classify_name = classify_name;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}
	}
}
