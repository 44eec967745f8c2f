/*
 * Loads two versions of one file through JGit, diffs them line by line with the histogram
 * algorithm, and shows the result in two linked text panes joined by a painted connector strip,
 * side by side or stacked. show, showFiles and reload read both versions into Side objects.
 * compare then builds the per-line LineChange arrays and the shared list of left-hand blocks, and
 * pushes them into the panes and the status label. Navigation, connector painting and scroll
 * syncing all read that block list and the selection held in selectionInfo. Pane edits are written
 * back to the working tree file or, through git commands run by the executor, to the index, and
 * the view then reloads.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.jgit.attributes.Attributes;
import org.eclipse.jgit.diff.DiffAlgorithm;
import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.diff.Edit;
import org.eclipse.jgit.diff.EditList;
import org.eclipse.jgit.diff.RawText;
import org.eclipse.jgit.diff.RawTextComparator;
import org.eclipse.jgit.diff.RenameDetector;
import org.eclipse.jgit.diff.Sequence;
import org.eclipse.jgit.diff.SequenceComparator;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.dircache.DirCacheIterator;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.FileTreeIterator;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.PathFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MessageBox;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.ContextMenu;

/** Shows the difference between two states of a file: HEAD and index (INDEX_VS_HEAD) or index and working tree (WORKTREE_VS_INDEX), old on the left, side by side with the connecting blocks in the middle or stacked. */
public abstract class DiffView extends DiffLayoutPanel {
    /**
     * Width reserved for the middle connector canvas, passed to the layout superclass.
     */
    private static final int CENTER_WIDTH = 36;
    /** Paired lines less similar than this are shown as changed as a whole. */
    private static final double INNER_LINE_SIMILARITY = 0.01;

    /**
     * When true, automatic mode picks INDEX_VS_HEAD if the working tree bytes equal the index;
     * when false, automatic mode always shows WORKTREE_VS_INDEX.
     */
    private final boolean snapshotEnabled;
    private final boolean remoteDiffEnabled;
    /**
     * When false, both Markers methods return null, so no gutter apply markers appear.
     */
    private final boolean applyMarkers;
    private final CompareHost host;
    private final DiffColors leftColors;
    private final DiffColors rightColors;
    /**
     * Shared with both panes, which read it to highlight the selected block; compare resets it to
     * null on every rebuild.
     */
    private final LineSelectionInfo selectionInfo = new LineSelectionInfo();
    private final SelectionManager selectionManager = new SelectionManager();
    private final ActionContext actionContext = new ActionContext();
    /**
     * A copy-on-write list lets fireRefresh iterate while listeners are being added without a
     * concurrent modification failure.
     */
    private final List<Refreshable> refreshListeners = new CopyOnWriteArrayList<>();
    /**
     * Runs the git processes for index writes and the external clean filters used when reading
     * working tree files.
     */
    private final ProcessExecutor executor = new ProcessExecutor();
    private final ViewModeState viewModeState = new ViewModeState();
    private final BusyIndicator busyIndicator;
    /**
     * One Markers instance is shared by both panes and their colorizers.
     */
    private final ChangeMarkers markers;
    private final Pane leftPane;
    private final Pane rightPane;
    private final Canvas connector;
    private final Label status;
    private ApplyMenuContributor menuContributor;
    /**
     * Direction of marker-driven applies: true copies left blocks into the right pane, false the
     * reverse.
     */
    private boolean applyToRight = true;
    /**
     * These three options are read by compare when it chooses the line comparator.
     */
    private boolean ignoreWhitespace;
    private boolean ignoreCase;
    private boolean ignoreLineEndings;

    private File workTree;
    private Path path;
    /**
     * Mode passed to show; null lets load choose between the two modes.
     */
    private DiffMode requestedMode;
    /**
     * Mode actually shown; null before any load and for two-file comparisons.
     */
    private DiffMode mode;
    /** The second file of a comparison of two working tree files (path is the first), else null. */
    private Path comparedPath;
    /**
     * Both null until the first successful load and again after clearInput; recompare and
     * getMissingSideMessage check for that.
     */
    private Side leftSide;
    private Side rightSide;
    /**
     * Left-pane ranges in file order, equal and changed blocks in turn, each linked to its
     * right-pane counterpart; empty for binary content.
     */
    private List<ChangeRange> blocks = List.of();

    /**
     * Builds the left and right composites with their headers and panes, the connector canvas and
     * the status label, assigns them to the superclass's layout fields, and hands the view-mode
     * state to stateConsumer.
     */
    protected DiffView(@NotNull Composite parent, boolean enableSnapshot, boolean enableRemoteDiff, boolean innerLine, boolean stacked, boolean showStatus, boolean applyMarkers, @NotNull CompareHost host, @NotNull PaneRenderer renderer, @NotNull StateConsumer stateConsumer) {
        super(parent, CENTER_WIDTH, 2);
        this.snapshotEnabled = enableSnapshot;
        this.remoteDiffEnabled = enableRemoteDiff;
        this.applyMarkers = applyMarkers;
        this.host = host;
        // busyIndicator and markers must be set before the panes are built, since each Pane
        // constructor passes them on to its superclass and Colorizer.
        this.busyIndicator = new BusyIndicator(this);
        this.leftColors = new DiffColors(getDisplay(), false);
        this.rightColors = new DiffColors(getDisplay(), true);
        this.markers = new Markers();

        Composite leftComposite = createSideComposite();
        createLeftHeader(leftComposite).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The LEFT and RIGHT tags tell the panes apart; each pane gets its own color set.
        leftPane = new Pane(DiffTextPane.LEFT, leftComposite, leftColors);
        Composite rightComposite = createSideComposite();
        createRightHeader(rightComposite).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        rightPane = new Pane(DiffTextPane.RIGHT, rightComposite, rightColors);
        for (Pane pane : new Pane[] {leftPane, rightPane}) {
            pane.getText().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            pane.setInnerLineEnabled(innerLine);
            renderer.configure(pane.getText());
        }

        // DOUBLE_BUFFERED makes SWT paint into an offscreen image first, so the frequent connector
        // redraws during scrolling don't flicker.
        connector = new Canvas(this, SWT.DOUBLE_BUFFERED);
        connector.addListener(SWT.Paint, this::paintConnector);
        status = new Label(this, SWT.NONE);
        // These inherited fields tell the layout panel which controls are the side panes, the
        // middle strip, the header and the footer.
        firstPane = leftComposite;
        lastPane = rightComposite;
        middlePane = connector;
        header = new Label(this, SWT.SEPARATOR | SWT.HORIZONTAL);
        footer = status;
        footerVisible = showStatus;
        // Applies the starting arrangement only after every part exists.
        setStacked(stacked);

        // The view owns its two DiffColors and disposes of them with itself.
        addListener(SWT.Dispose, event -> {
            leftColors.dispose();
            rightColors.dispose();
        });
        stateConsumer.accept(viewModeState);
    }

