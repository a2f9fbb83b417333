/*
 * Holds OkHttp cookies by URL: add, look up, list all, remove one or clear all.
 */
package net.elrebex.frame.okhttp.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore
{
	void add(HttpUrl uri, List<Cookie> cookie);

	List<Cookie> get(HttpUrl uri);

	List<Cookie> getCookies();

	boolean remove(HttpUrl uri, Cookie cookie);

	boolean removeAll();

}
