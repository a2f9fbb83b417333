/*
 * Plain holder grouping image items under a bucket name; count is set separately from imageList.
 */
package cherish.elrebex.net.util;

import cherish.elrebex.net.entity.ImageItem;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
