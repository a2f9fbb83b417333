package cherish.elrebex.net.entity;

/**
 * Plain holder with public fields and no setters. tybe picks the measure and gradeflag gives the
 * grade, using the codes noted.
 */
public class MeasureGrade {
	// 数值 等级 提示
	public int tybe;// 0血糖、1血压、2血氧
	public double ResultValue;
	public int ResultFlag;

	public int flagdrawable;
	public int flagcolol;
	public int gradeflag;// -1偏低，0正常，1偏高
	public boolean warning_off = false;// 是否剧烈提示
	public String FlagString;

	public String remind;// 提醒

}
