// Stand-in: a YAML configuration of top-level keys.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Paths are top-level keys only, and getStringList turns every element into text, where Bukkit
 * keeps just strings and primitive wrappers.
 */
public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void load(File file) throws IOException {
        Map<String, Object> read = new Yaml().load(Files.readString(file.toPath()));
        if (read != null) values.putAll(read);
    }

    public void save(File file) throws IOException {
        Files.writeString(file.toPath(), new Yaml().dump(values));
    }

    public boolean getBoolean(String path, boolean def) {
        return values.get(path) instanceof Boolean value ? value : def;
    }

    public int getInt(String path, int def) {
        return values.get(path) instanceof Number value ? value.intValue() : def;
    }

    public List<String> getStringList(String path) {
        return values.get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }
}
