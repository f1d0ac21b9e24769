/*
 * Base for the game's alerts: a shared layout with a message, an OK button and a cancel button,
 * where subclasses supply the message text, an optional background and the OK action. onCreate
 * runs on the first show and wires the buttons; show then renders the message as HTML and applies
 * the background. OK clicks close the dialog without the dismiss callback and then call
 * onOkClicked. Cancel clicks and plain dismiss calls run the dismiss callback. Static factories
 * build PurchaseConfirmation dialogs, either for an animal or for a text message.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AbstractAnimal;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.util.ImageLoader;

public abstract class BaseAlertDialog extends AlertDialog {

    protected ZooActivity activity;
    private Runnable onDismiss;
    private String okLabel;
    private String cancelLabel;
    private boolean showCancel;

    public BaseAlertDialog(ZooActivity parent) {
      // Defaults to no dismiss callback, cancel shown, and no OK label, so the OK button keeps its
      // layout image.
      this(parent, null, true, null);
    }

    public BaseAlertDialog(ZooActivity parent,
            Runnable onDismiss,
            boolean showCancel,
            String okLabel) {
        super(parent);
        this.activity = parent;
        this.onDismiss = onDismiss;
        this.showCancel = showCancel;
        this.okLabel = okLabel;
    }

    public BaseAlertDialog(ZooActivity parent,
            Runnable onDismiss,
            boolean showCancel,
            String okLabel,
            String cancelLabel) {
        this(parent, onDismiss, showCancel, okLabel);
        this.cancelLabel = cancelLabel;
    }


    public static PurchaseConfirmation create(ZooActivity parent, AbstractAnimal animal,
        PlayerData player, TimedBoost currencySale, BillingService iapManager) {
        return new PurchaseConfirmation(parent, animal, player,
            currencySale, iapManager);
    }

    public static PurchaseConfirmation createForText(ZooActivity parent,
        String message, PlayerData player, TimedBoost currencySale, BillingService iapManager) {
        return new PurchaseConfirmation(parent, message, player,
            currencySale, iapManager);
    }

    /**
     * Takes the player, currency sale and billing service from the activity and sets callback as
     * the confirm action of the new dialog.
     */
    public static PurchaseConfirmation createWithCallback(ZooActivity parent, String message,
        Runnable callback) {
        PurchaseConfirmation dialog = createForText(parent, message,
            parent.getPlayer(), parent.getCurrencySale(),
            parent.getIapService());
        dialog.setOnConfirm(callback);
        return dialog;
    }

    public abstract String getMessageText();

    /**
     * Null means no background is applied; subclasses return an image name for ImageLoader.
     */
    public String getBackgroundName() {
        return null;
    }

    /**
     * Calls AlertDialog's dismiss directly, bypassing this class's dismiss override, so onDismiss
     * runs only when runOnDismiss is true.
     */
    public void dismissWithCallback( boolean runOnDismiss){
    	super.dismiss();
    	if (runOnDismiss && onDismiss != null) {
    		onDismiss.run();
    	}
    }
    
    @Override
    public void show() {
        // super.show triggers onCreate on the first show, and onCreate sets the content view. The
        // message view exists only after that, so this order is required.
        super.show();
        getMessageView().setText(Html.fromHtml(getMessageText()));
        applyBackground();
    }

    private void applyBackground() {
        View wrapper = findViewById(R.id.alert_dialog_wrapper);
        // Clear the wrapper's tag before a background is applied.
        wrapper.setTag(null);
        String bkgndName = getBackgroundName();
        if (bkgndName != null) {
            ImageLoader.getInstance().setViewBackground(wrapper, bkgndName, false);
        }
    }

    private TextView getMessageView() {
        return (TextView) findViewById(R.id.alert_dialog_message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        setupOkButton();
        setupCancelButton();
    }

    private void setupOkButton() {
        View okButton = findViewById(R.id.alert_ok_button);
        // matches tests the whole string as a regex, so only a label exactly equal to Retry or Yes
        // swaps the button image. Any other label keeps the layout's default image.
        if (okLabel != null && okLabel.matches("Retry")) {
            okButton.setBackgroundResource(R.drawable.retry_2x);
        }
        else if (okLabel != null && okLabel.matches("Yes")) {
            okButton.setBackgroundResource(R.drawable.yes_2x);
        }
        okButton.setOnClickListener(new OkClickListener2(this));
    }

    private void setupCancelButton() {
        // With showCancel false the button is hidden and never gets a listener.
        if (!showCancel) {
            getCancelButton().setVisibility(View.GONE);
        } else {
            if (cancelLabel != null && cancelLabel.matches("No")) {
                getCancelButton().setBackgroundResource(R.drawable.no_2x);
            }
            getCancelButton().setOnClickListener(new CancelDismissListener(this));
        }
    }

    public View getCancelButton(){
        return findViewById(R.id.alert_cancel_button);
    }

    protected void onOkClicked() {
        // Intentionally empty, subclasses can override to handle this.
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed so it does nothing while the alert is open.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void dismiss() {
        // Each call to this override runs onDismiss afterwards, when one was given.
        super.dismiss();

        if(onDismiss != null) {
            onDismiss.run();
        }
    }
}
