/*
 * Portal stand-in: endpoints shared by several jobs (bank list, transaction status). See PortalServer.
 */
package portal;

import com.google.gson.JsonObject;

class CommonEndpoints {

    static void register(PortalServer s) {
        s.route("app/banklist", r -> {
            JsonObject o = PortalServer.status(true);
            o.add("data", s.state.get("banks"));
            return o;
        });
        s.route("app/checktxnstatus", r -> {
            JsonObject a = s.account(r);
            JsonObject data = new JsonObject();
            JsonObject txn = null;
            if (a != null) {
                for (com.google.gson.JsonElement e : s.transactions(a)) {
                    if (e.getAsJsonObject().get("txn_id").getAsString().equals(r.get("txn_id"))) {
                        txn = e.getAsJsonObject();
                    }
                }
            }
            JsonObject o = PortalServer.status(txn != null);
            data.addProperty("msg", txn == null ? "Transaction not found"
                    : "Transaction " + txn.get("txn_id").getAsString() + " is " + txn.get("status").getAsString());
            o.add("data", data);
            return o;
        });
    }
}
