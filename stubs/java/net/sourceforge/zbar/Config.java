/* Replacement for ZBar (net.sourceforge.zbar), which no registry serves: the scanner settings callers name. */
package net.sourceforge.zbar;

public class Config {
    public static final int X_DENSITY = 256;
    public static final int Y_DENSITY = 257;

    private Config() {
    }
}
