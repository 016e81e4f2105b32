package com.alrinor.xsg.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.alrinor.xsg.activity.GuidPageForAlrinor;
import com.alrinor.xsg.testing.AppHost;

/**
 * The README's start: the host's part only. Starts the stand-in server, launches the launcher
 * activity under Robolectric, runs until the tab frame shows home, prints the visible texts and
 * saves a PNG of the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		AppHost.idleUntil(() -> false, 3000);
		View screen = frame.getWindow().getDecorView();
		System.out.println("---- screen: " + frame.getLocalActivityManager().getCurrentId());
		for (String text : AppHost.visibleTexts(screen)) {
			System.out.println(text);
		}
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("---- saved " + png.getAbsolutePath());
	}
}
