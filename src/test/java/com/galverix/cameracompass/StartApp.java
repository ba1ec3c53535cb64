package com.galverix.cameracompass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.StubServer;

/**
 * Starts the app in its host, Robolectric (README: "Start the app"): the servers stand-in, then the
 * manifest's launcher activity; prints the texts the screen shows and writes target/screen.png.
 * Not part of the test suite (its name matches no surefire pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		HttpServer server = StubServer.start(80);
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			System.out.println("launcher: " + launch.getComponent().getClassName());
			Activity a = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			for (int i = 0; i < 20; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("title: " + a.getTitle());
			View decor = a.getWindow().getDecorView();
			printTexts(decor);
			Bitmap layer = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(layer));
			// The camera preview (a TextureView) has no frame in Robolectric and leaves its area clear:
			// show that area black, as a screen without a preview frame does. The overlay views size
			// their drawing by the canvas, so the content is drawn on a canvas of its own size.
			Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			canvas.drawColor(Color.BLACK);
			canvas.drawBitmap(layer, 0, 0, null);
			View content = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
			Bitmap own = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
			content.draw(new Canvas(own));
			int[] at = new int[2];
			content.getLocationInWindow(at);
			canvas.drawRect(at[0], at[1], at[0] + content.getWidth(), at[1] + content.getHeight(), new android.graphics.Paint());
			canvas.drawBitmap(own, at[0], at[1], null);
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen: target/screen.png");
		} finally {
			server.stop(0);
		}
	}

	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("text: " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printTexts(((ViewGroup) v).getChildAt(i));
	}
}
