package com.quasafen.preferance;

import static com.quasafen.preferance.LobbyTest.names;
import static com.quasafen.preferance.LobbyTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quasafen.preferance.game.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.GameServer;

/** The lobby's private tables. */
@RunWith(RobolectricTestRunner.class)
public class PrivateTablesTest {

	AppDriver driver;
	Account ivan;

	@Before
	public void open() throws Exception {
		GameServer server = new GameServer();
		ivan = server.addAccount(AppDriver.PHONE, "Ivan", 1500, 120);
		driver = LobbyTest.openLobby(server);
	}

	@After
	public void close() throws Exception {
		driver.close();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Waits for the dialog showing the view with this id. */
	Dialog dialogWith(int id) {
		driver.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Opens the create-private dialog again with the lobby's private button. */
	void reopen(Dialog create) {
		driver.click(driver.top().findViewById(R.id.ButtonPrivateTable));
		driver.waitFor("tariffs", () -> create.isShowing());
	}

	/** Asks "show my table" and waits for the dialog that tells it. */
	Dialog showMine(Dialog create) {
		reopen(create);
		driver.click(create.findViewById(R.id.ButtonShowMyTable));
		return dialogWith(R.id.buttonForEnterToPrivate);
	}

	void enterTable(String name) {
		driver.waitFor("table " + name, () -> driver.top() instanceof GameActivity);
		assertEquals(name, driver.top().getIntent().getStringExtra("tname"));
		LobbyTest.leaveTable(driver);
	}

	@Test
	public void createShowEnterAndPickPrivateTables() {
		driver.click(driver.top().findViewById(R.id.ButtonPrivateTable));
		Dialog create = dialogWith(R.id.createPrivateTableButton);
		assertEquals("1 day X 50", text(create, R.id.textViewTarif1));
		assertEquals("30 days X 900", text(create, R.id.TextViewTarif4));

		HeaderActivity.showTime = 0;
		driver.click(create.findViewById(R.id.createPrivateTableButton));
		assertEquals(driver.top().getString(R.string.enter_pass), ShadowToast.getTextOfLatestToast());
		assertTrue(create.isShowing());

		((EditText) create.findViewById(R.id.editTextPass)).setText("secret");
		((Spinner) create.findViewById(R.id.spinnerChooseTime)).setSelection(2);
		driver.click(create.findViewById(R.id.createPrivateTableButton));
		driver.waitFor("private table", () -> names(driver, R.id.listViewPrivateTables).contains("8"));
		assertTrue(driver.server.received.get(driver.server.received.size() - 1)
				.contains(",'private':'true','password':\"secret\",'tariff_id':'3'}}"));
		driver.waitFor("balance", () -> LobbyTest.text(driver, R.id.textViewMoneyLobby).equals("1250"));

		// "show my table" tells name and password, and enters
		Dialog mine = showMine(create);
		assertEquals("8", text(mine, R.id.textViewForPrivateName));
		assertEquals("secret", text(mine, R.id.textViewForPrivatePassword));
		driver.click(mine.findViewById(R.id.buttonForEnterToPrivate));
		enterTable("8");

		// its creator joins his own table from the list
		pick(driver, R.id.listViewPrivateTables, 1);
		enterTable("8");

		// another's table asks the password; a wrong one is told
		pick(driver, R.id.listViewPrivateTables, 0);
		AlertDialog password = (AlertDialog) dialogWith(R.id.editName);
		((EditText) password.findViewById(R.id.editName)).setText("1234");
		driver.click(password.getButton(DialogInterface.BUTTON_POSITIVE));
		driver.waitFor("wrong password", () -> driver.top().getString(R.string.invalid_passvord)
				.equals(ShadowToast.getTextOfLatestToast()));

		pick(driver, R.id.listViewPrivateTables, 0);
		driver.waitFor("password", () -> password.isShowing());
		((EditText) password.findViewById(R.id.editName)).setText("7777");
		driver.click(password.getButton(DialogInterface.BUTTON_POSITIVE));
		enterTable("7");

		// once it is gone, a new private table is the one "show my table" tells
		driver.server.tables.tables.remove("8");
		reopen(create);
		((EditText) create.findViewById(R.id.editTextPass)).setText("4321");
		driver.click(create.findViewById(R.id.createPrivateTableButton));
		driver.waitFor("new private table", () -> names(driver, R.id.listViewPrivateTables).contains("9"));
		Dialog mineNow = showMine(create);
		assertEquals("9", text(mineNow, R.id.textViewForPrivateName));
		assertEquals("4321", text(mineNow, R.id.textViewForPrivatePassword));
	}

	@Test
	public void showMyTableWithoutOneIsTold() {
		driver.click(driver.top().findViewById(R.id.ButtonPrivateTable));
		driver.click(dialogWith(R.id.ButtonShowMyTable).findViewById(R.id.ButtonShowMyTable));
		driver.waitFor("answer", () -> "У вас нет приватных столов".equals(ShadowToast.getTextOfLatestToast()));
	}
}
