/*
 * Supplies spinner rows that show only a color swatch image chosen by position from one of two
 * fixed palettes. The five-argument constructor stores a non-empty option string, which switches
 * getCustomView to a red, green, blue palette; the four-argument constructor leaves option empty
 * so the six-color palette is used. The string array reaches ArrayAdapter, but its text is never
 * written into a row here.
 */
package com.zenvera.btle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.zenvera.btle.R;
import com.zenvera.btle.utils.Utils;

public class DeviceTabAdapter extends ArrayAdapter<String> {
    LayoutInflater inflater;
    private Activity activity;
    public Resources res;
    Typeface mTypeface;
    String option="";
    boolean brightness = false;

    public DeviceTabAdapter(Activity activity, int textViewResourceId, String[] data, Resources resLocal) {
        super(activity, textViewResourceId, data);
        this.activity = activity;
        res = resLocal;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTypeface = Utils.getTypeface(activity, "fonts/NanumBarunGothic.ttf.mp3");
        brightness = false;
    }

    //사용자 정의 색상이 나오게 하는 생성자

    public DeviceTabAdapter(Activity activity, int textViewResourceId, String[] data, Resources resLocal, String option) {
        // Same setup as the four-argument constructor, plus the option that selects the red,
        // green, blue palette whenever it is not empty.
        super(activity, textViewResourceId, data);
        this.activity = activity;
        res = resLocal;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTypeface = Utils.getTypeface(activity, "fonts/NanumBarunGothic.ttf.mp3");
        this.option = option;
        brightness = false;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // This function is called for each row
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // This function is called to show each spinner item
    public View getCustomView(int position, View convertView, ViewGroup parent) {


        // A new row is inflated on every call; only the swatch image is set, so the row's text
        // view keeps whatever the layout defines.
        View v = inflater.inflate(R.layout.spinner_row, parent, false);
        ImageView iv_color = (ImageView) v.findViewById(R.id.iv_color);
        // Any non-empty option picks the three-color palette: position 0 is red, 1 green, and
        // every later position, such as 2 or 5, falls to blue.
        if(!TextUtils.isEmpty(option)){

            if(position==0){
                iv_color.setImageResource(R.drawable.color_red_1);
            }else if(position==1){
                iv_color.setImageResource(R.drawable.color_green_1);
            }else {
                iv_color.setImageResource(R.drawable.color_blue_1);
            }


        }else{
            // Six-color palette by position: 0 white, 1 yellow, 2 magenta, 3 cyan, 4 green, and 5
            // or above blue.
            if (position == 0) {
                iv_color.setImageResource(R.drawable.color_white_1);
            } else if (position == 1) {
                iv_color.setImageResource(R.drawable.color_yellow_4);
            } else if (position == 2) {
                iv_color.setImageResource(R.drawable.color_magenta_4);
            } else if (position == 3) {
                iv_color.setImageResource(R.drawable.color_cyan_4);
            } else if (position == 4) {
                iv_color.setImageResource(R.drawable.color_green_4);
            } else {
                iv_color.setImageResource(R.drawable.color_blue_4);
            }
        }


        return v;
    }
}
