/*
 * Bottom-anchored popup for picking a weight from an integer wheel, a decimal wheel and a kg/lbs
 * unit wheel. It copies the chosen wheel indexes into the static PublicData.weightVal_int,
 * weightVal_dec and weightVal_unit fields. Both constructors inflate wheel_weight_view, wire the
 * wheels, and route Save and Cancel to the caller's listener. Changing the unit calls SetUnit,
 * which loads the kg or lbs integer list, resets both value wheels to index 0 and saves again. The
 * first constructor also fills a one-item label wheel from the stored unit setting.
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

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.l42b.allwatchV.R;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Weight picker.
 */
public class NewWeightPop extends PopupWindow
{
    /**
     * The activity used to build the adapters in SetUnit; each constructor assigns it once.
     */
    private Activity context = null;
    /**
     * Root of the inflated wheel_weight_view layout; every wheel and button is looked up in it,
     * and it receives the outside-touch listener.
     */
    private View mMenuView = null;

    /**
     * Save and Cancel share the caller's click listener, which must tell them apart by the clicked
     * view.
     */
    private Button btn_save = null;

    private Button btn_Cancel = null;

    // Weight
    private WheelView wheelWeightIntView = null;
    /**
     * Decimal wheel; SetUnit always hides it with GONE, yet its index is still saved to
     * PublicData.weightVal_dec.
     */
    private WheelView wheelWeightDecView = null;
    /**
     * Selectable unit wheel: index 0 is kg and index 1 is lbs, matching the AUnit == 1 test in
     * SetUnit.
     */
    private WheelView wheelWeightUnitView = null;


    /**
     * Shared by the integer and decimal wheels; it copies all three current indexes once a scroll
     * settles.
     */
    private OnWheelScrollListener wheelScrollListener = null;


    /**
     * Builds the picker from starting wheel indexes and a visible-row count; the integer and
     * decimal items shown come from PublicData in SetUnit, chosen by the unit index.
     */
    public NewWeightPop(Activity context, String[] arrWeight_intVal,
                        int currentIntValItem, String[] arrWeight_decVal,
                        int currentDecValItem, String[] arrUnit,
                        int currentUnitItem, final int visibleItems,
                        final int tag, View.OnClickListener btnClickListener)
    {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.wheel_weight_view, null);

        // Created before the wheel fields are assigned; it reads them only when a scroll finishes,
        // and by then they are set.
        wheelScrollListener = new OnWheelScrollListener()
        {

            @Override
            public void onScrollingStarted(WheelView wheel)
            {
            }

            @Override
            public void onScrollingFinished(WheelView wheel)
            {
                // Stores wheel positions, not weights; e.g. index 3 on the integer wheel means the
                // fourth entry of the array SetUnit gave that wheel.
                PublicData.weightVal_int = wheelWeightIntView.getCurrentItem();
                PublicData.weightVal_dec = wheelWeightDecView.getCurrentItem();
                PublicData.weightVal_unit = wheelWeightUnitView.getCurrentItem();


            }
        };

        wheelWeightIntView = (WheelView) mMenuView.findViewById(R.id.Weight_Int);
        wheelWeightDecView = (WheelView) mMenuView.findViewById(R.id.Weight_Dec);
        // Single-row label wheel showing the stored unit; it is only looked up in this
        // constructor.
        wheel_new_unit = (WheelView) mMenuView.findViewById(R.id.new_weight_unit);
        wheelWeightUnitView = (WheelView) mMenuView
                .findViewById(R.id.Weight_Unit);

        btn_save = (Button) mMenuView.findViewById(R.id.WeightWheelSave);
        btn_Cancel = (Button) mMenuView.findViewById(R.id.WeightWheelCancel);

        btn_save.setOnClickListener(btnClickListener);
        btn_Cancel.setOnClickListener(btnClickListener);


        // weight integer
        wheelWeightIntView.setVisibleItems(visibleItems);
        wheelWeightIntView.addScrollingListener(wheelScrollListener);
        wheelWeightIntView.setId(1);

        // weight decimal
        wheelWeightDecView.setVisibleItems(visibleItems);
        wheelWeightDecView.addScrollingListener(wheelScrollListener);
        wheelWeightDecView.setId(2);

        // unit label taken from the stored unit setting
        String unit = (String)ConfigHelper.getSharePref(context, "setting", "UNIT_KEY", 1);
        wheel_new_unit.setVisibility(View.VISIBLE);

        // A missing preference is mapped to "0", so the label falls back to kg and the equals
        // calls below cannot meet a null.
        if (unit == null) {
            unit = "0";
        }

