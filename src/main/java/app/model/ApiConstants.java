/*
 * Final class that declares no members and cannot be subclassed.
 */
package app.model;

public final class ApiConstants
{
}
