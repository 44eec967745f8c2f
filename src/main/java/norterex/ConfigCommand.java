package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Git configuration values by key ("section.name" or "section.subsection.name"): read through JGit (effective value: repository over global), written with "git config". */
public class ConfigCommand {
    @NotNull
    private final GitRepository repository;

    public ConfigCommand(@NotNull GitRepository repository) {
        this.repository = repository;
    }

    public void setValue(@NotNull String key, @Nullable String value, boolean global) {
        split(key);
        List<String> args = new ArrayList<>();
        args.add("config");
        args.add(global ? "--global" : "--local");
        if (value == null) {
            args.add("--unset-all");
            args.add(key);
        } else {
            args.add("--replace-all");
            args.add(key);
            args.add(value);
        }
        try {
            repository.getExecutor().runGit(repository.getDirectory(), null, args.toArray(new String[0]));
        } catch (ProcessException e) {
            // unsetting a key that isn't set fails without a message
            if (value != null || e.getDetails() != null) {
                throw e;
            }
        } finally {
            repository.getRepo().reset();
        }
    }

    /** section, subsection (null when none) and name of a key. */
    private static String[] split(String key) {
        int first = key.indexOf('.');
        int last = key.lastIndexOf('.');
        if (first <= 0 || last == key.length() - 1) {
            throw new ProcessException("Invalid configuration key '" + key + "'.");
        }
        return new String[] {key.substring(0, first), first == last ? null : key.substring(first + 1, last), key.substring(last + 1)};
    }
}
