/*
 * Dialog factory that builds a yes/no style alert asking whether to play another game, whose OK
 * action is a ReferralLinkLauncher. That launcher reads urlTemplates from this factory.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.AlertBuilder;

class LinkDialogFactory extends ActivityDialogFactory {
    final HudLayer owner;
    final String gameId;
    final String[] urlTemplates;

    LinkDialogFactory(HudLayer _owner, ZooActivity activity, String _gameId,
            String[] _urlTemplates) {
        super(activity);
        owner = _owner;
        gameId = _gameId;
        urlTemplates = _urlTemplates;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        AlertBuilder builder = new AlertBuilder(activity);

        // Only the text after the last hyphen is shown: an id of "abc-Foo" gives "Foo", and an id
        // with no hyphen gives lastIndexOf -1, so the whole id is used.
        builder.setMessage("Do you want to play our new game "
                + gameId.substring(gameId.lastIndexOf("-") + 1) + "?");

        builder.setOkCallback(new ReferralLinkLauncher(this, activity));

        return builder.build();
    }

}
