/*
 * Fills a diff view's context menu with apply actions for one direction. Each entry method first
 * checks its required arguments and, when needed, adds a label about a missing side. It then adds
 * block, inner-line, line and selection items in that order, followed by the source pane's own
 * items. The "to right" method treats the left pane as the source and the right pane as the
 * target; the "to left" method swaps them and passes false as the direction flag. Captions come
 * from protected getters, so a subclass can rename items by overriding them.
 */
package norterex;

import org.eclipse.swt.widgets.Menu;

import com.miratra.toolbar.gui.ContextMenu;

public class ApplyMenuContributor {

    /**
     * The numbers in the messages count parameters from zero, so 0 is diffView, 3 is menu and 4 is
     * contextMenu.
     */
    public void addApplyToRightItems(DiffView diffView, int lineIndex, Integer column, Menu menu, ContextMenu contextMenu) {
        if (diffView == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (menu == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        if (contextMenu == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        }
        // The conflict label is added first, so it sits above every apply item this method adds.
        reportConflict(diffView, contextMenu);
        BaseDiffPane leftPane = diffView.getLeftPane();
        BaseDiffPane rightPane = diffView.getRightPane();
        SelectionManager selectionManager = diffView.getSelectionManager();
        ApplyActionFactory.add(getApplyBlockToRightText(), lineIndex, contextMenu, diffView, true);
        // lineIndex and column are not checked here, and column may be null.
        InnerLineApplyActionFactory.add(getApplyInnerLineToRightText(), lineIndex, column, contextMenu, leftPane, rightPane, true, selectionManager);
        LineApplyActionFactory.add(getApplyLineToRightText(), lineIndex, column, menu, contextMenu, leftPane, rightPane, true, selectionManager);
        SelectionApplyActionFactory.add(getApplySelectionToRightText(), lineIndex, column, menu, contextMenu, leftPane, rightPane, selectionManager, true);
        // The pane items come from the source pane, which is the left one here, and are added
        // after all apply items.
        PaneMenuItems.addItems(leftPane, contextMenu);
    }

    public void addApplyToLeftItems(DiffView diffView, int lineIndex, Integer column, Menu menu, ContextMenu contextMenu) {
        if (diffView == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (menu == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        if (contextMenu == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        }
        reportConflict(diffView, contextMenu);
        var leftPane = diffView.getLeftPane();
        var rightPane = diffView.getRightPane();
        SelectionManager selectionManager = diffView.getSelectionManager();
        ApplyActionFactory.add(getApplyBlockToLeftText(), lineIndex, contextMenu, diffView, false);
        InnerLineApplyActionFactory.add(getApplyInnerLineToLeftText(), lineIndex, column, contextMenu, rightPane, leftPane, false, selectionManager);
        LineApplyActionFactory.add(getApplyLineToLeftText(), lineIndex, column, menu, contextMenu, rightPane, leftPane, false, selectionManager);
        SelectionApplyActionFactory.add(getApplySelectionToLeftText(), lineIndex, column, menu, contextMenu, rightPane, leftPane, selectionManager, false);
        // Mirrors addApplyToRightItems, except that the right pane is passed as source and the
        // direction flag is false throughout.
        PaneMenuItems.addItems(rightPane, contextMenu);
    }

    /**
     * An override that returns null here drops the block item, because ApplyActionFactory returns
     * at once on a null caption.
     */
    protected String getApplyBlockToRightText() {
        return "Apply Block to Right";
    }

    protected String getApplyInnerLineToRightText() {
        return "Apply Inner-line Difference to Right";
    }

    protected String getApplyLineToRightText() {
        return "Apply Line to Right";
    }

    protected String getApplySelectionToRightText() {
        return "Apply Selection to Right";
    }

    protected String getApplyBlockToLeftText() {
        return "Apply Block to Left";
    }

    protected String getApplyInnerLineToLeftText() {
        return "Apply Inner-line Difference to Left";
    }

    protected String getApplyLineToLeftText() {
        return "Apply Line to Left";
    }

    protected String getApplySelectionToLeftText() {
        return "Apply Selection to Left";
    }

    /**
     * Adds the view's missing-side message as a label only when a message exists and at least one
     * side has edit mode NONE. A message is ignored while both sides are editable.
     */
    private void reportConflict(DiffView diffView, ContextMenu contextMenu) {
        var message = diffView.getMissingSideMessage();
        if (message != null && (diffView.getLeftEditMode() == EditMode.NONE || diffView.getRightEditMode() == EditMode.NONE)) {
            contextMenu.addLabel(message);
        }
    }
}
