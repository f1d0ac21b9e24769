/*
 * A message dialog whose title, image URL and message text all come from the definition of the
 * given achievement object.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.Achievement2;

/**
 * A generic dialog with the content defined by an achievement object.
 */
public class ItemMessageDialog extends MessageDialog {
    private final Achievement2 content;

    public ItemMessageDialog(ZooActivity activity, Achievement2 content) {
        super(activity);
        this.content = content;
    }

    @Override
    public String getTitle() {
        return content.getDefinition().getTitle();
    }
    @Override
    public String getImageUrl() {
        return content.getDefinition().getImageUrl();
    }
    @Override
    public String getMessageText() {
        // Each literal backslash-n pair in the stored message becomes an HTML line break, because
        // MessageDialog renders the text with Html.fromHtml.
        return content.getDefinition().getMessage().replace("\\n", "<br/>");
    }
}
