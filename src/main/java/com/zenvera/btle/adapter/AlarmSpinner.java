/*
 * Adapts a string array into spinner rows, inflating alarm_spinner_row for both the closed spinner
 * and its dropdown and setting each row's text from the array in a font loaded once in the
 * constructor.
 */
package com.zenvera.btle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvera.btle.R;
import com.zenvera.btle.utils.Utils;

public class AlarmSpinner extends ArrayAdapter<String> {
    LayoutInflater inflater;
    private Activity activity;
    private String[] data;
    public Resources res;
    Typeface mTypeface;

    public AlarmSpinner(Activity activity, int textViewResourceId, String[] data, Resources resLocal) {
        super(activity, textViewResourceId, data);
        this.activity = activity;
        this.data = data;
        // Reads data[0] for logging, so the array must hold at least one element or construction
        // throws.
        Utils.Log("aaa", this.data[0]);
        res = resLocal;
        mTypeface = Utils.getTypeface(activity, "fonts/NanumBarunGothic.ttf.mp3");
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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


        // convertView is ignored and a new row is inflated on every call, so nothing from a
        // previous position carries over.
        View row = inflater.inflate(R.layout.alarm_spinner_row, parent, false);

        TextView txt_option = (TextView) row.findViewById(R.id.tv_option);
        // Text comes straight from the constructor's array by position, so position must stay
        // below data.length.
        txt_option.setText(data[position]);
        txt_option.setTypeface(mTypeface);


        return row;
    }
}
