/*
 * Retrofit interface whose GET calls each return the raw response body. Query parameters come from
 * a HashMap, and relative paths resolve against the base URL of the Retrofit instance that builds
 * it.
 */
package unnamed;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface MusicApi {

    @GET("api.php")
    @Headers("Referer: com.example.songplayer")
    Call<ResponseBody> fetchApi(@QueryMap HashMap<String, String> postMap);
    @GET("api_search.php")
    @Headers("Referer: com.example.songplayer")
    Call<ResponseBody> searchApi(@QueryMap HashMap<String, String> postMap);
    /**
     * Unlike the two php endpoints above, this call sends no Referer header.
     */
    @GET("tracks")
    Call<ResponseBody> fetchTracks(@QueryMap HashMap<String, String> postMap);
    @GET
    @Headers("Referer: com.example.songplayer")
    Call<ResponseBody> fetchUrl(@Url String url);
    @GET
    Call<ResponseBody> fetchUrlPlain(@Url String url);
}
