/*
 * Maps a health guidance course through LiteOrm to the _GuidingHealthCareBean table. It stores the
 * course's uid, title, picture, target people, category, glucose range, pressure and a regimen
 * list. The regimen list holds further objects of this same class, so one course can nest its plan
 * entries as child beans with the same fields. All values are plain fields read and written
 * through getters and setters.
 */
package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.ArrayList;

import net.elrebex.frame.entity.BaseModel;

@Table("_GuidingHealthCareBean")
public class GuidingHealthCareBean extends BaseModel {
    public static final String TABLE_NAME = "_guidinghealthcare";        // 健康指导表
    public static final String COL_ID = "_id";
    /**
     * These column names are private, so only this class's annotations use them; COL_ID is public.
     */
    private static final String COL_UID = "_uid";
    private static final String COL_TITLE = "_title";
    private static final String COL_PIC = "_pic";
    private static final String COL_pressure = "_pressure";            //专项压力
    private static final String COL_PEOPLE = "_people";
    private static final String COL_CLASSIFY = "_classify";
    private static final String COL_GLUCOSE = "_glucose";
    private static final String COL_REQIMEN = "_regimen";

    /**
     * The database assigns this key on insert. Unlike the other mapped entities here, this class
     * exposes getId and setId.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column(COL_ID)
    protected long id;                                //id
    @Column(COL_UID)
    protected String uid;                            // 表中uid
    @Column(COL_TITLE)
    protected String title;                            //课程名称
    @Column(COL_PIC)
    protected String pic;                            // 图片
    @Column(COL_PEOPLE)
    protected String people;                        //适合对象
    @Column(COL_CLASSIFY)
    protected String classify;                    //课程分类
    @Column(COL_GLUCOSE)
    protected String glucose;                    //血糖区间值
    /**
     * This field nests the same type, so each regimen entry can carry its own regimen list. The
     * getter returns the stored list itself, not a copy.
     */
    @Column(COL_REQIMEN)
    protected ArrayList<GuidingHealthCareBean> regimen;            // 方案(健康方案部分)
    @Column(COL_pressure)
    protected String pressure;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGlucose() {
        return glucose;
    }

    public void setGlucose(String glucose) {
        this.glucose = glucose;
    }

    public ArrayList<GuidingHealthCareBean> getRegimen() {
        return regimen;
    }

    /**
     * Stores the given list reference, so later changes the caller makes to that list show through
     * getRegimen.
     */
    public void setRegimen(ArrayList<GuidingHealthCareBean> regimen) {
        this.regimen = regimen;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }
}
