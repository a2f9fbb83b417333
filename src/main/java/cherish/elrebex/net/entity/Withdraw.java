package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class Withdraw extends BaseModel {

	private String id;
	private String with_type;
	private String with_account;
	private String to_account;
	private String ym_poun;
	private String ym_total;
	private String status;
	private String reason;
	private String content;
	private String create_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWith_type() {
		return with_type;
	}

	public void setWith_type(String with_type) {
		this.with_type = with_type;
	}

	public String getWith_account() {
		return with_account;
	}

	public void setWith_account(String with_account) {
		this.with_account = with_account;
	}

	public String getTo_account() {
		return to_account;
	}

	public void setTo_account(String to_account) {
		this.to_account = to_account;
	}

	public String getYm_poun() {
		return ym_poun;
	}

	public void setYm_poun(String ym_poun) {
		this.ym_poun = ym_poun;
	}

	public void setYm_total(String ym_total) {
		this.ym_total = ym_total;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
