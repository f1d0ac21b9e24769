/*
 * Flag observer that, whenever the settings flags change, passes its stored ObservableFlags
 * instance to the owning ClientSettingsPersister's save method.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.game.FlagObserver;
import com.vallalix.android.tapzoo.game.ObservableFlags;

class ClientSettingsListener implements FlagObserver {

    final ClientSettingsPersister owner;
    final ObservableFlags settings;

    ClientSettingsListener(ClientSettingsPersister owner, ObservableFlags settings) {
        this.owner = owner;
        this.settings = settings;
    }

    @Override
    public void onFlagsChanged() {
        owner.save(settings);
    }

}
