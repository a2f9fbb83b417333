package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

@Table(CityAddress.TABLE_NAME)
public class CityAddress extends BaseModel {

	public static final String TABLE_NAME = "_cityaddress";
	public static final String COL_ID = "_id";
	public static final String COL_CODE = "_code";
	public static final String COL_PARENTID = "_parentid";
	public static final String COL_NAME = "_name";
	public static final String COL_LEVEL = "_level";

	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(COL_ID)
	protected long id;
	@Column(COL_CODE)
	private String code;
	@Column(COL_PARENTID)
	private String parentId;
	@Column(COL_NAME)
	private String name;
	@Column(COL_LEVEL)
	private String level;

	public void setCode(String code) {
		this.code = code;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
