/*
 * Pairs a raw byte payload with its header of start code and length.
 */
package net.elrebex.health.ppp.utils;

public class CustomBufferData {

    public byte[] data;        //数据包
    public CustomBufferHead head;
}
