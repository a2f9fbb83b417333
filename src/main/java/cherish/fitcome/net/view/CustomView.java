/*
 * Animated avatar: each frame draws a translucent green disc, a white ring, two semi-transparent
 * arcs turning in opposite directions, a faint halo and one of six pre-scaled bitmaps. setStart
 * launches a worker thread that, every 60 ms, advances the arc angles, switches hand_action
 * between bottom and top, calls onBlink about every 7 s and posts a redraw. The loop changes
 * hand_action alone, so the pose in the drawn frame only changes when onBlink or onquiet sets
 * drawingbitmap.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cherish.fitcome.net.R;
import cherish.fitcome.net.util.DensityUtils;

public class CustomView extends View implements Runnable {

	private int center, height;

	private int x;
	/** 外圆半径 */
	private int innerCircle;

	public static final int action_top_hand = 10;
	public static final int action_battom_hand = 11;
	public static final int action_speak = 12;
	public static final int action_blink = 13;
	public static final int action_quiet = 15;
	/**
	 * 圆环的宽度
	 */
	private int insidewidth;
	/**
	 * 圆弧的开始角度 画笔的角度。
	 */
	public int statrtarc1 = 180, statrtarc2 = 45;
	/**
	 * 画笔的转动角度。
	 */
	float rote = statrtarc1, counterclockwise = statrtarc2;

	/**
	 * Loop flag read by run; setStart spawns a thread only while it is false, so repeated calls
	 * don't start a second loop.
	 */
	boolean startAndstot = false;

	/**
	 * Alpha of the filled disc, which stays 0, and so invisible, until setTransparent is called.
	 */
	int transparent = 0;

	private final Paint paint;

	private final Context context;

	private final RectF rect;
	/** 绘画线程。 */
	private Thread myThread = null;

	private Bitmap bitmap;

	private final Paint paintBitmap;

	private Resources mResources;

	/**
	 * Frame drawn by onDraw; it is first set in onMeasure, which runs before any draw, and later
	 * replaced by onquiet and onBlink.
	 */
	private Bitmap drawingbitmap;

	private Bitmap hand_bitmap;
	private Bitmap[] blink_map = new Bitmap[2];
	private Bitmap[] hands_blink_map = new Bitmap[2];
	/**
	 * 手部动作生命周期
	 */
	private int hand_action = action_battom_hand;

	public CustomView(Context context) {
		this(context, null);
	}

	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		mResources = getResources();
		rect = new RectF();

		bitmap = BitmapFactory.decodeResource(mResources, R.drawable.little_nurse_img);

		paintBitmap = new Paint();
		paintBitmap.setAntiAlias(true);
		blink_map[0] = BitmapFactory.decodeResource(mResources, R.drawable.nurse_action_start);
		blink_map[1] = BitmapFactory.decodeResource(mResources, R.drawable.nurse_action_blink);

		hand_bitmap = BitmapFactory.decodeResource(mResources, R.drawable.little_handsnurse_img);

		hands_blink_map[0] = BitmapFactory.decodeResource(mResources, R.drawable.nurse_handsaction_start);
		hands_blink_map[1] = BitmapFactory.decodeResource(mResources, R.drawable.nurse_handsaction_blink);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Each measure pass replaces the bitmap with a copy scaled to the new height; a repeat
		// pass at the same height scales by about 1.
		bitmap = onDisposeBitmap(bitmap, getMeasuredHeight());
		drawingbitmap = bitmap;

		blink_map[0] = onDisposeBitmap(blink_map[0], getMeasuredHeight());
		blink_map[1] = onDisposeBitmap(blink_map[1], getMeasuredHeight());

		hand_bitmap = onDisposeBitmap(hand_bitmap, getMeasuredHeight());

		hands_blink_map[0] = onDisposeBitmap(hands_blink_map[0], getMeasuredHeight());
		hands_blink_map[1] = onDisposeBitmap(hands_blink_map[1], getMeasuredHeight());
	}


	@SuppressLint({ "DrawAllocation", "NewApi" })
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// 坐标原点
		center = getMeasuredWidth() / 2;
		height = getMeasuredHeight() / 2;
		// 外圆半径
		innerCircle = (getMeasuredHeight() - DensityUtils.dp2px(context, 30F)) / 2;
		insidewidth = (int) (DensityUtils.dp2px(context, 2.0F));
		int changewidth1 = DensityUtils.dp2px(context, 6.0F);
		insidewidth = (int) (DensityUtils.dp2px(context, 2.0F));
		paint.setStyle(Paint.Style.FILL);
		paint.setARGB(transparent, 15, 165, 103);
		canvas.drawCircle(center, height, innerCircle - insidewidth / 2, paint);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(255, 255, 255));
		paint.setStrokeWidth(insidewidth);
		canvas.drawCircle(center, height, innerCircle, paint);
		// The oval sits at radius innerCircle + insidewidth/2 + changewidth1/2, so the 6dp arc
		// stroke lies just outside the 2dp ring: with radius 135 at density 1 it is 139, covering
		// 136 to 142 against the ring's 134 to 136.
		rect.top = height - (innerCircle + insidewidth / 2 + changewidth1 / 2);
		rect.left = center - (innerCircle + insidewidth / 2 + changewidth1 / 2);
		rect.bottom = height + innerCircle + insidewidth / 2 + changewidth1 / 2;
		rect.right = center + innerCircle + insidewidth / 2 + changewidth1 / 2;
		paint.setARGB(120, 255, 255, 255);
		paint.setStrokeWidth(changewidth1);
		canvas.save();
		// Rotating the canvas by rote moves the 180° arc's start to rote+180, and save/restore
		// keeps the rotation off later drawing.
		canvas.rotate(rote, center, height);
		canvas.drawArc(rect, statrtarc1, 180, false, paint);
		canvas.restore();
		canvas.save();
		canvas.rotate(counterclockwise, center, height);
		canvas.drawArc(rect, statrtarc2, 110, false, paint);
		canvas.restore();
		paint.setARGB(80, 255, 255, 255);
		paint.setStrokeWidth(changewidth1 * 2);
		canvas.drawCircle(center, height, (innerCircle + insidewidth / 2) + changewidth1, paint);
		// Left edge is 2dp inside the halo's inner edge, e.g. center−140 with radius 135 at
		// density 1; the top is fixed at 13dp.
		canvas.drawBitmap(drawingbitmap,
				center - innerCircle - insidewidth / 2 - changewidth1 + DensityUtils.dp2px(context, 2),
				DensityUtils.dp2px(context, 13F), paintBitmap);
	}

	/**
	 * Scales uniformly so the result is height−40dp tall with its aspect ratio kept: a 400 px
	 * source in a 300 px view at density 1 scales by 260/400 = 0.65.
	 */
	private Bitmap onDisposeBitmap(Bitmap bitmap, int height) {
		float bithight = bitmap.getHeight();
		float f = (float) bitmap.getWidth();
		float multiple = (float) (height - DensityUtils.dp2px(context, 40F)) / bithight;
		Matrix matrix = new Matrix();
		matrix.postScale(multiple, multiple);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public void setTransparent(int transparent) {
		this.transparent = transparent;
		invalidate();
	}

	public void setStart() {
		if (!startAndstot) {
			startAndstot = true;
			myThread = new Thread(this);
			myThread.start();
		}
	}

	/**
	 * The loop only sees this at its next check, so one more tick and redraw can follow.
	 */
	public void setStop() {
		startAndstot = false;
	}

	private int hand = 0;
	private int blink = 0;
	private boolean speak = false;

	@Override
	public void run() {

		while (startAndstot) {
			try {
				// One degree per tick in each direction; rote resets to 0 after passing 360,
				// giving one turn per 362 ticks, about 21.7 s.
				if (counterclockwise <= -360) {
					counterclockwise = 0;
				} else {
					counterclockwise -= 1;
				}
				if (rote > 360) {
					rote = 0;
				} else {
					rote += 1;
				}
				// At 60 per tick the bottom phase lasts until hand exceeds 10000 (168 ticks, about
				// 10.1 s) and the top phase until it exceeds 5000 (85 ticks, about 5.1 s).
				if (hand_action == action_battom_hand) {
					if (hand > 10000) {
						hand = 0;
						hand_action  = action_top_hand;
					} else {
						hand += 60;
					}
				} else {
					if (hand > 5000) {
						hand = 0;
						hand_action = action_battom_hand;
					} else {
						hand += 60;
					}
				}

				// blink reaches 7020 after 117 steps and fires on the next tick, about every 7.1
				// s, which is longer than the 2.8 s blink sequence.
				if (blink >= 7000) {
					blink = 0;
					onBlink();
				} else {
					blink += 60;
				}


				// An interrupt is only logged; the loop ends solely through startAndstot.
				Thread.sleep(60);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			postInvalidate();
		}
	}

	/**
	 * Puts back the base frame matching hand_action unless speak is set.
	 */
	public void onquiet() {
		if (!speak) {
			if (hand_action == action_battom_hand) {
				drawingbitmap = bitmap;
			} else {
				drawingbitmap = hand_bitmap;
			}
		}
	}

	/**
	 * Shows image [1], then [0], then [1], each for 200 ms, then the base frame; after 2 s it
	 * shows [1] and the base frame again. hand_action is re-read at every step, so a pose change
	 * mid-sequence picks the matching set.
	 */
	public void onBlink() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (!speak) {
					try {
						if (hand_action == action_battom_hand) {
							drawingbitmap = blink_map[1];
						} else {
							drawingbitmap = hands_blink_map[1];
						}
						postInvalidate();
						Thread.sleep(200);

						if (hand_action == action_battom_hand) {
							drawingbitmap = blink_map[0];
						} else {
							drawingbitmap = hands_blink_map[0];
						}
						postInvalidate();
						Thread.sleep(200);
						if (hand_action == action_battom_hand) {
							drawingbitmap = blink_map[1];
						} else {
							drawingbitmap = hands_blink_map[1];
						}
						postInvalidate();
						Thread.sleep(200);
						if (hand_action == action_battom_hand) {
							drawingbitmap = bitmap;
						} else {
							drawingbitmap = hand_bitmap;
						}
						postInvalidate();
						Thread.sleep(2000);
						if (hand_action == action_battom_hand) {
							drawingbitmap = blink_map[1];
						} else {
							drawingbitmap = hands_blink_map[1];
						}
						postInvalidate();
						Thread.sleep(200);
						if (hand_action == action_battom_hand) {
							drawingbitmap = bitmap;
						} else {
							drawingbitmap = hand_bitmap;
						}
						postInvalidate();

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}
}
