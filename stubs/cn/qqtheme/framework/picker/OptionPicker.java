// Stand-in for AndroidPicker (cn.qqtheme.framework): a dialog that offers the given options on a
// NumberPicker and hands the chosen one to the listener when OK is pressed. Written from the
// app's calls; only the members the app uses.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.Arrays;

public class OptionPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final Activity activity;
    private final String[] items;
    private int selectedIndex;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final NumberPicker wheel = Wheels.wheel(activity);
        Wheels.setValues(wheel, Arrays.asList(items), selectedIndex);
        Wheels.show(activity, new Runnable() {
            @Override
            public void run() {
                selectedIndex = wheel.getValue();
                if (listener != null && selectedIndex < items.length) {
                    listener.onOptionPicked(selectedIndex, items[selectedIndex]);
                }
            }
        }, wheel);
    }
}
