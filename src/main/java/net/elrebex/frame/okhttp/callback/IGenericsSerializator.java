/*
 * Turns a response string into an object of the given class.
 */
package net.elrebex.frame.okhttp.callback;

public interface IGenericsSerializator {
	<T> T transform(String response,Class<T> classOfT);
}
