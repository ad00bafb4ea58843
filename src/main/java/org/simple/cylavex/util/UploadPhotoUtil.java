package org.simple.cylavex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

/**
 * 上传图片: gallery (request 0) or camera into path (request 1), scaled down, then cropped
 * (request 2); imageCropResult saves the cropped image and returns its path for upload. The camera,
 * gallery, scaling and saving are PhotoUtils'.
 */
public class UploadPhotoUtil {

	/** 拍照图片的路径 */
	public static String path = "";

	/**
	 * 拍照, 图片存到 path
	 */
	public static void takePhotoToPath(Activity activity) {
		path = PhotoUtils.takePhoto(activity, 1);
	}

	/**
	 * 从相册中选择
	 */
	public static void choosePhotos(Activity activity) {
		PhotoUtils.choosePhotos(activity, 0);
	}

	/**
	 * 压缩相册图片, 然后裁剪
	 */
	public static void compressedChooseImageSize(Uri uri, Activity activity) {
		zoomSaved(PhotoUtils.decodeUri(uri, activity), activity);
	}

	/**
	 * 压缩拍照图片, 然后裁剪
	 */
	public static void compressedTakePhotoSize(String path, Activity activity) {
		zoomSaved(PhotoUtils.decodeFile(path), activity);
	}

	private static void zoomSaved(Bitmap bitmap, Activity activity) {
		String file = save(bitmap, activity);
		if (!file.equals("")) {
			photoZoom(Uri.fromFile(new File(file)), activity);
		}
	}

	/**
	 * 裁剪图片 (request 2), the cropped bitmap comes back in the result's "data" extra
	 */
	public static void photoZoom(Uri uri, Activity activity) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 2);
	}

	/**
	 * 裁剪结果: saves the cropped bitmap, shows it and returns the file's path ("" when there is
	 * none).
	 */
	public static String imageCropResult(Intent data, ImageView imageView) {
		Bitmap photo = data.getExtras().getParcelable("data");
		String file = save(photo, imageView.getContext());
		if (!file.equals("")) {
			imageView.setImageBitmap(photo);
		}
		return file;
	}

	private static String save(Bitmap bitmap, Context context) {
		return PhotoUtils.save(bitmap, new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				"upload_" + System.currentTimeMillis() + ".jpg"));
	}
}
