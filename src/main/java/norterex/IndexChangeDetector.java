/*
 * Compares Git index entries against the working tree and HEAD to decide, per path, whether
 * content, line endings, file mode or file type changed. create captures the index, the index
 * file's timestamp and the HEAD id. configure then stores the repository settings and walks the
 * index and HEAD once into an IndexTree, which forEachNode, scanPath and getModifications read
 * afterwards. getModifications first uses cheap stat data (times, size, mode) packed as bit flags,
 * and hashes content only when those flags or a racy timestamp call for it. Conflict and change
 * types come from the stage bits and modification mark recorded per entry during the walk.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import lombok.SneakyThrows;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.dircache.DirCacheIterator;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectLoader;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevTree;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Detects changes in index.
 */
public class IndexChangeDetector {
    /**
     * Trace output for the one configured path goes here; the dump logger below also receives raw
     * byte dumps of that path.
     */
    @NotNull
    private static final Logger indexLog = LogFactory.getLogger("norterex.status.index");

    @NotNull
    private static final Logger indexDumpLog = LogFactory.getLogger("norterex.status.index.dump");

    /**
     * Reads the "refresh" key and uses the "statusscanner" key's value only as its default, so the
     * first key wins when set. When true, getModifications goes on to hash content even when every
     * stat flag is clear.
     */
    private static final boolean forceContentComparison = Preferences.getBoolean("refresh.forceContentComparison", Preferences.getBoolean("statusscanner.force-content-comparison", false));

    /**
     * When false, isTimestampEqual tolerates one side having only whole-second precision.
     */
    private static final boolean exactTimestampComparison = Preferences.getBoolean("refresh.exactTimestampComparison", Preferences.getBoolean("statusscanner.exact-timestamp-comparison", false));

    /**
     * When false, entries marked assume-valid get zero change flags and are reported unchanged
     * without any stat or content check.
     */
    public static final boolean checkAssumeUnchangedFiles = Preferences.getBoolean("refresh.checkAssumeUnchangedFiles", true);

    /**
     * Only the path equal to this setting gets trace logging; when the setting yields null,
     * isTraced is false for every path.
     */
    private static final String tracePath = ValueEncoder.nullIfEmpty(Preferences.getString("statusscanner.trace", ""));

    @NotNull
    private final DirCache dirCache;

    /**
     * Last-modified time of the index file in milliseconds, used by isRacy; a value of 0 turns the
     * racy check off.
     */
    private final long indexTimestamp;

    /**
     * Null when HEAD does not resolve. The walk then has no HEAD tree, and every index entry
     * counts as added.
     */
    @Nullable
    private final ObjectId headId;

    @Nullable
    private final IndexState indexState;

    private ScanRoot scanRoot;

    private boolean unicodeNormalized;

    private boolean inspectEol;

    private Repository repository;

    private boolean gitCompatibleMode;

    private RepositoryProvider repositoryProvider;

    private File workTree;

    private boolean fileModeSupported;

    private boolean symlinksSupported;

    private boolean trustCTime;

    private EolConverter eolConverter;

    /**
     * Filled by walkIndex during configure; forEachNode and scanPath need configure to have run
     * first.
     */
    IndexTree statusBuilder;

    /**
     * Set once getModifications finds an entry whose stat data signalled a change but whose
     * content hash matches; nothing here resets it.
     */
    private boolean statInformationOutdated;

    static {
        // Logged once, when the class initializes.
        if (forceContentComparison) {
            indexLog.warn("Content comparison is forced!");
        }
    }

    /**
     * Reads the index file time before resolving HEAD; the DirCache walked later is the snapshot's
     * one.
     */
    public static IndexChangeDetector create(DirCacheIndex snapshot, Repository repository, WalkListener listener, org.eclipse.jgit.util.FS fs) throws IOException {
        long lastModified = repository.getIndexFile().lastModified();
        ObjectId headId = repository.resolve("HEAD");
        return new IndexChangeDetector(snapshot.getDirCache(), lastModified, headId);
    }

    private IndexChangeDetector(DirCache dirCache, long indexTimestamp, @Nullable ObjectId headId) {
        this.dirCache = dirCache;
        this.indexTimestamp = indexTimestamp;
        this.headId = headId;
        // The index state is built from the same DirCache and HEAD id at construction, before
        // configure runs.
        this.indexState = IndexState.create(dirCache, headId);
    }

    /**
     * Must be called before getModifications, scanPath or forEachNode. It stores core.filemode,
     * core.symlinks and core.trustctime (each defaulting to true) and the EOL converter, then
     * walks the index. Exceptions from the walk, including checked I/O ones let through by
     * SneakyThrows, reach the caller.
     */
    public void configure(ScanRoot scanRoot, boolean unicodeNormalized, boolean gitCompatibleMode, boolean inspectEol, Repository repository, RepositoryProvider repositoryProvider, ConfigAccess config, Monitor monitor, WalkListener repositoryListener) {
        // A bare repository has no work tree to compare, so it is rejected before any field is
        // set.
        Check.isTrue(!repository.isBare());
        this.scanRoot = scanRoot;
        this.unicodeNormalized = unicodeNormalized;
        this.scanRoot = scanRoot;
        this.repository = repository;
        this.repositoryProvider = repositoryProvider;
        this.workTree = repository.getWorkTree();
        this.fileModeSupported = config.getBoolean(repository, "core", "filemode", true);
        this.symlinksSupported = config.getBoolean(repository, "core", "symlinks", true);
        this.trustCTime = config.getBoolean(repository, "core", "trustctime", true);
        this.eolConverter = new EolConverter(repository, JGitRepository.readConfig(repository, config));
        this.gitCompatibleMode = gitCompatibleMode;
        this.inspectEol = inspectEol;
        try {
            // walkIndex reads unicodeNormalized, headId, fileModeSupported and eolConverter, so it
            // must run after they are assigned.
            walkIndex(scanRoot, repository, monitor, repositoryListener);
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw ex;
        }
    }

