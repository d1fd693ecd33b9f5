// Replacement for the site's JSON API (portal-<lang>.example), used by the app's start command and
// by tests: a small HTTP server on the loopback interface that answers every call of NewsService,
// PagesService, MediaService and NotificationService from a data file (see PortalData).
package portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * One server for all languages. With {@code url()} = {@code http://127.0.0.1:PORT/}:
 * <ul>
 *   <li>{@code <url><lang>/wp-json/app/v1/...}: the JSON API (GET), where the app's base URL for
 *   NewsService, PagesService and MediaService is {@code <url><lang>/wp-json/};</li>
 *   <li>{@code <url><lang>/pnfw/register} and {@code .../pnfw/unregister} (POST, form fields),
 *   where NotificationService's base URL is {@code <url><lang>/};</li>
 *   <li>{@code <url>files/<name>}: files from the {@code files/} folder next to the data file.</li>
 * </ul>
 * The text {@code {base}} in the data's strings is replaced, in every JSON answer, by
 * {@code http://<Host header>/} (the URL the client used to reach this server), so data links
 * such as {@code {base}files/sample.pdf} point back here.
 * <p>
 * Paged lists ({@code news/{category}/{page}}, {@code statements/{slug}/{page}},
 * {@code periodicals/{slug}/{page}}, {@code publications/{slug}/{page}}) take a 0-based page
 * number, as the app's data sources send it (page 0 first, then 1, 2, ...), hold
 * {@link PortalData#PAGE_SIZE} items, and carry a {@code page_count} header with the number of
 * pages of the whole list. A page past the end is an empty list. Anything the data does not have
 * (language, post, page, group, path) is a 404.
 */
public final class PortalServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern NUMBER = Pattern.compile("[0-9]{1,9}");
    private static final Pattern FILE_NAME = Pattern.compile("[A-Za-z0-9_-][A-Za-z0-9._-]*");
    private static final Pattern HOST = Pattern.compile("[A-Za-z0-9.:\\[\\]-]+");
    private static final Map<String, String> CONTENT_TYPES = new HashMap<>();

    static {
        CONTENT_TYPES.put("pdf", "application/pdf");
        CONTENT_TYPES.put("png", "image/png");
        CONTENT_TYPES.put("jpg", "image/jpeg");
        CONTENT_TYPES.put("jpeg", "image/jpeg");
        CONTENT_TYPES.put("gif", "image/gif");
        CONTENT_TYPES.put("txt", "text/plain; charset=UTF-8");
    }

    private final PortalData data;
    private final Path filesDir;
    private final HttpServer server;
    private final ExecutorService executor;
    private final String url;
    /** Per language (the URL's language prefix): registered token -> the form's fields. */
    private final Map<String, Map<String, Map<String, String>>> tokens = new HashMap<>();
    private volatile boolean log;

    private PortalServer(Path dataFile, int port) throws IOException {
        data = PortalData.load(dataFile);
        Path parent = dataFile.toAbsolutePath().getParent();
        filesDir = parent.resolve("files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "portal-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts a server for the data file on a free loopback port. */
    public static PortalServer start(File dataFile) throws IOException {
        return start(dataFile.toPath(), 0);
    }

    /** Starts a server for the data file on a free loopback port. */
    public static PortalServer start(Path dataFile) throws IOException {
        return start(dataFile, 0);
    }

    /** Starts a server for the data file on the given loopback port (0: a free one). */
    public static PortalServer start(Path dataFile, int port) throws IOException {
        return new PortalServer(dataFile, port);
    }

    /** For example {@code http://127.0.0.1:41234/}, always ending in "/". */
    public String url() {
        return url;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's Retrofit builder wants for the JSON services of one language. */
    public String apiBaseUrl(String lang) {
        return url + lang + "/wp-json/";
    }

    /** The base URL for NotificationService of one language (its path is "pnfw/register"). */
    public String notificationBaseUrl(String lang) {
        return url + lang + "/";
    }

    /** Writes one line per request to standard error. */
    public PortalServer logRequests(boolean on) {
        log = on;
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The tokens registered for a language, in order of registration (a copy). */
    public List<String> tokens(String lang) {
        synchronized (tokens) {
            Map<String, Map<String, String>> forLang = tokens.get(lang);
            return forLang == null ? Collections.emptyList() : new ArrayList<>(forLang.keySet());
        }
    }

    /** The form fields last sent with a registered token (os, token, lang), or null. */
    public Map<String, String> registration(String lang, String token) {
        synchronized (tokens) {
            Map<String, Map<String, String>> forLang = tokens.get(lang);
            Map<String, String> fields = forLang == null ? null : forLang.get(token);
            return fields == null ? null : new LinkedHashMap<>(fields);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Dispatch

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        try {
            status = route(exchange);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = send(exchange, 500, "text/plain; charset=UTF-8", bytes("server error: " + e), null);
        } finally {
            exchange.close();
        }
        if (log) {
            System.err.println("portal: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        }
    }

    private int route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        List<String> path = segments(exchange.getRequestURI().getRawPath());
        if (path == null || path.isEmpty()) {
            return notFound(exchange);
        }
        if (path.get(0).equals("files")) {
            if (path.size() != 2) {
                return notFound(exchange);
            }
            if (!method.equals("GET") && !method.equals("HEAD")) {
                return methodNotAllowed(exchange, "GET, HEAD");
            }
            return serveFile(exchange, path.get(1));
        }
        String lang = path.get(0);
        if (!data.hasLanguage(lang) || path.size() < 2) {
            return notFound(exchange);
        }
        List<String> rest = path.subList(1, path.size());
        if (rest.size() == 2 && rest.get(0).equals("pnfw")
                && (rest.get(1).equals("register") || rest.get(1).equals("unregister"))) {
            if (!method.equals("POST")) {
                return methodNotAllowed(exchange, "POST");
            }
            return notification(exchange, lang, rest.get(1).equals("register"));
        }
        if (rest.size() >= 3 && rest.get(0).equals("wp-json") && rest.get(1).equals("app") && rest.get(2).equals("v1")) {
            if (!method.equals("GET") && !method.equals("HEAD")) {
                return methodNotAllowed(exchange, "GET, HEAD");
            }
            return api(exchange, data.language(lang), rest.subList(3, rest.size()));
        }
        return notFound(exchange);
    }

    /**
     * Splits a raw path into decoded segments; null when a segment is empty (as in "a//b" or a
     * trailing "/") or badly encoded. Splitting before decoding keeps an encoded "/" (%2F) inside
     * its segment, and "+" stays a plus sign, as in any URL path.
     */
    private static List<String> segments(String rawPath) {
        if (rawPath == null || !rawPath.startsWith("/")) {
            return null;
        }
        String trimmed = rawPath.substring(1);
        if (trimmed.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> list = new ArrayList<>();
        for (String raw : trimmed.split("/", -1)) {
            if (raw.isEmpty()) {
                return null;
            }
            try {
                list.add(URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8"));
            } catch (IllegalArgumentException | UnsupportedEncodingException e) {
                return null;
            }
        }
        return list;
    }

    private static Integer number(String segment) {
        return NUMBER.matcher(segment).matches() ? Integer.valueOf(segment) : null;
    }

    // ------------------------------------------------------------------------------------------
    // wp-json/app/v1/...

    private int api(HttpExchange exchange, PortalData.Language language, List<String> p) throws IOException {
        if (p.isEmpty()) {
            return notFound(exchange);
        }
        String head = p.get(0);
        switch (head) {
            case "news":
                return news(exchange, language, p);
            case "search":
                if (p.size() == 2) {
                    return json(exchange, language.search(p.get(1)), null);
                }
                return notFound(exchange);
            case "statements":
                return statements(exchange, language, p);
            case "pages":
                return pages(exchange, language, p);
            case "periodicals":
                return pressBooks(exchange, language, p, false);
            case "publications":
                return pressBooks(exchange, language, p, true);
            default:
                return notFound(exchange);
        }
    }

    /**
     * news/homepage; news/{postId}; news/{category}/{page}; news/{category}/related/{postId}.
     */
    private int news(HttpExchange exchange, PortalData.Language language, List<String> p) throws IOException {
        if (p.size() == 2 && p.get(1).equals("homepage")) {
            return json(exchange, language.homepage(), null);
        }
        if (p.size() == 2) {
            Integer id = number(p.get(1));
            JsonObject post = id == null ? null : language.post(id);
            return post == null ? notFound(exchange) : json(exchange, post, null);
        }
        Integer category = number(p.get(1));
        if (category == null) {
            return notFound(exchange);
        }
        if (p.size() == 3) {
            Integer page = number(p.get(2));
            if (page == null) {
                return notFound(exchange);
            }
            return paged(exchange, language.inCategory(String.valueOf(category)), page);
        }
        if (p.size() == 4 && p.get(2).equals("related")) {
            Integer id = number(p.get(3));
            if (id == null || language.post(id) == null) {
                return notFound(exchange);
            }
            return json(exchange, language.related(String.valueOf(category), id), null);
        }
        return notFound(exchange);
    }

    /** statements/{slug}/{page}; statements/{slug}/related/{postId}. A statement's categories is its slug. */
    private int statements(HttpExchange exchange, PortalData.Language language, List<String> p) throws IOException {
        if (p.size() == 3) {
            Integer page = number(p.get(2));
            if (page == null) {
                return notFound(exchange);
            }
            return paged(exchange, language.inCategory(p.get(1)), page);
        }
        if (p.size() == 4 && p.get(2).equals("related")) {
            Integer id = number(p.get(3));
            if (id == null || language.post(id) == null) {
                return notFound(exchange);
            }
            return json(exchange, language.related(p.get(1), id), null);
        }
        return notFound(exchange);
    }

    /** pages/{n} (any page) and pages/tabs/{n} (pages whose data has tabs); both a one-item list. */
    private int pages(HttpExchange exchange, PortalData.Language language, List<String> p) throws IOException {
        Integer id = null;
        if (p.size() == 2) {
            id = number(p.get(1));
        } else if (p.size() == 3 && p.get(1).equals("tabs")) {
            id = number(p.get(2));
            if (id != null && !language.hasTabs(id)) {
                id = null;
            }
        }
        JsonObject page = id == null ? null : language.page(id);
        if (page == null) {
            return notFound(exchange);
        }
        return json(exchange, Collections.singletonList(page), null);
    }

    /**
     * periodicals | publications: the groups; {kind}/{slug}/{page}: a group's press books;
     * {kind}/{slug}/related/{postId}: the group's other press books.
     */
    private int pressBooks(HttpExchange exchange, PortalData.Language language, List<String> p, boolean publication)
            throws IOException {
        if (p.size() == 1) {
            return json(exchange, language.groupList(publication), null);
        }
        JsonObject group = language.group(publication, p.get(1));
        if (group == null) {
            return notFound(exchange);
        }
        if (p.size() == 3) {
            Integer page = number(p.get(2));
            if (page == null) {
                return notFound(exchange);
            }
            return paged(exchange, language.books(group, publication), page);
        }
        if (p.size() == 4 && p.get(2).equals("related")) {
            Integer id = number(p.get(3));
            if (id == null || !language.hasBook(publication, id)) {
                return notFound(exchange);
            }
            List<JsonObject> related = new ArrayList<>();
            for (JsonObject book : language.books(group, publication)) {
                if (book.get("id").getAsInt() != id && related.size() < PortalData.RELATED_LIMIT) {
                    related.add(book);
                }
            }
            return json(exchange, related, null);
        }
        return notFound(exchange);
    }

    private int paged(HttpExchange exchange, List<JsonObject> all, int page) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("page_count", String.valueOf(PortalData.pageCount(all)));
        return json(exchange, PortalData.page(all, page), headers);
    }

    // ------------------------------------------------------------------------------------------
    // pnfw/register, pnfw/unregister

    private int notification(HttpExchange exchange, String lang, boolean register) throws IOException {
        Map<String, String> form = form(exchange);
        String token = form.get("token");
        if (token == null || token.isEmpty()) {
            return send(exchange, 400, "text/plain; charset=UTF-8", bytes("token missing"), null);
        }
        synchronized (tokens) {
            Map<String, Map<String, String>> forLang = tokens.computeIfAbsent(lang, k -> new LinkedHashMap<>());
            if (register) {
                String previous = form.get("prevToken");
                if (previous != null && !previous.isEmpty()) {
                    forLang.remove(previous);
                }
                Map<String, String> fields = new LinkedHashMap<>();
                fields.put("os", form.get("os"));
                fields.put("token", token);
                fields.put("lang", form.get("lang"));
                forLang.put(token, fields);
            } else {
                forLang.remove(token);
            }
        }
        return send(exchange, 200, null, null, null);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            body = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException e) {
                // A badly encoded pair is left out.
            }
        }
        return fields;
    }

    // ------------------------------------------------------------------------------------------
    // files/<name>

    private int serveFile(HttpExchange exchange, String name) throws IOException {
        if (!FILE_NAME.matcher(name).matches()) {
            return notFound(exchange);
        }
        Path file = filesDir.resolve(name);
        if (!Files.isRegularFile(file)) {
            return notFound(exchange);
        }
        int dot = name.lastIndexOf('.');
        String type = CONTENT_TYPES.get(dot < 0 ? "" : name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT));
        return send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file), null);
    }

    // ------------------------------------------------------------------------------------------
    // Answers

    private int json(HttpExchange exchange, List<JsonObject> list, Map<String, String> headers) throws IOException {
        JsonArray array = new JsonArray();
        for (JsonObject item : list) {
            array.add(item);
        }
        return json(exchange, array, headers);
    }

    private int json(HttpExchange exchange, JsonElement tree, Map<String, String> headers) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = host == null || !HOST.matcher(host).matches() ? url : "http://" + host + "/";
        String text = GSON.toJson(tree).replace("{base}", base);
        return send(exchange, 200, "application/json; charset=UTF-8", bytes(text), headers);
    }

    private static int notFound(HttpExchange exchange) throws IOException {
        return send(exchange, 404, "application/json; charset=UTF-8",
                bytes("{\"code\":\"rest_no_route\",\"message\":\"Not found\",\"data\":{\"status\":404}}"), null);
    }

    private static int methodNotAllowed(HttpExchange exchange, String allow) throws IOException {
        return send(exchange, 405, "text/plain; charset=UTF-8", bytes("method not allowed"),
                Collections.singletonMap("Allow", allow));
    }

    /** Sends the answer; a null body is an empty one. HEAD gets the headers only. */
    private static int send(HttpExchange exchange, int status, String contentType, byte[] body,
                            Map<String, String> headers) throws IOException {
        Headers out = exchange.getResponseHeaders();
        if (contentType != null) {
            out.set("Content-Type", contentType);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                out.set(header.getKey(), header.getValue());
            }
        }
        boolean head = exchange.getRequestMethod().equals("HEAD");
        if (body == null || body.length == 0 || head) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(body);
            }
        }
        return status;
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------------------------------

    /**
     * {@code PortalServer <data file> [port]}: serves the data (port 0 or none: a free one), prints
     * the URL on one line and runs until the process is stopped.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: portal.PortalServer <data file> [port]");
            System.exit(2);
        }
        int port = args.length == 2 ? Integer.parseInt(args[1]) : 0;
        PortalServer server = start(Paths.get(args[0]), port).logRequests(true);
        CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            stopped.countDown();
        }));
        System.out.println(server.url());
        System.out.flush();
        System.err.println("portal: languages " + Arrays.toString(server.data.languageCodes().toArray())
                + ", files from " + server.filesDir);
        stopped.await();
    }
}
