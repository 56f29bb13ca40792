/*
 * Draws a card-style progress ring for one daily metric: a filled header bar showing "label:
 * goal", a grey ring with a coloured arc for current/goal progress, an icon inside the ring, the
 * current value in bold and a unit caption below it. The four-argument constructor picks colours,
 * icon and labels from the view type, and the setters store a value and call invalidate so onDraw
 * repaints. On every pass onDraw reads the heart-rate limits and the distance unit from the
 * "setting" preferences, and it uses viewType to choose how the goal and current value are
 * formatted.
 */
package cn.selnorex.pedometer.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import apps.utils.ConfigHelper;
import apps.utils.NumberUtils;

import cn.selnorex.pedometer.l42b.allwatchV.R;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.util.Locale;

public class CircleDataView extends View{

    /**
     * These type codes select colours, labels and formatting in the constructor, in setGoalval and
     * in onDraw; any other value falls through to plain integer formatting.
     */
    public static final int STEP_VIEW = 0;
    public static final int CALORIES_VIEW = 1;
    public static final int DISTANS_VIEW = 2;
    public static final int ACTIVITY_VIEW = 3;
    public static final int SLEEP_VIEW = 4;
    public static final int HEARTRATE_VIEW = 5;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int titleico;
    private int titlecolor = 0xff1eA84E;
    private int bgcolor = 0xffa0a09b;
    private int desccolor = 0xffa0a09b;
    private int drawcolor = 0xff5eB749;
    /**
     * Goal and current reading in the metric's own unit; sleep values are minutes, which onDraw
     * splits into hours and minutes.
     */
    private float goalval;
    private float curval;
    // 主描述 "goal："
    private String titleDesc = "goal:";
    // 下面描述，如"STEPS TAKEN"
    private String buttomDesc = "STEPS TAKEN";
    private int viewType = 0;
    private Context context;
    private int unit = 0;
    private  static final String TAG = "CircleDataView";

    public CircleDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Only this constructor applies the per-type colours, icon and labels. An unknown viewType
     * keeps the field defaults.
     */
    public CircleDataView(Context context, float curval, float goalVal, int viewType){
        super(context);
        Logger.d("dd", "Create DataView");
        this.context = context;
        this.goalval = goalVal;
        this.curval = curval;
        this.viewType = viewType;
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿

        switch (viewType){
            case STEP_VIEW:
                titlecolor = 0xff1ea84e;
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = 0xff5eb749;
                titleico = R.drawable.step_ico;
                titleDesc = context.getString(R.string.goal);
                buttomDesc = context.getString(R.string.bar_title_steps);
                break;
            case CALORIES_VIEW:
                titlecolor = 0xffe53d0b;
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = 0xffe73f0b;
                titleico = R.drawable.calu_ico;
                titleDesc = context.getString(R.string.goal);
                buttomDesc = context.getString(R.string.bar_title_calories);
                break;
            case DISTANS_VIEW: {
                titlecolor = 0xff28b8b2;
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = 0xff32b2b3;
                titleico = R.drawable.distan_ico;
                titleDesc = context.getString(R.string.goal);
                // A missing unit preference is treated as "1", which selects the feet/miles label;
                // any other string selects the km label, upper-cased.
                String unit = (String) ConfigHelper.getSharePref(context, "setting", "UNIT_KEY", 1);
                if(unit == null){
                    unit = "1";
                }
                Logger.i(TAG, "--->CircleDataView(): viewType = DISTANS_VIEW： unit = "+unit);
                buttomDesc = context.getString(unit.equals("1")?R.string.feetmiles:R.string.km).toUpperCase();
                break;
            }
            case ACTIVITY_VIEW:
                titlecolor = 0xffea9100;
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = 0xffeb9300;
                titleico = R.drawable.clock_ico;
                titleDesc = context.getString(R.string.goal);
                buttomDesc = context.getString(R.string.minutes);
                break;
            case SLEEP_VIEW:
                titlecolor = 0xffa1549e;
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = 0xffa2529f;
                titleico = R.drawable.bedm_ico;
                titleDesc = context.getString(R.string.goal);
                buttomDesc = context.getString(R.string.bar_title_sleep);
                break;
            case HEARTRATE_VIEW:
                titlecolor = getResources().getColor(R.color.red3);
                bgcolor = getResources().getColor(R.color.gray5);
                drawcolor = 0xffbc0625;
                titleico = R.drawable.heart_ico;
                titleDesc = context.getString(R.string.range);
                buttomDesc = "BPM";
                break;
        }
    }

