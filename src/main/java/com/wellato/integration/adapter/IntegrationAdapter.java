/*
 * Registers the integration adapter with the framework. The class annotation declares which query
 * options it accepts ($filter, $orderby, $skip, $top, $select, $expand), and the annotated getter
 * reports its name, display name, description and author.
 */
package com.wellato.integration.adapter;

import com.wellato.adapter.AdapterPropertyType;
import com.wellato.adapter.annotations.Adapter;
import com.wellato.adapter.annotations.AdapterInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Main Adapter class for Integration Adapter.
 *
 */
@Adapter(supportedCriteriaParams = { Adapter.CriteriaParamType.$filter, Adapter.CriteriaParamType.$orderby,
        Adapter.CriteriaParamType.$skip, Adapter.CriteriaParamType.$top, Adapter.CriteriaParamType.$select,
        Adapter.CriteriaParamType.$expand })
public class IntegrationAdapter {

    // Kept as a field, so every call returns the same map. The four puts overwrite the same keys
    // each time rather than adding new entries.
    private final Map<AdapterPropertyType, Object> adapterProperties = new HashMap<>();

    @AdapterInfo
    public Map<AdapterPropertyType, Object> getAdapterProperties() {

        adapterProperties.put(AdapterPropertyType.name, "IntegrationAdapter");
        adapterProperties.put(AdapterPropertyType.displayName, "Integration Adapter");
        adapterProperties.put(AdapterPropertyType.description, "Adapter for Integration Services");
        adapterProperties.put(AdapterPropertyType.author, "Example Corp");

        return adapterProperties;
    }
}
