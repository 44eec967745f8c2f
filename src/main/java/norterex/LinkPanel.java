/*
 * Builds a settings section with a two-column row: the icon and then a link that shows the label.
 * Selecting the link hands the address to Program.launch, and the tooltip shows that address. The
 * section ignores every state that update passes in, so the row stays as it was first built.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A link that opens an address in the system's browser, with an icon in front. */
public final class LinkPanel implements SettingsPage.Section {
    @Nullable
    private final Image icon;
    @NotNull
    private final String url;
    @NotNull
    private final String label;

    public LinkPanel(@Nullable Image icon, @NotNull String url, @NotNull String label, @NotNull Display display) {
        this.icon = icon;
        this.url = url;
        this.label = label;
    }

    @NotNull
    @Override
    public Control createControl(@NotNull Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        // Two columns keep the icon and the link on one row, and zero margins line the row up with
        // the rest of the section.
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        Label image = new Label(composite, SWT.NONE);
        image.setImage(icon);
        Link link = new Link(composite, SWT.NONE);
        // Wrapping the whole label in <a> tags makes all of the text clickable rather than part of
        // it.
        link.setText("<a>" + label + "</a>");
        link.setToolTipText(url);
        // The lambda captures url, so each click launches the same address that the tooltip shows.
        link.addListener(SWT.Selection, event -> Program.launch(url));
        return composite;
    }

    @Override
    public void update(@Nullable Object state) {
        // the link stays the same whatever the state
    }
}
