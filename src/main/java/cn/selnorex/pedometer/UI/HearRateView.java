/*
 * Draws a heart-rate ring: a white disc, a background ring, and an arc showing the current value
 * against the stored heart-rate upper limit, with the heart icon at the center. Every constructor
 * ends in init, which sets the colors, icon, labels and a fixed goal of 200. setCurval and the
 * other setters change one field and call invalidate so that onDraw repaints.
 */
package cn.selnorex.pedometer.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import apps.utils.ConfigHelper;

import cn.selnorex.pedometer.l42b.allwatchV.R;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

public class HearRateView extends View {
    private static final String TAG = "HearRateView";

    // 整个圆的半径
    private static final int circle_r=55;
    // 圆中央的 图标的半径
    private static final int ico_r=35;


    // 圆环颜色
    private int titlecolor=0x1EA84E;
    private int bgcolor=0xA0A09B;
    private int drawcolor=0x5EB749;

    private Context context;

    // 画笔
    private static Paint paint = null;

    // 当前值
    private float curval;
    // 目标值
    private float goalval;
    // 标题图标
    private int titleico;
    // 上面描述
    private String titleDesc = "goal:";
    // 底部描述
    private String buttomDesc = "STEP TAKEN";
    private int viewType = 0;
    private int unit = 0;




    public HearRateView(Context context) {
        // The one- and two-argument constructors chain to the three-argument one, so every
        // instance starts through init with a curval of 80 and viewType 0.
        this(context,null);

    }

    public HearRateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);

    }

    public HearRateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.init(context,80,0);
    }

    /***
     * @param context
     * @param curval 当前值
     * @param viewType
     */
    public void init(Context context, float curval,int viewType) {
        // init stores the context that onDraw and dp2px rely on, so it must run before the first
        // draw; every constructor calls it.
        this.context=context;
        this.curval=curval;
        this.viewType=viewType;
        paint = new Paint();
        paint.setAntiAlias(true);

        //心率
        titlecolor=0xFF1EA84E;
        bgcolor=getResources().getColor(R.color.gray5);
        drawcolor=0xFFBC0625;
        titleico=R.drawable.heart_ico;


        // The goal is fixed at 200: the ring fills completely from 200 upward, while smaller
        // values are measured against highLimit in onDraw.
        this.goalval=200;
        titleDesc =context.getString(R.string.goal);
        buttomDesc =context.getString( R.string.bar_title_steps);

    }


    public void setViewType(int viewType){
        this.viewType=viewType;
        invalidate();
    }



    public void setCurval(float curval){
        this.curval=curval<0?0:curval;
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


    @Override protected void onDraw(Canvas canvas){




        int HEART_RATE_LOW_LIMIT = (int) ConfigHelper.getSharePref(context,"setting","HEART_RATE_LOW_LIMIT",2);
        int HEART_RATE_HIGH_LIMIT = (int) ConfigHelper.getSharePref(context,"setting","HEART_RATE_HIGH_LIMIT",2);
        int highLimit;

        // If either stored limit is zero or negative, the upper limit becomes 180.
        if(HEART_RATE_LOW_LIMIT <= 0 || HEART_RATE_HIGH_LIMIT <= 0){
            highLimit = 180;
        }else {
            highLimit = HEART_RATE_HIGH_LIMIT;
        }


        Logger.i(TAG, "==>>curval, goalval : " + curval + ", " + goalval);

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // 画圆
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(width/2,height/2,dp2px(circle_r),paint);

        // 画圆背景
        paint.setColor(bgcolor);
        paint.setStyle(Paint.Style.STROKE);
        paint.getStrokeWidth();
        paint.setStrokeWidth(dp2px(6));
        canvas.drawCircle(width/2,height/2,dp2px(circle_r),paint);

        int x = width/2;
        int y = height/2;
        int r = dp2px(circle_r);


        RectF recf = new RectF(x - r, y - r, x + r, y + r);

        // 画圆内容
        paint.setColor(drawcolor);
        Logger.i(TAG, "==>>curval, goalval 2: " + curval + ", " + goalval) ;
        // A value of zero draws a white ring at the default stroke width. Otherwise, a curval of
        // 90 against a highLimit of 180 sweeps 180° clockwise from the top. A curval of 190 with
        // that limit gives 380°, which Android draws as a full oval.
        if(curval<=0){
            Paint initPaint = new Paint();
            initPaint.setColor(Color.WHITE);
            initPaint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(recf, 0, 360, false, initPaint);
        }else if(curval>=goalval && curval>0){
            canvas.drawArc(recf, 0, 360, false, paint);
        }else{

                canvas.drawArc(recf, -90, 360 * (curval / highLimit), false, paint);

        }

        // 画中间的 图标
        Bitmap mBitmapIcon=BitmapFactoryInstrumentation.decodeResource(context.getResources(), titleico);
        x = width/2;
        y = height/2;
        r = dp2px(ico_r)/2;

        // The whole bitmap is scaled into the center square: at density 3, dp2px(35) is 105, r is
        // 52, and the square is 104 px wide.
        Rect rectSou = new Rect(0,0,mBitmapIcon.getWidth(),mBitmapIcon.getHeight());
        Rect rectDes = new Rect(x - r, y - r, x + r, y + r);
        canvas.drawBitmap(mBitmapIcon,rectSou,rectDes,paint);


    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 6 dp at density 1.5 gives 9.
     */
    public int dp2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
