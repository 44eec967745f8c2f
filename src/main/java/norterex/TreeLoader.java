/*
 * Builds the path tree of a commit's root tree with JGit and caches it by tree id, so commits with
 * identical content share one Tree.
 */
package norterex;

import java.io.IOException;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.NotNull;

/** Loads the file tree of a commit: a node for every file and directory in it. */
public final class TreeLoader {

    @NotNull
    public static Tree load(@NotNull RevCommit commit, @NotNull NodeCache cache) throws ProcessException {
        try (RevWalk walk = new RevWalk(cache.getRepository())) {
            // parseCommit loads the commit's headers in this walk, so its tree id is known even if
            // the given commit was never parsed.
            ObjectId treeId = walk.parseCommit(commit).getTree().toObjectId();
            Tree tree = cache.get(treeId);
            if (tree != null) {
                return tree;
            }
            tree = new Tree();
            try (TreeWalk treeWalk = new TreeWalk(cache.getRepository())) {
                treeWalk.addTree(treeId);
                // In recursive mode the walk descends into subtrees and returns file entries with
                // their full paths, such as src/a/B.java.
                treeWalk.setRecursive(true);
                while (treeWalk.next()) {
                    tree.getOrCreateNode(Path.parse(treeWalk.getPathString()));
                }
            }
            // Stored only after a complete walk; an IOException midway leaves nothing cached and
            // is rethrown as ProcessException.
            cache.put(treeId, tree);
            return tree;
        } catch (IOException e) {
            throw new ProcessException(e);
        }
    }
}