    /**
     * Creates a one-column grid composite with no margins, holding a header above a pane.
     */
    private Composite createSideComposite() {
        Composite composite = new Composite(this, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 1;
        composite.setLayout(layout);
        return composite;
    }

    @NotNull
    protected abstract Control createLeftHeader(@NotNull Composite parent);

    @NotNull
    protected abstract Control createRightHeader(@NotNull Composite parent);

    /**
     * A null contributor leaves both panes' context menus without apply items.
     */
    public void setMenuContributor(@Nullable ApplyMenuContributor menuContributor) {
        this.menuContributor = menuContributor;
    }

    /** The colors of the view (those of its left pane). */
    @NotNull
    public DiffColors getColorScheme() {
        return leftColors;
    }

    @NotNull
    public BaseDiffPane getLeftPane() {
        return leftPane;
    }

    @NotNull
    public BaseDiffPane getRightPane() {
        return rightPane;
    }

    @NotNull
    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    /** The context the view's actions (DiffViewAction) are asked and run in. */
    @NotNull
    public ActionContext getActionContext() {
        return actionContext;
    }

    @Nullable
    public File getWorkTree() {
        return workTree;
    }

    @Nullable
    public Path getPath() {
        return path;
    }

    /** The compared states, null while the view shows no file. */
    @Nullable
    public DiffMode getMode() {
        return mode;
    }

    /** The compared states asked for, null when they are picked automatically. */
    @Nullable
    public DiffMode getRequestedMode() {
        return requestedMode;
    }

    /** The second file while two working tree files are compared, else null. */
    @Nullable
    public Path getComparedPath() {
        return comparedPath;
    }

    /** Tells which side the file is missing on, null when it is on both. */
    @Nullable
    public String getMissingSideMessage() {
        // Before any load there is nothing to report.
        if (leftSide == null || rightSide == null) {
            return null;
        }
        // The left side is checked first, so when both sides are missing only the left one is
        // named.
        if (leftSide.missing) {
            return "The file does not exist in the " + leftSide.name + ".";
        }
        if (rightSide.missing) {
            return "The file does not exist in the " + rightSide.name + ".";
        }
        return null;
    }

    @NotNull
    public EditMode getLeftEditMode() {
        return leftPane.getEditMode();
    }

    @NotNull
    public EditMode getRightEditMode() {
        return rightPane.getEditMode();
    }

    public void addRefreshListener(@NotNull Refreshable listener) {
        refreshListeners.add(listener);
    }

    /** The direction the gutter markers apply a block in. */
    public boolean isApplyToRight() {
        return applyToRight;
    }

    /**
     * Redraws so the markers move to the other side, then notifies listeners.
     */
    public void setApplyToRight(boolean applyToRight) {
        this.applyToRight = applyToRight;
        redrawPanes();
        fireRefresh();
    }

    /** Shows or hides the inner-line changes. */
    public void setOptionEnabled(boolean enabled) {
        leftPane.setInnerLineEnabled(enabled);
        rightPane.setInnerLineEnabled(enabled);
    }

    /** Shows the changes of the file at path (relative to the working tree). */
    public void show(@NotNull File workTree, @NotNull Path path, @Nullable DiffMode mode) {
        // Clears comparedPath and the selection before reloading, so an earlier two-file
        // comparison doesn't carry over.
        this.workTree = workTree;
        this.path = path;
        this.requestedMode = mode;
        this.comparedPath = null;
        selectionInfo.setSelected(null);
        reload();
    }

    /**
     * Compares two working tree files; requestedMode is cleared because load ignores modes while
     * comparedPath is set.
     */
    public void showFiles(@NotNull File workTree, @NotNull Path left, @NotNull Path right) {
        this.workTree = workTree;
        this.path = left;
        this.requestedMode = null;
        this.comparedPath = right;
        selectionInfo.setSelected(null);
        reload();
    }

    /**
     * Drops all loaded state and empties both panes; reload then returns early until show or
     * showFiles sets a new input.
     */
    public void clearInput() {
        workTree = null;
        path = null;
        comparedPath = null;
        mode = null;
        leftSide = null;
        rightSide = null;
        blocks = List.of();
        selectionInfo.setSelected(null);
        leftPane.clear();
        rightPane.clear();
        status.setText("");
        redrawPanes();
        fireRefresh();
    }

    /** Compares lines with their whitespace removed. */
    public void setIgnoreWhitespace(boolean ignoreWhitespace) {
        this.ignoreWhitespace = ignoreWhitespace;
        recompare();
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
        recompare();
    }

    /** Compares lines without a carriage return at their end. */
    public void setIgnoreLineEndings(boolean ignoreLineEndings) {
        this.ignoreLineEndings = ignoreLineEndings;
        recompare();
    }

    /** Marks spaces and tabs in both panes. */
    public void setShowWhitespace(boolean showWhitespace) {
        leftPane.setShowWhitespace(showWhitespace);
        rightPane.setShowWhitespace(showWhitespace);
    }

    public void setShowLineNumbers(boolean showLineNumbers) {
        leftPane.setShowLineNumbers(showLineNumbers);
        rightPane.setShowLineNumbers(showLineNumbers);
        connector.redraw();
    }

    public void setWordWrap(boolean wordWrap) {
        leftPane.setWordWrap(wordWrap);
        rightPane.setWordWrap(wordWrap);
        redrawPanes();
    }

    public void setSyntaxHighlighting(boolean syntaxHighlighting) {
        leftPane.setSyntaxHighlighting(syntaxHighlighting);
        rightPane.setSyntaxHighlighting(syntaxHighlighting);
    }

    /**
     * Option changes made before any load only update the flags; the next compare picks them up.
     */
    private void recompare() {
        if (leftSide != null && rightSide != null) {
            compare();
        }
    }

    /** Reads both sides again and compares them. */
    public void reload() {
        // Opens the repository for one load inside the busy indicator, and try-with-resources
        // closes it afterwards. On an IO, process or unchecked IO failure the view is cleared
        // first and an error box is then shown.
        if (workTree == null || path == null) {
            return;
        }
        busyIndicator.run(() -> {
            try (JGitRepository repository = JGitRepository.open(workTree)) {
                load(repository.getRepository());
            } catch (IOException | ProcessException | UncheckedIOException e) {
                clearInput();
                showError("Can't compare " + path + ".", e);
            }
        });
    }

    /** Whether there is a change after (forward) or before the selected one. */
    public boolean canStep(boolean forward) {
        return findStep(forward) != null;
    }

    /** Selects the next (forward) or previous change and scrolls to it. */
    public void step(boolean forward) {
        select(findStep(forward));
    }

    /** Whether the compared sides differ. */
    public boolean hasChanges() {
        // findEnd(false) stops at the first changed block, so this is true as soon as one exists.
        return findEnd(false) != null;
    }

    /** Selects the first (or, with last, the last) change and scrolls to it. */
    public void selectEndChange(boolean last) {
        select(findEnd(last));
    }

    /**
     * A null range, as findStep gives at either end, leaves the selection and the scroll position
     * untouched.
     */
    private void select(@Nullable ChangeRange range) {
        if (range == null) {
            return;
        }
        selectionInfo.setSelected(range);
        revealSelection();
        redrawPanes();
        fireRefresh();
    }

    /**
     * Scans blocks in order and keeps the latest non-equal one; with last false it stops at the
     * first. Example: blocks EQUAL, MODIFICATION, EQUAL, INSERTION give the modification for false
     * and the insertion for true, and all-equal blocks give null.
     */
    @Nullable
    private ChangeRange findEnd(boolean last) {
        ChangeRange found = null;
        for (ChangeRange block : blocks) {
            if (!block.getType().isEqual()) {
                found = block;
                if (!last) {
                    break;
                }
            }
        }
        return found;
    }

    public void applyChange(@Nullable ChangeRange leftRange, @Nullable ChangeRange rightRange, boolean toRight) {
        if (leftRange == null || rightRange == null) {
            return;
        }
        Pane source = toRight ? leftPane : rightPane;
        Pane target = toRight ? rightPane : leftPane;
        ChangeRange sourceRange = toRight ? leftRange : rightRange;
        ChangeRange targetRange = toRight ? rightRange : leftRange;
        if (!LineApplyActionFactory.canApplyTo(target)) {
            return;
        }
        String text = source.getLinesText(sourceRange.getStart(), sourceRange.getEnd());
        // Block ends are exclusive, as in addBlock, so the span runs from the offset of the
        // block's first line to that of the line after it.
        target.replace(target.getLineOffset(targetRange.getStart()), target.getLineOffset(targetRange.getEnd()), text);
        target.commitChanges();
    }

    // ---- loading and comparing

    private void load(Repository repository) throws IOException {
        // Fills leftSide and rightSide for the current input, then sets mode and compares. A
        // two-file input reads both from the working tree. Otherwise the index is always read and
        // HEAD only for INDEX_VS_HEAD, while the working tree file is read once and reused if mode
        // selection already read it.
        if (comparedPath != null) {
            leftSide = readWorkTree(repository, path);
            rightSide = readWorkTree(repository, comparedPath);
            mode = null;
            compare();
            return;
        }
        // A null entry means the path is not in the index, which readIndex turns into a missing
        // side.
        DirCacheEntry indexEntry = repository.readDirCache().getEntry(path.getPathString());
        Side head = null;
        Side index = readIndex(repository, indexEntry);
        Side workTreeSide = null;
        DiffMode shownMode = requestedMode;
        // Example: with snapshots enabled and working tree bytes equal to the index, HEAD vs.
        // index is shown; any byte difference, or a file missing on one side only, shows working
        // tree vs. index.
        if (shownMode == null) {
            workTreeSide = readWorkTree(repository, path);
            shownMode = !snapshotEnabled || !workTreeSide.sameContent(index) ? DiffMode.WORKTREE_VS_INDEX : DiffMode.INDEX_VS_HEAD;
        }
        if (shownMode == DiffMode.INDEX_VS_HEAD) {
            head = readHead(repository);
            // A file missing from HEAD but present in the index may be the target of a rename; its
            // old HEAD content is then used as the left side.
            if (head.missing && !index.missing) {
                head = readRenameSource(repository, head);
            }
            leftSide = head;
            rightSide = index;
        } else {
            leftSide = index;
            rightSide = workTreeSide != null ? workTreeSide : readWorkTree(repository, path);
        }
        // a missing side is written with the mode of the other one
        if (leftSide.fileMode == null) {
            leftSide.fileMode = rightSide.fileMode;
        }
        if (rightSide.fileMode == null) {
            rightSide.fileMode = leftSide.fileMode;
        }
        // mode is set only after every read succeeded.
        mode = shownMode;
        compare();
    }

    /**
     * Reads the file's blob and mode from the HEAD commit tree; an unborn HEAD or a path absent
     * from that tree gives a missing side with empty data.
     */
    @NotNull
    private Side readHead(Repository repository) throws IOException {
        Side side = new Side("HEAD", EditMode.NONE);
        ObjectId head = repository.resolve(Constants.HEAD);
        if (head == null) {
            return side.asMissing();
        }
        try (RevWalk walk = new RevWalk(repository);
             TreeWalk treeWalk = TreeWalk.forPath(repository, path.getPathString(), walk.parseCommit(head).getTree())) {
            if (treeWalk == null) {
                return side.asMissing();
            }
            side.fileMode = treeWalk.getFileMode(0);
            return side.read(new ObjectLoaderSource(null, repository.open(treeWalk.getObjectId(0))));
        }
    }

    /**
     * Runs rename detection between the HEAD tree and the index and returns a HEAD side for a
     * rename that ends at this path, with its old path and score; otherwise it returns the given
     * missing side unchanged.
     */
    @NotNull
    private Side readRenameSource(Repository repository, @NotNull Side missing) throws IOException {
        ObjectId head = repository.resolve(Constants.HEAD);
        // git detects renames unless diff.renames is false
        String renames = repository.getConfig().getString("diff", null, "renames");
        // A diff.renames value of false, no, off or 0, in any letter case, skips the search, as
        // does an unborn HEAD.
        if (head == null || renames != null && List.of("false", "no", "off", "0").contains(renames.toLowerCase(java.util.Locale.ROOT))) {
            return missing;
        }
        RenameDetector detector = RenameFinder.createDetector(repository);
        try (RevWalk walk = new RevWalk(repository); TreeWalk treeWalk = new TreeWalk(repository)) {
            treeWalk.addTree(walk.parseCommit(head).getTree());
            treeWalk.addTree(new DirCacheIterator(repository.readDirCache()));
            treeWalk.setRecursive(true);
            // Every deletion is offered but only the addition at this path, so the detector can
            // pair deletions with this file alone.
            for (DiffEntry entry : DiffEntry.scan(treeWalk)) {
                if (entry.getChangeType() == DiffEntry.ChangeType.DELETE
                        || entry.getChangeType() == DiffEntry.ChangeType.ADD && entry.getNewPath().equals(path.getPathString())) {
                    detector.add(entry);
                }
            }
            for (DiffEntry entry : detector.compute()) {
                if (entry.getChangeType() == DiffEntry.ChangeType.RENAME && entry.getNewPath().equals(path.getPathString())) {
                    Side side = new Side("HEAD", EditMode.NONE);
                    side.fileMode = entry.getOldMode();
                    side.renamedFrom = Path.of(entry.getOldPath());
                    // The score is the detector's similarity percentage, which compare shows in
                    // the status line.
                    side.score = entry.getScore();
                    return side.read(new ObjectLoaderSource(null, repository.open(entry.getOldId().toObjectId())));
                }
            }
        }
        return missing;
    }

    /**
     * A path without an index entry gives a missing index side.
     */
    @NotNull
    private Side readIndex(Repository repository, @Nullable DirCacheEntry entry) throws IOException {
        Side side = new Side("index", EditMode.INDEX);
        if (entry == null) {
            return side.asMissing();
        }
        side.fileMode = entry.getFileMode();
        return side.read(new ObjectLoaderSource(null, repository.open(entry.getObjectId())));
    }

    /**
     * Reads the file under workTree as git would store it: the target text of a symlink, else the
     * file bytes, or the clean-filtered bytes when a filter attribute applies. A path that is no
     * regular file gives a missing side.
     */
    @NotNull
    private Side readWorkTree(Repository repository, Path path) throws IOException {
        Side side = new Side("working tree", EditMode.WORK_TREE);
        side.file = path;
        File file = new File(workTree, path.getNativePath());
        // The link check comes before isFile, which follows links.
        java.nio.file.Path filePath = file.toPath();
        if (Files.isSymbolicLink(filePath)) {
            // git keeps a link's target as the content
            side.fileMode = FileMode.SYMLINK;
            return side.read(new ByteArraySource(Files.readSymbolicLink(filePath).toString().getBytes(StandardCharsets.UTF_8)));
        }
        if (!file.isFile()) {
            return side.asMissing();
        }
        // On Windows the executable flag is not used, so files there count as regular files.
        side.fileMode = file.canExecute() && !Platform.isWindows() ? FileMode.EXECUTABLE_FILE : FileMode.REGULAR_FILE;
        String filter = getFilterAttribute(repository, path);
        if (filter == null) {
            return side.read(new FileContentSource(file));
        }
        // compared as git sees it: passed through the clean filter, so it can't be written back
        ContentFilterFactory filters = new ContentFilterFactory(workTree, repository.getConfig(), executor);
        side.read(filters.createFilteredReader(path, file, filter, null));
        side.editMode = EditMode.NONE;
        return side;
    }

    /**
     * Walks the working tree limited to the path and returns the filter attribute of the entry
     * whose path equals it exactly, or null if there is no such entry or no filter.
     */
    @Nullable
    private String getFilterAttribute(Repository repository, Path path) throws IOException {
        try (TreeWalk walk = new TreeWalk(repository)) {
            walk.addTree(new FileTreeIterator(repository));
            walk.setFilter(PathFilter.create(path.getPathString()));
            walk.setRecursive(true);
            while (walk.next()) {
                if (walk.getPathString().equals(path.getPathString())) {
                    Attributes attributes = walk.getAttributes();
                    return attributes.getValue("filter");
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds blocks and the per-line LineChange arrays from leftSide and rightSide, then pushes
     * the content, file names and status text into the view. Binary content on either side skips
     * the diff.
     */
    private void compare() {
        selectionInfo.setSelected(null);
        // Both panes then get a size description and no line data, and the emptied blocks list
        // gives navigation nothing to find.
        if (leftSide.binary || rightSide.binary) {
            blocks = List.of();
            LineModel empty = new Lines(new LineChange[0]);
            leftPane.setContent(leftSide.describeBinary(), empty, leftSide.editMode, false);
            rightPane.setContent(rightSide.describeBinary(), empty, rightSide.editMode, false);
            status.setText(getModeLabel() + ": binary content differs");
            redrawPanes();
            fireRefresh();
            return;
        }
        RawText leftText = new RawText(leftSide.data);
        RawText rightText = new RawText(rightSide.data);
        // The default comparator is kept unless an option needs normalized lines.
        RawTextComparator comparator = ignoreWhitespace || ignoreCase || ignoreLineEndings ? new LineComparator(ignoreWhitespace, ignoreCase, ignoreLineEndings) : RawTextComparator.DEFAULT;
        EditList edits = DiffAlgorithm.getAlgorithm(DiffAlgorithm.SupportedAlgorithm.HISTOGRAM).diff(comparator, leftText, rightText);
        // Every index of both arrays gets a LineChange: the gaps between edits become EQUAL blocks
        // and each edit becomes one block of its own.
        LineChange[] leftLines = new LineChange[leftText.size()];
        LineChange[] rightLines = new LineChange[rightText.size()];
        List<ChangeRange> ranges = new ArrayList<>();
        int leftPosition = 0;
        int rightPosition = 0;
        int changes = 0;
        for (Edit edit : edits) {
            if (edit.getBeginA() > leftPosition) {
                addBlock(ranges, leftLines, rightLines, ChangeRange.Type.EQUAL, leftPosition, edit.getBeginA(), rightPosition, edit.getBeginB());
            }
            // Edit types other than insert and delete, such as replace, become MODIFICATION.
            ChangeRange.Type type = edit.getType() == Edit.Type.INSERT ? ChangeRange.Type.INSERTION : edit.getType() == Edit.Type.DELETE ? ChangeRange.Type.DELETION : ChangeRange.Type.MODIFICATION;
            ChangeRange[] pair = addBlock(ranges, leftLines, rightLines, type, edit.getBeginA(), edit.getEndA(), edit.getBeginB(), edit.getEndB());
            // Only modified blocks have partner lines to pair; insertion and deletion lines keep
            // -1.
            if (type.isModification()) {
                pairLines(pair, leftText, rightText, leftLines, rightLines);
            }
            leftPosition = edit.getEndA();
            rightPosition = edit.getEndB();
            // Counts edits, not lines, for the status text.
            changes++;
        }
        // Equal lines after the last edit, or the whole file when there are no edits, form the
        // closing block.
        if (leftPosition < leftText.size() || rightPosition < rightText.size()) {
            addBlock(ranges, leftLines, rightLines, ChangeRange.Type.EQUAL, leftPosition, leftText.size(), rightPosition, rightText.size());
        }
        blocks = ranges;
        leftPane.setFileName(path.getName());
        // In a two-file comparison the right pane names the second file.
        rightPane.setFileName((comparedPath != null ? comparedPath : path).getName());
        leftPane.setContent(leftSide.text, new Lines(leftLines), leftSide.editMode, true);
        rightPane.setContent(rightSide.text, new Lines(rightLines), rightSide.editMode, true);
        String message = getMissingSideMessage();
        // Only readRenameSource sets renamedFrom, and only on a HEAD side.
        String renamed = leftSide.renamedFrom != null ? ". Renamed from " + leftSide.renamedFrom + " (" + leftSide.score + "% similar)" : "";
        // Example: three edits on a renamed file read "<mode label>: 3 changes. Renamed from <old
        // path> (87% similar)", followed by the missing-side note if there is one.
        status.setText(getModeLabel() + ": " + (changes == 0 ? "no changes" : changes == 1 ? "1 change" : changes + " changes") + renamed + (message != null ? ". " + message : ""));
        redrawPanes();
        fireRefresh();
    }

    /**
     * Uses the mode's label, else "left vs. right" for two files, else an empty string.
     */
    @NotNull
    private String getModeLabel() {
        return mode != null ? mode.getLabel() : comparedPath != null ? path + " vs. " + comparedPath : "";
    }

    private static ChangeRange[] addBlock(List<ChangeRange> ranges, LineChange[] leftLines, LineChange[] rightLines, ChangeRange.Type type, int leftStart, int leftEnd, int rightStart, int rightEnd) {
        ChangeRange[] pair = ChangeRange.createPair(type, leftStart, leftEnd, rightStart, rightEnd);
        for (int line = leftStart; line < leftEnd; line++) {
            leftLines[line] = new LineChange(pair[0], null, type.isEqual() ? rightStart + line - leftStart : -1);
        }
        for (int line = rightStart; line < rightEnd; line++) {
            rightLines[line] = new LineChange(pair[1], null, type.isEqual() ? leftStart + line - rightStart : -1);
        }
        ranges.add(pair[0]);
        return pair;
    }

    /**
     * Pairs the k-th left line of a modified block with its k-th right line, up to the shorter
     * side, and diffs each pair by tokens with Myers. Lines beyond that on the longer side keep
     * the -1 partner from addBlock. Example: three left and two right lines pair the first two
     * only.
     */
    private static void pairLines(ChangeRange[] pair, RawText leftText, RawText rightText, LineChange[] leftLines, LineChange[] rightLines) {
        int count = Math.min(pair[0].getLineCount(), pair[1].getLineCount());
        for (int k = 0; k < count; k++) {
            int leftLine = pair[0].getStart() + k;
            int rightLine = pair[1].getStart() + k;
            Tokens left = new Tokens(leftText.getString(leftLine));
            Tokens right = new Tokens(rightText.getString(rightLine));
            List<InnerRange> leftInner = null;
            List<InnerRange> rightInner = null;
            EditList edits = DiffAlgorithm.getAlgorithm(DiffAlgorithm.SupportedAlgorithm.MYERS).diff(Tokens.COMPARATOR, left, right);
            // Inner ranges are kept only when both lines have tokens and are similar enough;
            // otherwise the lists stay null and the whole line shows as changed.
            if (left.size() > 0 && right.size() > 0 && similarity(left, right, edits) >= INNER_LINE_SIMILARITY) {
                leftInner = new ArrayList<>();
                rightInner = new ArrayList<>();
                for (Edit edit : edits) {
                    // Token indices are turned into character offsets within each line.
                    InnerRange[] inner = InnerRange.createPair(left.offset(edit.getBeginA()), left.offset(edit.getEndA()), right.offset(edit.getBeginB()), right.offset(edit.getEndB()));
                    leftInner.add(inner[0]);
                    rightInner.add(inner[1]);
                }
            }
            leftLines[leftLine] = new LineChange(pair[0], leftInner, rightLine);
            rightLines[rightLine] = new LineChange(pair[1], rightInner, leftLine);
        }
    }

    /** The share of equal characters in the line, a changed part counted at its longer side. */
    private static double similarity(Tokens left, Tokens right, EditList edits) {
        // Starts with every left character counted as equal. For each edit it removes the left
        // length from equal and adds to total how far the longer side exceeds it. Example: "abc
        // def" vs. "abc xyzw" replaces "def" with "xyzw": equal 7-3=4, total 7+(4-3)=8, similarity
        // 0.5.
        int equal = left.line.length();
        int total = equal;
        for (Edit edit : edits) {
            int length = left.offset(edit.getEndA()) - left.offset(edit.getBeginA());
            equal -= length;
            total += Math.max(length, right.offset(edit.getEndB()) - right.offset(edit.getBeginB())) - length;
        }
        return (double) equal / total;
    }

    // ---- writing a side

    private void save(Pane pane) {
        // Writes the pane's text back where its side came from, then reloads. Sides with edit mode
        // NONE, which are HEAD and clean-filtered files, are skipped. The text is encoded in the
        // side's charset, which is UTF-8 or the Latin-1 fallback chosen by read.
        Side side = pane == leftPane ? leftSide : rightSide;
        if (side == null || side.editMode == EditMode.NONE) {
            return;
        }
        byte[] data = pane.getText().getText().getBytes(side.charset);
        File savedWorkTree = workTree;
        Path savedPath = path;
        busyIndicator.run(() -> {
            try {
                if (side.editMode == EditMode.INDEX) {
                    writeIndex(data, side.fileMode != null ? side.fileMode : FileMode.REGULAR_FILE);
                } else {
                    // A working tree side writes to its own file, which is the second path in a
                    // two-file comparison; missing parent folders are created first.
                    File file = new File(workTree, (side.file != null ? side.file : path).getNativePath());
                    File parent = file.getParentFile();
                    if (parent != null) {
                        Files.createDirectories(parent.toPath());
                    }
                    Files.write(file.toPath(), data);
                }
            } catch (IOException | ProcessException e) {
                showError("Can't write the " + side.name + " of " + path + ".", e);
            }
            // Reloads even after a failed write, so the panes show what is actually stored.
            reload();
        });
        host.sideChanged(savedWorkTree, savedPath);
    }

    /** Stores the content as a blob and puts it into the index at the file's path. */
    private void writeIndex(byte[] data, FileMode fileMode) {
        // -w writes the object and --no-filters stores the bytes as given; the trimmed output is
        // the object id.
        String id = runGit("hash-object", new ByteArrayInputStream(data), "-w", "--stdin", "--no-filters").trim();
        // --cacheinfo takes mode,id,path with the mode in octal, which is 100644 for a regular
        // file.
        runGit("update-index", null, "--add", "--cacheinfo", Integer.toOctalString(fileMode.getBits()) + "," + id + "," + path.getPathString());
    }

    /**
     * Runs the subcommand through the executor in workTree, capturing stdout and stderr. A
     * non-zero exit throws ProcessException with stderr as its details; otherwise stdout is
     * returned, decoded as UTF-8.
     */
    private String runGit(String command, @Nullable InputStream stdin, String... args) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        int exit = executor.run(command, workTree, null, out, err, stdin, false, null, null, null, args);
        if (exit != 0) {
            throw new ProcessException("git " + command + " failed with exit code " + exit + ".", err.toString(StandardCharsets.UTF_8));
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Nothing is shown once the view is disposed, as its shell can no longer be reached;
     * ProcessException details are added below the message.
     */
    private void showError(String message, Exception e) {
        if (isDisposed()) {
            return;
        }
        String details = e instanceof ProcessException && ((ProcessException) e).getDetails() != null ? ((ProcessException) e).getDetails() : null;
        MessageBox box = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
        box.setText("Changes");
        box.setMessage(message + "\n\n" + e.getMessage() + (details != null ? "\n" + details : ""));
        box.open();
    }

    // ---- navigation and drawing

    @Nullable
    private ChangeRange findStep(boolean forward) {
        // Moves from the selected block to the nearest changed block in the given direction. A
        // right-side selection is mapped to its left counterpart, since blocks holds left ranges.
        // Without a selection found in blocks, the left pane's top line is used. Example: top 10
        // and changes at 4..6, 8..9 and 12..15 give 12..15 forward and 8..9 backward.
        ChangeRange selected = selectionInfo.getSelected();
        if (selected != null && !selected.isLeft()) {
            selected = selected.getCounterpart();
        }
        int current = selected != null ? blocks.indexOf(selected) : -1;
        if (current < 0) {
            // without a selected change, steps start at the top line shown
            int top = leftPane.getText().getTopIndex();
            for (int i = 0; i < blocks.size(); i++) {
                ChangeRange block = blocks.get(i);
                if (!block.getType().isEqual() && (forward ? block.getStart() >= top : block.getEnd() <= top)) {
                    if (forward) {
                        return block;
                    }
                    selected = block;
                }
            }
            return forward ? null : selected;
        }
        // Equal blocks are skipped; running past either end yields null.
        for (int i = current + (forward ? 1 : -1); i >= 0 && i < blocks.size(); i += forward ? 1 : -1) {
            if (!blocks.get(i).getType().isEqual()) {
                return blocks.get(i);
            }
        }
        return null;
    }

    private void revealSelection() {
        ChangeRange selected = selectionInfo.getSelected();
        if (selected == null) {
            return;
        }
        ChangeRange leftRange = selected.isLeft() ? selected : selected.getCounterpart();
        StyledText text = leftPane.getText();
        int visible = Math.max(1, text.getClientArea().height / Math.max(1, text.getLineHeight()));
        leftPane.scrollTo(Math.max(0, leftRange.getStart() - visible / 3), text.getHorizontalPixel());
        // Clamped so a block starting after the last line still maps to a valid offset.
        text.setCaretOffset(text.getOffsetAtLine(Math.min(leftRange.getStart(), text.getLineCount() - 1)));
        syncScroll(leftPane);
    }

    /** Scrolls the other pane so that the same block shows at its top. */
    private void syncScroll(Pane scrolled) {
        // Keeps the same offset into the counterpart of the block at the top line, capped at the
        // counterpart's last line. Example: top 12 in left block 10..15 with counterpart 20..23
        // gives 20+min(2,2)=22. Without a counterpart the same line number is used.
        Pane other = scrolled == leftPane ? rightPane : leftPane;
        int top = scrolled.getText().getTopIndex();
        LineChange change = scrolled.getLineChange(top);
        int otherTop = top;
        if (change != null && change.getRange().getCounterpart() != null) {
            ChangeRange range = change.getRange();
            ChangeRange counterpart = range.getCounterpart();
            otherTop = counterpart.getStart() + Math.min(top - range.getStart(), Math.max(0, counterpart.getLineCount() - 1));
        }
        other.scrollTo(otherTop, scrolled.getText().getHorizontalPixel());
        connector.redraw();
    }

    /**
     * Fills the strip, then draws one quadrilateral for each changed block visible in either pane,
     * from its left span to its counterpart's right span. It is coloured by change type and
     * outlined more strongly when selected.
     */
    private void paintConnector(Event event) {
        GC gc = event.gc;
        Point size = connector.getSize();
        gc.setBackground(leftColors.getBaseBackground());
        gc.fillRectangle(0, 0, size.x, size.y);
        StyledText left = leftPane.getText();
        StyledText right = rightPane.getText();
        gc.setAntialias(SWT.ON);
        for (ChangeRange block : blocks) {
            if (block.getType().isEqual() || block.getCounterpart() == null) {
                continue;
            }
            ChangeRange other = block.getCounterpart();
            int leftTop = connectorY(left, block.getStart());
            int leftBottom = connectorY(left, block.getEnd());
            int rightTop = connectorY(right, other.getStart());
            int rightBottom = connectorY(right, other.getEnd());
            // Blocks lying wholly above or below the strip on both sides are skipped.
            if (Math.max(leftBottom, rightBottom) < 0 || Math.min(leftTop, rightTop) > size.y) {
                continue;
            }
            Color color = block.getType().isDeletion() ? leftColors.getRemovedBackground() : block.getType().isInsertion() ? leftColors.getAddedBackground() : leftColors.getModifiedBackground();
            // Each side is at least one pixel tall, so an empty insertion or deletion side still
            // draws an edge.
            int[] polygon = {0, leftTop, size.x, rightTop, size.x, Math.max(rightBottom, rightTop + 1), 0, Math.max(leftBottom, leftTop + 1)};
            gc.setBackground(color);
            gc.fillPolygon(polygon);
            gc.setForeground(selectionInfo.isSelected(block) ? leftColors.getModifiedForeground() : leftColors.getBorderColor());
            gc.drawPolygon(polygon);
        }
    }

    /**
     * Maps a pane line to a y coordinate in the connector through display coordinates; a line past
     * the end maps to the bottom of the last line.
     */
    private int connectorY(StyledText text, int line) {
        int y = line < text.getLineCount() ? text.getLinePixel(line) : text.getLinePixel(text.getLineCount() - 1) + text.getLineHeight();
        return connector.toControl(text.toDisplay(0, y)).y;
    }

    private void redrawPanes() {
        leftPane.getText().redraw();
        rightPane.getText().redraw();
        connector.redraw();
    }

    private void fireRefresh() {
        for (Refreshable listener : refreshListeners) {
            listener.refresh();
        }
    }

    // ---- parts

    /** One compared state of the file. */
    private static final class Side {
        final String name;
        /**
         * NONE for HEAD and for filtered files, which save then skips.
         */
        EditMode editMode;
        /**
         * Null for a missing side until load copies the other side's mode.
         */
        FileMode fileMode;
        /** The working tree file of a working tree side. */
        Path file;
        /** The path a renamed file had in HEAD, and the similarity in percent. */
        Path renamedFrom;
        int score;
        boolean missing;
        /**
         * Empty until read, so a missing side compares as an empty file.
         */
        byte[] data = new byte[0];
        String text = "";
        Charset charset = StandardCharsets.UTF_8;
        boolean binary;

        Side(String name, EditMode editMode) {
            this.name = name;
            this.editMode = editMode;
        }

        Side asMissing() {
            missing = true;
            return this;
        }

        /**
         * Reads all bytes, flags binary content with JGit's check, and decodes strictly as UTF-8,
         * falling back to Latin-1 so any bytes yield text. IO failures inside the consumer are
         * rethrown unchecked, and reload catches them.
         */
        Side read(@NotNull ContentSource source) throws IOException {
            data = (byte[]) source.consume(in -> {
                try {
                    return in.readAllBytes();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            binary = RawText.isBinary(data);
            try {
                text = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data)).toString();
            } catch (CharacterCodingException e) {
                charset = StandardCharsets.ISO_8859_1;
                text = new String(data, charset);
            }
            return this;
        }

        /**
         * Equal only when both missing flags and all bytes match, so a missing side differs from
         * an empty file.
         */
        boolean sameContent(@NotNull Side other) {
            return missing == other.missing && java.util.Arrays.equals(data, other.data);
        }

        /**
         * A missing side shows nothing; otherwise the byte count, labelled as text when only the
         * other side is binary.
         */
        String describeBinary() {
            return missing ? "" : binary ? "Binary content (" + data.length + " bytes)" : "Text content (" + data.length + " bytes)";
        }
    }

    /**
     * Line model over the array compare built; out-of-range lines return null.
     */
    private static final class Lines implements LineModel {
        private final LineChange[] lines;

        Lines(LineChange[] lines) {
            this.lines = lines;
        }

        @Override
        public Object getLineInfo(int line) {
            return line >= 0 && line < lines.length ? lines[line] : null;
        }

        @Override
        public int getLineCount() {
            return lines.length;
        }
    }

    /**
     * Compares lines after normalizing them according to the ignore options; equals, hash and
     * hashRegion share normalize, so lines it treats as equal hash alike.
     */
    private static final class LineComparator extends RawTextComparator {
        private final boolean ignoreWhitespace;
        private final boolean ignoreCase;
        private final boolean ignoreLineEndings;

        LineComparator(boolean ignoreWhitespace, boolean ignoreCase, boolean ignoreLineEndings) {
            this.ignoreWhitespace = ignoreWhitespace;
            this.ignoreCase = ignoreCase;
            this.ignoreLineEndings = ignoreLineEndings;
        }

        @Override
        public boolean equals(RawText a, int ai, RawText b, int bi) {
            return normalize(a.getString(ai)).equals(normalize(b.getString(bi)));
        }

        @Override
        public int hash(RawText seq, int line) {
            return normalize(seq.getString(line)).hashCode();
        }

        /**
         * Decodes the raw region as UTF-8 and drops one trailing newline before normalizing, to
         * hash the same text that hash normalizes.
         */
        @Override
        protected int hashRegion(byte[] raw, int ptr, int end) {
            String line = new String(raw, ptr, end - ptr, StandardCharsets.UTF_8);
            return normalize(line.endsWith("\n") ? line.substring(0, line.length() - 1) : line).hashCode();
        }

        private String normalize(String line) {
            // Example: "ab\r" and "ab" match with either ignoreLineEndings or ignoreWhitespace,
            // since a carriage return is also whitespace.
            if (ignoreLineEndings && line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            if (ignoreWhitespace) {
                StringBuilder text = new StringBuilder(line.length());
                line.codePoints().filter(c -> !Character.isWhitespace(c)).forEach(text::appendCodePoint);
                line = text.toString();
            }
            // The root locale keeps lower-casing independent of the user's locale.
            return ignoreCase ? line.toLowerCase(java.util.Locale.ROOT) : line;
        }
    }

    /** The words, runs of blanks and single other characters of a line, for its inner-line diff. */
    private static final class Tokens extends Sequence {
        /**
         * Tokens match when their substrings are equal.
         */
        static final SequenceComparator<Tokens> COMPARATOR = new SequenceComparator<>() {
            @Override
            public boolean equals(Tokens a, int ai, Tokens b, int bi) {
                return a.token(ai).equals(b.token(bi));
            }

            @Override
            public int hash(Tokens seq, int ptr) {
                return seq.token(ptr).hashCode();
            }
        };

        private final String line;
        private final int[] starts;

        /**
         * Splits the line into runs of letters, digits and underscores, runs of whitespace, and
         * single other characters, recording each start and a final end offset. Example: "a_1 +=
         * b" gives a_1, space, +, =, space, b with starts 0,3,4,5,6,7 and end 8.
         */
        Tokens(String line) {
            this.line = line;
            List<Integer> offsets = new ArrayList<>();
            int i = 0;
            while (i < line.length()) {
                offsets.add(i);
                char c = line.charAt(i);
                int j = i + 1;
                if (Character.isLetterOrDigit(c) || c == '_') {
                    while (j < line.length() && (Character.isLetterOrDigit(line.charAt(j)) || line.charAt(j) == '_')) {
                        j++;
                    }
                } else if (Character.isWhitespace(c)) {
                    while (j < line.length() && Character.isWhitespace(line.charAt(j))) {
                        j++;
                    }
                }
                i = j;
            }
            offsets.add(line.length());
            starts = offsets.stream().mapToInt(Integer::intValue).toArray();
        }

        @Override
        public int size() {
            // The final end offset makes starts one longer than the token count.
            return starts.length - 1;
        }

        String token(int index) {
            return line.substring(starts[index], starts[index + 1]);
        }

        /**
         * offset(size()) is the line length, so an edit ending at the last token maps to the end
         * of the line.
         */
        int offset(int index) {
            return starts[index];
        }
    }

    /**
     * Gives a gutter marker only on the source side of the apply direction, only for changed
     * blocks, and only when markers are enabled and the target pane accepts applies; otherwise
     * null.
     */
    private final class Markers implements ChangeMarkers {
        @Override
        public Object getLeftMarker(@NotNull ChangeRange range) {
            return applyMarkers && applyToRight && !range.getType().isEqual() && LineApplyActionFactory.canApplyTo(rightPane) ? "\u00bb" : null;
        }

        @Override
        public Object getRightMarker(@NotNull ChangeRange range) {
            return applyMarkers && !applyToRight && !range.getType().isEqual() && LineApplyActionFactory.canApplyTo(leftPane) ? "\u00ab" : null;
        }
    }

    /**
     * Color provider for one pane, using the shared markers and that pane's colors with a plain
     * line style.
     */
    private final class Colorizer extends DiffColorProvider implements StyledLineColorizer {
        Colorizer(DiffColors colors) {
            super(false, markers, colors);
        }

        @Override
        protected LineStyle getStyle() {
            return LineStyle.PLAIN;
        }

        @NotNull
        @Override
        public LineStyle getLineStyle() {
            return getStyle();
        }
    }

    /**
     * Forwards saving, marker clicks, block selection, scrolling and context menus to the
     * enclosing view.
     */
    private final class Pane extends BaseDiffPane {
        Pane(String tag, Composite parent, DiffColors colors) {
            super(tag, parent, new Colorizer(colors), busyIndicator, markers, selectionInfo);
        }

        @Override
        protected void save() {
            DiffView.this.save(this);
        }

        @Override
        protected void onMarkerClicked(@NotNull ChangeRange range) {
            // Whichever side was clicked, the apply runs in the current applyToRight direction;
            // the clicked range goes into its own side's argument.
            ChangeRange counterpart = range.getCounterpart();
            if (range.isLeft()) {
                applyChange(range, counterpart, applyToRight);
            } else {
                applyChange(counterpart, range, applyToRight);
            }
        }

        @Override
        protected void onBlockSelected() {
            redrawPanes();
            fireRefresh();
        }

        @Override
        protected void onScrolled() {
            syncScroll(this);
        }

        /**
         * The left pane gets apply-to-right items and the right pane apply-to-left items, from the
         * contributor if one is set.
         */
        @Override
        protected void fillMenu(@NotNull Menu menu, int line, @Nullable Integer column) {
            if (menuContributor == null) {
                return;
            }
            ContextMenu contextMenu = new ContextMenu(menu);
            if (this == leftPane) {
                menuContributor.addApplyToRightItems(DiffView.this, line, column, menu, contextMenu);
            } else {
                menuContributor.addApplyToLeftItems(DiffView.this, line, column, menu, contextMenu);
            }
        }
    }

    /** The view mode as a toggle group: checked true is stacked, false side by side. */
    private final class ViewModeState implements ToggleableState {
        /**
         * Group members registered through setSource, notified after every setChecked.
         */
        private final List<ToggleGroupMember> members = new CopyOnWriteArrayList<>();

        @Override
        public void setSelected(boolean stacked) {
            setChecked(stacked);
        }

        @Override
        public void setSource(ToggleGroupMember member) {
            members.add(member);
        }

        /**
         * The checked argument is compared with the layout currently shown.
         */
        @Override
        public boolean isChecked(boolean stacked) {
            return isStacked() == stacked;
        }

        @Override
        public void setChecked(boolean stacked) {
            if (isStacked() != stacked) {
                setStacked(stacked);
            }
            for (ToggleGroupMember member : members) {
                member.notifyGroupChanged(this);
            }
        }
    }
}
