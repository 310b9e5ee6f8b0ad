package app.core.ad.event;

import app.ad.event.AdFlags;

/**
 * The server's ad switches, as the splash screen writes them. The fields are AdFlags' own static
 * fields, so what is written here is what every loader and list reads.
 */
public class AdSettings extends AdFlags {
}
