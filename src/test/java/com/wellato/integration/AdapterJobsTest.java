/*
 * Each test connects a fresh ApplicationConnectionManager to a one-entry zip built in memory from
 * the example services.json, using the region=EU placeholder, and destroys it afterwards. Every
 * test then drives the explorer, ObjectController or ObjectBinaryController against that manager.
 * Records created and binaries uploaded are read back through the same manager within one test.
 * JUnit makes a new instance for each test method by default, so the instance fields start fresh
 * each time and no stored data is shared between tests.
 */
package com.wellato.integration;

import com.wellato.adapter.AdapterPropertyType;
import com.wellato.adapter.annotations.binary.BinaryData;
import com.wellato.adapter.criteria.Criteria;
import com.wellato.adapter.metadata.model.RelationType;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.model.Entity;
import com.wellato.integration.adapter.IntegrationAdapter;
import com.wellato.integration.connection.ApplicationConnectionManager;
import com.wellato.integration.controller.ObjectBinaryController;
import com.wellato.integration.controller.ObjectController;
import com.wellato.integration.exceptions.IntegrationAdapterException;
import com.wellato.integration.metadata.IntegrationMetadataExplorer;
import com.wellato.integration.metadata.model.FieldMetadata;
import com.wellato.integration.metadata.model.IntegrationObject;
import com.wellato.integration.metadata.model.IntegrationObjectEntity;
import com.wellato.integration.metadata.model.IntegrationObjectGroup;
import com.wellato.integration.metadata.model.IntegrationService;
import com.wellato.integration.metadata.model.RelatedFields;
import com.wellato.integration.metadata.model.RelationshipMetadata;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Each job through ApplicationConnectionManager.init, as the host joins it, on the example definition. */
class AdapterJobsTest {

    /**
     * One connection per test instance; the helper connect below initializes it before every test.
     */
    private final ApplicationConnectionManager manager = new ApplicationConnectionManager();
    private final IntegrationMetadataExplorer explorer = new IntegrationMetadataExplorer();
    private final ObjectController records = new ObjectController();
    private final ObjectBinaryController binaries = new ObjectBinaryController();
    private final Context context = new Context();
    /**
     * The last constructor argument is the group name, the crm group that listGroups expects from
     * the definition; name and display name are both the object name.
     */
    private final IntegrationObject customer = new IntegrationObject("Customer", null, null, "Customer", "crm");
    private final IntegrationObject order = new IntegrationObject("Order", null, null, "Order", "crm");
    /**
     * Key map naming order 10, whose binary the binary tests upload, replace, download and remove.
     * singletonMap is immutable, so the controllers must not add to it.
     */
    private final Map<String, Object> orderTen = Collections.singletonMap("id", "10");

    @BeforeEach
    void connect() throws Exception {
        // The test class's own loader can see the helper class, so init succeeds here;
        // connectBuildsTheEngineThroughTheHelperAndFailsWithoutIt shows the failure with an empty
        // loader.
        connect(manager, getClass().getClassLoader());
    }

    @AfterEach
    void close() {
        // AfterEach also runs when a test fails, so each connection opened in connect is
        // destroyed.
        manager.destroy();
    }

