import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android resource/AAR step for a Maven build without the Android SDK. Run with the JDK's
 * single-file source launcher (java AndroidBuild.java --key=value ...) from exec-maven-plugin.
 *
 * 1. Unpacks every resolved AAR (list written by dependency:build-classpath) into work/aars/NAME.
 * 2. Copies the classes of its classes.jar and libs/*.jar into target/classes (or
 *    target/test-classes for test-only AARs), so javac, kotlinc and surefire see them.
 * 3. aapt2 compile of each AAR's res/ (expanding <macro>s, which Debian's aapt2 2.19 lacks) and
 *    of the app's res/; aapt2 link against framework-res.apk (API 29) plus a generated stub APK
 *    holding the public framework symbols of the android-all jar that API 29 lacks (android:lStar,
 *    the API 31/34 system_* colours, ...), with their real ids.
 * 4. R.java: the app's from aapt2; one per library package from the AAR's R.txt with final ids.
 * 5. Writes com/android/tools/test_config.properties for Robolectric (binary resources mode).
 * 0. Before all that: copies the source roots (src/main/java, stubs) less the files named in the
 *    exclusion list into one folder, the one that kotlinc and javac compile.
 */
public class AndroidBuild {
  static Map<String, String> opt = new HashMap<>();
  static String aapt2;
  static Path work;

