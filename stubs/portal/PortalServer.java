/*
 * Stand-in for the retailer portal server behind com.ralsalia.api.ApiService (the real one can't be had).
 * A small HTTP server (JDK HttpServer + Gson) holding the state the app's jobs act on, seeded from
 * stubs/portal/seed.json: accounts with their wallets and recorded transactions, and the portal's lists.
 * Each group of endpoints registers itself here; every answer is computed from that state.
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortalServer {
    public static final String KEY_HEADER = "Access-Control-Allow-Headers";

    /** One endpoint: answers a request with an object that is sent as JSON (a byte[] as it is). */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** A parsed request: query and form (or multipart text) fields, uploaded files, the access key. */
    public static class Request {
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public String key;

        public String get(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }
    }

    public final JsonObject state;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;
    private int txnCount;

    public PortalServer() throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("portal.seed", "stubs/portal/seed.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        AccountEndpoints.register(this);
        CommonEndpoints.register(this);
        HomeEndpoints.register(this);
        TransferEndpoints.register(this);
        RechargeEndpoints.register(this);
        ProfileEndpoints.register(this);
        FundEndpoints.register(this);
        ReportEndpoints.register(this);
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one). */
    public PortalServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] out;
        int code = 200;
        String type = "application/json";
        try {
            Request request = parse(exchange);
            String path = exchange.getRequestURI().getPath().substring(1);
            String query = exchange.getRequestURI().getRawQuery();
            Endpoint endpoint = routes.get(query == null ? path : path + "?" + query);
            if (endpoint == null) {
                endpoint = routes.get(path);
            }
            if (endpoint == null) {
                code = 404;
                out = "{\"status\":\"false\",\"msg\":\"Not found\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer;
                synchronized (this) {
                    answer = endpoint.handle(request);
                }
                // an image (the slider's, an uploaded photo) is sent as it is
                type = answer instanceof byte[] ? URLConnection.guessContentTypeFromName(path) : type;
                out = answer instanceof byte[] ? (byte[]) answer : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            out = ("{\"status\":\"false\",\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.key = exchange.getRequestHeaders().getFirst(KEY_HEADER);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        decodeForm(exchange.getRequestURI().getRawQuery(), request.fields);
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), request.fields);
        }
        return request;
    }

    private static void decodeForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    // multipart/form-data: text parts go to fields, parts with a file name to files
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, part.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                request.files.put(name.group(1), bytes);
            } else {
                request.fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    // ---- state shared by the endpoint groups ----

    public JsonArray accounts() {
        return state.getAsJsonArray("accounts");
    }

    /** The signed-in account whose access key the request carries, or null. */
    public JsonObject account(Request request) {
        for (JsonElement e : accounts()) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("access_key") && a.get("access_key").getAsString().equals(request.key)) {
                return a;
            }
        }
        return null;
    }

    public JsonObject accountBy(String field, String value) {
        for (JsonElement e : accounts()) {
            JsonObject a = e.getAsJsonObject();
            if (a.has(field) && a.get(field).getAsString().equals(value)) {
                return a;
            }
        }
        return null;
    }

    /** Takes the amount from the account's wallet; false when the wallet is short. */
    public boolean debit(JsonObject account, double amount) {
        double balance = account.get("wallet_balance").getAsDouble();
        if (amount <= 0 || amount > balance) {
            return false;
        }
        account.addProperty("wallet_balance", String.format(java.util.Locale.US, "%.2f", balance - amount));
        return true;
    }

    /** Records a transaction of a kind (recharge, bbps, dmt, expressdmt, payout, aeps, cashdeposit, fundrequest). */
    public JsonObject record(JsonObject account, String kind, double amount, String status, Map<String, String> fields) {
        JsonObject txn = new JsonObject();
        txn.addProperty("kind", kind);
        txn.addProperty("id", String.valueOf(++txnCount));
        txn.addProperty("txn_id", "TXN" + System.currentTimeMillis() % 100000000 + txnCount);
        txn.addProperty("user_id", account.get("id").getAsString());
        txn.addProperty("amount", String.format(java.util.Locale.US, "%.2f", amount));
        txn.addProperty("status", status);
        txn.addProperty("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        for (Map.Entry<String, String> f : fields.entrySet()) {
            txn.addProperty(f.getKey(), f.getValue());
        }
        transactions(account).add(txn);
        return txn;
    }

    /** Refusal of a request, with the message the portal gives. */
    public static class Refused extends Exception {
        public Refused(String msg) {
            super(msg);
        }
    }

    /**
     * A payment: checks the access key and (where sent) the OTP, debits the wallet and records the
     * transaction as SUCCESS; refused when the key or OTP is wrong or the wallet is short.
     */
    public JsonObject pay(Request r, String kind, double amount, Map<String, String> fields) throws Refused {
        JsonObject a = account(r);
        if (a == null) {
            throw new Refused("Invalid token");
        }
        if (r.fields.containsKey("otp") && !r.get("otp").equals(a.get("otp_num").getAsString())) {
            throw new Refused("Invalid OTP");
        }
        if (!debit(a, amount)) {
            throw new Refused("Insufficient wallet balance");
        }
        return record(a, kind, amount, "SUCCESS", fields);
    }

    public JsonArray transactions(JsonObject account) {
        if (!account.has("transactions")) {
            account.add("transactions", new JsonArray());
        }
        return account.getAsJsonArray("transactions");
    }

    public List<JsonObject> transactions(JsonObject account, String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : transactions(account)) {
            if (kind.equals(e.getAsJsonObject().get("kind").getAsString())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    // ---- answers in the portal's shapes ----

    public static JsonObject status(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok ? "true" : "false");
        return o;
    }

    /** {status, msg} with msg a plain string. */
    public static JsonObject msg(boolean ok, String msg) {
        JsonObject o = status(ok);
        o.addProperty("msg", msg);
        return o;
    }

    /** {status, msg:[text]} for the models that read msg as a list. */
    public static JsonObject msgList(boolean ok, String msg) {
        JsonObject o = status(ok);
        JsonArray a = new JsonArray();
        a.add(msg);
        o.add("msg", a);
        return o;
    }

    /** {status:false, error:[text]} for the models that read the error list. */
    public static JsonObject error(String error) {
        JsonObject o = status(false);
        JsonArray a = new JsonArray();
        a.add(error);
        o.add("error", a);
        return o;
    }
}