    public CircleDataView(Context context) {
        super(context);
        this.context = context;
    }

    // set 方法：
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * A zero or negative goal is replaced by a default for the current viewType, so setViewType
     * must come first; e.g. setGoalval(0) on a STEP_VIEW stores 7000. HEARTRATE_VIEW and unknown
     * types have no default and store the value as given.
     */
    public void setGoalval(float goalval) {
        if(goalval <= 0){
            // 避免异常:goalval = 0
            switch (viewType) {
                case STEP_VIEW:
                    goalval = 7000;
                    break;
                case CALORIES_VIEW:
                    goalval = 350;
                    break;
                case DISTANS_VIEW:
                    goalval = 5.0f;
                    break;
                case ACTIVITY_VIEW:
                case SLEEP_VIEW:
                    goalval = 60;
                    break;
            }
        }
        this.goalval = goalval;
        invalidate();
    }

    public void setCurval(float curval) {
        // Negative readings are clamped to 0 so the arc sweep is never negative.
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
        // Both limits are re-read on every draw; if either is non-positive, both fall back to 50
        // and 180. For HEARTRATE_VIEW the high limit is the full-circle value.
        int heart_rate_low_limit =(Integer) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_LOW_LIMIT", 2);
        int heart_rate_high_limit =(Integer) ConfigHelper.getSharePref(context, "setting", "HEART_RATE_HIGH_LIMIT", 2);
        if(heart_rate_low_limit <= 0 || heart_rate_high_limit<=0){
            heart_rate_low_limit = 50;
            heart_rate_high_limit = 180;
        }
        // draw TitleRect
        Rect rect = new Rect(dp2px(5), dp2px(2), canvas.getWidth() - dp2px(5), dp2px(30));
        paint.setColor(titlecolor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);
        Logger.d(TAG, "draw rect:,l:" + rect.left + "t,:" + rect.top + ",w:" + rect.width() + ",h:" + rect.height());
        // draw Title words
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(dp2px(14));
        paint.setColor(0xffffffff);
        paint.setTextAlign(Paint.Align.CENTER);
        //设置目标时，对特殊项目的处理：
        String goalDesc = "";
        // Goal text by type: distance with one decimal (5.0), sleep minutes split as e.g. 450 →
        // "7h 30m", heart rate as "low-high" from preferences with goalval ignored, and any other
        // type as a truncated integer.
        if (viewType == DISTANS_VIEW) {
            // 如：5.0
            goalDesc = String.format(Locale.ENGLISH, "%.1f", goalval);
        }else if(viewType == SLEEP_VIEW){
            // 如：0h 45m
            goalDesc = String.format(Locale.ENGLISH, "%d", ((int) goalval)/60) + "h "+ String.format(Locale.ENGLISH, "%d", ((int) goalval)%60) + "m";
        }else if(viewType == HEARTRATE_VIEW){
            // 如：50 - 180
            goalDesc = String.format(Locale.ENGLISH, "%d", heart_rate_low_limit);
            goalDesc+="-"+String.format(Locale.ENGLISH, "%d", heart_rate_high_limit);
        }else{
            goalDesc = String.format(Locale.ENGLISH, "%d", (int) goalval);
        }

        // The text is centred at x = (width − 5dp)/2, with its baseline 18dp down inside the 30dp
        // bar.
        canvas.drawText(titleDesc + ": " + goalDesc, (canvas.getWidth() - dp2px(5)) / 2, dp2px(18), paint);

        // Draw Circle Bg
        paint.setColor(bgcolor);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is saved here and restored before the value text is drawn, so the 6dp
        // ring stroke does not carry over to the text.
        float stroke_w = paint.getStrokeWidth();
        paint.setStrokeWidth(dp2px(6));// 设置画笔宽度为6dp
        int center_x = canvas.getWidth() / 2;
        // The ring is centred in the area below the 30dp header with a 5dp margin; e.g. a
        // 230px-tall canvas at density 1 gives center_y = 100 + 30 = 130 and radius 100 − 5 = 95.
        int center_y = (canvas.getHeight() - dp2px(30)) / 2 + dp2px(30);
        int radius = (canvas.getHeight() - dp2px(30)) / 2 - dp2px(5);

        canvas.drawCircle(center_x, center_y, radius, paint);
        RectF oval1 = new RectF(center_x - radius, center_y - radius, center_x + radius, center_y + radius); // 用于定义的圆弧的形状和大小的界限
        paint.setColor(drawcolor);
        // 画进度
        if (curval >= goalval) {
            canvas.drawArc(oval1, 0, 360, false, paint); // 根据进度画圆弧
        } else {
            if(viewType == HEARTRATE_VIEW){
                canvas.drawArc(oval1, -90, (curval / heart_rate_high_limit) * 360, false, paint); // 根据进度画圆弧
            }else{
                canvas.drawArc(oval1, -90, (curval / goalval) * 360, false, paint); // 根据进度画圆弧
            }
        }

        // draw circle ico
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(), titleico);
        // The icon is a square 0.55 × radius wide, centred horizontally and placed a third of its
        // size below the header; the whole bitmap is scaled into it.
        int icoR = (int) (radius * 0.55);
        int icoLeft = (canvas.getWidth() - icoR) / 2;
        int icoTop = dp2px(30) + icoR/3;
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = new Rect(icoLeft, icoTop, icoLeft + icoR, icoTop + icoR);
        canvas.drawBitmap(bitmap, src, dst, paint);

