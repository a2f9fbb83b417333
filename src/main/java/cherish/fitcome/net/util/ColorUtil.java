/*
 * Darkens an RGB colour by subtracting 50 from each channel, floored at 0.
 */
package cherish.fitcome.net.util;

import android.content.Context;
import android.graphics.Color;

public class ColorUtil {
	Color mcolour;
	public void setColor(Context con, int color)
	{
		
	}
	
	/**
	 * 把Color运算后变暗
	 * @param red
	 * @param green
	 * @param blue
	 * @return
	 */
	public static int changeColor(int red, int green, int blue) {
		// For example, (120, 40, 255) becomes (70, 0, 205).
		red = red > 50 ? red - 50 : 0;
		green = green > 50 ? green - 50 : 0;
		blue = blue > 50 ? blue - 50 : 0;
		return Color.rgb(red, green, blue);
	}

}
