// Stand-in for the Autobahn Android WebSocket client (not served by any registry here):
// only the members this app calls. A connect that cannot start throws this.
package de.tavendo.autobahn;

public class WebSocketException extends Exception {

	public WebSocketException(String message) {
		super(message);
	}
}
