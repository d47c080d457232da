package com.quasafen.preferance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.GameServer;

/**
 * The start: runs the app from its launcher against the stand-in game server on a free local
 * port, prints what the main menu shows once signed in and writes a PNG of the screen.
 * Run with `mvn test -Pstart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws Exception {
		GameServer server = new GameServer();
		server.addAccount("356938035643809", "Ivan", 1500, 120);
		AppDriver driver = AppDriver.launch(server, "356938035643809");
		driver.waitFor("sign-in", () -> HeaderActivity.name != null);
		System.out.println("Signed in as " + HeaderActivity.name + ", money " + HeaderActivity.money
				+ ", chips " + HeaderActivity.chips);
		System.out.println("Main menu buttons:");
		print(driver.top().getWindow().getDecorView());
		File png = new File("target/main-menu.png");
		driver.screenshot(png);
		System.out.println("Screen written to " + png.getAbsolutePath());
		driver.close();
	}

	private static void print(View view) {
		if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
			System.out.println("  [" + ((TextView) view).getText() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
