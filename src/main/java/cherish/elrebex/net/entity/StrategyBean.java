/*
 * Holds one stored strategy record for the LiteOrm mapper: the class-level @Table annotation names
 * the table, and each @Column annotation binds a field to a column named by one of the string
 * constants below. The getter and setter pairs store and return each value exactly as given, with
 * no checks, defaults or copies, so a setter keeps the caller's list reference. The id is filled
 * in by the database on insert, and toString joins the fields into one line.
 */
package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.ArrayList;

import net.elrebex.frame.entity.BaseModel;

/**
 *         饮食策略
 */

@Table(StrategyBean.TABLE_NAME)
public class StrategyBean extends BaseModel {

    /**
     * Column names are public constants so other code can use the same strings the annotations
     * use; changing a value changes the column that field maps to.
     */
    public static final String TABLE_NAME = "_strategybean";
    public static final String COL_ID = "_id";
    public static final String ACTIONS = "_actions";
    public static final String CARE_ACTIONS = "_careactions";
    public static final String SPORT_ACTIONS = "_sportactions";
    public static final String CARE_MANUAL = "_caremanual";
    public static final String SPORT_MANUAL = "_sportmanual";
    public static final String EAT_MANUAL = "_eatmanual";
    public static final String VALUE_MANUAL = "_valuemanual";
    public static final String FIT = "_fit";
    /**
     * VALUE_RANDOM maps to "_randomeat" and backs the randomeat field, while RANDOM_VALUE maps to
     * "_random" and backs the random field.
     */
    public static final String VALUE_RANDOM = "_randomeat";
    public static final String MEASURE_TYPR = "_measure_type";
    public static final String COMPLETE = "_complete";
    public static final String NEED_UPDATA = "_need_update";
    public static final String HOST_TIME = "_host_time";
    public static final String EAT_MEALS = "_eatmeals";
    public static final String SPORT_MEALS = "_sportmeals";
    public static final String DRINK = "_drink";
    public static final String DATA_FORM = "_dataform";
    public static final String DATA_intake = "_intake";
    public static final String DATA_CALORIE = "_calorie";
    public static final String RANDOM_VALUE = "_random";
    /**
     * Assigned by the database on insert because of AUTO_INCREMENT, so an instance that has not
     * been saved keeps the Java default of 0. It is protected rather than private, so subclasses
     * can read it directly.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column(StrategyBean.COL_ID)
    protected long id;

    public static String getColId() {
        return COL_ID;
    }

    /**
     * Returns the list stored under EAT_MEALS. The setter keeps the caller's reference, so later
     * edits to that list show up here and in what gets saved.
     */
    public ArrayList<IndexMeals> getEatmeals() {
        return eatmeals;
    }

    public void setEatmeals(ArrayList<IndexMeals> eatmeals) {
        this.eatmeals = eatmeals;
    }

    @Column(ACTIONS)
    private int actions;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * dataform, calorie and intake are stored as text, not numbers, so callers must parse them
     * before doing any arithmetic.
     */
    @Column(DATA_FORM)
    private String dataform;
    @Column(DATA_CALORIE)
    private String calorie;
    @Column(DATA_intake)
    private String intake;
    /**
     * complete and actions are plain ints with no range enforced here; an unset value reads as 0.
     */
    @Column(COMPLETE)
    private int complete;
    @Column(EAT_MANUAL)
    private ArrayList<IndexMeals> eatmanual;
    @Column(SPORT_MANUAL)
    private ArrayList<IndexMeals> sportmanual;
    @Column(CARE_MANUAL)
    private ArrayList<IndexMeals> caremanual;
    @Column(VALUE_MANUAL)
    private ArrayList<IndexMeals> valuemanual;
    @Column(MEASURE_TYPR)
    private ArrayList<IndexMeals> measure_type;
    @Column(VALUE_RANDOM)
    private ArrayList<IndexMeals> randomeat;
    /**
     * random is the only list column whose items are FoodsItem rather than IndexMeals.
     */
    @Column(RANDOM_VALUE)
    private ArrayList<FoodsItem> random;
    @Column(FIT)
    private ArrayList<IndexMeals> fit;
    @Column(DRINK)
    private ArrayList<IndexMeals> drink;
    @Column(EAT_MEALS)
    private ArrayList<IndexMeals> eatmeals;
    /**
     * The only IndexMeals column held as a single object rather than a list.
     */
    @Column(SPORT_MEALS)
    private IndexMeals sportmeals;
    @Column(SPORT_ACTIONS)
    private ArrayList<IndexMeals> sportactions;
    @Column(CARE_ACTIONS)
    private ArrayList<IndexMeals> careactions;
    /**
     * host_time and need_update are kept as strings, and no format is checked here.
     */
    @Column(HOST_TIME)
    private String host_time;
    @Column(NEED_UPDATA)
    private String need_update;

