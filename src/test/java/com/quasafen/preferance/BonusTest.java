package com.quasafen.preferance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quasafen.preferance.twitter.MakeTwit;
import com.quasafen.preferance.vk.VKPost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.GameServer;

/** The take-bonus screen and the Facebook, Twitter and VK posts. */
@RunWith(RobolectricTestRunner.class)
public class BonusTest {

	AppDriver driver;

	Account account;

	@Before
	public void signIn() throws Exception {
		GameServer server = new GameServer();
		account = server.addAccount(AppDriver.PHONE, "Ivan", 1500, 120);
		driver = AppDriver.signIn(server);
	}

	@After
	public void tearDown() throws Exception {
		driver.close();
	}

	@Test
	public void takeBonusScreenOpensTheThreePostingScreensInItsPlace() {
		int[] icons = { R.id.imageViewVK, R.id.imageViewFB, R.id.imageViewTWIT };
		Class<?>[] screens = { VKPost.class, ShareOnFacebook.class, MakeTwit.class };
		for (int i = 0; i < icons.length; i++) {
			driver.click(driver.top().findViewById(R.id.ButtonTakeBonus));
			assertSame(TakeBonusActivity.class, driver.top().getClass());
			driver.click(driver.top().findViewById(icons[i]));
			assertSame(screens[i], driver.top().getClass());
			driver.back();
			assertSame(HeaderActivity.class, driver.top().getClass());
		}
	}

	@Test
	public void facebookPostEndsWithTheBonus() throws Exception {
		post(R.id.imageViewFB, ShareOnFacebook.class, R.id.FacebookShareButton);
		assertBonusShown("facebook");
	}

	@Test
	public void tweetFromTheTakeBonusScreenEndsWithTheBonus() throws Exception {
		driver.click(driver.top().findViewById(R.id.ButtonTakeBonus));
		post(R.id.imageViewTWIT, MakeTwit.class, R.id.makeTweetButton);
		assertBonusShown("twitter");
	}

	@Test
	public void vkPostSignsInEndsWithTheBonusAndASecondIsToldAlready() throws Exception {
		post(R.id.imageViewVK, VKPost.class, R.id.authorize);
		assertBonusShown("vk");
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// the VK sign-in is kept: the screen now offers the post itself
		post(R.id.imageViewVK, VKPost.class, R.id.post);
		String already = driver.top().getString(R.string.you_already_tell);
		driver.waitFor("the already-told toast", () -> already.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(1600, account.money, 0);
		assertEquals(130, account.chips);
	}

	@Test
	public void doNotShareClosesEachScreenWithoutAPost() {
		int[] icons = { R.id.imageViewFB, R.id.imageViewTWIT, R.id.imageViewVK };
		for (int icon : icons) {
			driver.click(driver.top().findViewById(icon));
			Activity screen = driver.top();
			driver.click(cancelButton(screen.getWindow().getDecorView()));
			assertTrue(screen.isDestroyed());
			assertSame(HeaderActivity.class, driver.top().getClass());
		}
		for (String sent : driver.server.received) {
			assertFalse(sent, sent.contains("post_on_wall"));
		}
	}

	/** Opens a posting screen from the screen on top and presses its post button. */
	private void post(int icon, Class<? extends Activity> screen, int postButton)
			throws InterruptedException {
		driver.click(driver.top().findViewById(icon));
		assertSame(screen, driver.top().getClass());
		driver.top().findViewById(postButton).performClick();
		// The post runs on the screen's own thread, which closes the screen; the main thread
		// waits for that before it runs on, as the menu is back on screen by the server's answer.
		long end = System.currentTimeMillis() + 10000;
		while (!driver.top().isFinishing()) {
			assertTrue("the screen did not close", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
		driver.pump();
		assertSame(HeaderActivity.class, driver.top().getClass());
	}

	private void assertBonusShown(String site) {
		driver.waitFor("the bonus dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textView1) != null);
		Dialog bonus = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("100", ((TextView) bonus.findViewById(R.id.textView1)).getText().toString());
		assertEquals("10", ((TextView) bonus.findViewById(R.id.textView2)).getText().toString());
		assertTrue(driver.server.received.stream().anyMatch(sent ->
				sent.startsWith("{'social':[{'site':'" + site + "'}, {'action':'post_on_wall'}")));
		assertEquals(1600, account.money, 0);
		assertEquals(130, account.chips);
	}

	/** The screen's do-not-share button: its one button without an id. */
	private static Button cancelButton(View view) {
		if (view instanceof Button && view.getId() == View.NO_ID) {
			return (Button) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = cancelButton(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
