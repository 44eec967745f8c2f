package com.miratra.toolbar.gui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/** The listener list of a ChangeSource. */
public final class ChangeDispatcher {
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(@NotNull ChangeListener listener) {
        listeners.add(listener);
    }

    /** Nothing is told once the source is disposed. */
    public void fireChanged(@NotNull ChangeSource source) {
        if (source.isDisposed()) {
            return;
        }
        for (ChangeListener listener : listeners) {
            listener.notifyChanged(source);
        }
    }
}
