/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on loopback, on the
 * JDK's own HTTP server, holding its data in memory. It answers only what the app's client sends
 * (api.ApiClient: GET parameters in the query, others form-encoded, uploads as the body with the
 * parameters in the query, "Authorization: Bearer <token>") with the {status, data, entities, error}
 * envelope that ApiClient.processResponse and the app's parsers read. Every answer is computed from
 * what earlier calls stored: sign-up stores a user and issues a token, log-in checks the password,
 * posts, likes, comments, follows, reports, notifications and their settings, experts,
 * availabilities, time slots, bookings, reviews, coupons, payout destinations and charge sources
 * change what later calls return, and the ui/* widget lists are built from the stored data. Uploaded
 * files are served back under media/ (image renditions scaled to their size); the video's second
 * step, the multipart "file" upload to its uploadUrl, answers with public_id as the app expects. The
 * web pages the app opens (legal texts, sign-in, expert management) are plain pages here.
 *
 * Ids are "namespace/identifier"; identifiers are unique across namespaces, so a path may name an
 * entity either as "namespace/identifier/..." or as "identifier/...". Instants are epoch seconds.
 * Start it with start(port) (0 takes a free port) or from the command line: main([port]).
 */
package dorrorex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendStandIn {
    static final List<String> NAMESPACES = Arrays.asList("users", "experts", "expert-sessions",
            "expert-session-timeslots", "expert-bookings", "expert-reviews", "posts", "videos", "images",
            "comments", "places", "notifications");
    private static final int PAGE_SIZE = 10;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern UNIT_SYSTEM = Pattern.compile("\"unitSystem\"\\s*:\\s*\"(\\w+)\"");
    private static final Pattern LATITUDE = Pattern.compile("\"latitude\"\\s*:\\s*(-?[\\d.eE-]+)");
    private static final Pattern LONGITUDE = Pattern.compile("\"longitude\"\\s*:\\s*(-?[\\d.eE-]+)");

    /** An answer that ends a request early: an error in the envelope the client parses. */
    static final class Failure extends RuntimeException {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request: its method, path segments, parameters, body and the signed-in user. */
    static final class Call {
        String method;
        List<String> segments;
        Map<String, String> params = new LinkedHashMap<>();
        byte[] body = new byte[0];
        String contentType;
        String viewer;
        final Set<String> referenced = new LinkedHashSet<>();

        String param(String name) { return params.get(name); }

        String required(String name) {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Failure(400, "unknown", name + " is required");
            }
            return value;
        }

        String viewer() {
            if (viewer == null) throw new Failure(401, "invalidAccessToken", "Please log in again.");
            return viewer;
        }
    }

    private final HttpServer server;
    private final Map<String, Map<String, Object>> entities = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> userByEmail = new HashMap<>();
    private final Map<String, String> userByFacebookToken = new HashMap<>();
    private final Map<String, String> userByToken = new HashMap<>();
    private final Set<String> follows = new LinkedHashSet<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> flags = new HashMap<>();
    private final Map<String, Map<String, Boolean[]>> notificationSettings = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> availabilities = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> payoutDestinations = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> chargeSources = new HashMap<>();
    private final Map<String, Map<String, Object>> coupons = new LinkedHashMap<>();
    private final Map<String, String> stripeCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> uploadTypes = new HashMap<>();
    private int counter;

    private BackendStandIn(HttpServer server) { this.server = server; }

    public static BackendStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendStandIn backend = new BackendStandIn(server);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + backend.baseUrl());
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() { server.stop(0); }

    /** A coupon that redemption accepts, taking percentOff off the next booking; coupons are data the backend's operator enters. */
    public synchronized void addCoupon(String code, String title, String body, int percentOff) {
        Map<String, Object> ui = new LinkedHashMap<>();
        ui.put("percentOff", percentOff);
        ui.put("title", title);
        ui.put("body", body);
        ui.put("caption", "Coupon redeemed");
        ui.put("closeButtonTitle", "Close");
        coupons.put(code.toUpperCase(Locale.ROOT), ui);
    }

    /** The sports a user may offer as an expert ("allowedExpertSports"); the backend's operator grants them. */
    public synchronized void allowExpertSports(String user, String... sports) {
        require(user, "users").put("allowedExpertSports", new ArrayList<>(Arrays.asList(sports)));
    }

    /** The entity stored under this id, as the backend holds it, or null. */
    public synchronized Map<String, Object> entity(String id) {
        Map<String, Object> entity = entities.get(id);
        return entity == null ? null : new LinkedHashMap<>(entity);
    }

    /** Ids of every stored entity of one namespace, oldest first. */
    public synchronized List<String> ids(String namespace) {
        List<String> ids = new ArrayList<>();
        for (String id : entities.keySet()) if (id.startsWith(namespace + "/")) ids.add(id);
        return ids;
    }

    /** The reports filed against a post. */
    public synchronized List<Map<String, Object>> flags(String postId) {
        return new ArrayList<>(flags.getOrDefault(postId, Collections.emptyList()));
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        Call call = new Call();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            call.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = exchange.getRequestURI().getRawPath();
            call.segments = new ArrayList<>();
            for (String s : path.split("/")) if (!s.isEmpty()) call.segments.add(decode(s));
            parseForm(exchange.getRequestURI().getRawQuery(), call.params);
            call.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            call.body = readAll(exchange.getRequestBody());
            if (call.contentType != null && call.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(call.body, StandardCharsets.UTF_8), call.params);
                call.body = new byte[0];
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            Object result;
            synchronized (this) {
                if (authorization != null && authorization.startsWith("Bearer ") && !path.startsWith("/app/")) {
                    call.viewer = userByToken.get(authorization.substring(7).trim());
                    if (call.viewer == null) throw new Failure(401, "invalidAccessToken", "Please log in again.");
                    // the unit system the client asks for ("unitSystem" in its "client" JSON), kept on its user
                    Matcher units = UNIT_SYSTEM.matcher(String.valueOf(call.param("client")));
                    if (units.find()) entities.get(call.viewer).put("unitSystem", units.group(1));
                }
                result = route(call);
                if (result instanceof byte[]) {
                    out = (byte[]) result;
                    type = call.contentType == null ? "application/octet-stream" : call.contentType;
                } else if (result instanceof RawText) {
                    out = ((RawText) result).text().getBytes(StandardCharsets.UTF_8);
                    type = ((RawText) result).type();
                    if (type.startsWith("redirect:")) {
                        status = 302;
                        exchange.getResponseHeaders().set("Location", type.substring(9));
                        type = "text/plain";
                    }
                } else {
                    out = Json.write(envelope(call, result)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Failure f) {
            status = f.status;
            out = Json.write(error(f.code, f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            out = Json.write(error("internal", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Text served as is (web pages, the waiver); a type "redirect:<url>" sends the browser there. */
    record RawText(String type, String text) {
    }

    private Map<String, Object> envelope(Call call, Object data) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("status", "success");
        env.put("data", data == null ? new LinkedHashMap<>() : data);
        Map<String, Object> rendered = new LinkedHashMap<>();
        List<String> queue = new ArrayList<>(call.referenced);
        for (int i = 0; i < queue.size(); i++) {
            String id = queue.get(i);
            if (rendered.containsKey(id) || !entities.containsKey(id)) continue;
            Map<String, Object> json = render(id, call.viewer);
            rendered.put(id, json);
            collectIds(json, queue);
        }
        env.put("entities", rendered);
        return env;
    }

    /** Every "namespace/identifier" string inside a rendered entity is sent along with it. */
    private void collectIds(Object value, List<String> queue) {
        if (value instanceof String && entities.containsKey(value)) queue.add((String) value);
        else if (value instanceof Map) for (Object v : ((Map<?, ?>) value).values()) collectIds(v, queue);
        else if (value instanceof List) for (Object v : (List<?>) value) collectIds(v, queue);
    }

    private static Map<String, Object> error(String code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("developerMessage", message);
        error.put("userMessage", message);
        error.put("isTemporary", false);
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("status", "error");
        env.put("error", error);
        return env;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(decode(pair), "");
            else into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    // ---------------------------------------------------------------- routing

    private Object route(Call call) {
        List<String> s = call.segments;
        String m = call.method;
        String first = s.isEmpty() ? "" : s.get(0);
        String path = String.join("/", s);
        switch (path) {
            case "app/login": return "POST".equals(m) ? login(call) : notFound(call);
            case "app/registration": return "POST".equals(m) ? register(call) : notFound(call);
            case "app/configuration": return configuration();
            case "externalShares": return externalShare(call, call.required("id"));
            case "images": return upload(call, "images");
            case "videos": return upload(call, "videos");
            case "users": return searchUsers(call);
            case "spots": return createSpot(call);
            case "spots/local": return localSpots(call);
            case "stripe/authorize": return stripeConsent(call);
            case "expert-bookings": return book(call);
            case "expert-bookings/preconditions": return preconditions(call);
            default: break;
        }
        if ("ui".equals(first)) return widgetList(call, s.subList(1, s.size()));
        if (s.isEmpty() || "web-views".equals(first) || "sign-in".equals(first) || path.equals("experts/manage")) return webPage(call, path);
        if ("uploads".equals(first) && s.size() == 2) return finishVideoUpload(call, s.get(1));
        if ("media".equals(first) && s.size() == 2 && "GET".equals(m)) return media(call, s.get(1));
        // an entity, then what follows it
        String id = null;
        int rest = 0;
        if (s.size() >= 2 && NAMESPACES.contains(first) && entities.containsKey(first + "/" + s.get(1))) {
            id = first + "/" + s.get(1);
            rest = 2;
        } else if (!s.isEmpty()) {
            id = byIdentifier(first);
            rest = 1;
        }
        if (id == null && NAMESPACES.contains(first)) throw new Failure(404, "unknown", "This item doesn't exist (any more).");
        if (id == null) throw new Failure(404, "noSuchEndpoint", "Not found: " + path);
        return entityRoute(call, id, String.join("/", s.subList(rest, s.size())));
    }

    /** The web pages the app opens: legal texts, and the signed-in pages (sign-in, expert management). */
    private Object webPage(Call call, String path) {
        String token = call.param("accessToken");
        String user = token == null ? call.viewer : userByToken.get(token);
        if (token != null && user == null) throw new Failure(401, "invalidAccessToken", "Please log in again.");
        String title = path.startsWith("web-views/about/") ? path.substring(16).replace('-', ' ') : path.isEmpty() ? "Home" : path;
        StringBuilder body = new StringBuilder("<h1>" + esc(title) + "</h1>");
        if (user != null) body.append("<p>Signed in as ").append(esc(entities.get(user).get("name"))).append("</p>");
        if (path.equals("sign-in") && user != null && call.param("referrer") != null) body.append("<p>Continue to ").append(esc(call.param("referrer"))).append("</p>");
        if (path.equals("experts/manage") && user != null) {
            Object expert = entities.get(user).get("expert");
            body.append(expert == null ? "<p>You are not an expert yet.</p>" : "<p>Your expert profile is "
                    + (Boolean.TRUE.equals(entities.get((String) expert).get("published")) ? "published" : "not published") + ".</p>");
        }
        return new RawText("text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
    }

    private static String esc(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Object notFound(Call call) {
        throw new Failure(404, "noSuchEndpoint", "Not found: " + String.join("/", call.segments));
    }

    private String byIdentifier(String identifier) {
        for (String ns : NAMESPACES) if (entities.containsKey(ns + "/" + identifier)) return ns + "/" + identifier;
        return null;
    }

    private Object entityRoute(Call call, String id, String sub) {
        String ns = id.substring(0, id.indexOf('/'));
        String m = call.method;
        switch (ns + " " + m + " " + sub) {
            case "users GET ": case "posts GET ": case "experts GET ": case "places GET ": case "comments GET ":
            case "images GET ": case "videos GET ": case "expert-reviews GET ": case "expert-bookings GET ":
            case "expert-sessions GET ": case "expert-session-timeslots GET ": case "notifications GET ":
                return object(call, id);
            case "users PATCH ": return patchUser(call, id);
            case "users POST followees": return follow(call, id, true);
            case "users DELETE followees": return follow(call, id, false);
            case "users GET followees": return objects(call, followeesOf(id));
            case "users GET followers": return objects(call, followersOf(id));
            case "users GET followSuggestions": return objects(call, followSuggestions(id));
            case "users GET images": return objects(call, imagesOf(id));
            case "users GET postConfiguration": return postConfiguration(call);
            case "users GET notificationSettings": return notificationSettings(call, id);
            case "users PATCH notificationSettings": return patchNotificationSettings(call, id);
            case "users POST accounts": return linkAccount(call, id);
            case "users POST chargeSources": return addChargeSource(call, id);
            case "users POST couponRedemptions": return redeemCoupon(call, id);
            case "users POST experts": return becomeExpert(call, id);
            case "posts DELETE ": return deletePost(call, id);
            case "posts POST likes": return like(call, id, true);
            case "posts DELETE likes": return like(call, id, false);
            case "posts GET likes": return objects(call, new ArrayList<>(likes.getOrDefault(id, Collections.emptySet())));
            case "posts POST comments": return comment(call, id);
            case "posts POST flags": return flag(call, id);
            case "posts POST externalShares": return externalShare(call, id);
            case "places POST posts": return createPost(call, id);
            case "experts PATCH ": return patchExpert(call, id);
            case "experts POST emailAddressVerificationRequests": return verifyExpertEmail(call, id);
            case "experts POST payoutDestinations": return addPayoutDestination(call, id);
            case "experts GET payoutDestinations": return listOf(payoutDestinations.getOrDefault(id, Collections.emptyList()));
            case "experts POST billingServices": return connectStripe(call, id);
            case "experts GET billingServices/stripeAuthorizationUrl": return stripeAuthorizationUrl(call, id);
            case "experts POST availabilities": return setAvailability(call, id, true);
            case "experts DELETE availabilities": return setAvailability(call, id, false);
            case "experts GET availabilities": return availabilityList(call, id);
            case "experts GET sessionTimeslots": return objects(call, timeslots(id, call.param("sport")));
            case "experts GET sessions": return objects(call, sessionsOf(id, call));
            case "experts GET waivers/document": return waiver(call, id);
            case "experts GET ui/sharing": return expertSharingRequest(call, id);
            case "experts GET reviews": return objects(call, reviewsOf(id));
            case "experts POST reviews": return review(call, id);
            case "expert-reviews PATCH ": return patchReview(call, id);
            case "expert-reviews DELETE ": return deleteReview(call, id);
            default: throw new Failure(404, "noSuchEndpoint", "Not found: " + call.method + " " + id + "/" + sub);
        }
    }

    // ---------------------------------------------------------------- helpers

    private String newId(String namespace) { return namespace + "/" + namespace.charAt(0) + (++counter); }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private Map<String, Object> put(String id, Map<String, Object> fields) {
        entities.put(id, fields);
        return fields;
    }

    private Map<String, Object> require(String id, String namespace) {
        Map<String, Object> entity = id == null ? null : entities.get(id);
        if (entity == null || !id.startsWith(namespace + "/")) {
            throw new Failure(404, "unknown", "Unknown " + namespace + ": " + id);
        }
        return entity;
    }

    /** An id given as "namespace/identifier" or as a bare identifier. */
    private String resolve(String given, String namespace) {
        if (given == null) return null;
        if (given.contains("/")) return given;
        return namespace + "/" + given;
    }

    private Object object(Call call, String id) {
        call.referenced.add(id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("object", id);
        return data;
    }

    private Object objects(Call call, List<String> ids) {
        int from = call.param("iterator") != null ? Integer.parseInt(call.param("iterator")) : 0;
        int limit = call.param("limit") != null ? Math.max(1, Integer.parseInt(call.param("limit"))) : 2 * PAGE_SIZE;
        int to = Math.min(ids.size(), from + limit);
        List<String> page = new ArrayList<>(ids.subList(Math.min(from, ids.size()), to));
        call.referenced.addAll(page);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("objects", page);
        if (to < ids.size()) data.put("iterator", String.valueOf(to));
        return data;
    }

    private static Object listOf(List<Map<String, Object>> values) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("objects", new ArrayList<>(values));
        return data;
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) if (keyValues[i + 1] != null) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    /** A Money object: the amount as decimal text, the ISO currency, a DecimalFormat pattern and the text. */
    private static Map<String, Object> money(String amount, String currency) {
        java.math.BigDecimal value;
        java.util.Currency unit;
        try {
            value = new java.math.BigDecimal(amount.trim()).setScale(2, java.math.RoundingMode.HALF_UP);
            unit = java.util.Currency.getInstance(currency.trim().toUpperCase(Locale.ROOT));
        } catch (RuntimeException e) {
            throw new Failure(400, "unknown", "The price is not valid.");
        }
        if (value.signum() < 0) throw new Failure(400, "unknown", "The price is not valid.");
        String pattern = "'" + unit.getSymbol(Locale.US) + "'#,##0.00";
        return map("amount", value.toPlainString(), "currency", unit.getCurrencyCode(), "formatterPattern", pattern,
                "formattedText", new java.text.DecimalFormat(pattern, java.text.DecimalFormatSymbols.getInstance(Locale.US)).format(value));
    }

    private static String bare(String id) { return id.substring(id.indexOf('/') + 1); }

    private static List<String> commaList(String value) {
        List<String> list = new ArrayList<>();
        if (value != null) for (String s : value.split(",")) if (!s.trim().isEmpty()) list.add(s.trim());
        return list;
    }

    // ---------------------------------------------------------------- session

    private Object login(Call call) {
        String facebookToken = call.param("facebookToken");
        if (facebookToken != null) {
            String user = userByFacebookToken.get(facebookToken);
            if (user == null) throw new Failure(404, "unknownEmail", "No account is linked to this Facebook account.");
            return session(call, user, false);
        }
        String email = call.required("emailAddress").trim().toLowerCase(Locale.ROOT);
        String user = userByEmail.get(email);
        if ("true".equals(call.param("requestPasswordReset"))) {
            if (user == null) throw new Failure(404, "unknownEmail", "There is no account with this email address.");
            return new LinkedHashMap<>();
        }
        if (user == null) throw new Failure(404, "unknownEmail", "There is no account with this email address.");
        if (!call.required("password").equals(passwords.get(user))) {
            throw new Failure(403, "wrongPassword", "The password is not correct.");
        }
        return session(call, user, false);
    }

    private Object register(Call call) {
        String facebookToken = call.param("facebookToken");
        String user;
        if (facebookToken != null) {
            String existing = userByFacebookToken.get(facebookToken);
            if (existing != null) return session(call, existing, false);
            user = createUser("fb-" + facebookToken.hashCode() + "@facebook.invalid", null, "Facebook user");
            userByFacebookToken.put(facebookToken, user);
            entities.get(user).put("accounts", map("facebook", map("name", "Facebook user")));
        } else {
            String email = newEmail(call.required("emailAddress"));
            String password = checkPasswordLength(call.required("password"));
            user = createUser(email, password, call.required("name"));
        }
        String referringUser = call.param("referringUser");
        if (referringUser != null && entities.containsKey(resolve(referringUser, "users"))) {
            follows.add(user + ">" + resolve(referringUser, "users"));
        }
        String coupon = call.param("referringCoupon");
        if (coupon != null && coupons.containsKey(coupon.trim().toUpperCase(Locale.ROOT))) {
            entities.get(user).put("redeemedCoupons", new ArrayList<>(Collections.singletonList(coupon.trim().toUpperCase(Locale.ROOT))));
        }
        return session(call, user, true);
    }

    /** An email address for a new or changed account: valid, and no other account's. */
    private String newEmail(String raw) {
        String email = raw.trim().toLowerCase(Locale.ROOT);
        if (!EMAIL.matcher(email).matches()) throw new Failure(400, "invalidEmail", "This email address is not valid.");
        if (userByEmail.containsKey(email)) throw new Failure(409, "emailExists", "There is already an account with this email address.");
        return email;
    }

    private static String checkPasswordLength(String password) {
        if (password.length() < 6) throw new Failure(400, "invalidPassword", "The password must have at least 6 characters.");
        return password;
    }

    private String createUser(String email, String password, String name) {
        String id = newId("users");
        userByEmail.put(email, id);
        if (password != null) passwords.put(id, password);
        String initials = name.trim().isEmpty() ? "?" : name.trim().substring(0, 1).toUpperCase(Locale.ROOT);
        put(id, map("name", name, "email", email, "created", now(), "initials", initials,
                "color", 0x3A7BD5, "bio", "", "activities", new ArrayList<>(), "pushToken", UUID.randomUUID().toString()));
        return id;
    }

    private Object session(Call call, String user, boolean isNew) {
        String token = UUID.randomUUID().toString();
        userByToken.put(token, user);
        call.viewer = user;
        call.referenced.add(user);
        return map("accessToken", token, "object", user, "new", isNew);
    }

    private Object configuration() {
        return map("object", map("stripeApiKey", "pk_test_standin",
                "expertsSharingActionTitle", "Share", "expertsSharingActionIntent", "share",
                "expertSharingActionTitle", "Share", "expertSharingActionIntent", "share"));
    }

    // ---------------------------------------------------------------- users

    private Object patchUser(Call call, String id) {
        if (!id.equals(call.viewer())) throw new Failure(403, "unknown", "You can only change your own profile.");
        Map<String, Object> user = entities.get(id);
        String newPassword = call.param("newPassword");
        String current = passwords.get(id);
        boolean currentGiven = current == null || current.equals(call.param("currentPassword"));
        if (newPassword != null) {
            if (!currentGiven) throw new Failure(403, "wrongPassword", "The current password is not correct.");
            passwords.put(id, checkPasswordLength(newPassword));
        }
        String email = call.param("email");
        if (email != null && !email.equalsIgnoreCase((String) user.get("email"))) {
            if (!currentGiven) throw new Failure(403, "wrongPassword", "The current password is not correct.");
            email = newEmail(email);
            userByEmail.remove(user.get("email"));
            userByEmail.put(email, id);
            user.put("email", email);
        }
        for (String field : new String[]{"name", "bio", "location", "mobilePhoneNumber", "avatar", "avatarLarge"}) {
            String value = call.param(field);
            if (value == null) continue;
            if (value.isEmpty() && !field.equals("bio")) user.remove(field);
            else if (field.startsWith("avatar") && !id.equals(require(resolve(value, "images"), "images").get("user"))) {
                throw new Failure(403, "unknown", "Not your image.");
            } else user.put(field, field.startsWith("avatar") ? resolve(value, "images") : value);
        }
        if (call.param("name") != null && !call.param("name").trim().isEmpty()) {
            user.put("initials", call.param("name").trim().substring(0, 1).toUpperCase(Locale.ROOT));
        }
        return object(call, id);
    }

    private Object follow(Call call, String id, boolean follow) {
        String viewer = call.viewer();
        if (!id.equals(viewer)) throw new Failure(403, "unknown", "You can only change whom you follow.");
        String target = resolve(call.required("user"), "users");
        require(target, "users");
        if (target.equals(viewer)) throw new Failure(400, "unknown", "You can't follow yourself.");
        if (follow) {
            if (follows.add(viewer + ">" + target)) notify(target, viewer, "follows", " follows you now", "dorrorex://users/" + bare(viewer));
        } else {
            follows.remove(viewer + ">" + target);
        }
        return object(call, target);
    }

    private List<String> followeesOf(String user) {
        List<String> list = new ArrayList<>();
        for (String f : follows) if (f.startsWith(user + ">")) list.add(f.substring(user.length() + 1));
        return list;
    }

    private List<String> followersOf(String user) {
        List<String> list = new ArrayList<>();
        for (String f : follows) if (f.endsWith(">" + user)) list.add(f.substring(0, f.indexOf('>')));
        return list;
    }

    private List<String> followSuggestions(String user) {
        List<String> list = new ArrayList<>();
        for (String id : ids("users")) {
            if (!id.equals(user) && !follows.contains(user + ">" + id)) list.add(id);
        }
        return list;
    }

    private List<String> imagesOf(String user) {
        List<String> list = new ArrayList<>();
        for (String post : postsBy(user)) {
            Object images = entities.get(post).get("images");
            if (images instanceof List) for (Object image : (List<?>) images) list.add((String) image);
        }
        return list;
    }

    private Object searchUsers(Call call) {
        String query = call.param("query") == null ? "" : call.param("query").trim().toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        for (String id : ids("users")) {
            String name = String.valueOf(entities.get(id).get("name")).toLowerCase(Locale.ROOT);
            if (!query.isEmpty() && name.contains(query)) found.add(id);
        }
        return objects(call, found);
    }

    /** Where a new post may go besides the app: the user's Facebook timeline once an account is linked. */
    private Object postConfiguration(Call call) {
        String viewer = call.viewer();
        String token = call.param("facebookToken");
        boolean linked = token != null && viewer.equals(userByFacebookToken.get(token));
        Map<String, Object> timeline = map("id", "profile", "title", "Your timeline", "defaultInSection", true, "selected", false);
        Map<String, Object> category = map("id", "profile-category", "title", "Your profile", "selectionMode", "singleItem",
                "items", new ArrayList<>(Collections.singletonList(timeline)));
        return map("facebook", map("id", "facebook", "title", "Facebook", "selected", false, "selectionLocked", !linked,
                "missingFacebookScopes", linked ? new ArrayList<>() : new ArrayList<>(Collections.singletonList("publish_actions")),
                "subtitle", linked ? "Share on your timeline" : "Link your Facebook account to share",
                "subsection", map("id", "facebook-targets", "title", "Share on Facebook", "selectionMode", "singleCategory",
                        "categories", new ArrayList<>(Collections.singletonList(category)))));
    }

    private Object linkAccount(Call call, String id) {
        if (!id.equals(call.viewer())) throw new Failure(403, "unknown", "You can only link your own account.");
        if (!"facebook".equals(call.required("type"))) throw new Failure(400, "wrongProvider", "Unknown account type.");
        String token = call.required("facebookToken");
        String other = userByFacebookToken.get(token);
        if (other != null && !other.equals(id)) throw new Failure(409, "accountExists", "This Facebook account is linked to another user.");
        userByFacebookToken.put(token, id);
        entities.get(id).put("accounts", map("facebook", map("name", entities.get(id).get("name"))));
        return object(call, id);
    }

    // ---------------------------------------------------------------- notifications

    private void notify(String user, String actor, String category, String text, String url) {
        if (!settingsOf(user).get(category)[0]) return;
        String id = newId("notifications");
        String name = String.valueOf(entities.get(actor).get("name"));
        put(id, map("user", user, "created", now(), "text", name + text, "read", false, "actor", actor,
                "relatedEntities", new ArrayList<>(Collections.singletonList(actor)),
                "highlights", new ArrayList<>(Collections.singletonList(map("start", 0, "end", name.length()))), "url", url));
        Map<String, Object> u = entities.get(user);
        u.put("unreadNotificationCount", ((Number) u.getOrDefault("unreadNotificationCount", 0)).intValue() + 1);
    }

    private static final String[][] CATEGORIES = {
            {"follows", "New followers", "When someone follows you"},
            {"likes", "Likes", "When someone likes your post"},
            {"comments", "Comments", "When someone comments on your post"},
            {"bookings", "Bookings", "When a session is booked"}};

    private Map<String, Boolean[]> settingsOf(String user) {
        Map<String, Boolean[]> settings = notificationSettings.get(user);
        if (settings == null) {
            settings = new LinkedHashMap<>();
            for (String[] c : CATEGORIES) settings.put(c[0], new Boolean[]{true, true});
            notificationSettings.put(user, settings);
        }
        return settings;
    }

    private Object notificationSettings(Call call, String id) {
        if (!id.equals(call.viewer())) throw new Failure(403, "unknown", "Not your settings.");
        Map<String, Boolean[]> settings = settingsOf(id);
        List<Object> categories = new ArrayList<>();
        for (String[] c : CATEGORIES) {
            Boolean[] s = settings.get(c[0]);
            categories.add(map("id", c[0], "title", c[1], "description", c[2], "enabled", s[0], "pushEnabled", s[1]));
        }
        List<Object> groups = new ArrayList<>();
        groups.add(map("title", "Activity", "categories", categories));
        return map("object", map("groups", groups));
    }

    private Object patchNotificationSettings(Call call, String id) {
        if (!id.equals(call.viewer())) throw new Failure(403, "unknown", "Not your settings.");
        Map<String, Boolean[]> settings = settingsOf(id);
        for (Map.Entry<String, String> p : call.params.entrySet()) {
            int dot = p.getKey().lastIndexOf('.');
            if (dot < 0 || !settings.containsKey(p.getKey().substring(0, dot))) continue;
            Boolean[] s = settings.get(p.getKey().substring(0, dot));
            String field = p.getKey().substring(dot + 1);
            if (field.equals("enabled")) s[0] = Boolean.parseBoolean(p.getValue());
            else if (field.equals("pushEnabled")) s[1] = Boolean.parseBoolean(p.getValue());
        }
        return notificationSettings(call, id);
    }

    // ---------------------------------------------------------------- media and posts

    private static final String[] SIZES = {"master", "feed-800x640", "user-70x70", "user-104x104", "user-200x200",
            "spot-120x120", "spot-240x240", "expertPicture-80x80", "expertPicture-160x160", "expertPicture-240x240",
            "expertPicture-480x480", "expertPicture-1080x1080", "teamPicture-80x80", "teamPicture-160x160",
            "teamPicture-240x240", "teamPicture-480x480", "teamPicture-1080x1080"};

    private Object upload(Call call, String namespace) {
        String viewer = call.viewer();
        if (namespace.equals("videos")) {
            if (!"post".equals(call.param("intent"))) throw new Failure(400, "unknown", "Unknown video intent.");
            String id = newId(namespace);
            put(id, map("user", viewer, "uploadUrl", baseUrl() + "uploads/" + bare(id),
                    "transformations", new LinkedHashMap<>()));
            return object(call, id);
        }
        String intent = call.required("intent");
        if (!Arrays.asList("post", "userAvatar", "userAvatarLarge", "expertPicture", "teamPicture").contains(intent)) {
            throw new Failure(400, "unknown", "Unknown image intent.");
        }
        byte[] bytes = call.body;
        String type = call.contentType;
        if ("true".equals(call.param("importFromFacebook"))) {
            @SuppressWarnings("unchecked")
            Map<String, Object> accounts = (Map<String, Object>) entities.get(viewer).get("accounts");
            if (accounts == null || accounts.get("facebook") == null) throw new Failure(400, "wrongProvider", "Link your Facebook account first.");
            bytes = placeholderJpeg(200, 200, 0x3A7BD5); // the Facebook picture can't be fetched here
            type = "image/jpeg";
        }
        BufferedImage image = decode(bytes);
        int[] master = image != null ? new int[]{image.getWidth(), image.getHeight()} : webpSize(bytes);
        if (master == null) throw new Failure(400, "unknown", bytes.length == 0 ? "The image is missing." : "The file is not an image.");
        String id = newId(namespace);
        String identifier = bare(id);
        uploads.put(id, bytes);
        uploadTypes.put(id, type);
        Map<String, Object> renditions = new LinkedHashMap<>();
        for (String size : SIZES) {
            int[] wh = size.equals("master") ? master : sizeOf(size);
            renditions.put(size, map("url", baseUrl() + "media/" + identifier + "?size=" + size, "width", wh[0], "height", wh[1]));
        }
        put(id, map("renditions", renditions, "user", viewer, "intent", intent));
        return object(call, id);
    }

    private static int[] sizeOf(String size) {
        String[] wh = size.substring(size.indexOf('-') + 1).split("[xX]");
        return new int[]{Integer.parseInt(wh[0]), Integer.parseInt(wh[1])};
    }

    /** The size in a WebP file's header (the app uploads WebP, which the JDK cannot read), or null. */
    private static int[] webpSize(byte[] b) {
        if (b.length < 30 || !new String(b, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF")
                || !new String(b, 8, 4, StandardCharsets.ISO_8859_1).equals("WEBP")) return null;
        String chunk = new String(b, 12, 4, StandardCharsets.ISO_8859_1);
        if (chunk.equals("VP8 ")) return new int[]{(b[26] & 0xff | (b[27] & 0xff) << 8) & 0x3fff, (b[28] & 0xff | (b[29] & 0xff) << 8) & 0x3fff};
        int bits = b[21] & 0xff | (b[22] & 0xff) << 8 | (b[23] & 0xff) << 16 | (b[24] & 0xff) << 24;
        if (chunk.equals("VP8L")) return new int[]{(bits & 0x3fff) + 1, (bits >>> 14 & 0x3fff) + 1};
        if (chunk.equals("VP8X")) return new int[]{(b[24] & 0xff | (b[25] & 0xff) << 8 | (b[26] & 0xff) << 16) + 1, (b[27] & 0xff | (b[28] & 0xff) << 8 | (b[29] & 0xff) << 16) + 1};
        return null;
    }

    private static BufferedImage decode(byte[] bytes) {
        try {
            return bytes.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] placeholderJpeg(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        return jpeg(image);
    }

    private static byte[] jpeg(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The video's second step: the multipart "file" part, answered with its public id. */
    private Object finishVideoUpload(Call call, String identifier) {
        String id = "videos/" + identifier;
        Map<String, Object> video = require(id, "videos");
        byte[] file = multipartFile(call, "file");
        if (file == null || file.length == 0) throw new Failure(400, "unknown", "The video is missing.");
        uploads.put(id, file);
        uploadTypes.put(id, "video/mp4");
        Map<String, Object> transformations = new LinkedHashMap<>();
        transformations.put("video.mobile", map("type", "video", "url", baseUrl() + "media/" + identifier + ".mp4", "width", 640, "height", 360));
        transformations.put("preview", map("type", "image", "url", baseUrl() + "media/" + identifier + ".jpg", "width", 640, "height", 360));
        video.put("transformations", transformations);
        video.remove("uploadUrl");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("public_id", identifier);
        call.contentType = "application/json; charset=utf-8";
        return Json.write(reply).getBytes(StandardCharsets.UTF_8);
    }

    /** The body of the named part of a multipart/form-data request, or null. */
    private static byte[] multipartFile(Call call, String name) {
        String type = call.contentType == null ? "" : call.contentType;
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) throw new Failure(400, "unknown", "Expected a multipart upload.");
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        String marker = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(marker))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0 || !part.substring(0, headersEnd).contains("name=\"" + name + "\"")) continue;
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    /** An uploaded file: an image in the rendition's size, a video, or a video's preview frame. */
    private Object media(Call call, String name) {
        String identifier = name.replaceAll("\\.(mp4|jpg)$", "");
        if (name.endsWith(".jpg") || name.endsWith(".mp4")) {
            if (!uploads.containsKey("videos/" + identifier)) throw new Failure(404, "unknown", "Unknown media: " + name);
            call.contentType = name.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
            // no video decoder here: the preview is a plain frame in the video's size
            return name.endsWith(".mp4") ? uploads.get("videos/" + identifier) : placeholderJpeg(640, 360, 0x303840);
        }
        byte[] bytes = uploads.get("images/" + identifier);
        if (bytes == null) throw new Failure(404, "unknown", "Unknown media: " + name);
        String size = call.param("size");
        call.contentType = uploadTypes.get("images/" + identifier);
        BufferedImage original = size == null || size.equals("master") ? null : decode(bytes);
        if (original == null) return bytes; // the master size, and a WebP, are served as they came
        if (!Arrays.asList(SIZES).contains(size)) throw new Failure(400, "unknown", "Unknown size: " + size);
        int[] wh = sizeOf(size);
        BufferedImage scaled = new BufferedImage(wh[0], wh[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(original, 0, 0, wh[0], wh[1], null);
        g.dispose();
        call.contentType = "image/jpeg";
        return jpeg(scaled);
    }

    /** The spot of this name and sport, made where the user is when there is none yet. */
    private Object createSpot(Call call) {
        call.viewer();
        String name = call.required("name").trim();
        String activity = call.required("activity");
        for (String id : ids("places")) {
            Map<String, Object> place = entities.get(id);
            if (String.valueOf(place.get("name")).equalsIgnoreCase(name) && activity.equals(place.get("activity"))) return object(call, id);
        }
        double[] at = clientLocation(call);
        if (at == null) throw new Failure(400, "locationNotFound", "Your location is needed to add a spot.");
        String id = newId("places");
        put(id, map("name", name, "activity", activity, "coordinates", map("latitude", at[0], "longitude", at[1])));
        return object(call, id);
    }

    /** Spots of the sport whose name holds the query, nearest to the user first. */
    private Object localSpots(Call call) {
        String query = call.param("query") == null ? "" : call.param("query").toLowerCase(Locale.ROOT);
        String activity = call.param("activity");
        List<String> found = new ArrayList<>();
        for (String id : ids("places")) {
            Map<String, Object> place = entities.get(id);
            if (!query.isEmpty() && !String.valueOf(place.get("name")).toLowerCase(Locale.ROOT).contains(query)) continue;
            if (activity != null && !activity.equals(place.get("activity"))) continue;
            found.add(id);
        }
        double[] at = clientLocation(call);
        if (at != null) found.sort((a, b) -> Double.compare(distance(at, entities.get(a)), distance(at, entities.get(b))));
        return objects(call, found);
    }

    /** The user's position: the "location" parameter ("lat,lng") or the location in the "client" JSON. */
    private static double[] clientLocation(Call call) {
        String location = call.param("location");
        if (location != null && location.matches("-?[\\d.]+,-?[\\d.]+")) {
            String[] ll = location.split(",");
            return new double[]{Double.parseDouble(ll[0]), Double.parseDouble(ll[1])};
        }
        String client = call.param("client") == null ? "" : call.param("client");
        Matcher lat = LATITUDE.matcher(client);
        Matcher lng = LONGITUDE.matcher(client);
        return lat.find() && lng.find() ? new double[]{Double.parseDouble(lat.group(1)), Double.parseDouble(lng.group(1))} : null;
    }

    private static double distance(double[] at, Map<String, Object> place) {
        @SuppressWarnings("unchecked")
        Map<String, Object> c = (Map<String, Object>) place.get("coordinates");
        if (c == null) return Double.MAX_VALUE;
        double dLat = Math.toRadians(((Number) c.get("latitude")).doubleValue() - at[0]);
        double dLng = Math.toRadians(((Number) c.get("longitude")).doubleValue() - at[1]) * Math.cos(Math.toRadians(at[0]));
        return Math.sqrt(dLat * dLat + dLng * dLng) * 6371;
    }

    private Object createPost(Call call, String place) {
        String viewer = call.viewer();
        List<String> images = new ArrayList<>();
        for (String image : commaList(call.param("images"))) {
            String imageId = resolve(image, "images");
            require(imageId, "images");
            images.add(imageId);
        }
        String video = call.param("video") == null ? null : resolve(call.param("video"), "videos");
        if (video != null) require(video, "videos");
        if (images.isEmpty() && video == null) throw new Failure(400, "unknown", "A post needs a photo or a video.");
        if (call.param("activity") == null) throw new Failure(400, "missingActivities", "Choose a sport for the post.");
        String id = newId("posts");
        Map<String, Object> conditions = new LinkedHashMap<>();
        for (Map.Entry<String, String> p : call.params.entrySet()) {
            if (p.getKey().startsWith("conditions.")) conditions.put(p.getKey().substring(11), p.getValue());
        }
        put(id, map("user", viewer, "created", now(), "message", call.param("message") == null ? "" : call.param("message"),
                "activity", call.param("activity"), "spot", place, "images", images, "video", video,
                "conditions", conditions, "location", call.param("location"),
                "webUrl", baseUrl() + "posts/" + bare(id), "sharedTo",
                call.param("facebookToken") != null && viewer.equals(userByFacebookToken.get(call.param("facebookToken"))) ? commaList(call.param("facebook")) : null));
        if (video != null) {
            entities.get(video).put("post", id);
            entities.get(video).put("spot", place);
        }
        call.referenced.add(id);
        return map("object", id, "ui", map("sharing", map("caption", "Share your post", "intent", "share", "title", "Share")));
    }

    private List<String> postsBy(String user) {
        List<String> list = new ArrayList<>();
        for (String id : ids("posts")) if (user.equals(entities.get(id).get("user"))) list.add(0, id);
        return list;
    }

    private Object deletePost(Call call, String id) {
        Map<String, Object> post = entities.get(id);
        if (!call.viewer().equals(post.get("user"))) throw new Failure(403, "unknown", "You can only delete your own posts.");
        entities.remove(id);
        likes.remove(id);
        for (String comment : ids("comments")) if (id.equals(entities.get(comment).get("post"))) entities.remove(comment);
        return new LinkedHashMap<>();
    }

    private Object like(Call call, String id, boolean like) {
        String viewer = call.viewer();
        Set<String> set = likes.computeIfAbsent(id, k -> new LinkedHashSet<>());
        if (like) {
            String author = (String) entities.get(id).get("user");
            if (set.add(viewer) && !viewer.equals(author)) notify(author, viewer, "likes", " likes your post", "dorrorex://posts/" + bare(id));
        } else {
            set.remove(viewer);
        }
        return object(call, id);
    }

    private Object comment(Call call, String post) {
        String viewer = call.viewer();
        String message = call.required("message").trim();
        String id = newId("comments");
        put(id, map("message", message, "created", now(), "user", viewer, "post", post));
        String author = (String) entities.get(post).get("user");
        if (!viewer.equals(author)) notify(author, viewer, "comments", " commented on your post", "dorrorex://posts/" + bare(post));
        return object(call, id);
    }

    private List<String> commentsOf(String post) {
        List<String> list = new ArrayList<>();
        for (String id : ids("comments")) if (post.equals(entities.get(id).get("post"))) list.add(id);
        return list;
    }

    private Object flag(Call call, String post) {
        String reason = call.required("reason");
        flags.computeIfAbsent(post, k -> new ArrayList<>()).add(map("user", call.viewer(), "reason", reason, "created", now()));
        return object(call, post);
    }

    private Object externalShare(Call call, String given) {
        String id = given.contains("/") ? given : byIdentifier(given);
        if (id == null || !entities.containsKey(id)) throw new Failure(404, "unknown", "Unknown item: " + given);
        String destination = call.param("destination");
        String link = baseUrl() + id.substring(0, id.indexOf('/')) + "/" + bare(id);
        String message = id.startsWith("posts/") ? String.valueOf(entities.get(id).get("message")) : String.valueOf(entities.get(id).get("name"));
        Object imageUrl = null;
        Object images = entities.get(id).get("images");
        if (images instanceof List && !((List<?>) images).isEmpty()) {
            int index = call.param("imageIndex") != null ? Integer.parseInt(call.param("imageIndex")) : 0;
            List<?> list = (List<?>) images;
            imageUrl = baseUrl() + "media/" + String.valueOf(list.get(Math.min(index, list.size() - 1))).replace("images/", "");
        }
        return map("object", map("destinationName", destination, "imageUrl", imageUrl, "link", link,
                "message", message, "messageIncludingLink", message + " " + link, "subject", message));
    }

    // ---------------------------------------------------------------- experts

    private Object becomeExpert(Call call, String user) {
        if (!user.equals(call.viewer())) throw new Failure(403, "unknown", "Not your profile.");
        Map<String, Object> u = entities.get(user);
        if (u.get("expert") != null) return object(call, (String) u.get("expert"));
        String id = newId("experts");
        put(id, map("user", user, "name", u.get("name"), "about", "", "emailAddress", u.get("email"),
                "published", false, "sports", new ArrayList<>(commaList(call.param("sports"))),
                "price", money("50.00", "EUR"),
                "sessionSettings", map("duration", 60, "equipmentRequired", false, "confirmationText", "",
                        "generalAvailability", new ArrayList<>()),
                "timeZone", "UTC", "ratingAverage", 0, "ratingCount", 0, "url", baseUrl() + "experts/" + bare(id),
                "summary", "", "designation", "Coach"));
        u.put("expert", id);
        return object(call, id);
    }

    private void requireOwnExpert(Call call, String expert) {
        if (!call.viewer().equals(entities.get(expert).get("user"))) throw new Failure(403, "unknown", "Not your expert profile.");
    }

    private Object patchExpert(Call call, String id) {
        requireOwnExpert(call, id);
        Map<String, Object> expert = entities.get(id);
        if (call.param("published") != null) {
            boolean publish = Boolean.parseBoolean(call.param("published"));
            if (publish && payoutDestinations.getOrDefault(id, Collections.emptyList()).isEmpty() && !stripeCodes.containsKey(id)) {
                throw new Failure(400, "unknown", "Add your payout details before you publish.");
            }
            expert.put("published", publish);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> price = (Map<String, Object>) expert.get("price");
        String amount = call.param("price.amount") != null ? call.param("price.amount") : (String) price.get("amount");
        expert.put("price", money(amount, call.param("price.currency") != null ? call.param("price.currency") : (String) price.get("currency")));
        @SuppressWarnings("unchecked")
        Map<String, Object> settings = (Map<String, Object>) expert.get("sessionSettings");
        if (call.param("sessionSettings.duration") != null) {
            int duration = Integer.parseInt(call.param("sessionSettings.duration"));
            if (duration <= 0) throw new Failure(400, "unknown", "The duration must be positive.");
            settings.put("duration", duration);
        }
        if (call.param("sessionSettings.confirmationText") != null) settings.put("confirmationText", call.param("sessionSettings.confirmationText"));
        if (call.param("sessionSettings.equipmentRequired") != null) {
            settings.put("equipmentRequired", Boolean.parseBoolean(call.param("sessionSettings.equipmentRequired")));
        }
        for (String field : new String[]{"about", "name", "summary", "designation", "mobilePhoneNumber"}) {
            if (call.param(field) != null) expert.put(field, call.param(field));
        }
        // the picture that the management page uploaded (intent expertPicture)
        if (call.param("picture") != null) {
            String picture = resolve(call.param("picture"), "images");
            if (!call.viewer().equals(require(picture, "images").get("user"))) throw new Failure(403, "unknown", "Not your image.");
            expert.put("picture", picture);
        }
        if (call.param("spot") != null) { // where the expert teaches: a stored spot
            String spot = resolve(call.param("spot"), "places");
            require(spot, "places");
            expert.put("spot", spot);
        }
        return object(call, id);
    }

    private Object verifyExpertEmail(Call call, String id) {
        requireOwnExpert(call, id);
        Map<String, Object> expert = entities.get(id);
        if (expert.get("pendingEmailAddress") != null) {
            expert.put("emailAddress", expert.remove("pendingEmailAddress"));
        }
        expert.put("emailAddressVerified", true);
        return object(call, id);
    }

    private Object addPayoutDestination(Call call, String id) {
        requireOwnExpert(call, id);
        if (!"bankAccount".equals(call.required("type"))) throw new Failure(400, "unknown", "Unknown payout type.");
        Map<String, Object> data = new LinkedHashMap<>();
        for (String field : new String[]{"accountNumber", "agencyNumber", "bankName", "countryCode", "holderTaxpayerId", "holderName"}) {
            data.put(field, call.required("data." + field));
        }
        payoutDestinations.put(id, new ArrayList<>(Collections.singletonList(map("type", "bankAccount", "data", data))));
        return object(call, id);
    }

    private Object stripeAuthorizationUrl(Call call, String id) {
        requireOwnExpert(call, id);
        String redirect = call.required("redirectUri");
        String code = "ac_" + (++counter);
        stripeCodes.put(id + "#pending", code);
        return map("authorizationUrl", baseUrl() + "stripe/authorize?redirect_uri=" + URLEncoder.encode(redirect, StandardCharsets.UTF_8) + "&code=" + code);
    }

    /** Stripe's consent page as the expert's web view meets it: it returns to the app's redirect URI with the code. */
    private Object stripeConsent(Call call) {
        String code = call.required("code");
        String redirect = call.required("redirect_uri");
        boolean pending = stripeCodes.containsValue(code);
        // The browser is sent back at once, with no Stripe sign-in or approval step as on Stripe's
        // own authorize page. A code that was never issued comes back with only error_description,
        // whereas Stripe's refusal carries an error parameter as well.
        String back = redirect + (redirect.contains("?") ? "&" : "?") + (pending ? "code=" + code : "error_description=unknown+request");
        return new RawText("redirect:" + back, "Redirecting to " + back);
    }

    private Object connectStripe(Call call, String id) {
        requireOwnExpert(call, id);
        String code = call.required("stripeAuthorizationCode");
        if (!code.equals(stripeCodes.get(id + "#pending"))) throw new Failure(400, "unknown", "The Stripe authorization is not valid.");
        stripeCodes.put(id, code);
        return new LinkedHashMap<>();
    }

    private Object setAvailability(Call call, String id, boolean add) {
        requireOwnExpert(call, id);
        List<Map<String, Object>> list = availabilities.computeIfAbsent(id, k -> new ArrayList<>());
        long start = Long.parseLong(call.required("start"));
        list.removeIf(a -> ((Number) a.get("start")).longValue() == start);
        if (add) {
            long end = Long.parseLong(call.required("end"));
            if (end <= start) throw new Failure(400, "unknown", "The end must come after the start.");
            list.add(map("available", Boolean.parseBoolean(call.required("available")), "start", start, "end", end));
        }
        return new LinkedHashMap<>();
    }

    private Object availabilityList(Call call, String id) {
        long from = Long.parseLong(call.required("from"));
        long to = Long.parseLong(call.required("to"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> a : availabilities.getOrDefault(id, Collections.emptyList())) {
            long start = ((Number) a.get("start")).longValue();
            if (start >= from && start < to) found.add(a);
        }
        return listOf(found);
    }

    /** Slots of the session length inside the expert's available times, from now on, that nobody booked yet. */
    private List<String> timeslots(String expert, String sport) {
        if (sport == null || !((List<?>) entities.get(expert).get("sports")).contains(sport)) throw new Failure(400, "unknown", "This expert doesn't teach " + sport + ".");
        long length = Math.round(((Number) ((Map<?, ?>) entities.get(expert).get("sessionSettings")).get("duration")).doubleValue() * 60);
        List<Map<String, Object>> ranges = availabilities.getOrDefault(expert, Collections.emptyList());
        List<String> ids = new ArrayList<>();
        long now = now();
        for (Map<String, Object> a : ranges) {
            if (!Boolean.TRUE.equals(a.get("available"))) continue;
            long end = ((Number) a.get("end")).longValue();
            slots:
            for (long start = ((Number) a.get("start")).longValue(); start + length <= end; start += length) {
                if (start < now) continue;
                for (Map<String, Object> b : ranges) {
                    if (!Boolean.TRUE.equals(b.get("available")) && ((Number) b.get("start")).longValue() < start + length
                            && ((Number) b.get("end")).longValue() > start) continue slots;
                }
                String id = "expert-session-timeslots/" + bare(expert) + "-" + sport + "-" + start;
                if (!entities.containsKey(id)) put(id, map("expert", expert, "start", start, "end", start + length, "sport", sport));
                if (!taken(expert, start, start + length)) ids.add(id);
            }
        }
        ids.sort(Comparator.comparingLong(slot -> ((Number) entities.get(slot).get("start")).longValue()));
        return ids;
    }

    /** Whether a booked session of the expert overlaps this time. */
    private boolean taken(String expert, long start, long end) {
        for (String id : ids("expert-sessions")) {
            Map<String, Object> s = entities.get(id);
            if (expert.equals(s.get("expert")) && ((Number) s.get("start")).longValue() < end && ((Number) s.get("end")).longValue() > start) return true;
        }
        return false;
    }

    private Map<String, Object> preconditions(Call call) {
        String viewer = call.viewer();
        List<String> slots = timeslotIds(call.required("timeslots"));
        String expert = (String) entities.get(slots.get(0)).get("expert");
        Map<String, Object> e = entities.get(expert);
        @SuppressWarnings("unchecked")
        Map<String, Object> price = (Map<String, Object>) e.get("price");
        double total = Double.parseDouble(String.valueOf(price.get("amount"))) * slots.size();
        String listPrice = String.format(Locale.ROOT, "%.2f", total);
        String coupon = unusedCoupon(viewer);
        String salePrice = coupon == null ? listPrice
                : String.format(Locale.ROOT, "%.2f", total * (100 - (Integer) coupons.get(coupon).get("percentOff")) / 100);
        List<Object> sources = new ArrayList<>(chargeSources.getOrDefault(viewer, Collections.emptyList()));
        @SuppressWarnings("unchecked")
        Map<String, Object> settings = (Map<String, Object>) e.get("sessionSettings");
        Map<String, Object> user = entities.get(viewer);
        return map("object", map("chargeSourceRequired", sources.isEmpty(),
                "contactInformationRequired", user.get("mobilePhoneNumber") == null,
                "equipmentRequired", Boolean.TRUE.equals(settings.get("equipmentRequired")),
                "waiverAcceptanceRequired", true,
                "relatedInformation", map("acceptsCoupons", true, "availableChargeSources", sources,
                        "availableChargeSourceProviders", new ArrayList<>(Arrays.asList("stripe", "ebanx")),
                        "listPrice", money(listPrice, (String) price.get("currency")),
                        "salePrice", money(salePrice, (String) price.get("currency")))));
    }

    /** The viewer's latest redeemed coupon that none of their bookings has used yet. */
    private String unusedCoupon(String viewer) {
        @SuppressWarnings("unchecked")
        List<String> redeemed = (List<String>) entities.get(viewer).getOrDefault("redeemedCoupons", Collections.emptyList());
        for (int i = redeemed.size() - 1; i >= 0; i--) {
            boolean used = false;
            for (String b : ids("expert-bookings")) used |= viewer.equals(entities.get(b).get("student")) && redeemed.get(i).equals(entities.get(b).get("coupon"));
            if (!used && coupons.containsKey(redeemed.get(i))) return redeemed.get(i);
        }
        return null;
    }

    private List<String> timeslotIds(String value) {
        List<String> slots = new ArrayList<>();
        for (String slot : commaList(value)) {
            String id = resolve(slot, "expert-session-timeslots");
            require(id, "expert-session-timeslots");
            slots.add(id);
        }
        if (slots.isEmpty()) throw new Failure(400, "unknown", "Choose a time.");
        return slots;
    }

    private Object addChargeSource(Call call, String id) {
        if (!id.equals(call.viewer())) throw new Failure(403, "unknown", "Not your account.");
        String provider = call.required("provider");
        Map<String, Object> data = new LinkedHashMap<>();
        if (provider.equals("stripe")) {
            String token = call.required("data.token");
            data.put("lastFourDigits", token.replaceAll("\\D", "").length() >= 4 ? token.replaceAll("\\D", "").substring(0, 4) : "0000");
            data.put("brand", "visa");
            data.put("expirationDate", "2030-12");
        } else if (provider.equals("ebanx")) {
            call.required("data.token");
            for (String field : new String[]{"brand", "expirationDate", "holderBirthDate", "holderName", "holderTaxpayerId", "lastFourDigits"}) {
                data.put(field, call.required("data." + field));
            }
            Map<String, Object> address = new LinkedHashMap<>();
            for (String field : new String[]{"buildingNumber", "cityName", "postalCode", "streetName"}) {
                address.put(field, call.required("data.holderAddress." + field));
            }
            data.put("holderAddress", address);
            if (!String.valueOf(data.get("expirationDate")).matches("\\d{4}-\\d{2}")) throw new Failure(400, "unknown", "The expiry date is not valid.");
        } else {
            throw new Failure(400, "wrongProvider", "Unknown card provider.");
        }
        Map<String, Object> source = map("id", "cs_" + (++counter), "provider", provider, "data", data);
        chargeSources.computeIfAbsent(id, k -> new ArrayList<>()).add(source);
        return map("object", source);
    }

    private Object book(Call call) {
        String viewer = call.viewer();
        List<String> slots = timeslotIds(call.required("timeslots"));
        if (!"true".equals(call.param("waiverAccepted"))) throw new Failure(400, "unknown", "Accept the waiver to book.");
        String source = call.param("chargeSource");
        boolean known = false;
        for (Map<String, Object> s : chargeSources.getOrDefault(viewer, Collections.emptyList())) known |= s.get("id").equals(source);
        if (!known) throw new Failure(402, "unknown", "Add a card to book.");
        if (entities.get(viewer).get("mobilePhoneNumber") == null) throw new Failure(400, "unknown", "Add your phone number to book.");
        String expert = (String) entities.get(slots.get(0)).get("expert");
        if (viewer.equals(entities.get(expert).get("user"))) throw new Failure(400, "unknown", "You can't book yourself.");
        for (String slot : slots) {
            Map<String, Object> s = entities.get(slot);
            if (!expert.equals(s.get("expert")) || !timeslots(expert, (String) s.get("sport")).contains(slot)) {
                throw new Failure(409, "unknown", "This time was just booked by someone else.");
            }
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> prices = (Map<String, Object>) ((Map<String, Object>) preconditions(call).get("object")).get("relatedInformation");
        String coupon = unusedCoupon(viewer);
        String booking = newId("expert-bookings");
        long start = Long.MAX_VALUE;
        long end = 0;
        for (String slot : slots) {
            Map<String, Object> s = entities.get(slot);
            start = Math.min(start, ((Number) s.get("start")).longValue());
            end = Math.max(end, ((Number) s.get("end")).longValue());
            put(newId("expert-sessions"), map("expert", expert, "student", viewer, "start", s.get("start"), "end", s.get("end"),
                    "duration", (((Number) s.get("end")).longValue() - ((Number) s.get("start")).longValue()) / 60.0, "equipmentProvided", "true".equals(call.param("equipmentProvided")),
                    "creationDate", now(), "sport", s.get("sport"), "timeZone", entities.get(expert).get("timeZone"), "booking", booking,
                    "number", slots.indexOf(slot) + 1));
        }
        put(booking, map("expert", expert, "student", viewer, "creationDate", now(), "start", start, "end", end,
                "bringsOwnEquipment", "true".equals(call.param("equipmentProvided")), "chargeSource", source,
                "listPrice", prices.get("listPrice"), "salePrice", prices.get("salePrice"), "coupon", coupon,
                "sport", entities.get(slots.get(0)).get("sport"),
                "number", slots.size()));
        notify((String) entities.get(expert).get("user"), viewer, "bookings", " booked a session", "dorrorex://experts/management/schedule");
        return new LinkedHashMap<>();
    }

    private List<String> sessionsOf(String expert, Call call) {
        long from = call.param("from") != null ? Long.parseLong(call.param("from")) : Long.MIN_VALUE;
        long to = call.param("to") != null ? Long.parseLong(call.param("to")) : Long.MAX_VALUE;
        List<String> list = new ArrayList<>();
        for (String id : ids("expert-sessions")) {
            Map<String, Object> s = entities.get(id);
            long start = ((Number) s.get("start")).longValue();
            if (expert.equals(s.get("expert")) && start >= from && start < to) list.add(id);
        }
        return list;
    }

    private Object waiver(Call call, String expert) {
        call.viewer();
        String name = String.valueOf(entities.get(expert).get("name"));
        String sport = call.param("sport") == null ? "" : call.param("sport");
        String text = "Waiver for sessions with " + name + " (" + sport + ")";
        String content = "BT /F1 12 Tf 72 720 Td (" + text.replace("(", "[").replace(")", "]") + ") Tj ET";
        String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]/Contents 4 0 R"
                + "/Resources<</Font<</F1 5 0 R>>>>>>endobj\n"
                + "4 0 obj<</Length " + content.length() + ">>stream\n" + content + "\nendstream endobj\n"
                + "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        return new RawText("application/pdf", pdf);
    }

    private Object expertSharingRequest(Call call, String expert) {
        Map<String, Object> e = entities.get(expert);
        String link = baseUrl() + "experts/" + bare(expert);
        return map("object", map("title", "Book a session with " + e.get("name"), "caption", "Share your expert page",
                "body", "Book a session with " + e.get("name") + ": " + link, "intent", call.param("intent"),
                "image", null));
    }

    private List<String> reviewsOf(String expert) {
        List<String> list = new ArrayList<>();
        for (String id : ids("expert-reviews")) if (expert.equals(entities.get(id).get("expert"))) list.add(0, id);
        return list;
    }

    private Object review(Call call, String expert) {
        String viewer = call.viewer();
        int rating = Integer.parseInt(call.required("rating"));
        if (rating < 1 || rating > 5) throw new Failure(400, "unknown", "The rating must be from 1 to 5.");
        String message = call.required("message").trim();
        String id = newId("expert-reviews");
        put(id, map("author", viewer, "expert", expert, "rating", rating, "message", message,
                "creationDate", now(), "modificationDate", now()));
        updateRating(expert);
        call.referenced.add(id);
        return map("object", id, "ui", map("sharing", map("caption", "Share your review", "intent", "share", "title", "Share")));
    }

    private Object patchReview(Call call, String id) {
        Map<String, Object> review = entities.get(id);
        if (!call.viewer().equals(review.get("author"))) throw new Failure(403, "unknown", "You can only change your own review.");
        if (call.param("rating") != null) {
            int rating = Integer.parseInt(call.param("rating"));
            if (rating < 1 || rating > 5) throw new Failure(400, "unknown", "The rating must be from 1 to 5.");
            review.put("rating", rating);
        }
        if (call.param("message") != null) review.put("message", call.param("message").trim());
        review.put("modificationDate", now());
        updateRating((String) review.get("expert"));
        return object(call, id);
    }

    private Object deleteReview(Call call, String id) {
        Map<String, Object> review = entities.get(id);
        if (!call.viewer().equals(review.get("author"))) throw new Failure(403, "unknown", "You can only delete your own review.");
        entities.remove(id);
        updateRating((String) review.get("expert"));
        return new LinkedHashMap<>();
    }

    private void updateRating(String expert) {
        List<String> reviews = reviewsOf(expert);
        double sum = 0;
        for (String r : reviews) sum += ((Number) entities.get(r).get("rating")).doubleValue();
        entities.get(expert).put("ratingCount", reviews.size());
        entities.get(expert).put("ratingAverage", reviews.isEmpty() ? 0 : sum / reviews.size());
    }

    private Object redeemCoupon(Call call, String id) {
        if (!id.equals(call.viewer())) throw new Failure(403, "unknown", "Not your account.");
        String code = call.required("code").trim().toUpperCase(Locale.ROOT);
        Map<String, Object> ui = coupons.get(code);
        if (ui == null) throw new Failure(404, "unknown", "This coupon code is not valid.");
        @SuppressWarnings("unchecked")
        List<String> redeemed = (List<String>) entities.get(id).computeIfAbsent("redeemedCoupons", k -> new ArrayList<String>());
        if (redeemed.contains(code)) throw new Failure(409, "unknown", "You have already redeemed this coupon.");
        redeemed.add(code);
        Map<String, Object> shown = new LinkedHashMap<>(ui);
        shown.remove("percentOff");
        return map("ui", shown);
    }

    // ---------------------------------------------------------------- rendering

    /** An entity's JSON as a viewer sees it: stored fields plus the counts and relations. */
    private Map<String, Object> render(String id, String viewer) {
        Map<String, Object> json = new LinkedHashMap<>(entities.get(id));
        if (id.startsWith("users/")) {
            json.put("followerCount", followersOf(id).size());
            json.put("followeeCount", followeesOf(id).size());
            json.put("hasPassword", passwords.containsKey(id));
            json.remove("redeemedCoupons");
            if (viewer == null || !viewer.equals(id)) {
                json.remove("email");
                json.remove("mobilePhoneNumber");
                json.remove("pushToken");
            }
            String relation = "none";
            if (id.equals(viewer)) relation = "self";
            else if (viewer != null) {
                boolean followee = follows.contains(viewer + ">" + id);
                boolean follower = follows.contains(id + ">" + viewer);
                relation = followee && follower ? "mutuallyFollowed" : followee ? "followee" : follower ? "follower" : "none";
            }
            json.put("relation", relation);
            Map<String, Object> stats = new LinkedHashMap<>();
            for (String post : postsBy(id)) {
                String sport = String.valueOf(entities.get(post).get("activity"));
                @SuppressWarnings("unchecked")
                Map<String, Object> s = (Map<String, Object>) stats.computeIfAbsent(sport, k -> map("favoriteCount", 0, "imageCount", 0, "postCount", 0));
                s.put("postCount", (Integer) s.get("postCount") + 1);
                s.put("imageCount", (Integer) s.get("imageCount") + ((List<?>) entities.get(post).get("images")).size());
                s.put("favoriteCount", (Integer) s.get("favoriteCount") + likes.getOrDefault(post, Collections.emptySet()).size());
            }
            json.put("activityStatistics", stats);
            int[] total = new int[3];
            for (Object o : stats.values()) {
                Map<?, ?> st = (Map<?, ?>) o;
                total[0] += (Integer) st.get("favoriteCount");
                total[1] += (Integer) st.get("imageCount");
                total[2] += (Integer) st.get("postCount");
            }
            json.put("statistics", map("favoriteCount", total[0], "imageCount", total[1], "postCount", total[2]));
            if (viewer == null || !viewer.equals(id)) json.remove("accounts");
        } else if (id.startsWith("posts/")) {
            Set<String> liked = likes.getOrDefault(id, Collections.emptySet());
            json.put("liked", viewer != null && liked.contains(viewer));
            json.put("likeCount", liked.size());
            json.put("formattedLikes", likesLink(id, liked.size()));
            json.put("likesExcerpt", new ArrayList<>(liked).subList(0, Math.min(3, liked.size())));
            List<String> comments = commentsOf(id);
            json.put("commentCount", comments.size());
            json.put("commentsExcerpt", comments.subList(Math.max(0, comments.size() - 3), comments.size()));
            json.remove("sharedTo");
        } else if (id.startsWith("experts/")) {
            boolean own = viewer != null && viewer.equals(json.get("user"));
            boolean booked = false;
            for (String s : ids("expert-sessions")) booked |= id.equals(entities.get(s).get("expert")) && entities.get(s).get("student").equals(viewer);
            json.put("actorCanBookSession", viewer != null && !own && Boolean.TRUE.equals(json.get("published")));
            json.put("actorCanContact", viewer != null && !own);
            json.put("actorCanReview", booked && !own);
            json.put("app", map("sharingActionIntent", "share", "sharingActionTitle", own ? "Share your page" : "Share"));
            Map<?, ?> spot = json.get("spot") == null ? null : entities.get((String) json.get("spot")); // where it teaches, as NamedLocation reads it
            if (spot != null) json.put("location", map("coordinate", spot.get("coordinates"), "name", spot.get("name")));
            if (!own) for (String field : new String[]{"emailAddress", "pendingEmailAddress", "mobilePhoneNumber"}) json.remove(field);
        } else if (id.startsWith("expert-sessions/") || id.startsWith("expert-bookings/")) {
            Object student = entities.get((String) json.get("student"));
            if (student != null) json.put("studentMobilePhoneNumber", ((Map<?, ?>) student).get("mobilePhoneNumber"));
        }
        return json;
    }

    // ---------------------------------------------------------------- widgets

    /** The action that opens one of the app's screens by its link. */
    private static Map<String, Object> link(String path) {
        return map("action", "openURL", "url", "dorrorex://" + path);
    }

    /** These posts or experts, nearest to the caller's location first (by their spot); as they were without one. */
    private List<String> byDistance(Call call, List<String> ids) {
        double[] at = clientLocation(call);
        if (at != null) ids.sort(java.util.Comparator.comparingDouble(id -> entities.get(id).get("spot") == null
                ? Double.MAX_VALUE : distance(at, entities.get((String) entities.get(id).get("spot")))));
        return ids;
    }

    private List<String> publishedExperts() {
        List<String> experts = new ArrayList<>();
        for (String id : ids("experts")) if (Boolean.TRUE.equals(entities.get(id).get("published"))) experts.add(id);
        return experts;
    }

    /** A post's first photo, or its video's still. */
    private String picture(String post) {
        Map<String, Object> p = entities.get(post);
        return p.get("video") != null ? baseUrl() + "media/" + bare((String) p.get("video")) + ".jpg"
                : baseUrl() + "media/" + bare((String) ((List<?>) p.get("images")).get(0)) + "?size=feed-800x640";
    }

    /** An expert's picture: its own, else the person's avatar, or a plain colour without either. */
    private Map<String, Object> expertPicture(String expert) {
        Object avatar = entities.get(expert).containsKey("picture") ? entities.get(expert).get("picture")
                : entities.get((String) entities.get(expert).get("user")).get("avatar");
        return avatar == null ? map("type", "color", "color", "sand", "width", 320, "height", 180)
                : map("type", "url", "url", baseUrl() + "media/" + bare((String) avatar) + "?size=expertPicture-480x480", "width", 480, "height", 480);
    }

    /** A section's title. */
    private static Map<String, Object> ornamentalSubhead(String id, String title) {
        return widget("ornamentalSubhead", id, "title", title);
    }

    /** A line between sections. */
    private static Map<String, Object> divider(String id) {
        return widget("divider", id, "leftInset", 16, "rightInset", 16);
    }

    /** A spot's name on a slanted band, heading what is near it. */
    private Map<String, Object> slopeMarquee(String place) {
        return widget("slopeMarquee", place + "-marquee", "title", entities.get(place).get("name"), "backgroundColor", "sky", "direction", "rising");
    }

    /** A post's picture, which opens the post. */
    private Map<String, Object> image(String post) {
        return widget("image", post + "-image", "action", link(post),
                "image", map("type", "url", "url", picture(post), "width", 800, "height", 640, "backgroundColor", "asphalt"));
    }

    /** Posts side by side, each with its author, spot, picture and conditions (or sport); a tap opens the post. */
    private Map<String, Object> postsCarousel(Call call, String id, List<String> posts) {
        List<Object> elements = new ArrayList<>();
        for (String post : posts) {
            Map<String, Object> p = entities.get(post);
            String author = (String) p.get("user");
            Map<?, ?> conditions = (Map<?, ?>) p.get("conditions");
            call.referenced.add(post);
            elements.add(map("postId", post, "action", link(post), "avatar", avatar(author), "title", entities.get(author).get("name"),
                    "subtitle", p.get("spot") == null ? null : entities.get((String) p.get("spot")).get("name"),
                    "media", map("type", "url", "url", picture(post), "width", 800, "height", 640),
                    "conditions", map("backgroundColor", "sky", "primaryText", conditions == null || conditions.isEmpty()
                            ? p.get("activity") : String.join(", ", conditions.values().toArray(new String[0])))));
        }
        return widget("postsCarousel", id, "elements", elements);
    }

    /** Experts side by side, with their price; a tap opens the expert's page. */
    private Map<String, Object> experiencesCarousel(String id, List<String> experts) {
        List<Object> elements = new ArrayList<>();
        for (String expert : experts) {
            Map<String, Object> e = entities.get(expert);
            elements.add(map("title", e.get("name"), "details", ((Map<?, ?>) e.get("price")).get("formattedText"),
                    "image", expertPicture(expert), "action", link(expert)));
        }
        return widget("experiencesCarousel", id, "elements", elements);
    }

    /** An expert's card: picture, name, what they teach and the price; it opens the person's own page. */
    private Map<String, Object> displayCard(String expert) {
        Map<String, Object> e = entities.get(expert);
        return widget("displayCard", expert + "-card", "backgroundImage", expertPicture(expert), "title", e.get("name"),
                "caption", e.get("designation") + " · " + String.join(", ", ((List<?>) e.get("sports")).toArray(new String[0])),
                "badgeText", ((Map<?, ?>) e.get("price")).get("formattedText"), "action", link((String) e.get("user")));
    }

    /** An expert's price and session length, with a button to the booking screen when the viewer may book. */
    private Map<String, Object> prompt(String expert, boolean canBook) {
        Map<String, Object> e = entities.get(expert);
        return widget("prompt", expert + "-book", "title", "Sessions", "style", "tintedButton", "tintColor", "clementine",
                "body", ((Map<?, ?>) e.get("price")).get("formattedText") + " per session of "
                        + ((Map<?, ?>) e.get("sessionSettings")).get("duration") + " minutes",
                "action", canBook ? map("intent", link(expert + "/bookings/new"), "title", "Book a session") : null);
    }

    /** A row that opens one of the app's screens. */
    private static Map<String, Object> actionRow(String id, String title, Object details, String path) {
        return widget("actionRow", id, "title", title, "details", details, "action", link(path));
    }

    /** Anchors to the page's groups (group id to title); a tap scrolls to its group. */
    private static Map<String, Object> anchorBar(String id, Map<String, Object> groups) {
        List<Object> elements = new ArrayList<>();
        for (Map.Entry<String, Object> g : groups.entrySet()) {
            elements.add(map("title", g.getValue(), "relatedGroupIds", Collections.singletonList(g.getKey()),
                    "action", map("action", "scrollToWidgetGroup", "groupId", g.getKey())));
        }
        return widget("anchorBar", id, "elements", elements);
    }

    /** The newest coupon the viewer hasn't redeemed, as a banner whose link redeems it; null without one. */
    private Map<String, Object> promoBanner(String viewer) {
        List<?> redeemed = (List<?>) entities.get(viewer).getOrDefault("redeemedCoupons", Collections.emptyList());
        String offer = null;
        for (String code : coupons.keySet()) if (!redeemed.contains(code)) offer = code;
        return offer == null ? null : widget("promoBanner", "coupon-" + offer, "action", link("experiences?c=" + offer),
                "title", coupons.get(offer).get("title") + ": " + coupons.get(offer).get("body"));
    }

    // ---------------------------------------------------------------- widget lists

    private Object widgetList(Call call, List<String> path) {
        String what = String.join("/", path);
        List<Map<String, Object>> widgets = new ArrayList<>();
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>(); // by id: "main", then any others
        groups.put("main", widgets);
        String title = null;
        String iterator = null;
        if (what.equals("feed") || what.equals("explore")) {
            String viewer = call.viewer();
            List<String> posts = new ArrayList<>();
            Set<String> followees = new LinkedHashSet<>(followeesOf(viewer));
            for (String id : ids("posts")) {
                String author = (String) entities.get(id).get("user");
                if (what.equals("explore") || author.equals(viewer) || followees.contains(author)) posts.add(0, id);
            }
            if (what.equals("feed") && posts.isEmpty()) for (String id : ids("posts")) posts.add(0, id);
            if (what.equals("explore")) byDistance(call, posts);
            int from = call.param("iterator") != null ? Integer.parseInt(call.param("iterator")) : 0;
            String spot = posts.isEmpty() ? null : (String) entities.get(posts.get(0)).get("spot");
            if (what.equals("explore") && from == 0 && clientLocation(call) != null && spot != null) {
                // what is near: the nearest spot and its most liked post, the nearest posts and experts
                List<String> there = new ArrayList<>();
                for (String post : posts) if (spot.equals(entities.get(post).get("spot"))) there.add(post);
                there.sort(java.util.Comparator.comparingInt(post -> -likes.getOrDefault(post, Collections.emptySet()).size()));
                widgets.add(slopeMarquee(spot));
                widgets.add(image(there.get(0)));
                widgets.add(ornamentalSubhead("nearby-posts", "Nearby posts"));
                widgets.add(postsCarousel(call, "nearby-posts-carousel", posts.subList(0, Math.min(5, posts.size()))));
                List<String> experts = byDistance(call, publishedExperts());
                if (!experts.isEmpty()) widgets.add(ornamentalSubhead("nearby-experiences", "Experiences nearby"));
                if (!experts.isEmpty()) widgets.add(experiencesCarousel("nearby-experiences-carousel", experts.subList(0, Math.min(5, experts.size()))));
                widgets.add(divider("nearby-end"));
            }
            int to = Math.min(posts.size(), from + PAGE_SIZE);
            if (what.equals("feed") && from == 0 && !followSuggestions(viewer).isEmpty()) widgets.add(usersCarousel(call, followSuggestions(viewer)));
            for (String post : posts.subList(Math.min(from, posts.size()), to)) widgets.add(postWidget(call, post));
            if (to < posts.size()) iterator = String.valueOf(to);
            title = what.equals("feed") ? "Feed" : "Explore";
        } else if (path.size() == 2 && path.get(0).equals("posts")) {
            String post = resolve(path.get(1), "posts");
            require(post, "posts");
            widgets.add(postWidget(call, post));
            for (String comment : commentsOf(post)) {
                Map<String, Object> c = entities.get(comment);
                Map<String, Object> author = entities.get((String) c.get("user"));
                widgets.add(widget("listItem", comment, "avatar", avatar((String) c.get("user")),
                        "body", author.get("name") + ": " + c.get("message")));
            }
            title = "Post";
        } else if (path.size() >= 2 && path.get(0).equals("users")) {
            String user = resolve(path.get(1), "users");
            Map<String, Object> u = require(user, "users");
            String sub = path.size() > 2 ? path.get(2) : "";
            if (sub.isEmpty()) {
                widgets.add(widget("userCover", user + "-cover", "title", u.get("name"),
                        "subtitle", followersOf(user).size() + " followers · " + followeesOf(user).size() + " following",
                        "backgroundImage", map("type", "color", "color", "sky", "width", 360, "height", 200), "action", coverAction(call, user)));
                widgets.add(userStatistics(user));
                if (!String.valueOf(u.getOrDefault("bio", "")).isEmpty()) widgets.add(widget("text", user + "-bio", "body", u.get("bio")));
                if (!imagesOf(user).isEmpty()) widgets.add(imagesGrid(user));
                for (String post : postsBy(user)) widgets.add(postWidget(call, post));
                title = String.valueOf(u.get("name"));
            } else if (sub.equals("posts")) {
                for (String post : postsBy(user)) widgets.add(postWidget(call, post));
                title = "Posts";
            } else if (sub.equals("notifications")) {
                if (!user.equals(call.viewer())) throw new Failure(403, "unknown", "Not your notifications.");
                List<String> mine = new ArrayList<>();
                for (String id : ids("notifications")) if (user.equals(entities.get(id).get("user"))) mine.add(0, id);
                for (String id : mine) {
                    Map<String, Object> n = entities.get(id);
                    widgets.add(widget("listItem", id, "body", n.get("text"), "avatar", avatar((String) n.get("actor")),
                            "backgroundColor", Boolean.TRUE.equals(n.get("read")) ? null : "snow",
                            "action", map("action", "openURL", "url", n.get("url"))));
                    n.put("read", true);
                }
                u.put("unreadNotificationCount", 0);
                title = "Notifications";
            } else {
                throw new Failure(404, "noSuchEndpoint", "Not found: ui/" + what);
            }
        } else if (what.equals("experiences")) {
            Map<String, Object> promo = call.viewer == null ? null : promoBanner(call.viewer);
            if (promo != null) widgets.add(promo);
            for (String id : byDistance(call, publishedExperts())) {
                Map<String, Object> e = entities.get(id);
                @SuppressWarnings("unchecked")
                Map<String, Object> price = (Map<String, Object>) e.get("price");
                widgets.add(widget("experienceCard", id, "title", e.get("name"), "body", String.valueOf(e.get("about")),
                        "details", price.get("formattedText"), "image", expertPicture(id),
                        "action", map("action", "openURL", "url", "dorrorex://" + id)));
            }
            title = "Experiences";
        } else if (path.size() >= 2 && path.get(0).equals("experts")) {
            String expert = resolve(path.get(1), "experts");
            Map<String, Object> e = require(expert, "experts");
            String sub = path.size() > 2 ? path.get(2) : "";
            switch (sub) {
                case "":
                    Map<String, Object> seen = render(expert, call.viewer);
                    List<Map<String, Object>> reviews = new ArrayList<>();
                    groups.put("reviews", reviews);
                    widgets.add(anchorBar(expert + "-anchors", map("main", "About", "reviews", "Reviews")));
                    widgets.add(displayCard(expert));
                    widgets.add(widget("text", expert + "-about", "body", String.valueOf(e.get("about")).isEmpty() ? "No description yet." : e.get("about")));
                    widgets.add(prompt(expert, Boolean.TRUE.equals(seen.get("actorCanBookSession"))));
                    widgets.add(divider(expert + "-divider"));
                    reviews.add(ornamentalSubhead(expert + "-reviews", "Reviews"));
                    reviews.add(actionRow(expert + "-rating", plural((Number) e.get("ratingCount"), "review"), ((Number) e.get("ratingCount")).intValue() == 0 ? null
                            : String.format(Locale.US, "★ %.1f", ((Number) e.get("ratingAverage")).doubleValue()), expert + "/reviews"));
                    if (Boolean.TRUE.equals(seen.get("actorCanReview"))) reviews.add(actionRow(expert + "-review", "Write a review", null, expert + "/reviews/new"));
                    title = String.valueOf(e.get("name"));
                    break;
                case "dashboard":
                    requireOwnExpert(call, expert);
                    widgets.add(widget("text", expert + "-status", "body", Boolean.TRUE.equals(e.get("published")) ? "Your profile is published." : "Your profile is not published."));
                    for (String session : sessionsOf(expert, call)) {
                        Map<String, Object> s = entities.get(session);
                        String student = (String) s.get("student");
                        java.time.ZonedDateTime start = java.time.Instant.ofEpochSecond(((Number) s.get("start")).longValue())
                                .atZone(java.time.ZoneId.of(String.valueOf(e.get("timeZone"))));
                        widgets.add(widget("expertDashboardSession", session, "avatar", avatar(student),
                                "action", map("action", "openURL", "url", "dorrorex://users/" + bare(student)),
                                "text1", entities.get(student).get("name"),
                                "text2", start.format(java.time.format.DateTimeFormatter.ofPattern("EEE d MMM, HH:mm", Locale.US)),
                                "text3", String.valueOf(s.get("sport"))));
                    }
                    title = "Dashboard";
                    break;
                case "settings":
                    requireOwnExpert(call, expert);
                    widgets.add(widget("listItem", expert + "-publish", "body", Boolean.TRUE.equals(e.get("published")) ? "Unpublish profile" : "Publish profile",
                            "action", map("action", Boolean.TRUE.equals(e.get("published")) ? "unpublishExpertProfile" : "publishExpertProfile")));
                    widgets.add(widget("listItem", expert + "-stripe", "body", "Connect Stripe", "action", map("action", "connectStripeExpertBillingService")));
                    widgets.add(widget("listItem", expert + "-verify", "body", "Verify email address", "action", map("action", "verifyExpertEmailAddress")));
                    // the management screens, each by the route the app opens it by
                    String[][] screens = {{"schedule", "Schedule"}, {"broadcasts", "Broadcasts"}, {"settings/profile", "Profile"},
                            {"settings/session", "Session settings"}, {"settings/location", "Location"}, {"settings/availability", "Availability"},
                            {"settings/photo", "Photo"}, {"settings/payout/ebanx", "Bank details"}};
                    for (String[] screen : screens) {
                        widgets.add(widget("listItem", expert + "-" + screen[0], "body", screen[1], "action", link("experts/management/" + screen[0])));
                    }
                    title = "Expert settings";
                    break;
                case "sharing":
                    widgets.add(widget("text", expert + "-share", "body", "Share your page: " + baseUrl() + "experts/" + bare(expert)));
                    title = "Sharing";
                    break;
                default:
                    throw new Failure(404, "noSuchEndpoint", "Not found: ui/" + what);
            }
        } else {
            throw new Failure(404, "noSuchEndpoint", "Not found: ui/" + what);
        }
        // the app takes a list only with a widget in it: an empty list says so in a text widget
        if (widgets.isEmpty() && iterator == null && call.param("iterator") == null) widgets.add(widget("text", "empty", "body", "Nothing here yet."));
        List<Object> sent = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> group : groups.entrySet()) {
            sent.add(map("type", "widgetGroup", "id", group.getKey(), "widgets", group.getValue(),
                    "insets", map("top", 0, "right", 0, "bottom", 0, "left", 0), "widgetSpacing", 8));
        }
        Map<String, Object> list = map("type", "widgetList", "allowsManualReload", true,
                "groups", sent,
                "insets", map("top", 0, "right", 0, "bottom", 0, "left", 0),
                "preferredNavigationBarVisibility", "visible", "screenTitle", title);
        return map("object", list, "iterator", iterator);
    }

    private static Map<String, Object> widget(String type, String id, Object... fields) {
        Map<String, Object> w = map(fields);
        w.put("widgetType", type);
        w.put("id", id);
        return w;
    }

    private Map<String, Object> avatar(String user) {
        Map<String, Object> u = entities.get(user);
        return map("backgroundColor", "sky", "text", u.get("initials"), "imageUrl", u.get("avatar") == null ? null
                : baseUrl() + "media/" + bare((String) u.get("avatar")) + "?size=user-104x104");
    }

    private Map<String, Object> postWidget(Call call, String post) {
        Map<String, Object> p = render(post, call.viewer);
        call.referenced.add(post);
        String author = (String) p.get("user");
        Map<String, Object> media = null;
        @SuppressWarnings("unchecked")
        List<String> images = (List<String>) p.get("images");
        if (p.get("video") != null) {
            String v = ((String) p.get("video")).replace("videos/", "");
            media = map("type", "video", "previewUrl", baseUrl() + "media/" + v + ".jpg", "url", baseUrl() + "media/" + v + ".mp4");
        } else if (images != null && !images.isEmpty()) {
            List<String> urls = new ArrayList<>();
            for (String image : images) urls.add(baseUrl() + "media/" + image.replace("images/", "") + "?size=feed-800x640");
            media = map("type", "images", "urls", urls);
        }
        Object spot = p.get("spot") == null ? null : entities.get((String) p.get("spot"));
        return widget("post", post + "-widget", "postId", post, "avatar", avatar(author),
                "title", entities.get(author).get("name"),
                "subtitle", spot == null ? null : ((Map<?, ?>) spot).get("name"),
                "body", String.valueOf(p.get("message")).isEmpty() ? null : p.get("message"),
                "details", plural((Number) p.get("commentCount"), "comment"),
                "media", media, "mediaBackgroundColor", "asphalt", "conditions", conditionsOf(p));
    }

    /** "N likes" as a WidgetString that links to the post's likes list. */
    private static List<Object> likesLink(String post, int count) {
        return Arrays.asList(map("link", "dorrorex://posts/" + bare(post) + "/likes"), plural(count, "like"));
    }

    /** "1 like", "2 likes". */
    private static String plural(Number count, String noun) {
        return count.intValue() == 1 ? "1 " + noun : count + " " + noun + "s";
    }

    /** A post's stored rating and conditions as its card's badge: the rating, then the other conditions. */
    private static Map<String, Object> conditionsOf(Map<String, Object> post) {
        Map<?, ?> stored = (Map<?, ?>) post.get("conditions");
        if (stored == null || stored.isEmpty()) return null;
        List<String> others = new ArrayList<>();
        for (Map.Entry<?, ?> c : stored.entrySet()) if (!"rating".equals(c.getKey())) others.add(c.getKey() + ": " + c.getValue());
        Object primary = stored.containsKey("rating") ? stored.get("rating") : others.remove(0);
        return map("backgroundColor", "sky", "primaryText", primary, "secondaryText", others.isEmpty() ? null : String.join(" · ", others));
    }

    /** The user cover's action: Edit profile on one's own page, Follow on another user's, none signed out. */
    private Map<String, Object> coverAction(Call call, String user) {
        call.referenced.add(user);
        if (call.viewer == null) return null;
        if (user.equals(call.viewer)) return map("type", "simple", "title", "Edit profile",
                "intent", link("settings/profile"));
        return map("type", "follow", "followTitle", "Follow", "unfollowTitle", "Unfollow", "userId", user);
    }

    /** The user's numbers; posts, followers and followees open their lists. */
    private Map<String, Object> userStatistics(String user) {
        String page = "users/" + bare(user);
        int likesReceived = 0;
        for (String post : postsBy(user)) likesReceived += likes.getOrDefault(post, Collections.emptySet()).size();
        return widget("userStatistics", user + "-statistics",
                "element1", statistic("Posts", postsBy(user).size(), page + "/posts"),
                "element2", statistic("Followers", followersOf(user).size(), page + "/followers"),
                "element3", statistic("Following", followeesOf(user).size(), page + "/followees"),
                "element4", statistic("Likes", likesReceived, null));
    }

    private static Map<String, Object> statistic(String title, int value, String path) {
        return map("title", title, "value", String.valueOf(value), "action", path == null ? null : link(path));
    }

    /** The user's photos, newest first; each opens the user's media grid. */
    private Map<String, Object> imagesGrid(String user) {
        List<Map<String, Object>> elements = new ArrayList<>();
        for (String image : imagesOf(user)) {
            Map<?, ?> rendition = (Map<?, ?>) ((Map<?, ?>) entities.get(image).get("renditions")).get("feed-800x640");
            elements.add(map("image", map("type", "url", "url", rendition.get("url"), "width", rendition.get("width"), "height", rendition.get("height")),
                    "action", link("users/" + bare(user) + "/media")));
        }
        return widget("imagesGridCarousel", user + "-images", "elements", elements);
    }

    /** Follow suggestions, the newest users first; each opens the user's page and has its Follow button. */
    private Map<String, Object> usersCarousel(Call call, List<String> users) {
        List<Map<String, Object>> elements = new ArrayList<>();
        for (String user : users.subList(Math.max(0, users.size() - PAGE_SIZE), users.size())) {
            call.referenced.add(user);
            elements.add(0, map("title", entities.get(user).get("name"), "avatar", avatar(user),
                    "action", link("users/" + bare(user)),
                    "promotedAction", map("type", "follow", "followTitle", "Follow", "unfollowTitle", "Unfollow", "userId", user)));
        }
        return widget("usersCarousel", "follow-suggestions", "elements", elements, "elementsPerPage", 3);
    }
}
