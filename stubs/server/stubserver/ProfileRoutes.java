package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/** Profiles of users and merchants (update), the app's reviews, and the web pages app-init names (help, terms, refer). */
class ProfileRoutes {

    static void register(StubServer server) {
        server.route("POST", "/global/user/profile", call -> update(server, call, "user", "address"));
        server.route("POST", "/global/merchant/profile", call -> update(server, call, "merchant", "storeDetails"));

        server.route("POST", "/reviews/reviews", call -> {
            ObjectNode reviews = server.state.with("appReviews");
            if (!call.header("Authorization").equals(reviews.path("key").asText())) {
                return new StubServer.Reply(401, StubServer.error("Unauthorized"));
            }
            ObjectNode review = (ObjectNode) call.json();
            review.put("id", reviews.withArray("posted").size() + 1);
            reviews.withArray("posted").add(review);
            return StubServer.Reply.ok(review);
        });

        server.route("GET", "/pages/*", call -> {
            JsonNode page = server.state.with("webPages").get(call.pathArgs.get(0));
            if (page == null) {
                return new StubServer.Reply(404, "<html><body>Not found</body></html>");
            }
            String title = page.path("title").asText();
            return StubServer.Reply.ok("<html><head><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>" + page.path("text").asText() + "</p></body></html>");
        });
    }

    /**
     * Stores the sent names, e-mail and address on the account (users or merchants, the record the login reads)
     * and answers the profile as the profile screen reads it:
     * {status:1, profile:{username, firstName, lastName, email, isEmailVerified, <address part>{address1, city, state, pincode}}}.
     * A changed e-mail is no longer verified.
     */
    private static StubServer.Reply update(StubServer server, StubServer.Call call, String realm, String addressPart) throws Exception {
        String account = server.account(call, realm);
        if (account == null) {
            return new StubServer.Reply(401, StubServer.error(StubServer.SESSION_EXPIRED));
        }
        ObjectNode stored = server.state.with(realm + "s").with(account);
        if (!call.param("email").equals(stored.path("email").asText())) {
            stored.put("isEmailVerified", false);
        }
        ObjectNode answer = StubServer.success();
        ObjectNode profile = answer.with("profile").put("username", account);
        for (String field : new String[]{"firstName", "lastName", "email"}) {
            stored.put(field, call.param(field));
            profile.set(field, stored.get(field));
        }
        profile.put("isEmailVerified", stored.path("isEmailVerified").asBoolean());
        ObjectNode address = stored.with(addressPart);
        for (String field : new String[]{"address1", "city", "state", "pincode"}) {
            address.put(field, call.param(field));
        }
        profile.set(addressPart, address);
        return StubServer.Reply.ok(answer);
    }
}
