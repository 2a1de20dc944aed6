/*
 * Portal stand-in: money transfers (DMT with beneficiaries and account verification, express DMT,
 * payout with the retailer's saved bank). See PortalServer. Transfers go through PortalServer.pay
 * (key, OTP, wallet debit) and are recorded with the report row keys, so app/checktxnstatus and
 * the DMT, express DMT and payout reports find them. Account holders' names come from the seed's
 * "bank_accounts".
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

class TransferEndpoints {

    static void register(PortalServer s) {
        s.route("app/check_beneficary", r -> {
            JsonObject a = s.account(r);
            JsonArray data = new JsonArray();
            if (a != null) {
                for (JsonElement e : list(a, "beneficiaries")) {
                    if (e.getAsJsonObject().get("mobile").getAsString().equals(r.get("mobile"))) {
                        data.add(e);
                    }
                }
            }
            JsonObject o = PortalServer.status(data.size() > 0);
            o.add("data", data);
            return o;
        });
        s.route("app/addbeneficiary", r -> {
            JsonObject a = s.account(r);
            if (a == null) {
                return PortalServer.msg(false, "Invalid token");
            }
            for (JsonElement e : list(a, "beneficiaries")) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("mobile").getAsString().equals(r.get("mobile")) && b.get("account_no").getAsString().equals(r.get("account_no"))) {
                    return PortalServer.msg(false, "Beneficiary already added");
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("name", r.get("name"));
            b.addProperty("sender_name", r.get("sender_name"));
            b.addProperty("mobile", r.get("mobile"));
            b.addProperty("bank_name", r.get("From_Bank"));
            b.addProperty("ifsc_code", r.get("ifsc_code"));
            b.addProperty("account_no", r.get("account_no"));
            list(a, "beneficiaries").add(b);
            return PortalServer.msg(true, "Beneficiary " + r.get("name") + " added successfully");
        });
        // sent without the key: the user is named by user_id, the Base64 of the user key
        s.route("app/accountverify", r -> {
            JsonObject a = byUserId(s, r);
            if (a == null) {
                return PortalServer.status(false);
            }
            JsonObject v = new JsonObject();
            v.addProperty("txn_id", "AV" + System.nanoTime() % 1000000000L);
            v.addProperty("bank_name", r.get("bank_name"));
            v.addProperty("ifsc_code", r.get("ifsc_code"));
            v.addProperty("account_number", r.get("account_number"));
            list(a, "verifications").add(v);
            JsonObject o = PortalServer.status(true);
            JsonObject data = new JsonObject();
            data.add("txn_id", v.get("txn_id"));
            o.add("data", data);
            return o;
        });
        s.route("app/checkaccountstatus", r -> {
            JsonObject a = s.account(r);
            JsonObject holder = null;
            boolean found = false;
            if (a != null && a == byUserId(s, r)) {
                for (JsonElement e : list(a, "verifications")) {
                    JsonObject v = e.getAsJsonObject();
                    if (v.get("txn_id").getAsString().equals(r.get("txn_id"))) {
                        found = true;
                        holder = holder(s, v.get("account_number").getAsString(), v.get("ifsc_code").getAsString());
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("msg", !found ? "Verification not found" : holder == null ? "Account not found at the bank" : "Account verified ");
            data.addProperty("name", holder == null ? "" : holder.get("name").getAsString());
            JsonObject o = PortalServer.status(holder != null);
            o.add("data", data);
            return o;
        });
        s.route("dmtRequest", r -> transfer(s, r, "dmt", r.get("mode")));
        s.route("ExpressDmtRequest", r -> transfer(s, r, "expressdmt", "Express DMT"));
        s.route("PayOut", r -> transfer(s, r, "payout", "Payout"));
        s.route("app/getuserbankdetail", r -> {
            JsonObject a = s.account(r);
            if (a == null || list(a, "payout_banks").size() == 0) {
                return PortalServer.msg(false, "No bank account added");
            }
            JsonObject o = PortalServer.status(true);
            o.add("data", list(a, "payout_banks"));
            return o;
        });
        s.route("app/adduserbank", r -> {
            JsonObject a = s.account(r);
            if (a == null) {
                return PortalServer.msg(false, "Invalid token");
            }
            for (JsonElement e : list(a, "payout_banks")) {
                if (e.getAsJsonObject().get("Account_Number").getAsString().equals(r.get("acc_no"))) {
                    return PortalServer.msg(false, "Bank account already added");
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("user_name", r.get("user_name"));
            b.addProperty("Bank_Name", r.get("bank_name"));
            b.addProperty("Branch_Name", r.get("branch_name"));
            b.addProperty("Account_Type", r.get("acc_type"));
            b.addProperty("Account_Number", r.get("acc_no"));
            b.addProperty("IFSC_Code", r.get("ifsc"));
            list(a, "payout_banks").add(b);
            return PortalServer.msg(true, "Bank account added successfully");
        });
    }

    // {status:true, data:{status, txn_id}} for a recorded transfer; {status:false, error:[...]} when refused
    private static JsonObject transfer(PortalServer s, PortalServer.Request r, String kind, String operator) {
        JsonObject a = s.account(r);
        if (a != null && a != byUserId(s, r)) {
            return PortalServer.error("Invalid user");
        }
        double amount;
        try {
            amount = Double.parseDouble(r.get("amount").trim());
        } catch (NumberFormatException e) {
            return PortalServer.error("Invalid amount");
        }
        if (holder(s, r.get("account_number").trim(), r.get("ifsc_code").trim()) == null) {
            return PortalServer.error("Invalid account number or IFSC code");
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("operator", operator);
        fields.put("name", r.get("name"));
        fields.put("mobile", r.get("mobile"));
        fields.put("bank_name", r.get("bank_name"));
        fields.put("bank_account", r.get("account_number"));
        fields.put("ifsc_code", r.get("ifsc_code"));
        fields.put("pay_status", "PAID");
        try {
            JsonObject txn = s.pay(r, kind, amount, fields);
            txn.addProperty("agent_id", a.get("username").getAsString());
            JsonObject data = new JsonObject();
            data.add("status", txn.get("status"));
            data.add("txn_id", txn.get("txn_id"));
            JsonObject o = PortalServer.status(true);
            o.add("data", data);
            return o;
        } catch (PortalServer.Refused e) {
            return PortalServer.error(e.getMessage());
        }
    }

    private static JsonObject byUserId(PortalServer s, PortalServer.Request r) {
        String key;
        try {
            key = new String(Base64.getDecoder().decode(r.get("user_id")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return s.accountBy("user_key", key);
    }

    // the seed's bank account with this number and IFSC code, or null
    static JsonObject holder(PortalServer s, String accountNumber, String ifsc) {
        for (JsonElement e : s.state.getAsJsonArray("bank_accounts")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("account_number").getAsString().equals(accountNumber) && b.get("ifsc_code").getAsString().equalsIgnoreCase(ifsc)) {
                return b;
            }
        }
        return null;
    }

    private static JsonArray list(JsonObject account, String name) {
        if (!account.has(name)) {
            account.add(name, new JsonArray());
        }
        return account.getAsJsonArray(name);
    }
}
