/*
 * Process-wide static strings for device name, password and id, each null until assigned.
 */
package net.elrebex.health.ppp.utils;

public class SystemValue {

    public static String deviceName = null; //登录设备的用户名
    public static String devicePass = null;   //登录设备的密码
    public static String deviceId = null;
}