    @NotNull
    public IndexState getIndexState() {
        return this.indexState;
    }

    /**
     * Visits the nodes built by walkIndex.
     */
    public void forEachNode(NodeProcessor processor) {
        this.statusBuilder.forEachNode(processor);
    }

    @Nullable
    public FileModification getModifications(@NotNull IndexEntry entry, @NotNull WorkTreeEntry workTreeEntry, Monitor monitor) throws ProcessException {
        Path nodePath = entry.getNodePath();
        if (isTraced(nodePath)) {
            indexLog.trace(nodePath + ": get modifications (autocrlf=" + this.eolConverter.getAutoCrlf() + ";inspectEol=" + this.inspectEol + ";gitCompatibleMode=" + this.gitCompatibleMode + ";fileModeSupported=" + this.fileModeSupported + ";symlinksSupported=" + this.symlinksSupported + ";trustCTime=" + this.trustCTime + ")");
        }
        try {
            boolean equalsHead;
            boolean modifiedForced;
            ObjectId indexId = entry.getIndexId();
            if (indexId == null) {
                if (isTraced(entry.getNodePath())) {
                    indexLog.trace(entry.getNodePath() + ": indexId=null");
                }
                return null;
            }
            // Bit 0x20 marks data, 0x8 mode, 0x40 type, 0x1 mtime and 0x2 ctime changes. Any set
            // bit, even a timestamp one alone, leads on to the content hash below.
            int changeFlags = getChangeFlags(entry, workTreeEntry, this.fileModeSupported, this.symlinksSupported, this.trustCTime, this.indexTimestamp, this.eolConverter, this.repositoryProvider, monitor, this.workTree);
            if (changeFlags == 0 && !forceContentComparison) {
                if (isTraced(nodePath)) {
                    indexLog.trace(nodePath + ": unchanged");
                }
                return null;
            }
            // This is true only when the entry has a tree id, is staged as modified, and the work
            // tree matches that tree in both mode and content. In other words, the work tree is
            // back at the tree version.
            if (entry.getTreeId() == null || entry.getModification() != IndexModification.modified || isModified(entry, workTreeEntry, this.fileModeSupported, this.symlinksSupported, this.eolConverter, nodePath, monitor)) {
                equalsHead = false;
            } else {
                equalsHead = true;
            }
            if (isTraced(entry.getNodePath())) {
                indexLog.trace(entry.getNodePath() + ": equalHead=" + equalsHead);
            }
            // The masks 32, 8 and 64 are the bits 0x20, 0x8 and 0x40 set by
            // getMetadataChangeFlags.
            boolean dataChange = (changeFlags & 32) != 0;
            boolean fileModeChange = (changeFlags & 8) != 0;
            boolean typeChange = (changeFlags & 64) != 0;
            if (isTraced(nodePath)) {
                indexLog.trace(nodePath + ": dataChanged=" + dataChange);
                indexLog.trace(nodePath + ": modeChanged=" + fileModeChange);
                indexLog.trace(nodePath + ": typeChanged=" + typeChange);
            }
            // A type change, such as a regular file replaced by a symlink, is reported as modified
            // with content and type changed, without comparing hashes.
            if (typeChange) {
                return getModification(true, true, false, fileModeChange, true, equalsHead, nodePath);
            }
            // A submodule whose checked-out HEAD differs from the recorded commit is reported as a
            // content change without hashing anything.
            if (dataChange && entry.getIndexMode() == FileMode.GITLINK) {
                if (isTraced(nodePath)) {
                    indexLog.trace(nodePath + ": dataChanged, GITLINK");
                }
                return getModification(true, true, false, false, false, equalsHead, nodePath);
            }
            // This forces "modified" even when the hashes match. It applies only in git-compatible
            // mode, when stat data showed a data change and getIndexSize() is non-zero.
            if (!dataChange || entry.getIndexSize() == 0 || !this.gitCompatibleMode) {
                modifiedForced = false;
            } else {
                modifiedForced = true;
            }
            // Hashes the work-tree file, or the symlink target, and compares the result with the
            // index id; this decides content equality.
            boolean modifiedActually = isContentChanged(workTreeEntry, indexId, this.eolConverter, workTreeEntry.getType(), nodePath, monitor);
            TextAttribute binaryState = workTreeEntry.getRoot().getTextAttribute();
            boolean regularFile = isRegularFileMode(entry.getIndexMode());
            // Only an explicit FALSE text attribute counts as binary; any other attribute value
            // does not.
            boolean binary = TextAttribute.FALSE.equals(binaryState);
            boolean modeModified;
            // The stat flag for mode is combined with a fresh comparison of the work-tree mode
            // against the index mode.
            if (fileModeChange || isModeChanged(workTreeEntry, entry.getIndexMode(), this.fileModeSupported, this.symlinksSupported)) {
                modeModified = true;
            } else {
                modeModified = false;
            }
            if (isTraced(nodePath)) {
                indexLog.trace(nodePath + ": modifiedForced=" + modifiedForced);
                indexLog.trace(nodePath + ": modifiedActually=" + modifiedActually);
                indexLog.trace(nodePath + ": regularFile=" + regularFile);
                indexLog.trace(nodePath + ": binary=" + binary);
                indexLog.trace(nodePath + ": modeModified=" + modeModified);
            }
            // Handles content that hashes the same as the index, and any changed non-regular entry
            // such as a symlink. Example: mtime moved, hash equal, not forced gives modified=false
            // and marks the stat data outdated. A symlink with a new target gives modified=true.
            if (!modifiedActually || !regularFile) {
                boolean modified;
                if (!modifiedActually) {
                    this.statInformationOutdated = true;
                    if (isTraced(nodePath)) {
                        indexLog.trace(nodePath + ": statInformationOutdated");
                    }
                }
                if (!modifiedForced) {
                    if (modifiedActually && !regularFile) {
                        modified = true;
                    } else {
                        modified = false;
                    }
                } else {
                    modified = true;
                }
                if (isTraced(nodePath)) {
                    indexLog.trace(nodePath + ": modified=" + modified);
                }
                // EOL inspection in createModification runs only when modified is true.
                return createModification(modified, modeModified, equalsHead, workTreeEntry, indexId, binary, regularFile, monitor, nodePath);
            }
            // The byte dump runs only for the traced path and only with the dump logger enabled,
            // since it reads the whole blob and file.
            if (isTraced(nodePath) && indexDumpLog.isEnabled()) {
                dumpIndexEntry(this.workTree, this.repositoryProvider, indexId, nodePath, workTreeEntry);
            }
            // Reached only for a regular file whose content hash differs from the index id.
            return createModification(true, modeModified, equalsHead, workTreeEntry, indexId, binary, regularFile, monitor, nodePath);
        } catch (IOException e) {
            throw new ProcessException(e);
        }
    }

