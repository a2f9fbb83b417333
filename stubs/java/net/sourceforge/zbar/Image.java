/* Replacement for ZBar (net.sourceforge.zbar), which no registry serves: a greyscale ("Y800") frame to scan; the data is read as Y800 whatever the format says. */
package net.sourceforge.zbar;

public class Image {
    private final int width;
    private final int height;
    private byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    /** The luminance bytes, one a pixel row by row; any bytes past width*height are ignored. */
    public void setData(byte[] data) {
        this.data = data;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    byte[] getData() {
        return data;
    }
}
