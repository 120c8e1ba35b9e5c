#!/usr/bin/env python3
"""Finds the largest set of files (tree + stubs + generated R) that compiles together.
The Kotlin file is compiled into target/classes first (process-sources), since the Java files use it.
Usage: python3 scripts/probe.py [ROOT] -> writes ROOT/target/probe/ok.txt and bad.txt (file: first error)."""
import os, re, subprocess, sys, collections
root = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
os.chdir(root)
cpfile = 'target/probe/cp.txt'
os.makedirs('target/probe', exist_ok=True)
subprocess.run(['mvn', '-q', '-B', 'process-sources', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile], check=True)
cp = 'target/classes:' + open(cpfile).read().strip()
files = []
for d in ['src/main/java', 'stubs', 'target/generated-sources/r']:
    for dp, dn, fn in os.walk(d):
        files += [os.path.join(dp, f) for f in fn if f.endswith('.java')]
cand = set(files)
first_err = {}
out = 'target/probe/classes'
for it in range(40):
    os.makedirs(out, exist_ok=True)
    open('target/probe/args.txt', 'w').write('\n'.join(sorted(cand)))
    r = subprocess.run(['javac', '-J-Xmx3g', '-proc:none', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '100000',
                        '-implicit:none', '-d', out, '-cp', cp, '@target/probe/args.txt'], capture_output=True, text=True)
    bad = collections.OrderedDict()
    for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)$', r.stderr, re.M):
        f = os.path.relpath(os.path.abspath(m.group(1)), root)
        if f in cand and f not in bad:
            bad[f] = m.group(3) + ' (line ' + m.group(2) + ')'
    print(f'iter {it}: {len(cand)} files, {len(bad)} with errors', flush=True)
    if r.returncode == 0 or not bad:
        if r.returncode != 0:
            print(r.stderr[-3000:])
        break
    for f, e in bad.items():
        first_err.setdefault(f, e)
    cand -= set(bad)
open('target/probe/ok.txt', 'w').write('\n'.join(sorted(cand)) + '\n')
open('target/probe/bad.txt', 'w').write(''.join(f'{f}: {e}\n' for f, e in sorted(first_err.items())))
open('target/probe/stderr.txt', 'w').write(r.stderr)
