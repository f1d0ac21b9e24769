// Stand-in of Amazon GameCircle (sign-in and achievements service): receives the answer to a request.
package com.amazon.ags.api;

public interface AGResponseCallback<T> {
    void onComplete(T response);
}
