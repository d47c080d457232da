package com.quasafen.preferance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quasafen.preferance.game.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class HeaderActivityTest {

	static final String PHONE = AppDriver.PHONE;

	AppDriver driver;

	@After
	public void tearDown() throws Exception {
		if (driver != null) {
			driver.close();
		}
	}

	AppDriver launch(String deviceId) throws Exception {
		GameServer server = new GameServer();
		server.addAccount(PHONE, "Ivan", 1500, 120);
		driver = AppDriver.launch(server, deviceId);
		return driver;
	}

	SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void knownDeviceSignsInWithItsNameMoneyAndChips() throws Exception {
		launch(PHONE);
		driver.waitFor("sign-in", () -> "Ivan".equals(HeaderActivity.name));
		assertEquals("1500.0", HeaderActivity.money);
		assertEquals("120", HeaderActivity.chips);
		assertEquals("Ivan", prefs().getString("name", null));
		assertTrue(driver.server.received.get(0).contains("'imei':'" + PHONE + "'"));

		// a balance answer reaching the menu (as after leaving the lobby) only updates it
		driver.server.accounts.get(PHONE).money = 1700;
		InetConnect.mConnection.sendTextMessage("{'balance':[{'request':'check_balance'}]}");
		driver.waitFor("the balance", () -> "1700".equals(HeaderActivity.money));
		assertEquals("Ivan", HeaderActivity.name);
	}

	@Test
	public void unknownDeviceIsAskedForAValidName() throws Exception {
		launch("490154203237518");
		driver.waitFor("the name dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editName) != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) dialog.findViewById(R.id.editName);

		name.setText("Петя");
		driver.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		name.setText("ab");
		driver.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		for (String sent : driver.server.received) {
			assertFalse(sent, sent.contains("'name'"));
		}

		dialog.show();
		name.setText("Petr_7");
		driver.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		driver.waitFor("registration", () -> "Petr_7".equals(HeaderActivity.name));
		assertEquals("Petr_7", driver.server.accounts.get("490154203237518").name);
	}

	@Test
	public void aDeviceWithoutTelephonySignsInAndSitsUnderItsAndroidId() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, PHONE);
		launch(null);
		driver.waitFor("sign-in", () -> "Ivan".equals(HeaderActivity.name));
		Thread.sleep(600); // the fast-game button ignores presses in the menu's first half second
		driver.click(driver.top().findViewById(R.id.buttonFastGame));
		driver.waitFor("game table", () -> driver.top() instanceof GameActivity);
	}

	@Test
	public void firstStartAsksAboutSoundAndTheNoteIconFlipsIt() throws Exception {
		launch(PHONE);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.do_you_want_enable_sound),
				shadowOf(question).getTitle().toString());
		driver.click(question.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(prefs().getBoolean("sound", false));

		HeaderActivity menu = driver.top(HeaderActivity.class);
		ImageView note = (ImageView) menu.findViewById(R.id.imageViewInfoAbout);
		assertEquals(R.drawable.note_enabled, shadowOf(note.getDrawable()).getCreatedFromResId());
		driver.click(note);
		assertTrue("the click sound plays while sound is on", HeaderActivity.mp.isPlaying());
		assertFalse(prefs().getBoolean("sound", true));
		assertEquals(R.drawable.note_disabled, shadowOf(note.getDrawable()).getCreatedFromResId());
		HeaderActivity.mp.stop();
		driver.click(note);
		assertFalse("no click sound while sound is off", HeaderActivity.mp.isPlaying());
		assertTrue(prefs().getBoolean("sound", false));
	}

	@Test
	public void aboutDialogListsItsSevenTexts() throws Exception {
		launch(PHONE);
		driver.click(driver.top().findViewById(R.id.buttonInfoDev));
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) about.findViewById(R.id.listViewForInfo);
		int[] texts = { R.string.info_about_it_capital, R.string.link1, R.string.link2,
				R.string.link3, R.string.link4, R.string.link5, R.string.link6 };
		assertEquals(texts.length, list.getAdapter().getCount());
		for (int i = 0; i < texts.length; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.InfoItemTextView);
			assertEquals(about.getContext().getString(texts[i]), row.getText().toString());
		}
	}

	@Test
	@Config(qualifiers = "ru")
	public void systemMessageIsToastedInTheDevicesLanguage() throws Exception {
		launch(PHONE);
		driver.waitFor("the notice", () -> "Добро пожаловать, Ivan!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aServerThatIsNotThereIsToldAndRepeatedTriesAreToldToRestart() throws Exception {
		driver = AppDriver.launchUnreachable();
		String failed = RuntimeEnvironment.getApplication().getString(R.string.conection_failed);
		driver.waitFor("the failure toast", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
		for (int i = 0; i < 3; i++) {
			driver.top().startService(new Intent(driver.top(), InetConnect.class).putExtra("tag", "{}"));
			driver.pump();
		}
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.restart_app),
				ShadowToast.getTextOfLatestToast());
	}
}
