/*
 * Callback pair with a run step and a finish step.
 */
package net.elrebex.health.i;

public interface I_RepostHelper {
    void run();
    void finish();
}
