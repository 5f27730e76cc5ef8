// A stand-in for the company's lead server, for local runs and tests of the field-sales app.
// It answers the app's keys on /ServiceHandler.ashx, takes uploads on /ImageUploader.ashx and
// /AudioHandler.ashx and serves a placeholder /logo.png, on 127.0.0.1 only. Accounts, company
// settings, services and existing leads come from stubs/leadserver/leadserver-data.txt; leads and
// files the app sends are kept in memory while it runs. JDK only, one file.
// Run from the project root: java stubs/leadserver/LeadServer.java [port]   (default 8080)
package leadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public final class LeadServer {
    public static final Path DATA = Path.of("stubs/leadserver/leadserver-data.txt");
    /** Every lead status; leads from the app start as "New". getleadcount: TotalLead = all the user's leads;
     *  TotalComplete = Complete + Sold + Complete Proposed; TotalOpen = leads not in a closed status
     *  (Complete, Sold, Complete Proposed, Not Interested, Invalid), i.e. New + First Attempt + Second
     *  Attempt + Not Reached + Scheduled. The other elements count one status each (see COUNTS). */
    static final List<String> STATUSES = List.of("New", "First Attempt", "Second Attempt", "Not Reached",
            "Scheduled", "Complete", "Not Interested", "Sold", "Complete Proposed", "Invalid");
    static final Set<String> CLOSED = Set.of("Complete", "Sold", "Complete Proposed", "Not Interested", "Invalid");
    static final Set<String> COMPLETE = Set.of("Complete", "Sold", "Complete Proposed");
    /** getleadcount element name -> the single status it counts. */
    static final String[][] COUNTS = {{"TotalNew", "New"}, {"FirstAttempt", "First Attempt"},
            {"SecondAttemp", "Second Attempt"}, {"NeaverReach", "Not Reached"}, {"Scheduled", "Scheduled"},
            {"NotInterested", "Not Interested"}, {"Sold", "Sold"}, {"Completeproposed", "Complete Proposed"},
            {"Invalid", "Invalid"}};
    /** Company flags sent at login ("true"/"false"; a flag missing from the data file is "false"). */
    static final String[] FLAGS = {"AD_ZipCode", "AD_Commnet", "AD_Customer_Detail", "Is_Address",
            "AD_Existing_Customer", "AD_New_Customer", "AD_Both", "AD_Is_Email_Req"};
    /** The app's date format for SendDateTime, e.g. "3/7/2024 3:5 PM" (minutes not zero-padded). */
    static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("M/d/yyyy h:m a", Locale.US);
    static final Pattern APP_DATE_RE = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})\\s+(\\d{1,2}):(\\d{1,2})(?::\\d{1,2})?\\s*([AaPp])[Mm]");

    record Company(String key, String id, String name, Map<String, String> settings) {}
    record User(String company, String name, String password, String email) {}
    record Service(String company, String id, String name, String desc) {}
    record Reply(int code, String type, byte[] body) {}

    /** A lead; f holds the fields the app sent (names matched without regard to case). */
    static final class Lead {
        String company, user, autoId, status = "New", sentText;
        LocalDateTime sent;
        final Map<String, String> f = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final List<Map<String, String>> services = new ArrayList<>();
    }

    private final Map<String, Company> companies = new LinkedHashMap<>(); // by upper-case key
    private final List<User> users = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    private final List<Lead> leads = new ArrayList<>();
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>(); // by RegId
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>(); // "image/NAME" or "audio/NAME"
    private byte[] logo;
    private HttpServer server;

    public static LeadServer start(int port) throws IOException {
        LeadServer s = new LeadServer();
        s.load(DATA);
        s.logo = placeholderPng();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }
    public String url() { return "http://127.0.0.1:" + port(); }
    public void stop() { server.stop(0); }
    /** Files received by the uploaders, keyed "image/FILENAME" or "audio/FILENAME". */
    public Map<String, byte[]> uploads() { return Collections.unmodifiableMap(uploads); }
    /** Registered devices by push token (RegId): Uname, cKey, DeviceId. */
    public Map<String, Map<String, String>> devices() { return Collections.unmodifiableMap(devices); }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    // ---- data file ----

    private void load(Path file) throws IOException {
        int n = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            n++;
            if (line.isBlank() || line.trim().startsWith("#")) continue;
            String[] c = Arrays.stream(line.split("\\|", -1)).map(String::trim).toArray(String[]::new);
            try {
                switch (c[0]) {
                    case "company" -> {
                        Map<String, String> set = new LinkedHashMap<>();
                        for (int i = 4; i < c.length; i++) set.put(c[i].split("=", 2)[0].trim(), c[i].split("=", 2)[1].trim());
                        companies.put(c[1].toUpperCase(Locale.ROOT), new Company(c[1], c[2], c[3], set));
                    }
                    case "user" -> users.add(new User(company(c[1]).key(), c[2], c[3], c[4]));
                    case "service" -> services.add(new Service(company(c[1]).key(), c[2], c[3], c[4]));
                    case "lead" -> {
                        Lead l = new Lead();
                        l.company = company(c[1]).key();
                        l.user = c[2];
                        l.autoId = c[3];
                        l.f.putAll(Map.of("AccountNo", c[4], "FName", c[5], "LName", c[6], "OfficeNote", c[10]));
                        if (!STATUSES.contains(c[7])) throw new IllegalArgumentException("unknown status " + c[7]);
                        l.status = c[7];
                        l.sent = LocalDateTime.now().minusDays(Long.parseLong(c[8])).withSecond(0).withNano(0);
                        l.sentText = l.sent.format(APP_DATE);
                        for (String id : c[9].isEmpty() ? new String[0] : c[9].split(",")) {
                            Service sv = services.stream().filter(x -> x.company().equals(l.company) && x.id().equals(id.trim()))
                                    .findFirst().orElseThrow(() -> new IllegalArgumentException("unknown service " + id));
                            l.services.add(Map.of("serviceid", sv.id(), "servicename", sv.name()));
                        }
                        leads.add(l);
                    }
                    default -> throw new IllegalArgumentException("unknown record type " + c[0]);
                }
            } catch (RuntimeException e) {
                throw new IOException(file + " line " + n + ": " + e, e);
            }
        }
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            boolean post = ex.getRequestMethod().equals("POST");
            byte[] body = ex.getRequestBody().readAllBytes();
            r = switch (path) {
                case "/servicehandler.ashx" -> post ? service(params(ex, body)) : text(405, "Use POST");
                case "/imageuploader.ashx" -> post ? upload("image", ex, body) : text(405, "Use POST");
                case "/audiohandler.ashx" -> post ? upload("audio", ex, body) : text(405, "Use POST");
                case "/logo.png" -> new Reply(200, "image/png", logo);
                default -> text(404, "Not found: " + path);
            };
        } catch (RuntimeException e) {
            r = text(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
        ex.getResponseBody().write(r.body());
        ex.close();
    }

    /** Query-string and form-body parameters (body wins), names matched without regard to case. */
    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        decodeInto(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        if (!type.startsWith("multipart/")) decodeInto(new String(body, StandardCharsets.UTF_8), p);
        return p;
    }

    private static void decodeInto(String s, Map<String, String> p) {
        if (s == null || s.isBlank()) return;
        for (String pair : s.trim().split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private Reply service(Map<String, String> p) {
        String key = get(p, "key");
        return switch (key.toLowerCase(Locale.ROOT)) {
            case "loginnew" -> login(p);
            case "getleadcount" -> leadCount(p);
            case "getservices" -> services(p);
            case "getleadhistory" -> history(p);
            case "forgotpassword" -> forgotPassword(p);
            case "insertmaster" -> insertMaster(p);
            case "detailinsert" -> detailInsert(p);
            case "registerdevice" -> registerDevice(p);
            case "unregisterdevice" -> unregisterDevice(p);
            default -> text(400, "Unknown key: " + key);
        };
    }

    // ---- keys ----
    // Refusals are plain text that never contains "ok": the app treats any answer containing
    // "ok" (case and whitespace ignored) as success.

    private Reply login(Map<String, String> p) {
        Company c = company(get(p, "cKey"));
        User u = c == null ? null : user(c, get(p, "Uname"));
        if (c == null) return json("[" + obj(Map.of("loginStatus", "Invalid company key")) + "]");
        if (u == null || !u.password().equals(p.getOrDefault("Pwd", "")))
            return json("[" + obj(Map.of("loginStatus", "Invalid user name or password")) + "]");
        Map<String, String> o = row("Logo", url() + "/logo.png", "Company_Id", c.id(), "Company_Name", c.name(),
                "WebURL", url() + "/ServiceHandler.ashx");
        for (String f : FLAGS) o.put(f, c.settings().getOrDefault(f, "false"));
        o.put("AD_Default_Urgency", c.settings().getOrDefault("AD_Default_Urgency", "Warm"));
        return json("[" + obj(o) + "]");
    }

    private Reply leadCount(Map<String, String> p) {
        Company c = company(get(p, "cKey"));
        User u = c == null ? null : user(c, get(p, "Uname"));
        if (u == null) return text(200, "Invalid user name or company key");
        List<Lead> mine = leadsOf(u);
        Map<String, String> r = row("TotalLead", "" + mine.size());
        for (String[] col : COUNTS) r.put(col[0], "" + mine.stream().filter(l -> l.status.equals(col[1])).count());
        r.put("TotalComplete", "" + mine.stream().filter(l -> COMPLETE.contains(l.status)).count());
        r.put("TotalOpen", "" + mine.stream().filter(l -> !CLOSED.contains(l.status)).count());
        return xml(List.of(r));
    }

    private Reply services(Map<String, String> p) {
        Company c = company(get(p, "comKey"));
        if (c == null) return text(200, "Invalid company key");
        return xml(services.stream().filter(s -> s.company().equals(c.key()))
                .map(s -> row("Lead_Service_ID", s.id(), "Lead_Service_Name", s.name(), "Lead_Service_Desc", s.desc()))
                .collect(Collectors.toList()));
    }

    private Reply history(Map<String, String> p) {
        Company c = company(get(p, "cKey"));
        User u = c == null ? null : user(c, get(p, "Uname"));
        if (u == null) return text(200, "Invalid user name or company key");
        long days;
        try { days = Long.parseLong(get(p, "ndays")); } catch (NumberFormatException e) { days = 100; }
        LocalDate from = LocalDate.now().minusDays(days); // whole days: ndays=1 is today and yesterday
        return json(leadsOf(u).stream().filter(l -> !l.sent.toLocalDate().isBefore(from))
                .sorted(Comparator.comparing((Lead l) -> l.sent).reversed())
                .map(l -> obj(row("AutoID", l.autoId, "AccountNo", get(l.f, "AccountNo"), "FName", get(l.f, "FName"),
                        "LName", get(l.f, "LName"),
                        "Service_Id", l.services.stream().map(s -> get(s, "serviceid")).collect(Collectors.joining(",")),
                        "Sevice_Name", l.services.stream().map(s -> get(s, "servicename")).collect(Collectors.joining(",")),
                        "Status", l.status, "SendDateTime", l.sentText,
                        "Comment", get(l.f, "OfficeNote")))) // the office's note; the app shows "N/A" when empty
                .collect(Collectors.joining(",", "[", "]")));
    }

    private Reply forgotPassword(Map<String, String> p) {
        String name = get(p, "userName"), email = get(p, "email");
        boolean match = users.stream().anyMatch(u -> (!name.isEmpty() && u.name().equalsIgnoreCase(name))
                || (!email.isEmpty() && u.email().equalsIgnoreCase(email)));
        return text(200, match ? "ok" : "No account matches that user name or email");
    }

    private Reply insertMaster(Map<String, String> p) {
        Company c = company(get(p, "comKey"));
        if (c == null) return text(200, "Invalid company key");
        User u = user(c, get(p, "uname"));
        if (u == null) return text(200, "Unknown user for this company");
        String id = get(p, "AutoID");
        if (id.isEmpty()) return text(200, "AutoID is required");
        Lead l = leads.stream().filter(x -> x.autoId.equals(id) && x.company.equals(c.key())).findFirst().orElse(null);
        if (l == null) { // a repeated AutoID updates the stored lead (status and services kept)
            leads.add(l = new Lead());
            l.company = c.key();
            l.autoId = id;
        }
        l.user = u.name();
        l.f.putAll(p); // includes "status" = the app's customer type ("new"/"old"); the lead status is l.status
        l.f.remove("key");
        LocalDateTime when = parseAppDate(get(p, "SendDateTime")); // unparseable: the time it arrived
        l.sent = when != null ? when : LocalDateTime.now().withSecond(0).withNano(0);
        l.sentText = when != null ? get(p, "SendDateTime") : l.sent.format(APP_DATE);
        return text(200, "ok");
    }

    private Reply detailInsert(Map<String, String> p) {
        String id = get(p, "autoid"), coid = get(p, "coid");
        Lead l = leads.stream().filter(x -> x.autoId.equals(id) && (coid.isEmpty() || company(x.company).id().equals(coid)))
                .findFirst().orElse(null);
        if (id.isEmpty() || l == null) return text(200, "Unknown AutoID");
        Map<String, String> d = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        d.putAll(p);
        d.remove("key");
        if (get(d, "servicename").isEmpty()) services.stream()
                .filter(s -> s.company().equals(l.company) && s.id().equals(get(d, "serviceid")))
                .findFirst().ifPresent(s -> d.put("servicename", s.name()));
        l.services.removeIf(s -> get(s, "serviceid").equals(get(d, "serviceid"))); // a re-sent detail replaces the old one
        l.services.add(d);
        return text(200, "ok");
    }

    private Reply registerDevice(Map<String, String> p) {
        Company c = company(get(p, "cKey"));
        if (c == null) return text(200, "Invalid company key");
        if (get(p, "RegId").isEmpty()) return text(200, "RegId is required");
        devices.put(get(p, "RegId"), Map.of("Uname", get(p, "Uname"), "cKey", c.key(), "DeviceId", get(p, "DeviceId")));
        return text(200, "ok");
    }

    private Reply unregisterDevice(Map<String, String> p) {
        devices.remove(get(p, "RegId"));
        return text(200, "ok");
    }

    /** Keeps the multipart file part "uploaded" (the part name UploadingService uses). */
    private Reply upload(String kind, HttpExchange ex, byte[] body) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || !b.find())
            return text(400, "Expected multipart/form-data");
        byte[] delim = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2]; // lead CRLF so the first delimiter looks like the others
        data[0] = '\r'; data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        for (int at = indexOf(data, delim, 0); at >= 0; ) {
            int start = at + delim.length, next = indexOf(data, delim, start);
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
            if (name.find() && name.group(1).equals("uploaded")) {
                Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                String file = fn.find() ? fn.group(1).replaceAll(".*[/\\\\]", "") : "";
                uploads.put(kind + "/" + (file.isEmpty() ? "upload.bin" : file), Arrays.copyOfRange(data, headEnd + 4, next));
                return text(200, "ok");
            }
            at = next;
        }
        return text(400, "Missing file part \"uploaded\"");
    }

    // ---- helpers ----

    private Company company(String key) { return key == null ? null : companies.get(key.trim().toUpperCase(Locale.ROOT)); }

    private User user(Company c, String name) {
        return users.stream().filter(u -> u.company().equals(c.key()) && u.name().equalsIgnoreCase(name.trim()))
                .findFirst().orElse(null);
    }

    private List<Lead> leadsOf(User u) {
        return leads.stream().filter(l -> l.company.equals(u.company()) && l.user.equalsIgnoreCase(u.name()))
                .collect(Collectors.toList());
    }

    private static String get(Map<String, String> p, String name) { return p.getOrDefault(name, "").trim(); }

    private static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Parses the app's "M/d/yyyy h:m AM|PM" (hour 0..12); null when it does not fit. */
    static LocalDateTime parseAppDate(String s) {
        Matcher m = APP_DATE_RE.matcher(s);
        if (!m.matches()) return null;
        int h = Integer.parseInt(m.group(4)) % 12 + (m.group(6).equalsIgnoreCase("p") ? 12 : 0);
        try {
            return LocalDateTime.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), h, Integer.parseInt(m.group(5)));
        } catch (DateTimeException e) {
            return null;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Reply text(int code, String s) { return new Reply(code, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
    private static Reply json(String s) { return new Reply(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }

    /** {@code <NewDataSet>} with one {@code <Table1>} per row. */
    private static Reply xml(List<Map<String, String>> rows) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<NewDataSet>\n");
        for (Map<String, String> row : rows) {
            x.append("  <Table1>\n");
            row.forEach((k, v) -> x.append("    <").append(k).append('>').append(esc(v, false)).append("</").append(k).append(">\n"));
            x.append("  </Table1>\n");
        }
        return new Reply(200, "text/xml; charset=utf-8", x.append("</NewDataSet>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String obj(Map<String, String> o) {
        return o.entrySet().stream().map(e -> '"' + esc(e.getKey(), true) + "\":\"" + esc(e.getValue(), true) + '"')
                .collect(Collectors.joining(",", "{", "}"));
    }

    /** Escapes for a JSON string (json=true) or XML text. */
    private static String esc(String s, boolean json) {
        if (!json) return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray())
            b.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
        return b.toString();
    }

    /** A plain 64x64 green square. */
    private static byte[] placeholderPng() throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, 0x2E7D32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
