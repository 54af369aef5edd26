#!/usr/bin/env bash
# Developer check, not part of the build: compiles ALL of src/main/java (the exclusion list ignored)
# and stubs/sdk into a private folder and prints the compiler errors, optionally only those whose
# path contains one of the given words, e.g.  scripts/check.sh dorrorex/app/feed2 dorrorex/app/feed/
# Kotlin first (kotlinc reports every Kotlin file's errors); javac then runs with the Kotlin classes
# when Kotlin compiled, else without them (then "cannot find symbol" for a Kotlin class is expected).
# Needs one `mvn -o -q generate-sources` (or any build) first, for R and the unpacked AARs.
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t="$root/target"
out=$(mktemp -d /tmp/check.XXXXXX)
m2="$HOME/.m2/repository"
kv=2.2.10
if [ ! -s "$t/cp.txt" ] || [ "$root/pom.xml" -nt "$t/cp.txt" ]; then
  (cd "$root" && mvn -o -q dependency:build-classpath -Dmdep.outputFile="$t/cp.txt" >/dev/null)
fi
cp="$(cat "$t/cp.txt"):$t/aar-classes"
kc="$m2/org/jetbrains/kotlin/kotlin-compiler-embeddable/$kv/kotlin-compiler-embeddable-$kv.jar"
for a in kotlin-stdlib kotlin-script-runtime kotlin-daemon-embeddable; do kc="$kc:$m2/org/jetbrains/kotlin/$a/$kv/$a-$kv.jar"; done
kc="$kc:$(ls $m2/org/jetbrains/kotlin/kotlin-reflect/*/kotlin-reflect-*.jar | grep -v sources | head -1)"
kc="$kc:$(ls $m2/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/kotlinx-coroutines-core-jvm-*.jar | head -1)"
kc="$kc:$(ls $m2/org/jetbrains/intellij/deps/trove4j/*/trove4j-*.jar 2>/dev/null | head -1)"
kc="$kc:$(ls $m2/org/jetbrains/annotations/*/annotations-*.jar | head -1)"
srcs=("$root/src/main/java" "$t/generated-sources/r")
[ -d "$root/stubs/sdk" ] && srcs+=("$root/stubs/sdk")
find "${srcs[@]}" -name '*.kt' > "$out/kt.txt"
find "${srcs[@]}" -name '*.java' > "$out/java.txt"
java -Xmx6g -cp "$kc" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 \
  -Xjvm-default=all-compatibility -nowarn -cp "$cp" -d "$out/k" $(printf '%s\n' "${srcs[@]}") > "$out/kotlin.log" 2>&1
krc=$?
mkdir -p "$out/j"
jcp="$cp"; [ $krc -eq 0 ] && jcp="$out/k:$cp"
javac -nowarn -Xmaxerrs 100000 -proc:none --release 17 -encoding UTF-8 -cp "$jcp" -d "$out/j" @"$out/java.txt" > "$out/javac.log" 2>&1
jrc=$?
filter() { if [ $# -eq 0 ]; then cat; else grep -E "$(IFS='|'; echo "$*")"; fi; }
echo "== kotlin (exit $krc): $(grep -c '^error: \|: error: ' "$out/kotlin.log") error lines in all"
grep -E ': error: ' "$out/kotlin.log" | sed "s|$root/||" | filter "$@"
echo "== javac (exit $jrc, kotlin classes $( [ $krc -eq 0 ] && echo present || echo ABSENT)): $(grep -c ': error: ' "$out/javac.log") errors in all"
grep -A2 ': error: ' "$out/javac.log" | sed "s|$root/||" | awk -v pat="$(IFS='|'; echo "$*")" 'BEGIN{keep=0} /: error: /{keep=(pat=="" || $0 ~ pat)} keep'
echo "(full logs: $out)"
