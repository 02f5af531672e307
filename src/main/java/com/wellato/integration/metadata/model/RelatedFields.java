/*
 * Pairs one source field with one target field to express a single column link inside a
 * relationship; the platform reads the annotations to tell which side is which.
 */
package com.wellato.integration.metadata.model;

import com.wellato.adapter.annotations.entity.relation.RelationshipAttributeType;
import com.wellato.adapter.annotations.entity.relation.SourceEntityAttributeType;
import com.wellato.adapter.annotations.entity.relation.TargetEntityAttributeType;
import com.wellato.adapter.annotations.meta.RuntimeInfo;

@RelationshipAttributeType
public class RelatedFields {
    @SourceEntityAttributeType
    @RuntimeInfo
    private FieldMetadata sourceField;

    @TargetEntityAttributeType
    @RuntimeInfo
    private FieldMetadata targetField;

    public RelatedFields() {

    }

    /**
     * Wraps each field name in a new FieldMetadata, so a pair can be built from plain names, for
     * example ("orderId", "id").
     */
    public RelatedFields(String sourceField, String targetField) {
        this.sourceField = new FieldMetadata(sourceField);
        this.targetField = new FieldMetadata(targetField);
    }

    public FieldMetadata getTargetField() {
        return targetField;
    }

    public void setTargetField(FieldMetadata targetField) {
        this.targetField = targetField;
    }

    public FieldMetadata getSourceField() {
        return sourceField;
    }

    public void setSourceField(FieldMetadata sourceField) {
        this.sourceField = sourceField;
    }
}
