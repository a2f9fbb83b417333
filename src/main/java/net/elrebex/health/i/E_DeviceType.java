/*
 * Device type constants; _NONE, declared last, has ordinal 9.
 */
package net.elrebex.health.i;

public enum E_DeviceType {
    _FITGLU,
    _FITSCA,
    _FITPRE,
    _FITTHM,
    _FITSCF,
    _FITPLU,
    _FITFAT,
    _FITUA,
    _FITBLD,
    _NONE;
}
