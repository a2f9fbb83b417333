/*
 * Holds one record of a user id, a time string and an integer update state, mapped to database
 * columns through LiteOrm annotations. The three-argument constructor fills the fields through the
 * setters.
 */
package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

public class BleBean extends BaseModel {
    public static final String COL_ID = "_id";
    public static final String COL_UID = "_uid";
    public static final String COL_TIME = "_time";
    public static final String COL_UPDATE_STATE = "_updatestate";

    /**
     * The database assigns this key on insert. It has no getter or setter here, so outside the
     * mapping it is reachable only from subclasses and this package.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column(COL_ID)
    protected long id;
    @Column(COL_UID)
    private String uid;
    @Column(COL_TIME)
    private String time;
    @Column(COL_UPDATE_STATE)
    private int updateState;

    public BleBean() {
    }

    public BleBean(String uid, String time, int updateState) {
        setUid(uid);
        setTime(time);
        setUpdateState(updateState);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getUpdateState() {
        return updateState;
    }

    public void setUpdateState(int updateState) {
        this.updateState = updateState;
    }
}
