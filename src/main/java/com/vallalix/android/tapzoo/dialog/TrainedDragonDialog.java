/*
 * Congratulation message shown for a fully trained dragon type. show() first displays the base
 * message dialog, then sets a fixed battle background image, loads the dragon's normal and resized
 * images into the left and right image views, and centres the message text horizontally. These
 * view changes come after super.show() because the dialog's content view exists only once the
 * dialog has been shown.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.util.ImageLoader;

public class TrainedDragonDialog extends MessageDialog {
  private AnimalType dragon;

  TrainedDragonDialog(ZooActivity activity, AnimalType dragon) {
    super(activity);
    this.dragon = dragon;
  }

  private void loadImage(ImageView image, String path) {
    // The view is made visible before the loader fills it.
    image.setVisibility(View.VISIBLE);
    ImageLoader.getInstance().setImage(image, path, true);
  }

  @Override
  public String getTitle() {
    return "Congratulations!";
  }

  @Override
  public String getMessageText() {
    // The text is HTML markup: the &nbsp; runs indent both lines, <b> bolds the name, and <br/>
    // breaks the line.
    return "&nbsp;&nbsp;&nbsp;&nbsp;<b>" + dragon.getName() + "</b> is fully trained<br/>" +
      "&nbsp;&nbsp;&nbsp;&nbsp;and has transformed! Wow!";
  }

  @Override
  public void show() {
    super.show();

    // put battle background image behind dialog
    ImageLoader.getInstance().setViewBackground(findViewById(R.id.message_dialog_background), "Battlebook/popup_relicbattle_standard_win_2x.png", false);

    loadImage(getLeftImage(), dragon.getImagePath());
    loadImage(getRightImage(), dragon.getResizedImagePath());

    // Center text between images
    TextView text = (TextView) findViewById(R.id.message_dialog_message);
    text.setGravity(Gravity.CENTER_HORIZONTAL);
  }
}
