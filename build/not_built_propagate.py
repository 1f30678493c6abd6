#!/usr/bin/env python3
"""Given the list of files left out (argv[1], one path a line), adds every source file that refers to a top-level
declaration of a left-out file (by import, or by name from the same package), until nothing changes.
Rewrites argv[1]. Run from the repo root."""
import os, re, sys
listing = sys.argv[1]
files = []
for root in ['src/main/java', 'src/test/java'] + [os.path.join('stubs', d) for d in os.listdir('stubs') if d != 'server']:
    for dp, _, fs in os.walk(root):
        files += [os.path.join(dp, f) for f in fs if f.endswith(('.kt', '.java'))]
DECL = re.compile(r'^(?:@[\w.]+(?:\([^)\n]*\))?\s*)*(?:(?:public|internal|private|data|sealed|abstract|open|enum|annotation|inline|value|final|static|expect|actual|const|fun(?= interface))\s+)*'
                  r'(class|interface|object|typealias|fun|val|var|@interface|enum)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)', re.M)
info = {}
for f in files:
    text = open(f, encoding='utf-8', errors='replace').read()
    m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
    pkg = m.group(1) if m else ''
    names = {n for _, n in DECL.findall(text)}
    if f.endswith('.java'):
        names = {os.path.basename(f)[:-5]}
    imports = set(re.findall(r'^import\s+([\w.]+)', text, re.M))
    words = set(re.findall(r'\b[A-Z]\w*', text))
    info[f] = (pkg, names, imports, words)
left = {l.strip() for l in open(listing) if l.strip()}
changed = True
while changed:
    changed = False
    gone = {}
    for f in left:
        if f in info:
            pkg, names, _, _ = info[f]
            for n in names:
                gone.setdefault(pkg, set()).add(n)
    # a name still declared by a built file of the same package is not gone
    for f, (pkg, names, _, _) in info.items():
        if f not in left and pkg in gone:
            gone[pkg] -= names
    fq = {p + '.' + n for p, ns in gone.items() for n in ns}
    for f, (pkg, names, imports, words) in info.items():
        if f in left:
            continue
        hit = any(i in fq or i.rsplit('.', 1)[0] in fq for i in imports) or \
            any(n[0].isupper() and n in words for n in gone.get(pkg, ()))
        if hit:
            left.add(f); changed = True
open(listing, 'w').write(''.join(sorted(l + '\n' for l in left)))
