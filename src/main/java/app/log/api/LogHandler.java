/*
 * Receives a log message with an accompanying Throwable through its single method.
 */
package app.log.api;

public interface LogHandler {
    void log(String message, Throwable throwable);
    
}
