// Runs inside Maven (gmavenplus, phase generate-sources, after dependency resolution).
//  1. unpacks every resolved AAR (type aar) under target/aar/<g>_<a>_<v>/ and rewrites the few
//     aapt2-only constructs in its res/ so that aapt v1 accepts them;
//  2. points each AAR artifact at its classes.jar and marks it "added to class path", so the
//     Kotlin compiler, javac and Surefire see the AAR classes with their own Maven scope;
//  3. runs aapt v1 once: R.java (app package + --extra-packages) and target/resources.ap_;
//  4. writes com/android/tools/test_config.properties for Robolectric;
//  5. builds empty native libraries (target/native/lib*.so) for the libraries the app loads by name;
//  0. first of all, stages the sources: src/main/java less the files that pending.txt names (one path
//     under src/main/java a line, # comments) is mirrored into target/staged-src, and that folder and
//     stubs/ (stand-ins for libraries that no registry here serves) become the compile source roots.
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import java.util.zip.ZipEntry
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def t0 = System.currentTimeMillis()
def fail = { String m -> throw new org.apache.maven.plugin.MojoExecutionException(m) }
def props = project.properties
File buildDir = new File(project.build.directory)
File base = project.basedir
File aarRoot = new File(buildDir, 'aar')
File manifest = new File(base, props['android.manifest'] ?: 'src/main/AndroidManifest.xml')
File appRes = new File(base, props['android.res'] ?: 'src/main/res')
File appAssets = new File(base, props['android.assets'] ?: 'src/main/assets')
File genDir = new File(buildDir, 'generated-sources/r')
File apk = new File(buildDir, 'resources.ap_')
File rTxtDir = new File(buildDir, 'aapt')
String aapt = props['aapt.executable'] ?: 'aapt'
String framework = props['android.framework.res'] ?: '/usr/share/android-framework-res/framework-res.apk'
if (!new File(framework).isFile())
    fail("missing ${framework}: apt-get install aapt android-framework-res")
def pkgMatch = (manifest.getText('UTF-8') =~ /package="([^"]+)"/)
if (!pkgMatch.find()) fail("no package attribute in ${manifest}")
String appPackage = pkgMatch.group(1)

// ---------- 0: staged sources ----------
File srcMain = new File(base, 'src/main/java')
File staged = new File(buildDir, 'staged-src')
File pendingFile = new File(base, 'pending.txt')
Set<String> pending = (pendingFile.isFile() ? pendingFile.readLines('UTF-8') : []).collect { it.trim() }
        .findAll { it && !it.startsWith('#') } as Set
Set<String> wanted = [] as Set
int copied = 0
srcMain.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
    String rel = srcMain.toPath().relativize(f.toPath()).toString().replace('\\', '/')
    if (rel in pending) return
    wanted << rel
    File out = new File(staged, rel)
    if (!out.isFile() || out.lastModified() != f.lastModified() || out.length() != f.length()) {
        out.parentFile.mkdirs()
        java.nio.file.Files.copy(f.toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING,
                java.nio.file.StandardCopyOption.COPY_ATTRIBUTES)
        copied++
    }
}
if (staged.isDirectory()) staged.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
    if (!(staged.toPath().relativize(f.toPath()).toString().replace('\\', '/') in wanted)) f.delete()
}
project.compileSourceRoots.clear()
project.addCompileSourceRoot(staged.path)
File stubs = new File(base, 'stubs')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)
log.info("staged sources: ${wanted.size()} files (${copied} copied), ${pending.size()} pending")

// ---------- 1 + 2: AARs ----------
final int FIXUPS = 5   // bump when the fix-ups below change: AARs are then unpacked again
int maxResApi = (props['android.frameworkResApi'] ?: '29') as int
def classpathHandler = new DefaultArtifactHandler('aar')
classpathHandler.extension = 'aar'
classpathHandler.language = 'java'
classpathHandler.addedToClasspath = true

// framework attributes newer than API 29 that AndroidX res/ refers to as android:NAME, with their
// format: each becomes a local attribute android_NAME, so the R field names stay the same
// (e.g. R.styleable.ColorStateListItem_android_lStar) and the library code that reads them still links
Map<String, String> newerFrameworkAttrs = [lStar: 'float']
(props['android.newerFrameworkAttrs'] ?: '').split(/[,\s]+/).findAll { it }.each {
    def (n, f) = it.tokenize(':'); newerFrameworkAttrs[n] = f ?: 'string|reference' }
