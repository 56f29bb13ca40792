/*
 * Draws a compact circular gauge: a white disc, a grey ring of fixed 55dp radius centred in the
 * view, a coloured progress arc and an icon scaled into the centre. setType configures colours,
 * icon and goal for type 9 only, and the other setters store a value and invalidate. The Paint is
 * static, so all instances share and reconfigure one object, and init replaces it each time a view
 * is constructed.
 */
package cn.selnorex.pedometer.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import apps.utils.ConfigHelper;

import cn.selnorex.pedometer.l42b.allwatchV.R;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

public class CircleSmallNewView extends View{
    private static Paint paint;
    private int titleico;
    /**
     * These values are what gets drawn until setType or setCurval replaces them.
     */
    private float goalval = 500;
    private float curval = 89;
    private int titlecolor = 0xff1eA84E;
    private int bgcolor = 0xffa0a09b;
    private int drawcolor = 0xff5eB749;
    /**
     * Sizes in dp, converted by dp2px at draw time: the icon box is 35dp and the ring radius is
     * 55dp.
     */
    private static final int ico_r = 35;
    private static final int circle_r =55;

    private String titleDesc = "goal:";
    private String buttomDesc = "STEP TAKEN";

    private int viewType = 0;
    private Context context;
    private int unit = 0;
    private static final String TAG = "CircleSmallView";
    public CircleSmallNewView(Context context) {
        this(context,null);
    }

    public CircleSmallNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSmallNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
    }

    /**
     * curval and viewType are stored for any type, but only type 9 changes colours, icon, labels
     * and goal, and it leaves the goal at 200. Unlike the setters, this method does not call
     * invalidate.
     */
    public void setType(Context context,float curval,float goalval, int viewType){
        this.curval = curval;
        this.viewType = viewType;
        switch (viewType) {
            case 9:
                titlecolor = 0xff1ea84e;
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = 0xffbc0625;
                titleico = R.drawable.heart_ico;
                this.goalval =  ((Integer) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_HIGH_LIMIT", 2)).intValue();
                this.goalval = 200;
                titleDesc = context.getString(R.string.goal);
                buttomDesc = context.getString(R.string.bar_title_steps);
                break;
        }
    }
    public void setViewType(int viewType) {
        this.viewType = viewType;
        invalidate();
    }

    public void setCurval(float curval) {
        this.curval = curval<0f?0f:curval;
        invalidate();
    }

    public void setDrawcolor(int drawcolor) {
        this.drawcolor = drawcolor;
        invalidate();
    }

    public void setTitleico(int titleico) {
        this.titleico = titleico;
        invalidate();
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
        invalidate();
    }

    public void setButtomDesc(String buttomDesc) {
        this.buttomDesc = buttomDesc;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int heart_rate_low_limit =(Integer) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_LOW_LIMIT", 2);
        // Only the high limit is used here; if either limit is non-positive, it becomes 180.
        int heart_rate_high_limit =(Integer) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_HIGH_LIMIT", 2);
        if(heart_rate_low_limit <= 0 || heart_rate_high_limit<=0){
            heart_rate_high_limit = 180;
        }

        //draw inner circle
        Logger.i(TAG, "==>>curval, goalval : "+curval+", "+goalval);
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, dp2px(circle_r), paint);

        // Draw Circle Bg
        paint.setColor(bgcolor);

        paint.setStyle(Paint.Style.STROKE);
        paint.getStrokeWidth();
        paint.setStrokeWidth(dp2px(6));// 设置画笔宽度为6dp
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, dp2px(circle_r), paint);
        int center_x = canvas.getWidth() / 2;
        int center_y = canvas.getHeight() / 2;
        int radius =  dp2px(circle_r);
        RectF oval1 = new RectF(center_x - radius, center_y - radius, center_x + radius, center_y + radius); // 用于定义的圆弧的形状和大小的界限
        paint.setColor(drawcolor);
        // 画进度

        Logger.i(TAG, "==>>curval, goalval 2: "+curval+", "+goalval);
        // Zero progress draws a white ring with a fresh default Paint, so its stroke is not the
        // 6dp width of the shared paint.
        if (curval <= 0f){                         //无进度时画白色圆环
            Paint paintBg = new Paint();
            paintBg.setColor(0xffffffff);
            paintBg.setStyle(Paint.Style.STROKE);

            canvas.drawArc(oval1, 0, 360, false, paintBg);
        }
        else if (curval >= goalval && curval>0){
            canvas.drawArc(oval1, 0, 360, false, paint); // 根据进度画圆弧

        } else {
            if(viewType == 9){
                canvas.drawArc(oval1, -90, (curval / heart_rate_high_limit) * 360, false, paint); // 根据进度画圆弧
            }else{

                canvas.drawArc(oval1, -90, (curval / goalval) * 360, false, paint); // 根据进度画圆弧
            }
        }
        //draw ico
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(), titleico);
        center_x = canvas.getWidth() / 2;
        center_y = canvas.getHeight() / 2;
        // icoR is half of 35dp in pixels, so the destination square is about 35dp wide and centred
        // on the view; e.g. at density 2, 70/2 = 35 gives a 70px square.
        int icoR = dp2px(ico_r) /2 ;
        int icoLeft = center_x - icoR;
        int icoTop = center_y - icoR;
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = new Rect(icoLeft, icoTop, icoLeft + icoR *2, icoTop + icoR*2);
        canvas.drawBitmap(bitmap, src, dst, paint);
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dp2px(float dpValue) {
        // Rounds to the nearest pixel, e.g. 55dp at density 1.5 → 82.5 + 0.5 → 83px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
