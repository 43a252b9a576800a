/*
 * Static image helpers that share no state: Picasso loading into a view with an optional
 * placeholder, background download of a remote image to external storage, shrinking an image file
 * to a JPEG in the app cache, and turning a picked image's Uri into a file path.
 * compressImageToFile needs MyApplication to have been created, because it writes into the
 * application cache directory.
 */
package com.meltazo.zhjjr.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具：加载、保存、压缩、取路径
 */
public class ImageUtil {

	/** 压缩后的最长边 */
	private static final int MAX_SIZE = 1280;

	/**
	 * 异步加载网络图片；placeholderResId 为 0 时不设占位图
	 */
	public static void loadImage(Context context, ImageView imageView, String url, int placeholderResId) {
		if (url == null || url.trim().equals("")) {
			// Cancels any pending request for this view first, so an earlier load on a recycled
			// view cannot later replace the placeholder.
			Picasso.with(context).cancelRequest(imageView);
			if (placeholderResId != 0) {
				imageView.setImageResource(placeholderResId);
			} else {
				imageView.setImageDrawable(null);
			}
			return;
		}
		RequestCreator creator = Picasso.with(context).load(url);
		if (placeholderResId != 0) {
			// The placeholder also serves as the error image when the load fails.
			creator.placeholder(placeholderResId).error(placeholderResId);
		}
		creator.into(imageView);
	}

	/**
	 * 目录不存在时创建
	 */
	public static void checkAndCreateDirs(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 把网络图片下载到 <外部存储>/gxd/image/fileName，立即返回该路径，下载在后台线程完成
	 */
	public static String saveFile(final String url, String fileName) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "gxd/image");
		// The directory is made on the calling thread, so a failure reaches the caller as an
		// exception before any download starts.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("无法创建目录：" + dir);
		}
		final File file = new File(dir, fileName);
		new Thread() {
			@Override
			public void run() {
				// Writes into a .tmp sibling and renames it only after the whole body has arrived,
				// so the target path never holds a partial file; a failure deletes the temp file.
				File temp = new File(file.getPath() + ".tmp");
				HttpURLConnection conn = null;
				InputStream in = null;
				OutputStream out = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					in = conn.getInputStream();
					out = new FileOutputStream(temp);
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					conn.disconnect();
					// Removes any older copy first so that the rename can take the name.
					file.delete();
					temp.renameTo(file);
				} catch (Exception e) {
					e.printStackTrace();
					temp.delete();
				} finally {
					// The finally block closes whatever the try left open when an exception cut it
					// short.
					try {
						if (out != null) {
							out.close();
						}
					} catch (IOException ignored) {
					}
					try {
						if (in != null) {
							in.close();
						}
					} catch (IOException ignored) {
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
		return file.getAbsolutePath();
	}

	/**
	 * 压缩图片（最长边不超过 1280，JPEG 质量 80），返回压缩后的文件
	 */
	public static File compressImageToFile(File file) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds-only pass reads width and height without allocating pixels.
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		// Doubles the sample size until the longer side fits: for a 4000x3000 image, 4000/2 = 2000
		// is still above 1280, 4000/4 = 1000 is not, so sample 4 decodes to 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		// An unreadable file leaves the bounds at -1, so sample stays 1 and this second decode
		// returns null.
		if (bitmap == null) {
			throw new IOException("无法解码图片：" + file);
		}
		// Each call writes a new file named after the current millisecond, so earlier results are
		// kept.
		File out = new File(MyApplication.getContext().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		fos.close();
		// The pixels are freed at once, since only the file is returned.
		bitmap.recycle();
		return out;
	}

	/**
	 * 取相册 Uri 对应的文件路径（含 4.4 以后的 document Uri），取不到返回 null
	 */
	public static String getPathByUri4kitkat(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		// Document ids have the form type:rest, and the part after the last colon is the path or
		// number used below.
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String[] split = docId.split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// For a document id like primary:DCIM/a.jpg, the path becomes the external storage
				// root plus /DCIM/a.jpg.
				return Environment.getExternalStorageDirectory() + "/" + split[split.length - 1];
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				Uri contentUri;
				try {
					// A downloads document id must be a plain number; anything else gives null
					// instead of an exception.
					contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
				} catch (NumberFormatException e) {
					return null;
				}
				return getDataColumn(context, contentUri, null, null);
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// For an id like image:42, the MediaStore images table is queried with _ID 42.
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?",
						new String[] { split[split.length - 1] });
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// Other document authorities and other schemes end here with null.
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			// Only the DATA column of the first row is read; no row, a null cursor or a query
			// error all give null.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