def fixNewerAttrs = { String t, boolean values ->
    newerFrameworkAttrs.keySet().each { n ->
        if (values) {        // <attr name="android:lStar"/> in a declare-styleable
            t = t.replaceAll(/<attr(\s+)name="android:${n}"(\s*)\/>/, '<attr$1name="android_' + n + '"$2/>')
        } else if (t.contains("android:${n}=")) {   // android:lStar="0.5" in a color/drawable/layout
            t = t.replace("android:${n}=", "app:android_${n}=")
            if (!t.contains('xmlns:app=')) t = t.replaceFirst(/(<[A-Za-z][\w.:-]*)(\s)/, '$1 xmlns:app="http://schemas.android.com/apk/res-auto"$2')
        }
    }
    t
}
def fixValues = { String t ->
    // <id name="x"/>  (aapt2 only)  ->  <item type="id" name="x"/>
    t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
    // <attr name="android:foo" format="..."/> inside declare-styleable: aapt v1 takes it as a
    // second definition of android:foo ("has already been defined"): drop the format
    t = t.replaceAll(/<attr\b[^>]*name="android:[^"]+"[^>]*\/>/) { String m -> m.replaceAll(/\sformat="[^"]*"/, '') }
    t
}
def fixFractionDimens = { String t ->
    // <dimen name="x">30%</dimen>: aapt v1 wants the fraction format spelled out
    t.replaceAll(/<dimen\s+name="([^"]+)"\s*>(\s*-?[\d.]+%p?\s*)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
}
def fixLayout = { String t ->
    // forward references (@id/x defined further down the file) are fine for aapt2, not for aapt v1
    t.replace('"@id/', '"@+id/')
}

List<File> mainResDirs = []
List<String> extraPackages = []
def aars = project.artifacts.findAll { it.type == 'aar' }
aars.each { a ->
    File dir = new File(aarRoot, "${a.groupId}_${a.artifactId}_${a.baseVersion}")
    File stamp = new File(dir, '.unpacked')
    String stampText = "${a.id} fixups=${FIXUPS}"
    if (!stamp.isFile() || stamp.text != stampText || stamp.lastModified() < a.file.lastModified()) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { z ->
            z.entries().each { ZipEntry e ->
                if (e.directory) return
                String n = e.name
                if (!(n == 'classes.jar' || n == 'AndroidManifest.xml' || n == 'R.txt' ||
                      n.startsWith('res/') || n.startsWith('assets/') || (n.startsWith('libs/') && n.endsWith('.jar')))) return
                // res/*-v30, -v31, ...: need framework resources newer than aapt's framework-res (API 29);
                // without them Robolectric falls back to the unqualified resources, as a 29 device would
                def q = (n =~ /^res\/[^\/]*-v(\d+)\//)
                if (q.find() && (q.group(1) as int) > maxResApi) return
                File out = new File(dir, n)
                if (!out.canonicalPath.startsWith(dir.canonicalPath)) return
                out.parentFile.mkdirs()
                out.withOutputStream { os -> os << z.getInputStream(e) }
            }
        }
        File res = new File(dir, 'res')
        // <macro name="m">value</macro> (aapt2 only): inline every @macro/m of this AAR, drop the tags
        Map<String, String> macros = [:]
        if (res.isDirectory()) res.eachFileRecurse { File f ->
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                String t = f.getText('UTF-8')
                if (t.contains('<macro')) {
                    (t =~ /<macro\s+name="([^"]+)"\s*>([^<]*)<\/macro>/).each { m -> macros[m[1]] = m[2].trim() }
                    f.setText(t.replaceAll(/\s*<macro\s+name="[^"]+"\s*>[^<]*<\/macro>/, ''), 'UTF-8')
                }
            }
        }
        def expandMacros = { String t ->
            for (int i = 0; i < 10 && t.contains('@macro/'); i++)
                t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros.containsKey(n) ? macros[n] : all }
            t
        }
        if (res.isDirectory()) res.eachFileRecurse { File f ->
            if (!f.name.endsWith('.xml')) return
            String d = f.parentFile.name
            String t = f.getText('UTF-8'), u = macros ? expandMacros(t) : t
            if (d.startsWith('values')) u = fixNewerAttrs(fixFractionDimens(fixValues(u)), true)
            else if (d.startsWith('layout') || d.startsWith('menu') || d.startsWith('xml')) u = fixNewerAttrs(fixLayout(u), false)
            else u = fixNewerAttrs(u, false)
            if (u != t) f.setText(u, 'UTF-8')
        }
        // bundled libs/*.jar: merge them with classes.jar so that one file stands for the AAR
        File classes = new File(dir, 'classes.jar')
        def libs = (new File(dir, 'libs').listFiles() ?: []) as List
        if (!classes.isFile()) { // resource-only AAR: an empty jar
            new ZipOutputStream(new FileOutputStream(classes)).close()
        }
        if (libs) {
            File merged = new File(dir, 'classes-merged.jar')
            Set seen = [] as Set
            new ZipOutputStream(new FileOutputStream(merged)).withCloseable { zos ->
                ([classes] + libs).each { File j ->
                    new ZipFile(j).withCloseable { z -> z.entries().each { ZipEntry e ->
                        if (e.directory || !seen.add(e.name)) return
                        zos.putNextEntry(new ZipEntry(e.name)); zos << z.getInputStream(e); zos.closeEntry()
                    } }
                }
            }
            classes.delete(); merged.renameTo(classes)
        }
        stamp.text = stampText
    }
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = classpathHandler
    if (a.scope in ['compile', 'runtime', 'provided', 'system']) {
        File res = new File(dir, 'res')
        if (res.isDirectory() && res.list().length > 0) mainResDirs << res
        File rtxt = new File(dir, 'R.txt')
        def m = (new File(dir, 'AndroidManifest.xml').getText('UTF-8') =~ /package="([^"]+)"/)
        if (m.find() && rtxt.isFile() && rtxt.length() > 0) extraPackages << m.group(1)
    }
}
File compatRes = new File(aarRoot, 'compat-res')
new File(compatRes, 'values').mkdirs()
String compatXml = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
        newerFrameworkAttrs.collect { n, f -> "    <attr name=\"android_${n}\" format=\"${f}\"/>\n" }.join('') + '</resources>\n'
