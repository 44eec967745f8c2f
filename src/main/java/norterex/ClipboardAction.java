/*
 * Copies the selected files to the clipboard as plain text, one line per file, in the form that
 * kind chooses: the bare file name, the display path, or an absolute path under the repository
 * directory.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.miratra.toolbar.gui.Dpi;

public final class ClipboardAction extends FileSelectionAction {
    public enum Kind { NAME, PATH, RELATIVE_PATH }

    private final Kind kind;

    /**
     * Without a kind the action copies full paths.
     */
    public ClipboardAction(RepositoryState root, BranchView view, LogSource logSource) {
        this(root, view, logSource, Kind.PATH);
    }

    public ClipboardAction(RepositoryState root, BranchView view, LogSource logSource, Kind kind) {
        super("Copy", root, view, ANY, null, null);
        this.kind = kind;
    }

    @Override
    protected void execute() {
        List<String> lines = new ArrayList<>();
        for (FileEntry file : files()) {
            // For PATH the native relative path is resolved against the repository directory, so a
            // repository at /r and a file a/b give /r/a/b.
            lines.add(kind == Kind.NAME ? file.getName() : kind == Kind.RELATIVE_PATH ? file.getDisplayPath()
                    : new File(root.getRepository().getDirectory(), file.getPath().getNativePath()).getPath());
        }
        // Lines are joined with \n, so a single file copies with no line end.
        Dpi.copyToClipboard(String.join("\n", lines), view.getWindow().getDisplay());
    }
}
