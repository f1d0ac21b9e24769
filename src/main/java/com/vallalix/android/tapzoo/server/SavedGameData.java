/*
 * Parses a saved game JSON string into an object whose only mapped property is the server
 * response. Unknown top-level keys are ignored instead of failing the parse.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.util.TapZooLog;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.map.ObjectMapper;

public class SavedGameData {

	/**
	 * One mapper is shared by every parse.
	 */
	private static final ObjectMapper objectMapper = new ObjectMapper();

	public GameServiceResponseData gameServiceResponse;

	@JsonAnySetter
	public void ignoreUnknownProperty(String key, Object val) {
	}

	/**
	 * @param jsonString
	 *            the json-serialized string
	 * @throws IOException
	 */
	public static SavedGameData fromJsonString(String jsonString)
			throws IOException {
		try {
			// Treat the quoted string "null" as a JSON null.
			jsonString = jsonString.replace("\"null\"", "null");
			SavedGameData state = objectMapper.readValue(jsonString,
					SavedGameData.class);
			return state;
		} catch (IOException e) {
			// Logs the full input, after the rewrite, and rethrows, so the caller still sees the
			// failure.
			TapZooLog.logErrorMessage("Saved Game", "Saved game data: "
					+ jsonString);
			throw e;
		}
	}
}