        ArrayWheelAdapter<String> WeightAdapter = null;
        // "0" or an empty string gives the label kg, and "1" gives lbs; e.g. a stored "1" puts the
        // single item lbs in the label wheel.
        if (unit.equals("0")||unit.equals("")){
            WeightAdapter = new ArrayWheelAdapter<String>(context,
                    new String[] { "kg"});
        }
        if (unit.equals("1")){
            WeightAdapter = new ArrayWheelAdapter<String>(context,
                    new String[] {  "lbs" });
        }
        WeightAdapter.setItemResource(R.layout.wheel_text_item);
        WeightAdapter.setItemTextResource(cn.selnorex.db.R.id.text);
        wheel_new_unit.setViewAdapter(WeightAdapter);
        wheel_new_unit.setVisibleItems(visibleItems);
        // The label adapter holds one item, so index 0 is its only position.
        wheel_new_unit.setCurrentItem(0);
        wheel_new_unit.setId(4);



        // weight unit
        ArrayWheelAdapter<String> WeightUnitAdapter = new ArrayWheelAdapter<String>(
                context, new String[] { context.getString(R.string.kg), context.getString(R.string.lbs) });
        WeightUnitAdapter.setItemResource(R.layout.wheel_text_item);
        WeightUnitAdapter.setItemTextResource(cn.selnorex.db.R.id.text);
        wheelWeightUnitView.setViewAdapter(WeightUnitAdapter);
        wheelWeightUnitView.setVisibleItems(visibleItems);
        // currentUnitItem indexes the two-entry adapter: 0 for kg, 1 for lbs.
        wheelWeightUnitView.setCurrentItem(currentUnitItem);
        // When the unit wheel settles, the indexes are saved, and then SetUnit swaps the lists,
        // resets both value wheels and saves again. PublicData therefore ends with 0, 0 and the
        // new unit index.
        wheelWeightUnitView.addScrollingListener(new OnWheelScrollListener()
        {

            @Override
            public void onScrollingStarted(WheelView wheel)
            {
            }

            @Override
            public void onScrollingFinished(WheelView wheel)
            {
                SaveWheelWeightData();
                SetUnit(wheel.getCurrentItem());
            }
        });
        wheelWeightUnitView.setId(3);
        // This must run before the integer and decimal wheels get their starting indexes. SetUnit
        // installs the adapters for the unit and resets both wheels to 0, which would otherwise
        // overwrite currentIntValItem and currentDecValItem.
        SetUnit(currentUnitItem);

        // Weight
        wheelWeightIntView.setCurrentItem(currentIntValItem);// Weight
        wheelWeightDecView.setCurrentItem(currentDecValItem);

        // Seeds PublicData with the starting indexes, so pressing Save without scrolling still
        // yields the initial selection.
        PublicData.weightVal_int = wheelWeightIntView.getCurrentItem();
        PublicData.weightVal_dec = wheelWeightDecView.getCurrentItem();
        PublicData.weightVal_unit = wheelWeightUnitView.getCurrentItem();


        // SPECIFYING WINDOW CONTENT
        this.setContentView(mMenuView);
        // width
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // height
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // get focus
        this.setFocusable(true);
        // animation
        this.setAnimationStyle(R.style.AnimBottom);
        // background transparent
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A fully transparent ColorDrawable keeps the popup area around the panel see-through.
        this.setBackgroundDrawable(dw);
        // pop up touch out to dismiss
        mMenuView.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // Anything above the top of pop_layout counts as outside the panel. The popup
                // closes only when the finger lifts there, and returning true consumes every touch
                // on the root view.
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
     * Variant without tag that skips the stored-unit label wheel; wheel_new_unit stays null when
     * the popup is built this way.
     */
    public NewWeightPop(Activity context, String[] arrWeight_intVal,
                        int currentIntValItem, String[] arrWeight_decVal,
                        int currentDecValItem, String[] arrUnit,
                        int currentUnitItem, final int visibleItems,
                        View.OnClickListener btnClickListener)
    {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.wheel_weight_view, null);

        wheelScrollListener = new OnWheelScrollListener()
        {

            @Override
            public void onScrollingStarted(WheelView wheel)
            {
            }

            @Override
            public void onScrollingFinished(WheelView wheel)
            {

                PublicData.weightVal_int = wheelWeightIntView.getCurrentItem();
                PublicData.weightVal_dec = wheelWeightDecView.getCurrentItem();
                PublicData.weightVal_unit = wheelWeightUnitView.getCurrentItem();
            }
        };


        wheelWeightIntView = (WheelView) mMenuView.findViewById(R.id.Weight_Int);
        wheelWeightDecView = (WheelView) mMenuView.findViewById(R.id.Weight_Dec);
        wheelWeightUnitView = (WheelView) mMenuView
                .findViewById(R.id.Weight_Unit);

        btn_save = (Button) mMenuView.findViewById(R.id.WeightWheelSave);
        btn_Cancel = (Button) mMenuView.findViewById(R.id.WeightWheelCancel);
        btn_save.setOnClickListener(btnClickListener);
        btn_Cancel.setOnClickListener(btnClickListener);


