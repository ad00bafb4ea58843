package org.simple.cylavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.simple.cylavex.zjlo.R;

public class shi extends BaseAdapter {
	Context context;
	List<String> list;
	/**
	 * -1 means no row is selected.
	 */
	private int clickTemp = -1;
	public shi(Context context, List<String> list) {
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other adapters, this returns the string at the position.
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder ho=new Holder();
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.y_cityadaptertext,null);
			ho.text=(TextView) convertView.findViewById(R.id.text);
			convertView.setTag(ho);
		}else{
			ho=(Holder) convertView.getTag();
		}
		// The stored selection only changes log output; the row text is the same either way.
		if(clickTemp == position){
			System.out.println("if");
		}else{
			System.out.println("else");
		}	
		ho.text.setText(list.get(position));
		return convertView;
	}

    /**
     * Takes effect on the next getView, so the caller must refresh the list after setting it.
     */
    public void setSeclection(int position) {  
        clickTemp = position;  
    }  
	class Holder{
		TextView text;

	}

}
