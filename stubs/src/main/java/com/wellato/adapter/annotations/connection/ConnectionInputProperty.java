/* Stand-in for the adapter framework that loads this adapter: only what the adapter uses. */
package com.wellato.adapter.annotations.connection;

public @interface ConnectionInputProperty {
    String displayName();

    String description();

    UIFieldType uiFieldType();

    enum UIFieldType {
        FILE
    }
}
