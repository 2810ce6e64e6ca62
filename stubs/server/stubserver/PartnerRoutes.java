package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * Partner merchants and cities: the merchant search (by keyword, city, point, radius, rating, category), city
 * suggestions, the categories, and a merchant's deals count and page.
 */
class PartnerRoutes {

    static void register(StubServer server) {
        server.route("GET", "/merchants/search", call -> {
            double[] point = point(call.param("lat"), call.param("lon"));
            String kw = call.param("kw").toLowerCase(), city = call.param("city"), category = call.param("category");
            double radius = call.param("radius").isEmpty() ? Double.MAX_VALUE : Double.parseDouble(call.param("radius"));
            double rating = call.param("rating").isEmpty() ? 0 : Double.parseDouble(call.param("rating"));
            List<ObjectNode> found = new ArrayList<>();
            for (JsonNode partner : server.state.withArray("partners")) {
                JsonNode store = partner.get("storeDetails");
                String text = (store.get("name").asText() + " " + store.get("address1").asText() + " "
                        + store.get("city").asText() + " " + store.get("categories")).toLowerCase();
                boolean inCategory = category.isEmpty();
                for (JsonNode name : store.get("categories")) {
                    inCategory |= name.asText().equalsIgnoreCase(category);
                }
                Double distance = point == null ? null : km(point, store.get("lat").asDouble(), store.get("lon").asDouble());
                if (text.contains(kw) && (city.isEmpty() || store.get("city").asText().equalsIgnoreCase(city)) && inCategory
                        && partner.get("rating").asDouble() >= rating && (distance == null || distance <= radius)) {
                    ObjectNode answer = partner.deepCopy();
                    answer.remove("deals");
                    ((ObjectNode) answer.get("storeDetails")).put("distance", distance);
                    found.add(answer);
                }
            }
            found.sort(Comparator.comparingDouble(p -> p.get("storeDetails").get("distance").asDouble()));
            ObjectNode answer = StubServer.success();
            answer.putArray("list").addAll(found);
            return StubServer.Reply.ok(answer);
        });

        server.route("GET", "/merchants/categories", call -> {
            TreeSet<String> names = new TreeSet<>();
            for (JsonNode partner : server.state.withArray("partners")) {
                for (JsonNode name : partner.get("storeDetails").get("categories")) {
                    if (name.asText().toLowerCase().contains(call.param("q").toLowerCase())) {
                        names.add(name.asText());
                    }
                }
            }
            ArrayNode answer = StubServer.JSON.createArrayNode();
            names.forEach(name -> answer.addObject().put("cat3_desc", name));
            return StubServer.Reply.ok(answer);
        });

        // Cities whose name starts with the typed text, from its third letter on.
        server.route("GET", "/gid/suggest/*", call -> {
            String typed = call.pathArgs.get(0).toLowerCase();
            ObjectNode answer = StubServer.JSON.createObjectNode();
            ArrayNode locations = answer.putArray("locations");
            for (JsonNode city : server.state.withArray("cities")) {
                if (typed.length() >= 3 && city.get("name").asText().toLowerCase().startsWith(typed)) {
                    ObjectNode location = locations.addObject().put("name", city.get("name").asText());
                    location.putObject("parents").put("state", city.get("state").asText());
                    location.putObject("center").put("lat", city.get("lat").asText()).put("lng", city.get("lng").asText());
                }
            }
            return StubServer.Reply.ok(answer);
        });

        server.route("GET", "/paydeals/merchant/*/count", call -> {
            JsonNode partner = partner(server, call.pathArgs.get(0));
            if (partner == null) {
                return new StubServer.Reply(404, StubServer.error("No such merchant"));
            }
            ObjectNode answer = StubServer.JSON.createObjectNode();
            answer.putObject("meta").put("items", partner.get("deals").size());
            return StubServer.Reply.ok(answer);
        });

        server.route("GET", "/paydeals/merchant/*", call -> {
            JsonNode partner = partner(server, call.pathArgs.get(0));
            if (partner == null) {
                return new StubServer.Reply(404, "<html><body>No such merchant</body></html>");
            }
            StringBuilder page = new StringBuilder("<html><body><h1>" + partner.get("storeDetails").get("name").asText() + "</h1><ul>");
            partner.get("deals").forEach(deal -> page.append("<li>").append(deal.get("title").asText()).append("</li>"));
            return StubServer.Reply.ok(page.append("</ul></body></html>").toString());
        });
    }

    /** The point a call names, or null when it names none (no value, or the app's 0.0, 0.0 for "unknown"). */
    private static double[] point(String lat, String lng) {
        if (lat.isEmpty() || lng.isEmpty() || (Double.parseDouble(lat) == 0 && Double.parseDouble(lng) == 0)) {
            return null;
        }
        return new double[]{Double.parseDouble(lat), Double.parseDouble(lng)};
    }

    private static JsonNode partner(StubServer server, String payMerchantId) {
        for (JsonNode partner : server.state.withArray("partners")) {
            if (partner.get("storeDetails").path("payMerchantID").asText().equals(payMerchantId)) {
                return partner;
            }
        }
        return null;
    }

    /** Kilometres between a point and another, on the earth's surface. */
    private static double km(double[] point, double lat, double lng) {
        double dLat = Math.toRadians(lat - point[0]), dLng = Math.toRadians(lng - point[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(point[0])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
