/*
 * Stand-in for the integration server's helper class, which IntegrationAdapterEngine loads by
 * name: it serves the services definition zip's services.json (format in the README) and keeps the
 * records and binaries in memory for the connection's life.
 */
package com.wellato.middleware.integration.adapter;

import com.google.gson.Gson;
import com.wellato.adapter.annotations.binary.BinaryData;
import com.wellato.adapter.criteria.Criteria;
import com.wellato.adapter.metadata.model.RelationType;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.model.Entity;
import com.wellato.adapter.model.EntityList;
import com.wellato.integration.adapter.IntegrationAdapterFacade;
import com.wellato.integration.connection.ApplicationConnectionManager;
import com.wellato.integration.exceptions.IntegrationAdapterException;
import com.wellato.integration.metadata.model.FieldMetadata;
import com.wellato.integration.metadata.model.IntegrationObject;
import com.wellato.integration.metadata.model.IntegrationObjectEntity;
import com.wellato.integration.metadata.model.IntegrationObjectGroup;
import com.wellato.integration.metadata.model.IntegrationService;
import com.wellato.integration.metadata.model.RelatedFields;
import com.wellato.integration.metadata.model.RelationshipMetadata;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class IntegrationAdapterHelper implements IntegrationAdapterFacade {

    private Definition definition;

    /** Binaries keyed by group, object and the input params that name the record. */
    private Map<List<Object>, byte[]> binaries = new HashMap<>();

    public IntegrationAdapterHelper(InputStream zip, Map<String, Object> placeHolders)
            throws IOException, IntegrationAdapterException {
        ZipInputStream entries = new ZipInputStream(zip);
        for (ZipEntry entry; (entry = entries.getNextEntry()) != null;) {
            if (entry.getName().equals("services.json")) {
                String json = new Scanner(entries, "UTF-8").useDelimiter("\\A").next();
                for (Map.Entry<String, Object> placeHolder : placeHolders.entrySet()) {
                    json = json.replace("${" + placeHolder.getKey() + "}", String.valueOf(placeHolder.getValue()));
                }
                definition = new Gson().fromJson(json, Definition.class);
                return;
            }
        }
        throw new IntegrationAdapterException("The services definition zip has no services.json");
    }

    @Override
    public void getAllServices(List<IntegrationObjectGroup> metadataList) {
        for (Group group : definition.groups) {
            metadataList.add(new IntegrationObjectGroup(group.name, group.displayName));
        }
    }

    @Override
    public void getAllObjectsFromService(List<IntegrationObject> metadataList,
            IntegrationObjectGroup integrationObjectGroup) throws IntegrationAdapterException {
        for (ObjectDefinition object : group(integrationObjectGroup.getName()).objects) {
            metadataList.add(toIntegrationObject(object, integrationObjectGroup.getName()));
        }
    }

    @Override
    public void getAllServicesFromApplication(List<IntegrationService> metadataList,
            IntegrationObjectGroup integrationObjectGroup) throws IntegrationAdapterException {
        for (ServiceDefinition definedService : group(integrationObjectGroup.getName()).services) {
            IntegrationService service = new IntegrationService();
            service.setServiceName(definedService.name);
            service.setServiceId(definedService.name);
            service.setDisplayName(definedService.displayName);
            service.setDescription(definedService.description);
            service.setApplicationId(integrationObjectGroup.getName());
            metadataList.add(service);
        }
    }

    @Override
    public void getObjectDetails(IntegrationObject object, List<FieldMetadata> columnDetailList,
            List<RelationshipMetadata> relationshipMetadata) throws IntegrationAdapterException {
        ObjectDefinition definedObject = find(object);
        for (FieldDefinition field : definedObject.fields) {
            FieldMetadata fieldMetadata = new FieldMetadata(field.name);
            fieldMetadata.setPrimary(field.primary);
            fieldMetadata.setUnique(field.unique);
            columnDetailList.add(fieldMetadata);
        }
        for (RelationshipDefinition relationship : definedObject.relationships) {
            RelationshipMetadata metadata = new RelationshipMetadata();
            metadata.setName(relationship.name);
            metadata.setTargetEntity(toIntegrationObject(
                    find(group(object.getApplicationId()).objects, relationship.target, "object"), object.getApplicationId()));
            metadata.setRelationType(relationship.type);
            metadata.setCascadeDelete(relationship.cascadeDelete);
            List<RelatedFields> relatedFields = new ArrayList<>();
            for (Map<String, String> pair : relationship.fields) {
                relatedFields.add(new RelatedFields(pair.get("source"), pair.get("target")));
            }
            metadata.setRelatedFieldMetadata(relatedFields);
            relationshipMetadata.add(metadata);
        }
    }

    @Override
    public void getServiceDetails(ApplicationConnectionManager appConnectionManager, IntegrationService service)
            throws IntegrationAdapterException {
        ServiceDefinition definedService = find(service);
        service.setInputTypes(new ArrayList<>(definedService.inputs));
        service.setOutputTypes(new ArrayList<>(definedService.outputs));
    }

    @Override
    public void read(ApplicationConnectionManager appConnectionManager, IntegrationObject objectMetaData,
            EntityList entityList, Criteria criteria, Context context) throws IntegrationAdapterException {
        for (Map<String, Object> record : find(objectMetaData).records) {
            IntegrationObjectEntity entity = new IntegrationObjectEntity(objectMetaData.getObjectName());
            record.forEach(entity::setFieldValue);
            entityList.add(entity);
        }
    }

    @Override
    public void create(ApplicationConnectionManager appConnectionManager, IntegrationObject objectMetaData,
            Entity entity, Context context) throws IntegrationAdapterException {
        find(objectMetaData).records.add(copyFields(entity, new LinkedHashMap<>()));
    }

    @Override
    public void update(ApplicationConnectionManager appConnectionManager, IntegrationObject objectMetaData,
            Entity entity, Context context) throws IntegrationAdapterException {
        copyFields(entity, findRecord(objectMetaData, entity));
    }

    @Override
    public void delete(ApplicationConnectionManager appConnectionManager, IntegrationObject objectMetaData,
            Entity entity, Context context) throws IntegrationAdapterException {
        find(objectMetaData).records.remove(findRecord(objectMetaData, entity));
    }

    /** The stand-in backend answers with the input it received. */
    @Override
    public void invokeService(IntegrationService service, Map<String, Object> inputMap,
            ApplicationConnectionManager appConnectionManager, Context context, Map<String, Object> result)
            throws IntegrationAdapterException {
        find(service);
        result.putAll(inputMap);
    }

    /** Bytes from startPosition (inclusive) to endPosition (exclusive); null means the start or the end. */
    @Override
    public BinaryData readBinary(ApplicationConnectionManager appManager, IntegrationObject integrationObject,
            Map<String, Object> inputParams, Context context, BigInteger startPosition, BigInteger endPosition,
            Criteria criteria) throws IntegrationAdapterException {
        byte[] data = binaries.get(binaryKey(integrationObject, inputParams));
        if (data == null) {
            throw missingBinary(integrationObject, inputParams);
        }
        int end = endPosition == null ? data.length : Math.min(endPosition.intValue(), data.length);
        return new BinaryData(Arrays.copyOfRange(data, startPosition == null ? 0 : startPosition.intValue(), end));
    }

    @Override
    public void createBinary(ApplicationConnectionManager appManager, IntegrationObject integrationObject,
            Map<String, Object> inputParams, Context context, BinaryData binaryData)
            throws IntegrationAdapterException {
        binaries.put(binaryKey(integrationObject, inputParams), binaryData.getData());
    }

    @Override
    public void updateBinary(ApplicationConnectionManager appManager, IntegrationObject integrationObject,
            Map<String, Object> inputParams, Context context, BinaryData binaryData)
            throws IntegrationAdapterException {
        if (binaries.replace(binaryKey(integrationObject, inputParams), binaryData.getData()) == null) {
            throw missingBinary(integrationObject, inputParams);
        }
    }

    @Override
    public void deleteBinary(ApplicationConnectionManager appManager, IntegrationObject integrationObject,
            Map<String, Object> inputParams, Context context) throws IntegrationAdapterException {
        if (binaries.remove(binaryKey(integrationObject, inputParams)) == null) {
            throw missingBinary(integrationObject, inputParams);
        }
    }

    @Override
    public void close() {
        definition = null;
        binaries = null;
    }

    private static IntegrationObject toIntegrationObject(ObjectDefinition object, String groupName) {
        return new IntegrationObject(object.name, object.displayName, object.description, object.name, groupName);
    }

    private ObjectDefinition find(IntegrationObject object) throws IntegrationAdapterException {
        return find(group(object.getApplicationId()).objects, object.getObjectName(), "object");
    }

    private ServiceDefinition find(IntegrationService service) throws IntegrationAdapterException {
        return find(group(service.getApplicationId()).services, service.getServiceName(), "service");
    }

    private Group group(String name) throws IntegrationAdapterException {
        return find(definition.groups, name, "group");
    }

    private static <T extends Named> T find(List<T> items, String name, String kind)
            throws IntegrationAdapterException {
        for (T item : items) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        throw new IntegrationAdapterException("Unknown " + kind + " " + name);
    }

    /** The record whose primary-key fields hold the entity's values. */
    private Map<String, Object> findRecord(IntegrationObject object, Entity entity)
            throws IntegrationAdapterException {
        ObjectDefinition definedObject = find(object);
        for (Map<String, Object> record : definedObject.records) {
            boolean matches = true;
            for (FieldDefinition field : definedObject.fields) {
                matches &= !field.primary || Objects.equals(record.get(field.name), entity.getFieldValue(field.name));
            }
            if (matches) {
                return record;
            }
        }
        throw new IntegrationAdapterException("No " + object.getObjectName() + " record has that primary key");
    }

    private static Map<String, Object> copyFields(Entity entity, Map<String, Object> record) {
        for (String fieldName : entity.getFieldNames()) {
            record.put(fieldName, entity.getFieldValue(fieldName));
        }
        return record;
    }

    private List<Object> binaryKey(IntegrationObject object, Map<String, Object> inputParams)
            throws IntegrationAdapterException {
        find(object);
        return Arrays.asList(object.getApplicationId(), object.getObjectName(), new HashMap<>(inputParams));
    }

    private static IntegrationAdapterException missingBinary(IntegrationObject object, Map<String, Object> inputParams) {
        return new IntegrationAdapterException("No " + object.getObjectName() + " binary for " + inputParams);
    }

    /** services.json, as Gson reads it. */
    private static class Definition {
        List<Group> groups = new ArrayList<>();
    }

    private static class Named {
        String name;
        String displayName;
        String description;
    }

    private static class Group extends Named {
        List<ObjectDefinition> objects = new ArrayList<>();
        List<ServiceDefinition> services = new ArrayList<>();
    }

    private static class ObjectDefinition extends Named {
        List<FieldDefinition> fields = new ArrayList<>();
        List<RelationshipDefinition> relationships = new ArrayList<>();
        List<Map<String, Object>> records = new ArrayList<>();
    }

    private static class FieldDefinition extends Named {
        boolean primary;
        boolean unique;
    }

    private static class RelationshipDefinition extends Named {
        String target;
        RelationType type;
        boolean cascadeDelete;
        List<Map<String, String>> fields = new ArrayList<>();
    }

    private static class ServiceDefinition extends Named {
        List<Object> inputs = new ArrayList<>();
        List<Object> outputs = new ArrayList<>();
    }
}
