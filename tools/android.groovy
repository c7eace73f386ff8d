// Sources, protos, Android resources + AARs for a plain Maven build. Run by gmavenplus `execute` in generate-sources.
//  0. compiles only the main sources named in include.txt (linked into target/included-src), plus stubs/;
//     runs protoc (javanano) over src/main/proto, each file's `option java_package` taken as its exact package
//  1. unpacks every resolved AAR (any scope) to target/aar/<g>_<a>_<v>/ (again only when the set changes)
//  2. swaps each AAR artifact's file for its classes.jar (merged with libs/*.jar if any) and marks it
//     "added to classpath": kotlinc, javac and surefire then see it on the compile / test class path
//     (Maven itself keeps AARs off every class path)
//  3. rewrites what Debian's aapt (v1) rejects in the unpacked AAR res (see sanitize below)
//  4. runs aapt over the app res + every non-test AAR's res: the app's R.java, R.txt and a resource
//     apk (target/resources.ap_) for Robolectric's binary resource mode
//  5. writes, per AAR package with a non-empty R.txt, an R.java holding just the symbols that AAR
//     uses, with the app's ids (what AGP does; --extra-packages would give each one the full table)
//  6. writes com/android/tools/test_config.properties into target/test-classes
// Properties (pom <properties>): android.manifest, android.res, android.assets, android.frameworkRes, android.aapt,
// android.maxResApi (29 = API level of Debian's framework-res.apk).
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper
import java.util.jar.JarOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

final String SANITIZE_VERSION = 'v6'   // bump when sanitize changes: forces a fresh unpack
def p = project.properties
File base = project.basedir
File target = new File(project.build.directory)
File manifest = new File(base, p.getProperty('android.manifest', 'src/main/AndroidManifest.xml'))
File appRes = new File(base, p.getProperty('android.res', 'src/main/res'))
File appAssets = new File(base, p.getProperty('android.assets', 'src/main/assets'))
File frameworkRes = new File(p.getProperty('android.frameworkRes', '/usr/share/android-framework-res/framework-res.apk'))
File aapt = new File(p.getProperty('android.aapt', '/usr/bin/aapt'))
int maxApi = p.getProperty('android.maxResApi', '29') as int
File aarRoot = new File(target, 'aar')
File compatRes = new File(aarRoot, '_compat/res')
File rDir = new File(target, 'generated-sources/r')
File rTxtDir = new File(target, 'r-txt')
File apk = new File(target, 'resources.ap_')
if (!manifest.isFile())
    throw new IllegalStateException("no AndroidManifest.xml at ${manifest} (set property android.manifest)")
if (!aapt.canExecute() || !frameworkRes.isFile())
    throw new IllegalStateException("needs Debian's aapt and framework-res.apk: apt-get install aapt android-framework-res")

def unzip = { File zip, File dest ->
    dest.deleteDir(); dest.mkdirs()
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) return
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> z.getInputStream(e).withCloseable { os << it } }
        }
    }
}
def mergeJars = { List<File> jars, File out ->
    Set<String> names = []
    new JarOutputStream(new FileOutputStream(out)).withCloseable { jos ->
        jars.each { j -> new ZipFile(j).withCloseable { z -> z.entries().each { e ->
            if (e.directory || e.name.equalsIgnoreCase('META-INF/MANIFEST.MF') || !names.add(e.name)) return
            jos.putNextEntry(new ZipEntry(e.name))
            z.getInputStream(e).withCloseable { jos << it }
            jos.closeEntry()
        } } }
    }
}
def manifestPackage = { File f ->
    def m = f.text =~ /(?s)<manifest\b[^>]*?\bpackage\s*=\s*"([^"]+)"/
    m.find() ? m.group(1) : null
}
def run = { List<String> cmd ->
    def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    String out = proc.inputStream.text
    int rc = proc.waitFor()
    if (rc != 0) throw new IllegalStateException("${cmd[0]} failed (exit ${rc}):\n${out}")
    out
}

