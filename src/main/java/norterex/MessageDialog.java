/*
 * Builds an error dialog with the bold message beside an icon and, when details are given, the
 * details below it in one of three forms. create only constructs the dialog, and enableMarkdown
 * has to be called before buildContents runs for the markdown form to apply. buildContents lays
 * out the panel and a Close button through DialogLayout. createDetails picks the form, and
 * limitSize caps the text areas.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.Colors;
import com.miratra.toolbar.gui.Labels;

/** An error dialog: the message in bold, the details below it (wrapped, as they are in a scrollable text, or rendered as markdown), and a Close button. */
public final class MessageDialog extends AbstractDialog {
    private static final int STYLE = SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL;

    @NotNull
    private final String message;
    @Nullable
    private final String details;
    private final boolean wrapText;
    /**
     * Set together with markdownRenderer by enableMarkdown. createDetails uses markdown only when
     * both are non-null.
     */
    @Nullable
    private MarkdownSettings markdownSettings;
    @Nullable
    private MarkdownRenderer markdownRenderer;

    private MessageDialog(@NotNull String title, @NotNull String message, @Nullable String details, boolean wrapText, @NotNull UiContext context) {
        super(STYLE, context);
        this.message = message;
        this.details = details;
        this.wrapText = wrapText;
        setTitle(title);
    }

    @NotNull
    public static MessageDialog create(@NotNull String title, @NotNull String message, @Nullable String details, boolean wrapText, @NotNull UiContext context) {
        return new MessageDialog(title, message, details, wrapText, context);
    }

    /** The details are shown as markdown. */
    public void enableMarkdown(@NotNull MarkdownSettings settings, @NotNull MarkdownRenderer renderer) {
        markdownSettings = settings;
        markdownRenderer = renderer;
    }

    @Override
    protected void buildContents(@NotNull Shell shell) {
        Composite dialog = new Composite(shell, SWT.NONE);
        Composite messagePanel = new Composite(dialog, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 12;
        layout.marginHeight = 12;
        layout.horizontalSpacing = 12;
        messagePanel.setLayout(layout);
        Control icon = DialogIcons.ERROR.createControl(messagePanel);
        // When details exist, the icon spans two rows, so the message and the details both sit in
        // the second column to its right.
        icon.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 1, details != null ? 2 : 1));
        Control headline = Labels.createWrapped(message, Colors.getFonts().getBoldFont(), 600, messagePanel);
        headline.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        if (details != null) {
            Control detailControl = createDetails(messagePanel);
            // The StyledText forms already carry size-capped layout data from limitSize, which
            // must not be overwritten. Only a control that has no layout data gets one that fills
            // both ways.
            if (detailControl.getLayoutData() == null) {
                detailControl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            }
        }

        ButtonBar buttons = new ButtonBar(dialog);
        // The Close button returns CANCEL and is made the default button.
        setDefaultButton(buttons.addButton(new DialogButton(this, Messages.getCloseLabel(), CANCEL), ButtonRole.CANCEL));
        DialogLayout.apply(messagePanel, buttons.getControl(), dialog);
    }

    @NotNull
    private Control createDetails(@NotNull Composite parent) {
        // Markdown wins over wrapText. Without markdown, wrapText chooses between a wrapped label
        // and a monospace text that scrolls both ways.
        if (markdownRenderer != null && markdownSettings != null) {
            // This form has no border and uses the parent's background. It always wraps, but
            // limitSize measures it at 600 pixels wide only when wrapText is set.
            StyledText text = new StyledText(parent, SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
            text.setBackground(parent.getBackground());
            markdownRenderer.render(details, text, markdownSettings);
            limitSize(text, wrapText);
            return text;
        }
        if (wrapText) {
            return Labels.createWrapped(details, Colors.getFonts().getDefaultFont(), 600, parent);
        }
        StyledText text = new StyledText(parent, SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        text.setFont(Colors.getFonts().getMonospaceFont());
        text.setText(details);
        limitSize(text, false);
        return text;
    }

    /** Large texts get at most 600x300 pixels and scroll. */
    private static void limitSize(@NotNull StyledText text, boolean wrap) {
        // Measures the preferred size, at a fixed 600-pixel width when wrapping, so that the
        // height follows the wrapped lines. For example, a 900x1200 text gets hints of 600x300 and
        // scrolls, while a 200x40 text keeps 200x40.
        Point size = text.computeSize(wrap ? 600 : SWT.DEFAULT, SWT.DEFAULT);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.widthHint = Math.min(600, size.x);
        data.heightHint = Math.min(300, size.y);
        text.setLayoutData(data);
    }
}
