package cherish.fitcome.net.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Toast;

import cherish.fitcome.net.R;

/**
 * An input field (with EditTextWithDel's delete icon and password check) that refuses emoji while
 * forbidText is true: emoji typed or pasted are taken out again with a short tip. A watcher does
 * this rather than an input filter, because callers replace the filters with their length limits.
 */
public class ContainsEmojiEditText extends EditTextWithDel {

	/** true (the default) keeps emoji out of the text; false lets them in. */
	public boolean forbidText = true;
	private boolean cleaning;

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!forbidText || cleaning) {
					return;
				}
				// Deleting calls this watcher again; the flag keeps that call out while the
				// emoji are taken out from the end backwards.
				cleaning = true;
				boolean removed = false;
				for (int i = s.length(); i > 0;) {
					int cp = Character.codePointBefore(s, i);
					int n = Character.charCount(cp);
					if (isEmoji(cp)) {
						s.delete(i - n, i);
						removed = true;
					}
					i -= n;
				}
				cleaning = false;
				if (removed) {
					Toast.makeText(getContext(), R.string.views_no_emoji, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** Pictographs, symbols and dingbats, and the joiners and variation selector that build emoji. */
	private static boolean isEmoji(int cp) {
		return cp >= 0x1F000 && cp <= 0x1FAFF
				|| cp >= 0x2600 && cp <= 0x27BF
				|| cp >= 0x2B00 && cp <= 0x2BFF
				|| cp >= 0xFE00 && cp <= 0xFE0F
				|| cp == 0x200D || cp == 0x20E3 || cp == 0x3030 || cp == 0x303D;
	}
}
