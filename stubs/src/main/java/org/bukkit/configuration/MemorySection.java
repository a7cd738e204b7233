// Stand-in for the Bukkit API (org.bukkit.configuration.MemorySection): only what MelraZo+ calls.
package org.bukkit.configuration;

import java.math.BigDecimal;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();

    // The section holding the last key of the dotted path (intermediate sections made when create is set).
    private MemorySection holder(String path, boolean create) {
        MemorySection s = this;
        // An empty path here looks up the key "" in this section, whereas Bukkit treats an empty
        // path as the section itself.
        String[] parts = path.split("\\.", -1);
        for (int i = 0; i < parts.length - 1; i++) {
            Object o = s.map.get(parts[i]);
            if (!(o instanceof MemorySection)) {
                if (!create) return null;
                s.map.put(parts[i], o = new MemorySection());
            }
            s = (MemorySection) o;
        }
        return s;
    }

    private static String last(String path) { return path.substring(path.lastIndexOf('.') + 1); }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((k, v) -> {
            keys.add(k);
            if (deep && v instanceof MemorySection s) for (String sub : s.getKeys(true)) keys.add(k + "." + sub);
        });
        return keys;
    }

    public boolean contains(String path) { return get(path) != null; }

    public Object get(String path) {
        MemorySection s = holder(path, false);
        return s == null ? null : s.map.get(last(path));
    }

    public void set(String path, Object value) {
        MemorySection s = holder(path, value != null);
        if (s == null) return;
        if (value == null) s.map.remove(last(path)); else s.map.put(last(path), value);
    }

    public ConfigurationSection createSection(String path) {
        MemorySection s = new MemorySection();
        set(path, s);
        return s;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    public String getString(String path) { return getString(path, null); }
    public String getString(String path, String def) {
        Object o = get(path);
        return o == null || o instanceof ConfigurationSection ? def : o.toString();
    }

    private Number number(String path) {
        Object o = get(path);
        if (o instanceof Number n) return n;
        // Numeric strings are parsed here, so getInt on "5" gives 5, whereas Bukkit's getInt,
        // getLong and getDouble return the default for any value that is not a number.
        if (o instanceof String s) try { return new BigDecimal(s.trim()); } catch (NumberFormatException ignored) { }
        return null;
    }

    public int getInt(String path) { return getInt(path, 0); }
    public int getInt(String path, int def) { Number n = number(path); return n == null ? def : n.intValue(); }
    public long getLong(String path) { return getLong(path, 0); }
    public long getLong(String path, long def) { Number n = number(path); return n == null ? def : n.longValue(); }
    public double getDouble(String path) { return getDouble(path, 0); }
    public double getDouble(String path, double def) { Number n = number(path); return n == null ? def : n.doubleValue(); }
    public boolean getBoolean(String path) { return getBoolean(path, false); }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    public List<?> getList(String path) { return get(path) instanceof List<?> l ? l : null; }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        // Every non-null entry is kept through toString here, sections and maps included, whereas
        // Bukkit keeps only strings and primitive wrappers.
        if (get(path) instanceof List<?> l) for (Object o : l) if (o != null) out.add(o.toString());
        return out;
    }

    // YAML side: sections become maps and item stacks tagged maps ("==": ItemStack); load turns them back.
    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((k, v) -> out.put(k, out(v)));
        return out;
    }

    private static Object out(Object v) {
        if (v instanceof MemorySection s) return s.toMap();
        if (v instanceof List<?> l) {
            List<Object> out = new ArrayList<>();
            for (Object o : l) out.add(out(o));
            return out;
        }
        // Items are written here as a flat map of type, amount, name and lore tagged "ItemStack",
        // whereas Bukkit tags them with the class name and nests a fuller meta.
        if (!(v instanceof ItemStack i)) return v;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("==", "ItemStack");
        m.put("type", i.getType().name());
        m.put("amount", i.getAmount());
        if (i.hasItemMeta()) {
            ItemMeta meta = i.getItemMeta();
            if (meta.hasDisplayName()) m.put("name", meta.getDisplayName());
            if (meta.hasLore()) m.put("lore", new ArrayList<>(meta.getLore()));
        }
        return m;
    }

    protected void fill(Map<?, ?> m) { m.forEach((k, v) -> map.put(String.valueOf(k), in(v))); }

    private static Object in(Object v) {
        if (v instanceof List<?> l) {
            List<Object> out = new ArrayList<>();
            for (Object o : l) out.add(in(o));
            return out;
        }
        if (!(v instanceof Map<?, ?> m)) return v;
        if (!"ItemStack".equals(m.get("=="))) {
            MemorySection s = new MemorySection();
            s.fill(m);
            return s;
        }
        try {
            ItemStack i = new ItemStack(Material.valueOf(String.valueOf(m.get("type"))), m.get("amount") instanceof Number n ? n.intValue() : 1);
            if (m.containsKey("name") || m.get("lore") instanceof List) {
                ItemMeta meta = i.getItemMeta();
                if (m.get("name") != null) meta.setDisplayName(m.get("name").toString());
                if (m.get("lore") instanceof List<?> l) {
                    List<String> lore = new ArrayList<>();
                    for (Object o : l) lore.add(String.valueOf(o));
                    meta.setLore(lore);
                }
                i.setItemMeta(meta);
            }
            return i;
        } catch (IllegalArgumentException e) {
            Logger.getLogger("YamlConfiguration").warning("Unknown item type " + m.get("type") + ", item dropped");
            return null;
        }
    }
}
