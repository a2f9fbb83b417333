/*
 * Callback contract for web-view events (open, title, search and close), each taking only strings.
 */
package net.elrebex.health.i;

public interface I_BasMallWedView {

    void shouldOpen(String json, String url, String string);

    void shouldTitle(String title);

    void showSearch(String url);

    void shouldClose(String url);
}
