// Stand-in for AndroidPicker (cn.qqtheme.framework): a dialog with year, month and day wheels
// (NumberPickers) within the given years; OK hands the date to the listener as zero-padded
// strings ("1980", "01", "01"). Written from the app's calls; only the members the app uses.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Only year, month and day wheels are ever shown here, because the constructor ignores its mode
 * argument, unlike AndroidPicker, whose mode can also give year-and-month or month-and-day
 * pickers; the wheels start on today's date, held as a 1-based month.
 */
public class DatePicker {
    /** The mode the app asks for: year, month and day. */
    public static final int YEAR_MONTH_DAY = 0;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private int startYear = 1900;
    private int endYear;
    private int year;
    private int month;
    private int day;
    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        Calendar today = Calendar.getInstance();
        endYear = today.get(Calendar.YEAR);
        year = endYear;
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final NumberPicker years = Wheels.wheel(activity);
        years.setMinValue(startYear);
        years.setMaxValue(endYear);
        years.setValue(Math.max(startYear, Math.min(year, endYear)));
        final NumberPicker months = Wheels.wheel(activity);
        months.setMinValue(1);
        months.setMaxValue(12);
        months.setValue(Math.max(1, Math.min(month, 12)));
        final NumberPicker days = Wheels.wheel(activity);
        days.setMinValue(1);
        days.setMaxValue(daysIn(years.getValue(), months.getValue()));
        days.setValue(Math.max(1, Math.min(day, days.getMaxValue())));
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                days.setMaxValue(daysIn(years.getValue(), months.getValue()));
            }
        };
        years.setOnValueChangedListener(monthLength);
        months.setOnValueChangedListener(monthLength);
        Wheels.show(activity, new Runnable() {
            @Override
            public void run() {
                year = years.getValue();
                month = months.getValue();
                day = Math.min(days.getValue(), daysIn(year, month));
                if (listener != null) {
                    listener.onDatePicked(String.valueOf(year), pad(month), pad(day));
                }
            }
        }, years, months, days);
    }

    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static String pad(int v) {
        return String.format(Locale.US, "%02d", v);
    }
}
