/*
 * Answers the platform's metadata exploration calls for an integration connection by handing each
 * one to the IntegrationAdapterEngine held by the supplied ApplicationConnectionManager.
 * Exploration runs top-down: the root call yields groups, each group is then explored for objects
 * and for services, and an object or service is finally described in detail. Each method creates
 * fresh empty lists and hands them to the engine to fill, then returns them or stores them. The
 * engine's calls therefore work by filling caller-owned collections rather than by returning
 * values, and engine errors surface as IntegrationAdapterException.
 */
package com.wellato.integration.metadata;

import com.wellato.adapter.annotations.meta.DescribeEntity;
import com.wellato.adapter.annotations.meta.Explore;
import com.wellato.adapter.annotations.meta.MetadataExplorer;
import com.wellato.adapter.annotations.service.DescribeService;
import com.wellato.integration.adapter.IntegrationAdapterEngine;
import com.wellato.integration.connection.ApplicationConnectionManager;
import com.wellato.integration.exceptions.IntegrationAdapterException;
import com.wellato.integration.metadata.model.FieldMetadata;
import com.wellato.integration.metadata.model.IntegrationObject;
import com.wellato.integration.metadata.model.IntegrationObjectGroup;
import com.wellato.integration.metadata.model.IntegrationService;
import com.wellato.integration.metadata.model.RelationshipMetadata;

import java.util.ArrayList;
import java.util.List;

@MetadataExplorer
public class IntegrationMetadataExplorer {

    /**
     * Retrieves all the groups
     * 
     * @param appManager
     *            instance of {@link ApplicationConnectionManager}
     * @return the list of {@link IntegrationObjectGroup}
     * @throws IntegrationAdapterException
     *             Integration adapter exception
     */
    @Explore
    public List<IntegrationObjectGroup> getAllGroups(ApplicationConnectionManager appManager)
            throws IntegrationAdapterException {
        // The engine appends groups to this list; if it finds none, the caller gets an empty list
        // rather than null.
        List<IntegrationObjectGroup> groupList = new ArrayList<>();
        getIntegrationAdapterEngine(appManager).exploreRoot(groupList);
        return groupList;
    }

    /**
     * Retrieves all objects the group
     * 
     * @param appManager
     *            instance of {@link ApplicationConnectionManager}
     * @param integrationObjectGroup
     *            instance of {@link IntegrationObjectGroup}
     * @return the list of {@link IntegrationObject}
     * @throws IntegrationAdapterException
     *             Integration adapter exception
     */
    @Explore(onGroupType = IntegrationObjectGroup.class, forChild = IntegrationObject.class)
    public List<IntegrationObject> getTablesInTheGroup(ApplicationConnectionManager appManager,
            IntegrationObjectGroup integrationObjectGroup) throws IntegrationAdapterException {
        // Filled in place by the engine with the objects belonging to the given group.
        List<IntegrationObject> objectList = new ArrayList<>();
        getIntegrationAdapterEngine(appManager).exploreGroupForObjects(objectList, integrationObjectGroup);
        return objectList;
    }

    /**
     * Retrieves all services for the group
     * 
     * @param appManager
     *            instance of {@link ApplicationConnectionManager}
     * @param integrationObjectGroup
     *            instance of {@link IntegrationObjectGroup}
     * @return the list of {@link IntegrationService}
     * @throws IntegrationAdapterException
     *             Integration adapter exception
     */
    @Explore(onGroupType = IntegrationObjectGroup.class, forChild = IntegrationService.class)
    public List<IntegrationService> getServiceInTheGroup(ApplicationConnectionManager appManager,
            IntegrationObjectGroup integrationObjectGroup) throws IntegrationAdapterException {
        List<IntegrationService> serviceList = new ArrayList<>();
        getIntegrationAdapterEngine(appManager).exploreGroupForServices(serviceList, integrationObjectGroup);
        return serviceList;
    }

    /**
     * Describes an object by collecting its fields and relationships into new lists and storing
     * them on the object, replacing any lists it held before; the object's key-column helpers read
     * the attribute list set here.
     */
    @DescribeEntity(onEntityType = IntegrationObject.class)
    public void fetchDetails(ApplicationConnectionManager appManager, IntegrationObject object)
            throws IntegrationAdapterException {
        List<FieldMetadata> columnDetailList = new ArrayList<>();
        List<RelationshipMetadata> relationshipMetadata = new ArrayList<>();
        // The engine must fill both lists before the setters below run, and the object keeps these
        // same list instances.
        getIntegrationAdapterEngine(appManager).fetchObjectDetails(object, columnDetailList, relationshipMetadata);
        object.setEntityAttributeTypeList(columnDetailList);
        object.setRelationshipMetadata(relationshipMetadata);
    }

    /**
     * Unlike the object variant, the engine receives the connection manager itself and updates the
     * service directly, so nothing is set here.
     */
    @DescribeService(onServiceType = IntegrationService.class)
    public void fetchDetails(ApplicationConnectionManager appManager, IntegrationService integrationService)
            throws IntegrationAdapterException {
    	getIntegrationAdapterEngine(appManager).fetchServiceDetails(appManager, integrationService);
    }

    /**
     * Protected so a subclass can supply a different engine; every exploration method above
     * obtains its engine through this call.
     */
    protected IntegrationAdapterEngine getIntegrationAdapterEngine(ApplicationConnectionManager appManager) {
        return appManager.getIntegrationAdapterEngine();
    }
}
