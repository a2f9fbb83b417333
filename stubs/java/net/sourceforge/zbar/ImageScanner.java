/* Replacement for ZBar (net.sourceforge.zbar), which no registry serves: scans a greyscale frame with zxing's MultiFormatReader. */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    private final MultiFormatReader reader = new MultiFormatReader();
    private SymbolSet results = new SymbolSet(Collections.<Symbol>emptyList());

    public ImageScanner() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    /** Accepted; zxing chooses its own sampling, so the settings change nothing. */
    public void setConfig(int symbology, int config, int value) {
    }

    /** Scans the image; returns how many codes were found (0 or 1), and getResults() holds them. */
    public synchronized int scanImage(Image image) {
        List<Symbol> found = new ArrayList<>();
        byte[] data = image.getData();
        int w = image.getWidth();
        int h = image.getHeight();
        if (data != null && w > 0 && h > 0 && data.length >= w * h) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false);
            try {
                Result r = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                found.add(new Symbol(Symbol.typeOf(r.getBarcodeFormat()), r.getText()));
            } catch (NotFoundException e) {
                // nothing readable in this frame
            } finally {
                reader.reset();
            }
        }
        results = new SymbolSet(found);
        return found.size();
    }

    public synchronized SymbolSet getResults() {
        return results;
    }
}
