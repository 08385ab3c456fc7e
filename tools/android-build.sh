#!/usr/bin/env bash
# Called by the build (generate-sources): unpacks each AAR that Maven copied into
# target/aar-files, puts its classes into target/classes, and makes R for the app, stubs/res and
# every AAR package with one aapt run, writing target/resources.ap_ for Robolectric.
set -euo pipefail
t=$1 framework=$2
mkdir -p "$t/aars" "$t/classes" "$t/generated-sources/r"
res=(-S src/main/res) pkgs=()
if [ -d stubs/res ]; then res+=(-S stubs/res); pkgs+=(yanzhikai.ruler); fi
for f in "$t"/aar-files/*.aar; do
  d=$t/aars/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'; fi
  fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res[@]}" "${assets[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I "$framework" -F "$t/resources.ap_"
