package app.common.module.event;

/**
 * Posted on EventBus by ShortcutReceiver when a pinned shortcut is reported created;
 * BatchToCreateIconsActivity subscribes to it to start the next icon.
 */
public class ShortcutCreatedEvent {
}
