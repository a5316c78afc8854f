#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources:  android-prepare.sh <basedir> <build dir>
# Inputs : <build dir>/aar/main-aars.txt, test-aars.txt  (':'-separated .aar paths, written by
#          dependency:build-classpath in Maven resolution order)
# Outputs: AAR classes in <build dir>/classes (main) and <build dir>/test-classes (test-only),
#          R.java for the app and every AAR package in <build dir>/generated-sources/aapt,
#          <build dir>/resources.ap_ (binary resources + manifest) and
#          <build dir>/test-classes/com/android/tools/test_config.properties (read by Robolectric).
set -euo pipefail
shopt -s inherit_errexit nullglob
BASE=$1 OUT=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml

# 0. Tools: Debian's aapt (v1) and the Android 10 framework-res.apk (aapt can't read android-all).
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ] || ! command -v unzip >/dev/null; then
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -q && DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q aapt android-framework-res unzip
fi

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP_PKG=$(pkg_of "$MANIFEST")

# 1. Explode every AAR once (cache key: file name + checksum of its path) and copy its classes.
explode() {  # $1 = aar file, $2 = classes dir; prints the exploded dir
  local d=$OUT/aar/exploded/$(basename "$1" .aar)-$(printf %s "$1" | cksum | cut -d' ' -f1)
  [ -d "$d" ] || { rm -rf "$d.tmp"; mkdir -p "$d.tmp"; unzip -qo "$1" -d "$d.tmp"; mv "$d.tmp" "$d"; }
  mkdir -p "$2"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  echo "$d"
}
aars() { [ -s "$OUT/aar/$1" ] && tr ':' '\n' < "$OUT/aar/$1" | grep '\.aar$' || true; }

RES=(-S "$BASE/src/main/res")          # app resources first = highest priority
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
PKGS=(com.android.launcher3)   # the launcher side imports com.android.launcher3.R: same table
while IFS= read -r aar; do
  d=$(explode "$aar" "$OUT/classes")
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  [ -d "$d/assets" ] && ASSETS+=(-A "$d/assets")
  p=$(pkg_of "$d/AndroidManifest.xml")
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && [[ " ${PKGS[*]-} " != *" $p "* ]] && PKGS+=("$p")
done < <(aars main-aars.txt)
while IFS= read -r aar; do explode "$aar" "$OUT/test-classes" >/dev/null; done < <(aars test-aars.txt)

# 2. aapt: one resource table for app + libraries; R.java for the app and each library package.
GEN=$OUT/generated-sources/aapt
rm -rf "$GEN"; mkdir -p "$GEN"
EXTRA=(); [ ${#PKGS[@]} -gt 0 ] && EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK" \
  "${RES[@]}" "${ASSETS[@]}" "${EXTRA[@]}" -J "$GEN" -F "$OUT/resources.ap_"

# 3. Robolectric "build system API" config (same keys the Android Gradle plugin writes;
#    Robolectric 4.18.1 reads android_merged_manifest, android_resource_apk, android_custom_package).
CFG=$OUT/test-classes/com/android/tools
mkdir -p "$CFG" "$OUT/tmp"   # tmp = java.io.tmpdir of the test JVM (see surefire argLine)
cat > "$CFG/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-prepare: app=$APP_PKG, $(( ${#RES[@]} / 2 - 1 )) AAR res dirs, R for ${#PKGS[@]} library packages"
