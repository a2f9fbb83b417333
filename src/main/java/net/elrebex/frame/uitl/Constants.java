package net.elrebex.frame.uitl;

import com.litesuits.orm.LiteOrm;

/**
 * 全局常量
 */
public class Constants {

	/**
	 * 运行时配置
	 */
	public static class Config {
		/**
		 * The current user's database. It is null until a database is opened for the signed-in
		 * user, which is why callers test it with StringUtils.isEmpty first.
		 */
		public static LiteOrm db;
	}
}
