package identity.sdk;

import app.sdk.ad.device.oaid.core.OaidCallback;

/** The OAID answer under the name this package's callers use. */
public interface InitCallback extends OaidCallback {
}
