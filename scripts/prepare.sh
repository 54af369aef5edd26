#!/usr/bin/env bash
# Build step run by Maven at generate-sources (see pom.xml):
#  1. unpacks the AARs that maven-dependency-plugin copied into target/aars: their classes go to
#     target/classes (seen by javac, kotlinc and surefire), their res/ and assets to aapt;
#  2. links src/main/res with those res/ through Debian's aapt, writing R for dorrorex.app and the
#     project's other packages that import their own R, and the resources package Robolectric loads;
#  3. writes Robolectric's test_config.properties;
#  4. lays out target/included-sources: src/main/java less the files named in
#     build/excluded-sources.txt (the files that don't compile yet).
set -euo pipefail
# usage: prepare.sh [build folder, default target]
root=$(cd "$(dirname "$0")/.." && pwd)
t="${1:-$root/target}"
mkdir -p "$t/classes" "$t/test-classes" "$t/aar-x" "$t/aar-classes" "$t/generated-sources/r"

res_args=()
asset_args=()
extra=""
for aar in "$t"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  x="$t/aar-x/$name"
  if [ ! -d "$x" ] || [ "$aar" -nt "$x" ]; then
    rm -rf "$x"; mkdir -p "$x"
    unzip -q -o "$aar" -d "$x"
    [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d "$t/aar-classes"
    if [ -d "$x/libs" ]; then for j in "$x"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$t/aar-classes"; done; fi
  fi
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then res_args+=(-S "$x/res"); fi
  if [ -d "$x/assets" ]; then asset_args+=(-A "$x/assets"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && extra="$extra:$pkg"
done
cp -r "$t/aar-classes/." "$t/classes/"
# the project's own packages that use an R of their own (imported, or unqualified in the package),
# less those that hold a hand-written R
own=$(cd "$root/src/main/java" && { grep -rhoE '^import (dorrorex|eu\.callevo)(\.[A-Za-z0-9_]+)*\.R;?\s*$' . | sed -E 's/^import (.*)\.R;?\s*$/\1/'; grep -rlE '(^|[^.A-Za-z0-9_])R\.[a-z]+\.' --include=*.java --include=*.kt . | xargs -r grep -LE '^import [A-Za-z0-9_.]+\.R;?\s*$' | xargs -r sed -n 's/^package \([A-Za-z0-9_.]*\).*/\1/p'; } | sort -u | grep -vx 'dorrorex.app' | while read -r p; do [ -e "./${p//.//}/R.java" ] || echo "$p"; done | tr '\n' ':' || true)
extra="${extra#:}:${own%:}"
extra="${extra%:}"

rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
if [ -d "$root/src/main/assets" ]; then asset_args+=(-A "$root/src/main/assets"); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" "${asset_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$extra"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=dorrorex.app
PROPS

# the compiled source tree: every file of src/main/java but those still excluded
inc="$t/included-sources"
rm -rf "$inc"; mkdir -p "$inc"
excluded="$root/build/excluded-sources.txt"
( cd "$root/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort ) > "$t/all-sources.txt"
if [ -f "$excluded" ]; then
  { grep -v '^#' "$excluded" || true; } | sed '/^$/d' | sort > "$t/excluded.sorted"
  comm -23 "$t/all-sources.txt" "$t/excluded.sorted" > "$t/included.txt"
else
  cp "$t/all-sources.txt" "$t/included.txt"
fi
cp -rs "$root/src/main/java/"* "$inc/"
comm -23 "$t/all-sources.txt" "$t/included.txt" | sed "s|^|$inc/|" | xargs -r -d '\n' rm -f
echo "prepare: $(wc -l < "$t/included.txt") of $(wc -l < "$t/all-sources.txt") source files in the build"
