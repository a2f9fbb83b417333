/*
 * Holds public start and end time strings preset to fixed request values.
 */
package cherish.elrebex.net.util;

/**
 * 封装请求时间，因为几乎在每个模块都会要使用到,一直请求两个时间所以提取公共的在此处生成
 * */
public class RequestTimeUtils {
	
	public String starttime = "2015-7-25%2020:17:0";
	public String endtime = "2015-7-31%2020:17:0";
	
	

}
