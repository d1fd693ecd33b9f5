// Runs at generate-sources (gmavenplus). Maven puts no AAR on a class path, so each resolved AAR is
// unpacked under target/aars/ and its artifact pointed at its classes.jar. Debian's aapt then makes
// R for the app and every library package and the resource apk, and Robolectric's config is written.
def target = new File(project.build.directory)
def aars = new File(target, 'aars')
def resDirs = [new File(target, 'res-app')]
def assetDirs = [] // each AAR's assets, merged with the app's as Android's build does
def packages = []

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aars, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) {
        ant.unzip(src: a.file, dest: dir)
        // aapt v1 rejects <id name=.../> in values; the same id as an item is accepted.
        if (new File(dir, 'res').exists()) new File(dir, 'res').eachFileRecurse { f ->
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                def text = f.getText('UTF-8')
                def fixed = text.replaceAll(/<id name=/, '<item type="id" name=')
                if (fixed != text) f.write(fixed, 'UTF-8')
            }
        }
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) ant.jar(destfile: classes, whenmanifestonly: 'create') { }
    a.file = classes
    // Maven's handler for an unknown type leaves it off the class paths.
    def handler = new org.apache.maven.artifact.handler.DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    a.artifactHandler = handler
    if (new File(dir, 'res').exists()) resDirs << new File(dir, 'res')
    if (new File(dir, 'assets').exists()) assetDirs << new File(dir, 'assets')
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (new File(dir, 'R.txt').exists() && manifest.exists()) {
        packages << (manifest.getText('UTF-8') =~ /package="([^"]+)"/)[0][1]
    }
}

// aapt v1 knows no res/navigation: each graph goes in as xml/navigation_X.xml with a navigation alias.
def main = new File(project.basedir, 'src/main')
def appRes = resDirs[0]
ant.delete(dir: appRes)
ant.copy(todir: appRes) { fileset(dir: new File(main, 'res'), excludes: 'navigation/**') }
def aliases = new StringBuilder('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
def graphs = new File(main, 'res/navigation')
if (graphs.exists()) graphs.eachFile { f ->
    def name = f.name - '.xml'
    ant.copy(file: f, tofile: new File(appRes, "xml/navigation_${name}.xml"))
    aliases << "    <item type=\"navigation\" name=\"${name}\">@xml/navigation_${name}</item>\n"
}
new File(appRes, 'values/navigation_aliases.xml').write(aliases.append('</resources>\n').toString(), 'UTF-8')

def gen = new File(target, 'generated-sources/r')
gen.mkdirs()
def apk = new File(target, 'resources.ap_')
def cmd = [project.properties['aapt'], 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(main, 'AndroidManifest.xml').path, '-I', project.properties['framework.res'],
           '-J', gen.path, '-F', apk.path, '-A', new File(main, 'assets').path]
assetDirs.each { cmd += ['-A', it.path] }
resDirs.each { cmd += ['-S', it.path] }
if (packages) cmd += ['--extra-packages', packages.unique().join(':')]
def proc = cmd.execute()
def out = new StringBuffer()
proc.consumeProcessOutput(out, out)
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n${out}")

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.write("android_resource_apk=${apk.path}\n" +
        "android_merged_manifest=${new File(main, 'AndroidManifest.xml').path}\n" +
        "android_custom_package=com.selratec.tibetnet\n", 'UTF-8')
