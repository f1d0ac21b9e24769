/*
 * The base for the game's simple alert dialogs. Subclasses supply the title, the message text and
 * an optional background image URL. onCreate inflates the shared message layout and wires the OK
 * and cancel buttons. show fills the views after super.show, once the layout exists. OK runs the
 * onOkClicked hook and then dismiss, and dismiss also runs the optional callback given to the
 * constructor.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.util.ImageLoader;

public abstract class MessageDialog extends AlertDialog {
    protected ZooActivity activity;
    /**
     * May be null; dismiss checks this before running it.
     */
    private Runnable onDismiss;

    public MessageDialog(ZooActivity activity) {
        this(activity, null);
    }
    public MessageDialog(ZooActivity activity, Runnable onDismiss) {
        super(activity);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        this.activity = activity;
        this.onDismiss = onDismiss;
    }

    private TextView getMessageView() {
        return (TextView) findViewById(R.id.message_dialog_message);
    }

    private void setupOkButton() {
        findViewById(R.id.ok).setOnClickListener(new OkClickListener(this));
    }

    /**
     * A hook for subclasses, run by OkClickListener just before the dialog is dismissed. It does
     * nothing by default.
     */
    protected void onOkClicked() {}

    private void updateMessageImage() {
        View messageWrapper = findViewById(R.id.message_dialog_wrapper);
        // The wrapper's tag is cleared before any image request. With a null URL, no image is
        // requested.
        messageWrapper.setTag(null);
        String url = getImageUrl();
        if (url != null) {
            ImageLoader.getInstance().setViewBackground(messageWrapper, url, false);
        }
    }

    public String getImageUrl() {
        return null;
    }

    /**
     * Dismisses the dialog, then runs the dismiss callback if one was given.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss, so the callback sees the dialog already closed. It runs on
        // every dismiss call, including from the OK and cancel buttons.
        if (onDismiss != null)
            onDismiss.run();
    }

    private TextView getTitleView() {
        return (TextView) findViewById(R.id.message_dialog_title);
    }

    private void setupCancelButton() {
        getCancelButton().setOnClickListener(new DialogCancelListener(this));
    }

    public void showCancelButton() {
        getCancelButton().setVisibility(View.VISIBLE);
    }

    public View getCancelButton() {
        return findViewById(R.id.cancel);
    }

    public String getTitle() {
        return "Message";
    }

    /**
     * show parses the returned text as HTML, so line breaks must be written as br tags.
     */
    public abstract String getMessageText();

    public ImageView getLeftImage() {
        return (ImageView) findViewById(R.id.image1);
    }

    public ImageView getRightImage() {
        return (ImageView) findViewById(R.id.image2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_dialog);
        setupOkButton();
        setupCancelButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu key presses are consumed here, so they never reach the default key handling.
        if (keyCode == KeyEvent.KEYCODE_MENU)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // The views are filled after super.show because the first show triggers onCreate, which
        // sets the layout these views live in.
        getMessageView().setText(Html.fromHtml(getMessageText()));
        getTitleView().setText(getTitle());
        updateMessageImage();
    }
}