        // draw circle data
        center_x = canvas.getWidth() / 2;
        // The value's baseline sits 2dp below the ring centre.
        center_y = (canvas.getHeight() - dp2px(30)) / 2 + dp2px(32);
        paint.setColor(0xff000000);
        paint.setStrokeWidth(stroke_w);
        paint.setTextSize(dp2px(24));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        String data = "0";
        if (viewType == SLEEP_VIEW) {
            // Whole hours, then the remaining minutes rounded by %.0f, e.g. 135.6 → "2h 16m".
            data = String.format(Locale.ENGLISH, "%d", ((int) curval) / 60) + "h " + String.format(Locale.ENGLISH, "%.0f", curval % 60) + "m";
            Logger.i(TAG, "===>>((int) curval) / 60) = "+((int) curval) / 60);
            canvas.drawText(data, center_x, center_y, paint);
        }else if(viewType == DISTANS_VIEW){
            String unit = (String) ConfigHelper.getSharePref(context, "setting", "UNIT_KEY", 1);
            Logger.e(TAG,"**aa==>>unit: "+unit+"/curval="+curval);
            String dis="";
            if(unit!=null && unit.equals("")){

            }
            // Distances below 0.01 show "0"; otherwise the text drawn is whatever
            // NumberUtils.getFormatData returns for the raw value.
            if(curval<0.01){
                dis = "0";
                canvas.drawText(dis, center_x, center_y, paint);
            }else{
                dis = String.format("%.2f", curval);
                dis = NumberUtils.getFormatData(String.valueOf(curval));
                Logger.e(TAG,"km++dis="+dis);
                canvas.drawText( dis.substring(0,dis.length()), center_x, center_y, paint);
            }
        } else {
                // Other types show the current value truncated toward zero, e.g. 1234.9 → "1234".
                data = String.format("%d", ((int) curval));
            canvas.drawText(data, center_x, center_y, paint);
        }
        // draw bottom desc
        center_x = canvas.getWidth() / 2;
        // The caption sits 25dp below the value baseline. Its text size is 10dp on screens up to
        // 480px wide and 12.5dp otherwise; the width comes from the Activity's window, so context
        // must be an Activity.
        center_y = center_y + dp2px(25);
        paint.setColor(desccolor);
        float textSize = 12.5f;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        if (mScreenWidth <= 480) {
            textSize = 10.0f;
        } else {
            textSize = 12.5f;
        }
        paint.setTextSize(dp2px(textSize));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(buttomDesc, center_x, center_y, paint);

        super.onDraw(canvas);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dp2px(float dpValue) {
        // Rounds to the nearest pixel, e.g. 6dp at density 2.75 → 16.5 + 0.5 → 17px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
