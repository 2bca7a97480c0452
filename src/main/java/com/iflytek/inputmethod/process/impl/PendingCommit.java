/*
 * Record of a position, content and extra string tied to a decoder; the byte argument is ignored
 * and only forwards to the private constructor.
 */
package com.iflytek.inputmethod.process.impl;

final class PendingCommit {

    int position;
    String content;
    String extra;
    final DecodeHelperImpl decoder;

    private PendingCommit(DecodeHelperImpl decodehelperimpl)
    {
        decoder = decodehelperimpl;
    }

    PendingCommit(DecodeHelperImpl decodehelperimpl, byte byte0)
    {
        this(decodehelperimpl);
    }
}
