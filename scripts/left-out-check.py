#!/usr/bin/env python3
"""Checks README's lists of left-out files against the build (run after `mvn -B -q compile`).

In each bullet from "## Files left out on purpose" on, the files named before a clause's ":" or
" — " are taken as left out (as built under a heading or bullet that says "in the build"), and a
file followed by "(built" or ", which is (the one) built" as built. A left-out file must have no
class in target/classes, a built one must have it. Prints each mismatch; exits 1 if there is any.
"""
import glob, os, re, sys

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
SRC, CLASSES = 'src/main/java', 'target/classes'
files = [os.path.relpath(p, SRC)[:-5] for p in glob.glob(SRC + '/**/*.java', recursive=True)]
names = set(files)
TOKEN = re.compile(r'[\w$./*]+(?:\.\.\$\d+|-\d+)?')
# what stands in parentheses is said of the files, unless it lists a folder's files or lambdas
KEEP = re.compile(r'(?<=/ )\(|\((?:and its |\+)')
if not os.path.isdir(CLASSES):
    sys.exit('no %s: run `mvn -B -q compile` first' % CLASSES)


def resolve(tok, ctx):
    """The files of src/main/java that a token names, read against the folders of the tokens before it."""
    tok = tok.strip('.').replace('.java', '')
    if tok.endswith(('/**', '/*')):
        d, deep = tok.rstrip('*'), tok.endswith('**')
        return [f for f in files if ('/' + f).find('/' + d) >= 0 and
                (deep or '/' not in f[f.find(d) + len(d):])]
    m = re.match(r'(.*\$)(\d+)(?:\.\.\$|-)(\d+)$', tok)
    if m:
        return [f for i in range(int(m[2]), int(m[3]) + 1) for f in resolve(m[1] + str(i), ctx)]
    for d in ctx:
        if d + tok in names:
            return [d + tok]
    hits = [f for f in files if ('/' + f).endswith('/' + tok)]
    return hits if len(hits) == 1 or '/' in tok else []


def drop_parens(text, keep):
    out, kept = "", []
    for i, c in enumerate(text):
        if c == '(':
            kept.append(bool(keep and keep.match(text, i)) and all(kept))
        if all(kept):
            out += c
        if c == ')' and kept:
            kept.pop()
    return out


def built(f):
    return os.path.exists(os.path.join(CLASSES, f + '.class'))


text = open('README.md', encoding='utf-8').read()
text = text[text.index('## Files left out on purpose'):]
bad, seen, heading_built = [], 0, False
for block in re.split(r'\n(?= *- |\*\*|#)', text):
    head = block.split('\n')[0]
    if block.startswith('#') or block.startswith('**') and re.search(r'[Ll]eft out|[Nn]ot yet|[Ii]n the build|Note', head):
        heading_built = block.startswith('**') and not re.search(r'[Ll]eft out|[Nn]ot yet', head)
    if not block.lstrip().startswith('- '):
        continue
    block = ' '.join(block.split())
    expect_built = heading_built or block.startswith('- (in the build')
    ctx, last = [], ''
    depth, clauses = 0, ['']
    for i, c in enumerate(block):  # clauses end at "; " or ". " outside parentheses
        depth += (c == '(') - (c == ')')
        clauses[-1] += c
        if depth == 0 and re.match(r'; |\. [`A-Z(]', block[i:i + 3]):
            clauses.append('')
    for n, clause in enumerate(clauses):
        depth, cut = 0, None
        for i, c in enumerate(clause):
            depth += (c == '(') - (c == ')')
            if depth == 0 and (clause.startswith(':', i) or clause.startswith(' — ', i)):
                cut = i
                break
        subject = clause[:cut] if cut is not None and (n == 0 or clause.lstrip()[0] == '`') else ''
        if cut is None and n == 0:  # no ":": the files it names
            subject = ' '.join(re.findall(r'[\w$/]+\.java', drop_parens(clause, None)))
        subject = drop_parens(subject, KEEP)
        claims = [(t, expect_built) for t in TOKEN.findall(subject)]
        claims += [(m[1], True) for m in re.finditer(
            r'([\w$./]+)`?(?: \((?:built|in the build)|,? which is (?:the one )?built)', clause)]
        claims += [(t, True) for m in re.finditer(  # "($$Lambda$5 and $$Lambda$6 compile and are in the build)"
            r'((?:\$\$Lambda\$\d+(?: and |, )?)+)(?:, [^,()]*,)? compiles? and (?:is|are) in the build', clause)
            for t in re.findall(r'\$\$Lambda\$\d+', m[1])]
        for tok, want in claims:
            if tok.startswith('$') and last:
                tok = last + tok
            d = tok.rstrip('/') + '/'
            if not tok.endswith(('*', '.java')) and any(('/' + f).find('/' + d) >= 0 for f in files):
                ctx = sorted({f[:f.find(d) + len(d)] for f in files if ('/' + f).find('/' + d) >= 0})[:1] + ctx
                continue  # a folder: the names after it are read in it
            hits = resolve(tok, ctx or [''])
            if not hits and ('/' in tok or tok.endswith('.java')):
                bad.append('unresolved: %s  (in: %s)' % (tok, block[:70]))
            for f in hits:
                seen += 1
                ctx = [f[:f.rfind('/') + 1]] + ctx
                last = f.split('$')[0]
                if built(f) != want:
                    bad.append('%s but %s: %s' % ('named built' if want else 'named left out',
                                                  'absent' if want else 'built', f))
for b in dict.fromkeys(bad):
    print(b)
print('%d names checked, %d mismatches' % (seen, len(set(bad))), file=sys.stderr)
sys.exit(1 if bad else 0)