// Jetifier (AGP's enableJetifier): AARs built on the old support library (arouter-api, vlayout) are
// rewritten to the androidx classes of this build, so ARouter starts activities and hands fragments
// their arguments with androidx, and vlayout's adapters are androidx RecyclerView adapters.
final Map<String, String> JETIFY = [
    'android/support/v4/app/Fragment'            : 'androidx/fragment/app/Fragment',
    'android/support/v4/app/ActivityCompat'      : 'androidx/core/app/ActivityCompat',
    'android/support/v4/app/ActivityOptionsCompat': 'androidx/core/app/ActivityOptionsCompat',
    'android/support/v4/util/ArrayMap'           : 'androidx/collection/ArrayMap',
    'android/support/v4/util/SimpleArrayMap'     : 'androidx/collection/SimpleArrayMap',
    'android/support/v4/view/PagerAdapter'       : 'androidx/viewpager/widget/PagerAdapter',
    'android/support/v4/view/ViewPager'          : 'androidx/viewpager/widget/ViewPager',
    'android/support/v4/view/ViewCompat'         : 'androidx/core/view/ViewCompat',
    'android/support/v7/widget/LinearLayoutManager': 'androidx/recyclerview/widget/LinearLayoutManager',
    'android/support/v7/widget/RecyclerView'     : 'androidx/recyclerview/widget/RecyclerView',
]
def jetifyRemapper = new Remapper() {
    @Override
    String map(String name) {
        if (name.startsWith('android/support/annotation/')) return 'androidx/annotation/' + name.substring(27)
        for (e in JETIFY) if (name == e.key || name.startsWith(e.key + '$')) return e.value + name.substring(e.key.length())
        name
    }
}
// writes jar's classes remapped to out; false (and no out) when nothing referred to the support library
def jetify = { File jar, File out ->
    boolean changed = false
    File tmp = new File(out.path + '.tmp')
    new JarOutputStream(new FileOutputStream(tmp)).withCloseable { jos ->
        new ZipFile(jar).withCloseable { z -> z.entries().each { e ->
            if (e.directory) return
            byte[] bytes = z.getInputStream(e).withCloseable { it.bytes }
            if (e.name.endsWith('.class') && new String(bytes, 'ISO-8859-1').contains('android/support/')) {
                ClassWriter w = new ClassWriter(0)
                new ClassReader(bytes).accept(new ClassRemapper(w, jetifyRemapper), 0)
                bytes = w.toByteArray()
                changed = true
            }
            jos.putNextEntry(new ZipEntry(e.name))
            jos.write(bytes)
            jos.closeEntry()
        } }
    }
    if (changed) tmp.renameTo(out) else tmp.delete()
    changed
}

