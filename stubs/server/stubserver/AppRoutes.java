/*
 * Answers /app/init with a config copy, {base} replaced in top-level text values.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;
import java.util.Map;

/** App-init: the app's settings, with each address on this server. */
class AppRoutes {

    static void register(StubServer server) {
        server.route("GET", "/app/init", call -> {
            ObjectNode config = server.state.with("config").deepCopy();
            for (Iterator<Map.Entry<String, JsonNode>> it = config.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> setting = it.next();
                if (setting.getValue().isTextual()) {
                    setting.setValue(config.textNode(setting.getValue().asText().replace("{base}", server.base)));
                }
            }
            ObjectNode answer = StubServer.success();
            answer.set("config", config);
            return StubServer.Reply.ok(answer);
        });
    }
}
