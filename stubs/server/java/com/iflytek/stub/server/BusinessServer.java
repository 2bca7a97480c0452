/*
 * Stand-in for the app's business servers (operation server "do.aspx": run configuration, login,
 * update check, app recommendations, notices and tips, themes, plugins, expressions, hot words,
 * class dictionaries, SMS templates, offline speech and stroke resources, user dictionary and
 * settings backup, feedback; log server "uplog.aspx"; the download servers of the files they
 * name; the cloud pinyin server). A small local HTTP server that answers the requests of the
 * app's own clients (com.iflytek.business.operation.impl.OperationManager, PinyinCloudRequester)
 * from the data files in stubs/server/data, so that the app runs without the real servers.
 *
 * Start: java -cp <classes> com.iflytek.stub.server.BusinessServer [port [dataDir [storeDir]]]
 * (port 0 = a free port; default 8765, data stubs/server/data, uploads in a temp dir).
 * The web portal's own requests (get_url) are described at portal().
 *
 * Requests: GET/POST <any path>/do.aspx?cmd=<command>&<client params> (also /uplog.aspx =
 * uploadlog). Upload bodies: <request cmd=".." key="k"><content name=".." id="..">BASE64
 * </content></request>, each content XORed with the xorshift32 sequence seeded by k (the client's
 * OperationManager.encrypt). Answers: <response><status>success|failure word</status>
 * <desc>..</desc>fields..<item>..</item>..</response>.
 *
 * Cloud pinyin (PinyinCloudRequester): POST /pinyincloud?...&time=<ms>, body DES/ECB/PKCS5 of the
 * UTF-8 lines "pinyin=<keys>" and "p<id>=<value>", the key being (time % 10^8) ^ 0x1001111 in
 * decimal (last 8 digits, '0'-padded in front); the answer, DES with the same key, holds lines
 * "word TAB code": the likeliest sentence of the words in pinyincloud/*.txt (py_map format) for the
 * keys (least sum of log(total / frequency)), its code being the sentence (what the engine learns).
 *
 * Field names are the client entity's property names in lower case (<skinname> fills
 * NetworkSkinItem.setSkinName, <downloadurl> NetPluginSummary.setDownloadUrl, repeated
 * <imageurls> a String[]); unknown fields are ignored by the client.
 * Data files (one entry = one file; adding an entry = adding a file; "${base}" in a file becomes
 * http://host:port; items are sorted by file name):
 *   config.xml           run configuration fields (<permission>, <config code="">, <background>)
 *   update.xml           newest version: <updateversion>, <updateinfo>, <updatedetail>,
 *                        <downloadurl>, <minversion> (older clients must update: Force)
 *   users.properties     user=password for login
 *   about.xml, userexper.xml, stroke.xml, aitalk.xml, lingxi.xml, hotwordupdate.xml
 *                        single answers (fields only)
 *   recommend/<classid>/*.xml, banner/<classid>/*.xml, recommendclass/*.xml   app recommendations
 *   themes/*.xml (<classid> names its class), themeclass/*.xml, themebanner/*.xml   theme store
 *   plugins/*.xml, expressions/*.xml (<id> = place in the list, the next page starts after it),
 *   hotwords/*.xml, classdicts/*.xml   resource lists
 *   sms/<categoryid>/*.xml (<validdays>), smscategory/<parentid>/*.xml   SMS templates
 *   notices/*.xml, toasts/*.xml (<timestamp>)   notices and tab tips
 *   files/...            downloads, served at /files/...
 * Lists are paged by the "start" parameter (20 a page, each item gets its <index>) and filtered
 * by "resid" (comma list of <resid>/<id>; themes asked with mode=1: the <classid>). Uploads
 * (user dictionary, settings, logs, feedback, client info) are decrypted and kept in the store
 * dir; a stored dictionary or settings file is what getuserdict/getsetting then point to (served
 * at /store/...).
 */
