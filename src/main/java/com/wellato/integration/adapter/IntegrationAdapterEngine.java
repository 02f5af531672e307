/*
 * Routes each adapter operation to a facade implementation that is loaded at run time through a
 * caller-supplied class loader. The public constructor builds that facade once from the services
 * definition stream and the placeholder map. Every other method forwards its arguments unchanged
 * to the matching facade method through getFacade. The methods cover metadata exploration, record
 * operations, service invocation and binary operations, plus close, which
 * ApplicationConnectionManager calls on destroy. Apart from readBinary, none of them returns
 * anything, so output can reach the caller only through the lists, maps and objects passed in.
 */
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

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

/**
 * Integration adapter bridge for processing integration service requests and
 * responses
 *
 */
public class IntegrationAdapterEngine {
    /**
     * Set only by the public constructor and never reassigned; shared by every forwarding method.
     */
    private IntegrationAdapterFacade integrationAdapterFacade;

    /**
     * Leaves the facade null; each forwarding method reads it through the protected getFacade,
     * which a subclass can override to return its own facade.
     */
    IntegrationAdapterEngine() {
    }

    public IntegrationAdapterEngine(InputStream zipName, Map<String, Object> placeHolders, ClassLoader classLoader)
            throws IntegrationAdapterException {
        try {
            // The helper is looked up by name through the given loader rather than the loader of
            // this class, so it only has to be visible to that loader; a null loader also ends in
            // the catch below.
            Class<?> clazz = classLoader.loadClass("com.wellato.middleware.integration.adapter.IntegrationAdapterHelper");
            // The helper must have a public constructor taking exactly (InputStream, Map), because
            // getConstructor finds only public constructors.
            Constructor<?> constructor = clazz.getConstructor(InputStream.class, Map.class);
            // The new instance must implement IntegrationAdapterFacade; if it does not, the cast
            // throws ClassCastException, which is also caught below.
            integrationAdapterFacade = (IntegrationAdapterFacade) constructor.newInstance(zipName, placeHolders);

        } catch (Exception e) {
            // Any failure while loading, finding the constructor, constructing or casting is
            // wrapped in one exception that keeps the cause, so callers such as
            // ApplicationConnectionManager.init see a single checked type.
            throw new IntegrationAdapterException("Unable to create instance of helper class", e);
        }
    }

    /**
     * @param metadataList
     * @throws IntegrationAdapterException
     */
    public void exploreRoot(List<IntegrationObjectGroup> metadataList) throws IntegrationAdapterException {
        // Nothing is returned, so any groups the facade finds can reach the caller only by being
        // added to metadataList.
        getFacade().getAllServices(metadataList);
	
    }

    /**
     * @param metadataList
     * @param integrationObjectGroup
     * @throws IntegrationAdapterException
     */
    public void exploreGroupForObjects(List<IntegrationObject> metadataList,
            IntegrationObjectGroup integrationObjectGroup) throws IntegrationAdapterException {
        getFacade().getAllObjectsFromService(metadataList, integrationObjectGroup);

    }

    /**
     * @param metadataList
     * @param integrationObjectGroup
     * @throws IntegrationAdapterException
     */
    public void exploreGroupForServices(List<IntegrationService> metadataList,
            IntegrationObjectGroup integrationObjectGroup) throws IntegrationAdapterException {
        getFacade().getAllServicesFromApplication(metadataList, integrationObjectGroup);

    }

    /**
     * @param object
     * @param columnDetailList
     * @param relationshipMetadata
     * @throws IntegrationAdapterException
     */
    public void fetchObjectDetails(IntegrationObject object, List<FieldMetadata> columnDetailList,
            List<RelationshipMetadata> relationshipMetadata) throws IntegrationAdapterException {
        // Both lists are passed straight through; field and relationship details can come back
        // only if the facade adds to them or changes object.
        getFacade().getObjectDetails(object, columnDetailList, relationshipMetadata);

    }

    /**
     * @param appConnectionManager
     * @param service
     * @throws IntegrationAdapterException
     */
    public void fetchServiceDetails(ApplicationConnectionManager appConnectionManager, IntegrationService service)
            throws IntegrationAdapterException {
        getFacade().getServiceDetails(appConnectionManager, service);

    }

