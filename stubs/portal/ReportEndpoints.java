/*
 * Portal stand-in: the report endpoints (ledger, recharge, AEPS, DMT, BBPS, express DMT, payout, cash
 * deposit, fund requests). Each lists the signed-in account's recorded transactions, newest first,
 * filtered and paged as the report screens ask. See PortalServer.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

class ReportEndpoints {
    static final int PER_PAGE = 10;

    static void register(PortalServer s) {
        // the ledger (kind null) lists every transaction, fund requests too; an approved one counts in its balances
        String[][] reports = {{"ledger", null}, {"recharge", "recharge"}, {"aeps", "aeps"}, {"dmt", "dmt"},
                {"bbps", "bbps"}, {"expressdmtreport", "expressdmt"}, {"payout", "payout"},
                {"cashdepositreport", "cashdeposit"}};
        for (String[] report : reports) {
            s.route("app/retailer/" + report[0], r -> list(s, r, report[1]));
        }
        s.route("app/getfundrequest", r -> {
            JsonObject a = s.account(r);
            if (a == null) {
                return PortalServer.msg(false, "Invalid token");
            }
            List<JsonObject> rows = s.transactions(a, "fundrequest");
            if (rows.isEmpty()) {
                return PortalServer.msg(false, "No fund request found");
            }
            Collections.reverse(rows);
            JsonObject o = PortalServer.status(true);
            o.add("data", toArray(rows));
            return o;
        });
    }

    /** {status, pages, all_records}: one page of the matching rows, with the wallet balance around each. */
    static JsonObject list(PortalServer s, PortalServer.Request r, String kind) {
        JsonObject a = s.account(r);
        if (a == null) {
            return PortalServer.msg(false, "Invalid token");
        }
        // walk back from today's balance: a successful transaction took its amount from the wallet,
        // except an AEPS withdrawal and an approved fund request, which brought it in
        double balance = a.get("wallet_balance").getAsDouble();
        List<JsonObject> rows = new ArrayList<>();
        JsonArray all = s.transactions(a);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject t = all.get(i).getAsJsonObject().deepCopy();
            String k = t.get("kind").getAsString();
            t.addProperty("close_balance", money(balance));
            if ("SUCCESS".equals(text(t, "status"))) {
                balance += (k.equals("aeps") || k.equals("fundrequest") ? -1 : 1) * t.get("amount").getAsDouble();
            }
            t.addProperty("open_balance", money(balance));
            if (!t.has("service_type")) {
                t.addProperty("service_type", k.toUpperCase(Locale.US));
            }
            if ((kind == null || kind.equals(k)) && matches(t, r)) {
                rows.add(t);
            }
        }
        int pages = (rows.size() + PER_PAGE - 1) / PER_PAGE;
        int page = Math.max(1, Integer.parseInt(r.get("page").isEmpty() ? "1" : r.get("page")));
        int from = Math.min(rows.size(), (page - 1) * PER_PAGE);
        JsonObject o = PortalServer.status(true);
        o.addProperty("pages", pages);
        o.add("all_records", toArray(rows.subList(from, Math.min(rows.size(), from + PER_PAGE))));
        return o;
    }

    private static boolean matches(JsonObject t, PortalServer.Request r) {
        String day = text(t, "create_date").substring(0, 10);
        return (r.get("txnID").isEmpty() || r.get("txnID").equalsIgnoreCase(text(t, "txn_id")))
                && (r.get("status").isEmpty() || r.get("status").equalsIgnoreCase(text(t, "status")))
                && (r.get("pay_status").isEmpty() || r.get("pay_status").equalsIgnoreCase(text(t, "pay_status")))
                && (r.get("startdate").isEmpty() || day.compareTo(day(r.get("startdate"))) >= 0)
                && (r.get("enddate").isEmpty() || day.compareTo(day(r.get("enddate"))) <= 0);
    }

    /** A date as the screens send it (yyyy/MM/dd, or dd/MM/yyyy from the recharge and payout reports) as yyyy-MM-dd. */
    private static String day(String date) {
        String[] p = date.split("/");
        return p[0].length() == 4 ? p[0] + "-" + p[1] + "-" + p[2] : p[2] + "-" + p[1] + "-" + p[0];
    }

    private static String text(JsonObject t, String key) {
        return t.has(key) && !t.get(key).isJsonNull() ? t.get(key).getAsString() : "";
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonElement e : rows) {
            array.add(e);
        }
        return array;
    }
}
