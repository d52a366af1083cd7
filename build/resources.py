#!/usr/bin/env python3
"""The resource step of the Maven build (run in generate-sources).

1. Unpacks each aar that Maven copied to <build>/aars: its classes.jar and libs/*.jar go into
   <build>/classes, its res/ into a copy that Debian's aapt (which expects aapt2's input) accepts.
2. Compiles src/main/res, the res/ of each stand-in under stubs/ and the libraries' res/ with
   src/main/AndroidManifest.xml and src/main/assets into one resource apk (<build>/app.ap_), and
   writes the R classes of the library packages to <build>/generated-sources/r.
3. Fails when an id that aapt gives a resource differs from the one in the committed R.java.
4. Writes com/android/tools/test_config.properties, through which Robolectric finds the apk.
5. Links the sources named in build/sources.txt into <build>/listed-sources: only they compile.
"""
import atexit
import os
import re
import shutil
import subprocess
import sys
import zipfile

base, build, framework, sources = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4]
APP_PACKAGE = 'com.dalrator.zhixingwuyou'
CHECK_PACKAGE = 'aapt.idcheck'
public_xml = os.path.join(base, 'src/main/res/values/public.xml')
app_r = os.path.join(base, 'src/main/java/com/dalrator/zhixingwuyou/R.java')


def fail(msg):
    print('[resources] ERROR: ' + msg, file=sys.stderr)
    sys.exit(1)


def fix_values(text):
    """Rewrites aapt2-style values XML into a form aapt accepts."""
    text = re.sub(r'<!--.*?-->', '', text, flags=re.S)
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)

    def styleable(m):
        seen = set()
        out = []
        for attr in re.finditer(r'<attr\b[^>]*?/>|<attr\b[^>]*?>.*?</attr>', m.group(2), flags=re.S):
            a = attr.group(0)
            name = re.search(r'name="([^"]+)"', a).group(1)
            if name in seen:
                continue
            seen.add(name)
            if name.startswith('android:'):
                a = re.sub(r'\s+format="[^"]*"', '', a)
            out.append(a)
        return m.group(1) + '\n'.join(out) + '</declare-styleable>'

    return re.sub(r'(<declare-styleable\b[^>]*>)(.*?)</declare-styleable>', styleable, text, flags=re.S)


