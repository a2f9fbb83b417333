/*
 * Carries one home-page health guidance course as six plain strings. It has no database mapping
 * and no parent type, and toString prints all six fields.
 */
package cherish.elrebex.net.entity;

/**
 * 首页健康指导
 *
 */
public class HealthGuidanceBean {
    /**
     * id is a String here, unlike the long keys of the mapped entity classes.
     */
    private String id;                    //id
    private String title;                //课程名称
    private String pic;                    // 图片
    private String time_point;            //有氧运动的时间点
    private String age;                    //适合年龄
    private String dfficulty;            //难易度

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTime_point() {
        return time_point;
    }

    public void setTime_point(String time_point) {
        this.time_point = time_point;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDfficulty() {
        return dfficulty;
    }

    public void setDfficulty(String dfficulty) {
        this.dfficulty = dfficulty;
    }

    /**
     * Prints the fields in declaration order, for logging.
     */
    @Override
    public String toString() {
        return "HealthGuidanceBean [id=" + id + ", title=" + title + ", pic="
                + pic + ", time_point=" + time_point + ", age=" + age
                + ", dfficulty=" + dfficulty + "]";
    }
}
