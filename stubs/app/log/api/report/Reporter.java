/*
 * Stand-in for the AppLog analytics SDK, which no registry serves: a type the API names; the stand-in uses none of its members.
 */
package app.log.api.report;

public interface Reporter {
}
