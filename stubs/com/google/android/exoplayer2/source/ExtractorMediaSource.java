package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * Stand-in for the media player library's media source over one Uri, read through a data
 * source from the given factory.
 */
public class ExtractorMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                Object eventListener) {
        // The extractors factory, event handler and listener are dropped, unlike ExoPlayer, which
        // uses them to parse media and report loading.
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public long load() throws IOException {
        DataSource source = dataSourceFactory.createDataSource();
        source.open(new DataSpec(uri));
        try {
            long total = 0;
            byte[] buffer = new byte[8192];
            int count;
            while ((count = source.read(buffer, 0, buffer.length)) != -1) {
                total += count;
            }
            return total;
        } finally {
            source.close();
        }
    }
}
