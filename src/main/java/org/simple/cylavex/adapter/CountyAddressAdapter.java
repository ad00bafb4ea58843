/*
 * Shows a list of strings as menu rows and highlights at most one of them. setSeclection stores
 * the chosen index, and getView paints that row with the fragment background color while every
 * other row stays transparent.
 */
package org.simple.cylavex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.simple.cylavex.zjlo.R;

import java.util.List;

/**
 *   县级滑出菜单的适配器
 */
public class CountyAddressAdapter extends BaseAdapter {

    Context context;
    List<String> list;
    public CountyAddressAdapter(Context context,List<String> list) {
        this.context=context;
        this.list=list;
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

    /**
     * The default of -1 matches no position, so no row is highlighted until setSeclection is
     * called.
     */
    private int clickTemp=-1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder ho = new Holder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.area_address_item, null);
            ho.text = (TextView) convertView.findViewById(org.simple.cylavex.zjlo.R.id.text);
            convertView.setTag(ho);
        } else {
            ho = (Holder) convertView.getTag();
        }
        // Both branches set a background because a recycled view keeps the color from its previous
        // position.
        if(clickTemp == position){
            convertView.setBackgroundColor(context.getResources().getColor(org.cylavex.simplelib.R.color.fragment_background));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        ho.text.setText(list.get(position));
        return convertView;
    }


    /**
     * Only stores the index and does not redraw. The highlight moves when the rows are next bound,
     * for example after notifyDataSetChanged.
     */
    public void setSeclection (int position){
        clickTemp=position;
    }
    class Holder {
        TextView text;
    }
}