    public IndexMeals getSportmeals() {
        return sportmeals;
    }

    public void setSportmeals(IndexMeals sportmeals) {
        this.sportmeals = sportmeals;
    }

    public ArrayList<IndexMeals> getSportactions() {
        return sportactions;
    }

    public void setSportactions(ArrayList<IndexMeals> sportactions) {
        this.sportactions = sportactions;
    }

    public ArrayList<IndexMeals> getCareactions() {
        return careactions;
    }

    public void setCareactions(ArrayList<IndexMeals> careactions) {
        this.careactions = careactions;
    }

    public String getHost_time() {
        return host_time;
    }

    public void setHost_time(String host_time) {
        this.host_time = host_time;
    }

    public String getNeed_update() {
        return need_update;
    }

    public void setNeed_update(String need_update) {
        this.need_update = need_update;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }
    public int getActions() {
        return actions;
    }

    public void setActions(int actions) {
        this.actions = actions;
    }

    public String getDataform() {
        return dataform;
    }

    public void setDataform(String dataform) {
        this.dataform = dataform;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getIntake() {
        return intake;
    }

    public void setIntake(String intake) {
        this.intake = intake;
    }

    public ArrayList<IndexMeals> getSportmanual() {
        return sportmanual;
    }

    public void setSportmanual(ArrayList<IndexMeals> sportmanual) {
        this.sportmanual = sportmanual;
    }

    public ArrayList<IndexMeals> getEatmanual() {
        return eatmanual;
    }

    public void setEatmanual(ArrayList<IndexMeals> eatmanual) {
        this.eatmanual = eatmanual;
    }

    public ArrayList<IndexMeals> getCaremanual() {
        return caremanual;
    }

    public void setCaremanual(ArrayList<IndexMeals> caremanual) {
        this.caremanual = caremanual;
    }

    public ArrayList<IndexMeals> getValuemanual() {
        return valuemanual;
    }

    public void setValuemanual(ArrayList<IndexMeals> valuemanual) {
        this.valuemanual = valuemanual;
    }

    public ArrayList<IndexMeals> getRandomeat() {
        return randomeat;
    }

    public void setRandomeat(ArrayList<IndexMeals> randomeat) {
        this.randomeat = randomeat;
    }

    public ArrayList<FoodsItem> getRandom() {
        return random;
    }

    public void setRandom(ArrayList<FoodsItem> random) {
        this.random = random;
    }

    public ArrayList<IndexMeals> getMeasure_type() {
        return measure_type;
    }

    public void setMeasure_type(ArrayList<IndexMeals> measure_type) {
        this.measure_type = measure_type;
    }

    public ArrayList<IndexMeals> getDrink() {
        return drink;
    }

    public void setDrink(ArrayList<IndexMeals> drink) {
        this.drink = drink;
    }

    public ArrayList<IndexMeals> getFit() {
        return fit;
    }

    public void setFit(ArrayList<IndexMeals> fit) {
        this.fit = fit;
    }

    /**
     * Includes every field except random. List fields print through their own toString, and null
     * fields print as "null" under string concatenation.
     */
    @Override
    public String toString() {
        return "StrategyBean [id=" + id + ", drink=" + drink + ", fit=" + fit
                + ", randomeat=" + randomeat + ", measure_type=" + measure_type
                + ", valuemanual=" + valuemanual + ", sportmanual="
                + sportmanual + ", eatmanual=" + eatmanual + ", caremanual="
                + caremanual + ", dataform=" + dataform + ", complete="
                + complete + ", actions=" + actions + ", calorie=" + calorie
                + ", intake=" + intake + ", eatmeals=" + eatmeals
                + ", sportmeals=" + sportmeals + ", sportactions="
                + sportactions + ", careactions=" + careactions + ", host_time="
                + host_time + ", need_update=" + need_update + "]";
    }

}
