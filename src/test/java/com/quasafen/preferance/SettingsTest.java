package com.quasafen.preferance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quasafen.preferance.fr.AvatarFragment;
import com.quasafen.preferance.fr.EffFragment;
import com.quasafen.preferance.fr.GeneralFragment;
import com.quasafen.preferance.fr.PassingFragment;
import com.quasafen.preferance.fr.ProfileFragment;
import com.quasafen.preferance.fr.VistFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.GameServer;

/** The settings screen, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	AppDriver driver;
	Account ivan;
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Before
	public void open() throws Exception {
		GameServer server = new GameServer();
		ivan = server.addAccount(AppDriver.PHONE, "Ivan", 1500, 120);
		driver = AppDriver.signIn(server);
		driver.click(driver.top().findViewById(R.id.buttonSETTINGS));
		assertTrue(driver.top() instanceof Preference);
	}

	@After
	public void close() throws Exception {
		driver.close();
	}

	Fragment shown(int button) {
		driver.click(driver.top().findViewById(button));
		return driver.top().getFragmentManager().findFragmentById(R.id.frgmCont);
	}

	void select(int spinner, int position) {
		((Spinner) driver.top().findViewById(spinner)).setSelection(position);
		driver.pump();
	}

	int avatarShown() {
		ImageView ava = driver.top().findViewById(R.id.ava_image);
		return shadowOf(ava.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tabsSwapAndPicksAreSaved() {
		assertTrue(driver.top().getFragmentManager().findFragmentById(R.id.frgmCont) instanceof GeneralFragment);
		assertTrue(shown(R.id.buttonSettingsVist) instanceof VistFragment);
		assertTrue(shown(R.id.buttonSettingsEffects) instanceof EffFragment);
		assertTrue(shown(R.id.buttonSettingsSetProfile) instanceof ProfileFragment);
		assertTrue(shown(R.id.buttonSettingsChangeAvatar) instanceof AvatarFragment);
		assertTrue(shown(R.id.buttonSettingsPassing) instanceof PassingFragment);
		select(R.id.spinnerProgression, 3);
		assertEquals("1244", prefs.getString("progression", null));

		assertTrue(shown(R.id.buttonSettingsGeneral) instanceof GeneralFragment);
		select(R.id.spinnerPool, 9);
		select(R.id.spinnerConv, 2);
		assertEquals("20", prefs.getString("pool", null));
		assertEquals("rostov", prefs.getString("conv", null));
	}

	@Test
	public void avatarArrowsStepThroughTenAndOkSavesAndSends() {
		shown(R.id.buttonSettingsChangeAvatar);
		assertEquals(R.drawable.ava_first, avatarShown());
		for (int i = 0; i < 12; i++) {
			driver.click(driver.top().findViewById(R.id.ava_rigt_arrow));
		}
		assertEquals(R.drawable.ava_ten, avatarShown());
		driver.click(driver.top().findViewById(R.id.ava_left_arrow));
		driver.click(driver.top().findViewById(R.id.ava_left_arrow));
		assertEquals(R.drawable.ava_eight, avatarShown());
		assertEquals(1, prefs.getInt("avatar", 0)); // not saved before ok

		driver.click(driver.top().findViewById(R.id.ava_ok));
		assertEquals(8, prefs.getInt("avatar", 0));
		driver.waitFor("avatar sent", () -> ivan.avatar == 8);
	}

	@Test
	public void profileShowsThePlayerAndRenames() {
		shown(R.id.buttonSettingsSetProfile);
		TextView name = driver.top().findViewById(R.id.textViewSETTINGS_NAME);
		assertEquals("Ivan", name.getText().toString());
		assertEquals("1500.0", ((TextView) driver.top().findViewById(R.id.TextSettingsMoney)).getText().toString());
		assertEquals("120", ((TextView) driver.top().findViewById(R.id.textSettingsForChips)).getText().toString());

		driver.click(driver.top().findViewById(R.id.butSettingsChangeName));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editName)).setText("Petr Ivanov");
		driver.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("Только латинскике символы. не больше 10", ShadowToast.getTextOfLatestToast());

		driver.click(driver.top().findViewById(R.id.butSettingsChangeName));
		((EditText) dialog.findViewById(R.id.editName)).setText("Petr_7");
		driver.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("Petr_7", name.getText().toString());
		driver.waitFor("name sent", () -> ivan.name.equals("Petr_7"));
	}

	@Test
	public void aRecreatedScreenShowsOneTabAndItsRestoredRenameDialogSends() {
		shown(R.id.buttonSettingsSetProfile);
		driver.click(driver.top().findViewById(R.id.butSettingsChangeName));
		driver.stack.get(driver.stack.size() - 1).recreate();
		driver.pump();
		assertEquals(1, ((ViewGroup) driver.top().findViewById(R.id.frgmCont)).getChildCount());
		assertTrue(driver.top().getFragmentManager().findFragmentById(R.id.frgmCont) instanceof GeneralFragment);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.editName)).setText("Petr_7");
		driver.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		driver.waitFor("name sent", () -> ivan.name.equals("Petr_7"));
	}
}
