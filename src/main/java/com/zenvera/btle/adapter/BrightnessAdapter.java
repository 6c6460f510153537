/*
 * Feeds a string array to a spinner using the shared spinner_row layout, showing only the text
 * label in a font loaded once in the constructor; getView and getDropDownView both route to
 * getCustomView, so the closed spinner and its open list look the same.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvera.btle.R;
import com.zenvera.btle.utils.Utils;

public class BrightnessAdapter extends ArrayAdapter<String> {
    LayoutInflater inflater;
    private Activity activity;
    private String[] data;
    public Resources res;
    Typeface mTypeface;

    boolean brightness = false;

    public BrightnessAdapter(Activity activity, int textViewResourceId, String[] data, Resources resLocal) {
        super(activity, textViewResourceId, data);
        this.activity = activity;
        this.data = data;

        res = resLocal;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTypeface = Utils.getTypeface(this.activity, "fonts/NanumBarunGothic.ttf.mp3");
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


        // A fresh spinner_row is inflated on each call rather than reusing convertView, so the
        // visibility settings below apply to a new view every time.
        View v = inflater.inflate(R.layout.spinner_row, parent, false);
        TextView txt_option = (TextView) v.findViewById(R.id.tv_color);
        ImageView iv_color = (ImageView) v.findViewById(R.id.iv_color);
        txt_option.setText(data[position]);
        txt_option.setTypeface(mTypeface);

        // spinner_row holds both a label and a color swatch; this adapter shows the label and
        // removes the swatch from layout with GONE so it takes no space.
        txt_option.setVisibility(View.VISIBLE);
        iv_color.setVisibility(View.GONE);

        return v;
    }
}