// aapt (v1, Debian, API 29) rejects some aapt2-only syntax that AARs ship; rewrite the unpacked copies:
//  res/*-vNN with NN > maxApi  -> deleted (they use android:lStar, @android:color/system_*, ...)
//  <macro name="m">v</macro>   -> dropped; every @macro/m in any AAR res file replaced by v
//  <id name="x"/>              -> <item type="id" name="x"/>
//  <dimen name="x">30%</dimen> -> <item name="x" type="dimen">30%</item>  ("Fraction types not allowed")
//  "@id/x" outside values      -> "@+id/x"  (aapt1 rejects forward references)
//  in a <declare-styleable>: the same attr twice -> second dropped; <attr name="android:x" format=".."/>
//     -> format dropped ("already been defined"); android:x unknown to framework-res -> local attr
//     "android_x" (so R.styleable.Foo_android_x, which the AAR's classes read, still exists)
//  style <item name="android:x"> and XML attributes android:x="" unknown to framework-res -> removed
def sanitize = { List<File> resDirs, Set<String> fwAttrs ->
    resDirs.each { res -> res.listFiles().each { d ->
        def v = d.name =~ /-v(\d+)(?:-|$)/
        if (v.find() && (v.group(1) as int) > maxApi) d.deleteDir()
    } }
    Set<String> renamed = []
    Map<String, String> macros = [:]
    def macroDef = ~/(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/
    resDirs.each { res -> res.eachFileRecurse { f ->
        if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
            def m = f.text =~ macroDef
            while (m.find()) macros[m.group(1)] = m.group(2).trim()
        }
    } }
    def macroRef = ~/@macro\/([A-Za-z0-9_.]+)/
    def expand = { String t ->
        for (int i = 0; i < 10 && t.contains('@macro/'); i++)
            t = t.replaceAll(macroRef) { all, name -> macros.containsKey(name) ? macros[name] : all }
        t
    }
    resDirs.each { res -> res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        String t = f.text, o = t
        if (f.parentFile.name.startsWith('values')) {
            t = t.replaceAll(/(?s)\s*<macro\s+name="[^"]+"\s*>.*?<\/macro>/, '')
            t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<dimen\s+name="([^"]+)"\s*>([^<]*%)<\/dimen>/, '<item name="$1" type="dimen">$2</item>')
            t = t.replaceAll(/(?s)<declare-styleable\b.*?<\/declare-styleable>/) { String block ->
                Set<String> seen = []
                block.replaceAll(/(?s)<attr\b([^>]*?)(\/>|>.*?<\/attr>)/) { all, attrs, tail ->
                    def n = attrs =~ /\bname="([^"]+)"/
                    String name = n.find() ? n.group(1) : null
                    if (name == null) return all
                    if (!seen.add(name)) return ''
                    if (name.startsWith('android:')) {
                        String a = name.substring(8)
                        if (!fwAttrs.contains(a)) { renamed << a; return '<attr name="android_' + a + '"/>' }
                        return all.replaceFirst(/\s+format="[^"]*"/, '')
                    }
                    all
                }
            }
            t = t.replaceAll(/(?s)\s*<item\s+name="android:([A-Za-z0-9_]+)"\s*>[^<]*<\/item>/) { all, n -> fwAttrs.contains(n) ? all : '' }
        } else {
            t = t.replace('"@id/', '"@+id/')
            t = t.replaceAll(/\s+android:([A-Za-z0-9_]+)="[^"]*"/) { all, n -> fwAttrs.contains(n) ? all : '' }
        }
        if (t.contains('@macro/')) t = expand(t)
        if (t != o) f.text = t
    } }
    File attrs = new File(compatRes, 'values/attrs.xml')
    attrs.parentFile.mkdirs()
    attrs.text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + renamed.sort().collect {
        "    <attr name=\"android_${it}\" format=\"reference|string|integer|float|boolean|color|dimension|fraction\"/>\n"
    }.join('') + '</resources>\n'
}

// ---- 0: include list, stubs/, protos
File included = new File(target, 'included-src')
included.deleteDir(); included.mkdirs()
new File(base, 'include.txt').eachLine { l ->
    String path = l.trim()
    if (!path || path.startsWith('#')) return
    File src = new File(base, path)
    if (!src.isFile()) throw new IllegalStateException("include.txt names ${path}, which is not a file")
    File link = new File(included, path.replaceFirst('^src/main/java/', ''))
    if (link.exists()) return
    link.parentFile.mkdirs()
    java.nio.file.Files.createSymbolicLink(link.toPath(), src.canonicalFile.toPath())
}
project.compileSourceRoots.removeAll { new File(it).canonicalPath == new File(base, 'src/main/java').canonicalPath }
project.addCompileSourceRoot(included.path)
File stubs = new File(base, 'stubs')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)

File protoDir = new File(base, 'src/main/proto')
File protoOut = new File(target, 'generated-sources/proto')
protoOut.deleteDir(); protoOut.mkdirs()
List<String> protos = []
if (protoDir.isDirectory()) protoDir.eachFileRecurse { if (it.name.endsWith('.proto')) protos << protoDir.toPath().relativize(it.toPath()).toString() }
if (protos) {
    def protocArt = project.artifacts.find { it.groupId == 'com.google.protobuf' && it.artifactId == 'protoc' }
    File protoc = new File(target, 'protoc')
    if (!protoc.canExecute() || protoc.length() != protocArt.file.length()) {
        java.nio.file.Files.copy(protocArt.file.toPath(), protoc.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING)
        protoc.setExecutable(true)
    }
    List<String> params = protos.sort().collect { f ->
        def m = new File(protoDir, f).text =~ /option\s+java_package\s*=\s*"([^"]+)"/
        m.find() ? "java_package=${f}|${m.group(1)}" : null
    }.findAll()
    List<String> pcmd = ([protoc.path, "-I${protoDir.path}", "--javanano_out=${params.join(',')}:${protoOut.path}"] + protos)*.toString()
    String pout = new ProcessBuilder(pcmd).directory(protoDir).redirectErrorStream(true).start().with { pr ->
        String o = pr.inputStream.text
        if (pr.waitFor() != 0) throw new IllegalStateException("protoc failed:\n${o}")
        o
    }
    if (pout.trim()) log.info(pout)
    project.addCompileSourceRoot(protoOut.path)
    log.info("protoc: ${protos.size()} schemas")
}

