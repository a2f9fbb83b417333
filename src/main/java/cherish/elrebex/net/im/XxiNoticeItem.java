package cherish.elrebex.net.im;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

@Table(XxiNoticeItem.TABLE_NAME)
public class XxiNoticeItem extends BaseModel {

	public static final String TABLE_NAME = "_XxiNotice";
	public static final String COL_ID = "_id";
	public static final String COL_FID = "_fid";
	public static final String COL_TYPE = "_type";
	public static final String COL_MSGTYPE = "_msgtype";
	public static final String COL_TITLE = "_title";
	public static final String COL_CONTENT = "_content";
	public static final String COL_SPEECH = "_speech";
	public static final String COL_TIME = "_time";

	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(COL_ID)
	protected long id;
	@Column(COL_FID)
	private String fid;
	@Column(COL_TYPE)
	private String type;
	@Column(COL_MSGTYPE)
	private String msgtype;
	@Column(COL_TITLE)
	private String title;
	@Column(COL_CONTENT)
	private String content;
	@Column(COL_SPEECH)
	private String speech;
	@Column(COL_TIME)
	private String time;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSpeech() {
		return speech;
	}

	public void setSpeech(String speech) {
		this.speech = speech;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
