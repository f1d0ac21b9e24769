/*
 * Runnable that flush posts to the background; it passes the captured event batch to the logger's
 * sendEvents.
 */
package com.vallalix.android.tapzoo.analytics;

import java.util.List;

class EventSendTask implements Runnable {

    final AnalyticsLogger logger;
    final List events;

    EventSendTask(AnalyticsLogger logger, List cache)
    {
        super();
        this.logger = logger;
        events = cache;
    }

    @Override
    public void run()
    {
        logger.sendEvents(events);
    }
}
