/*
 * Builds the splash activity, follows its launch to the home activity and waits until the home
 * window's texts include the maintenance notice. It then prints the activity name and every text
 * found, and renders the decor view into target/start.png. The assertions come after the drawing,
 * so the image and printout exist even when one fails. The checks are that the home tab is a
 * PanicFragment, that Constant.ISCOUNT equals 2 and that some text contains the expected label.
 */
package com.fenbeVia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenbeVia.activity.android.activity.HomeActivity;
import com.fenbeVia.activity.android.activity.SplashActivity;
import com.fenbeVia.activity.android.fragment.PanicFragment;
import com.fenbeVia.activity.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the manifest's LAUNCHER activity against the backend stand-in, lets the
 * splash run, follows to the home tab, prints the screen reached and draws it to
 * target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestCase {

	@Test
	public void startReachesHomeFilledFromServer() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		HomeActivity home = next(splash, HomeActivity.class);
		// If the texts were read before this condition held, the printout and image could show a
		// screen whose notice has not been filled in yet.
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("平台公告：系统维护通知"));

		List<String> shown = texts(home.getWindow().getDecorView());
		System.out.println("Screen reached: " + home.getClass().getSimpleName() + " (tab 1)");
		System.out.println("Texts shown: " + shown);
		View decor = home.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, so the decor must already be laid
		// out by setup() and the waits above.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Drawn to " + png.getAbsolutePath());

		assertTrue(tab(home) instanceof PanicFragment);
		assertEquals(2, Constant.ISCOUNT);
		assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("家多宝")));
	}
}