  public static void main(String[] args) throws Exception {
    long t0 = System.currentTimeMillis();
    for (String a : args) {
      int i = a.indexOf('=');
      opt.put(a.substring(2, i), a.substring(i + 1));
    }
    aapt2 = opt.getOrDefault("aapt2", "aapt2");
    work = Paths.get(opt.get("work"));
    Path gen = Paths.get(opt.get("gen"));
    Path classes = Paths.get(opt.get("classes"));
    Path testClasses = Paths.get(opt.get("test-classes"));
    String appPackage = opt.get("package");

    if (opt.containsKey("selected")) selectSources();

    List<Path> mainAars = readList(opt.get("aars-main"));
    List<Path> testAars = new ArrayList<>(readList(opt.get("aars-all")));
    testAars.removeAll(mainAars);

    warnEmptyJars(readList(opt.get("jars-all")));

    // 1 + 2: unpack, copy classes
    List<Lib> libs = new ArrayList<>();
    for (Path aar : mainAars) libs.add(unpack(aar, classes));
    for (Path aar : testAars) unpack(aar, testClasses);

    // 3: compile resources. Maven lists dependents before their dependencies; overlays given
    // later win, so link dependencies first and the app last.
    List<Path> flats = new ArrayList<>();
    List<Lib> reversed = new ArrayList<>(libs);
    Collections.reverse(reversed);
    for (Lib lib : reversed) {
      if (lib.res == null) continue;
      Path flat = work.resolve("flat").resolve(lib.name + ".zip");
      if (!upToDate(flat, lib.stamp)) compileRes(lib.res, flat, lib.name);
      flats.add(flat);
    }
    Path appRes = Paths.get(opt.get("res"));
    Path appFlat = work.resolve("flat").resolve("_app.zip");
    if (!upToDate(appFlat, newest(appRes))) compileRes(appRes, appFlat, "app");
    flats.add(appFlat);

    Path stub = frameworkStub();

    // the manifest's ${deepLinkScheme} placeholder: the scheme of the app's own links, from DeepLinkUtils
    Path manifest = work.resolve("AndroidManifest.xml");
    Matcher scheme = Pattern.compile("DEEPLINK_SCHEME\\s*=\\s*\"([^:\"]+)://\"").matcher(Files.readString(
        Paths.get(opt.get("sources").split(":")[0], "com/galrelor/connect/utils/DeepLinkUtils.java")));
    if (!scheme.find()) throw new IllegalStateException("DeepLinkUtils.DEEPLINK_SCHEME not found");
    Files.writeString(manifest, Files.readString(Paths.get(opt.get("manifest"))).replace("${deepLinkScheme}", scheme.group(1)));

    // link
    Path apk = work.resolve("resources.ap_");
    Path rTxt = work.resolve("R.txt");
    Path genTmp = work.resolve("r-tmp");
    deleteTree(genTmp);
    Files.createDirectories(genTmp);
    List<String> cmd = new ArrayList<>(List.of(aapt2, "link",
        "-I", opt.get("framework"), "-I", stub.toString(),
        "--manifest", manifest.toString(), "-o", apk.toString(),
        "--java", genTmp.toString(), "--custom-package", appPackage,
        "--output-text-symbols", rTxt.toString(), "--auto-add-overlay"));
    if (opt.containsKey("extra-packages") && !opt.get("extra-packages").isBlank()) {
      cmd.add("--extra-packages");
      cmd.add(opt.get("extra-packages"));
    }
    List<Path> assets = new ArrayList<>();
    Path appAssets = Paths.get(opt.get("assets"));
    if (Files.isDirectory(appAssets)) assets.add(appAssets);
    for (Lib lib : libs) if (lib.assets != null) assets.add(lib.assets);
    for (Path a : assets) { cmd.add("-A"); cmd.add(a.toString()); }
    for (Path f : flats) { cmd.add("-R"); cmd.add(f.toString()); }
    run(cmd);

    // 4: library R classes
    Map<String, String> finalSymbols = readSymbols(rTxt);
    Set<String> done = new HashSet<>(List.of(appPackage));
    if (opt.containsKey("extra-packages")) done.addAll(List.of(opt.get("extra-packages").split(":")));
    int missing = 0;
    for (Lib lib : libs) {
      if (lib.rTxt == null || !done.add(lib.pkg)) continue;
      if (opt.containsKey("selected") && Files.exists(Paths.get(opt.get("selected"), lib.pkg.replace('.', '/'), "R.java"))) continue;
      missing += writeLibraryR(lib, finalSymbols, genTmp);
    }
    sync(genTmp, gen);

    // 5: Robolectric config
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
        + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
        + "android_custom_package=" + appPackage + "\n");
    System.out.printf("[android] %d AARs (%d test-only), %d res sets linked, %d R classes, "
        + "%d library symbols absent from the final table were left out, %d ms%n",
        mainAars.size() + testAars.size(), testAars.size(), flats.size(), done.size(), missing,
        System.currentTimeMillis() - t0);
  }

  /** Copies --sources (':'-separated roots) into --selected, less the paths in --exclude-list. */
  static void selectSources() throws IOException {
    Set<String> out = new HashSet<>();
    List<String> prefixes = new ArrayList<>();
    Path list = Paths.get(opt.get("exclude-list"));
    if (Files.exists(list)) for (String l : Files.readAllLines(list)) {
      l = l.replaceAll("#.*", "").strip();   // "path  # why it is left out"
      if (l.isEmpty()) continue;
      if (l.endsWith("/")) prefixes.add(l); else out.add(l);
    }
    Path tmp = work.resolve("selected-tmp");
    deleteTree(tmp);
    int n = 0;
    for (String root : opt.get("sources").split(":")) {
      Path r = Paths.get(root);
      if (!Files.isDirectory(r)) continue;
      List<Path> files;
      try (Stream<Path> s = Files.walk(r)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
      for (Path f : files) {
        String rel = r.relativize(f).toString().replace(File.separatorChar, '/');
        if (out.contains(rel) || prefixes.stream().anyMatch(rel::startsWith)) continue;
        Path dest = tmp.resolve(rel);
        Files.createDirectories(dest.getParent());
        Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        n++;
      }
    }
    sync(tmp, Paths.get(opt.get("selected")));
    deleteTree(tmp);
    System.out.println("[android] " + n + " source files selected, " + (out.size() + prefixes.size()) + " paths left out");
  }

  static class Lib {
    String name, pkg;
    Path dir, res, assets, rTxt, stamp;
  }

  static List<Path> readList(String file) throws IOException {
    String s = Files.readString(Paths.get(file)).trim();
    if (s.isEmpty()) return List.of();
    return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
  }

  /** Unpacks one AAR (once per AAR file) and copies its classes into classesDir. */
  static Lib unpack(Path aar, Path classesDir) throws IOException {
    // repo layout .../group/artifact/version/artifact-version.aar: name = artifact-version,
    // prefixed with the group's last segment to stay unique
    String fileName = aar.getFileName().toString().replaceAll("\\.aar$", "");
    String group = aar.getParent().getParent().getParent().getFileName().toString();
    Lib lib = new Lib();
    lib.name = group + "." + fileName;
    lib.dir = work.resolve("aars").resolve(lib.name);
    lib.stamp = lib.dir.resolve(".stamp");
    if (!Files.exists(lib.stamp) || Files.getLastModifiedTime(lib.stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
      deleteTree(lib.dir);
      Files.createDirectories(lib.dir);
      try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar") || n.startsWith("res/")
              || n.startsWith("assets/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
            Path out = lib.dir.resolve(n).normalize();
            if (!out.startsWith(lib.dir)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
      expandMacros(lib.dir.resolve("res"));
      Files.writeString(lib.stamp, aar.toString());
    }
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(lib.dir.resolve("AndroidManifest.xml")));
    lib.pkg = m.find() ? m.group(1) : null;
    Path res = lib.dir.resolve("res");
    if (Files.isDirectory(res) && hasFiles(res)) lib.res = res;
    Path assets = lib.dir.resolve("assets");
    if (Files.isDirectory(assets)) lib.assets = assets;
    Path rTxt = lib.dir.resolve("R.txt");
    if (Files.exists(rTxt) && Files.size(rTxt) > 0) lib.rTxt = rTxt;

    // classes: extract each jar once per (AAR, output dir)
    Path marker = work.resolve("copied").resolve(Integer.toHexString(classesDir.toString().hashCode())).resolve(lib.name);
    if (!Files.exists(marker) || !Files.exists(classesDir) || Files.getLastModifiedTime(marker).compareTo(Files.getLastModifiedTime(lib.stamp)) < 0) {
      List<Path> jars = new ArrayList<>();
      if (Files.exists(lib.dir.resolve("classes.jar"))) jars.add(lib.dir.resolve("classes.jar"));
      Path libsDir = lib.dir.resolve("libs");
      if (Files.isDirectory(libsDir)) try (Stream<Path> s = Files.list(libsDir)) { s.sorted().forEach(jars::add); }
      for (Path jar : jars) extractJar(jar, classesDir);
      Files.createDirectories(marker.getParent());
      Files.writeString(marker, lib.name);
    }
    return lib;
  }

  /**
   * A Kotlin-multiplatform "root" artifact (e.g. androidx.annotation:annotation:1.6.0) can be a jar
   * with no classes whose POM does not name the -jvm/-android variant: Gradle follows its module
   * metadata there, Maven can't. Warn, so that the variant gets declared by hand.
   */
  static void warnEmptyJars(List<Path> jars) throws IOException {
    for (Path jar : jars) {
      if (!Files.isRegularFile(jar)) continue;
      try (ZipFile z = new ZipFile(jar.toFile())) {
        if (z.stream().anyMatch(e -> e.getName().endsWith(".class"))
            || z.getEntry("META-INF/kotlin-project-structure-metadata.json") == null) continue;
      }
      String artifactId = jar.getParent().getParent().getFileName().toString();
      Path pom = Paths.get(jar.toString().replaceAll("\\.jar$", ".pom"));
      String p = Files.exists(pom) ? Files.readString(pom) : "";
      if (!p.matches("(?s).*<artifactId>" + Pattern.quote(artifactId) + "-(jvm|android)</artifactId>.*"))
        System.out.println("[android] WARNING: " + jar.getFileName() + " is a Kotlin-multiplatform root"
            + " with no classes and its POM names no -jvm/-android variant: declare that variant");
    }
  }

  static void extractJar(Path jar, Path dest) throws IOException {
    try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
            || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
        Path out = dest.resolve(n).normalize();
        if (!out.startsWith(dest)) continue;
        Files.createDirectories(out.getParent());
        Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /** Debian's aapt2 (Android 10) has no <macro> (material 1.6+): inline them, as aapt2 would. */
  static void expandMacros(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    Pattern def = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
    Map<String, String> macros = new HashMap<>();
    List<Path> xmls;
    try (Stream<Path> s = Files.walk(res)) { xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    for (Path p : xmls) {
      if (!p.getParent().getFileName().toString().startsWith("values")) continue;
      Matcher m = def.matcher(Files.readString(p));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
    if (macros.isEmpty()) return;
    Pattern use = Pattern.compile("@macro/([\\w.]+)");
    for (Path p : xmls) {
      String t = Files.readString(p);
      String u = def.matcher(t).replaceAll("");
      for (int i = 0; i < 5 && u.contains("@macro/"); i++)   // macros may refer to macros
        u = use.matcher(u).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
      if (!u.equals(t)) Files.writeString(p, u);
    }
    System.out.println("[android] expanded " + macros.size() + " <macro>s in " + res);
  }

  static void compileRes(Path res, Path flat, String what) throws Exception {
    Files.createDirectories(flat.getParent());
    Files.deleteIfExists(flat);
    if (!Files.isDirectory(res)) { // empty compiled set
      try (ZipOutputStream z = new ZipOutputStream(Files.newOutputStream(flat))) { }
      return;
    }
    run(List.of(aapt2, "compile", "--dir", res.toString(), "-o", flat.toString()));
  }

  /**
   * Debian's framework-res.apk is API 29 and aapt2 2.19 cannot read android-all's API 35
   * resources.arsc (16-bit entry offsets). So build a small APK of package "android" (id 0x01)
   * that declares the public symbols of android.R in the android-all jar that API 29 lacks, with
   * their real ids; aapt2 link takes it as a second -I. Only value types are stubbed.
   */
  static Path frameworkStub() throws Exception {
    Path apk = work.resolve("framework-stub/stub.apk");
    if (Files.exists(apk)) return apk;
    Path dir = apk.getParent();
    deleteTree(dir);
    Files.createDirectories(dir.resolve("res/values"));
    // names present in framework-res.apk
    Process p = new ProcessBuilder(aapt2, "dump", "resources", opt.get("framework")).redirectErrorStream(true).start();
    Set<String> have = new HashSet<>();
    Map<String, Integer> typeIds = new HashMap<>();
    Pattern res = Pattern.compile("^\\s*resource 0x[0-9a-f]+ (\\w+)/(\\S+)");
    Pattern typ = Pattern.compile("^\\s*type (\\w+) id=([0-9a-f]+)");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String l; (l = r.readLine()) != null; ) {
        Matcher m = res.matcher(l);
        if (m.find()) have.add(m.group(1) + "/" + m.group(2));
        m = typ.matcher(l);
        if (m.find()) typeIds.put(m.group(1), Integer.parseInt(m.group(2), 16));
      }
    }
    if (p.waitFor() != 0 || have.isEmpty()) throw new IllegalStateException("aapt2 dump of framework-res failed");
    // formats of attrs that AndroidX/material use (others get no format = any)
    Map<String, String> attrFormat = Map.of("lStar", "float");
    StringBuilder xml = new StringBuilder("<resources>\n");
    int n = 0;
    try (URLClassLoader cl = new URLClassLoader(new URL[] {Paths.get(opt.get("android-all")).toUri().toURL()}, null)) {
      for (String type : List.of("attr", "color", "dimen", "string", "integer", "bool", "id", "drawable")) {
        Class<?> c = Class.forName("android.R$" + type, false, cl);
        for (Field f : c.getFields()) {
          if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
          String name = f.getName();
          if (have.contains(type + "/" + name)) continue;
          int id = f.getInt(null);
          // API 34+ put some new (flag-guarded) symbols in extra type chunks, e.g. attr 0x01b7xxxx
          if (typeIds.containsKey(type) && (id >> 16 & 0xff) != typeIds.get(type)) continue;
          switch (type) {
            case "attr": xml.append(attrFormat.containsKey(name)
                ? "<attr name=\"" + name + "\" format=\"" + attrFormat.get(name) + "\"/>"
                : "<attr name=\"" + name + "\"/>"); break;
            case "color": case "drawable": xml.append("<" + type + " name=\"" + name + "\">#ff000000</" + type + ">"); break;
            case "dimen": xml.append("<dimen name=\"" + name + "\">0dp</dimen>"); break;
            case "string": xml.append("<string name=\"" + name + "\">" + name + "</string>"); break;
            case "integer": xml.append("<integer name=\"" + name + "\">0</integer>"); break;
            case "bool": xml.append("<bool name=\"" + name + "\">false</bool>"); break;
            case "id": xml.append("<item type=\"id\" name=\"" + name + "\"/>"); break;
          }
          xml.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
          n++;
        }
      }
    }
    xml.append("</resources>\n");
    Files.writeString(dir.resolve("res/values/stub.xml"), xml);
    Files.writeString(dir.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    run(List.of(aapt2, "compile", "--dir", dir.resolve("res").toString(), "-o", dir.resolve("stub.zip").toString()));
    run(List.of(aapt2, "link", "-x", "--manifest", dir.resolve("AndroidManifest.xml").toString(),
        "-o", apk.toString(), dir.resolve("stub.zip").toString()));
    System.out.println("[android] framework stub: " + n + " symbols newer than framework-res.apk");
    return apk;
  }

  /** R.txt lines: "int attr foo 0x7f010000" / "int[] styleable Foo { 0x.., 0x.. }" -> key "type name". */
  static Map<String, String> readSymbols(Path rTxt) throws IOException {
    Map<String, String> m = new LinkedHashMap<>();
    for (String l : Files.readAllLines(rTxt)) {
      String[] p = l.split(" ", 4);
      if (p.length == 4) m.put(p[1] + " " + p[2], p[0] + " " + p[3]);
    }
    return m;
  }

  /** Writes the library's R class: every symbol of its R.txt, with the ids of the final link. */
  static int writeLibraryR(Lib lib, Map<String, String> fin, Path gen) throws IOException {
    Map<String, StringBuilder> byType = new TreeMap<>();
    int missing = 0;
    for (String key : readSymbols(lib.rTxt).keySet()) {
      String v = fin.get(key);
      if (v == null) { missing++; continue; }
      String[] tn = key.split(" ");
      String[] jv = v.split(" ", 2);
      String value = jv[0].equals("int[]") ? "{ " + jv[1].replaceAll("^\\{\\s*|\\s*}$", "") + " }" : jv[1];
      byType.computeIfAbsent(tn[0], k -> new StringBuilder())
          .append("    public static final ").append(jv[0]).append(' ').append(tn[1]).append(" = ").append(value).append(";\n");
    }
    StringBuilder src = new StringBuilder("/* Generated by AndroidBuild from " + lib.name + "/R.txt */\npackage " + lib.pkg + ";\n\npublic final class R {\n  private R() {}\n");
    byType.forEach((t, body) -> src.append("  public static final class ").append(t).append(" {\n    private ").append(t).append("() {}\n").append(body).append("  }\n"));
    src.append("}\n");
    Path out = gen.resolve(lib.pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, src);
    return missing;
  }

  /** Makes dest equal to src, touching only files whose content changed. */
  static void sync(Path src, Path dest) throws IOException {
    Files.createDirectories(dest);
    Set<Path> keep = new HashSet<>();
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path rel = src.relativize(f);
        Path out = dest.resolve(rel);
        keep.add(rel);
        if (Files.exists(out) && Files.mismatch(f, out) == -1) continue;
        Files.createDirectories(out.getParent());
        Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    try (Stream<Path> s = Files.walk(dest)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList()))
        if (!keep.contains(dest.relativize(f))) Files.delete(f);
    }
  }

  static void run(List<String> cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("failed (" + p.exitValue() + "): " + String.join(" ", cmd));
  }

  static boolean upToDate(Path out, FileTime newestInput) throws IOException {
    return Files.exists(out) && newestInput != null && Files.getLastModifiedTime(out).compareTo(newestInput) >= 0;
  }

  static boolean upToDate(Path out, Path stamp) throws IOException {
    return upToDate(out, Files.getLastModifiedTime(stamp));
  }

  static FileTime newest(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return FileTime.fromMillis(0);
    try (Stream<Path> s = Files.walk(dir)) {
      FileTime t = FileTime.fromMillis(0);
      for (Path p : (Iterable<Path>) s::iterator) {
        FileTime m = Files.getLastModifiedTime(p);   // dirs too: catches deletions
        if (m.compareTo(t) > 0) t = m;
      }
      return t;
    }
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
