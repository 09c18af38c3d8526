#!/bin/bash
# Links the app's res/ with the res of its AARs (Debian's aapt), making R (final ids) and the
# resources apk that Robolectric reads; unpacks each AAR's classes into the class output.
# Usage: scripts/aapt.sh AAR_DIR CLASSES_DIR GEN_DIR APK
set -e
aars=$1; classes=$2; gen=$3; apk=$4
work=$(dirname "$apk")/aar
mkdir -p "$classes" "$gen" "$work"
res=(); pkgs=()
for f in "$aars"/*.aar; do
  n=$(basename "$f" .aar); d="$work/$n"
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes" -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ] && [ "$p" != androidx.cardview ]; then pkgs+=("$p"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$apk"
