/*
 * Message dialog whose title, image URL and text all come from an achievement's definition.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.MessageDialog;
import com.vallalix.android.tapzoo.game.Achievement2;

public class MessagePopup extends MessageDialog {

  private final Achievement2 lto;
  
  public MessagePopup(ZooActivity activity, Achievement2 lto, Runnable r) {
    super(activity, r);
    this.lto = lto;
  }

  @Override
  public String getTitle() {
    return lto.getDefinition().getTitle();
  }

  @Override
  public String getImageUrl() {
    return lto.getDefinition().getImageUrl();
  }

  @Override
  public String getMessageText() {
    // Turns each literal backslash-n pair in the stored message into an HTML line break; real
    // newline characters are left as they are.
    return lto.getDefinition().getMessage().replace("\\n", "<br/>");
  }
}
