/*
 * Binds each CarSourceBean to a row of a vehicle-source list showing the owner name, start time,
 * route, vehicle type, plate, load figure, photos and four verification badges. getView reuses
 * rows through a Holder stored in the view tag and picks the status color and load figure from the
 * trimmed status text. It loads the vehicle photo and the avatar from the server prefix plus each
 * bean's relative path. Both row buttons act only when IsUserLogin.isUserLogin returns true. One
 * hands the owner's mobile number to NetWorkEnabledUtil.CallPhone, and the other opens
 * PushMyGoodsListActivity with the car's line id.
 */
package org.simple.cylavex.adapter;

import org.simple.cylavex.util.UrlConstants;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.simple.cylavex.activity.PushMyGoodsListActivity;
import org.simple.cylavex.bean.CarSourceBean;
import org.simple.cylavex.util.ImageLoaderOptions;
import org.simple.cylavex.util.IsUserLogin;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.zjlo.R;

public class ZerCarAdapter extends BaseAdapter {

	private Activity context;
	/**
	 * The caller's list, kept by reference; rows index straight into it by position.
	 */
	private List<CarSourceBean> carSourceBeanListUI;

	public ZerCarAdapter(List<CarSourceBean> carSourceBeanListUI,
			Activity context) {
		this.carSourceBeanListUI = carSourceBeanListUI;
		this.context = context;
	}

	@Override
	public int getCount() {
		return carSourceBeanListUI.size();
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
		// A new Holder is filled only when a view is inflated; for a recycled view it is replaced
		// by the one stored in that view's tag.
		Holder ho = new Holder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zero_list_item, null);
			ho.car_name = (TextView) convertView.findViewById(R.id.carUserName);// 车主姓名
			ho.setgood_data = (TextView) convertView.findViewById(R.id.createTime);// 发布日期

			ho.car_statut = (TextView) convertView.findViewById(R.id.car_statut);// 车状态

			ho.startAddress = (TextView) convertView.findViewById(R.id.startAddress);// 出发地址
			ho.endAddress = (TextView) convertView.findViewById(R.id.endAddress);// 目的地址
			ho.carType = (TextView) convertView.findViewById(R.id.carType);// 车型

			ho.carUnit = (TextView) convertView.findViewById(R.id.carUnit);// 载重/空间


			ho.carImage = (ImageView) convertView.findViewById(R.id.carImage);// 车辆图片
			ho.header = (ImageView) convertView.findViewById(R.id.header);// 头像
			ho.real_car = (ImageView) convertView.findViewById(R.id.real_car);// 车辆是否已经验证，1验证
			ho.jia = (ImageView) convertView.findViewById(R.id.jia);// 驾照是否已经验证，1验证
			ho.drive = (ImageView) convertView.findViewById(R.id.drive);// 行驶证是否已经验证，1验证
			ho.realname_mark = (ImageView) convertView.findViewById(R.id.realname_mark);// 是否实名认证

			ho.cnum = (TextView) convertView.findViewById(R.id.cnum);// 车牌号

			ho.callPhoneL = (LinearLayout) convertView.findViewById(R.id.callPhoneL);// 打电话按钮
			ho.pushBTNL = (LinearLayout) convertView.findViewById(R.id.pushBTNL);// 推送按钮
			
