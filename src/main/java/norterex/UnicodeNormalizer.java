package norterex;

import java.text.Normalizer;

public final class UnicodeNormalizer {

    /** The composed form (NFC), as git stores names with core.precomposeUnicode. */
    public static String normalize(String name) {
        return Normalizer.isNormalized(name, Normalizer.Form.NFC) ? name : Normalizer.normalize(name, Normalizer.Form.NFC);
    }
}
