// Stand-in for AndroidPicker (cn.qqtheme.framework): a dialog with province, city and county
// wheels (NumberPickers) over the provinces it is given; turning one wheel refills the ones after
// it; OK hands the chosen Province, City and County (null when the city has no counties) to the
// listener. Written from the app's calls; only the members the app uses.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private final List<Province> provinces;
    private String selectedProvince;
    private String selectedCity;
    private String selectedCounty;
    private boolean hideProvince;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    /** Names of the items to show first; county may be null. */
    public void setSelectedItem(String province, String city, String county) {
        this.selectedProvince = province;
        this.selectedCity = city;
        this.selectedCounty = county;
    }

    /** true hides the province wheel (the chosen province is then the selected or first one). */
    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final NumberPicker provinceWheel = Wheels.wheel(activity);
        final NumberPicker cityWheel = Wheels.wheel(activity);
        final NumberPicker countyWheel = Wheels.wheel(activity);
        Wheels.setValues(provinceWheel, names(provinces), indexOf(provinces, selectedProvince));
        fillCities(provinceWheel, cityWheel, countyWheel, selectedCity, selectedCounty);
        provinceWheel.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(provinceWheel, cityWheel, countyWheel, null, null);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties(provinceWheel, cityWheel, countyWheel, null);
            }
        });
        Wheels.show(activity, new Runnable() {
            @Override
            public void run() {
                Province province = item(provinces, provinceWheel.getValue());
                City city = province == null ? null : item(province.getCities(), cityWheel.getValue());
                County county = city == null ? null : item(city.getCounties(), countyWheel.getValue());
                if (listener != null && province != null) {
                    listener.onAddressPicked(province, city, county);
                }
            }
        }, provinceWheel, cityWheel, countyWheel);
    }

    private void fillCities(NumberPicker provinceWheel, NumberPicker cityWheel, NumberPicker countyWheel,
                            String city, String county) {
        Province province = item(provinces, provinceWheel.getValue());
        List<City> cities = province == null ? null : province.getCities();
        Wheels.setValues(cityWheel, names(cities), indexOf(cities, city));
        fillCounties(provinceWheel, cityWheel, countyWheel, county);
    }

    private void fillCounties(NumberPicker provinceWheel, NumberPicker cityWheel, NumberPicker countyWheel,
                              String county) {
        Province province = item(provinces, provinceWheel.getValue());
        City city = province == null ? null : item(province.getCities(), cityWheel.getValue());
        List<County> counties = city == null ? null : city.getCounties();
        Wheels.setValues(countyWheel, names(counties), indexOf(counties, county));
        countyWheel.setVisibility(counties == null || counties.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static <A extends Area> A item(List<A> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    private static List<String> names(List<? extends Area> list) {
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (Area a : list) {
                names.add(a.getAreaName());
            }
        }
        return names;
    }

    private static int indexOf(List<? extends Area> list, String name) {
        if (list != null && name != null) {
            for (int i = 0; i < list.size(); i++) {
                if (name.equals(list.get(i).getAreaName())) {
                    return i;
                }
            }
        }
        return 0;
    }
}
