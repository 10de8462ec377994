/*
 * Stand-in for the app's servers: every *.example host that the code names. It runs on this
 * machine (loopback, a free port) for the tests and the start command; pointAppHere() is the one
 * setting that sends every http base URL of the app to it (the JVM's http proxy properties, which
 * OkHttp's default proxy selector reads: requests arrive in absolute form, host and all), and every
 * https one (the https proxy properties: a tunnel that answers CONNECT host:port, ends TLS with a
 * certificate for that host signed by the stand-in's own CA, made with the JDK's keytool in target/
 * and trusted through javax.net.ssl.trustStore, and passes the plain HTTP on here). It keeps
 * what it is sent and what a test or the start command puts in (online parameters, posters, app
 * versions) and computes its answers from that. Replies use the envelopes the app's beans read:
 * {state, stateInfo, resInfo} (state 0 is success; the older account API uses state 200), and, for
 * the version service, {state, msg, data} (state 1 is success); the current app API's is
 * {statusCode, statusText, data} ("000000" is success).
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class AppServer implements Closeable {
    private final HttpServer http;
    /** The https proxy: CONNECT tunnels to this server through TLS (see connect). */
    private final ServerSocket tunnel;
    /** The keystore of the stand-in's CA and of the hosts' certificates it signs, made once by keytool. */
    private static final File KEYS = new File("target/appserver-tls.p12");
    private static final String KEYS_PASS = "appserver";
    private final Gson gson = new Gson();

    /** Online parameters, key to value, as the param service lists them. */
    private final Map<String, String> params = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Posters, each a map of PosterBean fields plus its displayArea / position. */
    private final List<Map<String, Object>> posters = Collections.synchronizedList(new ArrayList<>());
    /** The latest released version, or null. */
    private volatile Map<String, Object> version;
    /** Orders by user id, each a map of KjsOrderBean fields, in the order they were added. */
    private final Map<String, List<Map<String, Object>>> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Signed-in users of the current app API by their token, each a map of FrontUserInfoRspBean fields. */
    private final Map<String, Map<String, Object>> signedIn = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Registered users by mobile (the older account API), and the last code sent to each mobile. */
    private final Map<String, Map<String, Object>> users = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, String> codes = Collections.synchronizedMap(new LinkedHashMap<>());
    private final java.util.Random random = new java.util.Random();
    /** Live rooms by live section id, each a map of LiveRoomEntity fields. */
    private final Map<String, Map<String, Object>> liveRooms = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Courses by id, each a map of NewCourse fields; its "sections" a list of Section field maps. */
    private final Map<String, Map<String, Object>> courses = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Files posted in multipart bodies, by the name they are kept under, served at /uploads/{name} of any host. */
    private final Map<String, byte[]> uploads = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Each lesson's media bytes by section id, served at /media/{sectionId}.mp4 of any host. */
    private final Map<String, byte[]> media = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Each lesson's handout (a small PDF) by section id, served at /handouts/{sectionId}.pdf of any host. */
    private final Map<String, byte[]> handouts = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Every form the app posted (statistics, update reports), with its path, in order. */
    private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());

    /** The forum's endpoints and what they keep. */
    public final ForumEndpoints forum = new ForumEndpoints();
    /** The older home's study endpoints (courses list, plan, live list, notices, questions) and what they keep. */
    public final StudyEndpoints study = new StudyEndpoints(users);
    /** The current app API's account, live course, learning time, upload and membership endpoints, and what they keep. */
    public final AppApiEndpoints appApi = new AppApiEndpoints(signedIn, this::lesson);
    /** The older course player's endpoints, on the courses and lessons kept here. */
    public final VideoEndpoints video = new VideoEndpoints(courses);
    /** The live module's, NPS, share, instalment, statistics and task endpoints and what they keep. */
    public final LiveEndpoints live = new LiveEndpoints();
    /** The older player's sell-book and share endpoints and what they keep. */
    public final BookShareEndpoints shop = new BookShareEndpoints();
    /** The replay service: replays by id with their media, and their downloads. */
    public final ReplayEndpoints replays = new ReplayEndpoints();

    private AppServer(HttpServer http) throws IOException {
        this.http = http;
        http.createContext("/", this::handle);
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    daemon(() -> connect(client));
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    private static void daemon(Runnable job) {
        Thread t = new Thread(job, "AppServer-https");
        t.setDaemon(true);
        t.start();
    }

    /** Starts a server on a free loopback port. */
    public static AppServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AppServer server = new AppServer(http);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The one setting: every http and https request of this JVM goes to this server. */
    public AppServer pointAppHere() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        keytool("ca", "-dname", "CN=AppServer CA", "-ext", "bc:c");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", KEYS.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", KEYS_PASS);
        return this;
    }

    @Override
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
    }

    /** Adds a key and certificate under alias to KEYS with the JDK's keytool, unless it is there. */
    private static synchronized void keytool(String alias, String... args) {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            if (KEYS.exists()) {
                try (InputStream in = new FileInputStream(KEYS)) {
                    keys.load(in, KEYS_PASS.toCharArray());
                }
                if (keys.containsAlias(alias)) return;
            }
            KEYS.getParentFile().mkdirs();
            List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", KEYS.getPath(), "-storepass", KEYS_PASS, "-alias", alias, "-keyalg", "EC", "-validity", "3650"));
            command.addAll(List.of(args));
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException(out);
        } catch (Exception e) {
            throw new IllegalStateException("keytool: " + e.getMessage(), e);
        }
    }

    /**
     * One https connection: reads "CONNECT host:port", answers 200, ends TLS with a certificate for
     * the host (made by the CA on first use) and passes the plain bytes both ways to this server.
     */
    private void connect(Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) head.append((char) c);
            String host = head.toString().split(" ")[1].replaceFirst(":\\d+$", "");
            keytool(host, "-dname", "CN=" + host, "-ext", "SAN=dns:" + host, "-signer", "ca");
            KeyStore all = KeyStore.getInstance("PKCS12");
            try (InputStream keys = new FileInputStream(KEYS)) {
                all.load(keys, KEYS_PASS.toCharArray());
            }
            KeyStore one = KeyStore.getInstance("PKCS12");
            one.load(null, null);
            one.setKeyEntry(host, all.getKey(host, KEYS_PASS.toCharArray()), KEYS_PASS.toCharArray(), all.getCertificateChain(host));
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(one, KEYS_PASS.toCharArray());
            // The first provider's TLS: under Robolectric that is Conscrypt, whose EC parameters the JDK's own TLS cannot use.
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, host, client.getPort(), true);
            secure.setUseClientMode(false);
            Socket here = new Socket(InetAddress.getLoopbackAddress(), port());
            daemon(() -> pipe(here, secure));
            pipe(secure, here);
        } catch (Exception e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Copies from's input to to's output until either side ends, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ended) {
            // either side closed
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    /** Adds a poster shown in displayArea (e.g. "startup", "notice", or an ad area with a position). */
    public void addPoster(String displayArea, int position, Map<String, Object> fields) {
        Map<String, Object> poster = new LinkedHashMap<>(fields);
        poster.put("displayArea", displayArea);
        poster.put("position", position);
        if (!poster.containsKey("id")) poster.put("id", posters.size() + 1);
        posters.add(poster);
    }

    public void setVersion(String version, String content, String downloadUrl, int vipState) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("version", version);
        v.put("content", content);
        v.put("downloadUrl", downloadUrl);
        v.put("vipState", vipState);
        this.version = v;
    }

    /** The verification code last sent to this mobile (what the user would read in the SMS). */
    public String codeSentTo(String mobile) {
        return codes.get(mobile);
    }

    public List<Map<String, String>> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Keeps a paid order of the user, for the order list. */
    public void addOrder(int userId, String comName, double costPrice, String payNum, String payTime) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("comName", comName);
        order.put("costPrice", costPrice);
        order.put("payNum", payNum);
        order.put("payTime", payTime);
        orders.computeIfAbsent(String.valueOf(userId), k -> Collections.synchronizedList(new ArrayList<>())).add(order);
    }

    /**
     * Keeps a signed-in user under the token the app sends in Authorization-front. (The current
     * app's login requests are RSA-encrypted under the servers' public key and cannot be read here.)
     */
    public void addUser(String token, int userId, String mobile, String nickname) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", userId);
        user.put("mobile", mobile);
        user.put("nickname", nickname);
        signedIn.put(token, user);
    }

    /** Keeps the live room of a live section: its viewers online and its replay's clicks. */
    public void addLiveRoom(int sectionId, int onlineNum, int clicks) {
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("liveId", String.valueOf(sectionId));
        room.put("onlineNum", onlineNum);
        room.put("clicks", clicks);
        liveRooms.put(String.valueOf(sectionId), room);
    }

    /** Keeps a course (with no lessons yet) for the course video screens. */
    public void addCourse(long courseId, String courseName, String courseIntroduce) {
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("id", courseId);
        course.put("courseName", courseName);
        course.put("courseIntroduce", courseIntroduce);
        course.put("clicks", 0);
        course.put("sections", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
        courses.put(String.valueOf(courseId), course);
    }

    /**
     * Adds a lesson to a kept course; its video (one definition, level 20) is an MP4 of sizeKb made
     * here, served from the media host, durationSeconds long.
     */
    @SuppressWarnings("unchecked")
    public void addLesson(long courseId, long sectionId, String title, int durationSeconds, int sizeKb) {
        List<Map<String, Object>> sections = (List<Map<String, Object>>) courses.get(String.valueOf(courseId)).get("sections");
        Map<String, Object> section = new LinkedHashMap<>();
        section.put("id", sectionId);
        section.put("sectionNum", sections.size() + 1);
        section.put("title", title);
        section.put("ccId", String.format("%032x", sectionId)); // the lesson's id at the video host, which a download task is named by
        section.put("sectionDuration", String.valueOf(durationSeconds));
        section.put("handoutsName", title + ".pdf");
        section.put("handoutsUrl", "http://media.learnhub.example/handouts/" + sectionId + ".pdf");
        section.put("newCourseId", courseId);
        sections.add(section);
        media.put(String.valueOf(sectionId), mp4(durationSeconds, sizeKb * 1024, sectionId));
        handouts.put(String.valueOf(sectionId), pdf(title));
    }

    /** A one-page PDF whose page shows the text given (its xref holds each object's offset). */
    static byte[] pdf(String text) {
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                null, "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        String stream = "BT /F1 12 Tf 20 50 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        objects[3] = "<</Length " + stream.length() + ">>stream\n" + stream + "\nendstream";
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = b.length();
        b.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The handout bytes served for a lesson. */
    public byte[] handout(long sectionId) {
        return handouts.get(String.valueOf(sectionId));
    }

    /**
     * A small MP4 of size bytes: ftyp, a moov whose movie header (mvhd, version 0, timescale 1000)
     * holds the length and whose one track's header (tkhd) the picture's size, and an mdat of bytes
     * drawn from seed.
     */
    static byte[] mp4(int durationSeconds, int size, long seed) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(Math.max(size, 260));
        b.putInt(20).put("ftypisom".getBytes(StandardCharsets.ISO_8859_1)).putInt(512).put("isom".getBytes(StandardCharsets.ISO_8859_1));
        b.putInt(8 + 108 + 100).put("moov".getBytes(StandardCharsets.ISO_8859_1));
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.ISO_8859_1)).putInt(0).putInt(0).putInt(0); // version, flags, times
        b.putInt(1000).putInt(durationSeconds * 1000).putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        for (int m : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) b.putInt(m); // the unit matrix
        b.put(new byte[24]).putInt(2); // pre-defined, next track id
        b.putInt(100).put("trak".getBytes(StandardCharsets.ISO_8859_1)); // one track: a 640 x 360 picture
        b.putInt(92).put("tkhd".getBytes(StandardCharsets.ISO_8859_1)).putInt(3).putInt(0).putInt(0).putInt(1).putInt(0); // version, flags, times, track id
        b.putInt(durationSeconds * 1000).put(new byte[16]); // duration; reserved, layer, group, volume
        for (int m : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) b.putInt(m);
        b.putInt(640 << 16).putInt(360 << 16);
        byte[] data = new byte[b.remaining() - 8];
        new java.util.Random(seed).nextBytes(data);
        b.putInt(8 + data.length).put("mdat".getBytes(StandardCharsets.ISO_8859_1)).put(data);
        return b.array();
    }

    /** The media bytes served for a lesson. */
    public byte[] media(long sectionId) {
        return media.get(String.valueOf(sectionId));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> lesson(String sectionId) {
        synchronized (courses) {
            for (Map<String, Object> course : courses.values()) {
                for (Map<String, Object> s : (List<Map<String, Object>>) course.get("sections")) {
                    if (String.valueOf(s.get("id")).equals(sectionId)) return s;
                }
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] file = path.startsWith("/media/") ? media.get(path.substring(7).replace(".mp4", ""))
                : path.startsWith("/handouts/") ? handouts.get(path.substring(10).replace(".pdf", ""))
                : path.startsWith("/uploads/") ? uploads.get(path.substring(9)) : replays.file(path);
        if (file != null) {
            exchange.getResponseHeaders().set("Content-Type", path.startsWith("/media/") || path.startsWith("/vod/") ? "video/mp4"
                    : path.startsWith("/handouts/") ? "application/pdf" : "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/files/")) {
            // A downloadable file: "size" bytes, byte i being i % 251.
            byte[] bytes = new byte[Integer.parseInt(query.getOrDefault("size", "1024"))];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i % 251);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = !"POST".equals(exchange.getRequestMethod()) ? Collections.emptyMap()
                : type != null && type.startsWith("multipart/form-data") ? parseMultipart(readBody(exchange, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9))
                : type != null && type.startsWith("application/json") ? parseJson(readBody(exchange, StandardCharsets.UTF_8))
                : parseForm(readBody(exchange, StandardCharsets.UTF_8));
        Object reply;
        try {
            reply = answer(path, query, form, exchange.getRequestHeaders().getFirst("Authorization-front"));
        } catch (RuntimeException e) {
            reply = null;
        }
        if (reply == null) {
            send(exchange, 404, "{\"state\":-1,\"stateInfo\":\"not found\"}");
        } else {
            send(exchange, 200, gson.toJson(reply));
        }
    }

    private Object answer(String path, Map<String, String> query, Map<String, String> form, String token) {
        if (!form.isEmpty()) {
            Map<String, String> record = new LinkedHashMap<>(query); // a multipart post has its fields in the query
            record.putAll(form);
            record.put("path", path);
            received.add(record);
        }
        switch (path) {
            case "/param/getConfigs": {
                List<Map<String, String>> list = new ArrayList<>();
                synchronized (params) {
                    params.forEach((k, v) -> {
                        Map<String, String> item = new LinkedHashMap<>();
                        item.put("paramKey", k);
                        item.put("paramValue", v);
                        list.add(item);
                    });
                }
                return ok(list);
            }
            case "/param/getTimestamp":
                return ok(Collections.singletonMap("timestamp", System.currentTimeMillis()));
            case "/appVersion/getVersion":
                return versionReply(version);
            case "/appVersion/getInternalInfo":
                return versionReply(null); // no internal builds are kept
            case "/appVersion/reportInternalUpdate":
                return versionReply(countReceived(path));
            case "/app/ad/getStartupPage": {
                List<Map<String, Object>> startup = postersIn("startup", null);
                return ok(startup.isEmpty() ? null : startup.get(startup.size() - 1));
            }
            case "/app/ad/getNotices": {
                List<Map<String, Object>> notices = postersIn(query.getOrDefault("displayArea", "notice"), null);
                int size = Integer.parseInt(query.getOrDefault("pageSize", "20"));
                int page = Math.max(1, Integer.parseInt(query.getOrDefault("pageIndex", "1")));
                int from = Math.min(notices.size(), (page - 1) * size);
                return ok(notices.subList(from, Math.min(notices.size(), from + size)));
            }
            case "/app/ad/getAdPosition":
                return ok(postersIn(query.get("displayArea"), query.get("position")));
            case "/app/ad/noticeStatistics":
            case "/app/ad/adPositionStatistics":
            case "/app/ad/startupStatistics":
                return ok(countReceived(path));
            case "/account/front/login/check":
                return signedIn.containsKey(token) ? kjsOk("") : kjsFailure("20108", "登录已失效");
            case "/account/front/logout":
            case "/account/front/logoff":
                return signedIn.remove(token) != null ? kjsOk("") : kjsFailure("20108", "登录已失效");
            case "/account/front/current/update": {
                Map<String, Object> user = signedIn.get(token);
                if (user == null) return kjsFailure("20108", "登录已失效");
                synchronized (user) {
                    for (Map.Entry<String, String> e : form.entrySet()) {
                        if (!"userId".equals(e.getKey())) user.put(e.getKey(), e.getValue());
                    }
                    return kjsOk(new LinkedHashMap<>(user));
                }
            }
            case "/app/pay/front/order/list": {
                List<Map<String, Object>> list = orders.get(form.get("userId"));
                return kjsOk(list == null ? new ArrayList<>() : new ArrayList<>(list));
            }
            case "/app/course/cc/liveRoom": {
                Map<String, Object> room = liveRooms.get(query.get("liveSectionId"));
                return room != null ? kjsOk(new LinkedHashMap<>(room)) : kjsFailure("10001", "直播间不存在");
            }
            case "/app/course/trainingCourse/findCourseAndSections": {
                Map<String, Object> course = courses.get(query.get("courseId"));
                return course != null ? kjsOk(course) : kjsFailure("700001", "课程不存在");
            }
            case "/app/course/trainingCourseSection/upClicks": {
                Map<String, Object> s = lesson(form.get("sectionId"));
                if (s == null) return kjsFailure("700006", "课节不存在");
                courses.get(String.valueOf(s.get("newCourseId"))).merge("clicks", 1, (a, b) -> (Integer) a + (Integer) b);
                return kjsOk(null);
            }
            case "/app/course/trainingCourseSection/getVideo": {
                Map<String, Object> s = lesson(query.get("sectionId"));
                if (s == null) return kjsFailure("700006", "课节不存在");
                Map<String, Object> video = new LinkedHashMap<>();
                video.put("level", 20);
                video.put("duration", Long.parseLong(String.valueOf(s.get("sectionDuration"))));
                video.put("filesize", media.get(query.get("sectionId")).length);
                video.put("videoUrl", "http://media.learnhub.example/media/" + s.get("id") + ".mp4");
                return kjsOk(Collections.singletonList(video));
            }
            case "/user/getVerCode": {
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(form.get("mobile"), code);
                return account(200, "", Collections.singletonMap("captcha", code));
            }
            case "/user/register": {
                String mobile = form.get("mobile");
                if (!form.getOrDefault("verCode", "").equals(codes.get(mobile))) return account(400, "wrong verification code", null);
                if (users.containsKey(mobile)) return account(400, "this mobile is registered already", null);
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("id", users.size() + 1);
                user.put("token", java.util.UUID.randomUUID().toString());
                user.put("mobile", mobile);
                user.put("nickName", mobile);
                user.put("sex", form.getOrDefault("sex", ""));
                user.put("password", form.get("password"));
                user.put("vipInfo", Collections.singletonMap("vip", false)); // a new user has bought no membership
                users.put(mobile, user);
                codes.remove(mobile);
                return account(200, "", withoutPassword(user));
            }
            case "/user/login": {
                Map<String, Object> user = users.get(form.get("mobile"));
                if (user == null || !String.valueOf(user.get("password")).equals(form.get("password"))) {
                    return account(400, "wrong mobile or password", null);
                }
                user.remove("signedOut");
                return account(200, "", withoutPassword(user));
            }
            case "/user/loginByToken": {
                synchronized (users) {
                    for (Map<String, Object> user : users.values()) {
                        if (String.valueOf(user.get("token")).equals(form.get("token"))) return account(200, "", withoutPassword(user));
                    }
                }
                return account(400, "not signed in", null);
            }
            case "/user/getUserInfo": {
                Map<String, Object> user = userById(query.get("userId"));
                return user != null ? account(200, "", withoutPassword(user)) : account(400, "no such user", null);
            }
            case "/user/updateUserInfo": {
                // Field types as UserInfoContract tells: 2 nickname, 3 sex, 4 city, 5 education, 6 profession, 7 experience, 8 QQ.
                Map<String, Object> user = userById(form.get("userId"));
                String[] fields = {null, null, "nickName", "sex", "city", "education", "profession", "experience", "qq"};
                int type = Integer.parseInt(form.getOrDefault("type", "0"));
                if (user == null || type < 2 || type >= fields.length) return account(400, "cannot change this field", null);
                user.put(fields[type], type == 4 ? cityName(form.get("value")) : form.get("value"));
                return account(200, "", withoutPassword(user));
            }
            case "/user/logout": {
                Map<String, Object> user = userById(form.get("userId"));
                if (user == null) return account(400, "no such user", null);
                user.put("token", java.util.UUID.randomUUID().toString()); // the old token signs in no more
                user.put("signedOut", true); // the session ends (StudyEndpoints' user/getSession)
                return account(200, "", null);
            }
            case "/user/resetPassword": {
                String mobile = form.get("mobile");
                Map<String, Object> user = users.get(mobile);
                if (user == null || !form.getOrDefault("verCode", "").equals(codes.get(mobile))) return account(400, "wrong verification code", null);
                user.put("password", form.get("newPassword"));
                codes.remove(mobile);
                return account(200, "", null);
            }
            case "/pay/details": // the pay record of an order, paid through Alipay (payType 1)
            case "/book/pay/details":
                return ok(Map.of("payNum", "P" + query.get("orderId"), "price", 0.01, "payType", 1));
            case "/pay/zfb/sign": // the Alipay order string of a pay record
                return ok("out_trade_no=" + query.get("payNum") + "&total_amount=0.01");
            default: {
                Object reply = forum.answer(path, query, form, token);
                if (reply == null) reply = appApi.answer(path, query, form, token);
                if (reply == null) reply = video.answer(path, query, form, token);
                if (reply == null) reply = study.answer(path, query, form, token);
                if (reply == null) reply = shop.answer(path, query, form, token);
                return reply != null ? reply : live.answer(path, query, form, token);
            }
        }
    }

    /** The name of the city that "parent,id" names in the app's city list (src/main/assets/city.json); other values as they are. */
    private String cityName(String value) {
        String id = value == null ? "" : value.substring(value.indexOf(',') + 1);
        try (InputStream in = new FileInputStream("src/main/assets/city.json")) {
            for (Map<?, ?> city : gson.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map[].class)) {
                if (id.equals(String.valueOf(((Number) city.get("id")).intValue()))) return (String) city.get("city");
            }
        } catch (IOException e) {
            throw new IllegalStateException("the app's city list can't be read", e);
        }
        return value;
    }

    /** The current API's envelope: statusCode "000000" is success, the payload is data. */
    static Map<String, Object> kjsOk(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("statusCode", "000000");
        m.put("statusText", "");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> kjsFailure(String code, String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("statusCode", code);
        m.put("statusText", text);
        m.put("data", null);
        return m;
    }

    private Map<String, Object> userById(String id) {
        synchronized (users) {
            for (Map<String, Object> user : users.values()) {
                if (String.valueOf(user.get("id")).equals(id)) return user;
            }
        }
        return null;
    }

    private static Map<String, Object> withoutPassword(Map<String, Object> user) {
        Map<String, Object> copy = new LinkedHashMap<>(user);
        copy.remove("password");
        return copy;
    }

    private static Map<String, Object> account(int state, String stateInfo, Object resInfo) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", state);
        m.put("stateInfo", stateInfo);
        m.put("resInfo", resInfo);
        return m;
    }

    private List<Map<String, Object>> postersIn(String area, String position) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (posters) {
            for (Map<String, Object> p : posters) {
                if (area != null && !area.equals(String.valueOf(p.get("displayArea")))) continue;
                if (position != null && !position.equals(String.valueOf(p.get("position")))) continue;
                out.add(p);
            }
        }
        return out;
    }

    private int countReceived(String path) {
        int n = 0;
        synchronized (received) {
            for (Map<String, String> r : received) if (path.equals(r.get("path"))) n++;
        }
        return n;
    }

    static Map<String, Object> ok(Object resInfo) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", 0);
        m.put("stateInfo", "");
        m.put("resInfo", resInfo);
        return m;
    }

    private static Map<String, Object> versionReply(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", 1);
        m.put("msg", "");
        m.put("data", data);
        return m;
    }

    private static String readBody(HttpExchange exchange, java.nio.charset.Charset charset) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString(charset.name());
        }
    }

    /**
     * The fields of a multipart body (read one char a byte). A file part is kept in uploads, and its
     * field holds the names its files are kept under, comma-separated.
     */
    private Map<String, String> parseMultipart(String body, String boundary) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String part : body.split(java.util.regex.Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            String name = headEnd < 0 ? null : attribute(part.substring(0, headEnd), "name");
            if (name == null) continue;
            String content = part.substring(headEnd + 4, part.length() - 2); // up to the line break before the next boundary
            String fileName = attribute(part.substring(0, headEnd), "filename");
            if (fileName == null) {
                m.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                String kept = (uploads.size() + 1) + "-" + fileName;
                uploads.put(kept, content.getBytes(StandardCharsets.ISO_8859_1));
                m.merge(name, kept, (a, b) -> a + "," + b);
            }
        }
        return m;
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** The top-level fields of a JSON object body, each as text (null values are left out). */
    private Map<String, String> parseJson(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        com.google.gson.JsonElement body = gson.fromJson(raw, com.google.gson.JsonElement.class);
        if (body == null || !body.isJsonObject()) return m;
        body.getAsJsonObject().entrySet().forEach(e -> {
            if (!e.getValue().isJsonNull()) m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        });
        return m;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