    /**
     * True once any getModifications call found equal content despite changed stat data. Callers
     * can use it to learn that stored stat information no longer matches the files.
     */
    public boolean isStatInformationOutdated() {
        return this.statInformationOutdated;
    }

    @NotNull
    ScanFilter createFilter() {
        return new ScanFilter(this.scanRoot);
    }

    @NotNull
    ScanResult scanPath(@NotNull Path root) {
        ScanResult result = new ScanResult(root);
        if (!createFilter().accepts(root)) {
            throw new InvalidStateException(root + "\n" + this.scanRoot);
        }
        // names holds the plain names. keys holds the Unicode-normalized names only when
        // normalization is on, and otherwise shares the same array.
        String[] names = normalizeNames(root, false);
        String[] keys = names;
        if (this.unicodeNormalized) {
            // A second, normalized segment array is built so lookups by key match names stored in
            // normalized form during the walk.
            keys = normalizeNames(root, this.unicodeNormalized);
        }
        this.statusBuilder.walkPaths(names, keys, result);
        result.complete();
        return result;
    }

    @NotNull
    EolConverter getEolConverter() {
        return this.eolConverter;
    }

    @NotNull
    DirCache getDirCache() {
        return this.dirCache;
    }

    @SneakyThrows
    private void walkIndex(ScanRoot rootPath, Repository repository, Monitor monitor, WalkListener listener) {
        if (monitor.isCancelled()) {
            throw new OperationCancelledException();
        }
        listener.onStart();
        // The reader is closed when the walk ends or fails; the tree walk only borrows it.
        try (ObjectReader objectReader = repository.newObjectReader()) {
            File workTree = repository.getWorkTree();
            long start = System.currentTimeMillis();
            indexLog.debug("Starting index walk for " + workTree + " (fileModeSupported=" + this.fileModeSupported + ";autocrlf=" + this.eolConverter.getAutoCrlf() + ")");
            this.statusBuilder = new IndexTree();
            RevTree headTree = null;
            if (this.headId != null) {
                // A HEAD id that does not parse as a commit stops the walk with a ProcessException
                // instead of walking without HEAD.
                RevCommit headCommit = JGitRepository.parseCommit(objectReader, this.headId);
                if (headCommit == null) {
                    throw new ProcessException("HEAD points to invalid commit '" + this.headId + "'.");
                }
                headTree = headCommit.getTree();
            }
            TreeWalk treeWalk = new TreeWalk(objectReader);
            treeWalk.addTree(new DirCacheIterator(this.dirCache));
            if (headTree != null) {
                treeWalk.addTree(headTree);
            }
            treeWalk.setRecursive(true);
            // The same parser is handed to the filter and refilled for every path, so names and
            // key names always refer to the current raw path.
            PathNameParser names = new PathNameParser('/', this.unicodeNormalized);
            treeWalk.setFilter(new DiffTreeFilter(this, rootPath, names));
            while (treeWalk.next()) {
                // TreeWalk reports the all-zero id for a tree that lacks the path; mapping it to
                // null marks the path as absent from the index here and from HEAD below.
                ObjectId indexId = nullIfZero(treeWalk.getObjectId(0));
                ObjectId headObjectId = null;
                if (headTree != null) {
                    headObjectId = nullIfZero(treeWalk.getObjectId(1));
                }
                byte[] rawPath = treeWalk.getRawPath();
                names.setRawPath(rawPath);
                Path nodePath = names.getPath();
                Path parentPath = nodePath.getDirectory();
                String nodeName = names.getName();
                Path keyPath = names.getKeyPath();
                String keyName = names.getKeyName();
                StatusNodeImpl node = this.statusBuilder.insertEntry(nodePath, parentPath, nodeName, keyPath, keyName);
                FileMode headMode = null;
                if (headTree != null) {
                    headMode = treeWalk.getFileMode(1);
                }
                if (headObjectId != null) {
                    node.setTreeInfo(headObjectId, headMode);
                }
                // A path found only in HEAD counts as removed; the TREE check keeps a HEAD
                // directory entry from being marked removed.
                if (indexId == null) {
                    if (headMode != FileMode.TREE) {
                        node.setModification(IndexModification.removed);
                    }
                } else {
                    DirCacheEntry indexEntry = treeWalk.getTree(0, DirCacheIterator.class).getDirCacheEntry();
                    FileMode indexMode = treeWalk.getFileMode(0);
                    // Turns the stage number into one bit: stage 0 gives 1, 1 gives 2, 2 gives 4,
                    // 3 gives 8. Several conflict stages of one path can then be OR-ed together.
                    int indexStage = 1 << indexEntry.getStage();
                    // A node that already has an index id was reached before through another entry
                    // for the same path. Only this entry's stage bit is added, and the first
                    // entry's stat data is kept.
                    if (node.getIndexId() != null) {
                        int oldIndexStage = node.getIndexStage();
                        // Two entries with the same stage for one node mean the index lists the
                        // path twice, which stops the walk.
                        if ((oldIndexStage & indexStage) != 0) {
                            throwDuplicateEntry(repository.getIndexFile(), node.getNodePath(), rawPath);
                        }
                        node.setIndexStage(indexStage | oldIndexStage);
                    } else {
                        boolean assumeValid = indexEntry.isAssumeValid();
                        long modificationTime = indexEntry.getLastModified();
                        long changeTime = indexEntry.getCreationTime();
                        int indexLength = indexEntry.getLength();
                        boolean intentToAdd = indexEntry.isIntentToAdd();
                        node.setIndexInfo(indexId, indexMode, indexStage, assumeValid, indexEntry.isSkipWorkTree(), modificationTime, changeTime, indexLength);
                        // No HEAD object means the path is new in the index; the intent-to-add
                        // flag decides which kind of addition it is.
                        if (headObjectId == null) {
                            node.setModification(intentToAdd ? IndexModification.intentToAdd : IndexModification.added);
                        } else if (!headObjectId.equals(indexId) || !headMode.equals(indexMode)) {
                            node.setModification(IndexModification.modified);
                        }
                    }
                }
            }
            // Called once, after all entries have been inserted.
            this.statusBuilder.finish();
            long duration = System.currentTimeMillis() - start;
            indexLog.debug("Index walk for " + workTree + " finished (" + duration + "ms)");
        }
        listener.onFinish();
    }

