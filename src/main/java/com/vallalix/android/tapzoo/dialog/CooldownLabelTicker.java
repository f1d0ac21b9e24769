package com.vallalix.android.tapzoo.dialog;

import android.widget.TextView;

import com.vallalix.android.tapzoo.game.CooldownTimer;
import com.vallalix.android.tapzoo.game.TickerBase;
import com.vallalix.android.tapzoo.util.TimeFormatter;

/**
 * Periodically re-renders the state of a cooldown timer.
 */
class CooldownLabelTicker extends TickerBase {
	final CrossbreedingDialog dialog;
	final TextView label;
	final CooldownTimer timer;

	CooldownLabelTicker(CrossbreedingDialog dialog, TextView label, CooldownTimer timer) {
		this.dialog = dialog;
		this.label = label;
		this.timer = timer;
	}

	/**
	 * Each tick shows the remaining cooldown in whole seconds; for example 90500 ms becomes 90
	 * seconds, because the division truncates.
	 */
	@Override
	protected void onTick(long millisInFuture) {
		label.setText(TimeFormatter.formatClock(timer.getRemainingMillis()/1000L));
		// When the selected slot is ready, the dialog is told the expedite has finished and that
		// slot's occupant timer restarts.
		if (dialog.getSelectedSlot().isOccupiedReady()) {
			dialog.onExpediteFinished();
			dialog.getSelectedSlot().getOccupant().restart(); 
		}
	}
}
