#!/usr/bin/env python3
"""Recomputes left-out.txt: the files of src/main/java that don't compile yet, with all that needs them.

usage: python3 build/left-out.py   (after build/whole-tree.sh has made target/whole-tree/cp.txt)

Starts from every file, compiles the set the way the build does (kotlinc over the Kotlin files with the Java files
visible, then javac with the Kotlin classes), drops each file that shows an error, and repeats until the set compiles.
"""
import glob, os, re, subprocess

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
OUT = 'target/left-out'
os.makedirs(OUT, exist_ok=True)
M2 = os.path.expanduser('~/.m2/repository/')
KC = ':'.join(M2 + j for j in (
    'org/jetbrains/kotlin/kotlin-compiler-embeddable/2.1.21/kotlin-compiler-embeddable-2.1.21.jar',
    'org/jetbrains/kotlin/kotlin-stdlib/2.1.21/kotlin-stdlib-2.1.21.jar',
    'org/jetbrains/kotlin/kotlin-script-runtime/2.1.21/kotlin-script-runtime-2.1.21.jar',
    'org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar',
    'org/jetbrains/kotlin/kotlin-daemon-embeddable/2.1.21/kotlin-daemon-embeddable-2.1.21.jar',
    'org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar',
    'org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar',
    'org/jetbrains/annotations/13.0/annotations-13.0.jar'))
CP = open('target/whole-tree/cp.txt').read().strip() + ''.join(':' + j for j in sorted(glob.glob('target/aar-classes/*.jar')))
EXTRA = [f for d in ('stubs', 'target/generated-sources/r') for f in glob.glob(d + '/**/*.*', recursive=True)
         if f.endswith(('.java', '.kt'))]
SRC = 'src/main/java/'


def errors(log, pattern):
    bad = set()
    for line in open(log, errors='replace'):
        m = re.match(pattern, line)
        if m:
            path = m.group(1)
            if SRC in path:
                bad.add(path[path.index(SRC) + len(SRC):])
            else:
                raise SystemExit('a file outside src/main/java fails: ' + line)
    return bad


def kotlin(files):
    with open(OUT + '/kt-files.txt', 'w') as f:
        f.write('\n'.join([SRC + p for p in files] + EXTRA))
    subprocess.run('rm -rf %s/kotlin-classes; java -Xmx8g -cp %s org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect '
                   '-jvm-target 17 -Xjvm-default=all-compatibility -Xnullability-annotations=@android.annotation:ignore -cp "%s" -d %s/kotlin-classes @%s/kt-files.txt > %s/kotlin.log 2>&1'
                   % (OUT, KC, CP, OUT, OUT, OUT), shell=True)
    return errors(OUT + '/kotlin.log', r'^(\S+?\.kt):\d+:\d+: error:')


def java(files):
    with open(OUT + '/java-files.txt', 'w') as f:
        f.write('\n'.join([SRC + p for p in files if p.endswith('.java')] + [e for e in EXTRA if e.endswith('.java')]))
    subprocess.run('rm -rf %s/javac-classes; javac -J-Xmx8g --release 17 -encoding UTF-8 -nowarn -proc:none -Xmaxerrs 1000000 '
                   '-cp "%s:%s/kotlin-classes" -d %s/javac-classes @%s/java-files.txt > %s/javac.log 2>&1'
                   % (OUT, CP, OUT, OUT, OUT, OUT), shell=True)
    return errors(OUT + '/javac.log', r'^(\S+?\.java):\d+: error:')


def main():
    files = sorted(os.path.relpath(p, SRC) for p in glob.glob(SRC + '**/*.*', recursive=True) if p.endswith(('.java', '.kt')))
    kept = set(files)
    while True:
        bad = kotlin(sorted(kept))
        if bad:
            kept -= bad
            print('kotlin: %d files left out, %d kept' % (len(bad), len(kept)), flush=True)
            continue
        bad = java(sorted(kept))
        if not bad:
            break
        kept -= bad
        print('javac: %d files left out, %d kept' % (len(bad), len(kept)), flush=True)
    with open('left-out.txt', 'w') as f:
        f.write(''.join(p + '\n' for p in files if p not in kept))
    print('left out %d of %d files' % (len(files) - len(kept), len(files)))


if __name__ == '__main__':
    main()
