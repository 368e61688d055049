package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for the media player library's default data source factory. Its sources fetch http
 * and https links with the given user agent, and read anything else as a local file.
 */
public class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent,
                                    DefaultBandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new FileDataSource() {
            @Override
            public void open(DataSpec spec) throws FileDataSourceException {
                String scheme = spec.uri.getScheme();
                // Any other scheme, content or asset too, is read as a file path, unlike
                // ExoPlayer, which gives those their own sources.
                if (!"http".equals(scheme) && !"https".equals(scheme)) {
                    super.open(spec);
                    return;
                }
                try {
                    URLConnection connection = new URL(spec.uri.toString()).openConnection();
                    connection.setRequestProperty("User-Agent", userAgent);
                    input = connection.getInputStream();
                    uri = spec.uri;
                } catch (IOException e) {
                    throw new FileDataSourceException(e);
                }
            }
        };
    }
}
