package org.simple.cylavex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传图片: gallery (request 0) or camera into path (request 1), scaled down, then cropped
 * (request 2); imageCropResult saves the cropped image and returns its path for upload.
 */
public class UploadPhotoUtil {

	/** 拍照图片的路径 */
	public static String path = "";

	/** 压缩后图片的最大边长 */
	private static final int MAX_SIZE = 1024;

	/**
	 * 拍照, 图片存到 path
	 */
	public static void takePhotoToPath(Activity activity) {
		File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				System.currentTimeMillis() + ".jpg");
		path = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * 从相册中选择
	 */
	public static void choosePhotos(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * 压缩相册图片, 然后裁剪
	 */
	public static void compressedChooseImageSize(Uri uri, Activity activity) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = activity.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = sampleSize(options);
			options.inJustDecodeBounds = false;
			in = activity.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String file = save(bitmap, activity);
		if (!file.equals("")) {
			photoZoom(Uri.fromFile(new File(file)), activity);
		}
	}

	/**
	 * 压缩拍照图片, 然后裁剪
	 */
	public static void compressedTakePhotoSize(String path, Activity activity) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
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

	private static int sampleSize(BitmapFactory.Options options) {
		int sample = 1;
		while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
			sample *= 2;
		}
		return sample;
	}

	private static String save(Bitmap bitmap, Context context) {
		if (bitmap == null) {
			return "";
		}
		File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				"upload_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return file.getAbsolutePath();
	}
}
