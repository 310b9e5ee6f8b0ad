package com.obtenia.sdk.http.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Test placement ids: a request for one of them goes to the test endpoint.
 */
public class AdSlotIdConstant {
    public static final Map<String, String> PLACEMENT_ID_MAP = new HashMap<>();
}
