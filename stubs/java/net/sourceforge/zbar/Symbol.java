/* Replacement for ZBar (net.sourceforge.zbar), which no registry serves: one decoded code, its type and text. */
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;

public class Symbol {
    public static final int NONE = 0;
    public static final int EAN8 = 8;
    public static final int UPCE = 9;
    public static final int ISBN10 = 10;
    public static final int UPCA = 12;
    public static final int EAN13 = 13;
    public static final int ISBN13 = 14;
    public static final int I25 = 25;
    public static final int CODABAR = 38;
    public static final int CODE39 = 39;
    public static final int PDF417 = 57;
    public static final int QRCODE = 64;
    public static final int CODE93 = 93;
    public static final int CODE128 = 128;

    private final int type;
    private final String data;

    Symbol(int type, String data) {
        this.type = type;
        this.data = data;
    }

    /** The type of a code zxing decoded in the given format (NONE for formats with no type here). */
    static int typeOf(BarcodeFormat format) {
        switch (format) {
            case EAN_8:
                return EAN8;
            case UPC_E:
                return UPCE;
            case UPC_A:
                return UPCA;
            case EAN_13:
                return EAN13;
            case ITF:
                return I25;
            case CODABAR:
                return CODABAR;
            case CODE_39:
                return CODE39;
            case PDF_417:
                return PDF417;
            case QR_CODE:
                return QRCODE;
            case CODE_93:
                return CODE93;
            case CODE_128:
                return CODE128;
            default:
                return NONE;
        }
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
