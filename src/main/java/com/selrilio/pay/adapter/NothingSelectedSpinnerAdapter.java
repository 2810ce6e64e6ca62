package com.selrilio.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a spinner's adapter with a first row shown while nothing is picked (the given layout); that row is not
 * offered in the drop-down, so the wrapped adapter's row n is this adapter's row n + 1.
 */
public class NothingSelectedSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private final SpinnerAdapter adapter;
    private final int nothingSelectedLayout;
    private final Context context;

    public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, int nothingSelectedLayout, Context context) {
        this.adapter = adapter;
        this.nothingSelectedLayout = nothingSelectedLayout;
        this.context = context;
    }

    @Override
    public int getCount() {
        return adapter.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position == 0 ? -1 : adapter.getItemId(position - 1);
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return position == 0 ? LayoutInflater.from(context).inflate(nothingSelectedLayout, parent, false)
                : adapter.getView(position - 1, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return position == 0 ? new View(context) : adapter.getDropDownView(position - 1, null, parent);
    }
}
