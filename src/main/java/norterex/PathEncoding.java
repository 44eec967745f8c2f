package norterex;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The byte sequences under which a path may be stored in the index: UTF-8 in the composed (NFC) and decomposed (NFD) Unicode forms, and, with legacy encodings, the system charset and ISO-8859-1 too. */
public final class PathEncoding {

    @NotNull
    public static byte[][] getEncodings(@NotNull String path, boolean legacyEncodings) {
        Set<String> forms = new LinkedHashSet<>();
        forms.add(path);
        forms.add(Normalizer.normalize(path, Normalizer.Form.NFC));
        forms.add(Normalizer.normalize(path, Normalizer.Form.NFD));

        List<Charset> charsets = new ArrayList<>();
        charsets.add(StandardCharsets.UTF_8);
        if (legacyEncodings) {
            charsets.add(Charset.defaultCharset());
            charsets.add(StandardCharsets.ISO_8859_1);
        }

        List<byte[]> encodings = new ArrayList<>();
        for (Charset charset : charsets) {
            for (String form : forms) {
                CharsetEncoder encoder = charset.newEncoder();
                if (!encoder.canEncode(form)) {
                    continue;
                }
                byte[] bytes = form.getBytes(charset);
                if (encodings.stream().noneMatch(known -> Arrays.equals(known, bytes))) {
                    encodings.add(bytes);
                }
            }
        }
        return encodings.toArray(new byte[0][]);
    }
}
