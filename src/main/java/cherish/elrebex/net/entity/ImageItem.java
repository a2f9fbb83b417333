/*
 * Describes one album image with public fields that are read and written directly; isSelected
 * starts false.
 */
package cherish.elrebex.net.entity;

import java.io.Serializable;

/**
 * 相册列表的图片信息
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
    public int high;
    public int width;
}
