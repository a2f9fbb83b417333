/*
 * Draws a circular gauge whose lower part is filled with water up to a level fraction, with an
 * animated sine wave on the surface, a ring, a centred value with a suffix and a top caption. When
 * the type is 0 it draws only an outlined circle with fixed placeholder text. startWave sets
 * mStarted and posts message 0. The handler then invalidates and reposts every 60 ms while
 * started, and each onDraw advances mWavePhase one step. onMeasure forces a square, and
 * onSizeChanged stores the size that all drawing code reads.
 */
package net.elrebex.frame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import lecho.lib.hellocharts.R;

public class WaterWaveView extends View
{

	private Context mContext;

	/**
	 * Drives the frame loop with message 0; onAttachedToWindow, onDetachedFromWindow, startWave
	 * and stopWave add or remove that one message.
	 */
	private Handler mHandler;

	private Path mPath;
	private Paint mRingPaint;
	private Paint mCirclePaint;
	private Paint middlePaint;
	private Paint txtPaint;
	private Paint mWavePaint;

	private int mRingSTROKEWidth = 60;
	private int mCircleSTROKEWidth = 2;
	private int mCircleColor = Color.WHITE;

	/**
	 * Frame counter that shifts the sine wave sideways; it is reset by startWave and stopWave and
	 * saved across state restore.
	 */
	private long mWavePhase = 0;

	private boolean mStarted = false;

	/**
	 * Both stay 0 until the first layout; onDrawHaveDate then draws only the arc and returns.
	 */
	private int mScreenHeight;
	private int mScreenWidth;

	/**
	 * Fraction of one wavelength the wave moves per frame: 1/0.033 is about 30 frames, or about
	 * 1.8 s at 60 ms per frame.
	 */
	private final float mWaveFrequency = 0.033f;
	private float mAmplitude = 7f;
	/**
	 * Filled fraction of the diameter; the arc maths assumes 0 to 1, since above 1 the asin
	 * argument exceeds 1.
	 */
	private float mWaterLevel = 0.5f;

	private String middleTxt = "42";
	private String topTxt = "首次";
	private String bottomTxt = "很低";

	/**
	 * A colour resource id, resolved through Resources when the wave paint is set up.
	 */
	private int waveColor = R.color.c_nom;
	private int type;
	boolean isHaveWe = true;
	/**
	 * Read by init, so it must be assigned before a view is constructed to affect its text paints.
	 */
	public static Typeface typeFace;

	public WaterWaveView(Context context)
	{
		super(context);
		this.mContext = context;
		init(context, null, 0);
	}

