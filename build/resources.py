#!/usr/bin/env python3
"""Build step (generate-sources): puts the AARs' classes on the class paths and makes R with Debian's aapt.

usage: resources.py <project dir> <target dir>

1. Each AAR that Maven copied to target/aars: its classes.jar (and libs/*.jar) is unpacked into target/classes,
   which is on the compile and test class paths, and kept as target/aar-classes/<aar>.jar for the whole-tree compile.
2. Each AAR's res folder is copied to target/aar-res/<aar> with the edits that aapt 1 (API 29) needs.
3. aapt makes the R classes of the app, of the app's other R packages and of every AAR into
   target/generated-sources/r, and the binary resources target/resources.ap_ that Robolectric reads
   (target/test-classes/com/android/tools/test_config.properties points it there).
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGES = ['com.caldenor.library', 'com.example.pubushow', 'com.flyco.tablayout', 'com.google.vr.cardboard']
# the project holds its own R of this package (src/main/java/com/android/billingclient/R.java)
OWN_R = {'com.android.billingclient'}


def unpack_classes(aar, name, target):
    jars = os.path.join(target, 'aar-classes')
    classes = os.path.join(target, 'classes')
    os.makedirs(jars, exist_ok=True)
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                jar = os.path.join(jars, name + ('' if entry == 'classes.jar' else '-' + os.path.basename(entry)[:-4]) + '.jar')
                with open(jar, 'wb') as out:
                    out.write(z.read(entry))
                with zipfile.ZipFile(jar) as j:
                    for member in j.namelist():
                        if member.endswith('/') or member in ('META-INF/MANIFEST.MF',) or member.endswith('module-info.class'):
                            continue
                        j.extract(member, classes)


def macro_values(res):
    macros = {}
    for root, _, files in os.walk(res):
        for f in files:
            if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                text = open(os.path.join(root, f), encoding='utf-8').read()
                for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
                    macros[m.group(1)] = m.group(2).strip()
    for _ in range(5):
        for k, v in macros.items():
            macros[k] = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), v)
    return macros


def fix_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    # inside a declare-styleable an android: attr is a reference, never a definition
    def styleable(m):
        text = re.sub(r'<attr name="(android:[^"]+)"\s+format="[^"]*"\s*/>', r'<attr name="\1"/>', m.group(0))
        return re.sub(r'<attr format="[^"]*"\s+name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = text.replace('<attr format="float" name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = re.sub(r'<item name="android:lStar">', '<item name="android_lStar">', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    text = re.sub(r'<macro name="[^"]+">.*?</macro>\s*', '', text, flags=re.S)
    return re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)


def copy_res(aar, name, target):
    out = os.path.join(target, 'aar-res', name)
    shutil.rmtree(out, ignore_errors=True)
    package = None
    with zipfile.ZipFile(aar) as z:
        manifest = z.read('AndroidManifest.xml').decode('utf-8')
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        for entry in z.namelist():
            if entry.startswith('res/') and not entry.endswith('/'):
                z.extract(entry, out)
    res = os.path.join(out, 'res')
    if not os.path.isdir(res):
        return None, package
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)$', d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    macros = macro_values(res)
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(root, f)
            text = open(path, encoding='utf-8').read()
            if os.path.basename(root).startswith('values'):
                new = fix_values(text, macros)
            else:
                new = text.replace('"@id/', '"@+id/').replace('android:lStar', 'app:android_lStar')
                new = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
                if 'app:android_lStar' in new and 'xmlns:app=' not in new:
                    new = new.replace('xmlns:android=', 'xmlns:app="http://schemas.android.com/apk/res-auto" xmlns:android=', 1)
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)
    return res, package


def main():
    project, target = sys.argv[1], sys.argv[2]
    aars = sorted(os.path.join(target, 'aars', f) for f in os.listdir(os.path.join(target, 'aars')) if f.endswith('.aar'))
    stamp = os.path.join(target, 'aar-res', '.stamp')
    fresh = os.path.exists(stamp) and open(stamp).read() == '\n'.join(aars)
    res_dirs, packages = [], []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        if not fresh:
            unpack_classes(aar, name, target)
            res, package = copy_res(aar, name, target)
        else:
            res = os.path.join(target, 'aar-res', name, 'res')
            with zipfile.ZipFile(aar) as z:
                package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode('utf-8')).group(1)
            res = res if os.path.isdir(res) else None
        if res:
            res_dirs.append(res)
        if package not in OWN_R and package not in packages:
            packages.append(package)
    if not fresh:
        open(stamp, 'w').write('\n'.join(aars))
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, 'resources.ap_')
    manifest = os.path.join(project, 'src', 'main', 'AndroidManifest.xml')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-J', gen, '-M', manifest,
           '-S', os.path.join(project, 'src', 'main', 'res')]
    for r in res_dirs:
        cmd += ['-S', r]
    assets = os.path.join(project, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-F', apk, '--extra-packages', ':'.join(packages + APP_PACKAGES)]
    result = subprocess.run(cmd, capture_output=True, text=True)
    sys.stderr.write(''.join(l + '\n' for l in (result.stdout + result.stderr).splitlines() if 'nothing matches overlay' not in l))
    if result.returncode:
        sys.exit(result.returncode)
    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.caldenor.prisaria\n'
                % (manifest, apk))


if __name__ == '__main__':
    main()
