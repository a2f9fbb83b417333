/*
 * Spells a non-negative int in Chinese numerals by reversing its digits and building the string
 * from the ones place upward. Each digit is prefixed with its place unit, and 万 and 亿 act as group
 * markers at positions 4 and 8.
 */
package cherish.fitcome.net.util;

public class LanguageNumberTransform {
	public static String intToZH(int i)
	{
		String []zh = {"零","一","二","三","四","五","六","七","八","九"};
		String []unit = {"","十","百","千","万","十","百","千","亿","十"};
		String str = "";
		int t,l=0;
		// inputstr[1]为小数部分，inputstr[0]为整数部分
		String[] inputstr = String.valueOf(i).split("\\.");
		if(inputstr.length > 1)
		{

			StringBuffer sb0 = new StringBuffer(inputstr[1]);
			for(int j = 0; j < sb0.length(); j++)
			{
				t = Integer.valueOf(sb0.substring(j, j+1));
				if(t==0)
					str=str+"零";
				else if(j==1||j==2||j==3||j==5||j==6||j==7||j==9)
					str=str+zh[t];
			}
			str="点" + str;
		}
		StringBuffer sb = new StringBuffer(inputstr[0]);
		// 整数部分必须翻转过来才能进行计算
		sb = sb.reverse();
		
		// For 105 the reversed digits are 5, 0, 1: j=0 gives 五, the zero at j=1 follows a nonzero
		// digit and adds 零, and j=2 gives 一百零五.
		for(int j = 0; j < sb.length(); j++)
		{
			t = Integer.valueOf(sb.substring(j, j+1));
			if(j!=0)
				l = Integer.valueOf(sb.substring(j-1, j));
			if(j == 0)
			{
				if(t!=0||sb.length()==1)
					str=zh[t];
			}
			else if(j ==1||j==2||j==3||j==5||j==6||j==7||j==9)
			{
				if(t != 0)
				{
					str=zh[t]+unit[j]+str;
				}
				else if(l != 0)
					str = zh[t] + str;
			}
			else if(j == 4||j == 8)
			{
				if(l != 0 && t == 0)
					str=zh[t] + str;
				str=unit[j] + str;

				if(t != 0)
					str=zh[t] + str;

			}
		}

		return str;
	}
}
