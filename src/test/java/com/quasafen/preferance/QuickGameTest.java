package com.quasafen.preferance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.quasafen.preferance.game.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GameServer;

/** The main menu's fast-game button. */
@RunWith(RobolectricTestRunner.class)
public class QuickGameTest {

	AppDriver driver;

	@Before
	public void signIn() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("conv", "rostov").putString("pool", "30").commit();
		GameServer server = new GameServer();
		server.addAccount(AppDriver.PHONE, "Ivan", 1500, 120);
		driver = AppDriver.signIn(server);
		Thread.sleep(600); // the button ignores presses in the menu's first half second
	}

	@After
	public void close() throws Exception {
		driver.close();
	}

	@Test
	public void quickGameSendsSavedSettingsAndOpensTheTable() {
		driver.click(driver.top().findViewById(R.id.buttonFastGame));
		driver.waitFor("game table", () -> driver.top() instanceof GameActivity);

		assertTrue(driver.server.received.contains(
				"{'game':[{'request':'quick_game'}, {'convention':'rostov'}, {'pool_length':'30'}]}"));
		Intent intent = driver.top().getIntent();
		assertEquals("4", intent.getStringExtra("tname")); // the stand-in's rostov table with pool 30
		assertEquals("30", intent.getStringExtra("bullet_length"));
		// the app says once more that it opens the table, which does not open it again
		driver.waitFor("select_table", () -> driver.server.received.contains(
				"{'tables':{'request':'select_table','table_name':'4'}}"));
		long tables = driver.stack.stream().filter(c -> c.get() instanceof GameActivity).count();
		assertEquals(1, tables);
	}

	@Test
	public void aSecondPressWithinHalfASecondSendsNothing() {
		driver.top().findViewById(R.id.buttonFastGame).performClick();
		driver.click(driver.top().findViewById(R.id.buttonFastGame));
		driver.waitFor("select_table", () -> driver.server.received.stream()
				.anyMatch(m -> m.contains("select_table")));
		assertEquals(1, driver.server.received.stream().filter(m -> m.contains("quick_game")).count());
	}
}
