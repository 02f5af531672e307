/*
 * Checks two model rules without any connection. Key-column lists are filtered from the attribute
 * list in its order, and one field may appear in both lists. An entity has no related-entity map
 * until setRelatedEntities is first called.
 */
package com.wellato.integration;

import com.wellato.adapter.model.EntityList;
import com.wellato.integration.metadata.model.FieldMetadata;
import com.wellato.integration.metadata.model.IntegrationObject;
import com.wellato.integration.metadata.model.IntegrationObjectEntity;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class ModelRulesTest {

    @Test
    void keyColumnsKeepListOrderAndAFieldMayBeBoth() {
        // The list is a (both), x (neither), b (unique), c (primary), so the primary keys are [a,
        // c] and the unique keys [a, b].
        FieldMetadata both = field("a", true, true);
        FieldMetadata unique = field("b", false, true);
        FieldMetadata primary = field("c", true, false);
        IntegrationObject object = new IntegrationObject();
        object.setEntityAttributeTypeList(Arrays.asList(both, field("x", false, false), unique, primary));
        assertEquals(Arrays.asList(both, primary), object.preparePrimaryKeyColumnMetadata());
        assertEquals(Arrays.asList(both, unique), object.prepareUniqueKeyColumnMetadata());
    }

    @Test
    void entityHasNoRelatedEntitiesUntilOneIsSet() {
        IntegrationObjectEntity entity = new IntegrationObjectEntity("Customer");
        // Before any set, both the map and a lookup give null, not an empty value.
        assertNull(entity.getRelatedEntityMap());
        assertNull(entity.getRelatedEntities("orders"));
        EntityList orders = new EntityList();
        entity.setRelatedEntities("orders", orders);
        // assertSame shows the list is stored and returned by reference, not copied.
        assertSame(orders, entity.getRelatedEntities("orders"));
        assertSame(orders, entity.getRelatedEntityMap().get("orders"));
    }

    /**
     * Both flags are set explicitly, although FieldMetadata starts with both false.
     */
    private static FieldMetadata field(String name, boolean primary, boolean unique) {
        FieldMetadata field = new FieldMetadata(name);
        field.setPrimary(primary);
        field.setUnique(unique);
        return field;
    }
}
