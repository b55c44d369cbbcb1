// Stand-in for org.bukkit.configuration.file.YamlConfiguration (Bukkit 1.12.2 API), on SnakeYAML. A file
// that is absent or not valid YAML loads as empty, as in Bukkit.
package org.bukkit.configuration.file;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            Object loaded = new Yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            // A top level that is not a map silently loads as empty here, where Bukkit reports an
            // invalid configuration.
            if (loaded instanceof Map) {
                config.root = new LinkedHashMap<>((Map<String, Object>) loaded);
            }
        } catch (Exception e) {
            if (file.exists()) {
                e.printStackTrace();
            }
        }
        return config;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String yaml = new Yaml(options).dump(root);
        return yaml.equals("{}\n") ? "" : yaml;
    }
}