	public WaterWaveView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;
		init(context, attrs, 0);
	}

	public WaterWaveView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.mContext = context;
		init(context, attrs, defStyle);
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type)
	{
		// 0 selects the empty-state drawing and 1 the gauge; the default is 0, and other values
		// draw nothing of this view's own.
		this.type = type;
	}

	@SuppressLint("HandlerLeak")
	private void init(Context context, AttributeSet attrs, int defStyle)
	{

		try
		{
			mRingPaint = new Paint();
			mRingPaint.setColor(Color.parseColor("#ff21af64"));
			mRingPaint.setStyle(Paint.Style.STROKE);
			mRingPaint.setAntiAlias(true);
			mRingPaint.setStrokeWidth(mRingSTROKEWidth);

			mCirclePaint = new Paint();
			mCirclePaint.setColor(mCircleColor);
			mCirclePaint.setStyle(Paint.Style.STROKE);
			mCirclePaint.setAntiAlias(true);
			mCirclePaint.setStrokeWidth(mCircleSTROKEWidth);

			middlePaint = new Paint();
			middlePaint.setColor(mCircleColor);
			middlePaint.setStyle(Paint.Style.FILL);
			middlePaint.setAntiAlias(true);
			middlePaint.setTypeface(typeFace);
			middlePaint.setTextSize(context.getResources().getDimension(R.dimen.text_size_23));

			txtPaint = new Paint();
			txtPaint.setColor(mCircleColor);
			txtPaint.setStyle(Paint.Style.FILL);
			txtPaint.setAntiAlias(true);
			txtPaint.setTypeface(typeFace);
			txtPaint.setTextSize(context.getResources().getDimension(R.dimen.text_size_16));

			mWavePaint = new Paint();
			try
			{
				mWavePaint.setColor(mContext.getResources().getColor(waveColor));
			}
			catch (Exception e)
			{
				mWavePaint.setColor(Color.parseColor("#ff56d4a6"));
			}
		}
		catch (Exception e)
		{
		}

		mPath = new Path();

		// The no-argument Handler binds to the constructing thread's Looper. Each message 0
		// redraws and, while mStarted is true, schedules the next one, so stopping only needs the
		// flag plus removing the pending message.
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.what == 0)
				{
					invalidate();
					if (mStarted)
					{
						mHandler.sendEmptyMessageDelayed(0, 60);
					}
				}
			}
		};
	}

	public void setWaveColor(int waveColor)
	{
		// Falls back to a fixed colour if the id cannot be resolved.
		this.waveColor = waveColor;
		try
		{
			mWavePaint.setColor(mContext.getResources().getColor(waveColor));
		}
		catch (Exception e)
		{
			mWavePaint.setColor(Color.parseColor("#ff56d4a6"));
		}
	}

	public void setTopTxt(String topTxt)
	{
		this.topTxt = topTxt;
	}

	public void setMiddleTxt(String middleTxt)
	{
		this.middleTxt = middleTxt;
	}

	public void setBottomTxt(String bottomTxt)
	{
		this.bottomTxt = bottomTxt;
	}

	/**
	 * @param mWaterLevel
	 *            the mWaterLevel to set
	 */
	public void setmWaterLevel(float mWaterLevel)
	{
		// Neither this nor the text setters invalidate, so a change shows on the next frame of the
		// running loop or the next layout pass.
		this.mWaterLevel = mWaterLevel;
		if (mWaterLevel > 0)
		{
			isHaveWe = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (canvas != null)
		{
			// Types other than 0 and 1 fall through and draw nothing.
			switch (type)
			{
			case 0:
				onDrawNoDate(canvas);
				break;

			case 1:
				onDrawHaveDate(canvas);
				break;
			}
		}
	}

	private void onDrawHaveDate(Canvas canvas)
	{
		if (canvas != null)
		{
			final int width = getWidth();

			// Distance of the water line from the centre; with a width of 400 and a level of 0.75,
			// 300 - 200 gives 100.
			float offset = mScreenWidth * mWaterLevel - mScreenWidth / 2;
			offset = Math.abs(offset);
			if (mWaterLevel == 0)
				offset = 0;

			float startAngle;
			float sweepAngle;
			// Half-angle of the water chord in degrees: asin(100/200) gives 30.
			float diffAngle = (float) (180 * Math.asin(offset / (mScreenWidth / 2)) / Math.PI);

			// Android arcs start at 3 o'clock and run clockwise. At 0.75 this gives start 330 and
			// sweep 240, and at 0.25 it gives start 30 and sweep 120. The filled arc with
			// useCenter false paints the segment below the chord.
			if (mWaterLevel > 0.5f)
			{
				startAngle = 360 - diffAngle;
				sweepAngle = 180 + 2 * diffAngle;
			}
			else if (mWaterLevel > 0)
			{
				startAngle = diffAngle;
				sweepAngle = 180 - 2 * diffAngle;
			}
			else
			{
				startAngle = 0;
				sweepAngle = 0;
				// setmWaterLevel sets this back to true for a positive level; until then, later
				// frames skip the wave lines.
				isHaveWe = false;
			}

			// Before startWave, or before layout, only the static water segment is drawn, with no
			// wave, rings or text.
			if (!mStarted || mScreenWidth == 0 || mScreenHeight == 0)
			{
				RectF ovalBack = new RectF(0, 0, mScreenWidth, mScreenHeight);
				canvas.drawArc(ovalBack, startAngle, sweepAngle, false, mWavePaint);
				return;
			}

			RectF ovalBack = new RectF(0, 0, mScreenWidth, mScreenHeight);
			canvas.drawArc(ovalBack, startAngle, sweepAngle, false, mWavePaint);

			// Wraps the counter to 0 at the bound, then advances it one step per drawn frame.
			if (mWavePhase >= 8388607)
			{
				mWavePhase = 0;
			}
			mWavePhase++;

			// Wave midline y, using the width because the view is square: 400 - 300 - 7 gives 93,
			// and yPosition gives 100, the flat water line.
			final float mLeft = mScreenWidth - mScreenWidth * mWaterLevel - mAmplitude;
			float chordSquare = mScreenWidth * mScreenWidth - offset * offset;
			float chord = (float) Math.sqrt(chordSquare);
			// With offset 100, chord is sqrt(160000 - 10000), about 387.3, so margin is about
			// -187.3, giving leftX -87 and rightX 487. Both divisions by 2 and 4 are integer
			// divisions.
			float margin = mScreenWidth / 2 - chord;

			int yPosition = (int) (mAmplitude + mLeft);

			// 控制水波
			int leftX;
			int rightX;

			mPath.reset();

			if (mWaterLevel > 0.5f)
			{
				leftX = (int) (mScreenWidth / 4 + margin);
				rightX = (int) (mScreenWidth / 2 + mScreenWidth / 4 - margin);
			}
			else
			{
				leftX = (int) (mScreenWidth / 4 + margin - mAmplitude);
				rightX = (int) (mScreenWidth / 2 + mScreenWidth / 4 - margin + mAmplitude);
			}

			// 按像素宽度来画水波
			if (isHaveWe)
			{
				for (int beginX = leftX; beginX < rightX; beginX++)
				{
					float phase = mWavePhase * width;
					// The argument reduces to 2πx/width + 2π·0.033·phase, so one wavelength spans
					// the view width. Each column draws from the crest, between 86 and 100, down
					// to the flat line.
					int wy = (int) (mLeft - mAmplitude * Math.sin(Math.PI * (2 * (beginX + phase * mWaveFrequency)) / width));
					canvas.drawLine(beginX, wy, beginX, yPosition, mWavePaint);
				}
			}
			// For a width of 400 the radius is 230 with a 60 px stroke, so the ring covers radii
			// 200 to 260.
			canvas.drawCircle(mScreenWidth / 2, mScreenHeight / 2, mScreenWidth / 2 + mRingSTROKEWidth / 2, mRingPaint);
			// 200 - 4 + 60/16 (integer 3) gives radius 199.
			canvas.drawCircle(mScreenWidth / 2, mScreenHeight / 2, mScreenWidth / 2 - mCircleSTROKEWidth * 2 + mRingSTROKEWidth / 16,
					mCirclePaint);

			float num = middlePaint.measureText(middleTxt);
			// Centred horizontally, with the baseline lowered by a seventh of the text width.
			canvas.drawText(middleTxt, mScreenWidth / 2 - num / 2, mScreenWidth / 2 + num / 7, middlePaint);

			float fen = txtPaint.measureText("分");
			// The suffix sits about two thirds of the value's width to the right of centre.
			canvas.drawText("分", mScreenWidth / 2 - fen / 2 + 2 * num / 3, mScreenHeight / 2 + fen / 4, txtPaint);

			num = txtPaint.measureText(topTxt);
			canvas.drawText(topTxt, mScreenWidth * 4 / 8 - num / 2, mScreenHeight / 4, txtPaint);

			canvas.restore();
		}
	}

	private void onDrawNoDate(Canvas canvas)
	{
		if (mCirclePaint != null)
		{
			// Radius is the half width less 8 px; the text baseline is at the vertical centre.
			canvas.drawCircle(mScreenWidth / 2, mScreenHeight / 2, mScreenWidth / 2 - mCircleSTROKEWidth * 4, mCirclePaint);
			float num = middlePaint.measureText("暂无数据");
			if (middlePaint != null)
			{
				canvas.drawText("暂无数据", mScreenWidth / 2 - num / 2, mScreenWidth / 2, middlePaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int measureWidth = measure(widthMeasureSpec, true);
		int measureHeight = measure(heightMeasureSpec, false);
		// Takes the smaller measured side for both, so the view is always square.
		if (measureWidth < measureHeight)
		{
			setMeasuredDimension(measureWidth, measureWidth);
		}
		else
		{
			setMeasuredDimension(measureHeight, measureHeight);
		}
	}

	/**
	 * 计算宽度或高度
	 * 
	 * @param measureSpec
	 *            spec测量方法
	 * @param isWidth
	 *            是否是宽度
	 */
	private int measure(int measureSpec, boolean isWidth)
	{
		int res = 0;
		// 获取到整个view对应的MeasureSpec
		int mode = View.MeasureSpec.getMode(measureSpec);
		int val = View.MeasureSpec.getSize(measureSpec);// 剩余空间
		int padding =
				isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop()
						+ getPaddingBottom();
		switch (mode)
		{
		// UNSPECIFIED and AT_MOST both start from the suggested minimum plus padding; EXACTLY
		// ignores both.
		case View.MeasureSpec.EXACTLY:
			res = val;
			break;
		case View.MeasureSpec.UNSPECIFIED:
			res =
					isWidth ? getSuggestedMinimumWidth() + padding :
							getSuggestedMinimumHeight() + padding;
			break;
		case View.MeasureSpec.AT_MOST:
			res =
					isWidth ? getSuggestedMinimumWidth() + padding :
							getSuggestedMinimumHeight() + padding;
			// Under AT_MOST, width and height both take the larger of minimum and available size.
			res = Math.max(res, val);
			break;
		}
		return res;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Stored for the draw methods, which read these instead of getWidth and getHeight.
		mScreenWidth = w;
		mScreenHeight = h;
	}

	/*********************************************************** 状态保存 *****************************************************************************/

	static class SavedState extends BaseSavedState
	{
		/**
		 * Holds the wave phase as an int.
		 */
		int progress;

		/**
		 * Constructor called from {@link WaterWaveView#onSaveInstanceState()}
		 */
		SavedState(Parcelable superState)
		{
			super(superState);
		}

		/**
		 * private constructor called from {@link #CREATOR}
		 */
		private SavedState(Parcel in)
		{
			super(in);
			progress = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);
			// Must stay in the same order as the Parcel constructor reads: superclass state first,
			// then the int.
			out.writeInt(progress);
		}

		// required field that makes Parcelables from a Parcel
		public static final Parcelable.Creator<SavedState> CREATOR = new Creator<WaterWaveView.SavedState>()
		{
			public SavedState createFromParcel(Parcel in)
			{
				return new SavedState(in);
			}

			public SavedState[] newArray(int size)
			{
				return new SavedState[size];
			}
		};
	}

	@Override
	public Parcelable onSaveInstanceState()
	{
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		// The long phase stays below the wrap bound, so the narrowing cast keeps its value.
		ss.progress = (int) mWavePhase;
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state)
	{
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		mWavePhase = ss.progress;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		if (mStarted)
		{
			// Removing first keeps a single chain of delayed messages when the frame loop resumes
			// after reattachment.
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Pauses the loop while detached; mStarted stays true, so reattaching resumes it.
		mHandler.removeMessages(0);
	}

	public void startWave()
	{
		// The guard stops repeated calls from starting a second message chain.
		if (!mStarted)
		{
			mWavePhase = 0;
			mStarted = true;
			mHandler.sendEmptyMessage(0);
		}
	}

	public void stopWave()
	{
		if (mStarted)
		{
			mWavePhase = 0;
			mStarted = false;
			// The handler also checks mStarted, so a message already being handled does not
			// repost.
			mHandler.removeMessages(0);
		}
	}
}
