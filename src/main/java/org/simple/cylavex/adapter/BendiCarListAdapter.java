/*
 * Turns a list of map-marker vehicle beans into rows of the bendicar_list layout, one row per
 * bean. getView inflates a row once, keeps its views in a Holder stored as the row's tag, then
 * fills them from the bean at the position: owner name, two times, route, cargo type, weight,
 * width, distance, four verification badges and two images loaded by URL. Each bind also wires a
 * call action and a push action, both gated by IsUserLogin. The push action creates a
 * PushMyGoodsPresenter that posts its result to the Handler given to the constructor, so the
 * owning screen handles the outcome.
 */
package org.simple.cylavex.adapter;

import org.simple.cylavex.util.UrlConstants;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.simple.cylavex.zjlo.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.BaiduMapMarkListBean;
import org.simple.cylavex.presenter.PushMyGoodsPresenter;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.ImageLoaderOptions;
import org.simple.cylavex.util.IsUserLogin;
import org.simple.cylavex.util.NetWorkEnabledUtil;

/**
 * Lists vehicle sources with verification badges, a call action and a push action. Both actions
 * require a logged-in user.
 */
public class BendiCarListAdapter extends BaseAdapter {

    /**
     * Only the reference is stored, so getCount and every bind read the owner's list; changes made
     * there appear after the owner calls notifyDataSetChanged.
     */
    private List<BaiduMapMarkListBean> carSourceBeanListUI;
    /**
     * Typed as Activity rather than Context because the push listener calls getApplication on it
     * and casts the result to ChinaAppliction.
     */
    private Activity context;
    /**
     * Receives the result of every push request started from a row; this adapter never reads
     * messages from it.
     */
    private Handler handler;

    public BendiCarListAdapter(List<BaiduMapMarkListBean> carSourceBeanListUI, Activity context, Handler handler) {
        this.carSourceBeanListUI = carSourceBeanListUI;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // The list must not be null here, since size is called on it with no check.
        return carSourceBeanListUI.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the bean.
        return i;
    }

