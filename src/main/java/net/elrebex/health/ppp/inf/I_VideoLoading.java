/*
 * Declares a single callback, showVideo, that takes an int flag.
 */
package net.elrebex.health.ppp.inf;

public interface I_VideoLoading {

    void showVideo(int flag);
}