    private static void connect(ApplicationConnectionManager manager, ClassLoader classLoader) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The ZipOutputStream must be closed before toByteArray is called, because closing writes
        // the archive's central directory; reading the bytes inside the try block would yield an
        // incomplete zip.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("services.json"));
            // The path is resolved against the working directory, so these tests must run from the
            // project root.
            out.write(Files.readAllBytes(Paths.get("stubs/example/services.json")));
        }
        // setZipName takes the archive as a stream, here over the bytes just written.
        manager.setZipName(new ByteArrayInputStream(zip.toByteArray()));
        manager.setClassLoader(classLoader);
        // The map is copied into a HashMap, so init receives a mutable map. Texts read from the
        // definition are expected to contain EU, as in the display name EU CRM and the description
        // Orders placed in EU.
        manager.init(new HashMap<>(Collections.singletonMap("region", "EU")));
    }

    @Test
    void adapterInfo() {
        // Properties are read from a new adapter that has no connection, so they do not depend on
        // init.
        Map<AdapterPropertyType, Object> properties = new IntegrationAdapter().getAdapterProperties();
        assertEquals("IntegrationAdapter", properties.get(AdapterPropertyType.name));
        assertEquals("Example Corp", properties.get(AdapterPropertyType.author));
    }

    @Test
    void connectBuildsTheEngineThroughTheHelperAndFailsWithoutIt() {
        assertNotNull(manager.getIntegrationAdapterEngine());
        // A URLClassLoader with no URLs and a null parent sees only the bootstrap classes, so the
        // helper class cannot be found. init is expected to wrap that ClassNotFoundException as
        // the cause of an IntegrationAdapterException.
        IntegrationAdapterException failure = assertThrows(IntegrationAdapterException.class,
                () -> connect(new ApplicationConnectionManager(), new URLClassLoader(new URL[0], null)));
        assertEquals("Unable to create instance of helper class", failure.getMessage());
        assertInstanceOf(ClassNotFoundException.class, failure.getCause());
    }

    @Test
    void listGroups() throws Exception {
        List<IntegrationObjectGroup> groups = explorer.getAllGroups(manager);
        assertEquals(1, groups.size());
        assertEquals("crm", groups.get(0).getName());
        assertEquals("EU CRM", groups.get(0).getDisplayName());
    }

    @Test
    void listObjects() throws Exception {
        // Only the group name is needed for the lookup, so the display name is left null. Index 1
        // is expected to be the object whose description mentions EU.
        List<IntegrationObject> objects = explorer.getTablesInTheGroup(manager, new IntegrationObjectGroup("crm", null));
        assertEquals("Customer", objects.get(0).getObjectName());
        assertEquals("Orders placed in EU", objects.get(1).getDescription());
        assertEquals("crm", objects.get(1).getApplicationId());
    }

    @Test
    void listServices() throws Exception {
        List<IntegrationService> services = explorer.getServiceInTheGroup(manager, new IntegrationObjectGroup("crm", null));
        assertEquals(1, services.size());
        assertEquals("notify", services.get(0).getServiceName());
        assertEquals("crm", services.get(0).getApplicationId());
    }

    @Test
    void describeObject() throws Exception {
        // fetchDetails fills the customer object in place. The assertions then read its field
        // list, the key lists derived from the field flags, and its first relationship.
        explorer.fetchDetails(manager, customer);
        assertEquals(Arrays.asList("id", "email", "name"), names(customer.getEntityAttributeTypeList()));
        // id is expected as the only primary field and email as the only unique one, so the two
        // key lists do not overlap here.
        assertEquals(Arrays.asList("id"), names(customer.preparePrimaryKeyColumnMetadata()));
        assertEquals(Arrays.asList("email"), names(customer.prepareUniqueKeyColumnMetadata()));
        RelationshipMetadata orders = customer.getRelationshipMetadata().get(0);
        assertEquals("Order", orders.getTargetEntity().getObjectName());
        assertEquals(RelationType.ONE_TO_MANY, orders.getRelationType());
        assertTrue(orders.isCascadeDelete());
        // The first pair links Customer.id, on the source side, to Order.customerId, on the target
        // side.
        RelatedFields pair = orders.getRelatedFieldMetadata().get(0);
        assertEquals("id", pair.getSourceField().getName());
        assertEquals("customerId", pair.getTargetField().getName());
    }

    @Test
    void describeService() throws Exception {
        IntegrationService notify = notifyService();
        explorer.fetchDetails(manager, notify);
        // Inputs and outputs are both expected as to and ids, in that order.
        assertEquals(Arrays.asList("to", "ids"), notify.getInputTypes());
        assertEquals(Arrays.asList("to", "ids"), notify.getOutputTypes());
    }

    @Test
    void readRecords() throws Exception {
        List<Entity> read = records.readRecords(customer, new Criteria(), context, manager);
        assertEquals(2, read.size());
        assertEquals("Customer", read.get(0).getEntityName());
        assertEquals("ann@example.com", read.get(0).getFieldValue("email"));
    }

    @Test
    void createRecord() throws Exception {
        // The new record is expected at index 2, after the two records from the definition, so
        // created records are appended.
        records.createRecord(customer, manager, entity("3", "Cy"), context);
        List<Entity> read = records.readRecords(customer, new Criteria(), context, manager);
        assertEquals("Cy", read.get(2).getFieldValue("name"));
    }

    @Test
    void updateRecordByPrimaryKey() throws Exception {
        // Only id 2 and name are set; the email is still expected afterwards, so the update
        // changes the given fields and keeps the others. Key 9 matches no record and must throw.
        records.updateRecord(customer, manager, entity("2", "Bo"), context);
        Entity bob = records.readRecords(customer, new Criteria(), context, manager).get(1);
        assertEquals("Bo", bob.getFieldValue("name"));
        assertEquals("bob@example.com", bob.getFieldValue("email"));
        assertThrows(IntegrationAdapterException.class,
                () -> records.updateRecord(customer, manager, entity("9", "X"), context));
    }

    @Test
    void deleteRecordByPrimaryKey() throws Exception {
        // entity("1", null) carries only the key, which is enough to delete record 1 and leave
        // record 2.
        records.deleteRecord(customer, manager, entity("1", null), context);
        List<Entity> read = records.readRecords(customer, new Criteria(), context, manager);
        assertEquals(1, read.size());
        assertEquals("2", read.get(0).getFieldValue("id"));
    }

    @Test
    void invokeServiceSendsMapsAndListsAsJson() throws Exception {
        // HashMap is used because it accepts the null value put for cc.
        Map<String, Object> input = new HashMap<>();
        input.put("ids", Arrays.asList(1, 2));
        input.put("to", Collections.singletonMap("name", "Ann"));
        input.put("note", 7);
        input.put("cc", null);
        // The list and the map are expected back as JSON text, 7 unchanged, and cc still present
        // with its null. The last assertion checks that the caller's list in input was not
        // replaced by its JSON form.
        Map<String, Object> result = notifyService().invoke(input, manager, context);
        assertEquals("[1,2]", result.get("ids"));
        assertEquals("{\"name\":\"Ann\"}", result.get("to"));
        assertEquals(7, result.get("note"));
        assertTrue(result.containsKey("cc"));
        assertEquals(Arrays.asList(1, 2), input.get("ids"));
    }

    @Test
    void downloadBinaryRange() throws Exception {
        upload("hello binary world");
        // In "hello binary world" the index runs h=0 … space=5, b=6 … y=11, space=12. The range 6
        // to 12 giving "binary" means the start is inclusive and the end exclusive.
        assertEquals("binary", download(BigInteger.valueOf(6), BigInteger.valueOf(12)));
    }

    @Test
    void uploadBinary() throws Exception {
        upload("hello");
        // A null start and end download the whole payload.
        assertEquals("hello", download(null, null));
    }

    @Test
    void replaceBinary() throws Exception {
        upload("old");
        // updateBinary replaces the payload uploaded as "old", so the full download gives only
        // "new".
        binaries.updateBinary(order, orderTen, bytes("new"), manager, context);
        assertEquals("new", download(null, null));
    }

    @Test
    void removeBinary() throws Exception {
        upload("hello");
        binaries.deleteBinary(order, manager, orderTen, context);
        // After deleteBinary, downloading the same key must throw rather than return empty data.
        assertThrows(IntegrationAdapterException.class, () -> download(null, null));
    }

    /**
     * A service reference with only its name and group; fetchDetails and invoke find the rest from
     * the definition.
     */
    private IntegrationService notifyService() {
        IntegrationService notify = new IntegrationService();
        notify.setServiceName("notify");
        notify.setApplicationId("crm");
        return notify;
    }

    /**
     * A null name leaves the name field unset rather than set to null, so deleteRecord gets an
     * entity holding only the key.
     */
    private static IntegrationObjectEntity entity(String id, String name) {
        IntegrationObjectEntity entity = new IntegrationObjectEntity("Customer");
        entity.setFieldValue("id", id);
        if (name != null) {
            entity.setFieldValue("name", name);
        }
        return entity;
    }

    private void upload(String text) throws IntegrationAdapterException {
        binaries.createBinary(order, orderTen, bytes(text), manager, context);
    }

    /**
     * Bytes are decoded as UTF-8, matching how bytes encodes them, so uploaded text round-trips.
     */
    private String download(BigInteger start, BigInteger end) throws IntegrationAdapterException {
        BinaryData data = binaries.downloadBinary(order, orderTen, start, end, manager, context, new Criteria());
        return new String(data.getData(), StandardCharsets.UTF_8);
    }

    private static BinaryData bytes(String text) {
        return new BinaryData(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Names keep the list's order, so the assertEquals comparisons also check field order.
     */
    private static List<String> names(List<FieldMetadata> fields) {
        List<String> names = new ArrayList<>();
        fields.forEach(field -> names.add(field.getName()));
        return names;
    }
}
