/*
 * Holds a count string and a list of items whose name_cn, name_en, parent_name, photo and url
 * fields start as empty strings rather than null.
 */
package cherish.elrebex.net.entity;

import java.util.ArrayList;
import java.util.List;

public class VoiceDictationDataBean {
	public String count;
	public List<VoiceDictationItem> items = new ArrayList<VoiceDictationItem>();

	public void setlistdatas() {
		items = new ArrayList<VoiceDictationItem>();
	}

	/**
	 * An inner class, not a static one, so each item can only be created through an enclosing
	 * VoiceDictationDataBean instance.
	 */
	public class VoiceDictationItem {
		public String name_cn = "";
		public String name_en = "";
		public String parent_name = "";
		public String photo = "";
		public String url = "";

	}

}
