/*
 * Binds each CollectionBean to a row showing four verification badges, size and weight, photo, car
 * type, plate and owner name. The list is the activity's own Collectionlist, so getCount and
 * getItem follow whatever the activity's handler has loaded. Each row's delete button calls the
 * presenter with the current user id and that row's car id. The result goes to the activity's
 * handler, not to the adapter. Rows are reused through convertView, with their Holder stored in
 * the view's tag.
 */
package org.simple.cylavex.collectionlist;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.zjlo.R;

public class CollectionAdapter extends BaseAdapter {
    private List<CollectionBean> list;
    private Context context;
    private Handler handler;
    private ChinaAppliction china;
    private CollectionPresenter presenter;

    public CollectionAdapter(List<CollectionBean> list, Context context,
                             Handler handler, ChinaAppliction china, CollectionPresenter presenter) {
        this.list = list;
        this.context = context;
        this.handler = handler;
        this.china = china;
        this.presenter = presenter;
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
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new Holder is built on every call, but it is kept only when a fresh row is inflated;
        // recycled rows take the one stored in their tag.
        Holder holder = new Holder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.collevtion_adapter, null);
            holder.CarLength = (TextView) convertView
                    .findViewById(R.id.CarLength);
            holder.carUnit = (TextView) convertView.findViewById(R.id.carUnit);
            holder.carImage = (ImageView) convertView
                    .findViewById(R.id.carImage);
            holder.carType = (TextView) convertView.findViewById(R.id.carType);
            holder.Carnum = (TextView) convertView.findViewById(R.id.Carnum);
            holder.pushBTN = (LinearLayout) convertView
                    .findViewById(R.id.pushBTN);
            holder.carUserName = (TextView) convertView
                    .findViewById(R.id.carUserName);
            holder.realname_mark = (ImageView) convertView
                    .findViewById(R.id.realname_mark);
            holder.real_car = (ImageView) convertView
                    .findViewById(R.id.real_car);
            holder.jia = (ImageView) convertView.findViewById(R.id.jia);
            holder.drive = (ImageView) convertView.findViewById(R.id.drive);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Each flag shows its "on" icon only when it equals 1; any other value shows "off". Both
        // branches set an image, so a recycled row never keeps the previous row's badge.
        if (list.get(position).getIsCheck() == 1) {
            holder.realname_mark.setImageResource(R.mipmap.real_name_on);
        } else {
            holder.realname_mark.setImageResource(R.mipmap.real_name_off);
        }
        if (list.get(position).getCarCheck() == 1) {
            holder.real_car.setImageResource(R.mipmap.real_car_on);
        } else {
            holder.real_car.setImageResource(R.mipmap.real_car_off);
        }
        if (list.get(position).getLicenceCheck() == 1) {
            holder.jia.setImageResource(R.mipmap.jia_on);
        } else {
            holder.jia.setImageResource(R.mipmap.jia_off);
        }
        if (list.get(position).getDrivlicCheck() == 1) {
            holder.drive.setImageResource(R.mipmap.walk_on);
        } else {
            holder.drive.setImageResource(R.mipmap.walk_off);
        }
        // Width and weight are strings, shown as given with the metre and tonne units appended.
        holder.CarLength.setText(list.get(position).getWidth() + "米");
        holder.carUnit.setText(list.get(position).getWeight() + "吨");
        LoadImageUtil.LoadIMG(holder.carImage, list.get(position).getCphoto());
        holder.carType.setText(list.get(position).getCtype());
        // The plate is the region code followed directly by the number, with no separator.
        holder.Carnum.setText(list.get(position).getCar_addr_code()
                + list.get(position).getCnum());
        holder.carUserName.setText(list.get(position).getUsername());
        // The listener is set again on every bind, so a recycled row's button deletes the car at
        // the position the row now shows.
        holder.pushBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.DeleteCollection(china.getUserInfo().getUserId(),
                        list.get(position).getCarid());
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so a reused row skips the findViewById lookups.
     */
    private class Holder {
        TextView CarLength, carUnit, carType, Carnum, carUserName;
        ImageView carImage, realname_mark, real_car, jia, drive;
        LinearLayout pushBTN;
    }
}
