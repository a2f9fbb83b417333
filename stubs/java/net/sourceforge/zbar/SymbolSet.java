/* Replacement for ZBar (net.sourceforge.zbar), which no registry serves: the codes one scan found. */
package net.sourceforge.zbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SymbolSet implements Iterable<Symbol> {
    private final List<Symbol> symbols;

    SymbolSet(List<Symbol> symbols) {
        this.symbols = Collections.unmodifiableList(new ArrayList<>(symbols));
    }

    @Override
    public Iterator<Symbol> iterator() {
        return symbols.iterator();
    }
}
