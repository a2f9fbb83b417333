package net.elrebex.frame.uitl;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 按中文拼音顺序比较字符串
 */
public class LanguageComparator_CN implements Comparator<String> {

	private final Collator collator = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(String lhs, String rhs) {
		return collator.compare(lhs, rhs);
	}
}