    /**
     * When modified is true and EOL inspection is on, splits a regular text file's change into a
     * content part and a line-ending part. Content counts as changed when the canonical ids of
     * work tree and index differ. Line endings count as changed when the id computed from the
     * work-tree reader differs from the stored index id. A difference only in what CanonicalSource
     * normalizes therefore shows as an EOL change without a content change.
     */
    private FileModification createModification(boolean modified, boolean modeModified, boolean equalsHead, WorkTreeEntry workTreeEntry, @Nullable ObjectId indexId, boolean binary, boolean regularFile, Monitor monitor, Path nodePath) throws IOException {
        boolean modifiedContent;
        boolean modifiedEol;
        if (modified && this.inspectEol) {
            // Entries that are not files report neither a content nor an EOL change, though
            // modified stays true.
            if (!workTreeEntry.isFile()) {
                modifiedContent = false;
                modifiedEol = false;
                if (isTraced(nodePath)) {
                    indexLog.trace(nodePath + ": createModification: no file");
                }
            } else if (binary || !regularFile) {
                if (isTraced(nodePath)) {
                    indexLog.trace(nodePath + ": createModification: binary=" + binary + ", regularFile=" + regularFile);
                }
                modifiedEol = false;
                modifiedContent = true;
            } else {
                ContentSource reader = workTreeEntry.getRoot().openReader(isTraced(nodePath) ? indexLog : null);
                // Without a reader the content cannot be hashed, so the entry is reported as
                // modified with changed content.
                if (reader == null) {
                    indexLog.warn("No reader for " + workTreeEntry.getPath());
                    return getModification(true, true, false, modeModified, false, equalsHead, nodePath);
                }
                ObjectId wtId = this.eolConverter.computeId(reader, monitor);
                ObjectId wtCanonicalId = this.eolConverter.computeId(new CanonicalSource(reader), monitor);
                // indexId is non-null here, because getModifications returns early for entries
                // without one.
                ObjectLoader indexLoader = this.repository.open(indexId);
                ObjectId indexCanonicalId = null;
                // If the index blob does not load, its canonical id stays null, so modifiedContent
                // is true unless the work-tree canonical id is null as well.
                if (indexLoader != null) {
                    indexCanonicalId = this.eolConverter.computeId(new CanonicalSource(new ObjectLoaderSource(this, indexLoader)), monitor);
                }
                if (isTraced(nodePath)) {
                    indexLog.trace(nodePath + ": createModification: wtCanonicalId=" + ((wtCanonicalId != null) ? wtCanonicalId.getName() : "<null>") + ", indexCanonicalId=" + ((indexCanonicalId != null) ? indexCanonicalId.getName() : "<null>"));
                }
                modifiedContent = !Objects.equals(wtCanonicalId, indexCanonicalId);
                if (isTraced(nodePath)) {
                    indexLog.trace(nodePath + ": createModification: wtId=" + ((wtId != null) ? wtId.getName() : "<null>") + ", indexId=" + ((indexId != null) ? indexId.getName() : "<null>"));
                }
                modifiedEol = !Objects.equals(wtId, indexId);
            }
        } else {
            // Without EOL inspection the whole change counts as content.
            modifiedContent = modified;
            modifiedEol = false;
            if (isTraced(nodePath)) {
                indexLog.trace(nodePath + ": createModification: modified=" + modified + ", inspectEol=" + this.inspectEol);
            }
        }
        return getModification(modified, modifiedContent, modifiedEol, modeModified, false, equalsHead, nodePath);
    }

