/*
 * Draws a circular progress ring for one activity metric, with an icon at its center. The
 * four-argument constructor picks colors, icon, labels and the goal from shared preferences
 * according to viewType. The setters each change one field and call invalidate so that onDraw
 * repaints. onDraw paints a white disc, then a ring in bgcolor, then an arc whose sweep is the
 * share of the goal reached (for type 9, the share of the stored heart-rate upper limit). Last it
 * scales the icon into a square at the center. Sizes are given in dp, and dp2px turns them into
 * pixels.
 */
package cn.selnorex.pedometer.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import apps.utils.ConfigHelper;

import cn.selnorex.pedometer.l42b.allwatchV.R;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

public class CircleSmallView extends View{
    private static final String TAG = "CircleSmallView";

    // 整个圆的半径
    private static final int circle_r=55;
    // 圆中央的 图标的半径
    private static final int ico_r=35;


    // 圆环颜色
    private int titlecolor=0xFF1EA84E;
    private int bgcolor=0xFFA0A09B;
    private int drawcolor=0xFF5EB749;

    /**
     * Every constructor sets this; onDraw needs it for preference reads and resources, and dp2px
     * needs it for the screen density.
     */
    private Context context;

    // 画笔
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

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
    /**
     * Chooses the preset in the four-argument constructor (3 steps, 4 calories, 5 distance, 6
     * sleep, 7 active minutes, 9 heart rate). In onDraw, 9 also switches the arc's denominator to
     * the heart-rate upper limit.
     */
    private int viewType = 0;
    /**
     * Set only in the distance preset, from the UNIT_KEY preference.
     */
    private int unit = 0;

    public CircleSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public CircleSmallView(Context context) {
        super(context);
        this.context=context;
    }

