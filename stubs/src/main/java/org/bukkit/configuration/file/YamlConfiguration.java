// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfiguration): only what MelraZo+ calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
    private static Yaml yaml() {
        DumperOptions o = new DumperOptions();
        o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(o), o);
    }

    public String saveToString() { return yaml().dump(toMap()); }

    public static YamlConfiguration loadConfiguration(File file) {
        if (file.isFile()) try (Reader r = Files.newBufferedReader(file.toPath())) {
            return load(r, file.getPath());
        } catch (IOException e) {
            warn(file.getPath(), e);
        }
        return new YamlConfiguration();
    }

    public static YamlConfiguration loadConfiguration(Reader reader) { return load(reader, "reader"); }

    private static YamlConfiguration load(Reader reader, String source) {
        YamlConfiguration c = new YamlConfiguration();
        try {
            Object o = yaml().load(reader);
            if (o instanceof Map<?, ?> m) c.fill(m);
            else if (o != null) throw new IllegalArgumentException("top level is not a map");
            return c;
        } catch (RuntimeException e) {
            warn(source, e);
            return new YamlConfiguration();
        }
    }

    /**
     * Failures are logged here as warnings to a logger named YamlConfiguration, whereas Bukkit
     * logs them as severe errors through the server logger.
     */
    private static void warn(String source, Exception e) {
        Logger.getLogger("YamlConfiguration").warning("Cannot load " + source + ": " + e.getMessage());
    }
}