    /**
     * Returns the root's segments, each replaced by its Unicode-normalized form when normalize is
     * true; the replacements are written into the array that getSegments returned.
     */
    private static String[] normalizeNames(Path root, boolean normalize) {
        String[] path = root.getSegments();
        for (int i = 0; i < path.length; i++) {
            String name = path[i];
            path[i] = normalize ? UnicodeNormalizer.normalize(name) : name;
        }
        return path;
    }

    @Nullable
    private static ObjectId nullIfZero(@Nullable ObjectId id) {
        // Maps both null and ObjectId.zeroId() to null; walkIndex relies on this to detect a path
        // that is absent from one tree.
        return (id != null && !ObjectId.zeroId().equals(id)) ? id : null;
    }

    /**
     * The single exit that turns the flags into a FileModification, logging them for the traced
     * path.
     */
    private static FileModification getModification(boolean modified, boolean modifiedContent, boolean modifiedEol, boolean modeModified, boolean typeModified, boolean equalsHead, Path nodePath) {
        if (isTraced(nodePath)) {
            indexLog.trace(nodePath + ": getModification: modified=" + modified + ", modifiedContent=" + modifiedContent + ", modifiedEol=" + modifiedEol + ", fileMode=" + modeModified + ", fileType=" + typeModified + ", equalHead=" + equalsHead);
        }
        return FileModification.create(modified, modifiedContent, modifiedEol, modeModified, typeModified, equalsHead);
    }

    /**
     * Always throws. The ProcessException carries a short message plus details naming the index
     * file, the path and its raw bytes encoded as text.
     */
    private static void throwDuplicateEntry(File indexFile, Path path, byte[] rawPath) throws IOException, ProcessException {
        StringBuilder content = new StringBuilder();
        content.append("The Index file ");
        content.append(indexFile);
        content.append(" contains multiple entries for file '");
        content.append(path.getPathString());
        content.append("'.");
        content.append("\n\n");
        content.append("Refer to the [http://www.vendor.example/norterex/howtos?source=norterex&page=trouble-shooting.index-with-filename-in-different-encodings NorteRex HowTos] for details on how to resolve this problem.");
        content.append("\n\n");
        content.append("Raw bytes: " + ValueEncoder.appendTo(new ByteArrayInputStream(rawPath), new StringBuilder()));
        throw new ProcessException("The Index contains the same file twice, but with different encoding.", content.toString());
    }

    /**
     * Compares the work tree against the HEAD tree entry's mode and id rather than against the
     * index; getModifications uses this to decide equalsHead.
     */
    private static boolean isModified(IndexEntry entry, WorkTreeEntry workTreeEntry, boolean fileModeSupported, boolean symlinksSupported, EolConverter eolConverter, Path nodePath, Monitor monitor) {
        FileMode treeMode = entry.getTreeMode();
        FileKind workTreeType = workTreeEntry.getType();
        return isModeChanged(workTreeEntry, treeMode, fileModeSupported, symlinksSupported) || isContentChanged(workTreeEntry, entry.getTreeId(), eolConverter, workTreeType, nodePath, monitor);
    }

    /**
     * Hashes the work-tree entry and compares the result with oldId. Regular files are hashed
     * through the EOL converter, which is also given oldId, and symlinks are hashed from their
     * UTF-8 target text. Any other kind, and a symlink without a target, counts as unchanged.
     */
    private static boolean isContentChanged(WorkTreeEntry workTreeEntry, ObjectId oldId, EolConverter eolConverter, FileKind workTreeType, Path nodePath, Monitor monitor) {
        if (indexLog.isDebugEnabled()) {
            indexLog.debug("Checking content for " + workTreeEntry.getPath());
        }
        WorkTreeContent content = workTreeEntry.getRoot();
        if (isTraced(nodePath)) {
            indexLog.trace(nodePath + ": content check (text=" + content.getTextAttribute() + ";deflateIdent=" + content.getDeflateIdent() + ")");
        }
        ObjectId wtId;
        if (workTreeType == FileKind.FILE) {
            wtId = eolConverter.computeFileId(content, oldId, monitor, isTraced(nodePath) ? indexLog : null);
        } else {
            if (workTreeType != FileKind.SYMLINK) {
                return false;
            }
            String path = workTreeEntry.getLinkTarget();
            if (path == null) {
                return false;
            }
            // Windows separators are turned into '/' so the target text is hashed the same way on
            // every platform.
            if (Platform.isWindows()) {
                path = path.replace('\\', '/');
            }
            byte[] bytes = path.getBytes(StandardCharsets.UTF_8);
            wtId = eolConverter.computeId(new ByteArraySource(bytes), monitor);
        }
        // A null wtId against a non-null oldId counts as changed, since Objects.equals is false
        // for that pair.
        boolean changed = !Objects.equals(wtId, oldId);
        if (changed && indexLog.isDebugEnabled()) {
            indexLog.debug(workTreeEntry.getPath() + "' differs in content; new: " + wtId + ", old: " + oldId);
        }
        return changed;
    }

