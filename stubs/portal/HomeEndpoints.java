/*
 * Portal stand-in: the Home screen's endpoints (app status, slider and its images, news). See PortalServer.
 * The app status is the seed's "app_status" ({status, msg}); setting its status to "false" makes
 * every screen that checks it show the message and log out.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;

class HomeEndpoints {

    static void register(PortalServer s) {
        s.route("app/check_app_status", r -> {
            if (s.account(r) == null) {
                return PortalServer.msg(false, "Session expired, please log in again");
            }
            JsonObject app = s.state.getAsJsonObject("app_status");
            return PortalServer.msg(app.get("status").getAsString().equals("true"), app.get("msg").getAsString());
        });
        s.route("app/get-retailer-slider", r -> list(s, r, "slider", "image"));
        s.route("app/get-retailer-news", r -> list(s, r, "news", "news"));
        // the slider's images: placeholder PNGs beside the seed, at the paths the slider list names
        for (JsonElement e : s.state.getAsJsonArray("slider")) {
            s.route(e.getAsString(), r -> Files.readAllBytes(Paths.get(System.getProperty("portal.seed",
                    "stubs/portal/seed.json")).resolveSibling(e.getAsString())));
        }
    }

    // {status, data:[{key: entry}]} from a list of the seed; status false when signed out or empty
    private static JsonObject list(PortalServer s, PortalServer.Request r, String seedKey, String key) {
        JsonArray data = new JsonArray();
        if (s.account(r) != null) {
            for (JsonElement e : s.state.getAsJsonArray(seedKey)) {
                JsonObject o = new JsonObject();
                o.add(key, e);
                data.add(o);
            }
        }
        JsonObject o = PortalServer.status(data.size() > 0);
        o.add("data", data);
        return o;
    }
}
