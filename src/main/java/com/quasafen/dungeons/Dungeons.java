package com.quasafen.dungeons;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.android.vending.billing.BillingService;
import com.quasafen.preferance.HeaderActivity;
import com.quasafen.preferance.InetConnect;
import com.quasafen.preferance.R;

/**
 * The store: packs of chips (x 10 to x 100) and of money (x 500 to x 10000). A purchase is paid
 * through the billing service; only a paid one goes to the game server, which credits it and
 * answers with the new balance.
 */
public class Dungeons extends Activity implements View.OnClickListener,
		BillingService.PurchaseListener {

	static final int[] BUTTONS = { R.id.store_buy_10, R.id.store_buy_20, R.id.store_buy_50,
			R.id.store_buy_70, R.id.store_buy_100, R.id.store_buy_500, R.id.store_buy_1000,
			R.id.store_buy_2000, R.id.store_buy_5000, R.id.store_buy_10000 };

	static final String[] PRODUCTS = { "chips_10", "chips_20", "chips_50", "chips_70",
			"chips_100", "money_500", "money_1000", "money_2000", "money_5000", "money_10000" };

	private final BillingService billing = new BillingService();

	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.store);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		for (int i = 0; i < BUTTONS.length; i++) {
			Button buy = (Button) findViewById(BUTTONS[i]);
			buy.setTypeface(HeaderActivity.tf);
			buy.setCompoundDrawablesWithIntrinsicBounds(PRODUCTS[i].startsWith("chips")
					? R.drawable.buy_chips_button : R.drawable.buy_money_button, 0, 0, 0);
			buy.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (sharedPreferences.getBoolean("sound", false)) {
			HeaderActivity.mp.start();
		}
		for (int i = 0; i < BUTTONS.length; i++) {
			if (v.getId() == BUTTONS[i]) {
				billing.requestPurchase(PRODUCTS[i], this);
			}
		}
	}

	@Override
	public void onPurchaseAnswered(String productId, boolean paid) {
		if (paid) {
			startService(new Intent(this, InetConnect.class).putExtra("tag",
					"{'purchase':[{'product':'" + productId + "'}]}"));
		} else {
			Toast.makeText(this, "Покупка не оплачена", Toast.LENGTH_SHORT).show();
		}
	}
}
