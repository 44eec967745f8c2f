package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;

import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The content of one work-tree file as git would add it: the clean filter of the converter applied with the file's text attribute. */
public final class WorkTreeContent implements WorkTreeRoot {
    @NotNull
    private final File file;
    @NotNull
    private final TextAttribute textAttribute;
    private final boolean ident;
    @Nullable
    private final EolConverter converter;
    @Nullable
    private final ObjectId indexId;

    /** indexId is the blob the file is tracked with (null for untracked files). */
    public WorkTreeContent(@NotNull File file, @NotNull TextAttribute textAttribute, boolean ident, @Nullable EolConverter converter, @Nullable ObjectId indexId) {
        this.file = file;
        this.textAttribute = textAttribute;
        this.ident = ident;
        this.converter = converter;
        this.indexId = indexId;
    }

    @NotNull
    @Override
    public TextAttribute getTextAttribute() {
        return textAttribute;
    }

    @Override
    public boolean getDeflateIdent() {
        return ident;
    }

    @Nullable
    @Override
    public ContentSource openReader(@Nullable Logger log) {
        return openReader(log, indexId);
    }

    /** The clean content when compared with the given blob. */
    @Nullable
    public ContentSource openReader(@Nullable Logger log, @Nullable ObjectId compareId) {
        if (!Files.isRegularFile(file.toPath(), LinkOption.NOFOLLOW_LINKS)) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            if (log != null) {
                log.trace(file + ": not readable: " + e.getMessage());
            }
            return null;
        }
        return new ByteArraySource(converter != null ? converter.clean(bytes, textAttribute, compareId) : bytes);
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
