/*
 * Declares a memberless class, so an instance carries no data beyond its type.
 */
package app.analytics2;

public class BlankEvent {
}
