/*
 * Turns a list of strings into rows built from area_address_item and highlights the row whose
 * index was passed to setSeclection with the fragment_background colour. The highlight is applied
 * in getView, so it shows on the next redraw. The starting index -1 matches no position.
 */
package org.simple.cylavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.simple.cylavex.zjlo.R;

import java.util.List;

public class CityAddressAdapter extends BaseAdapter {

    Context context;
    List<String> list;

    public CityAddressAdapter(Context context, List<String> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Used only when a new view is inflated. A recycled view brings back the Holder kept in
        // its tag, so the text view is looked up once per row view.
        Holder ho = new Holder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.area_address_item, null);
            ho.text = (TextView) convertView.findViewById(org.simple.cylavex.zjlo.R.id.text);
            convertView.setTag(ho);
        } else {
            ho = (Holder) convertView.getTag();
        }

        if (clickTemp == position) {
            convertView.setBackgroundColor(context.getResources().getColor(org.cylavex.simplelib.R.color.fragment_background));
        } else {
            // Removing the background resource clears the highlight that a recycled view may still
            // carry from a row that was selected before.
            convertView.setBackgroundResource(0);
        }

        ho.text.setText(list.get(position));


        return convertView;
    }

    /**
     * Takes effect only when rows are next bound. Passing -1 clears the selection.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    private int clickTemp = -1;

    class Holder {

        TextView text;
    }

}
