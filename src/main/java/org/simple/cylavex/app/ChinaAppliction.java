/*
 * Sets up process-wide services when the app starts and keeps session data that screens share.
 * Android creates one instance before any activity. onCreate configures the image loader, installs
 * a default crash handler, initialises the mapping SDK and builds a location client from the
 * static option prepared when the class loads. Other code reads and writes the user profile,
 * password and dictionary lists through getters and setters. It also registers activities with
 * addActivity, and later calls exit to finish them all and end the process.
 */
package org.simple.cylavex.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.simple.cylavex.bean.AllCarTypeBean;
import org.simple.cylavex.bean.AllCoalTypeBean;
import org.simple.cylavex.bean.AllGoodsTypeBean;
import org.simple.cylavex.bean.ProInfo;
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.util.CrashHandler;

public class ChinaAppliction extends Application {
    /**
     * Public log tag for other classes; Cancellation logs under its own literal tag instead.
     */
    public static final String TAG = "1756QY";
    /**
     * Shared by every instance and filled in by the static block at the bottom, which runs at
     * class load, so it is ready before onCreate hands it to the location client.
     */
    private static LocationClientOption option;
    /**
     * Session state shared between screens through the getters and setters below. Each of these
     * stays null (the password stays empty) until a caller sets it, and nothing in this class
     * clears it again.
     */
    UserMsgInfo userInfo = null;
    List<AllCarTypeBean> allCarTypeBean = null;
    List<AllGoodsTypeBean> allGoodsTypeBean = null;
    List<AllCoalTypeBean> allCoalTypeBean = null;
    /**
     * proListDate and proListDate_No1 are two independent lists; setting one leaves the other
     * untouched.
     */
    List<ProInfo> proListDate = null;
    List<ProInfo> proListDate_No1 = null;
    String passWord = "";
    /**
     * Created in onCreate and given the shared option, but start is not called here.
     */
    public LocationClient mLocationClient;
    /**
     * Holds a weak reference to every activity passed to addActivity, so a finished one is not
     * kept in memory by this list.
     */
    private List<WeakReference<Activity>> list = new ArrayList<WeakReference<Activity>>();
    /**
     * Nothing in this class assigns it, so it stays null until other code stores a fix.
     */
    public BDLocation location;

    /**
     * Static variant that works with any Context. It turns debug logging on, names files from an
     * MD5 of the URI and gives no disk cache folder of its own. ImageLoader keeps the first
     * configuration it is given, so whichever initImageLoader runs first decides the settings.
     */
    public static void initImageLoader(Context context) {
        // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2) so decoding yields to the UI
        // thread. LIFO makes the most recently requested image load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)// 设置加载线程的优先级
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()// 打印debug log
                .build();
        ImageLoader.getInstance().init(config); // 全局初始化此配置

    }

    /**
     * Instance variant called from onCreate. It uses the application context, so no activity is
     * held by the loader, and it stores cached files in a QY100IMG folder on external storage.
     */
    public void initImageLoader() {
        // The size passed is 50 * 1024 * 1024 = 52,428,800 bytes, and an unlimited disk cache
        // object is supplied as well. Each cached image gets an MD5-derived file name.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)// 设置加载线程的优先级
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiscCache(new File(
                        Environment.getExternalStorageDirectory(), "QY100IMG")))
                .build();
        ImageLoader.getInstance().init(config); // 全局初始化此配置
    }

    public List<ProInfo> getProListDate_No1() {
        return proListDate_No1;
    }

    public void setProListDate_No1(List<ProInfo> proListDate_No1) {
        this.proListDate_No1 = proListDate_No1;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public List<ProInfo> getProListDate() {
        return proListDate;
    }

    public void setProListDate(List<ProInfo> proListDate) {
        this.proListDate = proListDate;
    }

    public UserMsgInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserMsgInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<AllCarTypeBean> getAllCarTypeBean() {
        return allCarTypeBean;
    }

    public void setAllCarTypeBean(List<AllCarTypeBean> allCarTypeBean) {
        this.allCarTypeBean = allCarTypeBean;
    }

    public List<AllCoalTypeBean> getAllCoalTypeBean() {
        return allCoalTypeBean;
    }

    public void setAllCoalTypeBean(List<AllCoalTypeBean> allCoalTypeBean) {
        this.allCoalTypeBean = allCoalTypeBean;
    }

    public List<AllGoodsTypeBean> getAllGoodsTypeBean() {
        return allGoodsTypeBean;
    }

    public void setAllGoodsTypeBean(List<AllGoodsTypeBean> allGoodsTypeBean) {
        this.allGoodsTypeBean = allGoodsTypeBean;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The image loader is configured first so anything started afterwards can load images at
        // once.
        initImageLoader();
        // Makes the app's crash handler the default for every thread that has no handler of its
        // own.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler
                .getInstance(getApplicationContext()));
        // The mapping SDK is initialised with the application context before the LocationClient is
        // constructed.
        SDKInitializer.initialize(getApplicationContext());
        mLocationClient = new LocationClient(getApplicationContext());
        // option was already filled by the static initializer, which ran when the class loaded.
        mLocationClient.setLocOption(option);
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);
    }

    /**
     * 清空设置
     */

    public static void Cancellation(Context context) {
        // Static so it can run without the application instance. It sets the push alias to an
        // empty string and only logs the response code, so the caller gets no success or failure
        // signal.
        JPushInterface.setAlias(context, "", new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                // Logs the raw response code as text under tag 1756; the alias and tags passed
                // back are ignored.
                Log.v("1756", responseCode + "");
            }
        });
    }

    // 添加Activity方法
    public void addActivity(Activity activity) {
        // Only a weak reference is stored, so a registered activity can still be reclaimed once
        // destroyed. Adding the same activity twice gives two entries.
        list.add(new WeakReference<Activity>(activity));
    }

    // 遍历所有Activity并finish
    public void exit(Context context) {
        // A reference cleared by the garbage collector returns null and is skipped; finish is
        // called on each live activity in the order added.
        for (WeakReference<Activity> reference : list) {
            Activity activity = reference.get();
            if (activity != null) {
                activity.finish();
            }
        }
        // finish only requests closing, and System.exit(0) then stops the whole process with
        // status 0 right away. The context parameter is not used.
        System.exit(0);

    }

    static {
        // Runs once at class load, before onCreate uses option. A scan span of 1000 asks for a
        // repeat fix every 1000 ms, and address and device direction are requested in each result.
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置高精度定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setOpenGps(true);
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
    }
}
