/*
 * Describes one explorable object of an integrated application: its identity and display text, the
 * attributes and relationships filled in when the object is described, and the verbs it supports.
 * The annotations mark which fields the platform treats as name, display name, description and
 * runtime data. The attribute and relationship lists stay null until they are set, typically by
 * the metadata explorer's describe step. Both key helpers iterate the attribute list, so they
 * depend on that step having run first.
 */
package com.wellato.integration.metadata.model;

import com.wellato.adapter.annotations.entity.EntityAttributeTypeList;
import com.wellato.adapter.annotations.entity.EntityType;
import com.wellato.adapter.annotations.entity.operations.SupportedVerbs;
import com.wellato.adapter.annotations.entity.relation.RelationshipTypeList;
import com.wellato.adapter.annotations.meta.Description;
import com.wellato.adapter.annotations.meta.DisplayName;
import com.wellato.adapter.annotations.meta.Name;
import com.wellato.adapter.annotations.meta.RuntimeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@EntityType(pluralName = "Objects")
public class IntegrationObject {
    @Name
    private String objectName;

    @RuntimeInfo
    private String objectId;

    @DisplayName
    private String displayName;

    @Description
    private String description;

    @RuntimeInfo
    private String applicationId;

    /**
     * Null until set; the primary-key and unique-key helpers iterate this list.
     */
    private List<FieldMetadata> entityAttributeTypeList;

    private List<RelationshipMetadata> relationshipMetadata;

    /**
     * Verb names the platform may perform on this object; null until set.
     */
    @SupportedVerbs
    private Set<String> supportedVerbs;

    public IntegrationObject() {
    }

    /**
     * The arguments are in a different order from the fields: objectId comes after description.
     */
    public IntegrationObject(String objectName, String displayName, String description, String objectId,String applicationId) {
        this.objectName = objectName;
        this.displayName = displayName;
        this.description = description;
        this.objectId = objectId;
        this.applicationId=applicationId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setApplicationId(String appId) {
        this.applicationId=appId;
    }

    public String getApplicationId() {
        return this.applicationId;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @EntityAttributeTypeList
    public List<FieldMetadata> getEntityAttributeTypeList() {
        return entityAttributeTypeList;
    }

    public void setEntityAttributeTypeList(List<FieldMetadata> entityAttributeTypeList) {
        this.entityAttributeTypeList = entityAttributeTypeList;
    }

    /**
     * Returns the attributes flagged primary, in list order, as a new list, leaving the stored
     * list untouched. For attributes id (primary), name and code (primary), the result is [id,
     * code]. The attribute list must already be set, since it is iterated directly.
     */
    public List<FieldMetadata> preparePrimaryKeyColumnMetadata() {
        List<FieldMetadata> columnMetadataList = getEntityAttributeTypeList();
        List<FieldMetadata> primaryKeyColumnMetadata = new ArrayList<>();
        for (FieldMetadata columnMetadata : columnMetadataList) {
            if (columnMetadata.isPrimary()) {
                primaryKeyColumnMetadata.add(columnMetadata);
            }
        }
        return primaryKeyColumnMetadata;
    }

    /**
     * Same scan as the primary-key helper but keyed on the unique flag, so an attribute that is
     * both primary and unique appears in both results.
     */
    public List<FieldMetadata> prepareUniqueKeyColumnMetadata() {
        List<FieldMetadata> columnMetadataList = getEntityAttributeTypeList();
        List<FieldMetadata> uniqueKeyColumnMetadata = new ArrayList<>();
        for (FieldMetadata columnMetadata : columnMetadataList) {
            if (columnMetadata.isUnique()) {
                uniqueKeyColumnMetadata.add(columnMetadata);
            }
        }
        return uniqueKeyColumnMetadata;
    }

    @RelationshipTypeList
    public List<RelationshipMetadata> getRelationshipMetadata() {
        return relationshipMetadata;
    }

    public void setRelationshipMetadata(List<RelationshipMetadata> relationshipMetadata) {
        this.relationshipMetadata = relationshipMetadata;
    }

	public Set<String> getSupportedVerbs() {
		return supportedVerbs;
	}

	public void setSupportedVerbs(Set<String> supportedVerbs) {
		this.supportedVerbs = supportedVerbs;
	}
}
