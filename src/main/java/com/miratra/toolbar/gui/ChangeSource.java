package com.miratra.toolbar.gui;

/** Something that tells ChangeListeners about changes while it is alive. */
public interface ChangeSource {
    boolean isDisposed();
}
