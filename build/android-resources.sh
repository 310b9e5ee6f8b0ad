#!/usr/bin/env bash
# Android's build steps that Maven lacks: the unpacked AARs' classes onto the class path, then Debian's aapt (v1)
# makes R for the app and every R package that the code imports, and the resource APK that Robolectric loads.
# Usage: android-resources.sh <project dir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1 target=$2 fwres=$3
aar=$target/aar gen=$target/generated-sources/r
mkdir -p "$target/classes" "$gen" "$aar"
for f in "$target"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  [ -d "$aar/$n" ] || unzip -qo "$f" -d "$aar/$n"
done

res_dirs=() packages=()
for d in "$aar"/*/; do
  d=${d%/}
  if [ ! -f "$d/.classes-unpacked" ]; then
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$target/classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$target/classes"; done
    touch "$d/.classes-unpacked"
  fi
  case $(basename "$d") in *-28.0.0) continue ;; esac   # the old support library (its files keep their version): classes only
  [ -d "$d/res" ] || continue
  # what aapt v1 rejects in these AARs, rewritten in the unpacked copies
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  res_dirs+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

# the app's own R packages beside its manifest package
packages+=(com.elvator.base com.elvator.ads com.elvator.shortcut com.elvator.tools com.elvator.umeng com.obtenia.ads com.obtenia.sdk)
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_dirs[@]}" "${assets[@]}" \
  -I "$fwres" --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
