/*
 * Portal stand-in: the account screens' endpoints (sign up, profile update, change password, support
 * query, IP whitelist, wallet transfer, commission tables and earned commission). See PortalServer.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

class ProfileEndpoints {
    // the service whose recorded transactions earn by each commission table, with the row key that
    // picks the table row (operator, or an amount slab) and the retailer's value and type keys
    static final String[][] EARNINGS = {
            {"recharge", "remit_rechage_data", "operator", "retailer_comm", "retailer_commission_type"},
            {"dmt", "remit_dmt_data", "slab", "retailer_service_charge", "retailer_commission_type"},
            {"expdmt", "remit_express_data", "slab", "retailer_service_charge", "retailer_commission_type"},
            {"payout", "remit_payout_data", "slab", "retailer_service_charge", "retailer_commission_type"},
            {"aeps", "remit_aeps_data", "slab", "retailer_commission", "retailer_commission_type"}};

    static void register(PortalServer s) {
        s.route("app/signup", r -> {
            if (r.get("user_name").isEmpty() || r.get("pass").isEmpty()) {
                return PortalServer.msgList(false, "User name and password are required");
            }
            if (!r.get("pass").equals(r.get("con_pass"))) {
                return PortalServer.msgList(false, "Password and confirm password do not match");
            }
            if (s.accountBy("username", r.get("user_name")) != null) {
                return PortalServer.msgList(false, "User name already registered");
            }
            if (s.accountBy("mobile", r.get("mobile")) != null) {
                return PortalServer.msgList(false, "Mobile number already registered");
            }
            int id = 100;
            for (JsonElement e : s.accounts()) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", String.valueOf(id + 1));
            a.addProperty("username", r.get("user_name"));
            a.addProperty("password", r.get("pass"));
            a.addProperty("name", r.get("first_name") + " " + r.get("last_name"));
            a.addProperty("mobile", r.get("mobile"));
            a.addProperty("email", r.get("email"));
            a.addProperty("address", r.get("address"));
            a.addProperty("state", r.get("state"));
            a.addProperty("city", r.get("city"));
            a.addProperty("pin_code", r.get("pin_code"));
            a.addProperty("aadhar_no", r.get("aadhar_no"));
            a.addProperty("pan_no", r.get("pan_no"));
            a.addProperty("dob", r.get("dob"));
            a.addProperty("domain", r.get("domain"));
            a.addProperty("wallet_balance", "0.00");
            a.addProperty("main_wallet", "0.00");
            a.addProperty("user_key", "RT" + (id + 1) + "KEY");
            a.addProperty("profile", "");
            a.addProperty("otp_num", String.valueOf(1000 + (int) (Math.random() * 9000)));
            s.accounts().add(a);
            return PortalServer.msgList(true, "Registered successfully, user id " + (id + 1));
        });
        s.route("app/updateprofile", r -> {
            JsonObject a = s.account(r);
            if (a == null) {
                return PortalServer.msgList(false, "Invalid token");
            }
            String[][] keys = {{"name", "name"}, {"email", "email"}, {"mobile", "mobile"}, {"pincode", "pin_code"},
                    {"state", "state"}, {"address", "address"}, {"city", "city"}};
            for (String[] k : keys) {
                a.addProperty(k[1], r.get(k[0]));
            }
            byte[] photo = r.files.get("profile");
            if (photo != null) {
                // the uploaded photo is kept in the state under its path, which the profile points at
                // and where it is served
                String path = "uploads/profile/" + a.get("id").getAsString() + ".jpg";
                uploads(s).addProperty(path, Base64.getEncoder().encodeToString(photo));
                s.route(path, q -> Base64.getDecoder().decode(uploads(s).get(path).getAsString()));
                a.addProperty("profile", path);
            }
            return PortalServer.msgList(true, "Profile updated successfully");
        });
        s.route("app/changepassword", r -> {
            JsonObject a = s.account(r);
            if (a == null) {
                return PortalServer.msgList(false, "Invalid token");
            }
            if (!r.get("old_pass").equals(a.get("password").getAsString())) {
                return PortalServer.msgList(false, "Old password is incorrect");
            }
            if (!r.get("otp").equals(a.get("otp_num").getAsString())) {
                return PortalServer.msgList(false, "Invalid OTP");
            }
            if (r.get("new_pass").isEmpty()) {
                return PortalServer.msgList(false, "Enter the new password");
            }
            a.addProperty("password", r.get("new_pass"));
            return PortalServer.msgList(true, "Password changed successfully");
        });
        s.route("app/addsupoortquery", r -> {
            JsonObject a = s.account(r);
            if (a == null) {
                return PortalServer.msg(false, "Invalid token");
            }
            if (!s.state.has("support_queries")) {
                s.state.add("support_queries", new JsonArray());
            }
            JsonArray queries = s.state.getAsJsonArray("support_queries");
            JsonObject q = new JsonObject();
            q.addProperty("id", String.valueOf(queries.size() + 1));
            q.addProperty("user_id", a.get("id").getAsString());
            for (String k : new String[]{"support_type", "service_type", "ref_no", "remarks"}) {
                q.addProperty(k, r.get(k));
            }
            byte[] image = r.files.get("sup_img");
            String path = "";
            if (image != null) {
                path = "uploads/support/" + q.get("id").getAsString() + ".jpg";
                uploads(s).addProperty(path, Base64.getEncoder().encodeToString(image));
            }
            q.addProperty("sup_img", path);
            q.addProperty("status", "PENDING");
            q.addProperty("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            queries.add(q);
            return PortalServer.msg(true, "Query submitted, ticket no. " + q.get("id").getAsString());
        });
        s.route("app/ipwhitelist", r -> {
            JsonObject a = s.account(r);
            if (a == null) {
                return PortalServer.msgList(false, "Invalid token");
            }
            String ip = r.get("ip_address");
            if (ip.isEmpty()) {
                return PortalServer.msgList(false, "IP address required");
            }
            if (!a.has("whitelisted_ips")) {
                a.add("whitelisted_ips", new JsonArray());
            }
            JsonArray ips = a.getAsJsonArray("whitelisted_ips");
            for (JsonElement e : ips) {
                if (e.getAsString().equals(ip)) {
                    return PortalServer.msgList(false, "IP " + ip + " is already whitelisted");
                }
            }
            ips.add(ip);
            return PortalServer.msgList(true, "IP " + ip + " whitelisted successfully");
        });
        // moves the amount from the main wallet into the wallet the services pay from
        s.route("app/wallettransfer", r -> {
            JsonObject a = s.account(r);
            if (a == null) {
                return PortalServer.msg(false, "Invalid token");
            }
            double amount;
            try {
                amount = Double.parseDouble(r.get("amount"));
            } catch (NumberFormatException e) {
                return PortalServer.msg(false, "Enter a valid amount");
            }
            double main = a.get("main_wallet").getAsDouble();
            if (amount <= 0 || amount > main) {
                return PortalServer.msg(false, "Insufficient main wallet balance");
            }
            a.addProperty("main_wallet", money(main - amount));
            a.addProperty("wallet_balance", money(a.get("wallet_balance").getAsDouble() + amount));
            JsonObject o = PortalServer.msg(true, "Rs " + money(amount) + " transferred to wallet");
            JsonObject balances = new JsonObject();
            balances.add("wallet_balance", a.get("wallet_balance"));
            balances.add("main_wallet", a.get("main_wallet"));
            JsonArray data = new JsonArray();
            data.add(balances);
            o.add("data", data);
            return o;
        });
        s.route("app/getusercommission", r -> {
            if (s.account(r) == null) {
                return PortalServer.msg(false, "Invalid token");
            }
            JsonObject o = PortalServer.msg(true, "Commission list");
            o.add("data", s.state.get("commissions"));
            return o;
        });
        s.route("app/earnusercommission", r -> {
            JsonObject a = s.account(r);
            if (a == null) {
                return PortalServer.msg(false, "Invalid token");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JsonObject data = new JsonObject();
            double[] fund = new double[2];
            for (JsonObject t : s.transactions(a, "fundrequest")) {
                add(fund, t, today, t.get("amount").getAsDouble());
            }
            data.addProperty("total_fund_req_amount", money(fund[0]));
            data.addProperty("today_fund_req_amount", money(fund[1]));
            double[] all = new double[2];
            JsonObject tables = s.state.getAsJsonObject("commissions");
            for (String[] e : EARNINGS) {
                double[] sum = new double[2];
                for (JsonObject t : s.transactions(a, e[0].equals("expdmt") ? "expressdmt" : e[0])) {
                    JsonObject row = rate(tables.getAsJsonArray(e[1]), e[2], t);
                    if (row != null && "SUCCESS".equals(t.get("status").getAsString())) {
                        double amount = t.get("amount").getAsDouble();
                        double value = row.get(e[3]).getAsDouble();
                        add(sum, t, today, "percent".equals(row.get(e[4]).getAsString()) ? amount * value / 100 : value);
                    }
                }
                data.addProperty("total_" + e[0] + "_commission_amount", money(sum[0]));
                data.addProperty("today_" + e[0] + "_commission_amount", money(sum[1]));
                all[0] += sum[0];
                all[1] += sum[1];
            }
            data.addProperty("total_commission_amount", money(all[0]));
            data.addProperty("today_commission_amount", money(all[1]));
            JsonObject o = PortalServer.status(true);
            o.add("data", data);
            return o;
        });
    }

    // the table row that applies to a transaction: same operator, or the amount slab holding its amount
    static JsonObject rate(JsonArray table, String by, JsonObject txn) {
        for (JsonElement e : table) {
            JsonObject row = e.getAsJsonObject();
            if (by.equals("operator")) {
                if (txn.has("operator") && row.get("operator").getAsString().equalsIgnoreCase(txn.get("operator").getAsString())) {
                    return row;
                }
            } else {
                double amount = txn.get("amount").getAsDouble();
                if (amount >= row.get("amount_from").getAsDouble() && amount <= row.get("amount_to").getAsDouble()) {
                    return row;
                }
            }
        }
        return null;
    }

    static void add(double[] totalToday, JsonObject txn, String today, double value) {
        totalToday[0] += value;
        if (txn.get("create_date").getAsString().startsWith(today)) {
            totalToday[1] += value;
        }
    }

    static JsonObject uploads(PortalServer s) {
        if (!s.state.has("uploads")) {
            s.state.add("uploads", new JsonObject());
        }
        return s.state.getAsJsonObject("uploads");
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