def api_level(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0


def unpack_aars():
    aars = os.path.join(build, 'aars')
    classes = os.path.join(build, 'classes')
    out = os.path.join(build, 'aar')
    os.makedirs(classes, exist_ok=True)
    packages = []
    res_dirs = []
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not name.endswith('.aar'):
            continue
        src = os.path.join(aars, name)
        dest = os.path.join(out, name[:-4])
        stamp = os.path.join(dest, '.unpacked2')
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(src):
            shutil.rmtree(dest, ignore_errors=True)
            os.makedirs(dest)
            with zipfile.ZipFile(src) as z:
                for entry in z.namelist():
                    if entry == 'AndroidManifest.xml' or entry.startswith('res/'):
                        z.extract(entry, os.path.join(dest, 'raw'))
                    elif entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                        with z.open(entry) as jar_file, zipfile.ZipFile(jar_file) as jar:
                            for c in jar.namelist():
                                # The .kotlin_module files let kotlinc find the top-level
                                # (extension) functions, e.g. viewModelScope.
                                keep = not c.startswith('META-INF/') or c.endswith('.kotlin_module')
                                if keep and not c.endswith('/'):
                                    jar.extract(c, classes)
            raw_res = os.path.join(dest, 'raw', 'res')
            if os.path.isdir(raw_res):
                for folder in os.listdir(raw_res):
                    if api_level(folder) > 29:
                        continue
                    for f in os.listdir(os.path.join(raw_res, folder)):
                        target = os.path.join(dest, 'res', folder, f)
                        os.makedirs(os.path.dirname(target), exist_ok=True)
                        source = os.path.join(raw_res, folder, f)
                        if folder.startswith('values') and f.endswith('.xml'):
                            with open(source, encoding='utf-8') as fh:
                                text = fix_values(fh.read())
                            with open(target, 'w', encoding='utf-8') as fh:
                                fh.write(text)
                        elif f.endswith('.xml'):
                            # aapt wants an id declared (@+id) before a reference to it.
                            with open(source, encoding='utf-8') as fh:
                                text = fh.read().replace('"@id/', '"@+id/')
                            with open(target, 'w', encoding='utf-8') as fh:
                                fh.write(text)
                        else:
                            shutil.copy(source, target)
            open(stamp, 'w').close()
        with open(os.path.join(dest, 'raw', 'AndroidManifest.xml'), encoding='utf-8') as fh:
            packages.append(re.search(r'package="([^"]+)"', fh.read()).group(1))
        if os.path.isdir(os.path.join(dest, 'res')):
            res_dirs.append(os.path.join(dest, 'res'))
    return packages, res_dirs


def unpack_test_aars():
    """The classes of test-scope aars (Robolectric's androidx.test) go into <build>/test-classes."""
    aars = os.path.join(build, 'test-aars')
    classes = os.path.join(build, 'test-classes')
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if name.endswith('.aar'):
            with zipfile.ZipFile(os.path.join(aars, name)) as z, z.open('classes.jar') as jar_file, \
                    zipfile.ZipFile(jar_file) as jar:
                for c in jar.namelist():
                    if not c.startswith('META-INF/') and not c.endswith('/'):
                        jar.extract(c, classes)


def read_ids(path):
    ids = {}
    kind = None
    with open(path, encoding='utf-8') as fh:
        for line in fh:
            m = re.search(r'static final class (\w+)', line)
            if m:
                kind = m.group(1)
                continue
            m = re.search(r'static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
            if m and kind != 'styleable':
                ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


def placeable(committed):
    """Debian's aapt wants attr as the first type of the package: type 0x01 may hold nothing else,
    so R.java's anim (0x01) cannot keep its ids; no code reads them."""
    return {key: v for key, v in committed.items() if key[0] == 'attr' or (v >> 16) & 0xff != 1}


def write_public(committed, aapt_ids):
    """WRITE_PUBLIC=1: pins every resource that exists and is in R.java to R.java's id, and gives
    each other type a place of its own, so that aapt leaves type 0x01 empty."""
    pins = {key: v for key, v in committed.items() if key in aapt_ids}
    types = {k: (v >> 16) & 0xff for (k, _), v in committed.items()}
    used = set(types.values()) | {1}
    for kind in sorted({k for k, _ in aapt_ids}):
        if not any(k == kind for k, _ in pins):
            if kind in types:
                taken = {v & 0xffff for (k, _), v in committed.items() if k == kind}
                type_id, entry = types[kind], next(e for e in range(0x10000) if e not in taken)
            else:
                type_id, entry = next(t for t in range(2, 0x80) if t not in used), 0
                used.add(type_id)
            name = min(n for k, n in aapt_ids if k == kind)
            pins[(kind, name)] = 0x7f000000 | (type_id << 16) | entry
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<!-- Written by build/resources.py (WRITE_PUBLIC=1): the ids of the committed R.java, and a',
             '     type id for each other type. -->',
             '<resources>']
    for (kind, name), value in sorted(pins.items(), key=lambda kv: kv[1]):
        if kind == 'id':
            lines.append('    <item type="id" name="%s" />' % name)
        lines.append('    <public type="%s" name="%s" id="0x%08x" />'
                     % (kind, name.replace('_', '.') if kind == 'style' else name, value))
    lines.append('</resources>')
    with open(public_xml, 'w', encoding='utf-8') as fh:
        fh.write('\n'.join(lines) + '\n')


def run_aapt(packages, lib_res, check=True):
    gen = os.path.join(build, 'aapt-r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    res = [os.path.join(base, 'src/main/res')]
    stubs = os.path.join(base, 'stubs')
    if os.path.isdir(stubs):
        for s in sorted(os.listdir(stubs)):
            if os.path.isdir(os.path.join(stubs, s, 'res')):
                # A stand-in with resources names its R package in its AndroidManifest.xml.
                res.append(os.path.join(stubs, s, 'res'))
                with open(os.path.join(stubs, s, 'AndroidManifest.xml'), encoding='utf-8') as fh:
                    packages.append(re.search(r'package="([^"]+)"', fh.read()).group(1))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
           '-I', framework, '-J', gen, '-F', os.path.join(build, 'app.ap_'),
           '--custom-package', CHECK_PACKAGE,
           '--extra-packages', ':'.join(sorted(set(p for p in packages if p != APP_PACKAGE)))]
    for r in res + lib_res:
        if os.path.isdir(r):
            cmd += ['-S', r]
    assets = os.path.join(base, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        fail('aapt failed')
    # The app's R is the committed R.java: aapt's copy of it only serves the id check.
    checked = os.path.join(gen, *CHECK_PACKAGE.split('.'), 'R.java')
    aapt_ids = read_ids(checked)
    if not check:
        return aapt_ids
    committed = placeable(read_ids(app_r))
    wrong = ['R.%s.%s: R.java has 0x%08x, aapt gave 0x%08x' % (k[0], k[1], committed[k], aapt_ids[k])
             for k in sorted(committed) if k in aapt_ids and aapt_ids[k] != committed[k]]
    if wrong:
        fail('resource ids differ from R.java (pin them in src/main/res/values/public.xml):\n  '
             + '\n  '.join(wrong))
    shutil.rmtree(os.path.join(gen, CHECK_PACKAGE.split('.')[0]))
    out = os.path.join(build, 'generated-sources', 'r')
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree(gen, out)


def write_test_config():
    folder = os.path.join(build, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w') as fh:
        fh.write('android_resource_apk=%s\n' % os.path.join(build, 'app.ap_'))
        fh.write('android_merged_manifest=%s\n' % os.path.join(base, 'src/main/AndroidManifest.xml'))
        fh.write('android_custom_package=%s\n' % APP_PACKAGE)


def link_sources():
    out = os.path.join(build, 'listed-sources')
    shutil.rmtree(out, ignore_errors=True)
    entries = []
    for listing in sources.split(','):
        with open(os.path.join(base, listing), encoding='utf-8') as fh:
            entries += [l.strip() for l in fh if l.strip() and not l.startswith('#')]
    for entry in entries:
        path = os.path.join(base, entry)
        if os.path.isdir(path):
            files = [os.path.join(d, f) for d, _, fs in os.walk(path) for f in fs]
        elif os.path.isfile(path):
            files = [path]
        else:
            fail('build/sources.txt names %s, which does not exist' % entry)
        for f in files:
            if f.endswith('.kt') or f.endswith('.java'):
                link = os.path.join(out, os.path.relpath(f, base))
                if not os.path.exists(link):
                    os.makedirs(os.path.dirname(link), exist_ok=True)
                    os.symlink(f, link)


packages, lib_res = unpack_aars()
if os.environ.get('WRITE_PUBLIC'):
    if os.path.exists(public_xml):
        # Put back as it was should aapt fail before the new one is written.
        saved = open(public_xml, encoding='utf-8').read()
        atexit.register(lambda: os.path.exists(public_xml) or open(public_xml, 'w', encoding='utf-8').write(saved))
        os.remove(public_xml)
    write_public(placeable(read_ids(app_r)), run_aapt(packages, lib_res, check=False))
run_aapt(packages, lib_res)
write_test_config()
unpack_test_aars()
link_sources()
print('[resources] apk, library R classes and %d library packages done' % len(packages))
