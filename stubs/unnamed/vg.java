package unnamed;

import android.content.Context;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for the media player library's default data source factory. Its sources fetch http
 * and https links with the given user agent, and read anything else as a local file.
 */
public class vg implements va.a {
    private final String userAgent;

    public vg(Context context, String userAgent, ve bandwidthMeter) {
        this.userAgent = userAgent;
    }

    @Override
    public va a() {
        return new vj() {
            @Override
            public void a(vc spec) throws vj.a {
                String scheme = spec.a.getScheme();
                if (!"http".equals(scheme) && !"https".equals(scheme)) {
                    super.a(spec);
                    return;
                }
                try {
                    URLConnection connection = new URL(spec.a.toString()).openConnection();
                    connection.setRequestProperty("User-Agent", userAgent);
                    input = connection.getInputStream();
                    uri = spec.a;
                } catch (IOException e) {
                    throw new vj.a(e);
                }
            }
        };
    }
}
