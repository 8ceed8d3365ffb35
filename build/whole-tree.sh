#!/usr/bin/env bash
# Whole-tree compile: every file under src/main/java, those on left-out.txt included (but not those on build/stay-out.txt),
# with stubs/ and the R classes.
# Prints every error (kotlinc's full list, then javac's) into target/whole-tree/{kotlin,javac}.log, and the count
# per file (by-file.txt) and per part of ../shared/parts.txt. It never counts as a test.
# kotlinc reads the .java files for their symbols but reports errors in .kt files only; javac reads the Kotlin classes
# of the last run in which kotlinc succeeded, then target/classes, the last build's (files in the build only).
set -u
cd "$(dirname "$0")/.."
out=target/whole-tree
mkdir -p "$out" stubs
exec 9>target/.whole-tree.lock
flock 9  # one run at a time: each one remakes R
mvn -B -q generate-sources >"$out/generate.log" 2>&1 || { cat "$out/generate.log"; exit 1; }
mvn -B -q dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" >/dev/null 2>&1
mvn -B -q dependency:get -Dartifact=org.jetbrains.kotlin:kotlin-compiler-embeddable:2.1.21 >/dev/null 2>&1
cp="$(cat "$out/cp.txt")$(printf ':%s' target/aar-classes/*.jar)"
m2=~/.m2/repository
kc=$m2/org/jetbrains/kotlin/kotlin-compiler-embeddable/2.1.21/kotlin-compiler-embeddable-2.1.21.jar
kc=$kc:$m2/org/jetbrains/kotlin/kotlin-stdlib/2.1.21/kotlin-stdlib-2.1.21.jar
kc=$kc:$m2/org/jetbrains/kotlin/kotlin-script-runtime/2.1.21/kotlin-script-runtime-2.1.21.jar
kc=$kc:$m2/org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar
kc=$kc:$m2/org/jetbrains/kotlin/kotlin-daemon-embeddable/2.1.21/kotlin-daemon-embeddable-2.1.21.jar
kc=$kc:$m2/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar
kc=$kc:$m2/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar
kc=$kc:$m2/org/jetbrains/annotations/13.0/annotations-13.0.jar
rm -rf "$out/kotlin-classes.new" "$out/javac-classes"
# every file but those on build/stay-out.txt
find src/main/java stubs target/generated-sources/r -name '*.java' -o -name '*.kt' | sort \
  | grep -vxF -f <(grep -v '^#' build/stay-out.txt | sed 's|^|src/main/java/|') >"$out/all-files.txt"
java -Xmx8g -cp "$kc" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 \
  -Xjvm-default=all-compatibility -Xnullability-annotations=@android.annotation:ignore -cp "$cp" -d "$out/kotlin-classes.new" @"$out/all-files.txt" \
  >"$out/kotlin.log" 2>&1 \
  && rm -rf "$out/kotlin-classes" && mv "$out/kotlin-classes.new" "$out/kotlin-classes"  # kept until a new one succeeds
grep '\.java$' "$out/all-files.txt" >"$out/java-files.txt"
javac -J-Xmx8g --release 17 -encoding UTF-8 -nowarn -proc:none -Xmaxerrs 1000000 -Xlint:none \
  -cp "$cp:$out/kotlin-classes:target/classes" -d "$out/javac-classes" @"$out/java-files.txt" >"$out/javac.log" 2>&1
python3 - "$out" <<'EOF'
import collections, os, re, sys
out = sys.argv[1]
by_file = collections.Counter()
for log, pat in (('kotlin.log', r'^(\S+?\.kt):\d+:\d+: error:'), ('javac.log', r'^(\S+?\.java):\d+: error:')):
    for line in open(os.path.join(out, log), errors='replace'):
        m = re.match(pat, line)
        if m:
            path = m.group(1)
            path = path[path.index('src/main/java/') + 14:] if 'src/main/java/' in path else os.path.relpath(path)
            by_file[path] += 1
with open(os.path.join(out, 'by-file.txt'), 'w') as f:
    for path, n in sorted(by_file.items()):
        f.write(f'{n}\t{path}\n')
parts, per_part = {}, collections.Counter()
shared = os.path.join('..', 'shared', 'parts.txt')
if os.path.exists(shared):
    for line in open(shared):
        if line[0].isdigit():
            p, path = line.split('\t')[:2]
            parts[path] = p
for path, n in by_file.items():
    per_part[parts.get(path, 'other')] += n
print('errors: kotlin %d, javac %d, files with errors %d' % (
    sum(1 for l in open(os.path.join(out, 'kotlin.log'), errors='replace') if ': error:' in l),
    sum(1 for l in open(os.path.join(out, 'javac.log'), errors='replace') if ': error:' in l), len(by_file)))
print('per part: ' + ', '.join('%s: %d' % (p, per_part[p]) for p in sorted(per_part, key=lambda p: (p == 'other', p.zfill(3)))))
EOF
