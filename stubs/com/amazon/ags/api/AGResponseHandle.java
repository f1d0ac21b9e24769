// Stand-in of Amazon GameCircle: the handle of a request; the answer is ready at once and goes to the callback set.
package com.amazon.ags.api;

public class AGResponseHandle<T> {
    private final T response;

    public AGResponseHandle(T response) {
        this.response = response;
    }

    /**
     * Runs the callback at once, inside this call, unlike GameCircle, which answers later.
     */
    public void setCallback(AGResponseCallback<T> callback) {
        callback.onComplete(response);
    }
}
