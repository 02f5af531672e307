/*
 * Handles binary reads and writes for IntegrationObject entities. Each annotated operation looks
 * up the engine on the connection manager and forwards to the matching binary method. No arguments
 * are checked or changed here; only their order is rearranged to fit the engine's signatures.
 */
package com.wellato.integration.controller;

import com.wellato.adapter.annotations.binary.BinaryController;
import com.wellato.adapter.annotations.binary.BinaryData;
import com.wellato.adapter.annotations.binary.EndPosition;
import com.wellato.adapter.annotations.binary.StartPosition;
import com.wellato.adapter.annotations.entity.operations.Create;
import com.wellato.adapter.annotations.entity.operations.Delete;
import com.wellato.adapter.annotations.entity.operations.Read;
import com.wellato.adapter.annotations.entity.operations.Update;
import com.wellato.adapter.criteria.Criteria;
import com.wellato.adapter.model.Context;
import com.wellato.integration.adapter.IntegrationAdapterEngine;
import com.wellato.integration.connection.ApplicationConnectionManager;
import com.wellato.integration.exceptions.IntegrationAdapterException;
import com.wellato.integration.metadata.model.IntegrationObject;

import java.math.BigInteger;
import java.util.Map;

/**
 * Binary controller for Integration base object.
 *
 */
@BinaryController(forEntityorEntityType = IntegrationObject.class)
public class ObjectBinaryController {

    /**
     * @param integrationObject
     * @param inputParams
     * @param startPosition
     * @param endPosition
     * @param appManager
     * @param context
     * @param criteria
     * @return
     * @throws IntegrationAdapterException
     */
    @Read
    public BinaryData downloadBinary(IntegrationObject integrationObject, Map<String, Object> inputParams,
            @StartPosition BigInteger startPosition, @EndPosition BigInteger endPosition,
            ApplicationConnectionManager appManager, Context context, Criteria criteria)
            throws IntegrationAdapterException {

        // The byte range from the start and end position annotations is passed through as
        // BigInteger values, and the engine's BinaryData is returned as the download result.
        return getIntegrationAdapterEngine(appManager).fetchBinary(appManager, integrationObject, inputParams, context,
                startPosition, endPosition, criteria);

    }

    /**
     * @param integrationObject
     * @param inputParams
     * @param binaryData
     * @param appManager
     * @param context
     * @throws IntegrationAdapterException
     */
    @Create
    public void createBinary(IntegrationObject integrationObject, Map<String, Object> inputParams, BinaryData binaryData,
            ApplicationConnectionManager appManager, Context context) throws IntegrationAdapterException {

        // Context and binaryData are swapped relative to this method's parameters to match the
        // engine's signature; their distinct types keep a mix-up from compiling.
        getIntegrationAdapterEngine(appManager).createBinary(appManager, integrationObject, inputParams, context,
                binaryData);
    }

    /**
     * @param integrationObject
     * @param inputParams
     * @param binaryData
     * @param appManager
     * @param context
     * @throws IntegrationAdapterException
     */
    @Update
    public void updateBinary(IntegrationObject integrationObject, Map<String, Object> inputParams, BinaryData binaryData,
            ApplicationConnectionManager appManager, Context context) throws IntegrationAdapterException {

        // Same rearrangement as createBinary; the engine hands everything to the facade's
        // updateBinary unchanged.
        getIntegrationAdapterEngine(appManager).updateBinary(appManager, integrationObject, inputParams, context,
                binaryData);
    }

    /**
     * @param integrationObject
     * @param appManager
     * @param inputParams
     * @param context
     * @throws IntegrationAdapterException
     */
    @Delete
    public void deleteBinary(IntegrationObject integrationObject, ApplicationConnectionManager appManager,
            Map<String, Object> inputParams, Context context) throws IntegrationAdapterException {

        // Deletion takes no binary payload, so only the object, its input parameters and the
        // context are forwarded.
        getIntegrationAdapterEngine(appManager).deleteBinary(appManager, integrationObject, inputParams, context);

    }

    /**
     * @param appManager
     * @return
     */
    protected IntegrationAdapterEngine getIntegrationAdapterEngine(ApplicationConnectionManager appManager) {
        // Returns the engine that the connection built in init, which is null if init has not run.
        // Protected so a subclass can return another engine.
        return appManager.getIntegrationAdapterEngine();
    }

}
