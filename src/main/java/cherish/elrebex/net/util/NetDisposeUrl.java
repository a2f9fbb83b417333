/*
 * Rewrites non-empty image URLs: every "https" becomes "http" and one fixed host name is swapped
 * for another.
 */
package cherish.elrebex.net.util;

import net.elrebex.frame.uitl.StringUtils;

public class NetDisposeUrl {
	public static String Imgurl(String imgurl){
		if(!StringUtils.isEmpty(imgurl)){
			if(imgurl.contains("https")){
				imgurl = imgurl.replace("https", "http");
			}
			if(imgurl.contains("oldhost.example")){
				imgurl = imgurl.replace("oldhost.example", "newhost.example");
			}
		}
		return imgurl;
	}
}
