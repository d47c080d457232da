package com.quasafen.preferance;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class InetConnect extends Service {

	static WebSocketHandler webSocketHandler;

	public static WebSocketConnection mConnection;

	Intent intent;

	String id;

	int timeConn = 0;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		// IMEI
		id = deviceId(this);
		// SERVER CONN

		if (mConnection == null) {
			mConnection = new WebSocketConnection();
		}

		if (webSocketHandler == null) {
			webSocketHandler = new WebSocketHandler() {
				@Override
				public void onClose(int code, String reason) {
					Toast.makeText(InetConnect.this, R.string.conection_failed,
							Toast.LENGTH_LONG).show();
					super.onClose(code, reason);
				}

				@Override
				public void onOpen() {
					mConnection
							.sendTextMessage("{'auth':[{'imei':'" + id + "'}]}");
					Toast.makeText(InetConnect.this, R.string.connect,
							Toast.LENGTH_LONG).show();
					super.onOpen();
				}

				@Override
				public void onTextMessage(String payload) {
					try {
						JSONObject jObject = new JSONObject(payload);
						Parcer.parce(jObject, InetConnect.this);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					super.onTextMessage(payload);
				}
			};
		}

		if (mConnection.isConnected() == false) {
			start();
		}

		super.onCreate();
	}

	/**
	 * The player's id in sign-in and in every game message: the device id, or on a device without
	 * telephony, which has none, its Android id.
	 */
	public static String deviceId(Context context) {
		String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		return id != null ? id : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@Override
	public void onDestroy() {
		mConnection.disconnect();
		super.onDestroy();
	}

	private void start() {
		try {
			mConnection.connect(PreferenceManager.getDefaultSharedPreferences(this)
					.getString("server", "ws://203.0.113.1:8888/ws"), webSocketHandler);
		} catch (WebSocketException e) {
			Log.d("prefffffff", e.toString());
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (mConnection.isConnected() == false) {
				if (timeConn > 2) {
					stopSelf();
					Toast.makeText(InetConnect.this, R.string.restart_app,
							Toast.LENGTH_SHORT).show();
				}
				timeConn++;
			}
			if (mConnection.isConnected()) {
				mConnection.sendTextMessage(intent.getStringExtra("tag"));
				timeConn = 0;
			}
		} catch (NullPointerException e) {
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
