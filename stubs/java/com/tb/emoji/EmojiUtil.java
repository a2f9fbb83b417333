/* Replacement for the chat's emoji library (com.tb.emoji), which no registry serves: the emoji list, and text whose emoji codes are shown as unicode emoji. */
package com.tb.emoji;

import android.content.Context;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {
    private static final String[][] CODES = {
            {"[微笑]", "\uD83D\uDE42"}, {"[大笑]", "\uD83D\uDE04"}, {"[害羞]", "\uD83D\uDE0A"},
            {"[调皮]", "\uD83D\uDE1C"}, {"[酷]", "\uD83D\uDE0E"}, {"[亲亲]", "\uD83D\uDE18"},
            {"[惊讶]", "\uD83D\uDE2E"}, {"[流泪]", "\uD83D\uDE22"}, {"[大哭]", "\uD83D\uDE2D"},
            {"[生气]", "\uD83D\uDE20"}, {"[流汗]", "\uD83D\uDE13"}, {"[睡觉]", "\uD83D\uDE34"},
            {"[疑问]", "\uD83E\uDD14"}, {"[再见]", "\uD83D\uDC4B"}, {"[赞]", "\uD83D\uDC4D"},
            {"[OK]", "\uD83D\uDC4C"}, {"[鼓掌]", "\uD83D\uDC4F"}, {"[握手]", "\uD83E\uDD1D"},
            {"[爱心]", "\u2764\uFE0F"}, {"[玫瑰]", "\uD83C\uDF39"}, {"[蛋糕]", "\uD83C\uDF82"},
            {"[咖啡]", "\u2615"}, {"[太阳]", "\u2600\uFE0F"}, {"[月亮]", "\uD83C\uDF19"},
            {"[强身]", "\uD83D\uDCAA"}, {"[跑步]", "\uD83C\uDFC3"}, {"[苹果]", "\uD83C\uDF4E"}
    };
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final List<Emoji> EMOJIS;
    private static final Map<String, String> BY_CODE = new HashMap<>();

    static {
        List<Emoji> list = new ArrayList<>();
        for (String[] c : CODES) {
            list.add(new Emoji(c[0], c[1]));
            BY_CODE.put(c[0], c[1]);
        }
        EMOJIS = Collections.unmodifiableList(list);
    }

    private EmojiUtil() {
    }

    public static List<Emoji> getEmojiList() {
        return EMOJIS;
    }

    /**
     * Shows text in the view with each known emoji code (e.g. "[微笑]") replaced by its emoji;
     * unknown bracketed text stays as it is.
     */
    public static void handlerEmojiText(TextView view, String text, Context context) throws IOException {
        if (text == null) {
            view.setText(null);
            return;
        }
        StringBuffer sb = new StringBuffer();
        Matcher m = CODE.matcher(text);
        while (m.find()) {
            String emoji = BY_CODE.get(m.group());
            m.appendReplacement(sb, Matcher.quoteReplacement(emoji != null ? emoji : m.group()));
        }
        m.appendTail(sb);
        view.setText(sb.toString());
    }
}
