package mx.com.garrevan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * MenuFragment's rows: each ParamEntry shows its label in the row's text view, with its icon
 * (the drawable id in index) drawn at the start.
 */
public final class ParamEntryAdapter extends ArrayAdapter<ParamEntry> {
    private final int textViewId;

    public ParamEntryAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
        textViewId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ParamEntry entry = getItem(position);
        TextView text = row.findViewById(textViewId);
        text.setText(entry.label);
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(entry.index, 0, 0, 0);
        return row;
    }
}
