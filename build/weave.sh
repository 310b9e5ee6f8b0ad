#!/usr/bin/env bash
# AspectJ binary weaving of the app's own classes (javac compiled them with debug info), so that the aspects in
# com/elvator/wallpapers/aop take effect on the methods that carry their annotations.
# Usage: weave.sh <project dir> <target dir> <aspectjtools.jar> <compile class path>
set -euo pipefail
base=$1 target=$2 tools=$3 cp=$4
in=$target/weave-in out=$target/weave-out
rm -rf "$in" "$out"; mkdir -p "$in" "$out"
# the app's own classes: those whose sources are in src/main/java or stubs/
for root in "$base/src/main/java" "$base/stubs"; do (cd "$root" && find . -name '*.java'); done | sed 's/\.java$//' |
  (cd "$target/classes" && while read -r f; do ls "$f.class" "$f"\$*.class 2>/dev/null || true; done) > "$target/weave-list"
(cd "$target/classes" && tar cf - -T "$target/weave-list") | (cd "$in" && tar xf -)
java -cp "$tools" org.aspectj.tools.ajc.Main -1.8 -Xlint:ignore -inpath "$in" -cp "$cp" -d "$out"
cp -r "$out"/. "$target/classes"/
