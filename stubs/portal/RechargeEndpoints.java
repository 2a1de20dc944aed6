/*
 * Portal stand-in: recharge and bill payment (BBPS) endpoints. Operator lists, bills and the wallet
 * come from the state; see PortalServer.
 */
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class RechargeEndpoints {

    static void register(PortalServer s) {
        JsonObject recharge = s.state.getAsJsonObject("recharge_operators");
        JsonObject bbps = s.state.getAsJsonObject("bbps_operators");
        s.route("recharge_operator_pre", r -> recharge.get("prepaid"));
        s.route("recharge_operator_dish", r -> recharge.get("dth"));
        for (String id : bbps.keySet()) {
            s.route("bbps_operator?id=" + id, r -> bbps.get(id));
        }

        s.route("app/billfetch", r -> {
            JsonObject bill = null;
            String msg = "Invalid token";
            if (s.account(r) != null) {
                msg = "No bill found for this customer number";
                for (JsonElement e : s.state.getAsJsonArray("bills")) {
                    JsonObject b = e.getAsJsonObject();
                    if (b.get("operator").getAsString().equals(r.get("operator"))
                            && b.get("customer_id").getAsString().equals(r.get("customer_id"))
                            && (!b.has("bu_no") || b.get("bu_no").getAsString().equals(r.get("bu_no")))) {
                        bill = b;
                    }
                }
            }
            JsonObject inner = new JsonObject();
            if (bill != null) {
                inner.addProperty("status", "SUCCESS");
                inner.addProperty("due_bill_amount", bill.get("bill_amount").getAsString());
                msg = "DUE DATE:-" + bill.get("due_date").getAsString();
                JsonObject addInfo = new JsonObject();
                for (String k : new String[]{"bill_number", "bill_date", "due_date", "bill_amount", "bill_customer"}) {
                    addInfo.add(k, bill.get(k));
                }
                inner.add("add_info", addInfo);
            }
            inner.addProperty("msg", msg);
            JsonObject data = PortalServer.msg(bill != null, bill != null ? "success" : msg);
            // no bill: the reply carries its message only, with no nested data object
            if (bill != null) {
                data.add("data", inner);
            }
            JsonObject o = new JsonObject();
            o.addProperty("billstatus", bill != null ? "true" : "false");
            o.add("data", data);
            return o;
        });

        // Mobile prepaid: the operator is sent by name, with the user's OTP
        s.route("app/rechargeRequest", r -> {
            if (find(recharge.getAsJsonArray("prepaid"), "operator", r.get("operator")) == null) {
                return PortalServer.error("Invalid operator");
            }
            Map<String, String> fields = new HashMap<>();
            fields.put("operator", r.get("operator"));
            fields.put("mobile", r.get("mobile"));
            fields.put("pay_status", "PAID");
            JsonObject txn;
            try {
                txn = s.pay(r, "recharge", Double.parseDouble(r.get("amount")), fields);
            } catch (PortalServer.Refused e) {
                return PortalServer.error(e.getMessage());
            }
            txn.addProperty("agent_id", txn.get("txn_id").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("status", txn.get("status").getAsString());
            data.addProperty("agent_id", txn.get("txn_id").getAsString());
            JsonObject o = PortalServer.msg(true, "Recharge accepted");
            o.add("data", data);
            return o;
        });

        // Every bill payment and DTH recharge: the operator code (DTH: the name) tells the service
        s.route("app/bbpsRequest", r -> {
            String operator = r.get("operator");
            String service = null;
            String name = operator;
            for (String id : bbps.keySet()) {
                JsonObject op = find(bbps.getAsJsonArray(id), "operator_code", operator);
                if (op != null) {
                    service = id;
                    name = op.get("operator_name").getAsString();
                }
            }
            if (service == null && find(recharge.getAsJsonArray("dth"), "operator", operator) != null) {
                service = "DTH";
            }
            JsonObject a = s.account(r);
            if (a == null || service == null) {
                return PortalServer.msg(false, a == null ? "Invalid token" : "Invalid operator");
            }
            double amount = Double.parseDouble(r.get("amount"));
            Map<String, String> fields = new HashMap<>();
            fields.put("operator", name);
            fields.put("mobile", r.get("customer_id"));
            fields.put("service_type", service);
            fields.put("pay_status", "PAID");
            JsonObject txn;
            String msg = service + " payment done";
            try {
                txn = s.pay(r, "bbps", amount, fields);
            } catch (PortalServer.Refused e) {
                // the request was valid but not paid: kept as a failed transaction
                fields.put("pay_status", "REFUNDED");
                txn = s.record(a, "bbps", amount, "FAILED", fields);
                msg = e.getMessage();
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", txn.get("status").getAsString().equals("SUCCESS") ? "Success" : "Failed");
            data.addProperty("txn_id", txn.get("txn_id").getAsString());
            JsonObject o = PortalServer.msg(true, msg);
            o.add("data", data);
            return o;
        });
    }

    private static JsonObject find(com.google.gson.JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