    /**
     * Ids equal positions, so an id no longer points at the same bean once rows are inserted or
     * removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // This new Holder is replaced by the tagged one whenever a row is recycled.
        Holder ho = new Holder();

        if (convertView == null) {
            // A fresh row is built only when no recycled view is offered; the findViewById lookups
            // below run once per inflated row.
            convertView = LayoutInflater.from(context).inflate(R.layout.bendicar_list, null);
            //车方用户名
            ho.car_name = (TextView) convertView.findViewById(org.simple.cylavex.zjlo.R.id.carUserName);
            ho.setgood_data = (TextView) convertView.findViewById(org.simple.cylavex.zjlo.R.id.createTime);
            //状态
            ho.car_statut = (TextView) convertView.findViewById(org.simple.cylavex.zjlo.R.id.car_statut);
            //起点
            ho.startAddress = (TextView) convertView.findViewById(org.simple.cylavex.zjlo.R.id.startAddress);
            //终点
            ho.endAddress = (TextView) convertView.findViewById(org.simple.cylavex.zjlo.R.id.endAddress);
            //名称
            ho.carType = (TextView) convertView.findViewById(org.simple.cylavex.zjlo.R.id.carType);
            //重量
            ho.carUnit = (TextView) convertView.findViewById(org.simple.cylavex.zjlo.R.id.carUnit);
            //距离
            ho.distanceText = (TextView) convertView.findViewById(org.simple.cylavex.zjlo.R.id.distanceText);

            //车图片
            ho.carImage = (ImageView) convertView.findViewById(org.simple.cylavex.zjlo.R.id.carImage);
            //头像
            ho.header = (ImageView) convertView.findViewById(org.simple.cylavex.zjlo.R.id.header);

            //车
            ho.real_car = (ImageView) convertView.findViewById(org.simple.cylavex.zjlo.R.id.real_car);
            //实名
            ho.realname_mark = (ImageView) convertView.findViewById(org.simple.cylavex.zjlo.R.id.realname_mark);
            //车辆驾照
            ho.jia = (ImageView) convertView.findViewById(org.simple.cylavex.zjlo.R.id.jia);
            //司机驾照
            ho.drive = (ImageView) convertView.findViewById(org.simple.cylavex.zjlo.R.id.drive);

            //电话(L)
            ho.callPhoneL = (LinearLayout) convertView.findViewById(org.simple.cylavex.zjlo.R.id.callPhoneL);
            //推送(L)
            ho.pushBTNL = (LinearLayout) convertView.findViewById(org.simple.cylavex.zjlo.R.id.pushBTNL);

            //长度
            ho.carLength = (TextView) convertView.findViewById(org.simple.cylavex.zjlo.R.id.carLength);

            // Storing the Holder lets the else branch restore every view reference of a recycled
            // row in one getTag call.
            convertView.setTag(ho);
        } else {
            ho = (Holder) convertView.getTag();
        }

        if (carSourceBeanListUI != null || !carSourceBeanListUI.equals("")) {
            // Logs the whole bean under tag 1756. Each of the four badges below shows its on image
            // only when the bean's check value is exactly 1; 0 or any other value shows the off
            // image.
            Log.i("1756", "本地车源" + carSourceBeanListUI.get(position).toString());
            //实名
            if (carSourceBeanListUI.get(position).getIsCheck() == 1) ho.realname_mark.
                    setImageResource(R.mipmap.real_name_on);
            else ho.realname_mark.setImageResource(R.mipmap.real_name_off);
            //车
            if (carSourceBeanListUI.get(position).getCarCheck() == 1)
                ho.real_car.setImageResource(R.mipmap.real_car_on);
            else ho.real_car.setImageResource(R.mipmap.real_car_off);
            //车辆驾照
            if (carSourceBeanListUI.get(position).getLicenceCheck() == 1)
                ho.jia.setImageResource(R.mipmap.jia_on);
            else ho.jia.setImageResource(R.mipmap.jia_off);
            //驾照
            if (carSourceBeanListUI.get(position).getDrivlicCheck() == 1)
                ho.drive.setImageResource(R.mipmap.walk_on);
            else ho.drive.setImageResource(R.mipmap.walk_off);

            //车主名字
            ho.car_name.setText(carSourceBeanListUI.get(position).getUsername());
            //发布时间
            ho.setgood_data.setText(carSourceBeanListUI.get(position).getStart_time());
            // car_statut shows a relative time computed from getCreatetime, while setgood_data
            // shows getStart_time as-is.
            String car_statutStr = carSourceBeanListUI.get(position).getCreatetime();
            ho.car_statut.setText(DateUtil.getDateBefore(car_statutStr));
            //起点
            Log.e("181", "起点名称：：：" + carSourceBeanListUI.get(position).getStart_city_name());
            ho.startAddress.setText(carSourceBeanListUI.get(position).getStart_city_name());
            ho.endAddress.setText(carSourceBeanListUI.get(position).getEnd_city_name());
            //货物类型
            ho.carType.setText(carSourceBeanListUI.get(position).getDicname());
            //重量
            if (carSourceBeanListUI.get(position).getWeight().equals("")) {
                // An empty weight stays empty so no bare unit appears; otherwise the unit is
                // appended, so "20" becomes "20吨". getWeight must not return null, because equals
                // is called on it.
                ho.carUnit.setText(carSourceBeanListUI.get(position).getWeight());
            } else {
                ho.carUnit.setText(carSourceBeanListUI.get(position).getWeight() + "吨");
            }
            //长度
            if (carSourceBeanListUI.get(position).getWidth().equals("")) {
                // The width uses the same rule as the weight, with "米" appended, and is shown in
                // the carLength view.
                ho.carLength.setText(carSourceBeanListUI.get(position).getWidth());
            } else {
                ho.carLength.setText(carSourceBeanListUI.get(position).getWidth() + "米");
            }
            //距离
            if (carSourceBeanListUI.get(position).getLength().equals("") ||
                    carSourceBeanListUI.get(position).getLength().equals("未获得")) {
                // An empty distance or the value "未获得" leaves the view blank; any other value v is
                // shown as "约" followed by v.
                ho.distanceText.setText("");
            } else {
                ho.distanceText.setText("约" + carSourceBeanListUI.get(position).getLength());
            }
            //车图片
            LoadIMG(ho.carImage, UrlConstants.IP + carSourceBeanListUI.get(position).getCphoto());
            //头像
            LoadIMG(ho.header, UrlConstants.IP + carSourceBeanListUI.get(position).getTphoto());
        }

        //电话
        ho.callPhoneL.setEnabled(true);
        // Listeners are set again on every bind, so a recycled row acts on its current position,
        // not the one it was first built for.
        ho.callPhoneL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断用户有没有登录，再做后续处理
                boolean islogin = IsUserLogin.isUserLogin(context);
                // When the login check fails, nothing further happens in this listener.
                if (islogin) {
                    // The phone number is read at click time, so it comes from the bean currently
                    // at this position in the list.
                    NetWorkEnabledUtil.CallPhone(carSourceBeanListUI.get(position).getUsermobile(), context);
                }
            }
        });
        //推送
        ho.pushBTNL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same login gate as the call action; without it, getUserInfo below could be
                // reached before user info exists.
                boolean islogin = IsUserLogin.isUserLogin(context);
                if (islogin) {

                    // Only reached after the login check, when the application holds user info.
                    String userID = ((ChinaAppliction) context.getApplication()).getUserInfo().getUserId();
                    // A new presenter is made on each click and bound to the adapter's handler;
                    // the request sends the current user's id and the carid of the bean at this
                    // position.
                    PushMyGoodsPresenter pushMyGoodsPresenter = new PushMyGoodsPresenter(handler);
                    // The push result is posted to the handler supplied by the owner of this
                    // adapter.
                    pushMyGoodsPresenter.getPushMyGoodsListByCarId(userID, carSourceBeanListUI.get(position).getCarid(), "2");
                }
            }
        });

        // The row is returned whether it was freshly inflated or recycled, with every field and
        // listener set again above.
        return convertView;
    }

    /**
     * One Holder per inflated row, kept in that row's tag and reused each time the row is
     * recycled.
     */
    class Holder {
        //车主名字
        TextView car_name;
        //发布时间
        TextView setgood_data;
        TextView car_statut;
        //起点
        TextView startAddress;
        //终点
        TextView endAddress;
        //货物类型
        TextView carType;
        //重量
        TextView carUnit;
        //距离
        TextView distanceText;
        //长度
        TextView carLength;

        //车图片
        ImageView carImage;
        //头像
        ImageView header;


        //车
        ImageView real_car;
        //实名
        ImageView realname_mark;
        //车辆驾照
        ImageView jia;
        //驾照
        ImageView drive;

        //电话(L)
        LinearLayout callPhoneL;
        //推送(L)
        LinearLayout pushBTNL;
    }

    /**
     * Uses the shared ImageLoader instance with the app-wide display options.
     */
    private void LoadIMG(ImageView imageView, String url) {
        // Callers build the URL by prefixing UrlConstants.IP to the photo path held in the bean.
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderOptions.options);
    }
}
