/*
 * Portal stand-in: cash deposit, the white-label (to-)bank list, fund requests and the AEPS
 * hand-off credentials. See PortalServer.
 */
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class FundEndpoints {

    static void register(PortalServer s) {
        // a deposit into a bank account, paid from the wallet; its status is read by app/checktxnstatus
        s.route("cashDeposit", r -> {
            double amount;
            try {
                amount = Double.parseDouble(r.get("amount"));
            } catch (NumberFormatException e) {
                return PortalServer.error("Invalid amount");
            }
            Map<String, String> f = new HashMap<>();
            f.put("operator", r.get("mode"));
            f.put("name", r.get("name"));
            f.put("mobile", r.get("mobile"));
            f.put("bank_name", r.get("bank_name"));
            f.put("bank_account", r.get("account_number"));
            f.put("ifsc_code", r.get("ifsc_code"));
            f.put("pay_status", "PAID");
            JsonObject txn;
            try {
                txn = s.pay(r, "cashdeposit", amount, f);
                txn.addProperty("agent_id", s.account(r).get("username").getAsString());
            } catch (PortalServer.Refused e) {
                return PortalServer.error(e.getMessage());
            }
            // the bank takes no deposit into an account it does not hold: failed, the amount refunded
            if (TransferEndpoints.holder(s, r.get("account_number").trim(), r.get("ifsc_code").trim()) == null) {
                JsonObject a = s.account(r);
                a.addProperty("wallet_balance", ProfileEndpoints.money(a.get("wallet_balance").getAsDouble() + amount));
                txn.addProperty("status", "FAILED");
                txn.addProperty("pay_status", "REFUNDED");
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", txn.get("status").getAsString());
            data.addProperty("txn_id", txn.get("txn_id").getAsString());
            JsonObject o = PortalServer.status(true);
            o.add("data", data);
            return o;
        });
        s.route("app/getwhitelabelBank", r -> {
            if (s.account(r) == null) {
                return PortalServer.msg(false, "Invalid token");
            }
            JsonObject o = PortalServer.msg(true, "Bank list");
            o.add("data", s.state.get("whitelabel_banks"));
            return o;
        });
        // a request for funds into the wallet: recorded as PENDING with the fund-request report's row keys
        s.route("app/addfundrequest", r -> {
            JsonObject a = s.account(r);
            if (a == null) {
                return PortalServer.msg(false, "Invalid token");
            }
            JsonObject toBank = byId(s, "whitelabel_banks", r.get("To_Bank_Id"));
            JsonObject fromBank = byId(s, "banks", r.get("From_Bank"));
            if (toBank == null || fromBank == null) {
                return PortalServer.msg(false, "Please select a valid bank");
            }
            double amount;
            try {
                amount = Double.parseDouble(r.get("Fund_Amount"));
            } catch (NumberFormatException e) {
                return PortalServer.msg(false, "Invalid amount");
            }
            if (amount <= 0) {
                return PortalServer.msg(false, "Invalid amount");
            }
            Map<String, String> f = new HashMap<>();
            f.put("to_bank", toBank.get("bank_name").getAsString());
            f.put("from_bank", fromBank.get("bank_name").getAsString());
            f.put("ifsc", r.get("ifsc"));
            f.put("payment_mode", r.get("Payment_Mode"));
            f.put("txn_date", r.get("Txn_date"));
            f.put("txn_number", r.get("Txn_number"));
            f.put("remark", r.get("Remark"));
            byte[] proof = r.files.get("payment_proof");
            f.put("payment_proof_bytes", String.valueOf(proof == null ? 0 : proof.length));
            JsonObject txn = s.record(a, "fundrequest", amount, "PENDING", f);
            return PortalServer.msg(true, "Fund request " + txn.get("txn_id").getAsString() + " submitted");
        });
        // the account's credentials for the AEPS provider's screen
        s.route("app/aeps", r -> {
            JsonObject a = s.account(r);
            if (a == null) {
                return PortalServer.error("Invalid token");
            }
            if (!a.has("aeps")) {
                return PortalServer.error("AEPS is not active for this account");
            }
            JsonObject o = PortalServer.status(true);
            o.add("data", a.get("aeps"));
            return o;
        });
    }

    private static JsonObject byId(PortalServer s, String list, String id) {
        for (JsonElement e : s.state.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
