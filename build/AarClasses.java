/*
 * Copies the compiled classes out of Android library archives into one folder so they can sit on a
 * plain class path. main finds each .aar file in the first argument's folder and opens it as a
 * zip. It hands each inner jar it picks to unpack, which writes that jar's files under the second
 * argument's folder.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build tool: Maven puts no AAR on a class path, so this unpacks the classes.jar and libs/*.jar of
 * every AAR in a folder into a classes folder. Arguments: the folder of AARs, the classes folder.
 */
public class AarClasses {
    public static void main(String[] args) throws IOException {
        // listFiles returns null when the path is not a directory or cannot be read, and then
        // nothing is copied.
        File[] aars = new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"));
        if (aars == null) {
            return;
        }
        Path target = new File(args[1]).toPath();
        for (File aar : aars) {
            try (ZipFile zip = new ZipFile(aar)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String name = entry.getName();
                    // Only a root classes.jar and jars anywhere under libs/ are taken; other
                    // entries such as res/ or AndroidManifest.xml are skipped.
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        unpack(zip.getInputStream(entry), target);
                    }
                }
            }
        }
    }

    private static void unpack(InputStream jar, Path target) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                Path out = target.resolve(entry.getName());
                // META-INF entries are left out, so the manifests and similar files of the many
                // jars are not written into the classes folder over one another.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                // Files.copy reads the ZipInputStream only up to the end of the current entry;
                // with REPLACE_EXISTING, a class found in two jars ends as the copy read last.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
