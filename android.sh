#!/usr/bin/env bash
# Takes the Android libraries (.aar) that Maven copied to target/aar: their classes onto
# target/classes, their res/ into one aapt run that writes R (target/generated-sources/r)
# and the resource table Robolectric reads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/generated-sources/r" "$t/aar-x"
mkdir -p "$t/generated-sources/r" "$t/aar-x" "$t/classes"
res=() pkgs=()
for aar in "$t"/aar/*.aar; do
  d="$t/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
