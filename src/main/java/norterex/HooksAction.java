package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.submodule.SubmoduleWalk;

/**
 * The Hooks items work on the submodules: Add, Update (check out the recorded commits), Synchronize
 * (their URLs), and Initialize, Deactivate, Remove, Unregister (keeping the files) the entered ones,
 * at first those selected in the Files view.
 */
public final class HooksAction extends RepositoryAction {
    static final int ADD = 0, UPDATE = 1, SYNCHRONIZE = 2, INITIALIZE = 3, DEACTIVATE = 4, REMOVE = 5, UNREGISTER = 6;

    private final int operation;

    public HooksAction(RepositoryState root, BranchView view) {
        this(HookTexts.updateLabel(), root, view, UPDATE);
    }

    HooksAction(String title, RepositoryState root, BranchView view, int operation) {
        super(title, root, view);
        this.operation = operation;
    }

    @Override
    protected boolean canApply() {
        ScanRepository repository = root.getRepository();
        return repository != null && (operation == ADD || new File(repository.getDirectory(), ".gitmodules").isFile());
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        String title = getTitle().replace("\u2026", "") + " Submodule";
        Map<String, String> submodules = new HashMap<>();
        try (JGitRepository repo = JGitRepository.open(repository.getDirectory()); SubmoduleWalk walk = SubmoduleWalk.forIndex(repo.getRepository())) {
            while (walk.next()) {
                submodules.put(walk.getPath(), walk.getModuleName());
            }
        } catch (IOException | ConfigInvalidException e) {
            throw new ProcessException(e);
        }
        List<String> selected = new ArrayList<>();
        for (FileEntry file : root.getFileSelection().getFiles()) {
            selected.add(file.getPath().getPathString());
        }
        for (DirectoryEntry directory : root.getDirectorySelection().getDirectories()) {
            selected.add(directory.getFile().getPath().getPathString());
        }
        selected.retainAll(submodules.keySet());
        String url = operation == ADD ? new TextInputDialog(title, "The URL or path of the repository to add as a submodule:", "URL:", "",
                value -> value.isEmpty() ? "Enter a URL or path." : null, view.getUi()).ask() : "";
        String input = url == null || operation == UPDATE || operation == SYNCHRONIZE ? ""
                : new TextInputDialog(title, operation == ADD ? "The path of the submodule in the working tree:" : title + (operation < REMOVE ? " (all when empty):" : ":"),
                        "Path:", operation == ADD ? new File(url).getName().replaceFirst("\\.git$", "") : String.join(" ", selected),
                        value -> operation == ADD ? value.isEmpty() ? "Enter a path." : null : (operation < REMOVE && value.isEmpty())
                                || !value.isEmpty() && submodules.keySet().containsAll(Arrays.asList(value.split("\\s+"))) ? null : "Enter the paths of submodules.",
                        view.getUi()).ask();
        if (url == null || input == null) {
            return;
        }
        List<String> paths = input.isEmpty() ? List.of() : Arrays.asList(input.split("\\s+"));
        GitTask.run(view, title, repository, git -> {
            SubmoduleCommand command = git.newSubmoduleCommand();
            switch (operation) {
                case ADD -> command.add(url, input, CommandListener.NONE);
                case UPDATE -> command.update(true, true, CommandListener.NONE);
                case SYNCHRONIZE -> command.sync(true, CommandListener.NONE);
                case INITIALIZE -> command.init(paths, CommandListener.NONE);
                case DEACTIVATE -> command.deinit(paths, CommandListener.NONE);
                default -> {
                    for (String path : paths) {
                        if (operation == REMOVE) {
                            command.remove(path, CommandListener.NONE);
                        } else {
                            command.unregister(path, submodules.get(path), CommandListener.NONE);
                        }
                    }
                }
            }
            return null;
        });
    }
}
