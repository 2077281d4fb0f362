// Stand-in for the app's backend, which can't be had here: an HTTPS server on 127.0.0.1:443 that
// answers the app's REST calls (the paths, parameters and bodies of rest/*ApiInterface.java) from
// the in-memory Store. Routes are keyed by method, Host header and path, so the three API hosts
// (api.shopapp.example, api.appservice.example, api.shopline.example) share the one port.
// TLS: server.p12, whose CA is the app's res/raw/britedor. Files are found in stubs/backend
// (relative to the working directory) or in the folder named by -Dbackend.dir.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer implements HttpHandler {
    public static final int PORT = 443;
    static final String SHOPAPP = "api.shopapp.example";
    static final String APPSERVICE = "api.appservice.example";
    static final String SHOPLINE = "api.shopline.example";
    private static final char[] PASSWORD = "changeit".toCharArray();
    /** Set once a server answers on PORT; a System property, so it holds across class loaders. */
    private static final String STARTED = "backend.started";

    interface Route {
        /** null answers 200 with an empty body (the app's clients read it as no body). */
        Object answer(Map<String, String> query, JsonObject body);
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Store store;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    BackendServer(Store store) {
        this.store = store;

        // Customer: registration, look-ups and profile.
        get(SHOPAPP, "/v1/customer/getCustomerProfileByPhoneNumber", (q, b) -> {
            JsonObject c = store.customerByPhone(Long.parseLong(q.get("phone_number")));
            if (c == null) return null;
            JsonObject answer = Store.pick(c, "customer_id", "phone_number", "name", "age", "email_id", "gender", "categories_subscribed");
            answer.add("customer_city", c.get("city"));
            return answer;
        });
        post(SHOPAPP, "/v1/customer/register", (q, b) -> {
            if (store.customerByPhone(b.get("phone_number").getAsLong()) != null) return result(false);
            int n = 1001 + store.customers.size();
            while (store.customerById("C" + n) != null) n++;
            String id = "C" + n;
            JsonObject c = Store.pick(b, "phone_number", "name", "age", "email_id", "gender", "city", "location");
            c.addProperty("customer_id", id);
            c.addProperty("referral_code", "REF" + id.substring(1));
            if (!str(b, "referral_code", "").isEmpty()) c.add("referred_by", b.get("referral_code"));
            c.add("categories_subscribed", new JsonArray());
            store.customers.add(c);
            return profile(c);
        });
        post(SHOPAPP, "/v1/customer/update", (q, b) -> {
            JsonObject c = store.customerById(str(b, "customer_id", null));
            if (c == null) return result(false);
            for (Map.Entry<String, JsonElement> e : Store.pick(b, "name", "age", "email_id", "gender", "city", "location").entrySet()) {
                c.add(e.getKey(), e.getValue());
            }
            return profile(c);
        });
        get(SHOPAPP, "/v1/customer/getCustomerProfile", (q, b) -> {
            JsonObject c = store.customerById(q.get("customer_id"));
            if (c == null) return null;
            JsonObject answer = Store.pick(c, "customer_id", "phone_number", "name", "age", "email_id", "gender", "city", "location", "referral_code");
            answer.addProperty("referred_customers_count", store.referredCount(c.get("referral_code").getAsString()));
            return answer;
        });
        post(SHOPAPP, "/v1/customer/update/player_id", (q, b) -> set(str(b, "customer_id", null), "player_id", b.get("player_id")));
        post(SHOPAPP, "/v1/general/postCustomerVersionDetails", (q, b) -> set(str(b, "customer_id", null), "device", b));
        get(SHOPAPP, "/v1/customerService/getEncryptionKey", (q, b) -> {
            JsonObject c = store.customerById(q.get("customer_id"));
            if (c == null) return null;
            if (!c.has("encryption_key")) c.addProperty("encryption_key", String.format("%016x", random.nextLong()));
            return c.get("encryption_key").getAsString();
        });

        // Cities and areas: all cities for the profile form; the served ones to choose from.
        get(SHOPAPP, "/v1/customerService/getAllCitiesDump", (q, b) -> {
            JsonArray names = new JsonArray();
            for (JsonObject c : store.cities) names.add(c.get("city_name"));
            JsonObject answer = new JsonObject();
            answer.add("cities", names);
            return answer;
        });
        get(SHOPAPP, "/v1/customers/getCustomerCities", (q, b) -> store.servedCities(null, Integer.MAX_VALUE));
        get(SHOPAPP, "/v1/customers/getCitiesBySearch", (q, b) -> store.servedCities(q.get("keyword"), Integer.parseInt(q.get("size"))));
        get(SHOPAPP, "/v1/customers/getLocationsByCity", (q, b) -> store.areas(q.get("city"), null, Integer.MAX_VALUE));
        get(SHOPAPP, "/v1/customers/getLocationsByCitySearch", (q, b) -> store.areas(q.get("city"), q.get("keyword"), Integer.parseInt(q.get("size"))));
        post(SHOPAPP, "/v1/customerService/notifyCustomer", (q, b) -> {
            boolean known = store.customerById(str(b, "customer_id", null)) != null;
            if (known) store.notifyRequests.add(b);
            return result(known);
        });

        // App version and the update dialog, which a customer sees until it is reported shown.
        get(SHOPAPP, "/v1/general/getClientVersionAndMsgDetails", (q, b) -> store.object("client_version"));
        get(SHOPAPP, "/v1/general/getShowAppUpdateDialog", (q, b) -> {
            JsonObject c = store.customerById(q.get("customer_id"));
            return c != null && (!c.has("show_app_update_dialog") || c.get("show_app_update_dialog").getAsBoolean());
        });
        get(SHOPAPP, "/v1/general/postShowAppUpdateDialogStatus", (q, b) ->
                set(q.get("customer_id"), "show_app_update_dialog", new JsonPrimitive(Boolean.parseBoolean(q.get("status")))));

        // Each area's endpoints are in a class of its own, beside this one; where areas share an
        // endpoint, its owner comes first.
        new BusinessRoutes(this, store);
        new OrderRoutes(this, store);
        new ProductRoutes(this, store);
        new CityRoutes(this, store);
        new HomeRoutes(this, store);
        new ServiceRoutes(this, store);
        new RestaurantRoutes(this, store);
        new ChatRoutes(this, store);
        new ProfileRoutes(this, store);
        new NotificationRoutes(this, store);
    }

    void get(String host, String path, Route route) {
        add("GET " + host + path, route);
    }

    void post(String host, String path, Route route) {
        add("POST " + host + path, route);
    }

    /**
     * One route per endpoint: where several areas answer the same endpoint (a business's short
     * details, the cart), the area registered first, its owner, answers it.
     */
    private void add(String key, Route route) {
        routes.putIfAbsent(key, route);
    }

    /** Stores value under key in the customer's record; succeeds when the customer is known. */
    JsonObject set(String customerId, String key, JsonElement value) {
        JsonObject c = store.customerById(customerId);
        if (c != null) c.add(key, value);
        return result(c != null);
    }

    /** SaveCustomerProfileResponse. */
    private static JsonObject profile(JsonObject c) {
        JsonObject answer = Store.pick(c, "customer_id", "phone_number", "referral_code", "name", "age", "email_id", "gender", "city");
        answer.addProperty("success", true);
        return answer;
    }

    /** ApplicationResponse. */
    static JsonObject result(boolean success) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        return answer;
    }

    static String str(JsonObject o, String key, String absent) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : absent;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            // A repeated key (a list parameter) keeps all its values, joined by commas.
            query.merge(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "", (a, b) -> a + "," + b);
        }
        return query;
    }

    /** Runs on the server's one dispatcher thread (no executor is set), one exchange at a time. */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        Route route = routes.get(method + " " + host + exchange.getRequestURI().getPath());
        int status = 404;
        Object answer = null;
        if (route != null) {
            try {
                JsonObject body = "POST".equals(method)
                        ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), UTF_8)).getAsJsonObject()
                        : new JsonObject();
                answer = route.answer(query(exchange.getRequestURI().getRawQuery()), body);
                status = 200;
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 400;
            }
        }
        byte[] out = answer == null ? new byte[0]
                : (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof String ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    public static HttpsServer start() throws Exception {
        File dir = new File(System.getProperty("backend.dir", "stubs/backend"));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "server.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        Store store = new Store();
        File[] seeds = dir.listFiles((d, name) -> name.startsWith("seed") && name.endsWith(".json"));
        java.util.Arrays.sort(seeds);
        for (File seed : seeds) {
            store.seed(new String(java.nio.file.Files.readAllBytes(seed.toPath()), UTF_8));
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new BackendServer(store));
        server.start();
        // For tests in this JVM, whatever their class loader (hence only java.* types): a kind's
        // records as JSON text, and more seed data (objects replace, records are added).
        System.getProperties().put("backend.records", (java.util.function.Function<String, String>) kind -> new Gson().toJson(store.table(kind)));
        System.getProperties().put("backend.seed", (java.util.function.Consumer<String>) store::seed);
        return server;
    }

    /**
     * For tests: starts the server unless one already answers on PORT. Robolectric loads this class
     * once per sandbox class loader, so the flag is a System property, and a port already bound
     * (by another sandbox or another JVM's server) is used as it is.
     */
    public static synchronized void startOnce() {
        if (System.getProperty(STARTED) != null) return;
        try {
            start();
        } catch (BindException e) {
            // Another server holds the port: the tests talk to it.
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
        System.setProperty(STARTED, "true");
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in listening on https://127.0.0.1:" + PORT);
    }
}
