#!/usr/bin/env python3
"""Rewrites pom.xml's compiler <includes> from target/probe/ok.txt: a whole folder where every
file of it (in all source roots) compiles, else the single files."""
import os, re, sys, collections
root = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
os.chdir(root)
roots = ['src/main/java', 'stubs']
def rel(f):
    for r in roots:
        if f.startswith(r + '/'):
            return f[len(r) + 1:]
ok = {rel(l.strip()) for l in open('target/probe/ok.txt') if rel(l.strip())}
alldirs = collections.defaultdict(set)
for r in roots:
    for dp, dn, fn in os.walk(r):
        for f in fn:
            if f.endswith('.java'):
                p = os.path.relpath(os.path.join(dp, f), r)
                alldirs[os.path.dirname(p)].add(p)
inc = ['**/R.java']
for d, fs in sorted(alldirs.items()):
    good = fs & ok
    if not good:
        continue
    if good == fs:
        inc.append(d + '/*.java')
    else:
        inc += sorted(good)
# Maven reads "$$" in the pom as an escaped "$", so a file name holding "$$" is matched by a
# pattern with "*" in its place.
inc = [i.replace('$$', '*') for i in inc]
pom = open('pom.xml').read()
block = '<includes>\n' + ''.join(f'            <include>{i}</include>\n' for i in inc) + '          </includes>'
pom = re.sub(r'<includes>.*?</includes>', lambda m: block, pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(len(inc), 'include lines')
