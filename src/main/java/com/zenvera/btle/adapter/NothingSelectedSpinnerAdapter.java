/*
 * Puts a prompt row in front of a spinner adapter by shifting positions by one. Position 0 is
 * answered here from the given layout; every other call goes to the wrapped adapter at position -
 * 1. Observers, stable ids and emptiness come straight from the wrapped adapter, so its change
 * notifications update the spinner.
 */
package com.zenvera.btle.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a spinner adapter and puts a "nothing selected" row at position 0, so entry i of the
 * wrapped adapter sits at position i + 1. Changes of the wrapped adapter reach the spinner.
 */
public class NothingSelectedSpinnerAdapter implements SpinnerAdapter, ListAdapter {

    private SpinnerAdapter adapter;
    private int nothingSelectedLayout;
    private LayoutInflater mInflater;

    public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, int nothingSelectedLayout, Context context) {
        this.adapter = adapter;
        this.nothingSelectedLayout = nothingSelectedLayout;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // The prompt row is inflated anew each time it is shown.
            return mInflater.inflate(nothingSelectedLayout, parent, false);
        }
        // A null convertView makes the wrapped adapter build a fresh row; position 3 here is its
        // row 2.
        return adapter.getView(position - 1, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return mInflater.inflate(nothingSelectedLayout, parent, false);
        }
        return adapter.getDropDownView(position - 1, null, parent);
    }

    @Override
    public int getCount() {
        // An empty wrapped adapter still gives a count of 1, the prompt alone.
        return adapter.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The prompt row has the id -1 and no item.
        return position == 0 ? -1 : adapter.getItemId(position - 1);
    }

    /**
     * Rows are built anew each time (no view is handed back for reuse), so one view type.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        // Reports the wrapped adapter's emptiness, even though the prompt row is always present.
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row can be selected, the prompt row included.
        return true;
    }
}
