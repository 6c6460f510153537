/*
 * Spinner adapter that shows String entries in a marquee label inflated from year_select_view, for
 * both the closed view and the dropdown rows. Positions beyond the array, and position 0 when
 * isNation is set, show the nation_none string instead of an entry.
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

public class PlainSpinner extends ArrayAdapter<String> {
    private String[] data;
    public Resources res;
    LayoutInflater inflater;
    Typeface mTypeface;

    String tempValues = "";
    private Activity activity;
    /**
     * When true, position 0 is a placeholder row showing nation_none, whatever the array holds
     * there.
     */
    boolean isNation = false;

    public PlainSpinner(Activity activity, int resource,
                      String[] objects, Resources resLocal) {

        super(activity, resource, objects);

        /********** Take passed values **********/
        this.activity = activity;
        this.data = objects;
        // objects must hold at least one entry, since element 0 is read for this log call.
        Utils.Log("aaa",this.data[0]);
        this.res = resLocal;
        mTypeface = Utils.getTypeface(activity, "fonts/NanumBarunGothic.ttf.mp3");
        /***********  Layout inflator to call external xml layout () **********************/
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public PlainSpinner(Activity activity, int resource,
                        String[] objects, Resources resLocal, boolean isNation) {

        super(activity, resource, objects);

        /********** Take passed values **********/
        this.activity = activity;
        this.data = objects;
        Utils.Log("aaa",this.data[0]);
        this.res = resLocal;
        mTypeface = Utils.getTypeface(activity, "fonts/NanumBarunGothic.ttf.mp3");
        /***********  Layout inflator to call external xml layout () **********************/
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isNation = isNation;
    }

    // This funtion called for each row ( Called data.size() times )
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so rows are not reused.
        View row = inflater.inflate(R.layout.year_select_view, parent, false);


        TextView label = (TextView) row.findViewById(R.id.spinnerTarget);
        if(isNation){
            if(position ==0){
                label.setText(activity.getString(R.string.nation_none));
            }
            else {
                // Positions past the array show nation_none instead of indexing out of bounds.
                if (data.length<position+1) {
                    label.setText(activity.getString(R.string.nation_none));
                }
                else {
                    label.setText(data[position]);
                }
            }
        }else {
            if (data.length<position+1) {
                label.setText(activity.getString(R.string.nation_none));
            }
            else {
                label.setText(data[position]);
            }
        }
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        label.setMarqueeRepeatLimit(-1);
        // A marquee scrolls only while its TextView is selected; the repeat limit of -1 keeps it
        // scrolling without end.
        label.setSelected(true);
        // Top padding only, taken in pixels from margin_6.
        label.setPadding(0, activity.getResources().getDimensionPixelOffset(R.dimen.margin_6), 0, 0);
        label.setTypeface(mTypeface);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown rows and the closed spinner share one layout and one labelling rule.
        return getCustomView(position, convertView, parent);
    }


    // This funtion called for each row ( Called data.size() times )
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }


}
