package com.google.android.exoplayer2.extractor;

/**
 * Stand-in for the media player library: the extractors factory that a media source is made with.
 */
public class DefaultExtractorsFactory {
}
