/* Stand-in for the adapter framework that loads this adapter: only what the adapter uses. */
package com.wellato.adapter.commons.utils.events;

import java.util.Map;

public abstract class AbstractConnectionManager {
    private Map<String, Object> dynamicConnectionProperties;

    public void setDynamicConnectionProperties(Map<String, Object> dynamicConnectionProperties) {
        this.dynamicConnectionProperties = dynamicConnectionProperties;
    }
}
