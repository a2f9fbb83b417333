/*
 * Maps one row of a LiteOrm table that holds a database-assigned id and five text columns (time,
 * pi, env, pla, hi), each read and written through plain accessors.
 */
package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

@Table(SlgBean.TABLE_NAME)
public class SlgBean extends BaseModel {

	public static final String TABLE_NAME = "_slgbean";

	public static final String COL_ID = "_id";

	public static final String COL_TIME = "_time";

	public static final String COL_PI = "_pi";

	public static final String COL_ENV = "_env";

	public static final String COL_PLA = "_pla";

	public static final String COL_HI = "_hi";

	/**
	 * AUTO_INCREMENT has the database assign the key on insert, so code building a new row need
	 * not set id.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(COL_ID)
	protected long id;

	/**
	 * Stored as text, so sorting by this column orders the values as strings, which matches time
	 * order only for fixed-width formats with the most significant part first.
	 */
	@Column(COL_TIME)
	private String time;

	@Column(COL_PI)
	private String pi;

	@Column(COL_ENV)
	private String env;
	@Column(COL_PLA)
	private String pla;
	@Column(COL_HI)
	private String hi;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPi() {
		return pi;
	}

	public void setPi(String pi) {
		this.pi = pi;
	}

	public String getEnv() {
		return env;
	}

	public void setEnv(String env) {
		this.env = env;
	}

	public String getPla() {
		return pla;
	}

	public void setPla(String pla) {
		this.pla = pla;
	}

	public String getHi() {
		return hi;
	}

	public void setHi(String hi) {
		this.hi = hi;
	}

	@Override
	public String toString() {
		return "SlgBean [id=" + id + ", time=" + time + ", pi=" + pi + ", env=" + env + ", pla=" + pla + ", hi="
				+ hi + "]";
	}

}
