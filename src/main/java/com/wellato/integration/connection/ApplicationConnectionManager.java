/*
 * Holds the settings for one connection: the services definition stream, a class loader and a
 * placeholder map. It builds the IntegrationAdapterEngine from these in init and closes it again
 * in destroy. Controllers reach the engine through getIntegrationAdapterEngine, so init must run
 * before any operation.
 */
package com.wellato.integration.connection;

import com.wellato.adapter.annotations.connection.ConnectionInputProperty;
import com.wellato.adapter.annotations.connection.ConnectionManager;
import com.wellato.adapter.annotations.connection.Destroy;
import com.wellato.adapter.annotations.connection.Initialize;
import com.wellato.adapter.annotations.connection.Resource;
import com.wellato.adapter.annotations.param.Mandatory;
import com.wellato.adapter.commons.utils.events.AbstractConnectionManager;
import com.wellato.integration.adapter.IntegrationAdapterEngine;
import com.wellato.integration.exceptions.IntegrationAdapterException;

import java.io.InputStream;
import java.util.Map;

/**
 * Connection manager for Integration adapter
 *
 */
@ConnectionManager
public class ApplicationConnectionManager extends AbstractConnectionManager {

    /**
     * Created in init and null until then; getIntegrationAdapterEngine hands out this one shared
     * instance.
     */
    private IntegrationAdapterEngine integrationAdapterEngine;
    @ConnectionInputProperty(displayName = "Services Definition Zip", description = "Services Definition Zip", uiFieldType = ConnectionInputProperty.UIFieldType.FILE)
    @Mandatory
    private InputStream zipName;
    /**
     * Marked as a class-loader resource; the engine loads its facade implementation by name
     * through it.
     */
    @Resource(resourceType = Resource.ResourceType.CLASS_LOADER)
    private ClassLoader classLoader;
    private Map<String, Object> placeHolders;

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /**
     * Getter method to get InputStream connection
     */
    public InputStream getZipName() {
        return zipName;
    }

    /**
     * Setter method to set InputStream connection
     */
    public void setZipName(InputStream zipName) {
        this.zipName = zipName;
    }

    /**
     * Getter to get IntegrationAdapterEngine instance
     *
     * @return
     */
    public IntegrationAdapterEngine getIntegrationAdapterEngine() {
        return integrationAdapterEngine;
    }

    public Map<String, Object> getPlaceHolders() {
        return placeHolders;
    }

    public void setPlaceHolders(Map<String, Object> placeHolders) {
        this.placeHolders = placeHolders;
    }


    /**
     * @throws IntegrationAdapterException
     *
     */
    @Initialize
    public void init(Map<String, Object> placeHolderMap) throws IntegrationAdapterException {
    	// Stored first so that the engine built below receives the same map that was passed in.
    	this.placeHolders=placeHolderMap;
    	setDynamicConnectionProperties(placeHolderMap);
        // zipName and classLoader must already be set, since the engine reads the stream and loads
        // its helper here. A failure surfaces as IntegrationAdapterException from init.
        this.integrationAdapterEngine = new IntegrationAdapterEngine(this.zipName, this.placeHolders, this.classLoader);
    }

    @Destroy
    public void destroy() {
        // Relies on init having succeeded, because the engine is assigned only there.
        this.integrationAdapterEngine.close();
    }

}
