/*
 * Receives a title string and integer progress updates from loading content.
 */
package net.elrebex.health.i;

public interface I_PullToRefresh {
    void onTitle(String title);

    void onProgressChanged(int newProgress);
}
