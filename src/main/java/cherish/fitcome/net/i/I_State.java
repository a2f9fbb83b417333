/*
 * Callback contract that receives an int state together with a string value.
 */
package cherish.fitcome.net.i;

public interface I_State {
	public void setChange(int state, String value); 
}
