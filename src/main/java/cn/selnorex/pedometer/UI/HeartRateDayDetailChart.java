/*
 * Draws heart-rate samples as a smoothed curve over a movable time window, with grid rows, limit
 * lines, an hour band and a bubble for one selected sample. setData sorts the samples and sets the
 * outer time bounds, then init resets the window and convertData2Point maps every sample to pixels
 * in pointList, whose indices match heartRateDatas. onTouchEvent pans the window with one finger
 * and rescales it with two, rebuilding pointList on each move; ACTION_UP commits it for the next
 * gesture. The size fields stay 0 until a one-shot layout listener fills them and calls init.
 */
package cn.selnorex.pedometer.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.selnorex.pedometer.interfaces.HeartRateCallBack;
import cn.selnorex.pedometer.l42b.allwatchV.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HeartRateDayDetailChart extends View {
    private String TAG = getClass().getSimpleName();


    /**
     * Gesture state set by onTouchEvent: a press starts DRAG, a second pointer switches to ZOOM,
     * and a non-final pointer going up returns to NONE.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;
    /**
     * Value range mapped onto the view height: a value v sits at (max_val - v) * height / (max_val
     * - min_val), then is lifted by two text heights plus 5 px to clear the bottom band. With a
     * height of 500, a value of 100 maps to 300 before that lift.
     */
    private int min_val = 0;
    private int max_val = 250;

    private List<Point> pointList = new ArrayList<>();
    private List<HeartRatePoint> heartRateDatas = new ArrayList<>();

    /**
     * Outer time bounds from setData; panning and zooming never move the window past them.
     */
    private long MIN_TIME = 0;
    private long MAX_TIME = 0;

    /**
     * Visible window: a time t is drawn at x = (t - min_time) * width / (max_time - min_time).
     * total_time is the window's length and sets the drag scale.
     */
    private long min_time = 0;
    private long max_time = 0;
    private long total_time = 0;

    /**
     * Window at the start of the current gesture. Drag offsets and zoom factors are applied to
     * these rather than to the window of the previous event, and ACTION_UP copies the current
     * window into them.
     */
    private long static_min = 0;
    private long static_max = 0;
    /**
     * Time under the pinch midpoint, kept fixed while zooming.
     */
    private long touch_time = 0;

    /**
     * Earliest and latest sample times; a drag that would place the whole window outside them is
     * ignored.
     */
    private long maxTime = 0;
    private long minTime = 0;

    /**
     * Filled by the layout listener on its first pass only, because the listener then removes
     * itself.
     */
    private int self_width = 0;
    private int self_height = 0;
    private int self_left = 0;
    private int self_right = 0;


    /**
     * Lets the layout listener run init only on its first call.
     */
    private boolean isFirstDraw = true;
    private HeartRateCallBack mCallBack = null;

    /**
     * Zoom factor prevd / curd, held within 0.1 to 10.
     */
    private float rate = 0;
    /**
     * Limit lines drawn by drawYAxis; setData overwrites them with its min and max arguments.
     */
    private int topLine = 180;
    private int bottomLine = 40;

    /**
     * Control points reused by onDraw for every curve segment.
     */
    private Point p3 = new Point();
    private Point p4 = new Point();

    private Path path = new Path();

    //可以绘制在view上的矩形大小
    private Rect layoutRect = new Rect();

    private Path dottedPath = new Path();
    /**
     * Dashes are 12 px on and 6 px off, with phase 1.
     */
    PathEffect goalEffects = new DashPathEffect(new float[]{12, 6}, 1);

    private RectF textRoundRect = new RectF();


    /**
     * Corners of the pointer under the bubble, reused on each draw.
     */
    private PointF[] trianglePoints = new PointF[]{new PointF(), new PointF(), new PointF()};

    private Path trianglePath = new Path();

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mLinePaint = new Paint();
    //顶部文字绘画区域。
    private Paint mTextRectPaint ;
    private Paint mTimeBgPaint ;
    private Paint mTimeTextPaint ;
    private Paint mValueLinePaint ;
    private Paint mMinMaxLinePaint ;

    /**
     * Index of the selected sample in both pointList and heartRateDatas; setData and a pinch reset
     * it to 0.
     */
    private int linex = 0;
    /**
     * Pixel midpoint of the two pointers at pinch start.
     */
    private int midx = 0;
    private float cury = 0;
    /**
     * prevx is the press x that drags are measured from; prevd is the pointer spacing at pinch
     * start, and curd is the current spacing.
     */
    private float prevx = 0;
    private float curx = 0;
    private float prevy = 0;
    private float prevd = 0;
    private float curd = 0;

    /**
     * All three constructors do the same paint setup, and each ends with initLength so the size
     * fields get filled after layout.
     */
    public HeartRateDayDetailChart(Context context) {
        super(context);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setTextSize(UnitUtil.sp2px(10));
        mLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_solid_line_bg));

        mTextRectPaint = new Paint();
        mTextRectPaint.setAntiAlias(true);
        mTextRectPaint.setTextSize(UnitUtil.sp2px(10));

        mTimeBgPaint =new Paint();
        mTimeBgPaint.setAntiAlias(true);
        mTimeBgPaint.setAntiAlias(true);
        mTimeBgPaint.setDither(true);


        mTimeTextPaint = new Paint();
        mTimeTextPaint.setAntiAlias(true);
        mTimeTextPaint.setTextSize(UnitUtil.sp2px(10));
        mTimeTextPaint.setColor(Color.parseColor("#FFFFFF"));

        mValueLinePaint = new Paint();
        mValueLinePaint.setTextSize(20);
        mValueLinePaint.setAntiAlias(true);
        mValueLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_heart_rate_max));

        mMinMaxLinePaint = new Paint();
        mMinMaxLinePaint.setAntiAlias(true);
        mMinMaxLinePaint.setAntiAlias(true);
        mMinMaxLinePaint.setDither(true);
        mMinMaxLinePaint.setPathEffect(goalEffects);
        mMinMaxLinePaint.setStyle(Paint.Style.STROKE);
        mMinMaxLinePaint.setStrokeWidth(1);
        initLength();
    }

    public HeartRateDayDetailChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setTextSize(UnitUtil.sp2px(10));
        mLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_solid_line_bg));

        mTextRectPaint = new Paint();
        mTextRectPaint.setAntiAlias(true);
        mTextRectPaint.setTextSize(UnitUtil.sp2px(10));

        mTimeBgPaint =new Paint();
        mTimeBgPaint.setAntiAlias(true);
        mTimeBgPaint.setAntiAlias(true);
        mTimeBgPaint.setDither(true);

        mTimeTextPaint = new Paint();
        mTimeTextPaint.setAntiAlias(true);
        mTimeTextPaint.setTextSize(UnitUtil.sp2px(10));
        mTimeTextPaint.setColor(Color.parseColor("#FFFFFF"));

        mValueLinePaint = new Paint();
        mValueLinePaint.setTextSize(20);
        mValueLinePaint.setAntiAlias(true);
        mValueLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_heart_rate_max));

        mMinMaxLinePaint = new Paint();
        mMinMaxLinePaint.setAntiAlias(true);
        mMinMaxLinePaint.setAntiAlias(true);
        mMinMaxLinePaint.setDither(true);
        mMinMaxLinePaint.setPathEffect(goalEffects);
        mMinMaxLinePaint.setStyle(Paint.Style.STROKE);
        mMinMaxLinePaint.setStrokeWidth(1);
        initLength();
    }

    public HeartRateDayDetailChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setTextSize(UnitUtil.sp2px(10));
        mLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_solid_line_bg));

        mTextRectPaint = new Paint();
        mTextRectPaint.setAntiAlias(true);
        mTextRectPaint.setTextSize(UnitUtil.sp2px(10));


        mTimeBgPaint =new Paint();
        mTimeBgPaint.setAntiAlias(true);
        mTimeBgPaint.setAntiAlias(true);
        mTimeBgPaint.setDither(true);

        mTimeTextPaint = new Paint();
        mTimeTextPaint.setAntiAlias(true);
        mTimeTextPaint.setTextSize(UnitUtil.sp2px(10));
        mTimeTextPaint.setColor(Color.parseColor("#FFFFFF"));

        mValueLinePaint = new Paint();
        mValueLinePaint.setTextSize(20);
        mValueLinePaint.setAntiAlias(true);
        mValueLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_heart_rate_max));

        mMinMaxLinePaint = new Paint();
        mMinMaxLinePaint.setAntiAlias(true);
        mMinMaxLinePaint.setAntiAlias(true);
        mMinMaxLinePaint.setDither(true);
        mMinMaxLinePaint.setPathEffect(goalEffects);
        mMinMaxLinePaint.setStyle(Paint.Style.STROKE);
        mMinMaxLinePaint.setStrokeWidth(1);
        initLength();
    }

    /**
     * Receives the selected sample's value every time drawLine draws the bubble.
     */
    public void setHeartRateCallBack(HeartRateCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Sorts the given list in place by timestamp and keeps that list itself; null empties the
     * current list instead. The bounds come from TimeUtil for date, the data extent is recomputed,
     * the limit lines take the given values and the selection returns to the first sample. init
     * then rebuilds pointList with whatever size is stored, which is 0 before the first layout.
     */
    public void setData(List<HeartRatePoint> heartRateDatas, Calendar date, int minHeartRate, int maxHeartRate) {
        if (heartRateDatas != null) {
            Collections.sort(heartRateDatas, comparator);
            this.heartRateDatas = heartRateDatas;
        } else {
            this.heartRateDatas.clear();
        }
        MIN_TIME = TimeUtil.getDayStartTimeStamp(date);
        MAX_TIME = TimeUtil.getDayEndTimeStamp(date);
        getMaxMinTime();
        bottomLine = minHeartRate;
        topLine = maxHeartRate;
        linex = 0;
        postInvalidate();
        init();
    }


    /**
     * Scans every sample for the extreme timestamps, using 0 as the not-yet-set marker; an empty
     * or null list leaves both at 0.
     */
    private void getMaxMinTime() {
        maxTime = 0;
        minTime = 0;
        if (heartRateDatas != null && heartRateDatas.size() > 0) {
            for (HeartRatePoint heartRateData : heartRateDatas) {
                maxTime = maxTime == 0 ? heartRateData.timeStamp : maxTime;
                minTime = minTime == 0 ? heartRateData.timeStamp : minTime;
                maxTime = heartRateData.timeStamp > maxTime ? heartRateData.timeStamp : maxTime;
                minTime = heartRateData.timeStamp < minTime ? heartRateData.timeStamp : minTime;
            }
        }
    }

    /**
     * Appends one pixel point per sample, including samples outside the window, which land below 0
     * or beyond the width; this keeps indices aligned with heartRateDatas, so callers clear
     * pointList first. Example: with a width of 1000 and a window of 0..86400, a sample at 43200
     * gets x = 43200 * 1000 / 86400 = 500.
     */
    private void convertData2Point() {
        float rate1 = (float) self_width / (max_time - min_time);
        float rate2 = (float) self_height / (max_val - min_val);

        for (HeartRatePoint heartRateData : heartRateDatas) {
            float x = rate1 * (heartRateData.timeStamp - min_time);
            float y = (max_val - heartRateData.avg) * rate2 - 2 * getTextHeight() - 5;
            pointList.add(new Point(x, y));
        }
    }

    /**
     * On the first layout pass, the registered listener records the drawing rect, size and edges,
     * calls init so points are recomputed at the real size, and then unregisters itself.
     */
    public void initLength() {

        //注册监听视图x树状态改变
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //获得当前控件可以绘制的rect
                HeartRateDayDetailChart.this.getDrawingRect(layoutRect);
                self_width = getWidth();
                self_height = getHeight();
                self_left = getLeft();
                self_right = getRight();
                if (isFirstDraw) {
                    init();
                    isFirstDraw = false;
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Resets the window to the full bounds, makes it the committed window and rebuilds pointList.
     * The paint settings that follow take effect before drawing, because invalidate only schedules
     * a redraw.
     */
    private void init() {
        max_time = MAX_TIME;
        min_time = MIN_TIME;
        total_time = max_time - min_time;
        static_min = min_time;
        static_max = max_time;
        pointList.clear();
        convertData2Point();
        invalidate();

        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Axes are drawn first so the bubble and the curve paint over them.
        drawXAxis(canvas);
        drawYAxis(canvas);
        drawLine(canvas);


        if (heartRateDatas != null && heartRateDatas.size() > 0) {
            mPaint.setColor(Color.parseColor("#F7991F"));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);

            // Joins each neighbouring pair with a cubic whose control points share the midpoint x
            // and take the start and end y, giving a flat tangent at every sample. For (100,200)
            // to (200,300) the controls are (150,200) and (150,300). With fewer than two points,
            // no curve is drawn.
            for (int i = 0; i < pointList.size() - 1; i++) {

                Point startp = pointList.get(i);
                Point endp = pointList.get(i + 1);

                float wt = (startp.px + endp.px) / 2;
                p3.py = startp.py;
                p3.px = wt;
                p4.py = endp.py;
                p4.px = wt;
                path.reset();
                path.moveTo(startp.px, startp.py);
                path.cubicTo(p3.px, p3.py, p4.px, p4.py, endp.px, endp.py);
                canvas.drawPath(path, mPaint);
            }
        }
    }

    /**
     * Draws the bubble for sample linex: a vertical line down to the hour band, a rounded box
     * holding the time and the BPM value, and a pointer below the box. Any exception is printed,
     * and the rest of onDraw continues.
     */
    private void drawLine(Canvas canvas) {
        try {
            if (linex >= 0 && pointList != null && pointList.size() > 0) {
                mPaint.setTextAlign(Paint.Align.LEFT);
                mPaint.setColor(Color.parseColor("#000000"));
                // The box is 15 digit widths wide and 3.5 text heights tall, centred on the
                // sample's x.
                float roundRectWidth = getOneTextWidth() * 15;
                float roundRectHeight = getTextHeight() * 3.5f;

                float roundRectLeft = pointList.get(linex).px - roundRectWidth / 2;
                float roundRectTop = 0f;
                float roundRectRight = pointList.get(linex).px + roundRectWidth / 2;
                float roundRectBottom = roundRectHeight;

                float cache = 0;
                // Moves the box back inside the view: a left edge of -20 becomes 0 and the right
                // edge moves 20 to the right. A box past the right edge is moved left by the
                // overflow.
                if (roundRectLeft < 0) {
                    cache = roundRectLeft;
                    roundRectLeft = 0;
                    roundRectRight = roundRectRight - cache;
                }
                if (roundRectRight > self_width) {
                    roundRectLeft = roundRectLeft - (roundRectRight - self_width);
                    roundRectRight = self_width;
                }

                canvas.drawLine(pointList.get(linex).px, roundRectBottom, pointList.get(linex).px, self_height - 2 * getTextHeight() - 5, mValueLinePaint);

                String topText = TimeUtil.timeStampToString(heartRateDatas.get(linex).timeStamp,8);
                String bottomText = heartRateDatas.get(linex).avg + " BPM";
                mTextRectPaint.setFakeBoldText(false);
                mTextRectPaint.setColor(Color.parseColor("#45BDE2"));
                textRoundRect.set(roundRectLeft, roundRectTop, roundRectRight, roundRectBottom);
                canvas.drawRoundRect(textRoundRect, UnitUtil.dp2px(30), UnitUtil.dp2px(30), mTextRectPaint);
                mTextRectPaint.setColor(Color.WHITE);

                canvas.drawText(topText, roundRectLeft + roundRectWidth * 0.5f - 0.5f * getTextWidth(topText), 1.5f * getTextHeight(), mTextRectPaint);
                mTextRectPaint.setFakeBoldText(true);
                canvas.drawText(bottomText, roundRectLeft + roundRectWidth * 0.5f - 0.5f * getTextWidth(bottomText), (3 * getTextHeight()), mTextRectPaint);

                //draw triangle
                float triangleWidth = roundRectWidth / 5;
                // The pointer is a fifth of the box width, centred under the box, with its tip one
                // text height below it.
                trianglePoints[0].set(roundRectLeft + 0.5f * roundRectWidth - 0.5f * triangleWidth, roundRectHeight);
                trianglePoints[1].set(roundRectLeft + 0.5f * roundRectWidth + 0.5f * triangleWidth, roundRectHeight);
                trianglePoints[2].set(roundRectLeft + 0.5f * roundRectWidth, roundRectHeight + getTextHeight());
                trianglePath.reset();
                trianglePath.moveTo(trianglePoints[0].x, trianglePoints[0].y);
                // Using the start point as the control gives straight edges, and filling the open
                // path closes it into a triangle.
                trianglePath.quadTo(trianglePoints[0].x, trianglePoints[0].y, trianglePoints[1].x, trianglePoints[1].y);
                trianglePath.quadTo(trianglePoints[1].x, trianglePoints[1].y, trianglePoints[2].x, trianglePoints[2].y);
                mTextRectPaint.setFakeBoldText(false);
                mTextRectPaint.setColor(Color.parseColor("#45BDE2"));
                canvas.drawPath(trianglePath, mTextRectPaint);

                // The callback fires on every redraw, not only when the selection changes.
                if (mCallBack != null) {
                    mCallBack.getHeartRateValue(heartRateDatas.get(linex).avg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 绘画x轴
     */
    private void drawXAxis(Canvas canvas) {
        // Band along the bottom behind the hour labels, two text heights plus 20 dp tall.
        mTimeBgPaint.setColor(Color.parseColor("#4898D2"));
        canvas.drawRect(layoutRect.left, layoutRect.bottom - 2 * getTextHeight() - UnitUtil.dp2px(20), layoutRect.right, layoutRect.bottom, mTimeBgPaint);

        //绘画小时、

        String date = TimeUtil.timeStampToString(min_time,2);
        float rate = (float) self_width / (max_time - min_time);
        float y = layoutRect.bottom - getTextHeight() * 0.5f - UnitUtil.dp2px(10);

        // Labels the even hours 0 to 22. Each builds "date HH:00:00", converts it through
        // TimeUtil, divides by 1000 and is drawn centred at its x, but only if it falls after
        // min_time.
        for (int i = 0; i < 24; i++) {
            if (i % 2 == 0) {
                long timestamp = TimeUtil.getTimeStamp(date + " " + FormatUtil.addZero(i) + ":00:00", 1) / 1000;
                if (timestamp > min_time) {
                    float x = (float) ((timestamp - min_time) * rate - getTextWidth(i + "") * 0.5);
                    canvas.drawText(i + "", x, y, mTimeTextPaint);
                }
            }
        }

        mTimeBgPaint.setColor(Color.parseColor("#4898D2"));
    }

    private void drawYAxis(Canvas canvas) {
        mPaint.setTextSize(UnitUtil.sp2px(10));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.text_purple_color));
        mLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_solid_line_bg));
        // Uses the same mapping as convertData2Point, so grid rows and samples share one scale.
        float rate2 = (float) self_height / (max_val - min_val);
        // Grid rows sit at 220, 165, 110 and 55, with labels right-aligned at x 80 and lines from
        // x 90 to the right edge.
        for (int i = 0; i < 4; i++) {
            int value = 220 - i * 55;
            float y = (max_val - value) * rate2 - 2 * getTextHeight() - 5;
            canvas.drawText(value + "", 80, 0.5f * getTextHeight() + y, mPaint);
            canvas.drawLine(90, y, self_width, y, mLinePaint);
        }

        //draw max line
        float y = (max_val - topLine) * rate2 - 2 * getTextHeight();
        mPaint.setColor(getResources().getColor(R.color.color_activity_detail_heart_rate_max));
        mMinMaxLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_heart_rate_max));
        drawDottedLine(canvas, 20, y, self_right - 20, mMinMaxLinePaint);

        mPaint.setTextSize(UnitUtil.sp2px(15));
        mPaint.setColor(Color.parseColor("#5B53A2"));
        canvas.drawText(getContext().getString(R.string.s_max), getWidth() - 90, y - 15, mPaint);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.parseColor("#EB008B"));
        canvas.drawLine(90, y - 5, getWidth(), y - 5, mPaint);

        //draw min line
        mPaint.setColor(getResources().getColor(R.color.color_activity_detail_heart_rate_min));
        mMinMaxLinePaint.setColor(getResources().getColor(R.color.color_activity_detail_heart_rate_min));
        y = (max_val - bottomLine) * rate2 - 2 * getTextHeight();
        drawDottedLine(canvas, 20, y, self_right - 20, mMinMaxLinePaint);

        mPaint.setTextSize(UnitUtil.sp2px(15));
        mPaint.setColor(Color.parseColor("#5B53A2"));
        canvas.drawText(getContext().getString(R.string.s_min_min), getWidth() - 90, y - 15, mPaint);

        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.parseColor("#46ABDB"));
        canvas.drawLine(90, y - 5, getWidth(), y - 5, mPaint);
    }

    private void drawDottedLine(Canvas canvas, float startX, float startY, float endX, Paint goalPaint) {

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index bits so multi-touch actions match their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // A press selects the nearest sample and records where a drag starts.
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                prevx = event.getX();
                linex = getClosestValueIndex(prevx);

                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    curx = event.getX();
                    // The offset is (total_time / self_width), a whole-number division done before
                    // the float cast, times the pixels moved. For 86400 over 1000 px that is 86
                    // per px, so a 10 px move to the left shifts both ends 860 later.
                    long temp_min_time = (int) ((float) (total_time / self_width) * (int) (prevx - curx)) + static_min;
                    long temp_max_time = (int) ((float) (total_time / self_width) * (int) (prevx - curx)) + static_max;

                    // The move is ignored when the shifted window lies wholly after the last
                    // sample or wholly before the first.
                    if (temp_min_time > maxTime || temp_max_time < minTime) {
                        break;
                    }
                    long tempMinTime = min_time;
                    long tempMaxTime = max_time;

                    min_time = temp_min_time > MIN_TIME ? temp_min_time : MIN_TIME;
                    max_time = temp_max_time < MAX_TIME ? temp_max_time : MAX_TIME;
                    // Clamping at a bound can shrink the window; if it falls below 3600, the
                    // previous window is restored.
                    if (Math.abs(max_time - min_time) < 3600L) {
                        min_time = tempMinTime;
                        max_time = tempMaxTime;
                        break;
                    }
                    pointList.clear();
                    convertData2Point();
                    invalidate();

                } else if (mode == ZOOM) {
                    curd = spacing(event);
                    // Spreading the fingers makes curd larger, so rate drops below 1 and the
                    // window narrows; for example, prevd 200 and curd 400 give 0.5.
                    rate = prevd / curd;
                    rate = rate > 10 ? 10 : rate;
                    rate = rate < 0.1f ? 0.1f : rate;
                    // Refuses a zoom that would leave less than 3600 of the committed span.
                    if ((static_max - static_min) * rate < 3600) {
                        break;
                    }
                    changeTimeRange();
                    pointList.clear();
                    convertData2Point();
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // At pinch start the selection returns to the first sample, and the time under the
                // midpoint becomes the zoom anchor.
                linex = 0;
                midx = (int) (event.getX(0) + event.getX(1)) / 2;
                touch_time = x2Timestamp(midx);
                mode = ZOOM;
                if (event.getPointerCount() > 1)
                    prevd = spacing(event);
                break;

            case MotionEvent.ACTION_UP:
                // A tap, which leaves the window where it was, is a click.
                if (static_min == min_time && static_max == max_time) performClick();
                // Commits the window so the next gesture starts from it.
                static_max = max_time;
                static_min = min_time;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Stops the gesture until the next press, so the remaining finger does not drag.
                mode = NONE;
                break;
        }

        // Consuming every event keeps the following MOVE and UP events arriving here.
        return true;
    }


    /**
     * Euclidean distance between the first two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Maps a pixel x to a time in the current window: with a width of 1000 and a window of
     * 0..86400, pixel 250 gives 21600.
     */
    private long x2Timestamp(float pixel) {
        return (long) (min_time + (max_time - min_time) * (pixel / self_width));
    }

    /**
     * Scales each edge's distance from the anchor by rate, starting from the committed window:
     * anchor 43200, window 0..86400 and rate 0.5 give 21600..64800. It then clamps to the outer
     * bounds and refreshes total_time.
     */
    private void changeTimeRange() {
        min_time = (long) (touch_time - (touch_time - static_min) * rate);
        max_time = (long) (touch_time + (static_max - touch_time) * rate);

        min_time = min_time > MIN_TIME ? min_time : MIN_TIME;
        max_time = max_time < MAX_TIME ? max_time : MAX_TIME;

        total_time = max_time - min_time;
    }

    /**
     * Scans linearly for the point whose x is nearest px, and the first of equal distances wins.
     * An empty list, or no point within self_width pixels, returns 0.
     */
    private int getClosestValueIndex(float px) {
        int i;
        float res = 0, tmp, dif = self_width;
        for (i = 0; i < pointList.size(); i++) {
            tmp = Math.abs(px - pointList.get(i).px);
            if (tmp < dif) {
                dif = tmp;
                res = i;
            }
        }
        return (int) res;
    }


    /**
     * Pixel coordinates of one sample or one curve control point.
     */
    private class Point {
        float px;
        float py;


        public Point() {

        }

        public Point(float x, float y) {
            this.px = x;
            this.py = y;
        }

        @Override
        public String toString() {
            return "px:" + px + ", py:" + py;
        }
    }

    /**
     * Orders samples by ascending timestamp, using their difference cast to int.
     */
    Comparator<HeartRatePoint> comparator = new Comparator<HeartRatePoint>() {
        @Override
        public int compare(HeartRatePoint lhs, HeartRatePoint rhs) {
           return (int) (lhs.timeStamp - rhs.timeStamp);
        }
    };

    /**
     * Line height of mTimeTextPaint minus 2 px; every text-based offset in the chart uses this
     * paint's metrics, whatever paint draws the text.
     */
    private float getTextHeight() {
        Paint.FontMetrics fm = mTimeTextPaint.getFontMetrics();
        return (float) Math.ceil(fm.descent - fm.ascent) - 2;
    }

    private float getTextWidth(String text) {
       return mTimeTextPaint.measureText(text);
    }


    /**
     * Width of the digit "0", the unit used for the bubble width.
     */
    private float getOneTextWidth() {
        return getTextWidth("0");
    }

}
