/*
 * Describes one relationship from an integration object to a target object: its name, the relation
 * type, whether deletes cascade, and the list of source-to-target field pairs that join the two.
 * The annotations tell the platform which field holds each part. The metadata explorer collects
 * instances of this class while describing an object and stores them on that object.
 */
package com.wellato.integration.metadata.model;

import com.wellato.adapter.annotations.entity.relation.CascadeDelete;
import com.wellato.adapter.annotations.entity.relation.RelationshipAttributeTypeList;
import com.wellato.adapter.annotations.entity.relation.RelationshipType;
import com.wellato.adapter.annotations.entity.relation.TargetEntityType;
import com.wellato.adapter.annotations.meta.Name;
import com.wellato.adapter.annotations.meta.RuntimeInfo;
import com.wellato.adapter.annotations.param.Type;
import com.wellato.adapter.metadata.model.RelationType;

import java.util.List;

@RelationshipType
public class RelationshipMetadata {
    @Name
    private String name;

    @TargetEntityType
    @RuntimeInfo
    private IntegrationObject targetEntity;

    @RuntimeInfo
    @Type
    private RelationType relationType;

    @RuntimeInfo
    private List<RelatedFields> relatedFieldMetadata;

    /**
     * A plain boolean, so it reads false when never set.
     */
    @CascadeDelete
    @RuntimeInfo
    private boolean cascadeDelete;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCascadeDelete() {
        return cascadeDelete;
    }

    public void setCascadeDelete(boolean cascadeDelete) {
        this.cascadeDelete = cascadeDelete;
    }

    public IntegrationObject getTargetEntity() {
        return targetEntity;
    }

    public void setTargetEntity(IntegrationObject targetEntity) {
        this.targetEntity = targetEntity;
    }

    public void setRelatedFieldMetadata(List<RelatedFields> relatedFieldMetadata) {
        this.relatedFieldMetadata = relatedFieldMetadata;
    }

    /**
     * The annotation sits on the getter, and the value is null until setRelatedFieldMetadata is
     * called.
     */
    @RelationshipAttributeTypeList
    public List<RelatedFields> getRelatedFieldMetadata() {
        return relatedFieldMetadata;
    }

    public RelationType getRelationType() {
        return relationType;
    }

    public void setRelationType(RelationType relationType) {
        this.relationType = relationType;
    }

}
