package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The page API (state "pages": the objects of each client platform's page, an object with "cities" only in
 * those cities; a gid stands for its location's city) and the GID "near" call (state "locations").
 */
class HomeRoutes {

    static void register(StubServer server) {
        server.route("GET", "/page", call -> {
            String city = call.param("city");
            for (JsonNode location : server.state.path("locations")) {
                if (location.path("gid").asText().equals(call.param("gid"))) {
                    city = location.path("parents").path("city").asText();
                }
            }
            ArrayNode objects = server.state.arrayNode();
            int offset = Integer.parseInt(call.param("offset"));
            int limit = Integer.parseInt(call.param("limit"));
            for (JsonNode object : server.state.path("pages").path(call.param("clientPlatform"))) {
                if (!object.has("cities") || contains(object.get("cities"), city)) {
                    ObjectNode shown = withBase(server, object.deepCopy());
                    shown.remove("cities");
                    shown.put("itemCount", object.path("items").size());
                    objects.add(shown);
                }
            }
            ArrayNode page = server.state.arrayNode();
            for (int i = offset; i < objects.size() && i < offset + limit; i++) {
                page.add(objects.get(i));
            }
            ObjectNode answer = server.state.objectNode();
            answer.set("objects", page);
            return StubServer.Reply.ok(answer);
        });
        server.route("GET", "/gid/near", call -> {
            if (!call.header("Authorization").equals(server.state.path("config").path("KEY_AREA_PINCODE").asText())) {
                return new StubServer.Reply(401, StubServer.error("Unauthorized"));
            }
            double lat = Double.parseDouble(call.param("lat"));
            double lng = Double.parseDouble(call.param("lng"));
            List<ObjectNode> near = new ArrayList<>();
            for (JsonNode location : server.state.path("locations")) {
                ObjectNode found = location.deepCopy();
                found.put("distance-meters", (int) distance(lat, lng, location.path("lat").asDouble(), location.path("lng").asDouble()));
                near.add(found);
            }
            near.sort(Comparator.comparingInt(location -> location.path("distance-meters").asInt()));
            ArrayNode locations = server.state.arrayNode();
            locations.addAll(near.subList(0, Math.min(Integer.parseInt(call.param("count")), near.size())));
            ObjectNode answer = server.state.objectNode();
            answer.set("locations", locations);
            return StubServer.Reply.ok(answer);
        });
    }

    private static boolean contains(JsonNode cities, String city) {
        for (JsonNode each : cities) {
            if (each.asText().equalsIgnoreCase(city)) {
                return true;
            }
        }
        return false;
    }

    static ObjectNode withBase(StubServer server, ObjectNode object) throws Exception {
        return (ObjectNode) StubServer.JSON.readTree(StubServer.JSON.writeValueAsString(object).replace("{base}", server.base));
    }

    /** Metres between two points (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
