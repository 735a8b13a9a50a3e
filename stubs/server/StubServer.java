/*
 * Stand-in for the app's server: answers the endpoints that the app's jobs call with the envelope
 * {code, message, data}, keeping its state in memory. Its console stands in for the SMS gateway,
 * and a reply made from the character and the user's text for the language model.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final Pattern BY_ID = Pattern.compile("(GET /api/world|GET /api/chat/session|POST /api/chat/session)/(\\d+)(/messages|/send)?");

    /** An item and the phone number of the user it belongs to. */
    private record Owned(String owner, JsonObject item) {}

    private static class Refused extends RuntimeException {
        final int code;
        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Owned> characters = new ArrayList<>();
    private final Map<Long, Owned> sessions = new HashMap<>();
    private final Map<Long, JsonArray> messages = new HashMap<>();
    private final List<Owned> worlds = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private long nextId = 1;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/api/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server listening on http://localhost:" + server.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last code sent to the phone: what the user reads in the SMS. */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            JsonElement body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            answer.add("data", new Gson().toJsonTree(answer(route,
                    body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(),
                    auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null)));
            answer.addProperty("code", 200);
            answer.addProperty("message", "success");
        } catch (Refused refused) {
            answer.addProperty("code", refused.code);
            answer.addProperty("message", refused.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String route, JsonObject body, String user) {
        switch (route) {
            case "POST /api/auth/send-code": {
                String phone = required(body, "phone");
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(phone, code);
                System.out.println("SMS to " + phone + ": your code is " + code);
                return null;
            }
            case "POST /api/auth/register": {
                String phone = required(body, "phone");
                if (passwords.containsKey(phone)) throw new Refused(409, "该手机号已注册");
                if (!required(body, "code").equals(codes.get(phone))) throw new Refused(400, "验证码错误");
                required(body, "nickname");
                codes.remove(phone);
                passwords.put(phone, required(body, "password"));
                return token(phone);
            }
            case "POST /api/auth/login": {
                String phone = required(body, "phone");
                if (!required(body, "password").equals(passwords.get(phone))) throw new Refused(401, "手机号或密码错误");
                return token(phone);
            }
        }
        if (user == null) throw new Refused(401, "请先登录");
        switch (route) {
            case "GET /api/character/my":
                return mine(characters, user);
            case "GET /api/character/public/list":
                return characters.stream().map(Owned::item).toList();
            case "POST /api/character/create": {
                JsonObject character = item("name", required(body, "name"));
                for (String field : new String[] {"description", "prompt", "greeting"}) {
                    character.addProperty(field, text(body, field));
                }
                characters.add(new Owned(user, character));
                return character;
            }
            case "POST /api/chat/session/create": {
                Owned character = find(characters, body.has("characterId") ? body.get("characterId").getAsLong() : -1, "角色不存在");
                JsonObject session = item("characterId", character.item().get("id").getAsLong());
                long id = session.get("id").getAsLong();
                sessions.put(id, new Owned(user, session));
                messages.put(id, new JsonArray());
                String greeting = character.item().get("greeting").getAsString();
                if (!greeting.isEmpty()) messages.get(id).add(message("assistant", greeting));
                return session;
            }
            case "GET /api/world/my":
                return mine(worlds, user);
            case "POST /api/world/create": {
                JsonObject world = item("name", required(body, "name"));
                world.addProperty("description", text(body, "description"));
                world.addProperty("playerCount", 0);
                world.addProperty("maxPlayers", body.has("maxPlayers") ? body.get("maxPlayers").getAsInt() : 10);
                world.addProperty("status", 0);
                worlds.add(new Owned(user, world));
                return world;
            }
        }
        Matcher m = BY_ID.matcher(route);
        if (!m.matches()) throw new Refused(404, "没有这个接口: " + route);
        long id = Long.parseLong(m.group(2));
        if (m.group(1).endsWith("world")) return find(worlds, id, "世界不存在").item();
        Owned session = sessions.get(id);
        if (session == null || !session.owner().equals(user) || m.group(3) == null) throw new Refused(404, "会话不存在");
        JsonArray history = messages.get(id);
        if (m.group(1).startsWith("GET")) return history;
        String content = required(body, "content");
        JsonObject character = find(characters, session.item().get("characterId").getAsLong(), "角色不存在").item();
        history.add(message("user", content));
        JsonObject reply = message("assistant", character.get("name").getAsString() + "：「" + content + "」收到。");
        history.add(reply);
        return reply;
    }

    private Map<String, String> token(String phone) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, phone);
        return Map.of("token", token);
    }

    private JsonObject item(String field, Object value) {
        JsonObject item = new JsonObject();
        item.addProperty("id", nextId++);
        item.add(field, new Gson().toJsonTree(value));
        return item;
    }

    private static List<JsonObject> mine(List<Owned> items, String user) {
        return items.stream().filter(o -> o.owner().equals(user)).map(Owned::item).toList();
    }

    private static Owned find(List<Owned> items, long id, String missing) {
        return items.stream().filter(o -> o.item().get("id").getAsLong() == id).findFirst()
                .orElseThrow(() -> new Refused(404, missing));
    }

    private static JsonObject message(String role, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("role", role);
        message.addProperty("content", content);
        return message;
    }

    private static String text(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static String required(JsonObject body, String field) {
        String value = text(body, field);
        if (value.isEmpty()) throw new Refused(400, "缺少 " + field);
        return value;
    }
}
