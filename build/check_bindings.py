#!/usr/bin/env python3
"""Cross-checks the ViewBinding classes in databinding/ against their layouts.

For each *Binding.java whose layout exists: the root element's class equals getRoot()'s type, each
field's id is in the layout (and in R.java's R.id), and the element under that id is of the field's
class (an <include> of layout x for a field of type XBinding). Also reports ids in the checked
layouts that R.java does not list.
Usage: python3 build/check_bindings.py [extra res dir ...]   (extra dirs are searched first)
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
PKG = os.path.join(BASE, 'src/main/java/com/dalrator/zhixingwuyou')
ANDROID = '{http://schemas.android.com/apk/res/android}'
RES_DIRS = sys.argv[1:] + [os.path.join(BASE, 'src/main/res')]

with open(os.path.join(PKG, 'R.java'), encoding='utf-8') as fh:
    r_text = fh.read()
r_ids = set(re.findall(r'int (\w+) =', re.search(r'class id \{(.*?)\n    \}', r_text, re.S).group(1)))


def tag_class(tag):
    if '.' in tag:
        return tag
    if tag in ('View', 'ViewStub', 'SurfaceView', 'TextureView'):
        return 'android.view.' + tag
    if tag == 'WebView':
        return 'android.webkit.WebView'
    return 'android.widget.' + tag


def camel(name, first_upper=False):
    parts = name.split('_')
    s = parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:])
    return s[:1].upper() + s[1:] if first_upper else s


def find_layout(name):
    for d in RES_DIRS:
        p = os.path.join(d, 'layout', name + '.xml')
        if os.path.exists(p):
            return p
    return None


def check(java_path):
    src = open(java_path, encoding='utf-8').read()
    cls = os.path.basename(java_path)[:-5]
    layout = re.search(r'R\.layout\.(\w+)', src).group(1)
    path = find_layout(layout)
    if path is None:
        return ['%s: layout %s not written yet' % (cls, layout)], False
    imports = {i.split('.')[-1]: i for i in re.findall(r'^import ([\w.]+);', src, re.M)}

    def full(t):
        if t.endswith('Binding') and t not in imports:
            return 'binding:' + t
        return imports.get(t, t)

    root = ET.parse(path).getroot()
    errors, notes = [], []
    root_type = re.search(r'public (\w+) getRoot\(\)', src).group(1)
    if root.tag == 'merge':
        errors.append('%s: %s has a <merge> root' % (cls, layout))
    elif tag_class(root.tag) != full(root_type):
        errors.append('%s: root is %s, binding casts to %s' % (cls, root.tag, full(root_type)))
    by_id = {}
    for el in root.iter():
        i = el.get(ANDROID + 'id')
        if i:
            name = i.split('/')[-1]
            by_id.setdefault(name, el)
            if name not in r_ids:
                notes.append('note: %s: id %s of %s is not in R.java' % (cls, name, layout))
    fields = re.findall(r'id = R\.id\.(\w+);\n\s+(?:View|(\w+)) (\w+) = ViewBindings', src)
    declared = {n: t for t, n in re.findall(r'public final (\w+) (\w+);', src)}
    for rid, _, var in fields:
        if rid not in r_ids:
            errors.append('%s: R.id.%s is not in R.java' % (cls, rid))
        if camel(rid) != var:
            errors.append('%s: field %s for id %s' % (cls, var, rid))
        el = by_id.get(rid)
        if el is None:
            errors.append('%s: id %s missing in %s' % (cls, rid, layout))
            continue
        want = full(declared.get(var, '?'))
        if el.tag == 'include':
            got = 'binding:' + camel(el.get('layout').split('/')[-1], True) + 'Binding'
        else:
            got = tag_class(el.tag)
        if got != want:
            errors.append('%s: %s is %s in the layout, %s in the binding' % (cls, rid, got, want))
    return errors + notes, True


def main():
    errors, checked = [], 0
    folder = os.path.join(PKG, 'databinding')
    for f in sorted(os.listdir(folder)):
        if f.endswith('Binding.java'):
            errs, done = check(os.path.join(folder, f))
            checked += done
            errors += errs
    for e in errors:
        print(e)
    print('%d bindings checked against their layouts, %d problems' % (
        checked, len([e for e in errors if 'not written yet' not in e and not e.startswith('note:')])))
    return 1 if any('not written yet' not in e and not e.startswith('note:') for e in errors) else 0


if __name__ == '__main__':
    sys.exit(main())
