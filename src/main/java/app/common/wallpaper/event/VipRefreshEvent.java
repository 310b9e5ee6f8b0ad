package app.common.wallpaper.event;

/**
 * Tells the "Me" tab to show the VIP state again.
 */
public final class VipRefreshEvent {
}
