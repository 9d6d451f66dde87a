// Stand-in for the school's servers, which these machines can't reach: the login server
// (rb_login.php), the profile and notice server (psuserlist) and the research server
// (aresearchuserlist), as one small HTTP server on this machine. It keeps its accounts,
// courses, notices and research items in data.json beside this file, checks the id and
// password that it is sent, and answers each request from that data through the app's kisa.
package com.dallatia.gcu_abookn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    public static final int PORT = 18181;

    final JSONObject data;
    final AtomicInteger requests = new AtomicInteger();
    private final kisa cipher = new kisa();
    private HttpServer server;

    public StandInServer(JSONObject data) {
        this.data = data;
    }

    public static JSONObject load(File file) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public StandInServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String reply;
        try {
            if (path.endsWith("/rb_login.php")) {
                reply = login(form.get("key"), exchange);
            } else if (path.endsWith("/psuserlist")) {
                reply = xidps(form.get("param"), this::profile);
            } else if (path.endsWith("/aresearchuserlist")) {
                reply = xidps(form.get("param"), this::research);
            } else {
                send(exchange, 404, "");
                return;
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "");
            return;
        }
        send(exchange, 200, reply);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // the account whose id is given; null for an unknown id
    private JSONObject account(String id) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("id").equals(id)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean passwordMatches(JSONObject account, String encodedPassword) {
        return account.optString("password").equals(URLDecoder.decode(encodedPassword, StandardCharsets.UTF_8));
    }

    private String login(String key, HttpExchange exchange) throws JSONException, IOException {
        JSONObject request = new JSONObject(cipher.sdecrypt(key));
        JSONObject account = account(request.getString("duser_id"));
        JSONObject xidedu = new JSONObject();
        JSONObject reply = new JSONObject().put("xidedu", xidedu);
        if (account == null) {
            xidedu.put("xmsg", "NoUser");
        } else if (!passwordMatches(account, request.getString("duser_pw"))) {
            xidedu.put("xmsg", "NoIdPass");
        } else {
            // the device that signed in last gets the account's pushes
            account.put("device_id", request.optString("device_id"));
            xidedu.put("xmsg", account.optBoolean("psok") ? "PsOk" : "Ok");
            xidedu.put("mcount", Integer.toString(account.getJSONArray("notices").length()));
            reply.put("xuser", new JSONObject()
                    .put("USER_NM", account.getString("name"))
                    .put("CLSF1_NM", account.getString("CLSF1_NM"))
                    .put("DEPT_NM", account.getString("DEPT_NM"))
                    .put("android_version", data.getString("android_version"))
                    .put("device_Info", new JSONObject()
                            .put("mac_id", account.getString("mac_id"))
                            .put("muser_num", account.getString("muser_num"))));
            if (data.has("semester")) { // with no semester open the server sends no rollbooksang
                reply.put("rollbooksang", new JSONObject(data.getJSONObject("semester").toString())
                        .put("android_version", data.getString("android_version")));
            }
            for (String list : new String[] { "rollbook", "seasonSugangInfoList", "seasonSugangInfoListForProAndStu" }) {
                reply.put(list, account.getJSONArray(list));
            }
            exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
        }
        return cipher.sencrypt(reply.toString());
    }

    private interface Answer {
        void fill(JSONObject account, JSONObject xidps) throws JSONException;
    }

    // an {"xidps":{"user_id","user_pass",…}} request: status 200 and the account's answer, or 401
    // when id or password is wrong; these servers speak UTF-8
    private String xidps(String param, Answer answer) throws JSONException, IOException {
        JSONObject request = new JSONObject(cipher.sdecrypt(param)).getJSONObject("xidps");
        JSONObject account = account(request.getString("user_id"));
        JSONObject xidps = new JSONObject();
        if (account != null && passwordMatches(account, request.getString("user_pass"))) {
            xidps.put("status", "200");
            answer.fill(account, xidps);
        } else {
            xidps.put("status", "401");
        }
        return cipher.encrypt(new JSONObject().put("xidps", xidps).toString().getBytes(StandardCharsets.UTF_8));
    }

    private void profile(JSONObject account, JSONObject xidps) throws JSONException {
        xidps.put("resultObject", new JSONObject()
                .put("name", account.getString("name"))
                .put("sosok_nm", account.getString("DEPT_NM"))
                .put("user_gubun", account.getString("CLSF1_NM"))
                .put("phone_no", account.getString("phone")));
        xidps.put("resultList", account.getJSONArray("notices"));
    }

    private void research(JSONObject account, JSONObject xidps) throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray research = account.getJSONArray("research");
        for (int i = 0; i < research.length(); i++) {
            items.put(new JSONObject(research.getJSONObject(i).toString())
                    .put("user_id", account.getString("id"))
                    .put("user_name", account.getString("name")));
        }
        xidps.put("resultList", items);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File file = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
        new StandInServer(load(file)).start(port);
        System.out.println("stand-in server on http://localhost:" + port + "/ with " + file);
    }
}
