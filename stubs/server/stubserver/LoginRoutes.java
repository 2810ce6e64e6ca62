package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Random;

/**
 * The unified login, a plain sign-in: a session (ua) per device, a fresh OTP per login request (kept in
 * state "otps" by mobile and logged), the OTP check that signs the number in (a "user" token as the new ua,
 * the account's profile; an unknown number gets a new account), and the logout of a ua.
 */
class LoginRoutes {

    private static final Random RANDOM = new Random();

    static void register(StubServer server) {
        server.route("POST", "/unified/user/session", call -> {
            String ua = "session-" + Long.toHexString(RANDOM.nextLong());
            server.state.with("sessions").with(ua).put("deviceid", call.json().path("deviceid").asText());
            return StubServer.Reply.ok(server.state.objectNode().put("ua", ua).put("userid", ua).put("login_status", "guest"));
        });
        server.route("POST", "/unified/user/login", call -> {
            JsonNode body = call.json();
            String ua = body.path("ua").asText();
            if (!server.state.with("sessions").has(ua)) {
                return StubServer.Reply.ok(failure("invalidsession", "Session not found"));
            }
            String mobile = body.path("contact").path(0).path("value").asText();
            String otp = String.format("%06d", RANDOM.nextInt(1000000));
            server.state.with("sessions").with(ua).put("mobile", mobile).put("otp", otp);
            server.state.with("otps").put(mobile, otp);
            System.out.println("OTP for " + mobile + ": " + otp);
            return StubServer.Reply.ok(server.state.objectNode().put("ua", ua).put("userid", ua).put("login_status", "otp_sent"));
        });
        server.route("POST", "/unified/user/otp/verify", call -> {
            JsonNode body = call.json();
            JsonNode session = server.state.with("sessions").path(body.path("ua").asText());
            String mobile = body.path("contact").path(0).path("value").asText();
            if (!session.path("otp").asText().equals(body.path("otp").asText()) || !session.path("mobile").asText().equals(mobile)) {
                return StubServer.Reply.ok(failure("invalidotp", "Incorrect OTP"));
            }
            server.state.with("sessions").remove(body.path("ua").asText());
            server.state.with("otps").remove(mobile);
            ObjectNode user = server.state.with("users").with(mobile);
            if (!user.has("id")) {
                user.put("id", "u" + (1000 + server.state.with("users").size())).put("firstName", "").put("lastName", "").put("email", "");
            }
            String token = server.issueToken("user", mobile);
            user.put("ua", token);
            return StubServer.Reply.ok(server.state.objectNode().put("ua", token).put("userid", user.path("id").asText())
                    .put("login_status", "loggedin").put("firstName", user.path("firstName").asText())
                    .put("lastName", user.path("lastName").asText()).put("email", user.path("email").asText()));
        });
        server.route("GET", "/unified/user/ua/*/logout", call -> {
            String ua = call.pathArgs.get(0);
            for (JsonNode user : server.state.with("users")) {
                if (user.path("ua").asText().equals(ua)) {
                    ((ObjectNode) user).remove("ua");
                    server.revoke(ua);
                    return StubServer.Reply.ok(server.state.objectNode().put("ua", ua).put("login_status", "loggedout"));
                }
            }
            return StubServer.Reply.ok(failure("invalidsession", "Session not found"));
        });
    }

    private static ObjectNode failure(String error, String result) {
        return StubServer.JSON.createObjectNode().put("error", error).put("result", result);
    }
}
