// Stand-in for the game server: answers the SDK's five endpoints from memory on 127.0.0.1 at a free
// port. Point the system property cyrinor.api at getUrl() to reach it.
package gameserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;

public class GameServer implements HttpHandler {

    private final HttpServer server;
    /**
     * Users by userid; a guest's user holds its device id under "guest".
     */
    private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    private final Set<String> orders = new HashSet<String>();

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mob/", this);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject request = JSON.parseObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
        JSONObject answer = new JSONObject();
        try {
            answer.put("data", answer(exchange.getRequestURI().getPath().substring(5), request));
            answer.put("code", 200);
        } catch (IllegalArgumentException e) {
            answer.put("code", 400);
            answer.put("msg", e.getMessage());
        }
        byte[] body = answer.toJSONString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object answer(String endpoint, JSONObject request) {
        String userid = request.getString("userid");
        if (endpoint.equals("login_anonymous")) {
            return login("guest", request.getString("deviceid"));
        } else if (endpoint.equals("login_3rdplatform")) {
            return login(request.getString("platform"), request.getString("uid"));
        } else if (endpoint.equals("create_order") && request.getString("xiyou_pay_params_product_id") != null
                && !request.getString("xiyou_pay_params_product_id").isEmpty()) {
            String orderid = UUID.randomUUID().toString();
            orders.add(orderid);
            return Collections.singletonMap("orderid", orderid);
        } else if (endpoint.equals("google_pay_report") && orders.contains(request.getString("orderid"))) {
            return null;
        } else if (endpoint.equals("bind_3rdplatform") && users.containsKey(userid)) {
            users.get(userid).put(request.getString("platform"), request.getString("uid"));
            return users.get(userid);
        }
        throw new IllegalArgumentException("refused " + endpoint + ": " + request.toJSONString());
    }

    /**
     * Finds or makes the user with that uid on that platform, with a new token.
     */
    private JSONObject login(String platform, String uid) {
        JSONObject user = null;
        for (JSONObject known : users.values()) {
            user = uid.equals(known.getString(platform)) ? known : user;
        }
        if (user == null) {
            user = new JSONObject();
            user.put("userid", String.valueOf(10001 + users.size()));
            user.put(platform, uid);
            users.put(user.getString("userid"), user);
        }
        user.put("token", UUID.randomUUID().toString());
        return user;
    }
}
