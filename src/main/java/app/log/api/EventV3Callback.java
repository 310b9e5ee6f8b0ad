/*
 * Receives recorded-event details and v3 events; tag, type and eventName are non-null, jsons may
 * be null.
 */
package app.log.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventV3Callback {
	
	void onEventRecorded( @NonNull String tag, @NonNull String type, String json, long columns, long rows, String name);
	
	void onEventV3(@NonNull String eventName, @Nullable JSONObject jsons);
	
}
