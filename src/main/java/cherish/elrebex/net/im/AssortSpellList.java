package cherish.elrebex.net.im;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elrebex.frame.uitl.StringUtils;

/**
 * 通讯录的字母索引：好友（备注名优先）与群成员按名字的首字母（汉字取拼音首字母）分组，
 * 非字母归入"#"
 */
public class AssortSpellList {

	/** GB2312一级汉字中各拼音首字母的起始编码，依次对应LETTERS */
	private static final int[] GB_STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
			0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1 };
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	/** 一级汉字之后的编码 */
	private static final int GB_END = 0xD7FA;

	private final HashList<FriendItem> hashList = new HashList<FriendItem>() {
		@Override
		String keyOf(FriendItem item) {
			String name = item.getnName();
			return firstLetter(StringUtils.isEmpty(name) ? item.getName() : name);
		}
	};

	private final HashList<GFriendItem> gHashList = new HashList<GFriendItem>() {
		@Override
		String keyOf(GFriendItem item) {
			return firstLetter(item.getName());
		}
	};

	/** 好友的分组 */
	public HashList<FriendItem> getHashList() {
		return hashList;
	}

	/** 群成员的分组 */
	public HashList<GFriendItem> getGHashList() {
		return gHashList;
	}

	/**
	 * The upper-case initial of name: a Latin letter itself, a level-1 GB2312 hanzi its pinyin
	 * initial, anything else (or an empty name) "#".
	 */
	static String firstLetter(String name) {
		if (StringUtils.isEmpty(name)) {
			return "#";
		}
		char c = name.charAt(0);
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return String.valueOf(Character.toUpperCase(c));
		}
		try {
			byte[] gb = String.valueOf(c).getBytes("GB2312");
			if (gb.length == 2) {
				int code = ((gb[0] & 0xFF) << 8) | (gb[1] & 0xFF);
				if (code >= GB_STARTS[0] && code < GB_END) {
					int i = GB_STARTS.length - 1;
					while (code < GB_STARTS[i]) {
						i--;
					}
					return String.valueOf(LETTERS.charAt(i));
				}
			}
		} catch (UnsupportedEncodingException e) {
			// GB2312 is always present on Android
		}
		return "#";
	}

	/**
	 * Groups of items under their key, the groups in the order {@link #sortKeyComparator} last
	 * gave (else first-added first), each group's items in the order added.
	 */
	public abstract static class HashList<V> {

		private final List<String> keys = new ArrayList<String>();
		private final Map<String, List<V>> groups = new HashMap<String, List<V>>();

		abstract String keyOf(V item);

		public void add(V item) {
			String key = keyOf(item);
			List<V> group = groups.get(key);
			if (group == null) {
				group = new ArrayList<V>();
				groups.put(key, group);
				keys.add(key);
			}
			group.add(item);
		}

		public void clear() {
			keys.clear();
			groups.clear();
		}

		/** 分组数 */
		public int size() {
			return keys.size();
		}

		public void sortKeyComparator(Comparator<String> comparator) {
			Collections.sort(keys, comparator);
		}

		/** 第index组的键 */
		public String getKeyIndex(int index) {
			return keys.get(index);
		}

		/** 第index组的条目 */
		public List<V> getValueListIndex(int index) {
			return groups.get(keys.get(index));
		}

		public V getValueIndex(int index, int position) {
			return getValueListIndex(index).get(position);
		}

		/** 键所在的组，没有时为-1 */
		public int indexOfKey(String key) {
			return keys.indexOf(key);
		}
	}
}