// ---- 1-3: AARs
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'
jarHandler.extension = 'jar'

def aars = project.artifacts.findAll { it.type == 'aar' }
File stamp = new File(aarRoot, '.unpacked')
String stampText = SANITIZE_VERSION + '\n' + aars.collect { "${it.id} ${it.file} ${it.file.lastModified()}" }.sort().join('\n')
boolean fresh = !(stamp.exists() && stamp.text == stampText)
if (fresh) aarRoot.deleteDir()

List<File> libRes = []
Map<String, File> libRTxt = [:]          // AAR package -> its R.txt (the symbols its classes use)
aars.each { a ->
    File dir = new File(aarRoot, "${a.groupId}_${a.artifactId}_${a.version}")
    if (fresh) unzip(a.file, dir)
    File classes = new File(dir, 'classes.jar')
    File libs = new File(dir, 'libs')
    List<File> extra = libs.isDirectory() ? libs.listFiles().findAll { it.name.endsWith('.jar') }.sort() : []
    if (extra) {
        File merged = new File(dir, 'classes-merged.jar')
        if (fresh || !merged.exists()) mergeJars([classes] + extra, merged)
        classes = merged
    }
    if (classes.exists() && !a.groupId.startsWith('androidx.') && a.groupId != 'com.android.support') {
        File jetified = new File(dir, 'classes-jetified.jar')
        if (fresh && jetify(classes, jetified) || !fresh && jetified.exists()) classes = jetified
    }
    if (classes.exists()) {
        a.file = classes
        a.artifactHandler = jarHandler
    }
    // the old support library clashes with androidx's res: classes only
    if (a.scope != 'test' && a.groupId != 'com.android.support') {
        File res = new File(dir, 'res')
        if (res.isDirectory() && res.list().length > 0) libRes << res
        String pkg = manifestPackage(new File(dir, 'AndroidManifest.xml'))
        File rTxt = new File(dir, 'R.txt')
        if (pkg && rTxt.isFile() && rTxt.length() > 0) libRTxt[pkg] = rTxt
    }
}
if (fresh) {
    Set<String> fwAttrs = []
    run([aapt.path, 'dump', 'resources', frameworkRes.path]).eachLine { l ->
        def m = l =~ /spec resource 0x\w+ android:attr\/(\w+): flags=0x40000000/
        if (m.find()) fwAttrs << m.group(1)
    }
    sanitize(libRes, fwAttrs)
    stamp.text = stampText
}

// ---- 4: aapt
String appPackage = manifestPackage(manifest)
rDir.deleteDir(); rDir.mkdirs(); rTxtDir.mkdirs()
List<String> cmd = [aapt.path, 'package', '-f', '-m', '--auto-add-overlay',
                    '-M', manifest.path, '-I', frameworkRes.path,
                    '-J', rDir.path, '--output-text-symbols', rTxtDir.path, '-F', apk.path]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]
if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]   // AAR assets/ are not merged
libRes.each { cmd += ['-S', it.path] }
if (new File(compatRes, 'values/attrs.xml').isFile()) cmd += ['-S', compatRes.path]
new File(target, 'aapt-command.txt').text = cmd.join(' \\\n  ') + '\n'
String out = run(cmd)
if (out.trim()) log.debug(out)

