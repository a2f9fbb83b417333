/*
 * Formats a title, a subtitle and a float value into a single string.
 */
package net.elrebex.health.i;

public interface I_Formatter {

    String format(String title, String subTitle, float value);
}
