/*
 * Stand-in for the terminal host behind the payment module's in.raltevik.payment.sdk.ApiClient (the
 * card-terminal acquirer's server can't be had). A small HTTP server (JDK HttpServer + Gson); merchants
 * and their registered terminals are seeded from stubs/terminal/seed.json. Sign-in opens a session for
 * the terminal; the TMK and DUKPT answers carry keys made for that terminal, with their check values,
 * in the DE98 layout KeyExchange parses; sales are recorded per terminal, and the recent transactions
 * and the day's totals are computed from them.
 * The seeded merchant's credentials are the values the app's HomeActivity.miniATM() passes
 * ("YOUR_LOGIN_ID" / "YOUR_LOGIN_PASSWORD"), so the app's own start can run the Mini ATM job against it.
 */
package terminal;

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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every request is handled under the server's lock, so the sessions, the seeded state and the sale
 * counter change only one request at a time. A Refused becomes its status code and any other
 * exception a 500, each sent as an {"error": ...} body. A terminal must call terminal/tmk, then
 * its ack, then terminal/dukpt, then its ack, before terminal/sale works; each later step is
 * refused with 422 until the one before it is done. Keys, acks and sales are stored in the parsed
 * seed objects in memory and never written back to the seed file.
 */
public class TerminalServer {
    private static final String[] TYPES = {"SALE"};

