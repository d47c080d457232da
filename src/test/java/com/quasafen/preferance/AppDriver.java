package com.quasafen.preferance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.quasafen.preferance.game.Game;
import com.quasafen.preferance.game.TableSurface;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.GameServer;

/**
 * Runs the app in Robolectric the way the system would: gives the phone its device id and the
 * sounds their media info, points the server setting at the stand-in server, creates the one
 * InetConnect service and hands it every started intent, opens every started activity on top
 * of the last (pausing it) and closes finished ones, and idles the main looper.
 */
public class AppDriver {

	public final GameServer server;
	public InetConnect service;
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Application app = RuntimeEnvironment.getApplication();
	private int startId;

	/** The phone the tests and the start run sign in with. */
	public static final String PHONE = "356938035643809";

	public AppDriver(GameServer server) {
		this.server = server;
	}

	/** Starts the stand-in server and the launcher activity for a phone with this device id. */
	public static AppDriver launch(GameServer server, String deviceId) throws Exception {
		AppDriver driver = new AppDriver(server);
		driver.startApp(deviceId, server.startAndWait());
		return driver;
	}

	/** Starts the app on PHONE, which the server knows, and waits for the sign-in. */
	public static AppDriver signIn(GameServer server) throws Exception {
		AppDriver driver = launch(server, PHONE);
		driver.waitFor("sign-in", () -> HeaderActivity.name != null);
		return driver;
	}

	/** Starts the app on PHONE pointed at a local port where no server listens. */
	public static AppDriver launchUnreachable() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		AppDriver driver = new AppDriver(new GameServer());
		driver.server.startAndWait();
		driver.startApp(PHONE, "ws://127.0.0.1:" + port + "/ws");
		return driver;
	}

	public void startApp(String deviceId, String address) {
		InetConnect.mConnection = null;
		InetConnect.webSocketHandler = null;
		HeaderActivity.showTime = 0;
		HeaderActivity.name = HeaderActivity.money = HeaderActivity.chips = null;
		Game.rend = null;
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server", address).commit();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
		open(new Intent(app, HeaderActivity.class));
		pump();
	}

	/** The activity on top. */
	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T top(Class<T> type) {
		return (T) top();
	}

	private void open(Intent intent) {
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent)
					.create().start().postCreate(null).resume();
			// the window's surfaces exist before the first frame is shown
			TableSurface.create(controller.get());
			stack.add(controller.visible().topActivityResumed(true));
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Does the system's part until nothing more happens. */
	public void pump() {
		ShadowApplication shadowApp = shadowOf(app);
		boolean busy = true;
		while (busy) {
			busy = false;
			// Finished screens close before the main looper runs on, so that an answer to a
			// screen's last request (sent from its own thread) reaches the screen below it.
			while (!stack.isEmpty() && top().isFinishing()) {
				stack.remove(stack.size() - 1).pause().stop().destroy();
				if (!stack.isEmpty()) {
					stack.get(stack.size() - 1).restart().resume();
				}
				busy = true;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent;
			while ((intent = shadowApp.getNextStartedService()) != null) {
				if (service == null) {
					service = Robolectric.buildService(InetConnect.class, intent).create().get();
				}
				service.onStartCommand(intent, 0, ++startId);
				busy = true;
			}
			while ((intent = shadowApp.getNextStartedActivity()) != null) {
				ComponentName component = intent.getComponent();
				if (component != null && component.getPackageName().equals(app.getPackageName())) {
					open(intent);
					busy = true;
				}
			}
			busy |= !stack.isEmpty() && top().isFinishing();
		}
	}

	/** Pumps until the condition holds, failing after thirty seconds. */
	public void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		pump();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			pump();
		}
	}

	/** Clicks a view and lets the system answer. */
	public void click(View view) {
		view.performClick();
		pump();
	}

	/** Presses back on the top activity. */
	public void back() {
		top().onBackPressed();
		pump();
	}

	/** Writes what the top activity's window shows to a PNG file. */
	public void screenshot(File file) throws Exception {
		View root = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		writePng(bitmap, file);
	}

	public static void writePng(Bitmap bitmap, File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Closes the app, its connection and the stand-in server. */
	public void close() throws Exception {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (i == stack.size() - 1) { // the screens below are already stopped
				stack.get(i).pause().stop();
			}
			stack.get(i).destroy();
		}
		stack.clear();
		if (InetConnect.mConnection != null) {
			InetConnect.mConnection.disconnect();
		}
		server.stop(1000);
	}
}
