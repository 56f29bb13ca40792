package cn.selnorex.pedometer.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.selnorex.pedometer.bean.MyPoint;
import cn.selnorex.pedometer.l42b.allwatchV.R;

import java.util.List;

/**
 * Day chart of 24 vertical bars, one an hour, each as tall as that hour's value given to setData
 * against the day's highest, over a white strip labelled 6 AM, 12 PM and 6 PM.
 */
public class StepDayView extends View {

    private Paint bottmPaint, contentPaint, textPaint;

    private int mContentColor,mWidth,mHeight,mSpace;

    private Context mContext;

    private float[] X;

    private int six_AM,twelve_PM,six_PM;

    private int totalSize = 24;

    private List<MyPoint> myPointList;

    public StepDayView(Context context) {
        this(context, null);
    }

    public StepDayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepDayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StepDayView);
        // Index 0 is the first attribute of the StepDayView styleable. It falls back to
        // colorViolet when that attribute is unset.
        mContentColor = ta.getColor(0, context.getResources().getColor(R.color.colorViolet));
        ta.recycle();
        init();
    }

    private int dip2px(float dipValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 10 dp at density 1.5 gives 15 + 0.5, which
        // truncates to 15.
        return (int) (dipValue * scale + 0.5f);
    }

    private void init(){

        // each hour's value; 0 until setData
        X = new float[totalSize];

        bottmPaint = new Paint();
        bottmPaint.setColor(Color.WHITE);
        bottmPaint.setStyle(Paint.Style.FILL);
        bottmPaint.setAntiAlias(true);

        contentPaint = new Paint();
        contentPaint.setColor(mContentColor);
        contentPaint.setStyle(Paint.Style.FILL);
        contentPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(mContext.getResources().getColor(R.color.colorViolet));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dip2px(10f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width_Mode = MeasureSpec.getMode(widthMeasureSpec);
        int width_Size = MeasureSpec.getSize(widthMeasureSpec);
        if (width_Mode == MeasureSpec.EXACTLY){
            mWidth = width_Size;
        }else {
            mWidth = width_Size;
        }
        // 24 bars with gaps between and around them
        mSpace = (mWidth/49);

        int height_Mode = MeasureSpec.getMode(heightMeasureSpec);
        int height_Size = MeasureSpec.getSize(heightMeasureSpec);
        if (height_Mode == MeasureSpec.EXACTLY){
            mHeight = height_Size;
        }else {
            mHeight = height_Size;
        }
        setMeasuredDimension(mWidth,mHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The strip is drawn after the bars and covers their lowest 50 px, from mHeight-100 down
        // to mHeight-50.
        drawRect(canvas);
        drawBottom(canvas);
    }

    private void drawRect(Canvas canvas) {
        // The width is split into 49 slots of mSpace. Even slots are gaps and odd slots hold bars
        // 0–23. With a 980 px width, mSpace is 20 and bar 0 spans x 20–40. The day's highest value
        // reaches 10 px below the top; the strip covers the bars below mHeight-100.
        float max = 0;
        for (float x : X) max = Math.max(max, x);
        for (int i=0,j=0;i<49;i++){

            if (i%2 != 0){
                Rect rect = new Rect();
                rect.left = i*mSpace;
                rect.top = mHeight-100-(max == 0 ? 0 : (int) (X[j++]*(mHeight-110)/max));
                rect.right = (i+1)*mSpace;
                rect.bottom = mHeight-50;
                canvas.drawRect(rect,contentPaint);
            }
        }
    }

    private void drawBottom(Canvas canvas) {
        canvas.drawRect(0,mHeight-100,mWidth,mHeight,bottmPaint);

        String text = "6 AM";

        Rect rectF = new Rect();
        textPaint.getTextBounds(text,0,text.length(),rectF);
        int m = rectF.width()/2;

        // Each label's left edge sits on slots 11, 23 and 35 (bars 5, 11 and 17). Its baseline is
        // 50 px above the bottom.
        canvas.drawText(text,mSpace*11,mHeight-50,textPaint);
        canvas.drawText("12 PM",mSpace*23,mHeight-50,textPaint);
        canvas.drawText("6 PM",mSpace*35,mHeight-50,textPaint);
    }

    /**
     * Stores the list, takes the i-th point's value as hour i's bar and requests a redraw.
     * postInvalidate may be called from outside the UI thread.
     */
    public void setData(List<MyPoint> data){

        this.myPointList = data;
        for (int i=0;i<totalSize;i++){
            X[i] = data != null && i < data.size() ? data.get(i).y : 0;
        }

        postInvalidate();
    }
}
