#!/usr/bin/env python3
"""Finds which sources compile yet and writes the others into the pom's compiler excludes.

  python3 build/excludes.py            rewrite the excludes in pom.xml (run `mvn -B generate-sources` first)
  python3 build/excludes.py --report   print the compile errors of the whole tree, excluding nothing
  python3 build/excludes.py --report PATH...   the same, only for files under the given paths

javac runs over src/main/java, stubs/ and the generated R, drops every file that has an error and
runs again until the rest compiles; the dropped files are what the excludes name.
"""
import os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
ROOTS = ['src/main/java', 'stubs', 'target/generated-sources/r']


def classpath():
    cache = 'target/classpath.txt'
    if not os.path.exists(cache) or os.path.getmtime(cache) < os.path.getmtime('pom.xml'):
        subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cache],
                       check=True)
    cp = open(cache).read().strip()
    pom = open('pom.xml').read()
    boot = re.search(r'<aar.classpath>(.*?)</aar.classpath>', pom).group(1)
    boot = boot.replace('${aar.dir}', os.path.join(ROOT, 'target/aars'))
    return cp, boot


def sources():
    out = []
    for r in ROOTS:
        for d, _, fs in os.walk(r):
            out += [os.path.join(d, f) for f in fs if f.endswith('.java')]
    return sorted(out)


def compile_errors(files, cp, boot):
    with tempfile.TemporaryDirectory() as tmp:
        lst = os.path.join(tmp, 'files')
        open(lst, 'w').write('\n'.join(files))
        p = subprocess.run(['javac', '-d', os.path.join(tmp, 'out'), '-source', '8', '-target', '8', '-nowarn',
                            '-proc:none', '-encoding', 'UTF-8', '-Xmaxerrs', '1000000', '-cp', cp,
                            '-Xbootclasspath/a:' + boot, '@' + lst], capture_output=True, text=True)
    text = p.stdout + p.stderr
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', text, re.M))
    return p.returncode, bad, text


def main():
    cp, boot = classpath()
    files = sources()
    if '--report' in sys.argv:
        paths = [a for a in sys.argv[1:] if a != '--report']
        _, bad, text = compile_errors(files, cp, boot)
        blocks = re.split(r'(?m)^(?=\S+\.java:\d+: error:)', text)
        for b in blocks:
            if re.match(r'\S+\.java:\d+: error:', b) and (not paths or any(b.startswith(x) for x in paths)):
                sys.stdout.write(b)
        print('%d files with errors' % len(bad))
        return
    excluded = set()
    while True:
        rc, bad, text = compile_errors([f for f in files if f not in excluded], cp, boot)
        if rc == 0:
            break
        if not bad:
            sys.exit(text)
        excluded |= bad
    for f in excluded:
        if not f.startswith('src/main/java/'):
            print('does not compile (only src/main/java may be left out): ' + f)
    lines = ['            <exclude>%s</exclude>' % f[len('src/main/java/'):]
             for f in sorted(excluded) if f.startswith('src/main/java/')]
    pom = open('pom.xml').read()
    pom = re.sub(r'(<!-- excludes:begin[^>]*-->\n).*?(\s*<!-- excludes:end -->)',
                 lambda m: m.group(1) + '\n'.join(lines) + m.group(2), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
    print('%d of %d files left out' % (len(lines), len(files)))


main()
