/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: a chart view holding its viewports, panned by a drag, zoomed by a pinch and tapped for values. */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.renderer.AbstractChartRenderer;

public abstract class AbstractChartView extends View {
	/** The narrowest window is this part of the maximum viewport. */
	private static final float MAX_ZOOM = 20;

	private final Viewport maximumViewport = new Viewport();
	private final Viewport currentViewport = new Viewport();
	private boolean viewportCalculationEnabled = true;
	private boolean zoomEnabled = true;
	private ZoomType zoomType = ZoomType.HORIZONTAL;
	private boolean containerScrollEnabled;
	private final ScaleGestureDetector scaleDetector;
	private final int touchSlop;
	private float downX;
	private float lastX;
	private boolean dragging;
	private boolean scaled;

	public AbstractChartView(Context context) {
		this(context, null);
	}

	public AbstractChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				return zoomBy(detector.getScaleFactor(), detector.getFocusX());
			}
		});
	}

	public abstract AbstractChartRenderer getChartRenderer();

	/** Tells the touch listener about the value at the pixel, or that there is none. */
	protected abstract void onValueTapped(float x, float y);

	public Viewport getMaximumViewport() {
		return maximumViewport;
	}

	public void setMaximumViewport(Viewport viewport) {
		maximumViewport.set(viewport);
		setCurrentViewport(currentViewport, false);
	}

	public Viewport getCurrentViewport() {
		return currentViewport;
	}

	/** Shows the window, kept inside the maximum viewport; changes are never animated here. */
	public void setCurrentViewport(Viewport viewport, boolean isAnimated) {
		Viewport v = new Viewport(viewport);
		Viewport max = maximumViewport;
		if (max.width() > 0) {
			float width = Math.max(max.width() / MAX_ZOOM, Math.min(v.width(), max.width()));
			v.left = Math.max(max.left, Math.min(v.left, max.right - width));
			v.right = v.left + width;
		}
		if (max.height() > 0) {
			float height = Math.max(max.height() / MAX_ZOOM, Math.min(v.height(), max.height()));
			v.bottom = Math.max(max.bottom, Math.min(v.bottom, max.top - height));
			v.top = v.bottom + height;
		}
		currentViewport.set(v);
		getChartRenderer().onViewportChanged();
		invalidate();
	}

	/** While enabled, new data sets the maximum and current viewports to the data's range. */
	public void setViewportCalculationEnabled(boolean enabled) {
		viewportCalculationEnabled = enabled;
	}

	public void setZoomEnabled(boolean enabled) {
		zoomEnabled = enabled;
	}

	public void setZoomType(ZoomType zoomType) {
		this.zoomType = zoomType;
	}

	/** Keeps a horizontal drag from the scrolling parent while the chart can still pan. */
	public void setContainerScrollEnabled(boolean enabled, ContainerScrollType type) {
		containerScrollEnabled = enabled && type == ContainerScrollType.HORIZONTAL;
	}

	protected void onChartDataChanged() {
		AbstractChartRenderer renderer = getChartRenderer();
		renderer.onDataChanged();
		if (viewportCalculationEnabled) {
			renderer.calculateMaxViewport(maximumViewport);
			currentViewport.set(maximumViewport);
		}
		renderer.onViewportChanged();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		getChartRenderer().draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			dragging = false;
			scaled = false;
			disallowParentIntercept(containerScrollEnabled);
			break;
		case MotionEvent.ACTION_MOVE:
			if (scaleDetector.isInProgress() || scaled) {
				lastX = x;
				break;
			}
			if (!dragging && Math.abs(x - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				boolean panned = panBy(lastX - x);
				lastX = x;
				if (containerScrollEnabled && !panned) {
					disallowParentIntercept(false);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging && !scaled) {
				performClick();
				onValueTapped(event.getX(), event.getY());
				invalidate();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	private void disallowParentIntercept(boolean disallow) {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
	}

	/** Moves the window by a number of pixels; false when it is already at that edge. */
	private boolean panBy(float pixels) {
		Rect content = getChartRenderer().getContentRect();
		if (content.width() <= 0) {
			return false;
		}
		Viewport v = new Viewport(currentViewport);
		float dx = pixels * v.width() / content.width();
		v.left += dx;
		v.right += dx;
		float before = currentViewport.left;
		setCurrentViewport(v, false);
		return currentViewport.left != before;
	}

	private boolean zoomBy(float factor, float focusX) {
		Rect content = getChartRenderer().getContentRect();
		if (!zoomEnabled || zoomType != ZoomType.HORIZONTAL || content.width() <= 0 || factor <= 0) {
			return false;
		}
		scaled = true;
		Viewport v = new Viewport(currentViewport);
		float focus = v.left + (focusX - content.left) * v.width() / content.width();
		float width = v.width() / factor;
		v.left = focus - (focus - v.left) / factor;
		v.right = v.left + width;
		setCurrentViewport(v, false);
		return true;
	}
}
