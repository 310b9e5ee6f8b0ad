package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {
    @Test
    public void desPayloadRoundTrips() {
        String json = "{\"list\":[{\"id\":1,\"name\":\"壁纸\"}]}";
        String sealed = CryptoUtils.encryptDesWithDefaultKey(json);
        assertNotEquals(json, sealed);
        assertEquals(json, CryptoUtils.decryptDesWithDefaultKey(sealed));
    }
}
