/*
 * One action class whose behaviour is chosen by its title in execute's switch: rescan, reveal,
 * open in a new window, remove, rename, clone, or, for any other title, pick a folder. Git
 * commands run through the static git helper as a background job; it feeds output lines to the
 * progress and then, in the returned callback, may open a new window and always schedules a
 * rescan. A picked folder opens as a repository when it has a .git entry; otherwise, after
 * confirmation, git init runs in it. Titles starting with Search first look for repositories below
 * the picked folder.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import lombok.SneakyThrows;
import org.eclipse.swt.widgets.DirectoryDialog;

/**
 * The actions on the window's repositories, told apart by their titles; a repository opens in a
 * new window. RefreshRepositoryAction's subclasses work on the selected one.
 */
public class OpenRepositoryAction extends ToolbarAction {
    final MainWindow window;

    /**
     * The public constructor makes the Open Repository action, whose title falls through to the
     * default folder dialog.
     */
    public OpenRepositoryAction(MainFrame frame, Workspace workspace, CommandExecutor executor, UI ui) {
        this("Open Repository", workspace);
    }

    OpenRepositoryAction(String title, Workspace workspace) {
        super(title);
        // The workspace has to be a MainWindow; any other implementation makes this cast throw
        // ClassCastException.
        window = (MainWindow) workspace;
    }

    /** Runs "git args" in directory with its output in the Output view, then opens open (if given) and rescans. */
    static void git(MainWindow window, File directory, File open, String... args) {
        window.getJobs().run((factory, context, options, ui) -> {
            // runGit returns the whole output, which is only split into lines afterwards, so the
            // progress receives the lines once the command has finished.
            for (String line : window.getExecutor().runGit(directory, null, args).split("\n")) {
                context.getProgress().handleLine(line);
            }
            return edt -> {
                if (open != null) {
                    new MainWindow(window.getDisplay(), open).open();
                }
                window.scheduleRescan();
            };
        }, new CommandSpec("git " + String.join(" ", args)));
    }

    private String ask(String label, String value, Function<String, String> checker) {
        return new TextInputDialog(getTitle(), getTitle(), label, value, checker, window.getUiContext()).ask();
    }

    private void find(File folder, int depth, List<String> found) {
        File[] children = folder.listFiles(File::isDirectory);
        // A folder with a .git entry counts as a repository, and its subfolders are not searched.
        // With depth 4, the folder and folders up to four levels below it are checked.
        if (new File(folder, ".git").exists()) {
            found.add(folder.getPath());
        } else if (depth > 0 && children != null) {
            for (File child : children) {
                find(child, depth - 1, found);
            }
        }
    }

    @Override
    @SneakyThrows
    protected void execute() {
        ScanRepository selected = window.getRoot().getRepository();
        String folder = null;
        switch (getTitle()) {
            // Both refresh titles run the same full rescan.
            case "Refresh Repository", "Refresh All" -> window.rescan(window.getScanOptions(), true);
            case "Reveal Repository" -> new FileManager().reveal(selected.getDirectory());
            case "Open in New Window" -> new MainWindow(window.getDisplay(), selected.getDirectory()).open();
            case "Remove Repository" -> {
                window.getRoot().removeRepository(selected);
                window.showStatus();
            }
            case "Rename Repository" -> {
                File directory = selected.getDirectory();
                // The name must be non-empty, contain no slash or backslash, and must not already
                // exist next to the directory.
                String name = ask("New name:", directory.getName(), value -> value.matches("[^/\\\\]+") && !new File(directory.getParentFile(), value).exists() ? null : "Enter the name of a new folder.");
                File target = new File(directory.getParentFile(), String.valueOf(name));
                // A repository below the window's root is dropped from the model and then moved
                // with git mv in the window's directory. The root repository is renamed on disk,
                // reopened in a new window, and this window is closed.
                if (name != null && !selected.getRef().isRoot()) {
                    window.getRoot().removeRepository(selected);
                    git(window, window.getDirectory(), null, "mv", selected.getRef().getPathString(), Path.createChild(selected.getRef().getParent(), name).getPathString());
                } else if (name != null && directory.renameTo(target)) {
                    new MainWindow(window.getDisplay(), target).open();
                    window.getShell().close();
                }
            }
            case "Clone Repository" -> {
                String url = ask("Repository URL:", "", value -> value.isEmpty() ? "Enter the URL or path." : null);
                // The suggested folder sits next to the window's directory and is named after the
                // last part of the URL, split at / or :, with any trailing .git and slashes
                // removed; for example ../team/app.git/ gives app.
                String target = url == null ? null : ask("Into folder:", new File(window.getDirectory().getParentFile(), url.replaceAll("(\\.git)?/*$", "").replaceAll(".*[/:]", "")).getPath(),
                        value -> new File(value).exists() ? "The folder exists." : null);
                if (target != null) {
                    git(window, null, new File(target).getCanonicalFile(), "clone", "--recurse-submodules", url, new File(target).getCanonicalPath());
                }
            }
            // Every other title, including Open Repository and the Search titles, asks for a
            // folder; cancelling gives null, and nothing more happens.
            default -> folder = new DirectoryDialog(window.getShell()).open();
        }
        if (folder != null && getTitle().startsWith("Search")) {
            List<String> found = new ArrayList<>();
            find(new File(folder), 4, found);
            // The prompt lists the paths found, and the input must be one of them. When none were
            // found every input is rejected, so only Cancel closes the dialog.
            folder = ask(found.isEmpty() ? "None found." : String.join("\n", found), found.isEmpty() ? "" : found.get(0), value -> found.contains(value) ? null : "Enter a repository found.");
        }
        File directory = folder != null ? new File(folder).getCanonicalFile() : null;
        // Only a .git entry directly inside the folder counts. Otherwise, once confirmed, git init
        // runs there and the new repository opens in a new window.
        if (directory != null && new File(directory, ".git").exists()) {
            new MainWindow(window.getDisplay(), directory).open();
        } else if (directory != null && new ConfirmationDialog(getTitle(), directory + " is no Git repository. Create one with git init?", null, "Create",
                false, null, window.getUiContext()).open()) {
            git(window, directory, directory, "init");
        }
    }
}
