// The stand-in's own glue: finds the JSON files under data/<namespace>/<folder>/ and assets/<namespace>/<folder>/ on the class path.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

/**
 * Collects the JSON files of one folder from every class-path root that has a data or assets
 * directory, walking either jar entries or directory trees. Each parsed object is keyed by
 * namespace and by path without the .json suffix, sorted by id in a TreeMap.
 */
public final class Resources {
    private Resources() {
    }

    /** Every data/<ns>/<folder>/<path>.json, by the id ns:path, in id order. */
    public static Map<ResourceLocation, JsonObject> data(String folder) {
        return scan("data", folder);
    }

    /** Every assets/<ns>/<folder>/<path>.json, by the id ns:path, in id order. */
    public static Map<ResourceLocation, JsonObject> assets(String folder) {
        return scan("assets", folder);
    }

    private static Map<ResourceLocation, JsonObject> scan(String kind, String folder) {
        Map<ResourceLocation, JsonObject> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = ClassLoader.getSystemClassLoader().getResources(kind);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        add(found, name, kind, folder, () -> jar.getInputStream(jar.getEntry(name)));
                    }
                } else {
                    Path base = Paths.get(root.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(base.resolve(kind))) {
                        for (Path file : (Iterable<Path>) files::iterator) {
                            add(found, base.relativize(file).toString().replace('\\', '/'), kind, folder,
                                    () -> Files.newInputStream(file));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private interface Opener {
        InputStream open() throws IOException;
    }

    private static void add(Map<ResourceLocation, JsonObject> found, String name, String kind, String folder,
                            Opener opener) throws IOException {
        String[] parts = name.split("/", 4);
        if (parts.length == 4 && parts[0].equals(kind) && parts[2].equals(folder) && parts[3].endsWith(".json")) {
            try (InputStream in = opener.open()) {
                found.put(ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5)),
                        JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            }
        }
    }
}
