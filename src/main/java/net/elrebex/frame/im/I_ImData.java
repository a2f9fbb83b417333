/*
 * Callback interface with a single method that takes a byte array.
 */
package net.elrebex.frame.im;

public interface I_ImData {

	public void imData(byte[] data);

}
