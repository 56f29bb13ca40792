/*
 * Bottom-anchored popup with a single wheel over a caller-supplied string array, plus a Done
 * button and a second button whose label the caller sets. The caller supplies both the scroll
 * listener and the click listener, so reading the selection and handling the buttons happen
 * outside this class. setWheelCurrentItem moves the wheel after creation, and lifting a finger
 * above the panel's top dismisses the popup.
 */
package cn.selnorex.pedometer.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.selnorex.pedometer.l42b.allwatchV.R;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Setting picker.
 */
public class SelectWheelPopupWindow extends PopupWindow
{

    private Button btn_pick_photo, btn_take_photo;

    /**
     * Done and the caller-labelled button share btnClickListener.
     */
    private Button btn_done, btn_gender;

    private View mMenuView;

    /**
     * The only wheel; its items come straight from arr.
     */
    private WheelView wheelview;
    /**
     * Constructor
     *
     * @param context
     * @param arr
     * @param visibleItems
     * @param currentItem
     * @param button
     * @param wheelScrollListener
     * @param btnClickListener
     */
    public SelectWheelPopupWindow(Activity context, String[] arr,
                                  int visibleItems, int currentItem, String button, OnWheelScrollListener wheelScrollListener,
                                  View.OnClickListener btnClickListener)
    {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.wheel_view, null);

        wheelview = (WheelView) mMenuView.findViewById(R.id.wheelview);
        btn_done = (Button) mMenuView.findViewById(R.id.WheelDone);
        btn_gender = (Button) mMenuView.findViewById(R.id.WheelGender);
        // The second button's text comes from the button argument.
        btn_gender.setText(button);
        btn_done.setOnClickListener(btnClickListener);
        btn_gender.setOnClickListener(btnClickListener);

        ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<String>(
                context, arr);
        wheelAdapter.setItemResource(R.layout.wheel_text_item);
        wheelAdapter.setItemTextResource(cn.selnorex.db.R.id.text);
        wheelview.setViewAdapter(wheelAdapter);
        wheelview.setVisibleItems(visibleItems);
        // currentItem indexes into arr, so the wheel opens on arr[currentItem].
        wheelview.setCurrentItem(currentItem);
        // Scrolls are reported only to the caller's listener; this class keeps no copy of the
        // selection.
        wheelview.addScrollingListener(wheelScrollListener);


        // specifying window content
        this.setContentView(mMenuView);
        // width
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // height
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // get focus
        this.setFocusable(true);
        // animation
        this.setAnimationStyle(R.style.AnimBottom);
        // Background transparent
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // pop up touch out to dismiss
        mMenuView.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // A touch counts as outside when it is above pop_layout's top. The popup closes
                // only on the finger lifting there, and every touch is consumed.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (y < height)
                    {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Set wheel CurrentItem
     *
     * @param current
     */
    public void setWheelCurrentItem(int current)
    {
        // Moves the wheel to position current in arr while the popup exists.
        wheelview.setCurrentItem(current);
    }

}
