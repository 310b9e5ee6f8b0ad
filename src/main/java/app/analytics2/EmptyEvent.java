/*
 * Another memberless class; like BlankEvent, an instance carries only its type.
 */
package app.analytics2;

public class EmptyEvent {
}
