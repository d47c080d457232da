package com.quasafen.preferance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quasafen.preferance.game.TableSurface;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		server.addAccount(AppDriver.PHONE, "Ivan", 1500, 120);
		AppDriver driver = AppDriver.signIn(server);
		System.out.println("Signed in as " + HeaderActivity.name + ", money " + HeaderActivity.money
				+ ", chips " + HeaderActivity.chips);
		System.out.println("Main menu buttons:");
		print(driver.top().getWindow().getDecorView());
		File png = new File("target/main-menu.png");
		driver.screenshot(png);
		System.out.println("Screen written to " + png.getAbsolutePath());
		// the fast game on a landscape screen: the table once its cards are dealt
		RuntimeEnvironment.setQualifiers("w800dp-h480dp-land");
		driver.click(driver.top().findViewById(R.id.buttonFastGame));
		driver.waitFor("the deal", TableSurface::dealt);
		Thread.sleep(300);
		File table = new File("target/game-table.png");
		TableSurface.last.save(table);
		System.out.println("Game table mid-deal written to " + table.getAbsolutePath());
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
