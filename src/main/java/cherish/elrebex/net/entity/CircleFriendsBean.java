package cherish.elrebex.net.entity;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.BaseModel;

/**
 * 朋友圈的一条动态，连同它的图片、点赞和评论。
 */
public class CircleFriendsBean extends BaseModel {

	public static CircleFriendsBean item;
	private String id;
	private String create_id;
	private int type;
	private String face;
	private String name;
	private String content;
	private String datetime;
	private String url;
	private String url_pic;
	private String url_title;
	public List<ImageItem> piclist = new ArrayList<ImageItem>();
	public List<LikeBean> likelist = new ArrayList<LikeBean>();
	public List<CommentBean> commentslist = new ArrayList<CommentBean>();
	public boolean bool_like;
	public int like_postit;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreate_id() {
		return create_id;
	}

	public void setCreate_id(String create_id) {
		this.create_id = create_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrl_pic(String url_pic) {
		this.url_pic = url_pic;
	}

	public void setUrl_title(String url_title) {
		this.url_title = url_title;
	}

	public class LikeBean {
		private String name;
		private String uid;
		private String like_face;
		private String mid;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setLike_face(String like_face) {
			this.like_face = like_face;
		}

		public String getMid() {
			return mid;
		}

		public void setMid(String mid) {
			this.mid = mid;
		}
	}

	public class CommentBean {
		private String cid;
		private String to_uid;
		private String to_name;
		private String to_face;
		private String po_uid;
		private String po_name;
		private String po_face;
		private String po_content;

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getTo_uid() {
			return to_uid;
		}

		public void setTo_uid(String to_uid) {
			this.to_uid = to_uid;
		}

		public String getTo_name() {
			return to_name;
		}

		public void setTo_name(String to_name) {
			this.to_name = to_name;
		}

		public String getTo_face() {
			return to_face;
		}

		public void setTo_face(String to_face) {
			this.to_face = to_face;
		}

		public String getPo_uid() {
			return po_uid;
		}

		public void setPo_uid(String po_uid) {
			this.po_uid = po_uid;
		}

		public String getPo_name() {
			return po_name;
		}

		public void setPo_name(String po_name) {
			this.po_name = po_name;
		}

		public String getPo_face() {
			return po_face;
		}

		public void setPo_face(String po_face) {
			this.po_face = po_face;
		}

		public String getPo_content() {
			return po_content;
		}

		public void setPo_content(String po_content) {
			this.po_content = po_content;
		}
	}
}
