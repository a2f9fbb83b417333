/*
 * Maps one row of the _Weather table through LiteOrm annotations. A row is an auto-increment id
 * plus five text columns: tpt, tptmax, tptmac, pm and weather. Each text column has a plain getter
 * and setter, and values are stored exactly as given, with no parsing or unit handling.
 */
package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

@Table(value = WeatherItem.TABLE_NAME)
public class WeatherItem extends BaseModel {
	public static final String TABLE_NAME = "_Weather";
	public static final String COL_ID = "_id";
	public static final String COL_TPT = "_tpt";
	/**
	 * COL_MAX and COL_MAC differ by one letter and name separate columns. Swapping them would read
	 * and write the wrong field.
	 */
	public static final String COL_MAX = "_tptmax";
	public static final String COL_MAC = "_tptmac";
	public static final String COL_PM = "_pm";
	public static final String COL_WEATHER = "_weather";

	@Column(value = COL_TPT)
	private String tpt;
	@Column(value = COL_MAX)
	private String tptmax;
	@Column(value = COL_MAC)
	private String tptmac;
	public String getTpt() {
		return tpt;
	}

	public void setTpt(String tpt) {
		this.tpt = tpt;
	}

	public String getTptmax() {
		return tptmax;
	}

	public void setTptmax(String tptmax) {
		this.tptmax = tptmax;
	}

	public String getTptmac() {
		return tptmac;
	}

	public void setTptmac(String tptmac) {
		this.tptmac = tptmac;
	}

	public String getPm() {
		return pm;
	}

	public void setPm(String pm) {
		this.pm = pm;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	/**
	 * The database assigns this primary key on insert. The class declares no getter or setter for
	 * it, so it is reachable only through protected access and toString.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(value = COL_ID)
	protected long id;
	
	@Column(value = COL_PM)
	private String pm;
	
	@Column(value = COL_WEATHER)
	private String weather;

	@Override
	public String toString() {
		return "WeatherItem [id=" + id + ", tpt=" + tpt + ", tptmax="
				+ tptmax + ", tptmac=" + tptmac + ", pm=" + pm + ", weather="
				+ weather + "]";
	}
	
}
