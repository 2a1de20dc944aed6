/*
 * Portal stand-in: the account endpoints (log in, profile, OTP, forgot password). See PortalServer.
 * It stands in for the SMS too: each SMS it would send is printed on its console with the mobile number.
 */
package portal;

import com.google.gson.JsonObject;

import java.util.UUID;

class AccountEndpoints {
    static final String[] PROFILE = {"id", "name", "username", "mobile", "email", "address", "state", "city",
            "pin_code", "wallet_balance", "main_wallet", "user_key", "profile", "otp_num"};

    static void register(PortalServer s) {
        s.route("loginUser", r -> {
            JsonObject a = s.accountBy("username", r.get("username"));
            if (a == null || !a.get("password").getAsString().equals(r.get("password"))) {
                return PortalServer.msg(false, "Invalid username or password");
            }
            a.addProperty("access_key", UUID.randomUUID().toString());
            System.out.println("SMS to " + a.get("mobile").getAsString() + ": Your login OTP is " + a.get("otp_num").getAsString());
            JsonObject o = PortalServer.msg(true, "Login successfully");
            JsonObject data = new JsonObject();
            data.addProperty("data", a.get("access_key").getAsString());
            o.add("data", data);
            return o;
        });
        s.route("viewProfile", r -> {
            JsonObject a = s.account(r);
            if (a == null) {
                return PortalServer.msg(false, "Invalid token");
            }
            JsonObject profile = new JsonObject();
            for (String f : PROFILE) {
                profile.add(f, a.get(f));
            }
            JsonObject data = new JsonObject();
            data.add("data", profile);
            JsonObject o = PortalServer.msg(true, "Profile");
            o.add("data", data);
            return o;
        });
        s.route("app/verifyOtp", r -> {
            JsonObject a = s.accountBy("id", r.get("user_id"));
            boolean ok = a != null && a.get("otp_num").getAsString().equals(r.get("otp"));
            return PortalServer.msgList(ok, ok ? "OTP verified" : "Invalid OTP");
        });
        s.route("app/forget-password", r -> {
            JsonObject a = s.accountBy("mobile", r.get("mobile"));
            boolean ok = a != null;
            if (ok) {
                System.out.println("SMS to " + r.get("mobile") + ": Your password is " + a.get("password").getAsString());
            }
            return PortalServer.msgList(ok, ok ? "Password sent to your registered mobile" : "Mobile number not registered");
        });
    }
}
