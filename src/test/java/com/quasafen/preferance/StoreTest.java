package com.quasafen.preferance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.vending.billing.BillingService;
import com.quasafen.dungeons.Dungeons;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.GameServer;

/** The store, its ways in, and purchases through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	static final int[] BUTTONS = { R.id.store_buy_10, R.id.store_buy_20, R.id.store_buy_50,
			R.id.store_buy_70, R.id.store_buy_100, R.id.store_buy_500, R.id.store_buy_1000,
			R.id.store_buy_2000, R.id.store_buy_5000, R.id.store_buy_10000 };

	static final int[] LABELS = { R.string.x_10, R.string.x_20, R.string.x_50, R.string.x_70,
			R.string.x_100, R.string.x_500, R.string.x_1000, R.string.x_2000, R.string.x_5000,
			R.string.x_10000 };

	AppDriver driver;

	Account account;

	@After
	public void tearDown() throws Exception {
		BillingService.setPaid(false);
		driver.close();
	}

	void signIn(double money) throws Exception {
		GameServer server = new GameServer();
		account = server.addAccount(AppDriver.PHONE, "Ivan", money, 120);
		driver = AppDriver.signIn(server);
	}

	@Test
	public void menuAndLobbyStoreButtonsOpenTheStoreWithItsProducts() throws Exception {
		signIn(1500);
		driver.click(driver.top().findViewById(R.id.buttonSTORE));
		Dungeons store = driver.top(Dungeons.class);
		for (int i = 0; i < BUTTONS.length; i++) {
			assertEquals(store.getString(LABELS[i]),
					((Button) store.findViewById(BUTTONS[i])).getText().toString());
		}
		driver.back();
		driver.click(driver.top().findViewById(R.id.buttonLOBBY));
		driver.click(driver.top().findViewById(R.id.lobbyButtonStrore));
		assertSame(Dungeons.class, driver.top().getClass());
		driver.back();
		assertSame(Lobby.class, driver.top().getClass());
	}

	@Test
	public void privateTableThePlayerCannotPayForRedirectsToTheStore() throws Exception {
		signIn(10);
		driver.click(driver.top().findViewById(R.id.buttonLOBBY));
		driver.click(driver.top().findViewById(R.id.ButtonPrivateTable));
		driver.waitFor("the create-private dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextPass) != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editTextPass)).setText("secret");
		driver.click(dialog.findViewById(R.id.createPrivateTableButton));
		driver.waitFor("the store", () -> driver.top() instanceof Dungeons);
	}

	@Test
	public void settingsMoneyAndChipsOpenTheStore() throws Exception {
		signIn(1500);
		driver.click(driver.top().findViewById(R.id.buttonSETTINGS));
		driver.click(driver.top().findViewById(R.id.buttonSettingsSetProfile));
		for (int amount : new int[] { R.id.TextSettingsMoney, R.id.textSettingsForChips }) {
			ViewGroup row = (ViewGroup) driver.top().findViewById(amount).getParent();
			driver.click(row.getChildAt(row.getChildCount() - 1));
			assertSame(Dungeons.class, driver.top().getClass());
			driver.back();
		}
	}

	@Test
	public void unpaidPurchaseIsRefusedAndNothingCredited() throws Exception {
		signIn(1500);
		driver.click(driver.top().findViewById(R.id.buttonSTORE));
		driver.click(driver.top().findViewById(R.id.store_buy_1000));
		assertEquals("Покупка не оплачена", ShadowToast.getTextOfLatestToast());
		driver.pump();
		for (String sent : driver.server.received) {
			assertFalse(sent, sent.contains("purchase"));
		}
		assertEquals("1500.0", HeaderActivity.money);
		assertEquals(1500, account.money, 0);
	}

	@Test
	public void paidPurchasesAreCreditedAndTheBalanceChanges() throws Exception {
		signIn(1500);
		BillingService.setPaid(true);
		driver.click(driver.top().findViewById(R.id.buttonSTORE));
		driver.click(driver.top().findViewById(R.id.store_buy_1000));
		driver.waitFor("money credited", () -> Double.parseDouble(HeaderActivity.money) == 2500);
		driver.click(driver.top().findViewById(R.id.store_buy_50));
		driver.waitFor("chips credited", () -> "170".equals(HeaderActivity.chips));
		assertEquals(2500, Double.parseDouble(HeaderActivity.money), 0);
	}

	@Test
	public void menuStoreNeedsTheServer() throws Exception {
		driver = AppDriver.launchUnreachable();
		driver.click(driver.top().findViewById(R.id.buttonSTORE));
		assertSame(HeaderActivity.class, driver.top().getClass());
		assertTrue(ShadowToast.showedToast(driver.top().getString(R.string.restart_app)));
	}
}
