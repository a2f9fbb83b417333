/*
 * Single callback that receives an int position for an interpolation animation.
 */
package net.elrebex.health.i;

public interface I_InterpolationAnimation {
    void InterpolationAnimation(int position);
}
