/*
 * Stand-in for the app's back-end, which can't be had here. It serves every endpoint of
 * network/Api.java from in-memory data seeded at start, keeps uploaded files in a temp folder
 * and serves them back under /uploads/<name>. Tests start it in-process; by hand it runs
 * through main. Not part of the app.
 */
package com.zenraria.servicing.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {

    /** id, name, colour of every job and finding status. */
    private static final String[][] STATUSES = {
        {"1", "New", "#9e9e9e"}, {"2", "Assigned", "#2196f3"}, {"3", "In Progress", "#ff9800"},
        {"4", "Repaired", "#4caf50"}, {"5", "Delivered", "#009688"}, {"6", "On Hold", "#795548"},
        {"7", "Closed", "#3f51b5"}, {"8", "Re-Job", "#f44336"}};
    private static final String NEW = "1", DELIVERED = "5", CLOSED = "7", REJOB = "8";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] CUSTOMER_KEYS =
        {"name", "contactPerson", "phoneNumber", "email", "reference", "address"};
    private static final String[] TECHNICAL_KEYS = {"warrantyStatus", "brandName", "jobLocation",
        "modelNo", "hpKw", "typeOfWork", "volt", "phase", "hz", "serialNo", "fla", "lra"};
    private static final String[] SITE_KEYS = {"purposeOfWork", "siteInformation", "remarks", "deliveryTime"};
    private static final String[] FINDING_KEYS = {"title", "description", "recommendation"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService executor;
    private final Path uploadDir;

    private final Map<String, JsonObject> users = new LinkedHashMap<>();  // by username, with password
    private final JsonArray volts = new JsonArray();
    private final JsonArray companies = new JsonArray();
    private final JsonArray statusList = new JsonArray();
    private final List<JsonObject> jobs = new ArrayList<>();               // stored forms, id order
    private int nextJobId = 1, nextFindingId = 1, nextImageId = 1, nextHistoryId = 1, nextUploadId = 1;

    /** Bad input: answered with status false and this message. */
    private static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String message) {
            super(message, null, false, false);
        }
    }

    private record Upload(String filename, byte[] bytes) { }

    /** A finding together with the job and the list that hold it. */
    private record Found(JsonObject job, JsonArray list, JsonObject finding) { }

    /** The fields and files of one request, whatever its encoding. */
    private static final class Request {
        final String host;
        final Map<String, List<String>> fields = new HashMap<>();
        final Map<String, List<Upload>> files = new HashMap<>();

        Request(String host) {
            this.host = host;
        }

        String text(String name) {
            List<String> values = fields.get(name);
            return values == null ? "" : values.get(0);
        }

        List<Upload> files(String name) {
            return files.getOrDefault(name, List.of());
        }

        Request with(String name, String value) {
            fields.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            return this;
        }
    }

    private StubServer(int port) throws IOException {
        uploadDir = Files.createTempDirectory("stub-uploads").toAbsolutePath();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        seed();
    }

    /** Binds 127.0.0.1:port (0 picks a free port, see port()) and starts serving. */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Stub server could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Stops serving and deletes the uploaded files. */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try (Stream<Path> files = Files.walk(uploadDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // a temp folder left behind is harmless
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8089);
        StubServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stub server listening on http://127.0.0.1:" + server.port()
            + "/ (uploads in " + server.uploadDir + ")");
        Thread.currentThread().join();
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                serveUpload(ex, path.substring("/uploads/".length()));
                return;
            }
            JsonObject answer;
            try {
                if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) throw new Refused("Use POST for " + path);
                Request req = parse(ex);
                synchronized (this) {
                    answer = dispatch(path.replaceAll("^/+|/+$", ""), req);
                }
            } catch (Refused e) {
                answer = answer(false, e.getMessage());
            } catch (Exception e) {
                answer = answer(false, "Server error: " + e);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(UTF_8));
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private JsonObject dispatch(String endpoint, Request req) throws IOException {
        return switch (endpoint) {
            case "login" -> login(req);
            case "add_job" -> addJob(req);
            case "get_job_list" -> getJobList(req);
            case "job_details" -> jobDetails(req);
            case "search" -> search(req);
            case "sort" -> sort(req);
            case "change_findings_status" -> changeFindingsStatus(req);
            case "edit_findings" -> editFindings(req);
            case "delete_findings" -> deleteFindings(req);
            case "delete_findings_image" -> deleteFindingsImage(req);
            case "change_job_status" -> changeJobStatus(req);
            case "rejob" -> rejob(req);
            default -> throw new Refused("Unknown endpoint: /" + endpoint);
        };
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        Path file = uploadDir.resolve(name).normalize();
        if (name.isEmpty() || name.contains("/") || !uploadDir.equals(file.getParent()) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", ("No such upload: " + name).getBytes(UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    private Request parse(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        Request req = new Request(host == null || host.isBlank() ? "127.0.0.1:" + port() : host);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(req, type, body);
        } else {
            parseUrlEncoded(req, new String(body, UTF_8));
        }
        return req;
    }

    private static void parseUrlEncoded(Request req, String body) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                req.with(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            } catch (IllegalArgumentException e) {
                throw new Refused("Malformed form encoding");
            }
        }
    }

    /** Splits a multipart body; ISO-8859-1 maps each byte to one char, so files stay intact. */
    private static void parseMultipart(Request req, String contentType, byte[] body) {
        String boundary = param(contentType, "boundary");
        if (boundary == null || boundary.isEmpty()) throw new Refused("Multipart request without boundary");
        String all = new String(body, ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = all.indexOf(delimiter);
        if (pos < 0) throw new Refused("Malformed multipart body");
        while (true) {
            pos += delimiter.length();
            if (all.startsWith("--", pos)) return;
            int lineEnd = all.indexOf("\r\n", pos);
            int headersEnd = lineEnd < 0 ? -1 : all.indexOf("\r\n\r\n", lineEnd);
            int next = headersEnd < 0 ? -1 : all.indexOf("\r\n" + delimiter, headersEnd + 4);
            if (next < 0) throw new Refused("Malformed multipart body");
            String headers = headersEnd == lineEnd ? "" : all.substring(lineEnd + 2, headersEnd);
            addPart(req, headers, all.substring(headersEnd + 4, next));
            pos = next + 2;
        }
    }

    private static void addPart(Request req, String headers, String content) {
        String disposition = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                disposition = new String(line.substring(colon + 1).getBytes(ISO_8859_1), UTF_8);
            }
        }
        String name = disposition == null ? null : param(disposition, "name");
        if (name == null) return;
        String filename = param(disposition, "filename");
        if (filename == null) {
            req.with(name, new String(content.getBytes(ISO_8859_1), UTF_8));
        } else if (!filename.isEmpty() || !content.isEmpty()) {
            req.files.computeIfAbsent(name, k -> new ArrayList<>())
                .add(new Upload(filename, content.getBytes(ISO_8859_1)));
        }
    }

    /** A header parameter such as name="x" or boundary=y; null when absent. */
    private static String param(String header, String key) {
        Matcher m = Pattern.compile("(?:^|;)\\s*" + key + "\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))",
            Pattern.CASE_INSENSITIVE).matcher(header);
        if (!m.find()) return null;
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    /** Stores the files of one part name and returns their URLs, in upload order. */
    private List<String> save(Request req, String partName) throws IOException {
        List<String> urls = new ArrayList<>();
        for (Upload upload : req.files(partName)) {
            String safe = upload.filename().replaceAll("[^A-Za-z0-9._-]", "_");
            String name = (nextUploadId++) + "_" + (safe.isEmpty() ? "file" : safe);
            Files.write(uploadDir.resolve(name), upload.bytes());
            urls.add("http://" + req.host + "/uploads/" + name);
        }
        return urls;
    }

    // ---- Endpoints -------------------------------------------------------------------------

    private JsonObject login(Request req) {
        String username = req.text("username"), password = req.text("password");
        if (username.isBlank() || password.isEmpty()) throw new Refused("Username and password required");
        JsonObject user = users.get(username.trim());
        if (user == null || !str(user, "password").equals(password)) {
            throw new Refused("Invalid username or password");
        }
        JsonObject profile = user.deepCopy();
        profile.remove("password");
        JsonObject answer = ok("Login successful");
        answer.add("user", profile);
        answer.add("volts", volts.deepCopy());
        answer.add("companies", companies.deepCopy());
        answer.add("status_list", statusList.deepCopy());
        return answer;
    }

    private JsonObject addJob(Request req) throws IOException {
        JsonObject form = jsonField(req, "data");
        if (obj(form, "customer") == null) throw new Refused("Customer details required");
        JsonArray findings = findingsOf(form);
        String id = String.valueOf(nextJobId++);
        form.addProperty("job_id", id);
        form.addProperty("job_card_id", String.format("JC%04d", Integer.parseInt(id)));
        if (str(form, "date").isBlank()) form.addProperty("date", LocalDate.now().toString());
        form.add("status_list", statusList.deepCopy());
        form.add("status_history", new JsonArray());
        JsonObject site = obj(form, "siteInfo");
        if (site == null) {
            site = new JsonObject();
            form.add("siteInfo", site);
        }
        site.add("images", gson.toJsonTree(save(req, "site_image[]")));
        for (JsonElement finding : findings) completeFinding(finding.getAsJsonObject(), req);
        addJobStatus(form, NEW, "Job created", null, null, List.of(), null);
        jobs.add(form);
        return withData(ok("Job " + str(form, "job_card_id") + " added"), form);
    }

    private JsonObject getJobList(Request req) {
        String type = req.text("type").trim();
        if (!type.isEmpty()) {
            boolean rejobs = switch (type) {
                case "job" -> false;
                case "rejob" -> true;
                default -> throw new Refused("Unknown list type '" + type + "' (use job or rejob)");
            };
            return rows(jobs.stream().filter(j -> REJOB.equals(str(j, "current_status")) == rejobs).toList());
        }
        if (req.text("offset").isBlank() || req.text("limit").isBlank()) {
            throw new Refused("Give type, or offset and limit");
        }
        int page = number(req.text("offset"), "offset"), limit = number(req.text("limit"), "limit");
        if (limit < 1) throw new Refused("limit must be at least 1");
        int from = (int) Math.min((long) page * limit, jobs.size());
        return rows(jobs.subList(from, Math.min(from + limit, jobs.size())));
    }

    private JsonObject jobDetails(Request req) {
        JsonObject job = job(req.text("job_id"));
        return withData(ok("Job " + str(job, "job_card_id")), job);
    }

    private JsonObject search(Request req) {
        String text = req.text("text").trim().toLowerCase(Locale.ROOT);
        if (text.isEmpty()) throw new Refused("Search text required");
        return rows(jobs.stream().filter(job -> {
            JsonObject customer = obj(job, "customer");
            return Stream.of(str(job, "job_card_id"), str(customer, "name"), str(customer, "contactPerson"),
                str(customer, "phoneNumber")).anyMatch(s -> s.toLowerCase(Locale.ROOT).contains(text));
        }).toList());
    }

    private JsonObject sort(Request req) {
        String statusId = status(req.text("status_id")).get("id").getAsString();
        return rows(jobs.stream().filter(j -> statusId.equals(str(j, "current_status"))).toList());
    }

    private JsonObject changeFindingsStatus(Request req) {
        Found found = finding(req.text("findings_id"));
        JsonObject status = status(req.text("status_id"));
        String date = req.text("date").isBlank() ? now() : req.text("date").trim();
        setFindingStatus(found.finding(), status, date);
        return withData(ok("Finding status changed to " + str(status, "value")), found.job());
    }

    private JsonObject editFindings(Request req) throws IOException {
        Found found = finding(req.text("find_id"));
        for (String key : FINDING_KEYS) {
            if (req.text(key).isBlank()) throw new Refused("Finding " + key + " is required");
        }
        for (String key : FINDING_KEYS) found.finding().addProperty(key, req.text(key).trim());
        JsonArray images = array(found.finding(), "images");
        for (String url : save(req, "finding[]")) images.add(imageModel(url, str(found.finding(), "id")));
        return withData(ok("Finding updated"), found.job());
    }

    private JsonObject deleteFindings(Request req) {
        Found found = finding(req.text("find_id"));
        found.list().remove(found.finding());
        return withData(ok("Finding deleted"), found.job());
    }

    private JsonObject deleteFindingsImage(Request req) {
        String imageId = req.text("img_id").trim();
        if (imageId.isEmpty()) throw new Refused("img_id required");
        for (JsonObject job : jobs) {
            for (JsonElement finding : array(job, "findings")) {
                JsonArray images = array(finding.getAsJsonObject(), "images");
                for (JsonElement image : images) {
                    if (imageId.equals(str(image.getAsJsonObject(), "id"))) {
                        images.remove(image);
                        return withData(ok("Image deleted"), job);
                    }
                }
            }
        }
        throw new Refused("Image not found");
    }

    private JsonObject changeJobStatus(Request req) throws IOException {
        JsonObject job = job(req.text("job_id"));
        JsonObject status = status(req.text("status_id"));
        String statusId = str(status, "id"), customerName = req.text("customer_name").trim();
        boolean needsPhotos = statusId.equals("4") || statusId.equals(DELIVERED);
        if (needsPhotos && req.files("image[]").isEmpty()) throw new Refused("Photos required");
        if (statusId.equals(CLOSED) && (req.files("signature").isEmpty() || customerName.isEmpty())) {
            throw new Refused("Customer signature required");
        }
        List<String> photos = save(req, "image[]"), signature = save(req, "signature");
        addJobStatus(job, statusId, req.text("notes"), customerName, req.text("customer_note"), photos,
            signature.isEmpty() ? null : signature.get(0));
        return withData(ok("Job status changed to " + str(status, "value")), job);
    }

    private JsonObject rejob(Request req) throws IOException {
        JsonObject job = job(req.text("job_id"));
        if (!REJOB.equals(str(job, "current_status"))) throw new Refused("Job is not in Re-Job status");
        JsonArray added = findingsOf(jsonField(req, "data"));
        if (added.size() == 0) throw new Refused("No findings to add");
        JsonArray findings = findingsOf(job);
        for (JsonElement finding : added) {
            completeFinding(finding.getAsJsonObject(), req);
            findings.add(finding);
        }
        return withData(ok(added.size() + " finding(s) added"), job);
    }

    // ---- Data ------------------------------------------------------------------------------

    /** Gives a new finding its id, status "1" with its first history entry, and its photos. */
    private void completeFinding(JsonObject finding, Request req) throws IOException {
        String id = String.valueOf(nextFindingId++);
        finding.addProperty("id", id);
        finding.addProperty("isRemovable", "false");
        finding.add("status_history", new JsonArray());
        setFindingStatus(finding, status(NEW), now());
        JsonArray images = new JsonArray();
        String fileName = str(finding, "fileName");
        if (!fileName.isEmpty()) {
            for (String url : save(req, fileName + "[]")) images.add(imageModel(url, id));
        }
        finding.add("images", images);
    }

    private static void setFindingStatus(JsonObject finding, JsonObject status, String date) {
        finding.addProperty("status_id", str(status, "id"));
        finding.addProperty("status_name", str(status, "value"));
        finding.addProperty("status_color", str(status, "color"));
        JsonObject entry = new JsonObject();
        entry.addProperty("status", str(status, "value"));
        entry.addProperty("date", date);
        entry.addProperty("color", str(status, "color"));
        prepend(finding, "status_history", entry);
    }

    /** Moves a job to a status, newest history entry first. */
    private void addJobStatus(JsonObject job, String statusId, String notes, String customerName,
                              String customerNote, List<String> photos, String signature) {
        JsonObject status = status(statusId);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", String.valueOf(nextHistoryId++));
        entry.addProperty("status", str(status, "value"));
        entry.addProperty("color", str(status, "color"));
        entry.addProperty("date", now());
        entry.addProperty("notes", notes);
        entry.addProperty("note", notes);
        entry.addProperty("jobId", str(job, "job_id"));
        entry.addProperty("jobStatusId", statusId);
        entry.addProperty("customerName", customerName);
        entry.addProperty("customerNote", customerNote);
        entry.add("images", gson.toJsonTree(photos));
        entry.addProperty("signatureAttachment", signature);
        prepend(job, "status_history", entry);
        job.addProperty("current_status", statusId);
    }

    private JsonObject imageModel(String url, String findingId) {
        JsonObject image = new JsonObject();
        image.addProperty("id", String.valueOf(nextImageId++));
        image.addProperty("image", url);
        image.addProperty("parentId", findingId);
        image.addProperty("type", "finding");
        return image;
    }

    private JsonObject rows(List<JsonObject> list) {
        JsonArray rows = new JsonArray();
        for (JsonObject job : list) {
            JsonObject summary = new JsonObject();
            summary.addProperty("job_id", str(job, "job_id"));
            summary.addProperty("job_card_id", str(job, "job_card_id"));
            summary.addProperty("company_name", str(obj(job, "customer"), "name"));
            summary.addProperty("created", str(job, "date"));
            summary.addProperty("delivered", deliveredDate(job));
            summary.add("detaills", job);
            JsonObject row = new JsonObject();
            row.addProperty("type", 5);
            row.add("job", summary);
            rows.add(row);
        }
        JsonObject answer = ok(list.isEmpty() ? "No jobs found" : list.size() + " job(s) found");
        answer.add("rows", rows);
        return answer;
    }

    /** The day of the latest move to "Delivered", or "" when the job never got there. */
    private static String deliveredDate(JsonObject job) {
        for (JsonElement entry : array(job, "status_history")) {
            String date = str(entry.getAsJsonObject(), "date");
            if (DELIVERED.equals(str(entry.getAsJsonObject(), "jobStatusId"))) {
                return date.length() >= 10 ? date.substring(0, 10) : date;
            }
        }
        return "";
    }

    private JsonObject job(String id) {
        String key = id.trim();
        if (key.isEmpty()) throw new Refused("job_id required");
        return jobs.stream()
            .filter(j -> key.equals(str(j, "job_id")) || key.equalsIgnoreCase(str(j, "job_card_id")))
            .findFirst().orElseThrow(() -> new Refused("Job not found"));
    }

    private Found finding(String id) {
        String key = id.trim();
        if (key.isEmpty()) throw new Refused("Finding id required");
        for (JsonObject job : jobs) {
            JsonArray list = array(job, "findings");
            for (JsonElement finding : list) {
                if (key.equals(str(finding.getAsJsonObject(), "id"))) {
                    return new Found(job, list, finding.getAsJsonObject());
                }
            }
        }
        throw new Refused("Finding not found");
    }

    private JsonObject status(String id) {
        for (JsonElement status : statusList) {
            if (id.trim().equals(str(status.getAsJsonObject(), "id"))) return status.getAsJsonObject();
        }
        throw new Refused("Unknown status '" + id + "'");
    }

    /** A form field that must hold a JSON object. */
    private static JsonObject jsonField(Request req, String name) {
        String text = req.text(name);
        if (text.isBlank()) throw new Refused("Field '" + name + "' is required");
        try {
            JsonElement element = new JsonParser().parse(text);
            if (element.isJsonObject()) return element.getAsJsonObject();
        } catch (JsonParseException ignored) {
            // refused below
        }
        throw new Refused("Field '" + name + "' is not a JSON object");
    }

    /** The form's findings, each checked to be an object; a missing list becomes []. */
    private static JsonArray findingsOf(JsonObject form) {
        JsonElement element = form.get("findings");
        if (element == null || element.isJsonNull()) {
            form.add("findings", new JsonArray());
            return form.getAsJsonArray("findings");
        }
        if (!element.isJsonArray()) throw new Refused("findings must be a list");
        for (JsonElement finding : element.getAsJsonArray()) {
            if (!finding.isJsonObject()) throw new Refused("Each finding must be an object");
        }
        return element.getAsJsonArray();
    }

    private static void prepend(JsonObject owner, String key, JsonElement element) {
        JsonArray list = new JsonArray();
        list.add(element);
        list.addAll(array(owner, key));
        owner.add(key, list);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The array under key; a missing or non-array value is replaced by a stored empty one. */
    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            o.add(key, new JsonArray());
            return o.getAsJsonArray(key);
        }
        return e.getAsJsonArray();
    }

    private static int number(String text, String name) {
        try {
            int value = Integer.parseInt(text.trim());
            if (value >= 0) return value;
        } catch (NumberFormatException ignored) {
            // refused below
        }
        throw new Refused(name + " must be a whole number of at least 0");
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static JsonObject ok(String message) {
        return answer(true, message);
    }

    private static JsonObject answer(boolean status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("msg", message);
        return answer;
    }

    private static JsonObject withData(JsonObject answer, JsonObject form) {
        answer.add("data", form);
        return answer;
    }

    // ---- Seed data -------------------------------------------------------------------------

    /** Seed jobs: customer, technical and site values (in the *_KEYS order), then findings. */
    private static final String[][][] SEED_JOBS = {
        {{"Acme Motors", "Nadia Perera", "0771234567", "nadia@acme.example", "PO-1001", "12 Harbour Road"},
            {"Warranty", "Siemens", "Workshop", "1LE1-132", "7.5", "Electrical", "3", "3", "50", "SN-88231", "14.2", "98"},
            {"Motor trips on start", "Indoor pump room", "Customer wants it back soon", "3 days"},
            {"Burnt winding", "Stator winding smells burnt", "Rewind the stator"}},
        {{"Bright Pumps", "Sam Fernando", "0712223344", "sam@brightpumps.example", "WO-2207", "4 Mill Lane"},
            {"Out Of Warranty", "Grundfos", "Onsite", "CR-10", "4", "Mechanical", "2", "3", "50", "GF-55120", "8.1", "52"},
            {"Pump leaks", "Basement, tight access", "Bring spare seals", "1 day"},
            {"Worn mechanical seal", "Water seeps at the shaft", "Replace the seal kit"},
            {"Noisy bearing", "Drive-end bearing rumbles", "Replace both bearings"}},
        {{"Coastal Cooling", "Ayesha Silva", "0755556677", "ayesha@coastal.example", "REF-3310", "88 Beach Street"},
            {"Contract", "ABB", "Workshop", "M3BP-160", "11", "Electrical", "3", "3", "50", "AB-90017", "21.5", "140"},
            {"Fan motor repaired last month", "Rooftop chiller", "Same fault again", "2 days"},
            {"Loose terminal", "Terminal box connection loose", "Re-terminate and torque"}}};

    /** Seeds users, lists and jobs; jobs go through add_job and change_job_status themselves. */
    private void seed() throws IOException {
        users.put("tech", fields(new String[] {"usr_id", "name", "username", "password", "branch", "image"},
            "1", "Field Technician", "tech", "tech123", "Main Branch", ""));
        String[] voltValues = {"110V", "220V", "415V"};
        for (int i = 0; i < voltValues.length; i++) {
            volts.add(fields(new String[] {"id", "value"}, String.valueOf(i + 1), voltValues[i]));
        }
        for (String company : new String[] {"Acme Motors", "Bright Pumps", "Coastal Cooling"}) companies.add(company);
        for (String[] s : STATUSES) statusList.add(fields(new String[] {"id", "value", "color"}, s));

        String host = "127.0.0.1:" + port();
        for (String[][] seed : SEED_JOBS) {
            JsonObject form = new JsonObject();
            form.addProperty("usr_id", "1");
            form.add("customer", fields(CUSTOMER_KEYS, seed[0]));
            form.add("technical", fields(TECHNICAL_KEYS, seed[1]));
            form.add("siteInfo", fields(SITE_KEYS, seed[2]));
            form.getAsJsonObject("siteInfo").add("images", new JsonArray());
            JsonArray findings = new JsonArray();
            for (int i = 3; i < seed.length; i++) {
                JsonObject finding = fields(FINDING_KEYS, seed[i]);
                finding.addProperty("fileName", "finding_" + (i - 3));
                finding.add("images", new JsonArray());
                findings.add(finding);
            }
            form.add("findings", findings);
            addJob(new Request(host).with("data", gson.toJson(form)));
        }
        changeJobStatus(new Request(host).with("job_id", "3").with("status_id", REJOB)
            .with("notes", "Customer reported the same fault again"));
    }

    private static JsonObject fields(String[] keys, String... values) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keys.length; i++) o.addProperty(keys[i], values[i]);
        return o;
    }
}
