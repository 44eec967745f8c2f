package com.miratra.toolbar.gui;

import norterex.ActionId;

/** Ids of the view features whose actions the view context supplies. */
public final class Features {
    public static final ActionId BRANCHES = new ActionId("feature.branches");
    public static final ActionId CHANGES = new ActionId("feature.changes");
    public static final ActionId OPTIONAL_FEATURE = new ActionId("feature.optional");

    public static final boolean ENABLED = Boolean.getBoolean("norterex.optionalFeature");
}