    /**
     * Writes the header and the stream's bytes, encoded by ValueEncoder, as one trace line on the
     * dump logger; the caller closes the stream.
     */
    private static void logStream(String header, InputStream inputStream) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(header).append(" ");
        ValueEncoder.appendTo(inputStream, sb);
        indexDumpLog.trace(sb.toString());
    }

    @SneakyThrows
    private static void dumpIndexEntry(File workTree, RepositoryProvider repositoryProvider, ObjectId indexId, Path nodePath, WorkTreeEntry workTreeEntry) {
        JGitRepository indexRepository = repositoryProvider.open(workTree);
        try {
            ObjectReader reader = indexRepository.getObjectReader();
            ObjectLoader loader = reader.open(indexId);
            if (loader == null) {
                throw new ProcessException("blob " + indexId + "found but could not be loaded");
            }
            logStream("Index (blob)        : ", new ByteArrayInputStream(loader.getBytes()));
            indexDumpLog.trace("                       " + ValueEncoder.encode(loader.getBytes()));
            File workingTreeFile = new File(workTree, nodePath.getPathString());
            // A missing or non-regular working file is logged as missing instead of being read.
            if (workingTreeFile.isFile()) {
                try (FileInputStream workingTreeStream = new FileInputStream(workingTreeFile)) {
                    logStream("Working tree        : ", workingTreeStream);
                }
            } else {
                indexDumpLog.trace("Working tree: <missing>");
            }
            // The reader's stream is copied into memory in full, so a large file produces a large
            // trace line.
            byte[] fileContent = (byte[]) workTreeEntry.getRoot().openReader(isTraced(nodePath) ? indexLog : null).consume(fileStream -> {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                StreamUtil.copy(fileStream, buffer);
                return buffer.toByteArray();
            });
            logStream("Working tree (clean): ", new ByteArrayInputStream(fileContent));
            indexDumpLog.trace("                       " + ValueEncoder.encode(fileContent));
        } catch (IOException e) {
            throw new ProcessException(e);
        } finally {
            indexRepository.close();
        }
    }

    /**
     * Unlike getMetadataChangeFlags, a regular index entry changes mode here only when the work
     * tree is no longer a regular file; executable versus plain is not compared. Example: index
     * 100644 with an executable work-tree file gives false; a symlink there with filemode on gives
     * true.
     */
    private static boolean isModeChanged(WorkTreeEntry workTreeEntry, FileMode indexMode, boolean fileModeSupported, boolean symlinksSupported) {
        boolean modifiedMode;
        FileMode workingTreeMode = toFileMode(workTreeEntry);
        if (isRegularFileMode(indexMode)) {
            // With core.filemode off, even a symlink or directory in place of a regular file is
            // not a mode change here.
            if (!isRegularFileMode(workingTreeMode) && fileModeSupported) {
                modifiedMode = true;
            } else {
                modifiedMode = false;
            }
        } else if (indexMode == FileMode.SYMLINK) {
            // With core.symlinks off, a regular file standing in for a symlink is accepted;
            // anything else that is not a symlink counts as a change.
            if (workingTreeMode != FileMode.SYMLINK && (symlinksSupported || !isRegularFileMode(workingTreeMode))) {
                modifiedMode = true;
            } else {
                modifiedMode = false;
            }
        } else {
            // For other index modes, such as gitlink, any difference in mode bits counts as a
            // change.
            modifiedMode = ((workingTreeMode.getBits() ^ indexMode.getBits()) != 0);
        }
        return modifiedMode;
    }

    /**
     * Returns 0 when nothing changed and OR-ed bits otherwise. 104 for intent-to-add is
     * 0x40|0x20|0x8, so such entries report type, data and mode changes. When stat data shows
     * nothing but the entry is racy, the content is hashed and 0x20 is added if it differs.
     */
    private static int getChangeFlags(IndexEntry entry, WorkTreeEntry workTreeEntry, boolean fileModeSupported, boolean symlinksSupported, boolean trustCTime, long indexTimestamp, EolConverter eolConverter, RepositoryProvider repositoryProvider, Monitor monitor, File workTree) {
        int flags;
        if (entry.isAssumeValid() && !checkAssumeUnchangedFiles) {
            if (isTraced(entry.getNodePath())) {
                indexLog.trace(entry.getNodePath() + ": assume valid");
            }
            return 0;
        }
        if (entry.getModification() == IndexModification.intentToAdd) {
            if (isTraced(entry.getNodePath())) {
                indexLog.trace(entry.getNodePath() + ": intent to add");
            }
            return 104;
        }
        int metadataChanges = getMetadataChangeFlags(entry, workTreeEntry, trustCTime, fileModeSupported, symlinksSupported, repositoryProvider, workTree);
        if (metadataChanges != 0 && isTraced(entry.getNodePath())) {
            indexLog.trace(entry.getNodePath() + ": changed=" + metadataChanges);
        }
        // A racy entry was modified at or after the moment the index was written, so equal stat
        // data cannot prove equal content.
        if (metadataChanges == 0 && isRacy(entry, indexTimestamp)) {
            if (isTraced(entry.getNodePath())) {
                indexLog.trace(entry.getNodePath() + ": racy");
            }
            if (isContentChanged(workTreeEntry, entry.getIndexId(), eolConverter, workTreeEntry.getType(), entry.getNodePath(), monitor)) {
                flags = metadataChanges | 0x20;
                if (isTraced(entry.getNodePath())) {
                    indexLog.trace(entry.getNodePath() + ": DATA_CHANGED, content changed; indexId=" + entry.getIndexId());
                }
            } else {
                flags = metadataChanges;
            }
        } else {
            flags = metadataChanges;
        }
        return flags;
    }

    /**
     * Builds the stat-based flags: 0x40 for type, 0x8 for mode, 0x20 for data, 0x1 for
     * modification time and 0x2 for change time. Gitlinks are decided by the submodule's HEAD and
     * return before any time or size check.
     */
    private static int getMetadataChangeFlags(IndexEntry entry, WorkTreeEntry workTreeEntry, boolean trustCTime, boolean fileModeSupported, boolean symlinksSupported, RepositoryProvider repositoryProvider, File workTree) {
        int changedFlags = 0;
        FileMode canonicalWorkingTreeFileMode = toFileMode(workTreeEntry);
        FileMode canonicalIndexFileMode = entry.getIndexMode();
        if (isRegularFileMode(canonicalIndexFileMode)) {
            if (!isRegularFileMode(canonicalWorkingTreeFileMode)) {
                if (isTraced(entry.getNodePath())) {
                    indexLog.trace(entry.getNodePath() + ": TYPE_CHANGED, canonicalIndexFileMode=" + canonicalIndexFileMode + ";canonicalWorkingTreeFileMode=" + canonicalWorkingTreeFileMode + ";indexFileMode=" + entry.getIndexMode() + ";workingTreeFileMode=" + toFileMode(workTreeEntry) + ";fileModeSupported=" + fileModeSupported);
                }
                changedFlags |= 0x40;
            }
            // Fires for executable versus plain, and also together with 0x40 when the work tree is
            // not a regular file at all; it is skipped when core.filemode is off.
            if (fileModeSupported && canonicalIndexFileMode != canonicalWorkingTreeFileMode) {
                if (isTraced(entry.getNodePath())) {
                    indexLog.trace(entry.getNodePath() + ": MODE_CHANGED, canonicalIndexFileMode=" + canonicalIndexFileMode + ";canonicalWorkingTreeFileMode=" + canonicalWorkingTreeFileMode + ";indexFileMode=" + entry.getIndexMode() + ";workingTreeFileMode=" + toFileMode(workTreeEntry) + ";fileModeSupported=" + fileModeSupported);
                }
                changedFlags |= 0x8;
            }
        } else if (canonicalIndexFileMode == FileMode.SYMLINK) {
            if (canonicalWorkingTreeFileMode != FileMode.SYMLINK && (symlinksSupported || !isRegularFileMode(canonicalWorkingTreeFileMode))) {
                if (isTraced(entry.getNodePath())) {
                    indexLog.trace(entry.getNodePath() + ": TYPE_CHANGED, canonicalIndexFileMode=" + canonicalIndexFileMode + ";canonicalWorkingTreeFileMode=" + canonicalWorkingTreeFileMode + ";indexFileMode=" + entry.getIndexMode() + ";workingTreeFileMode=" + toFileMode(workTreeEntry) + ";fileModeSupported=" + fileModeSupported);
                }
                changedFlags |= 0x40;
            }
        } else if (canonicalIndexFileMode == FileMode.GITLINK) {
            if (canonicalWorkingTreeFileMode != FileMode.TREE) {
                if (isTraced(entry.getNodePath())) {
                    indexLog.trace(entry.getNodePath() + ": TYPE_CHANGED, canonicalIndexFileMode=" + canonicalIndexFileMode + ";canonicalWorkingTreeFileMode=" + canonicalWorkingTreeFileMode + ";indexFileMode=" + entry.getIndexMode() + ";workingTreeFileMode=" + toFileMode(workTreeEntry) + ";fileModeSupported=" + fileModeSupported);
                }
                changedFlags |= 0x40;
            } else if (!isGitlinkEqual(new File(workTree, entry.getNodePath().toString()), entry.getIndexId(), repositoryProvider)) {
                if (isTraced(entry.getNodePath())) {
                    indexLog.trace(entry.getNodePath() + ": DATA_CHANGED, GITLINK not equal");
                }
                changedFlags |= 0x20;
            }
            return changedFlags;
        }
        // The modification time is checked against the index entry's with the timestamp rule. A
        // mismatch sets 0x1.
        long fileTime = workTreeEntry.getLastModified();
        // Example with non-exact comparison: work-tree time 1500123 matches index time 1500000,
        // because the index value is whole seconds.
        if (!isTimestampEqual(fileTime, entry.getIndexModificationTime())) {
            changedFlags |= 0x1;
            if (isTraced(entry.getNodePath())) {
                indexLog.trace(entry.getNodePath() + ": MTIME_CHANGED, fileTime=" + fileTime + ", cacheTime=" + entry.getIndexModificationTime() + ", exact=" + exactTimestampComparison);
            }
        }
        if (trustCTime) {
            long changeTime = workTreeEntry.getChangeTime();
            // A change time of -1 means the work-tree entry has none, and the check is skipped.
            if (changeTime != -1L && !isTimestampEqual(changeTime, entry.getIndexChangeTime())) {
                changedFlags |= 0x2;
                if (isTraced(entry.getNodePath())) {
                    indexLog.trace(entry.getNodePath() + ": CTIME_CHANGED, fileTime=" + changeTime + ", cacheTime=" + entry.getIndexChangeTime() + ", exact=" + exactTimestampComparison);
                }
            }
        }
        int indexSize = entry.getIndexSize();
        // The size is compared as an int, like the index length.
        int fileSize = (int) workTreeEntry.getSize();
        // symlinks on Windows always report this size
        if (workTreeEntry.getType() == FileKind.SYMLINK && Platform.isWindows()) {
            fileSize = 4096;
        }
        if (indexSize != fileSize) {
            changedFlags |= 0x20;
            if (isTraced(entry.getNodePath())) {
                indexLog.trace(entry.getNodePath() + ": DATA_CHANGED, fileSize=" + workTreeEntry.getSize() + ", indexSize=" + indexSize);
            }
        } else if (indexSize == 0 && !Constants.EMPTY_BLOB_ID.equals(entry.getIndexId())) {
            changedFlags |= 0x20;
            if (isTraced(entry.getNodePath())) {
                indexLog.trace(entry.getNodePath() + ": DATA_CHANGED (indexSize=0), fileSize=" + workTreeEntry.getSize());
            }
        }
        return changedFlags;
    }

    /**
     * Maps the work-tree kind to the mode Git would record; both mode checks use it so they
     * compare like with like.
     */
    private static FileMode toFileMode(WorkTreeEntry workTreeEntry) {
        FileKind type = workTreeEntry.getType();
        if (type == FileKind.DIR) {
            return FileMode.TREE;
        }
        if (type == FileKind.SYMLINK) {
            return FileMode.SYMLINK;
        }
        // An entry reporting isExecutable() maps to EXECUTABLE_FILE. Everything that is not a
        // directory or symlink otherwise maps to REGULAR_FILE.
        if (workTreeEntry.isExecutable()) {
            return FileMode.EXECUTABLE_FILE;
        }
        return FileMode.REGULAR_FILE;
    }

    /**
     * Returns true only when the nested repository opens, is valid and has a HEAD equal to the
     * commit recorded in the index. A failure to open becomes InvalidStateException, while a later
     * ProcessException just means not equal. The handle is closed in every case after opening.
     */
    private static boolean isGitlinkEqual(File directory, @Nullable ObjectId indexId, RepositoryProvider repositoryProvider) {
        JGitRepository workTreeRepository;
        try {
            workTreeRepository = repositoryProvider.open(directory);
        } catch (ProcessException e) {
            throw new InvalidStateException(e);
        }
        try {
            if (!workTreeRepository.isValid()) {
                return false;
            }
            CommitId workTreeHeadId = workTreeRepository.getHeadId();
            if (workTreeHeadId == null) {
                return false;
            }
            return Objects.equals(workTreeHeadId, CommitIds.of(indexId));
        } catch (ProcessException e) {
            return false;
        } finally {
            workTreeRepository.close();
        }
    }

    /**
     * Compares two times in milliseconds. Unless exact comparison is set, whole-second precision
     * on either side is tolerated. t1=1500999 against t2=1500000 truncates t1 to 1500000 and
     * matches. t1=2000000 against t2=2000450 matches because t2 truncated is 2000000.
     */
    private static boolean isTimestampEqual(long t1, long t2) {
        if (!exactTimestampComparison) {
            if (t2 % 1000 == 0) {
                t1 -= t1 % 1000;
            } else if (t1 % 1000 == 0 && t2 - (t2 % 1000) == t1) {
                return true;
            }
        }
        return t1 == t2;
    }

    private static boolean isRacy(IndexEntry entry, long indexTimestamp) {
        // Gitlinks are excluded, and an indexTimestamp of 0 means the index time is unknown, which
        // also turns the check off.
        return entry.getIndexMode() != FileMode.GITLINK && indexTimestamp != 0 && indexTimestamp <= entry.getIndexModificationTime();
    }

    private static boolean isRegularFileMode(FileMode mode) {
        return mode == FileMode.REGULAR_FILE || mode == FileMode.EXECUTABLE_FILE;
    }

    /**
     * Parses the configured trace path on every call; only an exact match turns tracing on.
     */
    private static boolean isTraced(Path path) {
        if (tracePath == null) {
            return false;
        }
        if (Path.parse(tracePath).equals(path)) {
            return true;
        }
        return false;
    }

    /**
     * Turns the stage bits from walkIndex into a conflict type: 0x2 is stage 1, 0x4 stage 2, 0x8
     * stage 3. Example: stages 1 and 3 give 2|8=10, which is BASE_THEIRS. Returns null when there
     * is no index id or only stage 0 (bit 0x1).
     */
    public static ConflictType getConflictType(@NotNull IndexEntry entry) {
        int stages = (entry.getIndexId() != null) ? entry.getIndexStage() : 0;
        boolean base = (stages & 0x2) > 0;
        boolean ours = (stages & 0x4) > 0;
        boolean theirs = (stages & 0x8) > 0;
        if (base) {
            if (ours) {
                if (theirs) {
                    return ConflictStages.BASE_OURS_THEIRS;
                }
                return ConflictStages.BASE_OURS;
            }
            if (theirs) {
                return ConflictStages.BASE_THEIRS;
            }
            return ConflictStages.BASE;
        }
        if (ours) {
            if (theirs) {
                return ConflictStages.OURS_THEIRS;
            }
            return ConflictStages.OURS;
        }
        if (theirs) {
            return ConflictStages.THEIRS;
        }
        return null;
    }

    @Nullable
    public static ChangeType getChangeType(@NotNull IndexEntry entry) {
        ObjectId indexId = entry.getIndexId();
        int indexStage = (indexId != null) ? entry.getIndexStage() : 0;
        ModificationType modification = entry.getModification();
        if (indexStage > 1) {
            return IndexChangeType.CONFLICT;
        }
        if (modification == IndexModification.modified) {
            return IndexChangeType.MODIFIED;
        }
        if (modification == IndexModification.added) {
            return IndexChangeType.ADDED;
        }
        if (modification == IndexModification.intentToAdd) {
            return IndexChangeType.INTENT_TO_ADD;
        }
        if (modification == IndexModification.removed) {
            return IndexChangeType.REMOVED;
        }
        if (indexId == null && entry.getTreeId() == null) {
            return null;
        }
        return IndexChangeType.UNCHANGED;
    }
}
