/*
 * Modal dialog that shows an HTML-formatted message beside an image and closes through an OK
 * button. One constructor takes the text and image path directly; the other reads both from an
 * achievement's definition. The layout is inflated in onCreate, while the text and image are bound
 * in show after super.show, so the views exist when looked up. The menu key is swallowed, and
 * subclasses can override onOkPressed to act before the dialog is dismissed.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.Achievement2;
import com.vallalix.android.tapzoo.util.ImageLoader;

public class BookDialog extends AlertDialog {
    private String filePath;
    protected ZooActivity activity;
    private String messageText;

    public BookDialog(ZooActivity activity,
            String messageText, String filePath) {
        super(activity);
        this.setCanceledOnTouchOutside(false);
        this.activity = activity;
        // Literal backslash-n pairs become HTML breaks because the text is rendered with
        // Html.fromHtml, which does not keep plain newlines; "Done!\\nNext" turns into
        // "Done!<br/>Next".
        this.messageText = messageText.replace("\\n", "<br/>");
        this.filePath = filePath;
    }

    public BookDialog(ZooActivity activity, Achievement2 achievement) {
        this(activity,
                achievement.getDefinition().getCompletionText(),
                achievement.getDefinition().getThumbnailImagePath());
    }

    private void bindOkButton() {
        findViewById(R.id.ok).setOnClickListener(new BookOkClickListener(this));
    }

    protected void onOkPressed() {
    }

    public TextView getMessageView() {
        return (TextView) findViewById(R.id.book_dialog_message);
    }

    public ImageView getImageView() {
        return (ImageView) findViewById(R.id.book_dialog_src);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_dialog);
        bindOkButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Consumes the menu key so it does nothing while the dialog is open.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void show() {
        super.show();
        // Must come after super.show, which runs onCreate on first show and sets the content view
        // these lookups need.
        getMessageView().setText(Html.fromHtml(messageText));
        ImageLoader.getInstance().setImage(getImageView(), filePath, false);
    }
}
