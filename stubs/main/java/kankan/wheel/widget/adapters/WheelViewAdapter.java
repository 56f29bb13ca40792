/*
 * Stand-in for the android-wheel widget (kankan.wheel, not served by any registry): what a
 * WheelView asks of its adapter.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