			convertView.setTag(ho);
		} else {
			ho = (Holder) convertView.getTag();
		}
		if (carSourceBeanListUI != null || !carSourceBeanListUI.equals("")) {

			ho.car_name.setText(carSourceBeanListUI.get(position).getUsername());
			ho.setgood_data.setText(carSourceBeanListUI.get(position).getStart_time());

			// Trimmed only for the comparisons below, while the label shows the untrimmed text, so
			// a status with surrounding spaces still matches its branch.
			String car_statutStr = carSourceBeanListUI.get(position).getCarstatu().trim();

			ho.car_statut.setText(carSourceBeanListUI.get(position).getCarstatu());
			// Load figure depends on status: 空车 shows weight, 半满 shows free space, and 已满 or other
			// values clear the figure.
			if ("空车".equals(car_statutStr)) {
				ho.car_statut.setTextColor(Color.parseColor("#30B04C"));
				ho.carUnit.setText(carSourceBeanListUI.get(position).getWeight());
			} else if ("半满".equals(car_statutStr)) {
				ho.car_statut.setTextColor(Color.parseColor("#FF8000"));
				ho.carUnit.setText(carSourceBeanListUI.get(position).getFree_space());
			} else if ("已满".equals(car_statutStr)) {
				ho.car_statut.setTextColor(Color.parseColor("#FF0000"));
				ho.carUnit.setText("");
			} else {
				// Any unrecognized status reuses the empty-car color and leaves the load figure
				// blank.
				ho.car_statut.setTextColor(Color.parseColor("#30B04C"));
				ho.carUnit.setText("");
			}
			
			
			// 实名认证显示
			if (carSourceBeanListUI.get(position).getIsCheck()==1) {
				ho.realname_mark
						.setImageResource(R.mipmap.real_name_on);
			} else {
				ho.realname_mark
				.setImageResource(R.mipmap.real_name_off);
			}
			
			// 车辆是否已经验证
			if (carSourceBeanListUI.get(position).getCarCheck() == 1) {
				ho.real_car
				.setImageResource(R.mipmap.real_car_on);
			} else {
				ho.real_car
						.setImageResource(R.mipmap.real_car_off);
			}
			// 行驶证是否已经验证
			if (carSourceBeanListUI.get(position).getDrivlicCheck() == 1) {

				ho.drive.setImageResource(R.mipmap.walk_on);
			} else {
				ho.drive.setImageResource(R.mipmap.walk_off);
			}
			// 驾证是否已经验证
			if (carSourceBeanListUI.get(position).getLicenceCheck() == 1) {

				ho.jia
						.setImageResource(R.mipmap.jia_on);
			} else {
				ho.jia.setImageResource(R.mipmap.jia_off);
			}
			
			// Plate text is carcode followed directly by cnum with no separator; for example, "A"
			// and "12345" give "A12345".
			ho.cnum.setText(carSourceBeanListUI.get(position)
					.getCarcode()
					+ carSourceBeanListUI.get(position)
							.getCnum());

			ho.startAddress.setText(carSourceBeanListUI.get(
					position).getStart_city_name());
			ho.endAddress.setText(carSourceBeanListUI.get(
					position).getEnd_city_name());
			ho.carType.setText(carSourceBeanListUI.get(
					position).getDicname());

			// Photo paths are appended to UrlConstants.IP with no slash added, so the stored path
			// must already fit that prefix; for example, a prefix ending in "/" plus "img/1.jpg"
			// forms the full address.
			LoadIMG(ho.carImage, UrlConstants.IP
					+ carSourceBeanListUI.get(position)
							.getCphoto());
			LoadIMG(ho.header, UrlConstants.IP
					+ carSourceBeanListUI.get(position)
							.getTphoto());

		}
		
		// Listeners are reattached on every bind, so a recycled row's buttons act for the position
		// it currently shows.
		ho.callPhoneL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 监听用户是否登录
				if (IsUserLogin.isUserLogin(context)) {
					NetWorkEnabledUtil.CallPhone(carSourceBeanListUI.get(position)
							.getUsermobile(), context);
				}

			}
		});
		
		ho.pushBTNL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (IsUserLogin.isUserLogin(context)) {
					Intent intent = new Intent();
					intent.setClass(context, PushMyGoodsListActivity.class);
					// goodsType is fixed at "2" for this entry point, sent alongside the selected
					// car's line id.
					intent.putExtra("car_line_id",carSourceBeanListUI.get(position).getLineid());
					intent.putExtra("goodsType", "2");
					context.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Holds one row's looked-up child views so that rebinding skips findViewById.
	 */
	class Holder {
		TextView car_name;// 车主名称
		TextView car_statut;// 车辆状态
		TextView setgood_data;// 发布日期
		TextView startAddress;// 出发地址
		TextView endAddress;// 目的地址

		TextView carType;// 车型
		TextView carUnit;// 载重/空间
		
		ImageView carImage;// 车图片
		ImageView header;// 头像
		ImageView real_car;//车辆是否验证
		ImageView jia;//驾照是否验证
		ImageView drive;//行驶证是否验证
		ImageView realname_mark;//实名认证是否显示
		TextView cnum;// 车牌号
		
		LinearLayout callPhoneL;// 打电话按钮
		LinearLayout pushBTNL;// 推送货源按钮
	}

	/**
	 * Delegates to the Universal Image Loader singleton with the shared
	 * ImageLoaderOptions.options; the loader fetches the image asynchronously and then sets it on
	 * imageView.
	 */
	private void LoadIMG(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView,
				ImageLoaderOptions.options);
	}

}
