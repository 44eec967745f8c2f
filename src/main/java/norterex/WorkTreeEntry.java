package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One entry of the work tree with the stat data git compares: kind, executable bit, size, modification time and change time (ctime). */
public final class WorkTreeEntry {
    @NotNull
    private final File workTree;
    @NotNull
    private final Path path;
    @NotNull
    private final FileKind type;
    private final boolean executable;
    private final long size;
    private final long lastModified;
    private long changeTime = Long.MIN_VALUE;
    @NotNull
    private final WorkTreeContent root;

    public WorkTreeEntry(@NotNull File workTree, @NotNull Path path, @NotNull FileKind type, boolean executable, long size, long lastModified, @NotNull WorkTreeContent root) {
        this.workTree = workTree;
        this.path = path;
        this.type = type;
        this.executable = executable;
        this.size = size;
        this.lastModified = lastModified;
        this.root = root;
    }

    @NotNull
    public static WorkTreeEntry read(@NotNull File workTree, @NotNull Path path) {
        File file = path.isRoot() ? workTree : new File(workTree, path.getNativePath());
        WorkTreeContent content = new WorkTreeContent(file, TextAttribute.UNSET, false, null, null);
        BasicFileAttributes attributes;
        try {
            attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
        } catch (IOException e) {
            return new WorkTreeEntry(workTree, path, FileKind.FILE, false, 0, 0, content);
        }
        FileKind type = attributes.isDirectory() ? FileKind.DIR : attributes.isSymbolicLink() ? FileKind.SYMLINK : FileKind.FILE;
        boolean executable = type == FileKind.FILE && Files.isExecutable(file.toPath());
        return new WorkTreeEntry(workTree, path, type, executable, attributes.size(), attributes.lastModifiedTime().toMillis(), content);
    }

    @NotNull
    public EntryId getId() {
        return new EntryId(path);
    }

    /** The entry in the file system. */
    @NotNull
    public java.nio.file.Path getPath() {
        return getFile().toPath();
    }

    @NotNull
    public File getFile() {
        return path.isRoot() ? workTree : new File(workTree, path.getNativePath());
    }

    @NotNull
    public FileKind getType() {
        return type;
    }

    public boolean isFile() {
        return type == FileKind.FILE;
    }

    /** True when git would record the file as executable (mode 100755). */
    public boolean isExecutable() {
        return executable;
    }

    /** The target of a symbolic link, '/'-separated as git stores it; null for other entries. */
    @Nullable
    public String getLinkTarget() {
        if (type != FileKind.SYMLINK) {
            return null;
        }
        try {
            return Files.readSymbolicLink(getPath()).toString();
        } catch (IOException | UnsupportedOperationException e) {
            return null;
        }
    }

    /** The size in bytes (for a symbolic link the length of its target). */
    public long getSize() {
        return size;
    }

    /** The modification time in milliseconds. */
    public long getLastModified() {
        return lastModified;
    }

    /** The inode change time (ctime) in milliseconds, -1 where the file system doesn't tell it. */
    public long getChangeTime() {
        if (changeTime == Long.MIN_VALUE) {
            try {
                changeTime = ((FileTime) Files.getAttribute(getPath(), "unix:ctime", LinkOption.NOFOLLOW_LINKS)).toMillis();
            } catch (IOException | UnsupportedOperationException | IllegalArgumentException e) {
                changeTime = -1;
            }
        }
        return changeTime;
    }

    @NotNull
    public WorkTreeContent getRoot() {
        return root;
    }

    @Override
    public String toString() {
        return path + " (" + type + ")";
    }
}
