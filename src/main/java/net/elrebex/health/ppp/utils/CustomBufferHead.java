/*
 * Holds a frame start code and a length as public ints.
 */
package net.elrebex.health.ppp.utils;

public class CustomBufferHead {

    public int startcode;   //帧头
    public int length;
}
