/*
 * Starts the JDK's HttpServer on a local port, which echoes each request's method, URI and
 * Referer. It then checks what each MusicApi call sends: the path under the base URL, the encoded
 * query map and whether a Referer is set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;

public class MusicApiTest {

    private static String body(Call<ResponseBody> call) throws Exception {
        // execute() runs the call on this thread; the echo server always answers 200, so body() is
        // not null.
        return call.execute().body().string();
    }

    @Test
    public void sendsGetsWithQueryMapsAndRefererAndGivesTheBodyBack() throws Exception {
        // Port 0 has the system pick a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // answers each request with its method, path, query and Referer
        server.createContext("/", exchange -> {
            byte[] echo = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Referer")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, echo.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(echo);
            }
        });
        server.start();
        try {
            String host = "http://127.0.0.1:" + server.getAddress().getPort();
            // The base URL ends in a slash so that relative endpoint paths resolve under /v1/.
            MusicApi api = new Retrofit.Builder().baseUrl(host + "/v1/").build().create(MusicApi.class);
            HashMap<String, String> query = new HashMap<>();
            query.put("q", "lagu baru");

            // The space in the map value is sent as %20; a missing Referer makes getFirst return
            // null, which prints as null.
            assertEquals("GET /v1/api.php?q=lagu%20baru com.example.songplayer", body(api.fetchApi(query)));
            assertEquals("GET /v1/api_search.php?q=lagu%20baru com.example.songplayer", body(api.searchApi(query)));
            assertEquals("GET /v1/tracks?q=lagu%20baru null", body(api.fetchTracks(query)));
            // A full URL given to the call replaces the base URL, so the path has no /v1/.
            assertEquals("GET /other/list.json com.example.songplayer", body(api.fetchUrl(host + "/other/list.json")));
            assertEquals("GET /other/list.json null", body(api.fetchUrlPlain(host + "/other/list.json")));
        } finally {
            server.stop(0);
        }
    }
}
