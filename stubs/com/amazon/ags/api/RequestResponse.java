// Stand-in of Amazon GameCircle: the answer to a request, with the user data the request was given.
package com.amazon.ags.api;

import java.util.Arrays;

public class RequestResponse {
    private final boolean error;
    private final Object[] userData;

    public RequestResponse(boolean error, Object... userData) {
        this.error = error;
        this.userData = userData == null ? new Object[0] : userData;
    }

    public boolean isError() {
        return error;
    }

    public Object[] getUserData() {
        return userData;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + (error ? " error: not signed in" : " ok") + " userData=" + Arrays.toString(userData);
    }
}
