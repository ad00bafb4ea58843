/*
 * Lists vehicle-owner rows in a ListView, reusing each row through a Holder kept in the view tag.
 * Four integer check fields on the bean switch verification icons: 1 shows the on icon and
 * anything else the off icon. The remaining fields fill avatar, name, time, vehicle details, route
 * and vehicle photo. The constructor's flag decides whether the choose button shows; confirming
 * its dialog sends what 202 with the row's lineid to the Handler, while the call button passes the
 * mobile number to NetWorkEnabledUtil.CallPhone.
 */
package org.simple.cylavex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.simple.cylavex.bean.PendingAcceptNumListBean;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.zjlo.R;

public class PendingAcceptNumAdapter extends BaseAdapter {

	private List<PendingAcceptNumListBean> list;
	private Context context;
	private Handler handler;
	/**
	 * Value "2" hides the choose button and any other value shows it; a null flag throws in
	 * getView, because equals is called on it.
	 */
	private String flag;// 控制是否能选择车主

	public PendingAcceptNumAdapter(List<PendingAcceptNumListBean> list,
			Context context, Handler handler,String flag) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.flag = flag;
		

	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pengding_acceptnum_item, null);
			holder.header = (ImageView) convertView.findViewById(R.id.header);
			holder.carUserName = (TextView) convertView
					.findViewById(R.id.carUserName);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.createTime);
			holder.carType = (TextView) convertView.findViewById(R.id.carType);
			holder.carLength = (TextView) convertView
					.findViewById(R.id.carLength);
			holder.carUnit = (TextView) convertView.findViewById(R.id.carUnit);
			holder.startAddress = (TextView) convertView
					.findViewById(R.id.startAddress);
			holder.callPhone = (TextView) convertView
					.findViewById(R.id.callPhone);
			holder.choseCar = (TextView) convertView
					.findViewById(R.id.choseCar);
			holder.carImage = (ImageView) convertView
					.findViewById(R.id.carImage);
			holder.endAddress = (TextView) convertView
					.findViewById(R.id.endAddress); // 终点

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
		// Each check sets an icon in both branches, so a recycled row never shows the previous
		// owner's verification state.
		if (list.get(position).getIsCheck() == 1) {
			holder.realname_mark
					.setImageResource(R.mipmap.real_name_on);
		} else {
			holder.realname_mark
					.setImageResource(R.mipmap.real_name_off);
		}
		if (list.get(position).getCarCheck() == 1) {
			holder.real_car
					.setImageResource(R.mipmap.real_car_on);
		} else {
			holder.real_car
					.setImageResource(R.mipmap.real_car_off);
		}
		if (list.get(position).getLicenceCheck() == 1) {
			holder.jia
					.setImageResource(R.mipmap.jia_on);
		} else {
			holder.jia.setImageResource(R.mipmap.jia_off);
		}
		if (list.get(position).getDrivlicCheck() == 1) {
			holder.drive
					.setImageResource(R.mipmap.walk_on);
		} else {
			holder.drive
					.setImageResource(R.mipmap.walk_off);
		}

		// 设置数据
		LoadImageUtil.LoadIMG(holder.header, list.get(position).getTphoto());
		holder.endAddress // 终点
				.setText(list.get(position).getEnd_city_name());
		holder.carUserName.setText(list.get(position).getUsername());
		holder.createTime.setText(list.get(position).getCtime());
		holder.carType.setText(list.get(position).getDicname());
		// The length field is filled from the bean's width and the tonnage field from its weight.
		holder.carLength.setText(list.get(position).getWidth());
		holder.carUnit.setText(list.get(position).getWeight());
		holder.startAddress.setText(list.get(position).getStart_city_name());

		LoadImageUtil.LoadIMG(holder.carImage, list.get(position).getCphoto());

		if (flag.equals("2")) {// 自己发布自己看时取货中不能选他运

			holder.choseCar.setVisibility(View.GONE);
		} else {// 其他发布可以

			// Visibility is set in both branches because a recycled row may arrive in either
			// state.
			holder.choseCar.setVisibility(View.VISIBLE);
		}

		// 选择车的点击事件

		holder.choseCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The builder uses the adapter's context, which must be an Activity context for
				// show() to attach a window.
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setMessage("是否选他运输");
				dialog.setTitle("提示");
				dialog.setPositiveButton("确定选他",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Message msg = new Message();
								Bundle bundle = new Bundle();
								// The list is read at confirm time with the position captured at
								// bind, so if the list changes without a rebind, lineid comes from
								// whatever now sits at that index.
								bundle.putString("lineid", list.get(position)
										.getLineid());
								msg.setData(bundle);
								// The Handler must recognise what 202 and read lineid from the
								// message's data bundle.
								msg.what = 202;
								handler.sendMessage(msg);
							}
						});
				dialog.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();

							}
						});

				dialog.create().show();

			}
		});
	
		// 打电话
		holder.callPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 拨号：
				String phone = list.get(position).getUsermobile();
				// The mobile number is read when tapped and handed over with the adapter's
				// context.
				NetWorkEnabledUtil.CallPhone(phone,
						context);

			}
		});

		return convertView;
	}

	/**
	 * Child views cached per inflated row; the last four are the verification icons set from the
	 * check fields.
	 */
	class Holder {
		ImageView header; // 头像
		TextView carUserName; // 车主用户名
		TextView createTime; // 接单时间
		TextView carType; // 车的类型
		TextView carLength;// 车的 长/高
		TextView carUnit; // 吨位
		TextView startAddress; // 地址
		TextView endAddress; // 终点
		TextView callPhone; // 打电话
		TextView choseCar; // 选他运输
		ImageView carImage; // 车图片
		ImageView realname_mark;
		ImageView real_car;
		ImageView jia;
		ImageView drive;

	}
}
