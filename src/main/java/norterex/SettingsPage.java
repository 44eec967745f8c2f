package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A page of the preferences: panels placed one below the other in the page's composite, each showing the state the services' event bus hands out. */
public abstract class SettingsPage {

    /** A panel of a settings page. */
    public interface Section {
        @NotNull
        Control createControl(@NotNull Composite parent);

        void update(@Nullable Object state);
    }

    /** The panels of a page, updated together. */
    public static final class Content {
        private final List<Section> sections = new ArrayList<>();

        public void update(@Nullable Object state) {
            for (Section section : sections) {
                section.update(state);
            }
        }
    }

    @NotNull
    private final PageContext context;
    @NotNull
    private final ServiceHub services;
    private final Content content = new Content();

    protected SettingsPage(@Nullable UiSettings uiSettings, @NotNull PageCategory category, @NotNull SettingsStore store, @NotNull PageContext context, @NotNull GitflowOperation operation, @NotNull ServiceHub services) {
        this.context = context;
        this.services = services;
        context.getComposite().setLayout(new GridLayout(1, false));
    }

    @NotNull
    public Content getContent() {
        return content;
    }

    /** Adds the panel under its key and shows the services' current state in it. */
    protected void addPage(@NotNull Enum<?> key, @NotNull Section section) {
        Control control = section.createControl(context.getComposite());
        boolean grow = key == Region.TREE;
        control.setLayoutData(new GridData(SWT.FILL, grow ? SWT.FILL : SWT.TOP, true, grow));
        content.sections.add(section);
        section.update(services.getEventBus().getState());
    }
}
