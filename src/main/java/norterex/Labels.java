package norterex;

/** The label helpers of {@link com.miratra.toolbar.gui.Labels} under the name the dialogs of this package use. */
public final class Labels extends com.miratra.toolbar.gui.Labels {
}
