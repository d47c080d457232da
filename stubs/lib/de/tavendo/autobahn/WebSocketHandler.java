// Stand-in for the Autobahn Android WebSocket client (not served by any registry here):
// the callbacks a connection reports to, always on the main thread.
package de.tavendo.autobahn;

public class WebSocketHandler {

	public void onOpen() {
	}

	public void onClose(int code, String reason) {
	}

	public void onTextMessage(String payload) {
	}
}
