package cherish.fitcome.net.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;

import cherish.elrebex.net.util.MathUtil;
import cherish.fitcome.net.util.CustomDate;

/**
 * 日历卡片：本月的日期排成 6 行 7 列（周日在前），前后补上月末、下月初的日期；
 * 点击本月的某一天选中它并回调 CallBack.clickDate。
 */
public class CalendarCard extends View {

	/**
	 * 日期点击回调
	 */
	public interface CallBack {
		void clickDate(CustomDate date);
	}

	private static final int ROWS = 6;
	private static final int COLUMNS = 7;
	private static final int TEXT_COLOR = 0xFF333333;
	private static final int OTHER_MONTH_COLOR = 0xFFBBBBBB;
	private static final int TODAY_COLOR = 0xFFFF6A5C;
	private static final int SELECTED_TEXT_COLOR = 0xFFFFFFFF;

	private final Paint mTextPaint;
	private final Paint mCirclePaint;
	private final int mTouchSlop;
	private CallBack mCallBack;
	/** 显示的年、月(0起)，今天 */
	private final int mYear;
	private final int mMonth;
	private final int mToday;
	/** 选中的日子，0 表示没有 */
	private int mSelectedDay = 0;
	private float mDownX;
	private float mDownY;

	public CalendarCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextSize(15 * density);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCirclePaint.setColor(TODAY_COLOR);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		Calendar today = Calendar.getInstance();
		mYear = today.get(Calendar.YEAR);
		mMonth = today.get(Calendar.MONTH);
		mToday = today.get(Calendar.DAY_OF_MONTH);
	}

	public void setmCallBack(CallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * 本月1号在第一行的列（周日为0）
	 */
	private int firstColumn() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(mYear, mMonth, 1);
		return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			// 格子取正方形
			height = width / COLUMNS * ROWS;
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellWidth = (float) getWidth() / COLUMNS;
		float cellHeight = (float) getHeight() / ROWS;
		float radius = Math.min(cellWidth, cellHeight) * 0.4f;
		int first = firstColumn();
		int days = MathUtil.getMaxDay(mYear, mMonth + 1);
		int daysOfLastMonth = MathUtil.getMaxDay(mMonth == 0 ? mYear - 1 : mYear, mMonth == 0 ? 12 : mMonth);
		Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
		float textOffset = -(metrics.ascent + metrics.descent) / 2;
		for (int cell = 0; cell < ROWS * COLUMNS; cell++) {
			float centerX = (cell % COLUMNS + 0.5f) * cellWidth;
			float centerY = (cell / COLUMNS + 0.5f) * cellHeight;
			int day = cell - first + 1;
			int color;
			int shown;
			if (day < 1) {
				shown = daysOfLastMonth + day;
				color = OTHER_MONTH_COLOR;
			} else if (day > days) {
				shown = day - days;
				color = OTHER_MONTH_COLOR;
			} else {
				shown = day;
				color = TEXT_COLOR;
				if (day == mSelectedDay) {
					mCirclePaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(centerX, centerY, radius, mCirclePaint);
					color = SELECTED_TEXT_COLOR;
				} else if (day == mToday) {
					mCirclePaint.setStyle(Paint.Style.STROKE);
					canvas.drawCircle(centerX, centerY, radius, mCirclePaint);
					color = TODAY_COLOR;
				}
			}
			mTextPaint.setColor(color);
			canvas.drawText(String.valueOf(shown), centerX, centerY + textOffset, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop
					&& getWidth() > 0 && getHeight() > 0) {
				int column = (int) (mDownX * COLUMNS / getWidth());
				int row = (int) (mDownY * ROWS / getHeight());
				int day = row * COLUMNS + column - firstColumn() + 1;
				if (column < COLUMNS && row < ROWS && day >= 1 && day <= MathUtil.getMaxDay(mYear, mMonth + 1)) {
					mSelectedDay = day;
					invalidate();
					if (mCallBack != null) {
						// 月份按 1~12 传出
						mCallBack.clickDate(new CustomDate(mYear, mMonth + 1, day));
					}
				}
			}
			return true;
		default:
			return true;
		}
	}
}
