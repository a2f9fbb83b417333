/* Replacement for the chat's emoji library (com.tb.emoji), which no registry serves: one emoji, its code in text and the character shown for it. */
package com.tb.emoji;

public class Emoji {
    private final String content;
    private final String unicode;

    public Emoji(String content, String unicode) {
        this.content = content;
        this.unicode = unicode;
    }

    /** The code that stands for this emoji in a message, e.g. "[微笑]". */
    public String getContent() {
        return content;
    }

    /** The unicode character shown for it. */
    public String getUnicode() {
        return unicode;
    }
}
