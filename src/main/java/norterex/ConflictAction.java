/*
 * Resolves one selected conflicted file. When the Merge Tool action is enabled and a merge tool is
 * configured, it hands over to that action. Otherwise it reads our version (index stage 2), their
 * version (stage 3) and the working tree file, and lets ConflictSolverDialog produce a result. It
 * writes that result back in the working tree file's charset, then stages the path in a GitTask
 * whose callback reloads the diff view. A read or write failure shows an error box and ends the
 * action.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "Conflict Solver": resolves the selected conflicted file. With a merge tool configured (git
 * config merge.tool) the Merge Tool action runs it; otherwise the ConflictSolverDialog shows our
 * and their version and the result, which is written to the working tree and staged ("git add").
 */
public final class ConflictAction extends RepositoryAction {

    public ConflictAction(@NotNull RepositoryState root, @NotNull BranchView view, @NotNull SelectionModel selection) {
        super(ConflictSolverTexts.label(), root, view);
        setTooltip("Open the Conflict Solver (or configured external merge tool) to resolve conflicts.");
    }

    /**
     * The selected file when it is the only one and conflicted, else null.
     */
    @Nullable
    static FileEntry getConflictedFile(@NotNull RepositoryState root) {
        DetailedNode node = root.getState().getDetail();
        FileEntry file = root.getFileSelection().getSingleFile();
        // All four conditions must hold, and the detail node's status decides whether the file
        // counts as conflicted.
        return root.getRepository() != null && file != null && node != null && node.getStatus() == ChangeType.CONFLICTED ? file : null;
    }

    @Override
    protected boolean canApply() {
        return getConflictedFile(root) != null;
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        FileEntry file = getConflictedFile(root);
        // The state is read again here, so a null repository or file ends the action without a
        // message.
        if (repository == null || file == null) {
            return;
        }
        AppAction mergeTool = view.getWindow().getActions().getAction(ActionKeys.MERGE_TOOL);
        // The external tool is used only when all three conditions hold; otherwise the built-in
        // dialog is used.
        if (mergeTool != null && mergeTool.isEnabled() && MergeToolAction.getConfiguredTool(repository.getDirectory()) != null) {
            mergeTool.trigger();
            return;
        }
        Path path = file.getPath();
        File workTreeFile = new File(repository.getDirectory(), path.getNativePath());
        byte[] ours = null;
        byte[] theirs = null;
        byte[] current;
        try (JGitRepository git = JGitRepository.open(repository.getDirectory())) {
            Repository repo = git.getRepository();
            DirCache cache = repo.readDirCache();
            // findEntry returns the path's first entry, or a negative number when the path is not
            // in the index. A path's stages are sorted next to each other, so the loop walks
            // forward while the path matches. With a negative index the loop body never runs, and
            // both versions stay null.
            int index = cache.findEntry(path.getPathString());
            for (int i = Math.max(0, index); index >= 0 && i < cache.getEntryCount() && cache.getEntry(i).getPathString().equals(path.getPathString()); i++) {
                DirCacheEntry entry = cache.getEntry(i);
                if (entry.getStage() == DirCacheEntry.STAGE_2) {
                    ours = repo.open(entry.getObjectId()).getBytes();
                } else if (entry.getStage() == DirCacheEntry.STAGE_3) {
                    theirs = repo.open(entry.getObjectId()).getBytes();
                }
            }
            // A missing working tree file counts as empty content.
            current = workTreeFile.isFile() ? Files.readAllBytes(workTreeFile.toPath()) : new byte[0];
        } catch (IOException | ProcessException e) {
            showError("Can't read the versions of " + path + ".\n\n" + e.getMessage());
            return;
        }
        // The charset found here is also used to write the result back, so a file that isn't valid
        // UTF-8 keeps its ISO-8859-1 byte mapping.
        Charset charset = getCharset(current);
        // Ours and theirs are each decoded with their own charset guess.
        String result = new ConflictSolverDialog(path, decode(ours), decode(theirs), new String(current, charset), view.getUi()).ask();
        if (result == null) {
            return;
        }
        try {
            Files.write(workTreeFile.toPath(), result.getBytes(charset));
        } catch (IOException e) {
            showError("Can't write " + workTreeFile + ".\n\n" + e.getMessage());
            return;
        }
        // Staging runs as a git task, and the returned callback reloads the diff view afterwards.
        GitTask.run(view, "Resolve", repository, git -> {
            git.newAddCommand().addPaths(List.of(new TreeFile(path)), false, CommandListener.NONE, null);
            return ui -> view.getWindow().getDiffView().reload();
        });
    }

    @NotNull
    private static Charset getCharset(byte[] data) {
        try {
            // The decoder is strict, so malformed UTF-8 throws instead of being replaced. For
            // example, the bytes C3 A9 pass as UTF-8, while a lone E9 falls back to ISO-8859-1,
            // where every byte maps to a character.
            StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data));
            return StandardCharsets.UTF_8;
        } catch (CharacterCodingException e) {
            return StandardCharsets.ISO_8859_1;
        }
    }

    @NotNull
    private static String decode(@Nullable byte[] data) {
        // A missing stage gives an empty text, for example for the side that deleted the file.
        return data == null ? "" : new String(data, getCharset(data));
    }

    private void showError(@NotNull String message) {
        MessageBox box = new MessageBox(view.getWindow().getShell(), SWT.ICON_ERROR | SWT.OK);
        box.setText(ConflictSolverTexts.label());
        box.setMessage(message);
        box.open();
    }
}
