/*
 * Stand-in for the integration server's adapter framework, the part that loads and drives this
 * adapter: main(zipPath, key=value placeholders...) connects, then runs one command a line from
 * standard input (listed in the README) until quit or the end of input.
 */
package com.wellato.middleware;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.wellato.adapter.AdapterPropertyType;
import com.wellato.adapter.annotations.binary.BinaryData;
import com.wellato.adapter.criteria.Criteria;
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

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdapterHost {

    private static final Gson JSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    private final IntegrationAdapter adapter = new IntegrationAdapter();
    private final ApplicationConnectionManager manager = new ApplicationConnectionManager();
    private final IntegrationMetadataExplorer explorer = new IntegrationMetadataExplorer();
    private final ObjectController objectController = new ObjectController();
    private final ObjectBinaryController binaryController = new ObjectBinaryController();
    private final Context context = new Context();

    public static void main(String[] args) throws Exception {
        AdapterHost host = new AdapterHost();
        System.out.println(host.adapter.getAdapterProperties().get(AdapterPropertyType.displayName) + " loaded");
        try (InputStream zip = new FileInputStream(args[0])) {
            host.manager.setZipName(zip);
            host.manager.setClassLoader(AdapterHost.class.getClassLoader());
            host.manager.init(values(args, 1, args.length, false));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
            if (!line.trim().isEmpty()) {
                try {
                    host.run(line.trim().split("\\s+"));
                } catch (IntegrationAdapterException | RuntimeException e) {
                    System.out.println("error: " + e.getMessage());
                }
            }
        }
        host.manager.destroy();
    }

    private void run(String[] words) throws IntegrationAdapterException {
        switch (words[0]) {
        case "info":
            print(adapter.getAdapterProperties());
            break;
        case "groups":
            for (IntegrationObjectGroup group : explorer.getAllGroups(manager)) {
                print(group.getName() + " (" + group.getDisplayName() + ")");
            }
            break;
        case "objects":
            for (IntegrationObject object : explorer.getTablesInTheGroup(manager, new IntegrationObjectGroup(words[1], null))) {
                print(object.getObjectName() + " (" + object.getDisplayName() + "): " + object.getDescription());
            }
            break;
        case "services":
            for (IntegrationService service : explorer.getServiceInTheGroup(manager, new IntegrationObjectGroup(words[1], null))) {
                print(service.getServiceName() + ": " + service.getDescription());
            }
            break;
        case "describe":
            describe(object(words));
            break;
        case "describe-service":
            IntegrationService service = service(words);
            explorer.fetchDetails(manager, service);
            print("inputs: " + service.getInputTypes() + ", outputs: " + service.getOutputTypes());
            break;
        case "read":
            for (Entity entity : objectController.readRecords(object(words), new Criteria(), context, manager)) {
                print(entity);
            }
            break;
        case "create":
            objectController.createRecord(object(words), manager, entity(words), context);
            print("created");
            break;
        case "update":
            objectController.updateRecord(object(words), manager, entity(words), context);
            print("updated");
            break;
        case "delete":
            objectController.deleteRecord(object(words), manager, entity(words), context);
            print("deleted");
            break;
        case "invoke":
            print(service(words).invoke(values(words, 3, words.length, true), manager, context));
            break;
        case "upload":
            binaryController.createBinary(object(words), values(words, 3, 4, false), text(words), manager, context);
            print("uploaded");
            break;
        case "replace":
            binaryController.updateBinary(object(words), values(words, 3, 4, false), text(words), manager, context);
            print("replaced");
            break;
        case "download":
            BigInteger start = words.length > 5 ? new BigInteger(words[4]) : null;
            BigInteger end = words.length > 5 ? new BigInteger(words[5]) : null;
            print(new String(binaryController.downloadBinary(object(words), values(words, 3, 4, false), start, end,
                    manager, context, new Criteria()).getData(), StandardCharsets.UTF_8));
            break;
        case "remove":
            binaryController.deleteBinary(object(words), manager, values(words, 3, 4, false), context);
            print("removed");
            break;
        default:
            print("error: unknown command " + words[0]);
        }
    }

    private void describe(IntegrationObject object) throws IntegrationAdapterException {
        explorer.fetchDetails(manager, object);
        print("fields: " + names(object.getEntityAttributeTypeList()));
        print("primary key: " + names(object.preparePrimaryKeyColumnMetadata()));
        print("unique keys: " + names(object.prepareUniqueKeyColumnMetadata()));
        for (RelationshipMetadata relationship : object.getRelationshipMetadata()) {
            List<String> pairs = new ArrayList<>();
            for (RelatedFields fields : relationship.getRelatedFieldMetadata()) {
                pairs.add(fields.getSourceField().getName() + " -> " + fields.getTargetField().getName());
            }
            print("relationship " + relationship.getName() + ": " + relationship.getRelationType() + " to "
                    + relationship.getTargetEntity().getObjectName() + " " + pairs
                    + (relationship.isCascadeDelete() ? ", cascade delete" : ""));
        }
    }

    private static List<String> names(List<FieldMetadata> fields) {
        List<String> names = new ArrayList<>();
        for (FieldMetadata field : fields) {
            names.add(field.getName());
        }
        return names;
    }

    /** words[1] is the group, words[2] the object. */
    private static IntegrationObject object(String[] words) {
        return new IntegrationObject(words[2], null, null, words[2], words[1]);
    }

    private static IntegrationService service(String[] words) {
        IntegrationService service = new IntegrationService();
        service.setServiceName(words[2]);
        service.setApplicationId(words[1]);
        return service;
    }

    private static IntegrationObjectEntity entity(String[] words) {
        IntegrationObjectEntity entity = new IntegrationObjectEntity(words[2]);
        values(words, 3, words.length, false).forEach(entity::setFieldValue);
        return entity;
    }

    private static BinaryData text(String[] words) {
        return new BinaryData(String.join(" ", Arrays.copyOfRange(words, 4, words.length)).getBytes(StandardCharsets.UTF_8));
    }

    /** key=value words; with json, a value starting with [ or { is parsed as JSON. */
    private static Map<String, Object> values(String[] words, int from, int to, boolean json) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (String word : Arrays.copyOfRange(words, from, to)) {
            String[] pair = word.split("=", 2);
            boolean structured = json && (pair[1].startsWith("[") || pair[1].startsWith("{"));
            values.put(pair[0], structured ? JSON.fromJson(pair[1], Object.class) : pair[1]);
        }
        return values;
    }

    private static void print(Object line) {
        System.out.println(line);
    }
}