    /**
     * @param appConnectionManager
     * @param objectMetaData
     * @param entityList
     * @param criteria
     * @param context
     * @throws IntegrationAdapterException
     */
    public void fetchRecords(ApplicationConnectionManager appConnectionManager, IntegrationObject objectMetaData,
            EntityList entityList, Criteria criteria, Context context) throws IntegrationAdapterException {
        // ObjectController.readRecords passes a new empty EntityList here and returns it
        // afterwards, so whatever the facade adds to entityList becomes the read result.
        getFacade().read(appConnectionManager, objectMetaData, entityList, criteria, context);
    }

    /**
     * @param appConnectionManager
     * @param objectMetaData
     * @param entity
     * @param context
     * @throws IntegrationAdapterException
     */
    public void insertRecord(ApplicationConnectionManager appConnectionManager, IntegrationObject objectMetaData,
            Entity entity, Context context) throws IntegrationAdapterException {
        getFacade().create(appConnectionManager, objectMetaData, entity, context);
    }

    /**
     * @param appConnectionManager
     * @param objectMetaData
     * @param entity
     * @param context
     * @throws IntegrationAdapterException
     */
    public void updateRecord(ApplicationConnectionManager appConnectionManager, IntegrationObject objectMetaData,
            Entity entity, Context context) throws IntegrationAdapterException {

        getFacade().update(appConnectionManager, objectMetaData, entity, context);
    }

    /**
     * @param appConnectionManager
     * @param objectMetaData
     * @param entity
     * @param context
     * @throws IntegrationAdapterException
     */
    public void deleteRecord(ApplicationConnectionManager appConnectionManager, IntegrationObject objectMetaData,
            Entity entity, Context context) throws IntegrationAdapterException {
        getFacade().delete(appConnectionManager, objectMetaData, entity, context);
    }

    /**
     * @param integrationService
     * @param inputMap
     * @param connectionProperties
     * @param context
     * @param result
     * @throws IntegrationAdapterException
     */
    public void invokeService(IntegrationService integrationService, Map<String, Object> inputMap,
            ApplicationConnectionManager connectionProperties, Context context, Map<String, Object> result)
            throws IntegrationAdapterException {
        // Any output must be written into result, since nothing is returned; the remaining
        // arguments go through in the facade's declared order.
        getFacade().invokeService(integrationService, inputMap, connectionProperties, context, result);
    }

    public void close() {
        // Called from ApplicationConnectionManager.destroy when the connection is torn down.
        getFacade().close();
    }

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
    public BinaryData fetchBinary(ApplicationConnectionManager appManager, IntegrationObject integrationObject,
            Map<String, Object> inputParams, Context context, BigInteger startPosition, BigInteger endPosition,
            Criteria criteria) throws IntegrationAdapterException {
        // This is the only forwarding method with a return value. startPosition and endPosition
        // are passed on as given, with no range check here.
        return getFacade().readBinary(appManager, integrationObject, inputParams, context, startPosition, endPosition,
                criteria);
    }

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
            throws IntegrationAdapterException {
        // ObjectBinaryController reorders context and binaryData from its own parameter list to
        // the order this method expects.
        getFacade().createBinary(appManager, integrationObject, inputParams, context, binaryData);
    }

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
            throws IntegrationAdapterException {
        getFacade().updateBinary(appManager, integrationObject, inputParams, context, binaryData);
    }

    /**
     * @param appManager
     * @param integrationObject
     * @param inputParams
     * @param context
     * @throws IntegrationAdapterException
     */
    public void deleteBinary(ApplicationConnectionManager appManager, IntegrationObject integrationObject,
            Map<String, Object> inputParams, Context context)
                    throws IntegrationAdapterException {
        // Unlike create and update, delete carries no BinaryData, only the object, its input
        // parameters and the context.
        getFacade().deleteBinary(appManager, integrationObject, inputParams, context);
    }

    /**
     * @return
     */
    protected IntegrationAdapterFacade getFacade() {
        // Protected so a subclass can supply a different facade; every forwarding method goes
        // through here instead of reading the field directly.
        return this.integrationAdapterFacade;
    }

}
