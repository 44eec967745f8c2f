/*
 * A tree node for one ignore file in the reveal tree. Nodes nest through addChild, which sets the
 * parent link. When the child carries a match, addChild clears the match of the parent and of
 * every node above it. render then highlights only nodes that still hold a match and shows the
 * deciding pattern line.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.TreeCell;

/** An ignore file in the Reveal Ignore File tree. */
public final class IgnoreFileNode implements TreeNode {
    private final IgnoreRules rules;
    /**
     * Not final: addChild clears it when a matching descendant is added.
     */
    private IgnoreResult match;
    /**
     * This must be non-null whenever match is non-null, because render calls requireNonNull on it.
     */
    private final IgnorePattern pattern;
    private final List<IgnoreFileNode> children = new ArrayList<>();
    private IgnoreFileNode parent;

    public IgnoreFileNode(@NotNull IgnoreRules rules, @Nullable IgnoreResult match, @Nullable IgnorePattern pattern) {
        this.rules = rules;
        this.match = match;
        this.pattern = pattern;
    }

    /** Never null: only rule sets read from a file get a node. */
    @NotNull
    public File getFile() {
        return Objects.requireNonNull(rules.getFile());
    }

    @NotNull
    public IgnoreSource getSource() {
        return rules.getSource();
    }

    @Nullable
    public IgnoreResult getMatch() {
        return match;
    }

    public void addChild(@NotNull IgnoreFileNode child) {
        child.parent = this;
        children.add(child);
        // The innermost matching file decides; the files above it keep no match.
        for (IgnoreFileNode node = this; child.match != null && node != null; node = node.parent) {
            node.match = null;
        }
    }

    @NotNull
    @Override
    public List<IgnoreFileNode> getChildren() {
        return Collections.unmodifiableList(children);
    }

    @Nullable
    @Override
    public IgnoreFileNode getParent() {
        return parent;
    }

    @NotNull
    @Override
    public String getName() {
        // Global and exclude files show their full path with a label. Any other source shows the
        // rule root joined with the file name, e.g. root "src/main" gives "src/main/.gitignore". A
        // null or top-level root gives ".gitignore".
        switch (getSource()) {
            case GLOBAL:
                return getFile().getPath() + " (global)";
            case EXCLUDE:
                return getFile().getPath() + " (repository)";
            default:
                Path root = rules.getRoot();
                return root == null || root.isRoot() ? IgnoreRuleSet.FILE_NAME : root.getPath() + "/" + IgnoreRuleSet.FILE_NAME;
        }
    }

    /** Ignore files belong to no revision. */
    @Nullable
    @Override
    public Revision getOwner() {
        return null;
    }

    public void render(@NotNull TreeCell cell) {
        if (match == null) {
            cell.setText(getName());
            cell.setHighlighted(false);
            return;
        }
        // IGNORED reads "ignored by"; any other non-null result reads "not ignored because of". An
        // example label is ".gitignore – ignored by *.log".
        String decision = match == IgnoreResult.IGNORED ? "ignored by " : "not ignored because of ";
        cell.setText(getName() + " \u2013 " + decision + IgnorePattern.toLine(Objects.requireNonNull(pattern)));
        cell.setHighlighted(true);
    }

    @Override
    public String toString() {
        return getName();
    }
}
