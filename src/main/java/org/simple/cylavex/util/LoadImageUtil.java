/*
 * LoadIMG hands a server-relative path to the Universal Image Loader for an ImageView. DownIMG
 * shows a progress dialog and starts DowaImageThread, which checks the address, fetches the
 * bitmap, saves it to the media store and messages the handler: 10 opens the saved image in a
 * viewer, 11 shows an error toast.
 */
package org.simple.cylavex.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LoadImageUtil {
	/**
	 * Static, so the dialog and activity of the latest DownIMG call are the ones every handler
	 * message uses, across all instances.
	 */
	private static ProgressDialog Pdialog;
	private static Activity contexts;
	private Uri uri;
	private  String url; 
	
	public static void LoadIMG(ImageView imageView,String Url) {
		// 首先实例化ImageLoader对象，
		// 之後調用displayImage(图片地址,ImageView的名称,圆角 )实现图片的加載。
		 Log.e("缩略图", UrlConstants.IP + Url);
		ImageLoader.getInstance().displayImage(UrlConstants.IP + Url,imageView, ImageLoaderOptions.options);
	}
	
	public void DownIMG(String urls,Activity context) {
		url=UrlConstants.IP + urls;
		Log.e("181","看大图--"+ url);
		contexts=context;
		Pdialog = ProgressDialog
				.show(context, null, "正在下载大图...");
		
		new DowaImageThread().start();
	}
	
	/**  
     * 检查是否合法  
     *   
     * @param urlStr  
     * @return  
     */  
    public boolean checkURL(String urlStr) {
    	boolean value = false;
		HttpURLConnection conn=null;
		try {
			URL url=new URL(urlStr);
			conn=(HttpURLConnection) url.openConnection();
			int code=conn.getResponseCode();
			System.out.println(">>>>>>>>>>>>>>>> "+code+" <<<<<<<<<<<<<<<<<<");
			// Only status 200 counts as valid; redirects and error codes return false.
			if (code!=200) {
				value = false;
			} else {
				value = true;
			}
		} catch (MalformedURLException e) {
		// A failure dismisses the progress dialog and leaves value false; this needs Pdialog
		// already set by DownIMG.
		Pdialog.dismiss();
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
			Pdialog.dismiss();
		} finally {
			if (conn!=null) {
				conn.disconnect();
			}
		}
		return value;
    } 
	
    /**
     * Built with the no-argument constructor, this handler runs on the looper of the thread that
     * constructs the LoadImageUtil, so instances must be created on the UI thread to touch dialogs
     * and start activities.
     */
    Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				Pdialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(uri, "image/*");
				contexts.startActivity(intent);
				break;
			case 11:
				Pdialog.dismiss();
				Toast.makeText(contexts, "图片地址无效", 0).show();
				break;
			case 12:
				Bitmap bitmap=ImageLoader.getInstance().loadImageSync(url);
				uri=Uri.parse(MediaStore.Images.Media.insertImage(contexts.getContentResolver(), bitmap, null, null));
				handler.sendEmptyMessage(11);
				break;
	default:
	}
		}
	};
	
	public class DowaImageThread extends Thread{
		@Override
		public void run() {
			boolean is=checkURL(url);
			if (is) {
				Bitmap bitmap=ImageLoader.getInstance().loadImageSync(url);
				// A null bitmap or a failed media-store insert, which returns null, both end in
				// message 11.
				String saved=bitmap==null ? null : MediaStore.Images.Media.insertImage(contexts.getContentResolver(), bitmap, null, null);
				if (saved!=null) {
					// uri is written before the message is sent, so case 10 in the handler reads
					// the saved image's address.
					uri=Uri.parse(saved);
					handler.sendEmptyMessage(10);
				} else {
					handler.sendEmptyMessage(11);
				}
			}else {
				handler.sendEmptyMessage(11);
			}
		}
		
	}
}
