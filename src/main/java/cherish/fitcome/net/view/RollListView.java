package cherish.fitcome.net.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list view that rolls along with the scroll view around it: it is as tall as all its rows, so
 * the page scrolls it as one piece.
 */
public class RollListView extends NestListView {

	public RollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
