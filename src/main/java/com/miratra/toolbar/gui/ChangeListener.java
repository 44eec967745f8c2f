package com.miratra.toolbar.gui;

/** Told when the value of a model or control changed. */
@FunctionalInterface
public interface ChangeListener {
    void notifyChanged(Object value);
}
