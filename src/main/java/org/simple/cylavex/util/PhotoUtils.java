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
 * 拍照/相册选图: the camera (request 1000) writes to currentTakePhotoPath, the gallery answers
 * request 10001. The results are scaled down, saved as JPEG and shown; the saved file's path is
 * what the callers upload.
 */
public class PhotoUtils {

	/** 当前拍照图片的路径 */
	public static String currentTakePhotoPath = "";

	/** 压缩后图片的最大边长 */
	private static final int MAX_SIZE = 1024;

	/**
	 * 拍照, 图片存到 currentTakePhotoPath
	 */
	public static void takePhotoToPath(Activity activity) {
		currentTakePhotoPath = takePhoto(activity, 1000);
	}

	/** Starts the camera writing into a new file for this request; returns the file's path. */
	static String takePhoto(Activity activity, int request) {
		File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, request);
		return file.getAbsolutePath();
	}

	/**
	 * 从相册中选择
	 */
	public static void choosePhotos(Activity activity) {
		choosePhotos(activity, 10001);
	}

	static void choosePhotos(Activity activity, int request) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, request);
	}

	/**
	 * 处理拍照结果: compresses the photo at path, shows it and returns the compressed file's path
	 * ("" when it can't be read).
	 */
	public static String processingPhotoResults(String path, ImageView imageView) {
		Bitmap bitmap = decodeFile(path);
		File file = new File(new File(path).getParentFile(), "compress_" + System.currentTimeMillis() + ".jpg");
		return saveAndShow(bitmap, file, imageView);
	}

	/**
	 * 处理相册结果: compresses the picked image, shows it and returns the saved file's path ("" when
	 * it can't be read).
	 */
	public static String HandleGalleryResults(Uri uri, ImageView imageView, Context context) {
		Bitmap bitmap = decodeUri(uri, context);
		File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				"compress_" + System.currentTimeMillis() + ".jpg");
		return saveAndShow(bitmap, file, imageView);
	}

	/** The photo at path, scaled down to at most MAX_SIZE a side. */
	static Bitmap decodeFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The picked image, scaled down to at most MAX_SIZE a side (null when it can't be read). */
	static Bitmap decodeUri(Uri uri, Context context) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = sampleSize(options);
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private static int sampleSize(BitmapFactory.Options options) {
		int sample = 1;
		while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
			sample *= 2;
		}
		return sample;
	}

	private static String saveAndShow(Bitmap bitmap, File file, ImageView imageView) {
		String saved = save(bitmap, file);
		if (!saved.equals("")) {
			imageView.setImageBitmap(bitmap);
		}
		return saved;
	}

	/** Saves the bitmap as JPEG 80 into file; returns its path ("" when there is none). */
	static String save(Bitmap bitmap, File file) {
		if (bitmap == null) {
			return "";
		}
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
