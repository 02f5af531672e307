package com.wellato.integration.metadata.model;

import com.wellato.adapter.annotations.meta.DisplayName;
import com.wellato.adapter.annotations.meta.Name;

/**
 * A group of integration objects and services, as the explorer lists them.
 */
public class IntegrationObjectGroup {
    @Name
    private String name;

    @DisplayName
    private String displayName;

    public IntegrationObjectGroup(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }
}
