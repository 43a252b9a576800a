// Stand-in for the android-cropimage library's CropImage activity: no cropping UI; scales and centre-crops the
// source picture to outputX×outputY, writes it (JPEG) to the output Uri and returns RESULT_OK at once.
package com.android.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This stub ignores aspectX, aspectY and return-data, which the real activity reads.
		int w = getIntent().getIntExtra("outputX", 0), h = getIntent().getIntExtra("outputY", 0);
		Uri out = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap src = null;
		try (InputStream in = open(getIntent().getData())) {
			src = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (src == null || out == null || w <= 0 || h <= 0) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Bitmap dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Instead of a region the user picks, the larger scale fills outputX×outputY, and the
		// overflow is cut evenly from both sides.
		float scale = Math.max((float) w / src.getWidth(), (float) h / src.getHeight());
		Matrix m = new Matrix();
		m.setScale(scale, scale);
		m.postTranslate((w - src.getWidth() * scale) / 2, (h - src.getHeight() * scale) / 2);
		new Canvas(dst).drawBitmap(src, m, null);
		try (OutputStream os = "file".equals(out.getScheme()) ? new FileOutputStream(out.getPath())
				: getContentResolver().openOutputStream(out)) {
			dst.compress(Bitmap.CompressFormat.JPEG, 90, os);
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private InputStream open(Uri uri) throws Exception {
		return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
	}
}
