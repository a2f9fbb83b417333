package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class MessageEntiy extends BaseModel {

	private String push_log_id;
	private String push_title;
	private String push_content;
	private String is_read;
	private String create_time;

	public String getPush_log_id() {
		return push_log_id;
	}

	public void setPush_log_id(String push_log_id) {
		this.push_log_id = push_log_id;
	}

	public String getPush_title() {
		return push_title;
	}

	public void setPush_title(String push_title) {
		this.push_title = push_title;
	}

	public String getPush_content() {
		return push_content;
	}

	public void setPush_content(String push_content) {
		this.push_content = push_content;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
