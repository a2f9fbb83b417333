package net.elrebex.frame.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.HashMap;

/**
 * The service hosts from the last hosts answer: host key (host_user, host_cherish, host_im,
 * host_udp ...) to its domain, or "ip:port" for the two UDP hosts, and the same keys to their
 * type. One row is kept; requests resolve their host key through the first row.
 */
@Table("_BaseUrl")
public class BaseUrl extends BaseModel {

	private static final long serialVersionUID = 1L;

	public static final String COL_ID = "_id";
	public static final String COL_URLS = "_urls";
	public static final String COL_DOMINS = "_domins";

	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(COL_ID)
	protected long id;
	@Column(COL_URLS)
	private HashMap<String, String> urls;
	@Column(COL_DOMINS)
	private HashMap<String, String> domins;

	/** 供LiteOrm读取时使用 */
	public BaseUrl() {
	}

	public BaseUrl(HashMap<String, String> urls, HashMap<String, String> domins) {
		this.urls = urls;
		this.domins = domins;
	}

	public HashMap<String, String> getUrls() {
		return urls;
	}

	@Override
	public String toString() {
		return "BaseUrl [urls=" + urls + ", domins=" + domins + "]";
	}
}
