/*
 * Maps one row of the _FrendTimesItem table through LiteOrm, pairing an sid string with a time
 * string under an auto-increment id.
 */
package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

@Table(FrendTimesItem.TABLE_NAME)
public class FrendTimesItem extends BaseModel {
    public static final String COL_ID = "_id";
    public static final String COL_SID = "_sid";
    public static final String COL_STIME = "_stime";

    public static final String TABLE_NAME = "_FrendTimesItem";

    /**
     * The database assigns this key on insert, and it has no accessor, so callers identify rows by
     * sid and sTime.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column(COL_ID)
    protected long id;
    @Column(COL_SID)
    private String sid;
    @Column(COL_STIME)
    private String sTime;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

}
