package com.wellato.integration.adapter;

import com.wellato.adapter.annotations.binary.BinaryData;
import com.wellato.adapter.criteria.Criteria;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.model.Entity;
import com.wellato.adapter.model.EntityList;
import com.wellato.integration.connection.ApplicationConnectionManager;
import com.wellato.integration.exceptions.IntegrationAdapterException;
import com.wellato.integration.metadata.model.FieldMetadata;
import com.wellato.integration.metadata.model.IntegrationObject;
import com.wellato.integration.metadata.model.IntegrationObjectGroup;
import com.wellato.integration.metadata.model.IntegrationService;
import com.wellato.integration.metadata.model.RelationshipMetadata;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

/**
 * Integration adapter facade for processing integration service requests and
 * responses.
 *
 */
public interface IntegrationAdapterFacade {

    /**
     * @param appConnectionManager
     * @param objectMetaData
     * @param entityList
     * @param criteria
     * @param context
     * @throws IntegrationAdapterException
     */
    public void read(ApplicationConnectionManager appConnectionManager, IntegrationObject objectMetaData,
            EntityList entityList, Criteria criteria, Context context) throws IntegrationAdapterException;

    /**
     * @param appConnectionManager
     * @param objectMetaData
     * @param entity
     * @param context
     * @throws IntegrationAdapterException
     */
    public void create(ApplicationConnectionManager appConnectionManager, IntegrationObject objectMetaData,
            Entity entity, Context context) throws IntegrationAdapterException;

    /**
     * @param appConnectionManager
     * @param objectMetaData
     * @param entity
     * @param context
     * @throws IntegrationAdapterException
     */
    public void update(ApplicationConnectionManager appConnectionManager, IntegrationObject objectMetaData,
            Entity entity, Context context) throws IntegrationAdapterException;

    /**
     * @param appConnectionManager
     * @param objectMetaData
     * @param entity
     * @param context
     * @throws IntegrationAdapterException
     */
    public void delete(ApplicationConnectionManager appConnectionManager, IntegrationObject objectMetaData,
            Entity entity, Context context) throws IntegrationAdapterException;

    /**
     * @param metadataList
     * @throws IntegrationAdapterException
     */
    public void getAllServices(List<IntegrationObjectGroup> metadataList) throws IntegrationAdapterException;

    /**
     * @param metadataList
     * @param integrationObjectGroup
     * @throws IntegrationAdapterException
     */
    public void getAllObjectsFromService(List<IntegrationObject> metadataList,
            IntegrationObjectGroup integrationObjectGroup) throws IntegrationAdapterException;

    /**
     * @param metadataList
     * @param integrationObjectGroup
     * @throws IntegrationAdapterException
     */
    public void getAllServicesFromApplication(List<IntegrationService> metadataList,
            IntegrationObjectGroup integrationObjectGroup) throws IntegrationAdapterException;

    /**
     * @param object
     * @param columnDetailList
     * @param relationshipMetadata
     * @throws IntegrationAdapterException
     */
    public void getObjectDetails(IntegrationObject object, List<FieldMetadata> columnDetailList,
            List<RelationshipMetadata> relationshipMetadata) throws IntegrationAdapterException;

    /**
     * @param appConnectionManager
     * @param service
     * @throws IntegrationAdapterException
     */
    public void getServiceDetails(ApplicationConnectionManager appConnectionManager, IntegrationService service)
            throws IntegrationAdapterException;

    /**
     * @param service
     * @param inputMap
     * @param appConnectionManager
     * @param context
     * @param result
     * @throws IntegrationAdapterException
     */
    public void invokeService(IntegrationService service, Map<String, Object> inputMap,
            ApplicationConnectionManager appConnectionManager, Context context, Map<String, Object> result)
                    throws IntegrationAdapterException;

    /**
     * @param appManager
     * @param integrationObject
     * @param inputParams
     * @param context
     * @param startPosition
     * @param endPosition
     * @param criteria
     * @return
     * @throws IntegrationAdapterException
     */
    public BinaryData readBinary(ApplicationConnectionManager appManager, IntegrationObject integrationObject,
            Map<String, Object> inputParams, Context context, BigInteger startPosition, BigInteger endPosition,
            Criteria criteria) throws IntegrationAdapterException;

    /**
     * @param appManager
     * @param integrationObject
     * @param inputParams
     * @param context
     * @param binaryData
     * @throws IntegrationAdapterException
     */
    public void createBinary(ApplicationConnectionManager appManager, IntegrationObject integrationObject,
            Map<String, Object> inputParams, Context context, BinaryData binaryData)
                    throws IntegrationAdapterException;

    /**
     * @param appManager
     * @param integrationObject
     * @param inputParams
     * @param context
     * @param binaryData
     * @throws IntegrationAdapterException
     */
    public void updateBinary(ApplicationConnectionManager appManager, IntegrationObject integrationObject,
            Map<String, Object> inputParams, Context context, BinaryData binaryData)
                    throws IntegrationAdapterException;

    /**
     * @param appManager
     * @param integrationObject
     * @param inputParams
     * @param context
     * @throws IntegrationAdapterException
     */
    public void deleteBinary(ApplicationConnectionManager appManager, IntegrationObject integrationObject,
            Map<String, Object> inputParams, Context context)
                    throws IntegrationAdapterException;

    /**
     * Implementations are created by reflection in IntegrationAdapterEngine, so they need a public
     * (InputStream, Map) constructor. Most methods return nothing and report results through their
     * arguments: read fills the EntityList, the getAll methods append to the given list,
     * getObjectDetails fills both lists, and invokeService writes into the result map. close is
     * reached from the connection manager's destroy step. After that the engine still holds the
     * facade, so any later call goes to an instance that has already been closed.
     */
    void close();

}
