#!/usr/bin/env python3
"""Unpacks each AAR in AARS: its classes.jar and libs/*.jar into CLASSES (with their Kotlin module files, through
which Kotlin sees the libraries' top-level functions), and its res/ into OUT/<name>/res, made readable to Debian's aapt (aapt1, API 29):
in declare-styleable an android: attribute is kept once and without format=; <id> is written <item type="id">; in layouts "@id/" becomes "@+id/";
android:lStar (API 31) is dropped, but in declare-styleable it stands as android_lStar. Writes OUT/packages.txt: one "name package" line for each library with res.
Usage: aars.py AARS CLASSES OUT"""
import io, os, re, shutil, sys, zipfile

aars, classes, out_dir = sys.argv[1], sys.argv[2], sys.argv[3]
aar_dir = os.path.join(out_dir, 'unpacked')
shutil.rmtree(out_dir, ignore_errors=True)
os.makedirs(out_dir)
for aar in sorted(os.listdir(aars)):
    with zipfile.ZipFile(os.path.join(aars, aar)) as archive:
        archive.extractall(os.path.join(aar_dir, aar[:-len('.aar')]))
        for jar in archive.namelist():
            if jar == 'classes.jar' or (jar.startswith('libs/') and jar.endswith('.jar')):
                with zipfile.ZipFile(io.BytesIO(archive.read(jar))) as inner:
                    inner.extractall(classes, [n for n in inner.namelist()
                                             if not n.startswith('META-INF/') or n.endswith('.kotlin_module')])

STYLEABLE = re.compile(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', re.S)
ANDROID_ATTR = re.compile(r'<attr\s[^>]*?name="(android:[^"]+)"[^>]*?(/>|>.*?</attr>)', re.S)
ID = re.compile(r'<id\s+name="([^"]+)"\s*/>')
LSTAR = re.compile(r'\s*<item name="android:lStar">[^<]*</item>|\s+android:lStar="[^"]*"')
# In declare-styleable, android:lStar becomes an attribute of the app's own, android_lStar, so that the index field
# the library reads (ColorStateListItem_android_lStar) still stands; no layout sets it.
LSTAR_ATTR = re.compile(r'<attr name="android:lStar"\s*/>')


def fix_styleable(match):
    seen = set()

    def one(attr):
        if attr.group(1) in seen:
            return ''
        seen.add(attr.group(1))
        return '<attr name="%s"/>' % attr.group(1)
    return match.group(1) + ANDROID_ATTR.sub(one, match.group(2)) + match.group(3)


packages = []
for name in sorted(os.listdir(aar_dir)):
    if name == 'unpacked':
        continue
    res = os.path.join(aar_dir, name, 'res')
    if not os.path.isdir(res) or not any(os.scandir(res)):
        continue
    manifest = open(os.path.join(aar_dir, name, 'AndroidManifest.xml'), encoding='utf-8').read()
    packages.append('%s %s' % (name, re.search(r'package="([^"]+)"', manifest).group(1)))
    for root, _, files in os.walk(res):
        target = os.path.join(out_dir, name, 'res', os.path.relpath(root, res))
        os.makedirs(target, exist_ok=True)
        for f in files:
            src, dst = os.path.join(root, f), os.path.join(target, f)
            if not f.endswith('.xml'):
                shutil.copyfile(src, dst)
                continue
            text = open(src, encoding='utf-8').read()
            folder = os.path.basename(root)
            if folder.startswith('values'):
                text = ID.sub(r'<item type="id" name="\1"/>', STYLEABLE.sub(fix_styleable, text))
            if folder.startswith('layout'):
                text = text.replace('"@id/', '"@+id/')
            text = LSTAR_ATTR.sub('<attr name="android_lStar" format="float"/>', LSTAR.sub('', text))
            open(dst, 'w', encoding='utf-8').write(text)
open(os.path.join(out_dir, 'packages.txt'), 'w').write('\n'.join(packages) + '\n')
