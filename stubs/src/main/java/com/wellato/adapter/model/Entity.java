/* Stand-in for the adapter framework that loads this adapter: only what the adapter uses. */
package com.wellato.adapter.model;

import com.wellato.adapter.metadata.model.EntityMetadata;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface Entity {
    Object getFieldValue(String fieldName);

    void setFieldValue(String fieldName, Object value);

    Set<String> getFieldNames();

    EntityList getRelatedEntities(String entity);

    void setRelatedEntities(String entity, EntityList relatedEntityList);

    EntityMetadata getEntityMetaData();

    Map<String, EntityList> getRelatedEntityMap();

    String getEntityName();

    void setEntityName(String entityName);

    List<BinaryField> getBinaryEntities();
}