        // weight integer
        wheelWeightIntView.setVisibleItems(visibleItems);
        wheelWeightIntView.addScrollingListener(wheelScrollListener);
        wheelWeightIntView.setId(1);

        // weight decimal
        wheelWeightDecView.setVisibleItems(visibleItems);
        wheelWeightDecView.addScrollingListener(wheelScrollListener);
        wheelWeightDecView.setId(2);

        // weight unit
        ArrayWheelAdapter<String> WeightUnitAdapter = new ArrayWheelAdapter<String>(
                context, new String[] { context.getString(R.string.kg), context.getString(R.string.lbs) });
        WeightUnitAdapter.setItemResource(R.layout.wheel_text_item);
        WeightUnitAdapter.setItemTextResource(cn.selnorex.db.R.id.text);
        wheelWeightUnitView.setViewAdapter(WeightUnitAdapter);
        wheelWeightUnitView.setVisibleItems(visibleItems);
        wheelWeightUnitView.setCurrentItem(currentUnitItem);
        wheelWeightUnitView.addScrollingListener(new OnWheelScrollListener()
        {

            @Override
            public void onScrollingStarted(WheelView wheel)
            {
            }

            @Override
            public void onScrollingFinished(WheelView wheel)
            {
                SaveWheelWeightData();
                SetUnit(wheel.getCurrentItem());
            }
        });
        wheelWeightUnitView.setId(3);
        // As in the other constructor, SetUnit comes before the setCurrentItem calls, so the
        // starting indexes survive its reset to 0.
        SetUnit(currentUnitItem);

        // weight
        wheelWeightIntView.setCurrentItem(currentIntValItem);// weight
        wheelWeightDecView.setCurrentItem(currentDecValItem);

        PublicData.weightVal_int = wheelWeightIntView.getCurrentItem();
        PublicData.weightVal_dec = wheelWeightDecView.getCurrentItem();
        PublicData.weightVal_unit = wheelWeightUnitView.getCurrentItem();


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
        // background transparent
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // pop up touch out to dismiss
        mMenuView.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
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
     * Copies the three wheel indexes into PublicData; it is called from the unit listener and at
     * the end of SetUnit.
     */
    private void SaveWheelWeightData()
    {
        PublicData.weightVal_int = wheelWeightIntView.getCurrentItem();
        PublicData.weightVal_dec = wheelWeightDecView.getCurrentItem();
        PublicData.weightVal_unit = wheelWeightUnitView.getCurrentItem();

    }

    /**
     * AUnit 1 selects the lbs integer list and any other value selects the kg list; both branches
     * use the same decimal list.
     */
    private void SetUnit(int AUnit)
    {
        ArrayWheelAdapter<String> WeightIntAdapter = null;
        ArrayWheelAdapter<String> WeightDecAdapter = null;

        if (AUnit == 1)// lbs
        {
            WeightIntAdapter = new ArrayWheelAdapter<String>(context,
                    PublicData.arrWeightlbs_Int);
            WeightDecAdapter = new ArrayWheelAdapter<String>(context,
                    PublicData.arrWeight_Dec);

        }
        else
// kg
        {
            WeightIntAdapter = new ArrayWheelAdapter<String>(context,
                    PublicData.arrWeight_Int);
            WeightDecAdapter = new ArrayWheelAdapter<String>(context,
                    PublicData.arrWeight_Dec);
        }

        WeightIntAdapter.setItemResource(R.layout.wheel_text_item);
        WeightIntAdapter.setItemTextResource(cn.selnorex.db.R.id.text);
        wheelWeightIntView.setViewAdapter(WeightIntAdapter);
        // Redraws the wheel with its newly installed adapter.
        wheelWeightIntView.invalidate();

        WeightDecAdapter.setItemResource(R.layout.wheel_text_item);
        WeightDecAdapter.setItemTextResource(cn.selnorex.db.R.id.text);
        wheelWeightDecView.setViewAdapter(WeightDecAdapter);
        wheelWeightDecView.invalidate();


        // Both branches reset to index 0, so after a unit change the selection starts at the first
        // entry of the new list.
        if (AUnit == 1)
        {
            wheelWeightIntView.setCurrentItem(0);
            wheelWeightDecView.setCurrentItem(0);
        }
        else
        {
            wheelWeightIntView.setCurrentItem(0);
            wheelWeightDecView.setCurrentItem(0);
        }

        // the decimal wheel is always hidden
         wheelWeightDecView.setVisibility(View.GONE);

        // Saving here makes PublicData match the reset wheels, e.g. 0, 0 and unit 1 after
        // switching to lbs.
        SaveWheelWeightData();
    }

    /**
     * Assigned only by the first constructor.
     */
    private WheelView wheel_new_unit;
}
