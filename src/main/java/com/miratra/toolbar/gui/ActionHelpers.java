package com.miratra.toolbar.gui;

import org.jetbrains.annotations.Nullable;

import norterex.LogFactory;
import norterex.Logger;

/** Holds the helper an action keeps open between runs (e.g. an external tool session) and closes it when it is replaced or reset. */
public final class ActionHelpers {
    private static final Logger LOG = LogFactory.getLogger("norterex.actionHelpers");

    @Nullable
    private AutoCloseable helper;

    /** Closes the current helper and keeps the given one (null for none). */
    public synchronized void reset(@Nullable AutoCloseable replacement) {
        final AutoCloseable previous = helper;
        helper = replacement;
        if (previous != null && previous != replacement) {
            try {
                previous.close();
            } catch (Exception e) {
                LOG.warn("Closing an action helper failed", e);
            }
        }
    }
}
