// Part of the server stand-in (stubs/server): it replaces the app's servers for the tests and the start example.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's data: the seed file (system property stubserver.seed, default
 * stubs/server/data/seed.json) read into maps and lists, plus whatever requests add to it during the
 * run. Nothing is written back to the file.
 */
public final class Store {
    private final Map<String, Object> root;

    @SuppressWarnings("unchecked")
    Store() {
        String path = System.getProperty("stubserver.seed", "stubs/server/data/seed.json");
        try {
            root = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed data not readable: " + path, e);
        }
    }

    /** The named top-level list (created empty when the seed has none). */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) root.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The named top-level object (created empty when the seed has none). */
    @SuppressWarnings("unchecked")
    public Map<String, Object> map(String name) {
        return (Map<String, Object>) root.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** The first row of the list whose key has the given value (compared as text), or null. */
    public Map<String, Object> find(String list, String key, String value) {
        for (Map<String, Object> row : list(list)) {
            if (value != null && value.equals(String.valueOf(row.get(key)))) return row;
        }
        return null;
    }

    /** The rows of the list whose key has the given value (compared as text). */
    public List<Map<String, Object>> where(String list, String key, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : list(list)) {
            if (value != null && value.equals(String.valueOf(row.get(key)))) out.add(row);
        }
        return out;
    }

    /** Adds n to the row's count kept as text under field (no number counts as 0); answers the new count. */
    public static String add(Map<String, Object> row, String field, int n) {
        int count;
        try {
            count = Integer.parseInt(String.valueOf(row.get(field)));
        } catch (NumberFormatException e) {
            count = 0;
        }
        row.put(field, String.valueOf(count + n));
        return (String) row.get(field);
    }
}
