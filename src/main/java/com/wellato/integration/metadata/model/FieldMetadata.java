package com.wellato.integration.metadata.model;

import com.wellato.adapter.annotations.meta.Name;

/**
 * One field of an integration object. A field is neither primary nor unique until a setter says
 * so.
 */
public class FieldMetadata {
    @Name
    private String name;

    private boolean primary;

    private boolean unique;

    public FieldMetadata(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }
}