package com.iflytek.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class BusinessServer {
    static final int PAGE = 20;

    private final File data;
    private final File store;
    private final HttpServer http;
    private final AtomicInteger statHits = new AtomicInteger();

    public BusinessServer(int port, File dataDir, File storeDir) throws IOException {
        this.data = dataDir;
        this.store = storeDir;
        store.mkdirs();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** How many statistics addresses were posted. */
    public int getStatHits() {
        return statHits.get();
    }

    public File getStoreDir() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        File storeDir = args.length > 2 ? new File(args[2]) : Files.createTempDirectory("bizstore").toFile();
        BusinessServer server = new BusinessServer(port, dataDir, storeDir);
        server.start();
        System.out.println("business server stand-in on " + server.baseUrl() + " (data " + dataDir
                + ", uploads " + storeDir + ")");
    }

    // ---- dispatch ----------------------------------------------------------------------------

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("/files/")) {
            serveFile(ex, new File(data, "files"), path.substring("/files/".length()));
            return;
        }
        if (path.startsWith("/store/")) {
            serveFile(ex, store, path.substring("/store/".length()));
            return;
        }
        if (path.startsWith("/pinyincloud")) {
            pinyinCloud(ex, q, body);
            return;
        }
        if (path.startsWith("/stat")) {
            statHits.incrementAndGet();
            answer(ex, ok().field("staturl", baseUrl() + "/stat"));
            return;
        }
        String cmd = q.get("cmd");
        if (cmd == null && q.containsKey("t") && body.length > 0) {
            portal(ex, q.get("t"), body);
            return;
        }
        if (path.endsWith("uplog.aspx")) {
            cmd = "uploadlog";
        }
        if (cmd == null) {
            send(ex, 404, "text/plain", "unknown address".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, byte[]> contents = body.length > 0 ? contents(body) : new LinkedHashMap<String, byte[]>();
        answer(ex, handle(cmd, q, contents));
    }

    Response handle(String cmd, Map<String, String> q, Map<String, byte[]> contents) throws IOException {
        switch (cmd) {
        case "getconfig":
            return single("config.xml").field("uid", "u" + Integer.toHexString(q.getOrDefault("imei", "").hashCode()))
                    .field("sid", "s" + UUID.randomUUID().toString().substring(0, 8));
        case "login":
            return login(q);
        case "logout":
            return ok();
        case "checkversion":
            return checkVersion(q);
        case "getrecommend":
            return list("recommend/" + q.getOrDefault("categoryid", "0"), q);
        case "getbanner":
            return list("banner/" + q.getOrDefault("categoryid", "0"), q);
        case "getrecommendclass":
            return list("recommendclass", q);
        case "getuserexper":
            return single("userexper.xml");
        case "getnotice":
            return list("notices", q);
        case "gettoast":
            return toasts(q);
        case "getthemeclass":
            return list("themeclass", q);
        case "getthemelist":
            return list("themes", q, "classid", q.get("categoryid"));
        case "getthemerecommend":
            return themeFrontPage();
        case "getsms":
            return sms(q);
        case "getsmscategory":
            return list("smscategory/" + q.getOrDefault("parentid", ""), q);
        case "getlingximsg":
            return single("lingxi.xml");
        case "getres":
            return resource(q);
        case "feedback":
        case "uploadclientinfo":
        case "uploadlog":
            keep(cmd, q.getOrDefault("uid", "client"), contents);
            return ok().field("forbidtime", "");
        case "uploaduserdict":
            return keepFile("userdict", q.get("username"), contents);
        case "uploadsetting":
            return keepFile("setting", q.get("username"), contents);
        case "getuserdict":
            return stored("userdict", q.get("username"), "dicturl");
        case "getsetting":
            return stored("setting", q.get("username"), "downloadurl");
        default:
            return failure("unknowncmd", "unknown command " + cmd);
        }
    }

    // ---- commands -------------------------------------------------------------------------------

    private Response login(Map<String, String> q) throws IOException {
        Properties users = new Properties();
        File file = new File(data, "users.properties");
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                users.load(in);
            }
        }
        String user = q.getOrDefault("username", "");
        String password = users.getProperty(user);
        if (password == null || !password.equals(q.get("password"))) {
            return failure("validatefailure", "wrong user name or password");
        }
        return ok().field("sid", UUID.randomUUID().toString()).field("userid", user).field("personal", "0");
    }

    /** Compares the client's version with update.xml: NoNeed, Optional or (below minversion) Force. */
    private Response checkVersion(Map<String, String> q) throws IOException {
        Map<String, String> update = fields(read(new File(data, "update.xml")));
        String newest = update.getOrDefault("updateversion", "0");
        String client = q.getOrDefault("version", "0");
        Response r = new Response();
        if (compareVersions(client, newest) >= 0) {
            return r.field("updatetype", "NoNeed").field("updateversion", newest);
        }
        String min = update.get("minversion");
        r.field("updatetype", min != null && compareVersions(client, min) < 0 ? "Force" : "Optional");
        for (Map.Entry<String, String> e : update.entrySet()) {
            if (!e.getKey().equals("minversion")) {
                r.field(e.getKey(), e.getValue());
            }
        }
        return r;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long s = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != s) {
                return p < s ? -1 : 1;
            }
        }
        return 0;
    }

    private Response toasts(Map<String, String> q) throws IOException {
        long since = parseLong(q.get("timestamp"), 0);
        Response r = ok();
        long newest = since;
        for (String item : items("toasts")) {
            long stamp = parseLong(fields(item).get("timestamp"), 0);
            if (stamp > since) {
                r.item(item);
                newest = Math.max(newest, stamp);
            }
        }
        return r.field("timestamp", String.valueOf(newest));
    }

    /** Theme store front page: banners and, per theme class, its themes. */
    private Response themeFrontPage() throws IOException {
        Response r = ok();
        StringBuilder banners = new StringBuilder("<banneritems>");
        for (String item : items("themebanner")) {
            banners.append(item);
        }
        r.raw(banners.append("</banneritems>").toString());
        StringBuilder categories = new StringBuilder("<categoryitems>");
        for (String cls : items("themeclass")) {
            Map<String, String> f = fields(cls);
            String id = f.getOrDefault("netid", "");
            categories.append("<item><id>").append(esc(id)).append("</id><name>")
                    .append(esc(f.getOrDefault("classname", ""))).append("</name><skinitems>");
            for (String theme : items("themes")) {
                if (id.equals(fields(theme).get("classid"))) {
                    categories.append(theme);
                }
            }
            categories.append("</skinitems></item>");
        }
        r.raw(categories.append("</categoryitems>").toString());
        return r.field("staturl", baseUrl() + "/stat");
    }

    /** Templates of a category after the template id "id", with their valid time from now. */
    private Response sms(Map<String, String> q) throws IOException {
        String category = q.getOrDefault("categoryid", "");
        long after = parseLong(q.get("id"), Long.MIN_VALUE);
        long now = System.currentTimeMillis();
        Response r = ok();
        int count = 0;
        for (String item : items("sms/" + category)) {
            Map<String, String> f = fields(item);
            if (parseLong(f.get("id"), 0) <= after || count == PAGE) {
                continue;
            }
            long days = parseLong(f.get("validdays"), 30);
            r.item(item.replace("</item>", "<catergoryid>" + esc(category) + "</catergoryid><refreshtime>" + now
                    + "</refreshtime><validperiod>" + (now + days * 86400000L) + "</validperiod></item>"));
            count++;
        }
        return r;
    }

    /** The resource requests (restype): lists, or single answers. */
    private Response resource(Map<String, String> q) throws IOException {
        switch (q.getOrDefault("restype", "")) {
        case "2":
            return single("stroke.xml");
        case "4":
            return single("hotwordupdate.xml");
        case "5":
            return list("classdicts", q);
        case "7":
            if ("1".equals(q.get("mode"))) {
                // mode 1 (a theme class link): resid names the class whose themes are wanted
                Map<String, String> byClass = new LinkedHashMap<String, String>(q);
                return list("themes", byClass, "classid", byClass.remove("resid"));
            }
            return list("themes", q);
        case "12":
            return list("plugins", q);
        case "13":
            return single("aitalk.xml");
        case "14":
            return list("hotwords", q);
        case "16":
            return list("expressions", q);
        default:
            return failure("unknownres", "unknown resource type");
        }
    }

    private Response keepFile(String kind, String user, Map<String, byte[]> contents) throws IOException {
        if (user == null || user.isEmpty() || contents.isEmpty()) {
            return failure("nodata", "nothing uploaded");
        }
        File dir = new File(store, kind);
        dir.mkdirs();
        Files.write(new File(dir, safe(user)).toPath(), contents.values().iterator().next());
        return ok().field("time", String.valueOf(System.currentTimeMillis()));
    }

    private Response stored(String kind, String user, String urlField) {
        File file = new File(new File(store, kind), safe(user == null ? "" : user));
        if (user == null || !file.isFile()) {
            return failure("nodata", "no backup");
        }
        return ok().field(urlField, baseUrl() + "/store/" + kind + "/" + safe(user)).field("compress", "0");
    }

    private void keep(String kind, String who, Map<String, byte[]> contents) throws IOException {
        File dir = new File(store, kind);
        dir.mkdirs();
        for (Map.Entry<String, byte[]> e : contents.entrySet()) {
            File file = new File(dir, safe(who) + "-" + System.nanoTime() + "-" + safe(e.getKey()));
            Files.write(file.toPath(), e.getValue());
        }
    }

    // ---- data -------------------------------------------------------------------------------------

    private Response single(String name) throws IOException {
        File file = new File(data, name);
        if (!file.isFile()) {
            return failure("nodata", "no " + name);
        }
        return ok().raw(read(file));
    }

    private Response list(String dir, Map<String, String> q) throws IOException {
        return list(dir, q, null, null);
    }

    /** A page of the items of a data folder, filtered by field=value and by the resid list. */
    private Response list(String dir, Map<String, String> q, String field, String value) throws IOException {
        List<String> ids = new ArrayList<String>();
        for (String id : q.getOrDefault("resid", "").split(",")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        List<String> matching = new ArrayList<String>();
        for (String item : items(dir)) {
            Map<String, String> f = fields(item);
            if (field != null && value != null && !value.isEmpty() && !value.equals(f.get(field))) {
                continue;
            }
            if (!ids.isEmpty() && !ids.contains(f.get("resid")) && !ids.contains(f.get("id"))) {
                continue;
            }
            matching.add(item);
        }
        int start = (int) Math.max(0, parseLong(q.get("start"), 0));
        Response r = ok().field("total", String.valueOf(matching.size())).field("count", "0")
                .field("staturl", baseUrl() + "/stat");
        int n = 0;
        for (int i = start; i < matching.size() && n < PAGE; i++, n++) {
            r.item(matching.get(i).replace("</item>", "<index>" + (i + 1) + "</index></item>"));
        }
        r.fields.put("count", String.valueOf(n));
        return r;
    }

    /** The <item> files of a data folder, by file name. */
    private List<String> items(String dir) throws IOException {
        File[] files = new File(data, dir).listFiles();
        List<String> items = new ArrayList<String>();
        if (files == null) {
            return items;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".xml")) {
                items.add(read(file).trim());
            }
        }
        return items;
    }

    private String read(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return text.replace("${base}", baseUrl()).replaceAll("<\\?xml[^>]*\\?>", "");
    }

    private static final Pattern FIELD = Pattern.compile("<([a-zA-Z_]+)>([^<]*)</\\1>");

    /** The simple fields of an XML fragment (the first of each name). */
    static Map<String, String> fields(String xml) {
        Map<String, String> f = new LinkedHashMap<String, String>();
        Matcher m = FIELD.matcher(xml);
        while (m.find()) {
            f.putIfAbsent(m.group(1), m.group(2).trim());
        }
        return f;
    }

    // ---- upload bodies ------------------------------------------------------------------------------

    private static final Pattern KEY = Pattern.compile("<request[^>]*\\bkey=\"(-?\\d+)\"");
    private static final Pattern CONTENT = Pattern.compile("<content name=\"([^\"]*)\"[^>]*>([^<]*)</content>");

    /** The decrypted contents of an upload body, by name. */
    static Map<String, byte[]> contents(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        Map<String, byte[]> contents = new LinkedHashMap<String, byte[]>();
        Matcher key = KEY.matcher(text);
        if (!key.find()) {
            contents.put("body", body);
            return contents;
        }
        int k = Integer.parseInt(key.group(1));
        Matcher m = CONTENT.matcher(text);
        while (m.find()) {
            contents.put(m.group(1), decrypt(Base64.getDecoder().decode(m.group(2).trim()), k));
        }
        return contents;
    }

    /** The client's upload cipher: XOR with the low bytes of xorshift32 seeded by the key. */
    static byte[] decrypt(byte[] data, int key) {
        int state = key != 0 ? key : 0x9E3779B9;
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            state ^= state << 13;
            state ^= state >>> 17;
            state ^= state << 5;
            out[i] = (byte) (data[i] ^ state);
        }
        return out;
    }

    // ---- cloud pinyin ---------------------------------------------------------------------------

    private static final String[] PHONE = {"", "", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};

    /** Cloud lexicon words: text, syllables, frequency (the py_map format). */
    private volatile List<String[]> lexicon;

    /**
     * A cloud pinyin query (the client's PinyinCloudRequester): the body is DES of the UTF-8 lines
     * "pinyin=keys" and "p<id>=value" under the key of the "time" parameter; the answer is DES,
     * same key, of UTF-8 lines "word TAB code", here the one sentence the lexicon makes best of
     * the keys. A body that does not decrypt gets status 400.
     */
    private void pinyinCloud(HttpExchange ex, Map<String, String> q, byte[] body) throws IOException {
        long time = parseLong(q.get("time"), -1);
        byte[] key = time < 0 ? null : cloudKey(time);
        byte[] plain = key == null ? null : des(Cipher.DECRYPT_MODE, body, key);
        if (plain == null) {
            send(ex, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String keys = null;
        for (String line : new String(plain, StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith("pinyin=")) {
                keys = line.substring("pinyin=".length()).trim();
            }
        }
        String sentence = keys == null ? null : sentence(keys);
        String answer = sentence == null ? "" : sentence + "\t" + sentence + "\n";
        send(ex, 200, "application/octet-stream", des(Cipher.ENCRYPT_MODE, answer.getBytes(StandardCharsets.UTF_8), key));
    }

    /** The client's key: (time % 10^8) ^ 0x1001111 in decimal, its last 8 digits, '0'-padded in front. */
    static byte[] cloudKey(long time) {
        byte[] digits = String.valueOf((time % 100000000L) ^ 0x1001111).getBytes(StandardCharsets.US_ASCII);
        byte[] key = new byte[8];
        Arrays.fill(key, (byte) '0');
        for (int i = digits.length - 1, j = 7; i >= 0 && j >= 0; i--, j--) {
            key[j] = digits[i];
        }
        return key;
    }

    /** DES/ECB/PKCS5Padding, as the client's DESEncrypter; null when the data does not decrypt. */
    static byte[] des(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * The likeliest sentence of lexicon words for the keys (letters; digits 2-9 of the nine-key
     * layout stand for their letters; ' and 1 part syllables): the cover of all keys with the least
     * sum of log(total / frequency) over its words, the last syllable allowed to be cut short.
     * Null when no cover exists.
     */
    String sentence(String typed) throws IOException {
        List<String> keys = new ArrayList<String>();
        for (char c : typed.toLowerCase().toCharArray()) {
            if (c >= 'a' && c <= 'z') {
                keys.add(String.valueOf(c));
            } else if (c >= '2' && c <= '9') {
                keys.add(PHONE[c - '0']);
            } else if ((c == '\'' || c == '1') && !keys.isEmpty() && !keys.get(keys.size() - 1).equals("'")) {
                keys.add("'");
            }
        }
        while (!keys.isEmpty() && keys.get(keys.size() - 1).equals("'")) {
            keys.remove(keys.size() - 1);
        }
        List<String[]> words = lexicon();
        double total = 0;
        for (String[] w : words) {
            total += Double.parseDouble(w[2]);
        }
        int n = keys.size();
        double[] cost = new double[n + 1];
        String[] text = new String[n + 1];
        Arrays.fill(cost, Double.MAX_VALUE);
        cost[0] = 0;
        text[0] = "";
        for (int p = 0; p < n; p++) {
            if (text[p] == null) {
                continue;
            }
            for (String[] w : words) {
                List<Integer> ends = new ArrayList<Integer>();
                match(w[1].split("'"), 0, p, keys, ends);
                double c = cost[p] + Math.log(total / Math.max(1, Double.parseDouble(w[2])));
                for (int e : ends) {
                    if (c < cost[e]) {
                        cost[e] = c;
                        text[e] = text[p] + w[0];
                    }
                }
            }
        }
        return n == 0 ? null : text[n];
    }

    /** The key positions where syllables s.. of a word, laid from key p, can end. */
    private static void match(String[] syllables, int s, int p, List<String> keys, List<Integer> ends) {
        if (s == syllables.length) {
            ends.add(p);
            return;
        }
        if (p < keys.size() && keys.get(p).equals("'")) {
            p++;
        }
        String y = syllables[s];
        int i = 0;
        while (i < y.length() && p + i < keys.size() && keys.get(p + i).indexOf(y.charAt(i)) >= 0) {
            i++;
        }
        if (i == y.length()) {
            match(syllables, s + 1, p + i, keys, ends);
        } else if (i > 0 && p + i == keys.size() && s == syllables.length - 1) {
            ends.add(p + i);
        }
    }

    /** The words of the *.txt files of data/pinyincloud, read once. */
    private List<String[]> lexicon() throws IOException {
        if (lexicon == null) {
            List<String[]> words = new ArrayList<String[]>();
            File[] files = new File(data, "pinyincloud").listFiles();
            for (File file : files == null ? new File[0] : files) {
                if (!file.getName().endsWith(".txt")) {
                    continue;
                }
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    String[] f = line.split("\t");
                    if (!line.startsWith("#") && f.length >= 3) {
                        words.add(f);
                    }
                }
            }
            lexicon = words;
        }
        return lexicon;
    }

    // ---- http ------------------------------------------------------------------------------------

    private void serveFile(HttpExchange ex, File root, String name) throws IOException {
        File file = new File(root, URLDecoder.decode(name, "UTF-8"));
        if (name.contains("..") || !file.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // the type the name tells (none for the app's own .it/.il/.is/.apk): the client names the
        // saved file by the type when one is sent, so an unknown one would lose the extension
        send(ex, 200, java.net.URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
    }

    /**
     * The web portal's requests (unnamed.BusinessManager): POST <base>?c=..&v=2.0&t=<time>, the body
     * the gzip of <request><cmd>..</cmd>..</request>, its first bytes XORed with those of the time
     * followed by the body's length; the answer goes back the same way. get_url names the portal's
     * home page (files/kouxun/main.html).
     */
    private void portal(HttpExchange ex, String time, byte[] body) throws IOException {
        xor(body, (time + body.length).getBytes(StandardCharsets.UTF_8));
        String request;
        try (InputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(body))) {
            request = new String(readAll(in), StandardCharsets.UTF_8);
        }
        Matcher cmd = Pattern.compile("<cmd>([^<]*)</cmd>").matcher(request);
        String xml = cmd.find() && cmd.group(1).equals("get_url")
                ? "<result><status>success</status><url>" + baseUrl() + "/files/kouxun/main.html</url></result>"
                : "<result><status>failure</status><desc>unknown command</desc></result>";
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (OutputStream out = new java.util.zip.GZIPOutputStream(zipped)) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        byte[] answer = zipped.toByteArray();
        xor(answer, (time + answer.length).getBytes(StandardCharsets.UTF_8));
        send(ex, 200, "application/octet-stream", answer);
    }

    private static void xor(byte[] bytes, byte[] key) {
        for (int i = 0; i < key.length && i < bytes.length; i++) {
            bytes[i] ^= key[i];
        }
    }

    private void answer(HttpExchange ex, Response r) throws IOException {
        send(ex, 200, "text/xml; charset=utf-8", r.toXml().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<String, String>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static long parseLong(String s, long fallback) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String safe(String name) {
        return name.replaceAll("[^A-Za-z0-9._@-]", "_");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Response ok() {
        return new Response();
    }

    private static Response failure(String status, String desc) {
        Response r = new Response();
        r.fields.put("status", status);
        return r.field("desc", desc);
    }

    /** An answer being built: fields, raw XML and items. */
    static final class Response {
        final Map<String, String> fields = new LinkedHashMap<String, String>();
        final StringBuilder rest = new StringBuilder();

        Response() {
            fields.put("status", "success");
        }

        Response field(String name, String value) {
            fields.put(name, value);
            return this;
        }

        Response raw(String xml) {
            rest.append(xml.trim()).append('\n');
            return this;
        }

        Response item(String xml) {
            return raw(xml);
        }

        String toXml() {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<response>\n");
            for (Map.Entry<String, String> e : fields.entrySet()) {
                xml.append('<').append(e.getKey()).append('>').append(esc(e.getValue())).append("</")
                        .append(e.getKey()).append(">\n");
            }
            return xml.append(rest).append("</response>\n").toString();
        }
    }
}
