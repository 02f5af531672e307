/*
 * Handles record reads and writes for IntegrationObject entities by handing each annotated
 * operation to the engine held by the connection manager. A read creates an empty EntityList,
 * passes it to fetchRecords and returns it. Create, update and delete return nothing and forward
 * the entity as given.
 */
package com.wellato.integration.controller;

import com.wellato.adapter.annotations.entity.EntityTypeController;
import com.wellato.adapter.annotations.entity.operations.Create;
import com.wellato.adapter.annotations.entity.operations.Delete;
import com.wellato.adapter.annotations.entity.operations.Read;
import com.wellato.adapter.annotations.entity.operations.Update;
import com.wellato.adapter.criteria.Criteria;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.model.Entity;
import com.wellato.adapter.model.EntityList;
import com.wellato.integration.adapter.IntegrationAdapterEngine;
import com.wellato.integration.connection.ApplicationConnectionManager;
import com.wellato.integration.exceptions.IntegrationAdapterException;
import com.wellato.integration.metadata.model.IntegrationObject;

/**
 * Entity type controller for Integration base object.
 *
 */
@EntityTypeController(forEntityType = IntegrationObject.class)
public class ObjectController {

    /**
     * @param objectMetaData
     * @param criteria
     * @param context
     * @param connectionInfo
     * @return
     * @throws IntegrationAdapterException
     */
    @Read
    public EntityList readRecords(IntegrationObject objectMetaData, Criteria criteria, Context context,
            ApplicationConnectionManager connectionInfo) throws IntegrationAdapterException {

        // A new list is made for each call, so results from separate reads never share a list.
        EntityList entityList = getEntityList();
        // Records can appear only by being added to entityList, because fetchRecords returns
        // nothing. An exception leaves this method before the list is returned.
        getIntegrationAdapterEngine(connectionInfo).fetchRecords(connectionInfo, objectMetaData, entityList, criteria,
                context);

        // If the engine adds nothing, an empty list is returned rather than null.
        return entityList;
    }

    /**
     * @param objectMetaData
     * @param connectionInfo
     * @param entity
     * @param context
     * @throws IntegrationAdapterException
     */
    @Create
    public void createRecord(IntegrationObject objectMetaData, ApplicationConnectionManager connectionInfo,
            Entity entity, Context context) throws IntegrationAdapterException {
        // The engine's method is named insertRecord, and it takes the connection manager first,
        // ahead of objectMetaData, unlike this method's parameters.
        getIntegrationAdapterEngine(connectionInfo).insertRecord(connectionInfo, objectMetaData, entity, context);

    }

    /**
     * @param objectMetaData
     * @param connectionInfo
     * @param entity
     * @param context
     * @throws IntegrationAdapterException
     */
    @Update
    public void updateRecord(IntegrationObject objectMetaData, ApplicationConnectionManager connectionInfo,
            Entity entity, Context context) throws IntegrationAdapterException {
        getIntegrationAdapterEngine(connectionInfo).updateRecord(connectionInfo, objectMetaData, entity, context);
    }

    /**
     * @param objectMetaData
     * @param connectionInfo
     * @param entity
     * @param context
     * @throws IntegrationAdapterException
     */
    @Delete
    public void deleteRecord(IntegrationObject objectMetaData, ApplicationConnectionManager connectionInfo,
            Entity entity, Context context) throws IntegrationAdapterException {
        getIntegrationAdapterEngine(connectionInfo).deleteRecord(connectionInfo, objectMetaData, entity, context);
    }

    /**
     * @param connectionInfo
     * @return
     */
    protected IntegrationAdapterEngine getIntegrationAdapterEngine(ApplicationConnectionManager connectionInfo) {
        // Returns the engine that the connection built in init. Protected so a subclass can supply
        // another engine.
        return connectionInfo.getIntegrationAdapterEngine();
    }

    /**
     * @return
     */
    protected EntityList getEntityList() {
        // Protected so a subclass can supply a different list; readRecords calls it once per read.
        return new EntityList();
    }

}
