#!/usr/bin/env python3
"""Recomputes the compiler's exclude list in pom.xml: compiles every source, leaves out each file that fails,
and repeats until the rest compiles. Run after `mvn generate-sources` and `mvn dependency:build-classpath
-Dmdep.outputFile=target/cp.txt`. Only files that do not compile stay listed."""
import fcntl, os, re, subprocess, sys, tempfile
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
lock = open('/tmp/excludes.lock', 'w')
fcntl.flock(lock, fcntl.LOCK_EX)
roots = ['src/main/java', 'stubs/java', 'target/generated-sources/aapt']
files = sorted(os.path.join(d, f) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith('.java'))
cp = 'target/classes:' + open('target/cp.txt').read().strip()
out = set()
while True:
    todo = [f for f in files if f not in out]
    with tempfile.TemporaryDirectory() as d:
        r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '--release', '17', '-proc:none', '-d', d, '-cp', cp,
                            '-sourcepath', 'target/empty-sourcepath', '-Xmaxerrs', '100000'] + todo, capture_output=True, text=True)
    bad = {m for m in re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M)}
    if r.returncode == 0:
        break
    if not bad:
        sys.exit(r.stderr)
    out |= bad
rel = sorted(re.sub(r'^(src/main/java|stubs/java)/', '', f) for f in out)
pom = open('pom.xml').read()
body = ''.join('                        <exclude>%s</exclude>\n' % f for f in rel)
pom = re.sub(r'(<excludes>\n)(.*?)(\s*</excludes>)', lambda m: m.group(1) + body.rstrip('\n') + m.group(3), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('%d of %d files compile; %d excluded' % (len(files) - len(out), len(files), len(out)))
