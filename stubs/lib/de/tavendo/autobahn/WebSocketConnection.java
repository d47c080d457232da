// Stand-in for the Autobahn Android WebSocket client (not served by any registry here):
// only the members this app calls, handing the work on to Java-WebSocket. The handler's
// callbacks are posted to the main thread, since the app shows toasts and drives views from
// them; a connect that fails ends in onClose.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;
import java.util.Objects;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketConnection {

	private WebSocketClient client;

	public void connect(String wsUri, final WebSocketHandler handler) throws WebSocketException {
		final Handler main = new Handler(Looper.getMainLooper());
		try {
			client = new WebSocketClient(new URI(wsUri)) {
				@Override
				public void onOpen(ServerHandshake handshake) {
					main.post(handler::onOpen);
				}

				@Override
				public void onMessage(final String message) {
					main.post(() -> handler.onTextMessage(message));
				}

				@Override
				public void onClose(final int code, final String reason, boolean remote) {
					main.post(() -> handler.onClose(code, reason));
				}

				@Override
				public void onError(Exception ex) {
				}
			};
		} catch (Exception e) {
			throw new WebSocketException(e.toString());
		}
		client.connect();
	}

	public boolean isConnected() {
		return client != null && client.isOpen();
	}

	public void sendTextMessage(String payload) {
		if (isConnected()) {
			client.send(Objects.requireNonNull(payload));
		}
	}

	public void disconnect() {
		if (client != null) {
			client.close();
		}
	}
}
