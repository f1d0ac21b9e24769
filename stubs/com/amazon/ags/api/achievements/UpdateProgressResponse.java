// Stand-in of Amazon GameCircle: the answer to updateProgress.
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.RequestResponse;

public class UpdateProgressResponse extends RequestResponse {
    public UpdateProgressResponse(boolean error, Object... userData) {
        super(error, userData);
    }
}
