package app.log.api;

import androidx.annotation.Nullable;

import app.log.core.AppLogFactory;
import app.log.core.Preconditions;

/**
 * Obtains {@link AppLogInstance} objects by app ID through {@link AppLogFactory}.
 */
public final class AppLogRegistry {
    
    /**
     * Get an {@link AppLogInstance} by its app ID.
     *
     * @param appId The application ID
     * @return The AppLogInstance, or null if the app ID is empty
     */
    @Nullable
    public static AppLogInstance getInstance(String appId) {
        // A null or empty app ID returns null without consulting the factory.
        if(Preconditions.isEmpty(appId)) return null;
        
        return AppLogFactory.create(appId);
    }
    
}
