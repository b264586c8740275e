/*
 * Finds the classes for a package scan by asking the context class loader for every class-path
 * root holding the package path, collecting slash-separated entry names from jars and file paths
 * from folders, then loading each .class name. Names are gathered first and loaded afterwards, so
 * a failing load stops the whole scan with ClassNotFoundException.
 */
package cn.belvenex.boot.web.util;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.stream.Stream;

public class FileClassUtil {

    /**
     * Every class in the package and below it, from class-path folders and jars alike. The classes
     * are loaded but not initialized.
     */
    public static List<Class<?>> getClasses(String packageName) throws IOException, URISyntaxException, ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Resource names use '/', so "a.b" becomes "a/b".
        String packagePath = packageName.replace('.', '/');
        List<String> names = new ArrayList<>();
        // One URL per class-path root containing the package, so a package spread over a folder
        // and a jar yields both.
        for (URL url : Collections.list(loader.getResources(packagePath))) {
            if ("jar".equals(url.getProtocol())) {
                // The connection gives the whole jar, so its entries are filtered by prefix below.
                for (JarEntry entry : Collections.list(((JarURLConnection) url.openConnection()).getJarFile().entries())) {
                    // The trailing slash keeps package "a.b" from matching entries under "a/bc".
                    if (entry.getName().startsWith(packagePath + "/")) {
                        names.add(entry.getName());
                    }
                }
            } else {
                Path root = Paths.get(url.toURI());
                try (Stream<Path> paths = Files.walk(root)) {
                    for (Iterator<Path> it = paths.iterator(); it.hasNext(); ) {
                        // Files.walk also yields the root and directories, which the .class filter
                        // drops; backslashes from Windows paths are turned into '/'. E.g. root
                        // .../testapp and file Foo$Bar.class give "testapp/Foo$Bar.class".
                        names.add(packagePath + "/" + root.relativize(it.next()).toString().replace('\\', '/'));
                    }
                }
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            // package-info and module-info are no classes to load
            if (name.endsWith(".class") && !name.contains("-")) {
                // Cutting the six characters of ".class" and swapping '/' for '.' gives
                // "testapp.Foo$Bar"; false keeps static initializers from running.
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
            }
        }
        return classes;
    }
}
