/*
 * Build step of the Maven build (run by maven-antrun-plugin as a Java single-file program, phase generate-sources).
 * Android libraries come as AARs (and one apklib) that Maven cannot put on a class path, and their resources
 * must be linked together with the app's. For every AAR listed in target/aars.txt it:
 *  - jetifies it first when its classes still use android.support.* (jetifier from the plugin's class path),
 *  - unpacks it to target/aars/NAME, compiles its res/ with aapt2, and copies classes.jar + libs/*.jar
 *    into target/classes (and target/aar-classes, the copy other tools read); test AARs' classes go to target/test-classes;
 * for the apklib it rewrites the sources to androidx into target/generated-sources/apklib and compiles its res/.
 * Then it merges the library manifests into the app's manifest and runs aapt2 link against framework-res.apk:
 * R.java for the app and every library package, and the resource apk Robolectric reads.
 * Unchanged AARs are not unpacked again (stamp file). A failing aapt2 run ends the build with its error lines.
 */

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * All members are static. Most helpers read base, target or aapt2, so they work only after main
 * has set those fields.
 */
public class AarPrep {
    /**
     * These URIs are compared with attribute namespace URIs, which mergeManifests gets because its
     * parser is namespace-aware.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";

    static Path base, target;
    /**
     * appPackage stays null when the package property is absent; mergeManifests then takes it from
     * the app manifest's package attribute.
     */
    static String aapt2, appPackage;

    public static void main(String[] args) throws Exception {
        base = Paths.get(System.getProperty("basedir", "."));
        target = Paths.get(System.getProperty("target", base.resolve("target").toString()));
        aapt2 = System.getProperty("aapt2", "aapt2");
        appPackage = System.getProperty("package");
        // Names of library packages that get no R class, separated by commas, colons or
        // whitespace; e.g. "a.b,c.d e.f" gives three names.
        Set<String> rSkip = new HashSet<>(Arrays.asList(System.getProperty("rskip", "").split("[,:\\s]+")));
        long t0 = System.currentTimeMillis();

        // A missing or blank list file gives no entries, so the link still runs for an app with no
        // AARs or apklibs.
        List<Path> aars = readList(target.resolve("aars.txt"));
        List<Path> apklibs = readList(target.resolve("apklibs.txt"));
        Files.createDirectories(target);
        // Removed at the start so an error file from an earlier failing run is not taken for this
        // run's result.
        Files.deleteIfExists(target.resolve("aapt-errors.txt"));
        Path aarsDir = target.resolve("aars");
        Files.createDirectories(aarsDir);

        List<Path> libDirs = new ArrayList<>();
        for (Path aar : aars) {
            // The unpack dir is named after the file minus ".aar", e.g. core-1.0.aar unpacks to
            // target/aars/core-1.0.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = aarsDir.resolve(name);
            // The stamp is the AAR's size and its modification time in milliseconds, joined by a
            // space. A change in either, or a missing stamp, unpacks the AAR again.
            String stamp = Files.size(aar) + " " + Files.getLastModifiedTime(aar).toMillis();
            Path stampFile = dir.resolve(".stamp");
            // The stamp is written only after unzip and compile succeed, so a run that stops
            // midway leaves no stamp and this AAR is redone next time.
            if (!(Files.exists(stampFile) && Files.readString(stampFile).equals(stamp))) {
                // The whole dir is removed first so files absent from the changed AAR do not
                // remain.
                deleteTree(dir);
                Path src = aar;
                if (usesSupportLib(aar)) {
                    Path out = target.resolve("jetified").resolve(name + ".aar");
                    // The jetified copy replaces the input for unpacking, while the stamp is still
                    // taken from the original AAR.
                    jetify(aar, out);
                    src = out;
                    System.out.println("[AarPrep] jetified " + name);
                }
                unzip(src, dir);
                // res.zip is written only when res/ holds files; the link adds -R only where the
                // zip exists.
                compileRes(dir.resolve("res"), dir.resolve("res.zip"));
                Files.writeString(stampFile, stamp);
            }
            libDirs.add(dir);
        }

        // apklib (viewpagerindicator): sources rewritten to androidx, compiled with the app's sources
        Path apkSrc = target.resolve("generated-sources").resolve("apklib");
        // Cleared on every run, so sources of an apklib that is no longer listed drop out of the
        // compile.
        deleteTree(apkSrc);
        Files.createDirectories(apkSrc);
        // apklibs have no stamp, so each run unpacks and rewrites them again.
        for (Path apklib : apklibs) {
            String name = apklib.getFileName().toString().replaceFirst("\\.apklib$", "");
            Path dir = target.resolve("apklibs").resolve(name);
            deleteTree(dir);
            unzip(apklib, dir);
            Path srcDir = dir.resolve("src");
            if (Files.isDirectory(srcDir)) {
                try (Stream<Path> s = Files.walk(srcDir)) {
                    for (Path f : s.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList())) {
                        // relativize keeps the package folders, e.g. src/com/x/Y.java is written
                        // to generated-sources/apklib/com/x/Y.java.
                        Path out = apkSrc.resolve(srcDir.relativize(f).toString());
                        Files.createDirectories(out.getParent());
                        Files.writeString(out, toAndroidx(Files.readString(f)));
                    }
                }
            }
            // This overload fails hard, so a resource error in an apklib ends the build.
            compileRes(dir.resolve("res"), dir.resolve("res.zip"));
            // Adding the apklib dir to libDirs gives its res.zip, manifest and assets to the merge
            // and link in the same way as an AAR.
            libDirs.add(dir);
        }

