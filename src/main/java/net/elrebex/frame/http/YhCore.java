package net.elrebex.frame.http;

/**
 * 全局共用的网络请求对象
 */
public class YhCore {

	private static YHHttp yhHttp;

	public static synchronized YHHttp getYHHttp() {
		if (yhHttp == null) {
			yhHttp = new YHHttp();
		}
		return yhHttp;
	}
}
