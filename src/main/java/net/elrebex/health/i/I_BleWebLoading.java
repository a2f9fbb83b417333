/*
 * Repeats the four I_BasMallWedView callback signatures and adds URL loading with a title, a move
 * to a URL, and a callback given a URL list with an int.
 */
package net.elrebex.health.i;

import java.util.ArrayList;

public interface I_BleWebLoading {

    void shouldOpen(String json, String url, String string);

    void shouldTitle(String title);

    void showSearch(String url);

    void shouldClose(String url);

    void shouldUrlLoading(String url, String title);

    void shouldMove(String url);

    void postingUrlIsShow(ArrayList<String> urls, int i);

}
