/*
 * Exposes the cookie store of whatever object implements it.
 */
package net.elrebex.frame.okhttp.cookie;

public interface HasCookieStore {
	CookieStore getCookieStore();
}
