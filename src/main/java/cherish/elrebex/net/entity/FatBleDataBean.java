package cherish.elrebex.net.entity;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.BaseModel;

public class FatBleDataBean extends BaseModel {

	private String count;
	public List<FatBledListItem> uabledlistdatas = new ArrayList<FatBledListItem>();

	public void setCount(String count) {
		this.count = count;
	}

	public void setlistdatas() {
		this.uabledlistdatas = new ArrayList<FatBledListItem>();
	}

	public class FatBledListItem {
		private String datetime;
		private String flag;
		private String hdlc;
		private String ldlc;
		private String level;
		private String tc;
		private String tg;

		public void setDatetime(String datetime) {
			this.datetime = datetime;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public void setHdlc(String hdlc) {
			this.hdlc = hdlc;
		}

		public void setLdlc(String ldlc) {
			this.ldlc = ldlc;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public void setTc(String tc) {
			this.tc = tc;
		}

		public void setTg(String tg) {
			this.tg = tg;
		}
	}
}
