/*
 * Holds one record of an integration object as a name-to-value map, together with optional
 * metadata, an operation code and lists of related records keyed by relation name. The field
 * values live in a HashMap that is never replaced. The related records are kept in a second map
 * that is created only when the first related list is attached.
 */
package com.wellato.integration.metadata.model;

import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.model.BinaryField;
import com.wellato.adapter.model.Entity;
import com.wellato.adapter.model.EntityList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IntegrationObjectEntity implements Entity {

	private EntityMetadata entityMetadata;
	private final Map<String, Object> fieldData = new HashMap<>();
	private Map<String, EntityList> relatedEntities;
	private String entityName;
	private String opCode;

	public IntegrationObjectEntity(String entityName) {
		this.entityName = entityName;
	}

	/**
	 * Takes the entity name from the metadata, so the metadata must not be null here.
	 */
	public IntegrationObjectEntity(EntityMetadata entityMetadata) {
		this.entityMetadata = entityMetadata;
		this.entityName = entityMetadata.getName();
	}

	@Override
	public Object getFieldValue(String fieldName) {
		return fieldData.get(fieldName);
	}

	@Override
	public void setFieldValue(String fieldName, Object value) {
		fieldData.put(fieldName, value);
	}

	@Override
	public Set<String> getFieldNames() {
		// Returns the map's live key view, so it reflects later setFieldValue calls, and removing
		// a name from it removes that field.
		return fieldData.keySet();
	}

	@Override
	public EntityList getRelatedEntities(String entity) {
		// Lookup and lazy creation both lock on this instance, so concurrent first writes create
		// only a single map.
		synchronized (this) {
			return relatedEntities == null ? null : relatedEntities.get(entity);
		}
	}

	@Override
	public void setRelatedEntities(String entity, EntityList relatedEntityList) {
		synchronized (this) {
			if (relatedEntities == null) {
				relatedEntities = new HashMap<>();
			}
			this.relatedEntities.put(entity, relatedEntityList);
		}
	}

	@Override
	public EntityMetadata getEntityMetaData() {
		return entityMetadata;
	}

	@Override
	public Map<String, EntityList> getRelatedEntityMap() {
		// Returns null until a related list has been set.
		return relatedEntities;
	}

	@Override
	public String getEntityName() {
		return entityName;
	}

	@Override
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	@Override
	public List<BinaryField> getBinaryEntities() {
		return null;
	}

	@Override
	public String toString() {
		return fieldData.toString();
	}

	public String getOpCode() {
		return opCode;
	}

	public void setOpCode(String opCode) {
		this.opCode = opCode;
	}

}
