/*
 * Spinner adapter over a replaceable String array, rendering each entry in a marquee label from
 * nation_select_view for both the closed view and the dropdown. getCount and getItem read this
 * local array rather than ArrayAdapter's own list. As a result, setData changes what the spinner
 * shows without touching the list given to the superclass.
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
import android.widget.TextView;

import com.zenvera.btle.R;
import com.zenvera.btle.utils.Utils;

public class PlainSpinnerNation extends ArrayAdapter<String> {
    private String[] data;
    public Resources res;
    LayoutInflater inflater;
    Typeface mTypeface;

    String tempValues = "";
    private Activity activity;

    public PlainSpinnerNation(Activity activity, int resource,
                              String[] objects, Resources resLocal) {

        super(activity, resource, objects);

        /********** Take passed values **********/
        this.activity = activity;
        this.data = objects;
        this.res = resLocal;
        mTypeface = Utils.getTypeface(activity, "fonts/NanumBarunGothic.ttf.mp3");
        /***********  Layout inflator to call external xml layout () **********************/
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the array that getCount, getItem and getCustomView read. The Spinner shows the
     * change after the adapter is notified, for example with notifyDataSetChanged.
     */
    public void setData(String[] data)
    {
        this.data = data;
    }

    @Override
    public int getCount() {
        // Count follows the local array, so it stays consistent with getCustomView's indexing
        // after setData.
        return data.length;
    }

    @Override
    public String getItem(int position) {
        return data[position];
    }

    // This funtion called for each row ( Called data.size() times )
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // Inflated fresh for each position; convertView is not reused.
        View row = inflater.inflate(R.layout.nation_select_view, parent, false);


        TextView label = (TextView) row.findViewById(R.id.spinnerTarget);

        label.setText(data[position]);

        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        label.setMarqueeRepeatLimit(-1);
        // Selection is what lets the marquee scroll.
        label.setSelected(true);

        label.setTypeface(mTypeface);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }


    // This funtion called for each row ( Called data.size() times )
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }


}
