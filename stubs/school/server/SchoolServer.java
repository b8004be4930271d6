// Stand-in for the school's HTTP server (the app's back end, not to be had): answers every route of
// the app's Retrofit interfaces (TeacherApi, ParentApi, CommentApiService, read by reflection) on
// 127.0.0.1 with the InfoResult envelope {"code","desc","data","count"}, from a JSON data file given
// at start. Lists are paged by the pageIndex/pageSize the app sends; posts are answered with
// success; every request is kept so a test can read what the server received.
// The app reaches it through the system property ccschool.server (see RetrofitManager).
package school.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Use: {@code SchoolServer server = new SchoolServer(); String url = server.start(dataFileOrJson);}
 * then {@code System.setProperty("ccschool.server", url)} before the app builds its requesters;
 * {@link #requests()} lists what came in; {@link #shutdown()} stops it.
 * <p>
 * Data: a JSON object whose keys are route templates as the interfaces declare them (e.g.
 * {@code "General/GetVersionInfo/{clientType}"}) and whose values are the {@code data} to answer
 * with. A value {@code {"$envelope": {"code": "10001", "desc": "..."}}} is answered as that whole
 * envelope instead. A route without data answers code "0" with empty data: [] for a list route,
 * "" for a text route, {} for an object route, null when the interface names no type.
 */
public class SchoolServer {

    public static final String[] API_INTERFACES = {
            "com.brinevan.ccschool.api.TeacherApi",
            "com.brinevan.ccschool.network.api.ParentApi",
            "com.brinevan.ccschool.logic.api.comment.CommentApiService",
    };

    static final String ENVELOPE = "$envelope";
    static final String[] PAGE_INDEX_NAMES = {"pageIndex", "pageNum", "pageNo", "page"};
    static final String PAGE_SIZE_NAME = "pageSize";

    enum Kind { LIST, TEXT, OBJECT, NONE }

    /** One declared route: method, template and what its data is. */
    static class Route {
        final String method;
        final String template;
        final Pattern[] segments;
        final List<List<String>> names = new ArrayList<>();
        final Kind kind;
        /** Parameter annotations the interface declares (Path, Query, Field, Part, ...). */
        final List<String> params = new ArrayList<>();

        Route(String method, String template, Kind kind) {
            this.method = method;
            this.template = template;
            this.kind = kind;
            String[] parts = template.split("/", -1);
            segments = new Pattern[parts.length];
            for (int i = 0; i < parts.length; i++) {
                List<String> segmentNames = new ArrayList<>();
                StringBuilder regex = new StringBuilder();
                Matcher m = Pattern.compile("\\{([^}]+)}").matcher(parts[i]);
                int last = 0;
                while (m.find()) {
                    regex.append(Pattern.quote(parts[i].substring(last, m.start()))).append("(.*)");
                    segmentNames.add(m.group(1));
                    last = m.end();
                }
                regex.append(Pattern.quote(parts[i].substring(last)));
                segments[i] = Pattern.compile(regex.toString());
                names.add(segmentNames);
            }
        }

        /** The path parameters when the path matches, else null. */
        Map<String, String> match(String method, List<String> path) {
            if (!this.method.equals(method) || path.size() != segments.length) {
                return null;
            }
            Map<String, String> values = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                Matcher m = segments[i].matcher(path.get(i));
                if (!m.matches()) {
                    return null;
                }
                for (int g = 0; g < names.get(i).size(); g++) {
                    values.put(names.get(i).get(g), m.group(g + 1));
                }
            }
            return values;
        }
    }

    /** What one request brought. Maps keep the order the values came in. */
    public static class Received {
        public final String method;
        /** The route template it matched, or null when no route matched. */
        public final String route;
        public final String path;
        public final Map<String, String> pathParams;
        public final Map<String, String> query;
        /** Form fields, and the text parts of a multipart post. */
        public final Map<String, String> fields;
        /** Part names of a multipart post; a file part is named by its file name (IMG0, AUDIO0...). */
        public final List<String> parts;
        public final String authorization;

        Received(String method, String route, String path, Map<String, String> pathParams,
                 Map<String, String> query, Map<String, String> fields, List<String> parts, String authorization) {
            this.method = method;
            this.route = route;
            this.path = path;
            this.pathParams = pathParams;
            this.query = query;
            this.fields = fields;
            this.parts = parts;
            this.authorization = authorization;
        }

        /** A value the app sent under this name, looked for in path, query and fields. */
        public String param(String name) {
            if (pathParams.containsKey(name)) {
                return pathParams.get(name);
            }
            return query.containsKey(name) ? query.get(name) : fields.get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + " route=" + route + " path=" + pathParams + " query=" + query
                    + " fields=" + fields + " parts=" + parts;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, JsonElement> data = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService executor;

    /**
     * Starts on a free port of 127.0.0.1 and returns the base URL (http://127.0.0.1:PORT/).
     *
     * @param dataFileOrJson a data file's path, the data as a JSON text (starting with "{"), or null
     */
    public String start(String dataFileOrJson) throws IOException {
        loadRoutes();
        if (dataFileOrJson != null) {
            String text = dataFileOrJson.trim().startsWith("{") ? dataFileOrJson
                    : new String(Files.readAllBytes(new File(dataFileOrJson).toPath()), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                data.put(normalize(entry.getKey()), entry.getValue());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Sets (or replaces) the answer of a route while the server runs; JSON as in the data file. */
    public void answer(String route, String json) {
        data.put(normalize(route), JsonParser.parseString(json));
    }

    public List<Received> requests() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The requests that matched this route template, oldest first. */
    public List<Received> requests(String route) {
        List<Received> list = new ArrayList<>();
        for (Received r : requests()) {
            if (normalize(route).equals(r.route)) {
                list.add(r);
            }
        }
        return list;
    }

    public void shutdown() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
    }

    /** The declared routes, as "METHOD template [parameter annotations]" lines. */
    public List<String> routes() {
        List<String> list = new ArrayList<>();
        for (Route route : routes) {
            list.add(route.method + " " + route.template + " " + route.params);
        }
        return list;
    }

    private static String normalize(String template) {
        return template.trim().replaceAll("^/+", "");
    }

    private void loadRoutes() {
        routes.clear();
        for (String name : API_INTERFACES) {
            Method[] methods;
            try {
                methods = Class.forName(name).getDeclaredMethods();
            } catch (ClassNotFoundException | LinkageError e) {
                System.err.println("SchoolServer: " + name + " cannot be read (" + e + "), its routes are not served");
                continue;
            }
            for (Method method : methods) {
                String httpMethod = null;
                String template = null;
                if (method.isAnnotationPresent(GET.class)) {
                    httpMethod = "GET";
                    template = method.getAnnotation(GET.class).value();
                } else if (method.isAnnotationPresent(POST.class)) {
                    httpMethod = "POST";
                    template = method.getAnnotation(POST.class).value();
                }
                // A method without a template takes its URL at call time (@Url): no route to serve.
                if (template == null || template.isEmpty()) {
                    continue;
                }
                Route route = new Route(httpMethod, normalize(template), kindOf(method.getGenericReturnType()));
                for (Annotation[] annotations : method.getParameterAnnotations()) {
                    for (Annotation a : annotations) {
                        route.params.add(describe(a));
                    }
                }
                if (!hasRoute(route)) {
                    routes.add(route);
                }
            }
        }
    }

    private boolean hasRoute(Route route) {
        for (Route r : routes) {
            if (r.method.equals(route.method) && r.template.equals(route.template)) {
                return true;
            }
        }
        return false;
    }

    private static String describe(Annotation a) {
        if (a instanceof Path) return "@Path " + ((Path) a).value();
        if (a instanceof Query) return "@Query " + ((Query) a).value();
        if (a instanceof Field) return "@Field " + ((Field) a).value();
        if (a instanceof Part) return "@Part " + ((Part) a).value();
        if (a instanceof QueryMap) return "@QueryMap";
        if (a instanceof FieldMap) return "@FieldMap";
        if (a instanceof PartMap) return "@PartMap";
        return "@" + a.annotationType().getSimpleName();
    }

    /** Observable<InfoResult<X>>: a list for ListEntry/List X, text for String, object otherwise. */
    static Kind kindOf(Type returnType) {
        Type envelope = typeArgument(returnType);
        Type dataType = envelope == null ? null : typeArgument(envelope);
        if (dataType == null) {
            return Kind.NONE;
        }
        Class<?> raw = dataType instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) dataType).getRawType()
                : dataType instanceof Class ? (Class<?>) dataType : Object.class;
        if (List.class.isAssignableFrom(raw)) {
            return Kind.LIST;
        }
        if (raw == String.class) {
            return Kind.TEXT;
        }
        return raw == Object.class ? Kind.NONE : Kind.OBJECT;
    }

    private static Type typeArgument(Type type) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String rawPath = exchange.getRequestURI().getRawPath();
            List<String> segments = new ArrayList<>();
            for (String segment : rawPath.replaceAll("^/+", "").split("/", -1)) {
                segments.add(decode(segment, false));
            }
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> fields = new LinkedHashMap<>();
            List<String> parts = new ArrayList<>();
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                fields.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            } else if (contentType != null && contentType.startsWith("multipart/")) {
                readParts(body, contentType, fields, parts);
            }

            Route route = null;
            Map<String, String> pathParams = Collections.emptyMap();
            for (Route r : routes) {
                Map<String, String> values = r.match(method, segments);
                // Two templates can match the same path (same shape, other names): the one with data wins.
                if (values != null && (route == null || (!data.containsKey(route.template) && data.containsKey(r.template)))) {
                    route = r;
                    pathParams = values;
                }
            }
            received.add(new Received(method, route == null ? null : route.template, rawPath, pathParams, query,
                    fields, parts, exchange.getRequestHeaders().getFirst("Authorization")));

            if (route == null) {
                JsonObject envelope = envelope("-1", "no such route: " + method + " " + rawPath, JsonNull.INSTANCE, 0);
                send(exchange, 404, envelope);
                return;
            }
            send(exchange, 200, answerFor(route, pathParams, query, fields));
        } catch (RuntimeException e) {
            send(exchange, 500, envelope("-1", String.valueOf(e), JsonNull.INSTANCE, 0));
        } finally {
            exchange.close();
        }
    }

    private JsonObject answerFor(Route route, Map<String, String> pathParams, Map<String, String> query,
                                 Map<String, String> fields) {
        JsonElement value = data.get(route.template);
        if (value != null && value.isJsonObject() && value.getAsJsonObject().has(ENVELOPE)) {
            return value.getAsJsonObject().getAsJsonObject(ENVELOPE);
        }
        if (value == null) {
            switch (route.kind) {
                case LIST:
                    value = new JsonArray();
                    break;
                case TEXT:
                    value = new JsonPrimitive("");
                    break;
                case OBJECT:
                    value = new JsonObject();
                    break;
                default:
                    value = JsonNull.INSTANCE;
            }
        }
        if (!value.isJsonArray()) {
            return envelope("0", "success", value, 0);
        }
        JsonArray all = value.getAsJsonArray();
        int index = number(PAGE_INDEX_NAMES, pathParams, query, fields);
        int size = number(new String[]{PAGE_SIZE_NAME}, pathParams, query, fields);
        if (index < 0 || size <= 0) {
            return envelope("0", "success", all, all.size());
        }
        JsonArray page = new JsonArray();
        int from = (Math.max(index, 1) - 1) * size;
        for (int i = from; i < Math.min(from + size, all.size()); i++) {
            page.add(all.get(i));
        }
        return envelope("0", "success", page, all.size());
    }

    /** The first whole number sent under one of these names (path, then query, then form), or -1. */
    @SafeVarargs
    private static int number(String[] names, Map<String, String>... sources) {
        for (Map<String, String> source : sources) {
            for (String name : names) {
                String value = source.get(name);
                if (value != null && value.trim().matches("-?\\d+")) {
                    return Integer.parseInt(value.trim());
                }
            }
        }
        return -1;
    }

    private static JsonObject envelope(String code, String desc, JsonElement data, int count) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("desc", desc);
        envelope.add("data", data);
        envelope.addProperty("count", count);
        return envelope;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void readParts(byte[] body, String contentType, Map<String, String> fields, List<String> parts)
            throws IOException {
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
        try (MultipartReader reader = new MultipartReader(ResponseBody.create(body, MediaType.parse(contentType)))) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = part.headers().get("Content-Disposition");
                Matcher file = fileName.matcher(disposition == null ? "" : disposition);
                Matcher partName = name.matcher(disposition == null ? "" : disposition);
                if (file.find()) {
                    parts.add(file.group(1));
                    part.body().readByteArray();
                } else {
                    String key = partName.find() ? partName.group(1) : "";
                    parts.add(key);
                    fields.put(key, part.body().readUtf8());
                }
            }
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            values.put(decode(key, true), eq < 0 ? "" : decode(pair.substring(eq + 1), true));
        }
        return values;
    }

    private static String decode(String text, boolean plusIsSpace) {
        return URLDecoder.decode(plusIsSpace ? text : text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Runs the server alone: {@code SchoolServer [dataFile]} (default: the sample data beside this
     * file). Prints the base URL to pass to the app as -Dccschool.server; stops on Ctrl-C.
     */
    public static void main(String[] args) throws IOException {
        String dataFile = args.length > 0 ? args[0] : "stubs/school/server/sample-data.json";
        SchoolServer server = new SchoolServer();
        String url = server.start(dataFile);
        Runtime.getRuntime().addShutdownHook(new Thread(server::shutdown));
        System.out.println("School server stand-in: " + server.routes().size() + " routes, data from " + dataFile);
        System.out.println("-Dccschool.server=" + url);
    }
}
