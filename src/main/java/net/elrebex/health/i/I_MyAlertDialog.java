/*
 * Alert dialog callback that reports one boolean choice through isDefult.
 */
package net.elrebex.health.i;

public interface I_MyAlertDialog {
    void isDefult(boolean flag);
}
