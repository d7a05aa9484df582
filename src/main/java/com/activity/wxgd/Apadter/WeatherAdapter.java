/*
 * Lists weather forecast entries, one row per day, each with a date label, a low~high temperature
 * range, an icon and a shortened description. getView builds the texts with two helpers on the
 * ViewHeand holder: toMonthDay reformats the date and dropFirstThree trims the description. The
 * first row is labelled 今日 in place of its day name, and views are cached in the row tag for
 * recycling.
 */
package com.activity.wxgd.Apadter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.wxgd.Bean.WeatherBean;
import com.activity.wxgd.Constants.constants;

import java.util.List;

import net.gdsnm.wxmm.R;

public class WeatherAdapter extends BaseAdapter {

    private List<WeatherBean> WeatherList;
    private Context context;


    public WeatherAdapter(Context context, List<WeatherBean> WeatherList) {
        this.context = context;
        this.WeatherList = WeatherList;

    }

    @Override
    public int getCount() {
        return WeatherList.size();
    }

    @Override
    public Object getItem(int position) {
        return WeatherList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeatherBean bean = WeatherList.get(position);


        ViewHeand viewHeand;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_weather_list_item, parent, false);
            viewHeand = new ViewHeand();
            viewHeand.adapter_weather_date = (TextView) convertView.findViewById(R.id.adapter_weather_date);
            viewHeand.adapter_weather_Image = (ImageView) convertView.findViewById(R.id.adapter_weather_Image);
            viewHeand.adapter_weather_low = (TextView) convertView.findViewById(R.id.adapter_weather_low);
            viewHeand.adapter_weather_tianq = (TextView) convertView.findViewById(R.id.adapter_weather_tianq);

            convertView.setTag(viewHeand);
        } else {
            viewHeand = (ViewHeand) convertView.getTag();
        }

        // Position 0 gets 今日 before the month/day, and every other row gets the item's day text
        // before it.
        if (position == 0) {
            viewHeand.adapter_weather_date.setText("今日" + viewHeand.toMonthDay(bean.getDate()));
        } else {
            viewHeand.adapter_weather_date.setText(bean.getDay() + viewHeand.toMonthDay(bean.getDate()));//day String
        }

          // Example: a low of 12 and a high of 20 display as 12~20°C.
          viewHeand.adapter_weather_low.setText(bean.getLow() + "~" + bean.getHigh() + "°C");//low,high


        // The code is parsed as an int and used as an index into constants.img2; non-numeric text
        // throws NumberFormatException and a number outside the array throws
        // ArrayIndexOutOfBoundsException.
        viewHeand.adapter_weather_Image.setBackgroundResource(constants.img2[Integer.valueOf(bean.getCode1())]);


        viewHeand.adapter_weather_tianq.setText(viewHeand.dropFirstThree(bean.getText()));




        return convertView;
    }

    class ViewHeand {
        private TextView adapter_weather_date;
        private TextView adapter_weather_low;
        private ImageView adapter_weather_Image;
        private TextView adapter_weather_tianq;

        /**
         * Expects text with at least two '-' separators and joins its second and third parts with
         * '/', so text of the form Y-M-D becomes M/D; fewer parts throw
         * ArrayIndexOutOfBoundsException.
         */
        public String toMonthDay(String str) {
            String[] newStr = str.split("-");
            return newStr[1] + "/" + newStr[2];
        }


        /**
         * Cuts the first three characters only when the text is longer than three: a
         * five-character text keeps its last two, and text of three or fewer characters comes back
         * unchanged.
         */
        public String dropFirstThree(String str) {
            String shortened;
            if (str.length() > 3) {
                shortened = str.substring(3, str.length());

            } else {
                shortened = str;
            }
            return shortened;

        }

    }
}
