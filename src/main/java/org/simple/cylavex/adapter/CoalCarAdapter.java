/*
 * Binds a list of CarSourceBean vehicle listings to list rows showing the poster, times, route,
 * vehicle details, verification badges and two remote images. Each row has a call area and a push
 * area, and both act only when IsUserLogin reports a logged-in user. A push click stores the row
 * index in lastPosition and asks PushMyGoodsPresenter for goods on that line. The presenter
 * reports back through the shared handler, which reads lastPosition to open
 * PushMyGoodsListActivity, show an AllDialog prompt, or show a toast. lastPosition must therefore
 * be set before the request is sent.
 */
package org.simple.cylavex.adapter;

import org.simple.cylavex.util.UrlConstants;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.CarSourceBean;
import org.simple.cylavex.presenter.PushMyGoodsPresenter;
import org.simple.cylavex.util.AllDialog;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.ImageLoaderOptions;
import org.simple.cylavex.util.IsUserLogin;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.zjlo.R;

public class CoalCarAdapter extends BaseAdapter {

    private List<CarSourceBean> carSourceBeanListUI;
    private Activity context;
    PushMyGoodsPresenter pushMyGoodsPresenter;
    private ProgressDialog Pdialog;
    ChinaAppliction china;
    AllDialog allDialog;