    public final JsonObject state;
    /** Sessions by their Authorization header: the merchant's login id and the terminal's serial. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private HttpServer server;
    private int txnCount;

    static class Refused extends Exception {
        final int code;

        Refused(int code, String error) {
            super(error);
            this.code = code;
        }
    }

    public TerminalServer() throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("terminal.seed", "stubs/terminal/seed.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one). */
    public TerminalServer start(int port) throws IOException {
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

    /** The registered terminal with this serial number, or null. */
    public JsonObject terminal(String serial) {
        for (JsonElement m : state.getAsJsonArray("merchants")) {
            for (JsonElement t : m.getAsJsonObject().getAsJsonArray("terminals")) {
                if (t.getAsJsonObject().get("serial").getAsString().equals(serial)) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        Object answer;
        try {
            JsonObject in = new JsonObject();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (!body.trim().isEmpty()) {
                in = JsonParser.parseString(body).getAsJsonObject();
            }
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    in.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            synchronized (this) {
                answer = handle(exchange.getRequestURI().getPath().substring(1), exchange.getRequestHeaders().getFirst("Authorization"), in);
            }
        } catch (Refused r) {
            code = r.code;
            answer = error(r.getMessage());
        } catch (Exception e) {
            code = 500;
            answer = error(e.toString());
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object handle(String path, String authorization, JsonObject in) throws Exception {
        if (path.equals("terminal/login")) {
            for (JsonElement m : state.getAsJsonArray("merchants")) {
                JsonObject merchant = m.getAsJsonObject();
                if (merchant.get("login_id").getAsString().equals(text(in, "login_id"))
                        && merchant.get("password").getAsString().equals(text(in, "password"))) {
                    String token = UUID.randomUUID().toString();
                    JsonObject session = new JsonObject();
                    session.addProperty("login_id", text(in, "login_id"));
                    session.addProperty("serial", text(in, "device_serial_no"));
                    sessions.put("Bearer " + token, session);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("token", token);
                    return answer;
                }
            }
            throw new Refused(401, "Invalid login id or password");
        }
        JsonObject session = authorization == null ? null : sessions.get(authorization);
        if (session == null) {
            throw new Refused(401, "Not signed in");
        }
        if (path.equals("terminal/tmk")) {
            // the terminal asking for its master key names itself
            session.addProperty("serial", text(in, "device_serial_no"));
        }
        JsonObject t = merchantTerminal(session);
        switch (path) {
            case "terminal/tmk":
                if (!t.has("tmk")) {
                    t.addProperty("tmk", newKey());
                    t.addProperty("tmk_kcv", checkValue(t.get("tmk").getAsString()));
                }
                t.addProperty("kin", text(in, "kin"));
                t.addProperty("imei", text(in, "imei_number"));
                t.addProperty("tmk_acked", false);
                return isoData("10" + t.get("tmk").getAsString() + "03" + t.get("tmk_kcv").getAsString());
            case "terminal/tmk/ack":
                if (!t.has("tmk")) {
                    throw new Refused(422, "No TMK issued");
                }
                t.addProperty("tmk_acked", true);
                return ack();
            case "terminal/dukpt":
                if (!flag(t, "tmk_acked")) {
                    throw new Refused(422, "TMK not acknowledged");
                }
                if (!t.has("ipek")) {
                    t.addProperty("ipek", newKey());
                    t.addProperty("ipek_kcv", checkValue(t.get("ipek").getAsString()));
                    byte[] id = new byte[5];
                    random.nextBytes(id);
                    t.addProperty("ksn", "ffff" + hex(id) + "e00000");
                }
                t.addProperty("dukpt_acked", false);
                return isoData("10" + t.get("ipek").getAsString() + "03" + t.get("ipek_kcv").getAsString() + "0A" + t.get("ksn").getAsString());
            case "terminal/dukpt/ack":
                if (!t.has("ipek")) {
                    throw new Refused(422, "No DUKPT key issued");
                }
                t.addProperty("dukpt_acked", true);
                return ack();
            case "terminal/sale":
                return sale(t, in);
            case "terminal/transactions":
                return transactions(t);
            case "terminal/transactions/aggregate":
                return aggregate(t, in);
            default:
                throw new Refused(404, "Not found");
        }
    }

    private JsonObject merchantTerminal(JsonObject session) throws Refused {
        for (JsonElement m : state.getAsJsonArray("merchants")) {
            if (m.getAsJsonObject().get("login_id").getAsString().equals(session.get("login_id").getAsString())) {
                for (JsonElement t : m.getAsJsonObject().getAsJsonArray("terminals")) {
                    if (t.getAsJsonObject().get("serial").getAsString().equals(session.get("serial").getAsString())) {
                        return t.getAsJsonObject();
                    }
                }
            }
        }
        throw new Refused(422, "Unknown terminal");
    }

    private JsonObject sale(JsonObject t, JsonObject in) throws Refused {
        if (!flag(t, "dukpt_acked")) {
            throw new Refused(422, "Terminal keys not loaded");
        }
        int type = in.has("transaction_type") ? in.get("transaction_type").getAsInt() : -1;
        if (type < 0 || type >= TYPES.length) {
            throw new Refused(422, "Unsupported transaction type");
        }
        double amount = in.has("amount") ? in.get("amount").getAsDouble() : 0;
        if (amount <= 0) {
            throw new Refused(422, "Invalid amount");
        }
        Date now = new Date();
        JsonObject txn = new JsonObject();
        txn.addProperty("rrn", new SimpleDateFormat("yyMMdd").format(now) + String.format("%06d", ++txnCount));
        txn.addProperty("transaction_type", TYPES[type]);
        txn.addProperty("amount", amount);
        txn.addProperty("card_number", text(in, "card_number"));
        txn.addProperty("mobile_number", text(in, "mobile_number"));
        txn.addProperty("status", "APPROVED");
        txn.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        if (!t.has("sales")) {
            t.add("sales", new JsonArray());
        }
        t.getAsJsonArray("sales").add(txn);
        return txn;
    }

    /** The terminal's last 20 transactions, newest first. */
    private JsonObject transactions(JsonObject t) {
        JsonArray docs = new JsonArray();
        JsonArray sales = t.has("sales") ? t.getAsJsonArray("sales") : new JsonArray();
        for (int i = sales.size() - 1; i >= 0 && docs.size() < 20; i--) {
            docs.add(sales.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("docs", docs);
        return answer;
    }

    /** Totals of the transactions from from_date to to_date ("yyyy-MM-dd HH:mm", the last minute included). */
    private JsonArray aggregate(JsonObject t, JsonObject in) throws ParseException {
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long from = minute.parse(text(in, "from_date")).getTime();
        long to = minute.parse(text(in, "to_date")).getTime() + 60_000;
        double volume = 0;
        int count = 0;
        int voids = 0;
        SimpleDateFormat second = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonElement e : t.has("sales") ? t.getAsJsonArray("sales") : new JsonArray()) {
            JsonObject txn = e.getAsJsonObject();
            long at = second.parse(txn.get("created_at").getAsString()).getTime();
            if (at < from || at >= to) {
                continue;
            }
            if (txn.get("status").getAsString().equals("VOID")) {
                voids++;
            } else if (txn.get("status").getAsString().equals("APPROVED")) {
                volume += txn.get("amount").getAsDouble();
                count++;
            }
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("total_volume", volume);
        totals.addProperty("count", count);
        totals.addProperty("total_void", voids);
        JsonArray answer = new JsonArray();
        answer.add(totals);
        return answer;
    }

    /** A new double-length (16-byte) 3DES key, as hex. */
    private String newKey() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        return hex(key);
    }

    /** Key check value: the first 3 bytes of the key's 3DES encryption of eight zero bytes. */
    static String checkValue(String hexKey) throws Exception {
        byte[] k = new byte[24];
        for (int i = 0; i < 24; i++) {
            // a double-length key K1K2 is used as K1K2K1
            k[i] = (byte) Integer.parseInt(hexKey.substring((i % 16) * 2, (i % 16) * 2 + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
        return hex(cipher.doFinal(new byte[8])).substring(0, 6);
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02X", b));
        }
        return s.toString();
    }

    private static JsonObject isoData(String de98) {
        JsonObject iso = new JsonObject();
        iso.addProperty("DE98", de98);
        JsonObject answer = new JsonObject();
        answer.add("iso_data", iso);
        return answer;
    }

    private static JsonObject ack() {
        JsonObject answer = new JsonObject();
        answer.addProperty("acknowledged", true);
        return answer;
    }

    private static JsonObject error(String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        return answer;
    }

    private static boolean flag(JsonObject t, String name) {
        return t.has(name) && t.get(name).getAsBoolean();
    }

    private static String text(JsonObject in, String name) {
        return in.has(name) && !in.get(name).isJsonNull() ? in.get(name).getAsString() : "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
