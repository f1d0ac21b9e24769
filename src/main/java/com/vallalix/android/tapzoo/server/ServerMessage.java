package com.vallalix.android.tapzoo.server;

/**
 * A message text sent by the server for the player; null or empty when there is none.
 */
public class ServerMessage {
	private final String text;

	public ServerMessage(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public boolean isPresent() {
		// Empty text counts as no message, the same as null.
		return text != null && text.length() > 0;
	}

	/**
	 * Whether to show the message on this store; the server sends each message for the store it
	 * was asked for, so a present message is relevant on any store.
	 */
	public boolean isRelevant(boolean onAmazon) {
		return isPresent();
	}
}