    /**
     * Field initializers run before this body, so handler is already built when it is given to the
     * presenter and to AllDialog. The cast throws ClassCastException if the activity's application
     * object is not a ChinaAppliction.
     */
    public CoalCarAdapter(List<CarSourceBean> carSourceBeanListUI, Activity context) {
        this.carSourceBeanListUI = carSourceBeanListUI;
        this.context = context;
        this.pushMyGoodsPresenter=new PushMyGoodsPresenter(handler);
        this.china= (ChinaAppliction) context.getApplication();
        this.allDialog=new AllDialog(context,handler);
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

    /**
     * Not read or written anywhere in this adapter.
     */
    int firstLoad;

    /**
     * Written by a push click and read later by the handler. Only the latest click is kept, so if
     * two rows are pushed before a reply arrives, the reply opens the screen for the later row.
     */
    int lastPosition;
    /**
     * Reuses the Holder stored in the row's tag when a convert view is recycled, and inflates and
     * caches the child views otherwise. position is final because the click listeners below
     * capture it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder ho = new Holder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zero_list_item, null);
            ho.car_name= (TextView) convertView.findViewById(R.id.carUserName);
            ho.setgood_data= (TextView) convertView.findViewById(R.id.createTime);
            ho.car_statut= (TextView) convertView.findViewById(R.id.car_statut);
            ho.startAddress= (TextView) convertView.findViewById(R.id.startAddress);
            ho.endAddress= (TextView) convertView.findViewById(R.id.endAddress);
            ho.carType= (TextView) convertView.findViewById(R.id.carType);
            ho.carUnit= (TextView) convertView.findViewById(R.id.carUnit);
            ho.carImage= (ImageView) convertView.findViewById(R.id.carImage);
            ho.header= (ImageView) convertView.findViewById(R.id.header);
            ho.realname_mark= (ImageView) convertView.findViewById(R.id.realname_mark);
            ho.real_car= (ImageView) convertView.findViewById(R.id.real_car);
            ho.jia= (ImageView) convertView.findViewById(R.id.jia);
            ho.drive= (ImageView) convertView.findViewById(R.id.drive);
            ho.callPhoneL= (LinearLayout) convertView.findViewById(R.id.callPhoneL);
            ho.pushBTNL= (LinearLayout) convertView.findViewById(R.id.pushBTNL);
            ho.cnum= (TextView) convertView.findViewById(R.id.cnum);
            ho.carLength= (TextView) convertView.findViewById(R.id.carLength);

            convertView.setTag(ho);
        } else {
            ho = (Holder) convertView.getTag();
        }
        if (carSourceBeanListUI!=null||!carSourceBeanListUI.equals("")){
            ho.car_name.setText(carSourceBeanListUI.get(position).getUsername());
            ho.setgood_data.setText(carSourceBeanListUI.get(position).getStart_time());
            String createtime=carSourceBeanListUI.get(position).getCreatetime();
            ho.car_statut.setText(DateUtil.getDateBefore(createtime));
            // An empty width is shown as is, and any other value gets the length unit appended, so
            // "13" shows as 13 followed by the unit. getWidth must not return null, because equals
            // is called on its result.
            if (carSourceBeanListUI.get(position).getWidth().equals("")){
                ho.carLength.setText(carSourceBeanListUI.get(position).getWidth());
            }else{
                ho.carLength.setText(carSourceBeanListUI.get(position).getWidth()+"米");
            }

            // Each of the four verification flags works the same way: exactly 1 shows the "on"
            // image and any other value shows "off". Both branches set an image, so a recycled row
            // never keeps a badge from its previous item.
            if (carSourceBeanListUI.get(position).getIsCheck()==1){
                ho.realname_mark.setImageResource(R.mipmap.real_name_on);
            }else {
                ho.realname_mark.setImageResource(R.mipmap.real_name_off);
            }

            if (carSourceBeanListUI.get(position).getCarCheck()==1){
                ho.real_car.setImageResource(R.mipmap.real_car_on);
            }else {
                ho.real_car.setImageResource(R.mipmap.real_car_off);
            }
            if (carSourceBeanListUI.get(position).getLicenceCheck()==1){
                ho.jia.setImageResource(R.mipmap.jia_on);
            }else {
                ho.jia.setImageResource(R.mipmap.jia_off);
            }
            if (carSourceBeanListUI.get(position).getDrivlicCheck()==1){
                ho.drive.setImageResource(R.mipmap.walk_on);
            }else {
                ho.drive.setImageResource(R.mipmap.walk_off);
            }
            ho.startAddress.setText(carSourceBeanListUI.get(position).getStart_city_name());
            ho.endAddress.setText(carSourceBeanListUI.get(position).getEnd_city_name());
            ho.carType.setText(carSourceBeanListUI.get(position).getDicname());
            // The plate text is carcode followed directly by cnum, with no separator.
            ho.cnum.setText(carSourceBeanListUI.get(position).getCarcode()+carSourceBeanListUI.get(position).getCnum());
            // Weight follows the same rule as width: an empty value is shown bare, and any other
            // value gets the weight unit appended. getWeight must not be null.
            if (carSourceBeanListUI.get(position).getWeight().equals("")){
                ho.carUnit.setText(carSourceBeanListUI.get(position).getWeight());
            }else {
                ho.carUnit.setText(carSourceBeanListUI.get(position).getWeight()+"吨");
            }

            // Photo paths from the bean are relative, so UrlConstants.IP is prefixed to each one
            // to build the request URL.
            LoadIMG(ho.carImage,UrlConstants.IP+carSourceBeanListUI.get(position).getCphoto());
            LoadIMG(ho.header,UrlConstants.IP+carSourceBeanListUI.get(position).getTphoto());

        }
        // Both listeners are set again on every bind, because a recycled view would otherwise keep
        // listeners that point at its old position.
        ho.callPhoneL.setEnabled(true);
        ho.callPhoneL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsUserLogin.isUserLogin(context)){
                    NetWorkEnabledUtil.CallPhone(carSourceBeanListUI.get(position).getUsermobile(),context);
                }
            }
        });
        ho.pushBTNL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsUserLogin.isUserLogin(context)){
                    // remember the clicked row for the response handler
                    lastPosition=position;
                    // The "1" sent here matches the goodsType extra that the handler later puts
                    // into the intent.
                    pushMyGoodsPresenter.getPushMyGoodsListByCarId(china.getUserInfo().getUserId(),carSourceBeanListUI.get(position).getLineid(),"1");
                }
            }
        });
        return convertView;
    }



    /**
     * Holds the row's child views so that recycled rows skip findViewById.
     */
    class Holder {
        TextView car_name,setgood_data,car_statut,startAddress,endAddress,carType,carUnit,cnum,carLength;
        ImageView header,realname_mark,real_car,jia,carImage,drive;
        LinearLayout callPhoneL,pushBTNL;
    }

    /**
     * Hands loading and caching to the Universal Image Loader singleton, using the shared options
     * from ImageLoaderOptions.
     */
    private void LoadIMG(ImageView image, String url) {
        ImageLoader.getInstance().displayImage(url, image, ImageLoaderOptions.options);
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that creates the adapter, so
     * messages from the presenter are handled there. Message codes other than the two below are
     * ignored.
     */
    Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // request succeeded
                case 162:
                    if(Pdialog!=null){
                        Pdialog.dismiss();
                    }
                    Bundle bundle=msg.getData();
                    // Calling equals on the literal handles a missing "success" key, because a
                    // null result simply falls through to the toast branch.
                    if("true".equals(bundle.get("success"))){
                        // Login is checked again at reply time, so nothing opens if the user is no
                        // longer logged in by then.
                        if (IsUserLogin.isUserLogin(context)){
                            Intent intent=new Intent();
                            intent.setClass(context,PushMyGoodsListActivity.class);
                            // The row is looked up by index when the reply arrives, so if the list
                            // changed after the click, this reads whatever bean is now at
                            // lastPosition.
                            intent.putExtra("car_line_id",carSourceBeanListUI.get(lastPosition).getLineid());
                            intent.putExtra("goodsType","1");
                            context.startActivity(intent);
                        }

                    }else if("false".equals(bundle.get("success"))){
                        allDialog.SendCoal();
                    }else{
                        ToastUtil.showToastLong("服务器未作出任何回应",context);
                    }
                    break;
                // request failed
                case 163:
                    if(Pdialog!=null){
                        Pdialog.dismiss();
                    }
                    ToastUtil.showToastLong("访问服务器失败",context);
                    break;
            }
        }
    };

}
