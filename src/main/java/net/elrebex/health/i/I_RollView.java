/*
 * Callback that receives a single float location value.
 */
package net.elrebex.health.i;

public interface I_RollView {
    void call_back_location(float location);
}
