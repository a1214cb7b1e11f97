// Stand-in for the Bukkit API: flat keys, with a second configuration for the defaults.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {
    final Map<String, Object> values = new LinkedHashMap<>();
    private FileConfiguration defaults;
    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }
    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new YamlConfiguration();
        }
        defaults.set(path, value);
    }
    private Object get(String path) {
        return values.containsKey(path) || defaults == null ? values.get(path) : defaults.get(path);
    }
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }
    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }
    /**
     * Setting null keeps the key with a null value, which hides the default. Bukkit removes the
     * key instead.
     */
    public void set(String path, Object value) {
        values.put(path, value);
    }
    public void save(String file) throws IOException {
        Files.writeString(Path.of(file), new Yaml().dump(values), StandardCharsets.UTF_8);
    }
}
