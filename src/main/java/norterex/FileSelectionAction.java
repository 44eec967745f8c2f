/*
 * Base for actions that run a git command on selected files. files pairs each selected FileEntry
 * with the node at the same index of the window's node model and keeps those whose status,
 * snapshot and link state the filter accepts. canApply, execute and subclasses all read the
 * selection through it. execute converts the accepted entries to TreeFiles, confirms when a prompt
 * is set, and then hands them to the command inside GitTask.run.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** Runs its git command on the selected files its filter accepts, after confirming the prompt ("%": the files, else they are listed) if any. */
class FileSelectionAction extends RepositoryAction {
    /**
     * ANY accepts every entry.
     */
    static final NodeFilter ANY = (status, snapshot, link) -> true;
    /**
     * TRACKED accepts only entries that have a file status, that is, entries the index knows.
     */
    static final NodeFilter TRACKED = (status, snapshot, link) -> status != null;
    private final NodeFilter filter;
    private final String prompt;
    private final BiConsumer<GitRepository, List<TreeFile>> command;

    FileSelectionAction(String title, RepositoryState root, BranchView view, NodeFilter filter, String prompt, BiConsumer<GitRepository, List<TreeFile>> command) {
        super(title, root, view);
        this.filter = filter;
        this.prompt = prompt;
        this.command = command;
    }

    List<FileEntry> files() {
        return files(filter);
    }

    List<FileEntry> files(NodeFilter filter) {
        List<FileEntry> files = root.getFileSelection().getFiles();
        List<DetailedNode> nodes = view.getWindow().getNodeModel().getNodes();
        List<FileEntry> accepted = new ArrayList<>();
        // Entries and nodes are matched by position, so when their sizes differ the loop runs zero
        // times. For example, 3 files and 2 nodes give an empty list, which also disables the
        // action.
        for (int i = 0; i < files.size() && nodes.size() == files.size(); i++) {
            DetailedNode node = nodes.get(i);
            if (filter.accepts(node.getFileStatus(), node.getSnapshot(), node.getLinkState())) {
                accepted.add(files.get(i));
            }
        }
        return accepted;
    }

    @Override
    protected boolean canApply() {
        return root.getRepository() != null && !files().isEmpty();
    }

    @Override
    protected void execute() {
        List<TreeFile> files = new ArrayList<>();
        for (FileEntry file : files()) {
            files.add(new TreeFile(file.getPath()));
        }
        // A null prompt runs the command without asking. With the prompt "Delete %?" and two
        // files, the dialog reads "Delete 2 file(s)?" with no details. A prompt without % keeps
        // its text and lists the paths one per line as details. The command runs only when the
        // dialog is confirmed.
        if (prompt == null || new ConfirmationDialog(getTitle(), prompt.replace("%", files.size() + " file(s)"), prompt.contains("%") ? null : String.join("\n", files.stream().map(String::valueOf).toList()), getTitle(), true, null, view.getUi()).open()) {
            GitTask.run(view, getTitle(), root.getRepository(), git -> {
                command.accept(git, files);
                return null;
            });
        }
    }
}
