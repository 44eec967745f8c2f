/*
 * Static image accessors for menu and toolbar items, plus the web-link image field; every one of
 * them yields null and is marked nullable, so each caller has to check for null before it uses the
 * image.
 */
package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.Nullable;

/** Icons of the menu and toolbar items. */
public final class Icons {
    /** The icon of web links. */
    @Nullable
    public static final Image WEB = null;

    /**
     * Like every accessor in this class, this returns null rather than an image.
     */
    @Nullable
    public static Image addBranch() { return null; }

    @Nullable
    public static Image addTag() { return null; }

    /**
     * The stash accessors here and below (drop, save) return null too, so stash menu items must
     * cope with having no image.
     */
    @Nullable
    public static Image applyStash() { return null; }

    @Nullable
    public static Image assumeUnchangedFiles() { return null; }

    @Nullable
    public static Image blame() { return null; }

    @Nullable
    public static Image checkout() { return null; }

    @Nullable
    public static Image cherryPick() { return null; }

    @Nullable
    public static Image commit() { return null; }

    @Nullable
    public static Image delete() { return null; }

    @Nullable
    public static Image discard() { return null; }

    @Nullable
    public static Image dropStash() { return null; }

    @Nullable
    public static Image fastForwardMerge() { return null; }

    @Nullable
    public static Image fileLog() { return null; }

    @Nullable
    public static Image fileLogExtended() { return null; }

    /**
     * This file-list accessor and the others like it (ignored, skipped, staged, submodule,
     * unchanged, unversioned files) return null as well.
     */
    @Nullable
    public static Image filesFromSubdirectories() { return null; }

    /**
     * Each git-flow accessor returns null.
     */
    @Nullable
    public static Image gitFlow() { return null; }

    @Nullable
    public static Image gitFlowFinishFeature() { return null; }

    @Nullable
    public static Image gitFlowFinishHotfix() { return null; }

    @Nullable
    public static Image gitFlowStartHotfix() { return null; }

    @Nullable
    public static Image ignore() { return null; }

    @Nullable
    public static Image ignoredFiles() { return null; }

    @Nullable
    public static Image indexEditor() { return null; }

    @Nullable
    public static Image investigate() { return null; }

    @Nullable
    public static Image log() { return null; }

    /**
     * Both perspective accessors, this one and the review one, return null.
     */
    @Nullable
    public static Image mainPerspective() { return null; }

    @Nullable
    public static Image merge() { return null; }

    @Nullable
    public static Image openFile() { return null; }

    @Nullable
    public static Image pull() { return null; }

    @Nullable
    public static Image push() { return null; }

    @Nullable
    public static Image rebase() { return null; }

    @Nullable
    public static Image refresh() { return null; }

    @Nullable
    public static Image remove() { return null; }

    @Nullable
    public static Image rename() { return null; }

    @Nullable
    public static Image renameSourceFiles() { return null; }

    @Nullable
    public static Image reset() { return null; }

    @Nullable
    public static Image resolve() { return null; }

    @Nullable
    public static Image revert() { return null; }

    @Nullable
    public static Image reviewPerspective() { return null; }

    @Nullable
    public static Image saveStash() { return null; }

    @Nullable
    public static Image showChanges() { return null; }

    @Nullable
    public static Image skippedFiles() { return null; }

    @Nullable
    public static Image stage() { return null; }

    @Nullable
    public static Image stagedFiles() { return null; }

    @Nullable
    public static Image submoduleFiles() { return null; }

    @Nullable
    public static Image sync() { return null; }

    @Nullable
    public static Image synchronize() { return null; }

    @Nullable
    public static Image unchangedFiles() { return null; }

    @Nullable
    public static Image unstage() { return null; }

    @Nullable
    public static Image unversionedFiles() { return null; }
}
