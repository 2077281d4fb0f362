/*
 * Supplies a list of strings to a spinner-style AdapterView, each row being the platform's
 * simple_spinner_dropdown_item with the string in its CheckedTextView.
 */
package com.britedor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

public class StringSpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    LayoutInflater inflater;

    public StringSpinnerAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply its position.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = items.get(position);
        // Inflates a new view on every call and ignores convertView. The null root means no parent
        // layout params are applied. BaseAdapter's default getDropDownView calls getView, so the
        // dropdown uses this too.
        View v = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, null);
        ((CheckedTextView) v.findViewById(android.R.id.text1)).setText(item);
        return v;
    }


}
