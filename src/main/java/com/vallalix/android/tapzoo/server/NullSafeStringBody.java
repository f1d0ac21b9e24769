package com.vallalix.android.tapzoo.server;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.content.StringBody;

/** A string body that will turn nulls into "<null>" */
class NullSafeStringBody extends StringBody {
    final TapZooServer server;

    public NullSafeStringBody(TapZooServer server, String s)
        throws UnsupportedEncodingException {
        // A null value is sent as the literal text <null>, so the part is still present in the
        // form.
        super((s != null) ? s : "<null>");
        this.server = server;
    }

}
