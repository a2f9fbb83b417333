/*
 * Countdown callbacks: an int time value, plus stataTime and endTime notifications.
 */
package net.elrebex.health.i;

public interface I_Count_Down_return {
    void Count_Down_return(int time);

    void endTime();

    void stataTime();
}
