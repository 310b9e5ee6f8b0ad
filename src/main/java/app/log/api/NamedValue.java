package app.log.api;

/**
 * Simple holder of a name.
 */
public interface NamedValue {
    /**
     * Holds accessors only; storage and null handling are left to implementers.
     */
    String getName();
    
    void setName(String name);
    
}
