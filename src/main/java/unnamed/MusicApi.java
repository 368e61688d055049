package unnamed;

import java.util.HashMap;

import okhttp3.ResponseBody;

public interface MusicApi {

    @aal(a = "api.php")
    @aaq(a = "Referer: com.example.songplayer")
    zp<ResponseBody> fetchApi(@aba HashMap<String, String> postMap);
    @aal(a = "api_search.php")
    @aaq(a = "Referer: com.example.songplayer")
    zp<ResponseBody> searchApi(@aba HashMap<String, String> postMap);
    @aal(a = "tracks")
    zp<ResponseBody> fetchTracks(@aba HashMap<String, String> postMap);
    @aal
    @aaq(a = "Referer: com.example.songplayer")
    zp<ResponseBody> fetchUrl(@abd String url);
    /**
     * Same request as fetchUrl, but without the Referer line.
     */
    @aal
    zp<ResponseBody> fetchUrlPlain(@abd String url);
}
