/*
 * Adapts a list of typefaces for an AdapterView: each item shows the same sample string, centred,
 * in that item's typeface, and item ids are the positions. The list is held as passed in, not
 * copied, so the caller's later changes to it show through getCount and getView.
 */
package com.evmevex.dualflowerphotoframe;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One item a typeface, showing the sample text in it.
 */
public class FontListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Typeface> fonts;
    private final String sample;

    public FontListAdapter(Context context, ArrayList<Typeface> fonts, String sample) {
        this.context = context;
        this.fonts = fonts;
        this.sample = sample;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh TextView is built on every call, with the platform's default text size and
        // colour.
        TextView view = new TextView(context);
        view.setText(sample);
        view.setTypeface(fonts.get(position));
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
