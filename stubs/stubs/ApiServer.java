package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the app's server API, which is outside this project: an HTTP server on loopback
 * that keeps users, their bound phones, who follows whom and the contacts that each user uploads,
 * and answers the contact requests from that data. Point the app's "api_url" setting at url().
 */
public class ApiServer {

    private final HttpServer server;
    private final Map<String, String[]> users = new LinkedHashMap<String, String[]>();
    private final Set<String> follows = new HashSet<String>();
    private final Map<String, JSONArray> uploads = new HashMap<String, JSONArray>();
    /** Users who must give an access code, with the "cpt:code" last issued to them. */
    private final Map<String, String> accessCodes = new HashMap<String, String>();
    private final Random random = new Random();
    /** The paths requested so far, in order. */
    public final List<String> requests = new ArrayList<String>();

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> handle(exchange));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A registered user; phone is the bound number, or null. */
    public synchronized void addUser(String uid, String name, String phone) {
        users.put(uid, new String[] {name, phone});
    }

    public synchronized void bindPhone(String uid, String phone) {
        users.get(uid)[1] = phone;
    }

    public synchronized void follow(String follower, String followed) {
        follows.add(follower + ">" + followed);
    }

    public synchronized void requireAccessCode(String uid) {
        accessCodes.put(uid, null);
    }

    /** The numbers that the user uploaded. */
    public synchronized List<String> contactsOf(String uid) {
        List<String> phones = new ArrayList<String>();
        JSONArray contacts = uploads.get(uid);
        for (int i = 0; contacts != null && i < contacts.length(); i++) {
            phones.add(contacts.optJSONObject(i).optString("phone"));
        }
        return phones;
    }

    private void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            body.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        byte[] answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), params).toString().getBytes("UTF-8");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private synchronized JSONObject answer(String path, Map<String, String> params) throws JSONException {
        requests.add(path);
        String uid = params.get("uid");
        if (!users.containsKey(uid)) {
            return error("21301", "unknown user");
        }
        switch (path) {
            case "/contacts/bind_state":
                return new JSONObject().put("bound", users.get(uid)[1] != null);
            case "/contacts/upload":
                uploads.put(uid, new JSONArray(params.get("contacts")));
                return new JSONObject().put("result", true);
            case "/contacts/hide":
                uploads.remove(uid);
                return new JSONObject().put("result", true);
            case "/contacts/list":
                return list(uid, params);
            default:
                return error("10014", "no such request");
        }
    }

    private JSONObject list(String uid, Map<String, String> params) throws JSONException {
        if (users.get(uid)[1] == null) {
            return error("-200", "phone not bound");
        }
        if (accessCodes.containsKey(uid)
                && !(params.get("cpt") + ":" + params.get("code")).equals(accessCodes.get(uid))) {
            String cpt = Integer.toString(random.nextInt(1000000)), code = Integer.toString(1000 + random.nextInt(9000));
            accessCodes.put(uid, cpt + ":" + code);
            return error("20034", "access code needed")
                    .put("accesscode", new JSONObject().put("cpt", cpt).put("prompt", "Type " + code));
        }
        JSONArray list = new JSONArray();
        Set<String> listed = new HashSet<String>();
        JSONArray contacts = uploads.containsKey(uid) ? uploads.get(uid) : new JSONArray();
        for (int i = 0; i < contacts.length(); i++) {
            JSONObject contact = contacts.getJSONObject(i);
            JSONObject entry = new JSONObject().put("name", contact.optString("name")).put("phone", contact.optString("phone"));
            for (String other : users.keySet()) {
                if (contact.optString("phone").equals(users.get(other)[1])) {
                    int flag = follows.contains(uid + ">" + other) ? 3 : follows.contains(other + ">" + uid) ? 2 : 1;
                    entry.put("flag", flag).put("user", user(other));
                    listed.add(other);
                }
            }
            list.put(entry);
        }
        for (String followed : users.keySet()) {
            for (String other : users.keySet()) {
                if (follows.contains(uid + ">" + followed) && follows.contains(followed + ">" + other)
                        && !other.equals(uid) && !follows.contains(uid + ">" + other) && listed.add(other)) {
                    list.put(new JSONObject().put("flag", 5).put("user", user(other)));
                }
            }
        }
        return new JSONObject().put("contacts", list);
    }

    private JSONObject user(String uid) throws JSONException {
        return new JSONObject().put("id", uid).put("name", users.get(uid)[0]);
    }

    private static JSONObject error(String errno, String message) throws JSONException {
        return new JSONObject().put("errno", errno).put("error", message);
    }
}
