/*
 * Callback for a click that carries a list number and a position.
 */
package cherish.fitcome.net.i;

public interface CompileListener {

    public void onCompileClickListener(int lisNum,int position);
}
