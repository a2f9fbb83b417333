/*
 * Single-method callback; implementers define what do_bake does when invoked.
 */
package net.elrebex.health.i;

public interface I_Hint{
    void do_bake();
}
