package cherish.elrebex.net.entity;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.BaseModel;

public class PreBledDataBean extends BaseModel {

	private String count;
	public List<PreBledListItem> prebledlistdatas = new ArrayList<PreBledListItem>();

	public void setCount(String count) {
		this.count = count;
	}

	public class PreBledListItem {
		private int id;
		private String level;
		private String datetime;
		private String sys;
		private String dia;
		private String sysflag;
		private String syslevel;
		private String diaflag;
		private String dialevel;
		private String flag;

		public void setId(int id) {
			this.id = id;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public String getDatetime() {
			return datetime;
		}

		public void setDatetime(String datetime) {
			this.datetime = datetime;
		}

		public String getSys() {
			return sys;
		}

		public void setSys(String sys) {
			this.sys = sys;
		}

		public String getDia() {
			return dia;
		}

		public void setDia(String dia) {
			this.dia = dia;
		}

		public String getSysflag() {
			return sysflag;
		}

		public void setSysflag(String sysflag) {
			this.sysflag = sysflag;
		}

		public String getSyslevel() {
			return syslevel;
		}

		public void setSyslevel(String syslevel) {
			this.syslevel = syslevel;
		}

		public String getDiaflag() {
			return diaflag;
		}

		public void setDiaflag(String diaflag) {
			this.diaflag = diaflag;
		}

		public String getDialevel() {
			return dialevel;
		}

		public void setDialevel(String dialevel) {
			this.dialevel = dialevel;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}
	}
}