    public CircleSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }


    /***
     * @param context
     * @param curval 当前值
     * @param goalval 未使用，目标值从设置中读取
     * @param viewType
     */
    public CircleSmallView(Context context,float curval,float goalval,int viewType) {
        // Chains to the one-argument constructor, which only stores the context; the preset below
        // then overwrites the field defaults.
        this(context);
        Logger.d("dd","Create DataView");
        this.context=context;
        this.curval=curval;
        this.viewType=viewType;
        paint = new Paint();
        paint.setAntiAlias(true);
        int gol ;

        // Any other viewType keeps the field defaults, including titleico 0.
        switch (viewType){
            case  3: // 步数
                titlecolor=0xFF1EA84E;
                bgcolor=getResources().getColor(R.color.gray5);
                drawcolor=0xFF5EB749;
                titleico=R.drawable.step_ico;
                // A stored step goal of zero or less falls back to 7000; the other presets do the
                // same with their own defaults.
                gol= (int) ConfigHelper.getSharePref(context, "setting", "total_target_steps_key", 2);
                if(gol<=0){
                    gol=7000;
                }

                this.goalval=gol;
                titleDesc = context.getString(R.string.goal);
                buttomDesc = context.getString(R.string.bar_title_steps);
                break;
            case  4: // 热量
                titlecolor=0xFFE53D0B;
                bgcolor=getResources().getColor(R.color.gray5);
                drawcolor=0xFFE73F0B;
                titleico=R.drawable.calu_ico;
                titleDesc =context.getString(R.string.goal);

                gol= (int) ConfigHelper.getSharePref(context, "setting", "total_target_calories_key", 2);
                if(gol<=0){
                    gol=350;
                }

                this.goalval=gol;
                buttomDesc = context.getString(R.string.bar_title_calories);
                break;




            case  5:// 距离
                titlecolor=0xFF28B8B2;
                bgcolor=getResources().getColor(R.color.gray5);
                drawcolor=0xFF32B2B3;
                titleico=R.drawable.distan_ico;

                gol= (int) ConfigHelper.getSharePref(context, "setting", "total_target_distance_key", 2);
                if(gol<=0){
                    gol=5;
                }

                this.goalval=gol;
                titleDesc =context.getString(R.string.goal);
                    Logger.i(TAG, "==>>goalval: "+goalval) ;
                // The unit is stored as a string. When it is null or empty it is reset to "1" both
                // here and in the preferences, so later reads see it. "1" selects the feet/miles
                // label and any other value the km label; the value must parse as an integer or
                // parseInt throws.
                String unit= (String) ConfigHelper.getSharePref(context,"setting","UNIT_KEY",1);
                if(unit==null||unit.equals("")){
                    unit="1";
                    ConfigHelper.setSharePref(context,"setting","UNIT_KEY","1");
                }
                Logger.i(TAG, "==>>goalval: "+goalval) ;
                this.unit = Integer.parseInt(unit);
                buttomDesc =unit.equals("1")?context.getString(R.string.feetmiles):context.getString(R.string.km);
                break;


            case  6://睡眠
                titlecolor=0xFFA1549E;
                bgcolor=getResources().getColor(R.color.gray5);
                drawcolor=0xFFA2529F;
                titleico=R.drawable.bedm_ico;
                // The stored sleep target (hours) is multiplied by 60, so 8 becomes 480; with no
                // stored target the goal is 8 hours (480 minutes).
                gol= ((int) ConfigHelper.getSharePref(context, "setting", "total_target_sleep_key", 2))*60;
                if(gol<=0){
                    gol=480;
                }
                Logger.i(TAG,"VIEW_SLEEP_gol="+gol);
                this.goalval=gol;
                titleDesc =context.getString(R.string.goal);
                buttomDesc = context.getString(R.string.bar_title_sleep);
                break;

            case  7://运动量
                titlecolor=0xFFEA9100;
                bgcolor=getResources().getColor(R.color.gray5);
                drawcolor=0xFFEB9300;
                titleico=R.drawable.clock_ico;
                gol=(int)ConfigHelper.getSharePref(context, "setting", "total_target_active_minutes_key",2);
                if(gol<=0){
                    gol=60;
                }

                this.goalval=gol;
                titleDesc =context.getString( R.string.goal);
                buttomDesc =context.getString( R.string.minutes);
                break;

            case 9://心率
                titlecolor=0xFF1EA84E;
                bgcolor=getResources().getColor(R.color.gray5);
                drawcolor=0xFFBC0625;
                titleico=R.drawable.heart_ico;

                this.goalval= (int) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_HIGH_LIMIT", 2);
                // The heart-rate goal ends up as 200, so the ring is full only from 200 upward;
                // below that onDraw measures the arc against the upper limit instead.
                this.goalval=200;
                titleDesc =context.getString(R.string.goal);
                buttomDesc =context.getString( R.string.bar_title_steps);

                break;

        }

    }


    public void setViewType(int viewType){
        this.viewType=viewType;
        invalidate();
    }

    public void setGoalval(float goalval){
    }

    public void setCurval(float curval){
        // Negative values are clamped to 0, which makes onDraw draw only the thin white
        // placeholder ring.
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

        super.onDraw(canvas);

        // Both limits are read on every draw. If either is zero or negative the upper limit
        // becomes 180; only type 9 uses it.
        int HEART_RATE_LOW_LIMIT = (int) ConfigHelper.getSharePref(context,"setting","HEART_RATE_LOW_LIMIT",2);
        int HEART_RATE_HIGH_LIMIT = (int) ConfigHelper.getSharePref(context,"setting","HEART_RATE_HIGH_LIMIT",2);
        int highLimit;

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
        // The center uses integer division, so a width of 201 px puts it at x = 100.
        canvas.drawCircle(width/2,height/2,dp2px(circle_r),paint);

        // 画圆背景
        paint.setColor(bgcolor);
        paint.setStyle(Paint.Style.STROKE);
        paint.getStrokeWidth();
        // The 6 dp stroke is centered on the radius, so it reaches 3 dp past the disc edge. This
        // width stays on paint, so the progress arc drawn later has the same thickness.
        paint.setStrokeWidth(dp2px(6));
        canvas.drawCircle(width/2,height/2,dp2px(circle_r),paint);

        int x = width/2;
        int y = height/2;
        int r = dp2px(circle_r);


        // The arc's bounding box equals the background circle, so the progress arc lies exactly
        // over the ring.
        RectF recf = new RectF(x - r, y - r, x + r, y + r);

        // 画圆内容
        paint.setColor(drawcolor);
        Logger.i(TAG, "==>>curval, goalval 2: " + curval + ", " + goalval) ;
        // A value of zero or less draws a white ring with a new Paint at the default stroke width.
        // Reaching the goal draws the full ring. Otherwise the sweep starts at -90°, the top, and
        // runs clockwise: 3500 of 7000 steps gives 360 × 0.5 = 180°, the right half.
        if(curval<=0){
            Paint initPaint = new Paint();
            initPaint.setColor(Color.WHITE);
            initPaint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(recf, 0, 360, false, initPaint);
        }else if(curval>=goalval && curval>0){
            canvas.drawArc(recf, 0, 360, false, paint);
        }else{
            if(viewType==9) {
                // With a highLimit of 180, a curval of 90 sweeps 180°. Values between the limit
                // and the goal of 200 give sweeps above 360°, which Android draws as a full oval.
                canvas.drawArc(recf, -90, 360 * (curval / highLimit), false, paint);
            }else {
                canvas.drawArc(recf, -90, 360 * (curval / goalval), false, paint);
            }
        }

        // 画中间的 图标
        Bitmap mBitmapIcon=BitmapFactoryInstrumentation.decodeResource(context.getResources(), titleico);
        x = width/2;
        y = height/2;
        r = dp2px(ico_r)/2;

        Rect rectSou = new Rect(0,0,mBitmapIcon.getWidth(),mBitmapIcon.getHeight());
        Rect rectDes = new Rect(x - r, y - r, x + r, y + r);
        canvas.drawBitmap(mBitmapIcon,rectSou,rectDes,paint);


    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel: 55 dp at density 2.75 is 151.25, plus 0.5 is 151.75, which becomes 151.
     */
    public int dp2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