// ---- 5: slim R.java per AAR package
Map<String, String> ids = [:]            // "type name" -> value ("0x7f..." or "{ ... }")
new File(rTxtDir, 'R.txt').eachLine { l ->
    def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m.matches()) ids["${m.group(1)} ${m.group(2)} ${m.group(3)}"] = m.group(4)
}
int missing = 0
libRTxt.each { pkg, rTxt ->
    if (pkg == appPackage) return
    Map<String, List<String>> byType = [:].withDefault { [] }
    rTxt.eachLine { l ->
        def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) /
        if (!m.find()) return
        String key = "${m.group(1)} ${m.group(2)} ${m.group(3)}"
        String v = ids[key]
        if (v == null) {   // e.g. only in a dropped -v31 folder, or gone from a newer version of a dependency:
            missing++      // keep the field (no NoSuchFieldError); using it gives Resources.NotFoundException
            log.debug("${pkg}: ${key} not in the app's resource table, set to 0")
            v = m.group(1) == 'int' ? '0' : '{ }'
        }
        byType[m.group(2)] << "    public static final ${m.group(1)} ${m.group(3)} = ${v};"
    }
    File f = new File(rDir, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = "package ${pkg};\n\npublic final class R {\n" + byType.collect { type, lines ->
        "  public static final class ${type} {\n" + lines.collect { '  ' + it }.join('\n') + "\n  }\n"
    }.join('') + "}\n"
}
log.info("aapt: ${libRes.size()} AAR res dirs; R for ${appPackage} + ${libRTxt.size()} AAR packages" +
         (missing ? " (${missing} AAR symbols not in the table: id 0)" : ''))
// the app's R under every package the compiled sources take R from (imports, or their own package):
// just the app's own symbols, with the app's ids
Set<String> aarSymbols = []
libRTxt.values().each { it.eachLine { l -> def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) /; if (m.find()) aarSymbols << "${m.group(2)} ${m.group(3)}" } }
// an id the app's own layouts declare stays, though an AAR has one of that name too (R.id.message)
if (appRes.isDirectory()) appRes.eachFileRecurse { f -> if (f.name.endsWith('.xml')) { def m = f.text =~ /@\+id\/(\w+)/; while (m.find()) aarSymbols.remove("id ${m.group(1)}") } }
Map<String, List<String>> appByType = [:].withDefault { [] }
new File(rTxtDir, 'R.txt').eachLine { l ->
    def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m.matches() && !aarSymbols.contains("${m.group(2)} ${m.group(3)}"))
        appByType[m.group(2)] << "    public static final ${m.group(1)} ${m.group(3)} = ${m.group(4)};"
}
Set<String> rPackages = []
(project.compileSourceRoots - [rDir.path]).each { root -> new File(root).eachFileRecurse { f ->
    if (!(f.name.endsWith('.java') || f.name.endsWith('.kt'))) return
    String t = f.text
    def imp = t =~ /(?m)^import\s+([\w.]+)\.R(?:\.\w+)?;?\s*$/
    boolean imported = false
    while (imp.find()) { rPackages << imp.group(1); imported = true }
    def pk = t =~ /(?m)^package\s+([\w.]+)/
    if (!imported && pk.find() && t =~ /\bR\.(id|layout|string|drawable|color|dimen|style|anim|raw|array|mipmap|styleable|attr|integer|bool|xml|font|animator)\b/)
        rPackages << pk.group(1)
} }
rPackages.remove(appPackage)
rPackages.remove('android')   // the platform's own R stays the framework's
rPackages.removeAll(libRTxt.keySet())
rPackages.each { pkg ->
    File f = new File(rDir, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = "package ${pkg};\n\npublic final class R {\n" + appByType.collect { type, lines ->
        "  public static final class ${type} {\n" + lines.collect { '  ' + it }.join('\n') + "\n  }\n"
    }.join('') + "}\n"
}
log.info("app R also under ${rPackages.size()} packages")
project.addCompileSourceRoot(rDir.path)

// ---- 6: Robolectric build-system config (binary resources mode)
File cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${manifest.absolutePath}
android_resource_apk=${apk.absolutePath}
android_custom_package=${appPackage}
"""
