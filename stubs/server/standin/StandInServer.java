// Stand-in for the app's certification server (it cannot be had here): a small HTTP server on a
// loopback port with its state in memory. It speaks the JSON contract the app calls under
// mobile/v1/..., plus SendForgetPassword, RequestVoiceCall and the recordings under /audio.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {
    public static final String SESSION_INVALID = "Invalid session";
    public static final long SESSION_SECONDS = 3600;
    public static final String DIAL_NUMBER = "911000001", INCOMING_NUMBER = "911000002", DIRECT_NUMBER = "911000003", REDEEM_NUMBER = "911000004";
    /** Credit packs on sale, by product id, in cents. */
    public static final Map<String, Long> PACKS = new LinkedHashMap<>();
    static {
        PACKS.put("credit_5", 500L);
        PACKS.put("credit_10", 1000L);
    }

    public static class Account {
        public String user, password, name, surname, nif, email, phone;
        public long credit = 500;
        public int creditType = 0, monitor = 2, presentationNumber = 0;
        public boolean certifyCallAttempts, locution = true, stereo = true;
        public String encryptionPin = "";
        public List<String> whiteList = new ArrayList<>();
        public List<String> pushTokens = new ArrayList<>();
        public List<Map<String, Object>> movements = new ArrayList<>();
    }

    public static class Item {
        public int id;
        public Account owner;
        public String type, serviceType, destination, destinationName, pin = "", gps = "0", alias, message, date, expiration;
        /** -1 while none is asked for, then 0 requested .. 2 done, as the app counts them. */
        public int monitor, status, transcriptionStatus = -1;
        public boolean stereo;
        public long transcriptionCost = 150;
    }

    public static class Session {
        public final String kid, refreshToken;
        public final Account account;
        public String jwt;

        Session(String kid, String refreshToken, Account account) {
            this.kid = kid;
            this.refreshToken = refreshToken;
            this.account = account;
        }
    }

    public final String secret;
    public final HttpServer http;
    public final Gson gson = new Gson();
    public final SecureRandom random = new SecureRandom();
    public final List<Account> accounts = new ArrayList<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final List<Item> items = new ArrayList<>();
    public final Map<String, Long> redeemCodes = new HashMap<>();
    /** Messages the server sent: SMS codes by phone, passwords by e-mail, voice calls by phone. */
    public final Map<String, String> smsCodes = new HashMap<>(), mailedPasswords = new HashMap<>(), voiceCalls = new HashMap<>();
    /** Purchase validation stands in for the store's check: unpaid unless code among the tests sets it. */
    public boolean purchasesPaid = false;
    public String mandatoryVersion = "";

    /** secret is the password the app encrypts with (EvtariaSettings.getSupportPhone()). */
    public StandInServer(String secret, int port) throws IOException {
        this.secret = secret;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized Account account(String nameOrEmailOrPhone) {
        for (Account a : accounts) {
            if (nameOrEmailOrPhone.equals(a.user) || nameOrEmailOrPhone.equals(a.email) || nameOrEmailOrPhone.equals(a.phone)) return a;
        }
        return null;
    }

    public synchronized Item item(long id) {
        for (Item i : items) if (i.id == id) return i;
        return null;
    }

    // ---- transport

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        String type = "application/json; charset=UTF-8";
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            JsonObject in = "POST".equals(exchange.getRequestMethod())
                    ? gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class) : new JsonObject();
            if (path.startsWith("/audio/")) {
                body = audio(path);
                type = "audio/wav";
            } else if (path.equals("/SendForgetPassword")) {
                body = forgotPassword(query).getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else if (path.equals("/RequestVoiceCall")) {
                synchronized (this) { voiceCalls.put(query.get("phone"), query.get("code")); }
                body = "OK".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else if (path.startsWith("/mobile/v1/")) {
                String call = path.substring("/mobile/v1/".length());
                Object reply;
                synchronized (this) {
                    Session session = sessions.get(kidOf(exchange.getRequestHeaders().getFirst("jwtToken")));
                    boolean open = call.equals("getSession") || call.equals("newUser") || call.equals("verifyPhoneNumberBySms");
                    if (!open && (session == null || !session.jwt.equals(exchange.getRequestHeaders().getFirst("jwtToken")))) {
                        reply = error(SESSION_INVALID);
                        status = 401;
                    } else if (call.equals("getCertifiedPdf")) {
                        reply = null;
                        body = pdf(session.account, query);
                        type = "application/pdf";
                        send(exchange, body == null ? 404 : 200, type, body == null ? new byte[0] : body);
                        return;
                    } else {
                        reply = call(call, in, query, session);
                    }
                }
                body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = gson.toJson(error("Not found")).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 400;
            body = gson.toJson(error("Bad request: " + e.getMessage())).getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, status, type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return result;
    }

    public static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", "SUCCESS");
        reply.put("resultDescription", "");
        return reply;
    }

    public static Map<String, Object> error(String description) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", "ERROR");
        reply.put("resultDescription", description);
        return reply;
    }

    // ---- the calls

    private Object call(String call, JsonObject in, Map<String, String> q, Session session) {
        Account me = session == null ? null : session.account;
        Map<String, Object> reply = ok();
        switch (call) {
            case "getSession": {
                Account a = account(in.get("username").getAsString());
                if (a == null || !decrypt(in.get("password").getAsString()).equals(a.password)) return error("Wrong user or password");
                reply.put("jwtToken", newSession(a).jwt);
                return reply;
            }
            case "refreshSession": {
                Session old = sessions.get(in.get("sessionToken").getAsString());
                if (old == null || !old.refreshToken.equals(in.get("refreshToken").getAsString())) return error(SESSION_INVALID);
                sessions.remove(old.kid);
                reply.put("jwtToken", newSession(old.account).jwt);
                return reply;
            }
            case "newUser": {
                if (account(in.get("email").getAsString()) != null || account(in.get("phonenumber").getAsString()) != null) return error("The user already exists");
                Account a = new Account();
                a.user = in.get("user").getAsString();
                a.password = decrypt(in.get("password").getAsString());
                a.name = in.get("name").getAsString();
                a.surname = in.get("surname").getAsString();
                a.nif = in.get("nif").getAsString();
                a.email = in.get("email").getAsString();
                a.phone = in.get("phonenumber").getAsString();
                accounts.add(a);
                reply.put("jwtToken", newSession(a).jwt);
                return reply;
            }
            case "closeSession":
                sessions.remove(session.kid);
                return reply;
            case "verifyPhoneNumberBySms": {
                String[] fields = decrypt(q.get("in")).split(",");
                String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
                smsCodes.put(fields[2], code);
                reply.put("code", code);
                return reply;
            }
            case "getConfiguration":
                reply.put("certifyCallAttempts", me.certifyCallAttempts);
                reply.put("credit", money(me.credit));
                reply.put("creditType", me.creditType);
                reply.put("emailUser", me.email);
                reply.put("encryptionPin", me.encryptionPin);
                reply.put("ivrUserCode", 0);
                reply.put("locution", me.locution);
                reply.put("monitor", me.monitor);
                reply.put("presentationNumber", me.presentationNumber);
                reply.put("stereo", me.stereo);
                reply.put("whiteListEntrante", String.join("|", me.whiteList));
                return reply;
            case "getPhoneConfiguration":
                reply.put("redeemCodePhone", REDEEM_NUMBER);
                reply.put("eTestigoSalientePhone", DIAL_NUMBER);
                reply.put("eTestigoEntrantePhone", INCOMING_NUMBER);
                reply.put("eTestigoATresPhone", DIRECT_NUMBER);
                reply.put("purchaseIds", String.join("|", PACKS.keySet()));
                reply.put("mandatoryVersion", mandatoryVersion);
                reply.put("addressBook", new ArrayList<>());
                return reply;
            case "setConfiguration":
                me.certifyCallAttempts = in.get("certifyCallAttempts").getAsBoolean();
                me.locution = in.get("locution").getAsBoolean();
                me.monitor = in.get("monitor").getAsInt();
                me.presentationNumber = in.get("presentationNumber").getAsInt();
                me.stereo = in.get("stereo").getAsBoolean();
                return reply;
            case "setWhiteList":
                me.whiteList.clear();
                in.getAsJsonArray("phonenumbers").forEach(n -> me.whiteList.add(n.getAsString()));
                return reply;
            case "setPushNotification": {
                String token = in.get("notificationToken").getAsString();
                me.pushTokens.remove(token);
                if (!in.get("remove").getAsBoolean()) me.pushTokens.add(token);
                return reply;
            }
            case "changePassword":
                me.password = decrypt(in.get("password").getAsString());
                return reply;
            case "redeemCode": {
                Long amount = redeemCodes.remove(in.get("redeemCode").getAsString());
                if (amount == null) return error("The code is not valid");
                credit(me, amount, "Code " + in.get("redeemCode").getAsString());
                reply.put("credit", money(me.credit));
                return reply;
            }
            case "purchaseValidation": {
                String[] data = in.get("data").getAsString().split("\\|");
                JsonObject purchase = gson.fromJson(new String(Base64.getMimeDecoder().decode(data[0]), StandardCharsets.UTF_8), JsonObject.class);
                Long amount = PACKS.get(purchase.get("productId").getAsString());
                reply.put("retry", false);
                if (!purchasesPaid || amount == null || !purchase.get("purchaseToken").getAsString().equals(in.get("transactionId").getAsString())) {
                    reply = error("The purchase has not been paid");
                    reply.put("retry", true);
                    reply.put("credit", money(me.credit));
                    return reply;
                }
                credit(me, amount, "Purchase " + purchase.get("productId").getAsString());
                reply.put("credit", money(me.credit));
                return reply;
            }
            case "getCreditTransactionItems":
                reply.put("creditTransactionItems", me.movements);
                reply.put("totalPages", 1);
                reply.put("totalItems", me.movements.size());
                return reply;
            case "newCall": {
                if (me.credit <= 0) return error("Not enough credit");
                Item item = newItem(me, "CALL", in.get("serviceType").getAsString(), in.get("destination").getAsString());
                item.destinationName = in.has("destinationName") ? in.get("destinationName").getAsString() : "";
                item.pin = in.has("encryptionPin") ? in.get("encryptionPin").getAsString() : "";
                String gps = in.has("gpsLocation") ? in.get("gpsLocation").getAsString() : "";
                item.gps = gps.isEmpty() ? "0" : gps;
                item.monitor = in.get("monitor").getAsInt();
                item.stereo = in.get("stereo").getAsBoolean();
                reply.put("maxDuration", (int) (me.credit / 10 * 60));
                reply.put("eTestigoDad", DIAL_NUMBER);
                return reply;
            }
            case "newSms": {
                if (me.credit < 10) return error("Not enough credit");
                Item item = newItem(me, "SMS", "eTestigoSMS", in.get("destination").getAsString());
                item.message = in.get("message").getAsString();
                item.monitor = in.get("monitor").getAsInt();
                credit(me, -10, "SMS to " + item.destination);
                reply.put("resultDescription", "SMS sent to " + item.destination);
                return reply;
            }
            case "getCertifiedItems": {
                List<Map<String, Object>> list = new ArrayList<>();
                String type = q.get("itemType");
                for (Item i : items) {
                    if (i.owner != me || i.status == 2 || !(type.equals("ALL") || type.equals(i.type))) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", i.id);
                    row.put("phonenumber", i.destination);
                    row.put("duration", expired(i) ? "Expired" : "0");
                    row.put("serviceType", i.serviceType);
                    row.put("pinType", i.pin.isEmpty() ? "None" : "Manual");
                    row.put("date", i.date);
                    row.put("gps", !i.gps.equals("0"));
                    row.put("status", i.status);
                    row.put("monitor", i.monitor);
                    row.put("alias", i.alias);
                    row.put("transcriptionStatus", i.transcriptionStatus);
                    row.put("itemType", i.type);
                    list.add(row);
                }
                reply.put("certifiedList", list);
                reply.put("maxPageNumber", 1);
                return reply;
            }
            case "getCertifiedItemDetail": {
                Item i = item(Long.parseLong(q.get("itemId")));
                if (i == null || i.owner != me || i.status == 2) return error("Record not found");
                if (!i.pin.isEmpty() && !i.pin.equals(q.get("pin"))) return error("Wrong PIN");
                if (i.transcriptionStatus == 0) i.transcriptionStatus = 2;
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("id", i.id);
                detail.put("certificateGUID", guid(i));
                detail.put("sourceNumber", me.phone);
                detail.put("destinationNumber", i.destination);
                detail.put("length", expired(i) ? "Expired" : "0");
                detail.put("device", "Android");
                detail.put("monitor", i.monitor);
                detail.put("alias", i.alias);
                detail.put("requestDate", i.date);
                detail.put("expirationDate", i.expiration);
                reply.put("serviceType", i.serviceType);
                if (i.type.equals("SMS")) {
                    detail.put("date", i.date);
                    detail.put("deliveryStatus", "Delivered");
                    detail.put("message", i.message);
                    reply.put("smsDetail", detail);
                } else {
                    detail.put("conversationStartDate", i.date);
                    detail.put("gpsLocation", i.gps);
                    detail.put("stereo", i.stereo);
                    detail.put("transcriptionId", i.transcriptionStatus < 0 ? null : "T" + i.id);
                    detail.put("transcriptionCost", money(i.transcriptionCost));
                    detail.put("transcriptionStatus", String.valueOf(i.transcriptionStatus));
                    reply.put("callDetail", detail);
                }
                return reply;
            }
            case "setItemProperties":
                for (var element : in.getAsJsonArray("itemProperties")) {
                    JsonObject p = element.getAsJsonObject();
                    Item i = item(p.get("itemId").getAsLong());
                    if (i == null || i.owner != me) return error("Record not found");
                    i.status = p.get("status").getAsInt();
                    if (p.has("alias")) i.alias = Base64.getEncoder().encodeToString(p.get("alias").getAsString().getBytes(StandardCharsets.UTF_8));
                }
                return reply;
            case "newTranscription": {
                Item i = item(in.get("itemId").getAsLong());
                if (i == null || i.owner != me || !i.type.equals("CALL")) return error("Record not found");
                if (me.credit < i.transcriptionCost) return error("Not enough credit");
                credit(me, -i.transcriptionCost, "Transcription of " + i.id);
                i.transcriptionStatus = 0;
                reply.put("cost", money(i.transcriptionCost));
                reply.put("status", 0);
                return reply;
            }
            case "getRenewCustodyItem": {
                List<Map<String, String>> prices = new ArrayList<>();
                for (int semesters : new int[]{1, 2, 4, 10}) {
                    Map<String, String> price = new LinkedHashMap<>();
                    price.put("semester", String.valueOf(semesters));
                    price.put("price", String.valueOf(custodyPrice(semesters)));
                    prices.add(price);
                }
                reply.put("renewItemList", prices);
                return reply;
            }
            case "renewCustodyItem": {
                Item i = item(in.get("itemId").getAsLong());
                int semesters = in.get("semesters").getAsInt();
                if (i == null || i.owner != me) return error("Record not found");
                if (me.credit < custodyPrice(semesters)) return error("Not enough credit");
                credit(me, -custodyPrice(semesters), "Custody of " + i.id);
                Calendar until = Calendar.getInstance();
                until.add(Calendar.MONTH, 6 * semesters);
                i.expiration = format(until.getTime());
                reply.put("newExpirationDate", i.expiration);
                reply.put("duration", (6 * semesters) + " months");
                return reply;
            }
            default:
                return error("Method not found");
        }
    }

    public static long custodyPrice(int semesters) {
        return semesters == 1 ? 250 : semesters * 200L;
    }

    private Session newSession(Account account) {
        Session session = new Session(UUID.randomUUID().toString(), UUID.randomUUID().toString(), account);
        long now = System.currentTimeMillis() / 1000;
        Base64.Encoder b64 = Base64.getEncoder();
        String header = b64.encodeToString(("{\"alg\":\"none\",\"kid\":\"" + session.kid + "\"}").getBytes(StandardCharsets.UTF_8));
        String payload = b64.encodeToString(("{\"sub\":\"" + encrypt(session.refreshToken) + "\",\"iat\":" + now + ",\"exp\":" + (now + SESSION_SECONDS) + "}").getBytes(StandardCharsets.UTF_8));
        session.jwt = header + "." + payload + "." + UUID.randomUUID();
        sessions.put(session.kid, session);
        return session;
    }

    private String kidOf(String jwt) {
        if (jwt == null || !jwt.contains(".")) return "";
        String header = new String(Base64.getDecoder().decode(jwt.substring(0, jwt.indexOf('.'))), StandardCharsets.UTF_8);
        return gson.fromJson(header, JsonObject.class).get("kid").getAsString();
    }

    private Item newItem(Account owner, String type, String serviceType, String destination) {
        Item item = new Item();
        item.id = items.size() + 1;
        item.owner = owner;
        item.type = type;
        item.serviceType = serviceType;
        item.destination = destination;
        item.date = format(new Date());
        Calendar until = Calendar.getInstance();
        until.add(Calendar.YEAR, 1);
        item.expiration = format(until.getTime());
        items.add(item);
        return item;
    }

    public boolean expired(Item item) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.ROOT).parse(item.expiration).before(new Date());
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private void credit(Account account, long cents, String description) {
        account.credit += cents;
        Map<String, Object> movement = new LinkedHashMap<>();
        movement.put("id", account.movements.size() + 1);
        movement.put("date", format(new Date()));
        movement.put("description", description);
        movement.put("amount", money(cents));
        account.movements.add(movement);
    }

    public static String money(long cents) {
        return String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }

    /** Dates as the app shows them: the day first, then the time. */
    public static final String DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";

    public static String format(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ROOT).format(date);
    }

    private static String guid(Item item) {
        return "EVT-" + item.type + "-" + item.id;
    }

    private synchronized String forgotPassword(Map<String, String> q) {
        Account a = account(q.getOrDefault("user", ""));
        if (a == null || !a.nif.equalsIgnoreCase(q.getOrDefault("nif", ""))) return "error: invalid credentials";
        a.password = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        mailedPasswords.put(a.email, a.password);
        return "OK";
    }

    /** A one-page PDF that states what the certificate or transcription is of. */
    private byte[] pdf(Account me, Map<String, String> q) {
        Item i = item(Long.parseLong(q.get("itemId")));
        if (i == null || i.owner != me) return null;
        String kind = q.get("itemType");
        if (kind.equals("TRANSCRIPTION") && i.transcriptionStatus < 2) return null;
        String text = (kind.equals("TRANSCRIPTION") ? "Transcription" : "Certificate") + " " + guid(i) + " " + i.date + " to " + i.destination;
        String stream = "BT /F1 12 Tf 40 760 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int n = 0; n < objects.length; n++) {
            offsets[n] = pdf.length();
            pdf.append(n + 1).append(" 0 obj\n").append(objects[n]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** /audio/&lt;session token&gt;/&lt;encrypted "Audio,itemId,serviceType,pin,attempts"&gt;.mp3: a short tone. */
    private synchronized byte[] audio(String path) {
        String[] parts = path.split("/");
        Session session = parts.length == 4 ? sessions.get(parts[2]) : null;
        if (session == null) throw new IllegalArgumentException("no session");
        String[] fields = decrypt(URLDecoder.decode(parts[3].replace(".mp3", ""), StandardCharsets.UTF_8)).split(",", -1);
        Item i = item(Long.parseLong(fields[1]));
        if (i == null || i.owner != session.account || (!i.pin.isEmpty() && !i.pin.equals(fields[3]))) throw new IllegalArgumentException("no recording");
        int rate = 8000, samples = rate;
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        wav.writeBytes(littleEndian(36 + samples, 4));
        wav.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        wav.writeBytes(littleEndian(16, 4));
        wav.writeBytes(littleEndian(1, 2));
        wav.writeBytes(littleEndian(1, 2));
        wav.writeBytes(littleEndian(rate, 4));
        wav.writeBytes(littleEndian(rate, 4));
        wav.writeBytes(littleEndian(1, 2));
        wav.writeBytes(littleEndian(8, 2));
        wav.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        wav.writeBytes(littleEndian(samples, 4));
        for (int t = 0; t < samples; t++) wav.write((int) (128 + 60 * Math.sin(2 * Math.PI * 440 * t / rate)));
        return wav.toByteArray();
    }

    private static byte[] littleEndian(int value, int bytes) {
        byte[] out = new byte[bytes];
        for (int n = 0; n < bytes; n++) out[n] = (byte) (value >> (8 * n));
        return out;
    }

    // ---- the app's encryption: base64(iv16 + AES-256-CBC), key PBKDF2-HMAC-SHA1(secret, iv, iv[0]+iv[1]+iv[14]+iv[15])

    public String encrypt(String text) {
        try {
            byte[] iv = MessageDigest.getInstance("MD5").digest(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] combined = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, combined, iv.length, encrypted.length);
            return Base64.getEncoder().encodeToString(combined);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes the standard alphabet, and the URL-safe one the app uses in URLs. */
    public String decrypt(String text) {
        try {
            String standard = text.replace('-', '+').replace('_', '/').replaceAll("\\s", "");
            byte[] combined = Base64.getDecoder().decode(standard + "==".substring(0, (4 - standard.length() % 4) % 4));
            byte[] iv = Arrays.copyOf(combined, 16);
            return new String(cipher(Cipher.DECRYPT_MODE, iv).doFinal(combined, 16, combined.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot decrypt", e);
        }
    }

    private Cipher cipher(int mode, byte[] iv) throws Exception {
        int iterations = (iv[0] & 0xff) + (iv[1] & 0xff) + (iv[14] & 0xff) + (iv[15] & 0xff);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(secret.toCharArray(), iv, iterations, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
