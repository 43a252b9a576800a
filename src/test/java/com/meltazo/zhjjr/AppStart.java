package com.meltazo.zhjjr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.meltazo.zhjjr.ui.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (mvn -B test -Dtest=AppStart): the host's part only. It starts the
 * back-end stand-in, launches WelcomeActivity as the launcher would, runs the app until it rests,
 * prints the screen it rests on and writes a screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@After
	public void stop() {
		AppHost.stopBackend();
	}

	@Test
	public void start() throws Exception {
		AppHost.startBackend();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
		AppHost.launch(launcher);
		Activity screen = AppHost.rest();
		System.out.println("The app rests on " + screen.getClass().getName());
		View root = screen.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, screen.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getPath());
	}
}
