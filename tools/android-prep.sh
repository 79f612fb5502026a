#!/usr/bin/env bash
# Android build step for Maven (exec-maven-plugin, generate-sources):
#  1. links the sources that the build compiles into TARGET/src-build (tools/android.py sources);
#  2. unpacks every AAR that copy-dependencies put in TARGET/aar-files/{main,test} and merges their
#     classes.jar + libs/*.jar into TARGET/classes (Maven puts no AAR on a class path);
#  3. ResCompat.java makes the AARs' res/ fit aapt1 and the API 29 framework-res.apk (after a fresh unpack);
#  4. Debian's aapt links src/main/res with every AAR's res/ into the resource apk that Robolectric loads
#     and the merged R.txt, from which tools/android.py writes the R classes.
# usage: android-prep.sh BASEDIR TARGET_DIR FRAMEWORK_RES_APK [PART_GLOBS]
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
base=$1 target=$2 framework=$3 part=${4:-}
manifest=$base/src/main/AndroidManifest.xml appres=$base/src/main/res
aar_files=$target/aar-files aars=$target/aar classes=$target/classes
mkdir -p "$aars" "$classes" "$target/r-txt" "$target/r-aapt"

python3 "$here/android.py" sources "$base" "$target" "$part"

fresh=0
unpack() { # $1=aar file
  local aar=$1 out=$aars/$(basename "${1%.aar}")
  if [ ! -d "$out" ] || [ "$aar" -nt "$out" ]; then
    fresh=1
    rm -rf "$out"; mkdir -p "$out"
    (cd "$out" && jar xf "$aar")
    for j in "$out"/classes.jar "$out"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$classes" && jar xf "$j"); fi
    done
  fi
}
shopt -s nullglob
for f in "$aar_files"/main/*.aar "$aar_files"/test/*.aar; do unpack "$(realpath "$f")"; done
rm -f "$classes/META-INF/MANIFEST.MF"

lib_res=()
: > "$target/aar-packages.txt"
for f in "$aar_files"/main/*.aar; do
  d=$aars/$(basename "${f%.aar}")
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && echo "$pkg $d/R.txt" >> "$target/aar-packages.txt"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then lib_res+=("$d/res"); fi
done
grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2 > "$target/app-package.txt"

if [ "$fresh" = 1 ] || [ ! -f "$target/android-attrs.txt" ]; then
  aapt dump resources "$framework" \
    | sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\): flags=0x40000000.*#\1#p' \
    > "$target/android-attrs.txt"
  [ ${#lib_res[@]} = 0 ] || java "$here/ResCompat.java" "$target/android-attrs.txt" 29 "${lib_res[@]}"
fi

res_args=(-S "$appres")
for r in "${lib_res[@]}"; do res_args+=(-S "$r"); done
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" "${res_args[@]}" -A "$base/src/main/assets" \
  -J "$target/r-aapt" --output-text-symbols "$target/r-txt" -F "$target/resources.ap_"
python3 "$here/android.py" rclasses "$target"
