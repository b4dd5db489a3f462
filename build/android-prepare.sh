#!/usr/bin/env bash
# Android build steps Maven cannot do by itself. Called by exec-maven-plugin in generate-sources.
# usage: android-prepare.sh AAPT FRAMEWORK_APK SRC_MAIN_DIR TARGET_DIR
#  in : TARGET_DIR/aar-files/main/*.aar, TARGET_DIR/aar-files/test/*.aar (maven-dependency-plugin)
#       SRC_MAIN_DIR/AndroidManifest.xml, SRC_MAIN_DIR/res, optional SRC_MAIN_DIR/assets
#  out: TARGET_DIR/aars/<groupId>.<artifactId>/  unpacked main AARs
#       TARGET_DIR/classes/                  classes of every main AAR (classes.jar + libs/*.jar)
#       TARGET_DIR/test-aar-classes/         classes of test-only AARs (androidx.test:monitor, ...);
#                                            surefire adds it via additionalClasspathElements
#       TARGET_DIR/generated-sources/aapt/   R.java for the app package and every library package
#       TARGET_DIR/app-resources.apk         compiled resources + binary manifest, read by Robolectric
set -euo pipefail
AAPT=$1; FW=$2; SRC=$3; OUT=$4

if ! command -v "$AAPT" >/dev/null 2>&1; then
  echo "ERROR: '$AAPT' not found. Install it: apt-get install -y aapt android-framework-res" >&2; exit 1
fi
if [ ! -f "$FW" ]; then
  echo "ERROR: $FW missing. Install it: apt-get install -y android-framework-res" >&2; exit 1
fi

JAR=jar
[ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/jar" ] && JAR="$JAVA_HOME/bin/jar"

# extract archive $1 into directory $2 (jar tool: no dependency on unzip)
extract() { mkdir -p "$2"; (cd "$2" && "$JAR" xf "$1"); }
# extract a jar's classes into $2, without META-INF
extract_classes() {
  extract "$1" "$2"
  rm -rf "$2/META-INF"
}

shopt -s nullglob

# --- main AARs: unpack; classes into target/classes (javac and surefire both see that dir)
rm -rf "$OUT/aars" "$OUT/aars-test" "$OUT/test-aar-classes"
mkdir -p "$OUT/aars" "$OUT/classes" "$OUT/test-aar-classes"
tmpc="$OUT/aar-classes-tmp"
for f in "$OUT"/aar-files/main/*.aar; do
  name=$(basename "$f" .aar)
  extract "$f" "$OUT/aars/$name"
  for j in "$OUT/aars/$name/classes.jar" "$OUT/aars/$name"/libs/*.jar; do
    [ -f "$j" ] || continue
    rm -rf "$tmpc"; extract_classes "$j" "$tmpc"; cp -a "$tmpc"/. "$OUT/classes/"
  done
done
# --- test-only AARs: NOT into target/test-classes (surefire would scan and load them as tests)
for f in "$OUT"/aar-files/test/*.aar; do
  d="$OUT/aars-test/$(basename "$f" .aar)"
  rm -rf "$d"; extract "$f" "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    rm -rf "$tmpc"; extract_classes "$j" "$tmpc"; cp -a "$tmpc"/. "$OUT/test-aar-classes/"
  done
done
rm -rf "$tmpc"

# --- aapt
GEN="$OUT/generated-sources/aapt"
APK="$OUT/app-resources.apk"
rm -rf "$GEN"; mkdir -p "$GEN"

res_args=(-S "$SRC/res")          # app first
pkgs=()
for aar in "$OUT"/aars/*; do
  manifest="$aar/AndroidManifest.xml"
  [ -f "$manifest" ] || continue
  pkg=$(tr '\n' ' ' < "$manifest" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  has_res=0
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res"); has_res=1
  fi
  # a library needs its own R class if it has resources or references any (R.txt non-empty)
  if [ $has_res = 1 ] || [ -s "$aar/R.txt" ]; then
    case " ${pkgs[*]-} " in *" $pkg "*) ;; *) pkgs+=("$pkg");; esac   # two AARs may share a package
  fi
done

asset_args=()
[ -d "$SRC/assets" ] && asset_args=(-A "$SRC/assets")

extra=$(IFS=:; echo "${pkgs[*]}")
echo "aapt: library packages: $extra"
"$AAPT" package -f -m \
  --auto-add-overlay \
  --extra-packages "$extra" \
  -M "$SRC/AndroidManifest.xml" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FW" \
  -J "$GEN" \
  -F "$APK"
# the manifest declares a <permission>, so aapt also writes a Manifest.java: the app keeps its own
rm -f "$GEN/com/quanoto/cloud/Manifest.java"
echo "aapt: wrote $APK and $(find "$GEN" -name R.java | wc -l) R.java files"