File compatFile = new File(compatRes, 'values/newer-framework-attrs.xml')
if (!compatFile.isFile() || compatFile.text != compatXml) compatFile.text = compatXml
mainResDirs << compatRes
(props['android.extraPackages'] ?: '').split(/[:,\s]+/).findAll { it }.each { extraPackages << it }
extraPackages = extraPackages.unique() - [appPackage]

// ---------- 3: aapt ----------
def inputs = [manifest] + ([appRes, appAssets] + mainResDirs).findAll { it.exists() }.collectMany { d ->
    d.isDirectory() ? { def l = []; d.eachFileRecurse { l << it }; l }() : [d] }
long newestInput = inputs.collect { it.lastModified() }.max() ?: 0L
File argsFile = new File(rTxtDir, 'aapt.args')
List<String> cmd = [aapt, 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
        '-M', manifest.path, '-I', framework, '-S', appRes.path]
mainResDirs.each { cmd += ['-S', it.path] }
if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]
cmd += ['-m', '-J', genDir.path, '--output-text-symbols', rTxtDir.path, '-F', apk.path]
if (extraPackages) cmd += ['--extra-packages', extraPackages.join(':')]
String cmdLine = cmd.join(' ')
boolean upToDate = apk.isFile() && genDir.isDirectory() && apk.lastModified() >= newestInput &&
        argsFile.isFile() && argsFile.text == cmdLine
if (!upToDate) {
    genDir.deleteDir(); genDir.mkdirs(); rTxtDir.mkdirs(); apk.delete()
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    String out = p.inputStream.getText('UTF-8')
    if (p.waitFor() != 0) { log.error(cmdLine); log.error(out); fail("aapt failed (exit ${p.exitValue()})") }
    if (out.trim()) log.debug(out)
    argsFile.text = cmdLine
}
project.addCompileSourceRoot(genDir.path)

// ---------- 4: Robolectric build-system properties ----------
new File(buildDir, 'tmp').mkdirs()   // java.io.tmpdir of the test JVM (see surefire argLine)
File cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${manifest.absolutePath}
android_resource_apk=${apk.absolutePath}
android_custom_package=${appPackage}
""" + (appAssets.isDirectory() ? "android_merged_assets=${appAssets.absolutePath}\n" : '')

// ---------- 5: empty native libraries ----------
// The app loads libstlport_shared.so and libmarsxlog.so (System.loadLibrary) for its xlog stand-in,
// whose Java side needs no native code: empty shared libraries built with cc into target/native,
// which the Surefire argLine puts on java.library.path.
File nativeDir = new File(buildDir, 'native')
List<String> emptyNativeLibs = (props['native.emptyLibs'] ?: 'stlport_shared,marsxlog').split(/[,\s]+/).findAll { it }
File emptySource = new File(nativeDir, 'empty.c')
nativeDir.mkdirs()
if (!emptySource.isFile()) emptySource.text = '/* intentionally empty: a shared library with no symbols */\n'
String cc = props['native.cc'] ?: 'cc'
emptyNativeLibs.each { String name ->
    File so = new File(nativeDir, "lib${name}.so")
    if (so.isFile()) return
    try {
        def p = new ProcessBuilder([cc, '-shared', '-fPIC', '-o', so.path, emptySource.path]).redirectErrorStream(true).start()
        String out = p.inputStream.getText('UTF-8')
        if (p.waitFor() != 0) log.warn("${cc} could not build ${so} (System.loadLibrary(\"${name}\") will fail in tests): ${out}")
    } catch (IOException e) {
        log.warn("no C compiler (${cc}: ${e.message}): ${so} not built, System.loadLibrary(\"${name}\") will fail in tests")
    }
}

log.info("android-res: ${aars.size()} AARs, ${mainResDirs.size()} res dirs, ${extraPackages.size()} extra R packages, aapt ${upToDate ? 'up to date' : 'ran'}, ${System.currentTimeMillis() - t0} ms")