        // Both destinations use the same jar list, but each has its own stamp and is refreshed on
        // its own.
        copyClasses(libDirs, List.of("aar-classes", "classes"));

        // AARs of the tests (androidx.test monitor...): classes only, into target/test-classes
        List<Path> testDirs = new ArrayList<>();
        // Same stamp scheme as above, without jetifying or compiling res, because only classes are
        // used.
        for (Path aar : readList(target.resolve("aars-test.txt"))) {
            Path dir = aarsDir.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            String stamp = Files.size(aar) + " " + Files.getLastModifiedTime(aar).toMillis();
            Path stampFile = dir.resolve(".stamp");
            if (!(Files.exists(stampFile) && Files.readString(stampFile).equals(stamp))) {
                deleteTree(dir);
                unzip(aar, dir);
                Files.writeString(stampFile, stamp);
            }
            testDirs.add(dir);
        }
        copyClasses(testDirs, List.of("test-classes"));

        // app resources, manifest, link. With -Daapt.lenient=true (check.sh only, never the build) a failing
        // app resource file is left out and the link is tried again, so R can still be made while the res is
        // being written; the errors of every try go to target/aapt-errors.txt.
        boolean lenient = Boolean.getBoolean("aapt.lenient");
        Path aaptDir = target.resolve("aapt2");
        Files.createDirectories(aaptDir);
        Path appZip = aaptDir.resolve("app-res.zip");
        Path appRes = base.resolve("src/main/res");
        Path lenientRes = aaptDir.resolve("lenient-res");
        Path manifest = Paths.get(System.getProperty("manifest", target.resolve("merged-manifest/AndroidManifest.xml").toString()));
        Path rDir = target.resolve("generated-sources").resolve("r");
        Path apk = Paths.get(System.getProperty("apk", target.resolve("resources.ap_").toString()));
        // Holds app resource files as base-relative paths such as src/main/res/layout/a.xml, the
        // form the error regex yields and copyTree compares.
        Set<String> dropped = new TreeSet<>();
        boolean dropManifestRefs = false;
        // Despite the name, it collects the output of every failed attempt, appended in order.
        String firstErrors = null;
        // Insertion order follows libDirs, so --extra-packages lists the libraries in resolution
        // order.
        Set<String> packages = new LinkedHashSet<>();
        // The loop ends only by break after a successful link or through fail, which exits the
        // JVM.
        for (int attempt = 0; ; attempt++) {
            Path resDir = appRes;
            // Once any file is dropped, each attempt builds a fresh copy of the res dir without
            // all dropped files and compiles that copy.
            if (!dropped.isEmpty()) {
                deleteTree(lenientRes);
                copyTree(appRes, lenientRes, dropped);
                resDir = lenientRes;
            }
            // Deleted first so a zip from an earlier run is not linked when this compile writes
            // none.
            Files.deleteIfExists(appZip);
            // Called with failHard false so compile errors come back as text; when the compile
            // fails, the merge and link are skipped for this attempt.
            String out = compileRes(resDir, appZip, false);
            if (out == null) {
                // mergeManifests only adds to the set, so it is emptied before each merge.
                packages.clear();
                mergeManifests(base.resolve("src/main/AndroidManifest.xml"), libDirs, manifest, packages, dropManifestRefs);
                // The app's R is generated for the manifest package, so only other packages go to
                // --extra-packages.
                packages.remove(appPackage);
                packages.removeAll(rSkip);
                // Emptied each attempt so R.java files of packages no longer listed do not remain.
                deleteTree(rDir);
                Files.createDirectories(rDir);
                // List.of rejects null elements, so the framework property must be set or this
                // throws NullPointerException.
                List<String> cmd = new ArrayList<>(List.of(aapt2, "link", "--auto-add-overlay", "--no-version-vectors",
                        "-I", System.getProperty("framework"), "--manifest", manifest.toString(),
                        "--java", rDir.toString(), "-o", apk.toString()));
                // Packages are joined with colons, e.g. "a.b:c.d".
                if (!packages.isEmpty()) {
                    cmd.add("--extra-packages");
                    cmd.add(String.join(":", packages));
                }
                Path assets = base.resolve("src/main/assets");
                // App assets are listed before any library assets.
                if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
                for (Path d : libDirs) {
                    if (Files.isDirectory(d.resolve("assets"))) { cmd.add("-A"); cmd.add(d.resolve("assets").toString()); }
                }
                // overlay order: the last -R wins, so libraries go in reverse resolution order and the app comes last
                List<Path> rev = new ArrayList<>(libDirs);
                Collections.reverse(rev);
                for (Path d : rev) {
                    if (Files.exists(d.resolve("res.zip"))) { cmd.add("-R"); cmd.add(d.resolve("res.zip").toString()); }
                }
                // The app zip is missing when src/main/res has no files; then only library
                // resources are linked.
                if (Files.exists(appZip)) { cmd.add("-R"); cmd.add(appZip.toString()); }
                // run returns null when the exit code is 0, otherwise the combined stdout and
                // stderr.
                out = run(cmd, "aapt2 link", false);
            }
            if (out == null) break;
            // Absolute prefixes are cut so errors name src/main/res/... for both the real dir and
            // the lenient copy; e.g. /abs/target/aapt2/lenient-res/values/s.xml becomes
            // src/main/res/values/s.xml. The regex below and copyTree rely on that form.
            out = out.replace(lenientRes.toAbsolutePath() + "/", "src/main/res/").replace(base.toAbsolutePath() + "/", "");
            firstErrors = firstErrors == null ? out : firstErrors + out;
            // Without aapt.lenient the first failure ends the build; in lenient mode, attempts 0
            // to 10 give eleven tries at most.
            if (!lenient || attempt >= 10) fail(firstErrors, "aapt2");
            boolean more = false;
            // Matches lines that start with an app res path, an optional :line and ": error". E.g.
            // "src/main/res/values/s.xml:12: error: ..." yields src/main/res/values/s.xml; errors
            // under other paths do not match.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?m)^(src/main/res/[^:\\s]+)(:\\d+)?: error").matcher(out);
            while (m.find()) more |= dropped.add(m.group(1));
            // An error mentioning the manifest makes later merges strip the app manifest's own @
            // references; this switch is set once.
            if (!dropManifestRefs && out.contains("AndroidManifest.xml")) { dropManifestRefs = true; more = true; }
            // If no new file or switch was added, the next try would fail the same way, so the
            // build ends here.
            if (!more) fail(firstErrors, "aapt2");
        }
        // firstErrors is non-null here only in lenient mode, after a later attempt linked
        // successfully.
        if (firstErrors != null) {
            String note = "[AarPrep] lenient: R made without " + (dropped.isEmpty() ? "" : String.join(" ", dropped))
                    + (dropManifestRefs ? " (and the app manifest's @ references)" : "") + "\n";
            Files.writeString(target.resolve("aapt-errors.txt"), firstErrors + note);
            System.out.println(firstErrors + note);
        }
        // The +1 counts the app's own R next to the library packages.
        System.out.println("[AarPrep] " + aars.size() + " AARs, " + apklibs.size() + " apklib, R for "
                + (packages.size() + 1) + " packages, " + (System.currentTimeMillis() - t0) + " ms");
    }

    /**
     * Entries are separated by the platform path separator, ':' on Unix and ';' on Windows.
     */
    static List<Path> readList(Path f) throws IOException {
        if (!Files.exists(f)) return List.of();
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    static boolean usesSupportLib(Path aar) throws IOException {
        // ISO-8859-1 gives one byte per char, so the ASCII names are matched as raw bytes of the
        // class file.
        byte[] needle = "android/support/".getBytes(StandardCharsets.ISO_8859_1);
        byte[] androidx = "androidx/".getBytes(StandardCharsets.ISO_8859_1);
        boolean found = false;
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream in = new ZipInputStream(z.getInputStream(e))) {
                        ZipEntry c;
                        while ((c = in.getNextEntry()) != null) {
                            if (!c.getName().endsWith(".class")) continue;
                            byte[] b = in.readAllBytes();
                            if (contains(b, androidx)) return false; // an androidx build (core keeps android.support AIDL names)
                            if (contains(b, needle)) found = true;
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * Naive search: each start index i where the needle still fits is compared byte by byte; a hay
     * shorter than the needle gives false.
     */
    static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }

    static void jetify(Path in, Path out) throws Exception {
        Files.createDirectories(out.getParent());
        // Removed so an old output can't pass the existence check below.
        Files.deleteIfExists(out);
        // by reflection: the jetifier is only on this program's class path when run by the build
        Class<?> cfgParser = Class.forName("com.android.tools.build.jetifier.core.config.ConfigParser");
        Object parser = cfgParser.getField("INSTANCE").get(null);
        Object config = cfgParser.getMethod("loadDefaultConfig").invoke(parser);
        Class<?> procClass = Class.forName("com.android.tools.build.jetifier.processor.Processor");
        Object companion = procClass.getField("Companion").get(null);
        Class<?> configClass = Class.forName("com.android.tools.build.jetifier.core.config.Config");
        // Methods are looked up by their exact parameter types, so a jetifier with different
        // signatures throws NoSuchMethodException here.
        Object processor = companion.getClass().getMethod("createProcessor3", configClass, boolean.class, boolean.class,
                boolean.class, boolean.class, boolean.class, String.class)
                .invoke(companion, config, false, false, true, false, true, null);
        Class<?> mapping = Class.forName("com.android.tools.build.jetifier.processor.FileMapping");
        Object fm = mapping.getConstructor(File.class, File.class).newInstance(in.toFile(), out.toFile());
        procClass.getMethod("transform2", Set.class, boolean.class, boolean.class).invoke(processor, Set.of(fm), true, false);
        // Catches a transform that returns without writing the output AAR.
        if (!Files.exists(out)) throw new IllegalStateException("jetifier wrote nothing for " + in);
    }

    /**
     * Plain text replacement over the whole source, imports and code alike; support classes not
     * named here stay as they are.
     */
    static String toAndroidx(String src) {
        return src.replace("android.support.v4.view.ViewPager", "androidx.viewpager.widget.ViewPager")
                .replace("android.support.v4.view.PagerAdapter", "androidx.viewpager.widget.PagerAdapter")
                .replace("android.support.v4.view.MotionEventCompat", "androidx.core.view.MotionEventCompat")
                .replace("android.support.v4.view.ViewConfigurationCompat", "androidx.core.view.ViewConfigurationCompat")
                // LinearLayout has had a protected method of that name since API 29: a private one no longer compiles
                .replace("private boolean hasDividerBeforeChildAt(", "protected boolean hasDividerBeforeChildAt(");
    }

    static void compileRes(Path res, Path zip) throws Exception {
        // Compile errors end the build through fail.
        compileRes(res, zip, true);
    }

    /** @return null, or aapt2's output when it failed and failHard is false */
    static String compileRes(Path res, Path zip, boolean failHard) throws Exception {
        // A missing res dir, or one with no regular files, skips aapt2, writes no zip and counts
        // as success by returning null.
        if (!Files.isDirectory(res)) return null;
        try (Stream<Path> s = Files.walk(res)) {
            if (s.noneMatch(Files::isRegularFile)) return null;
        }
        return run(List.of(aapt2, "compile", "--dir", res.toString(), "-o", zip.toString()), "aapt2 compile", failHard);
    }

    /**
     * leaveOut entries are base-relative paths, while copies keep their path relative to from.
     * Files.copy does not replace, so the target must not already hold these files; main deletes
     * lenientRes before each call.
     */
    static void copyTree(Path from, Path to, Set<String> leaveOut) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                if (leaveOut.contains(base.relativize(f.toAbsolutePath()).toString())) continue;
                Path t = to.resolve(from.relativize(f).toString());
                Files.createDirectories(t.getParent());
                Files.copy(f, t);
            }
        }
    }

    /**
     * Never returns: it overwrites aapt-errors.txt with the output and exits with status 1, which
     * fails the build step.
     */
    static void fail(String out, String what) throws IOException {
        Files.writeString(target.resolve("aapt-errors.txt"), out + "[AarPrep] " + what + " failed\n");
        System.out.println(out);
        System.out.println("[AarPrep] " + what + " failed");
        System.exit(1);
    }

    /** classes.jar and libs/*.jar of the AARs into the given dirs under target (only when the set changed). */
    static void copyClasses(List<Path> libDirs, List<String> dests) throws IOException {
        // The key holds each jar's path and size, one per line; a destination whose stamp equals
        // the key is left as it is.
        StringBuilder key = new StringBuilder();
        List<Path> jars = new ArrayList<>();
        for (Path d : libDirs) {
            if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
            Path libs = d.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> s = Files.list(libs)) {
                    // The libs jars are sorted so the copy order and the key stay the same from
                    // run to run.
                    s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            }
        }
        for (Path j : jars) key.append(j).append(' ').append(Files.size(j)).append('\n');
        for (String dest : dests) {
            Path out = target.resolve(dest);
            Path stamp = out.resolve(".aar-stamp");
            if (Files.exists(stamp) && Files.readString(stamp).equals(key.toString())) continue;
            Files.createDirectories(out);
            // Jars are copied in list order with REPLACE_EXISTING, so a later jar's entry
            // overwrites an earlier one of the same name.
            for (Path j : jars) {
                try (ZipInputStream in = new ZipInputStream(Files.newInputStream(j))) {
                    ZipEntry e;
                    while ((e = in.getNextEntry()) != null) {
                        String n = e.getName();
                        // META-INF entries are skipped, as are entries whose normalized path lies
                        // outside the destination.
                        if (e.isDirectory() || n.startsWith("META-INF/")) continue;
                        Path f = out.resolve(n).normalize();
                        if (!f.startsWith(out)) continue;
                        Files.createDirectories(f.getParent());
                        Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            // The stamp is written after all jars are copied, so an interrupted copy is done again
            // on the next run.
            Files.writeString(stamp, key.toString());
        }
    }

    static void mergeManifests(Path app, List<Path> libDirs, Path out, Set<String> packages, boolean dropAppRefs) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        // The parser is namespace-aware, so getAttributeNS with ANDROID_NS finds android:name.
        Document doc = f.newDocumentBuilder().parse(app.toFile());
        Element root = doc.getDocumentElement();
        String pkg = root.getAttribute("package");
        if (appPackage == null || appPackage.isEmpty()) appPackage = pkg;
        Element application = firstChild(root, "application");
        // References are removed before libraries are merged, so only the app's own attributes
        // lose them.
        if (dropAppRefs) dropRefs(root);
        Set<String> permissions = new HashSet<>();
        Set<String> components = new HashSet<>();
        for (Element e : children(root, "uses-permission")) permissions.add(e.getAttributeNS(ANDROID_NS, "name"));
        // Component keys take the form tag:name with the name resolved against the app package,
        // e.g. activity:com.a.Main.
        if (application != null) for (Element e : children(application, null)) components.add(e.getTagName() + ":" + fullName(e.getAttributeNS(ANDROID_NS, "name"), pkg));
        for (Path d : libDirs) {
            Path m = d.resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            Document ld = f.newDocumentBuilder().parse(m.toFile());
            Element lr = ld.getDocumentElement();
            String lp = lr.getAttribute("package");
            // Each library package is collected even when none of its components is merged.
            if (!lp.isEmpty()) packages.add(lp);
            for (Element e : children(lr, "uses-permission")) {
                // The placeholder is replaced before the duplicate check, so a library permission
                // built on ${applicationId} is compared with the app's real names.
                String n = e.getAttributeNS(ANDROID_NS, "name").replace("${applicationId}", pkg);
                if (permissions.add(n)) {
                    Element c = (Element) doc.importNode(e, true);
                    clean(c, pkg, lp);
                    // When there is no application element the reference node is null and DOM
                    // appends the permission at the end of root.
                    root.insertBefore(c, application);
                }
            }
            Element la = firstChild(lr, "application");
            // Components are merged only when both manifests have an application element.
            if (la == null || application == null) continue;
            for (Element e : children(la, null)) {
                String key = e.getTagName() + ":" + fullName(e.getAttributeNS(ANDROID_NS, "name"), lp);
                // The first key wins: the app's own component, else the one from the earliest
                // library in libDirs.
                if (!components.add(key)) continue;
                Element c = (Element) doc.importNode(e, true);
                clean(c, pkg, lp);
                application.appendChild(c);
            }
        }
        Files.createDirectories(out.getParent());
        Transformer t = TransformerFactory.newInstance().newTransformer();
        // Only line breaks and indentation are added to the output; the merged DOM is written as
        // it is.
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(doc), new StreamResult(out.toFile()));
    }

    /** lenient mode: the app manifest's own @ references (theme, icon, label...) are left out */
    static void dropRefs(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        // Iterates backwards because removing an attribute shrinks the live map and shifts the
        // later indices.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            // E.g. android:theme="@style/AppTheme" is removed, android:icon="@android:drawable/x"
            // is kept, and values starting with ? are untouched.
            if (a.getValue().startsWith("@") && !a.getValue().startsWith("@android:")) e.removeAttributeNode(a);
        }
        for (Element c : children(e, null)) dropRefs(c);
    }

    static String fullName(String n, String pkg) {
        // E.g. ".Foo" with pkg "a.b" gives "a.b.Foo"; names without a leading dot are returned
        // unchanged.
        return n.startsWith(".") ? pkg + n : n;
    }

    /** ${applicationId} → app package, relative class names → absolute (library package), tools:* dropped. */
    static void clean(Element e, String pkg, String libPkg) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            // Removes tools: attributes and any xmlns declaration bound to the tools URI.
            if (TOOLS_NS.equals(a.getNamespaceURI()) || (a.getName().startsWith("xmlns:") && TOOLS_NS.equals(a.getValue()))) {
                e.removeAttributeNode(a);
                continue;
            }
            String v = a.getValue().replace("${applicationId}", pkg);
            // E.g. android:name=".Svc" from library package "lib.p" becomes "lib.p.Svc"; other
            // attributes keep a leading dot.
            if (ANDROID_NS.equals(a.getNamespaceURI()) && a.getLocalName().equals("name") && v.startsWith(".")) v = libPkg + v;
            a.setValue(v);
        }
        for (Element c : children(e, null)) clean(c, pkg, libPkg);
    }

    static Element firstChild(Element p, String tag) {
        List<Element> l = children(p, tag);
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Returns direct children only, in document order; a null tag takes every element child, and
     * text and comment nodes are skipped.
     */
    static List<Element> children(Element p, String tag) {
        List<Element> l = new ArrayList<>();
        for (Node n = p.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) l.add((Element) n);
        }
        return l;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        Files.createDirectories(dir);
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                // Entries such as "../x" that normalize to a path outside dir are skipped.
                Path f = dir.resolve(e.getName()).normalize();
                if (!f.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts each child before its parent, so every directory is already
            // empty when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    /** @return null when the command succeeded, else its output (or the build ends when failHard) */
    static String run(List<String> cmd, String what, boolean failHard) throws Exception {
        // stderr is merged into stdout so one read collects all output, and reading to the end
        // before waitFor keeps the child from blocking on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc == 0) return null;
        // fail exits the JVM, so the return below is reached only when failHard is false.
        if (failHard) fail(out.replace(base.toAbsolutePath() + "/", ""), what);
        return out;
    }
}
