/*
 * Plain holder of public string date and time parts; every field starts null.
 */
package cherish.elrebex.net.util;

/**
 * 封装返回日期，因为几乎在每个模块都会要使用到,一直请求两个日期所以提取公共的在此处生成
 * */
public class ReturnTimeUtile {

	public String time;
	public String year ;
	public String month ;
	public String day ;
	public String other ;
	public String min ;
	public String second ;
}
