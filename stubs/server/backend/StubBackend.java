/*
 * Stand-in for the app's backend, which can't be had: a small working server on this machine
 * (JDK only). It takes Volley's form-encoded POSTs to <apiurllink><EndpointName> and answers JSON.
 * Its data is loaded at start from data.txt beside it and kept in memory while it runs; what the
 * app sends (new customers, carts, orders, error reports, ...) changes that copy only.
 *
 * Run alone, from the project's folder:
 *   javac -d target/backend stubs/server/backend/*.java && java -cp target/backend backend.StubBackend
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class StubBackend implements AutoCloseable {
    public static final String DEFAULT_BASE = "http://127.0.0.1:8765/api/";
    public static final Path DEFAULT_DATA = Paths.get("stubs", "server", "backend", "data.txt");

    /** The tables of data.txt: each a list of records, each record its fields in order. */
    public final Map<String, List<Map<String, String>>> tables = new ConcurrentHashMap<>();
    /** Every error report DeviceInfo sent, as its form fields. */
    public final List<Map<String, String>> errorLog = new ArrayList<>();
    final Map<String, Function<Map<String, String>, Object>> endpoints = new ConcurrentHashMap<>();
    /** The PDF files it serves, by folder: the lines of the file named by the rest of the path. */
    final Map<String, Function<String, List<String>>> documents = new ConcurrentHashMap<>();
    final String fileBase;
    private final HttpServer server;

    public StubBackend(String apiUrl, Path dataFile) throws IOException {
        URI api = URI.create(apiUrl);
        fileBase = api.getScheme() + "://" + api.getHost() + ":" + api.getPort() + "/files/";
        load(dataFile);
        Accounts.register(this);
        Audio.register(this);
        Videos.register(this);
        Content.register(this);
        Reports.register(this);
        Home.register(this);
        Giving.register(this);
        server = HttpServer.create(new InetSocketAddress(api.getHost(), api.getPort()), 0);
        server.createContext(api.getPath(), this::api);
        server.createContext("/service.asmx/Error", this::errorReport);
        server.createContext("/files/", this::file);
        server.createContext("/store/", ex -> send(ex, 200, "text/html; charset=utf-8", Home.storePage(this).getBytes(StandardCharsets.UTF_8)));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new StubBackend(args.length > 0 ? args[0] : DEFAULT_BASE, args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA);
        System.out.println("stand-in backend at " + (args.length > 0 ? args[0] : DEFAULT_BASE));
    }

    /** Lines "[Table]" start a table; each other line is a record "Key=Value|Key=Value". */
    private void load(Path dataFile) throws IOException {
        String table = null;
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[")) {
                table = line.substring(1, line.length() - 1);
                tables.putIfAbsent(table, new ArrayList<>());
                continue;
            }
            Map<String, String> record = new LinkedHashMap<>();
            for (String field : line.split("\\|")) {
                int eq = field.indexOf('=');
                record.put(field.substring(0, eq).strip(), field.substring(eq + 1).strip().replace("$files/", fileBase));
            }
            tables.get(table).add(record);
        }
    }

    public synchronized List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The records of a table whose field has the value. */
    public synchronized List<Map<String, String>> where(String table, String field, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> r : table(table)) {
            if (value != null && value.equals(r.get(field))) found.add(r);
        }
        return found;
    }

    /** The next free numeric Id of a table. */
    public synchronized String nextId(String table) {
        int max = 0;
        for (Map<String, String> r : table(table)) max = Math.max(max, Integer.parseInt(r.getOrDefault("Id", "0")));
        return String.valueOf(max + 1);
    }

    static Map<String, Object> success(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Status", "Success");
        answer.put("Data", data);
        return answer;
    }

    /** Success with a Message and no data. */
    static Map<String, Object> done(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Status", "Success");
        answer.put("Message", message);
        return answer;
    }

    /** A customer as the app is shown it: all but the password. */
    static Map<String, String> withoutPassword(Map<String, String> customer) {
        Map<String, String> shown = new LinkedHashMap<>(customer);
        shown.remove("Password");
        return shown;
    }

    static Map<String, Object> failure(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Status", "Failed");
        answer.put("Message", message);
        return answer;
    }

    private void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
        Function<Map<String, String>, Object> endpoint = endpoints.get(name);
        if (endpoint == null) {
            send(ex, 404, "text/plain", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Object answer;
        synchronized (this) {
            answer = endpoint.apply(form(ex));
        }
        send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void errorReport(HttpExchange ex) throws IOException {
        Map<String, String> report = form(ex);
        synchronized (errorLog) {
            errorLog.add(report);
        }
        System.out.println("error report: " + report.get("voicemail") + ": " + report.get("description"));
        send(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
    }

    /** Files named in the data: pictures are made as plain PNGs, tracks as silent MP3s, documents as one-page PDFs. */
    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            send(ex, 200, "image/png", Pictures.png(name));
        } else if (name.endsWith(".mp3")) {
            send(ex, 200, "audio/mpeg", Audio.mp3(5));
        } else if (name.endsWith(".pdf") && name.contains("/") && documents.containsKey(name.substring(0, name.indexOf('/')))) {
            List<String> lines;
            synchronized (this) {
                lines = documents.get(name.substring(0, name.indexOf('/'))).apply(name.substring(name.indexOf('/') + 1, name.length() - 4));
            }
            send(ex, 200, "application/pdf", Documents.pdf(lines));
        } else {
            send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
