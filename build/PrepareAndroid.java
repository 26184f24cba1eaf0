/*
 * Unpacks the AARs named in two path lists in the target directory and copies the classes from
 * their jars into target/classes, or into target/test-classes for AARs used only by tests. While
 * unpacking the main AARs, main collects each manifest's package name and each res directory. It
 * patches the values files in those directories so aapt 1 accepts them. It then writes a small
 * extra values directory and runs aapt once over all resource directories. The unpacking must
 * finish before aapt runs, because the -S list and --extra-packages value come from it.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step: unpacks the AARs Maven resolved (their classes into target/classes or target/test-classes),
 * rewrites the resource values aapt 1 cannot read, and runs aapt to make the R classes and resources.ap_.
 * Usage: java build/PrepareAndroid.java <target dir> <framework-res.apk>
 */
public class PrepareAndroid {
    /**
     * Passed to --extra-packages even when no AAR manifest names them, so aapt writes an R class
     * in each of these packages too.
     */
    static final String[] EXTRA_PACKAGES = {"com.ixsalio.module_base", "androidx.media", "com.chad.library"};

    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        String framework = args[1];
        List<Path> aars = list(target.resolve("aars.txt"));
        List<Path> testAars = list(target.resolve("test-aars.txt"));
        // An AAR on both lists is unpacked once, into classes. Removing it here leaves only
        // test-only AARs for test-classes.
        testAars.removeAll(aars);

        // The LinkedHashSet drops duplicate package names and keeps insertion order, so the joined
        // --extra-packages value stays stable between runs.
        Set<String> packages = new LinkedHashSet<>(Arrays.asList(EXTRA_PACKAGES));
        List<Path> resDirs = new ArrayList<>();
        for (Path aar : aars) {
            Path dir = unpack(target, aar, target.resolve("classes"));
            String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8");
            // Only the first package="..." in the manifest is taken. A manifest without one adds
            // no package, but a missing AndroidManifest.xml makes readAllBytes throw.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            if (m.find()) packages.add(m.group(1));
            Path res = dir.resolve("res");
            // Only AARs that ship a res directory are patched and passed to aapt.
            if (Files.isDirectory(res)) {
                patchValues(res);
                resDirs.add(res);
            }
        }
        for (Path aar : testAars) unpack(target, aar, target.resolve("test-classes"));

        // Declares android_lStar, the name patchValues gives android:lStar, as a float attribute
        // so references to it resolve.
        Path extra = target.resolve("extra-res/values");
        Files.createDirectories(extra);
        Files.write(extra.resolve("attrs.xml"),
                "<resources><attr name=\"android_lStar\" format=\"float\"/></resources>\n".getBytes("UTF-8"));

        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        // With several -S directories aapt takes the first match, so src/main/res comes first and
        // wins over any AAR resource of the same name.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        cmd.addAll(Arrays.asList("-S", target.resolve("extra-res").toString(), "-A", "src/main/assets",
                "-I", framework, "-J", r.toString(), "--extra-packages", String.join(":", packages),
                "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to this build's console. waitFor blocks until aapt exits,
        // and a non-zero exit fails the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /**
     * Reads paths joined by the platform path separator (':' on Unix, ';' on Windows). A missing
     * file gives an empty list, trim drops the trailing newline, and empty pieces such as the gap
     * in "a.aar::b.aar" are skipped.
     */
    static List<Path> list(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(file)) return out;
        for (String s : new String(Files.readAllBytes(file), "UTF-8").trim().split(File.pathSeparator)) {
            if (!s.isEmpty()) out.add(Paths.get(s));
        }
        return out;
    }

    /** Unzips an AAR under target/aar and copies the contents of its jars into classes. */
    static Path unpack(Path target, Path aar, Path classes) throws IOException {
        // The directory is the file name less a trailing ".aar": foo-1.0.aar unpacks to
        // target/aar/foo-1.0. Two AARs with the same file name share one directory.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aar").resolve(name);
        unzip(Files.newInputStream(aar), dir, null);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                libs.forEach(jars::add);
            }
        }
        // META-INF is skipped so jar manifests and signature files stay out of classes. A class
        // that appears in several jars ends up as the copy from the last jar unzipped.
        for (Path jar : jars) unzip(Files.newInputStream(jar), classes, "META-INF/");
        return dir;
    }

    static void unzip(InputStream in, Path to, String skipPrefix) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (skipPrefix != null && e.getName().startsWith(skipPrefix)) continue;
                // Entries whose normalized path leaves the target directory, such as one named
                // ../x, are skipped.
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // Parents are created for each file because a zip may list files without their
                    // directory entries.
                    Files.createDirectories(out.getParent());
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Rewrites what aapt 1 rejects in current AndroidX values files. */
    static void patchValues(Path res) throws IOException {
        // Covers values and every qualified values-* folder, one level deep only.
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res, "values*")) {
            for (Path d : dirs) {
                try (DirectoryStream<Path> files = Files.newDirectoryStream(d, "*.xml")) {
                    for (Path f : files) {
                        String s = new String(Files.readAllBytes(f), "UTF-8");
                        // The rewrites run in order: <id name="x"/> becomes <item type="id"
                        // name="x"/>, any android:lStar attr becomes <attr name="android_lStar"/>,
                        // then format is stripped from other android: attrs in either attribute
                        // order. The lStar rule must come first; otherwise <attr format="float"
                        // name="android:lStar"/> would be turned into <attr name="android:lStar"/>
                        // instead.
                        String t = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                .replaceAll("<attr [^>]*name=\"android:lStar\"[^>]*/>", "<attr name=\"android_lStar\"/>")
                                .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                                .replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                        // Files that no rule changed are left untouched.
                        if (!t.equals(s)) Files.write(f, t.getBytes("UTF-8"));
                    }
                }
            }
        }
    }
}
