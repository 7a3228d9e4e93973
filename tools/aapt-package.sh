#!/usr/bin/env bash
# Called by maven-antrun-plugin (generate-sources). Turns the AARs copied by
# maven-dependency-plugin into what javac/kotlinc/Robolectric can use:
#  1. every AAR's classes.jar (+ libs/*.jar) -> target/classes (test-only AARs -> target/test-classes)
#  2. aapt (v1, Debian) compiles app res + every AAR's res -> target/resources.ap_ + target/R.txt
#     (-I = resources.arsc of Robolectric's android-all 14, so API 30-34 attrs like android:lStar resolve)
#  3. tools/RGen.java writes R.java for the app and for every AAR package from R.txt
#  4. writes com/android/tools/test_config.properties onto the test class path
# usage: aapt-package.sh <basedir> <targetdir> <app package>
set -euo pipefail
BASE=$1; TARGET=$2; PKG=$3
AARS=$TARGET/aars/main
TEST_AARS=$TARGET/aars/test
GEN=$TARGET/generated-sources/r
command -v aapt >/dev/null || { echo "aapt not found (apt-get install -y aapt)" >&2; exit 1; }
mkdir -p "$TARGET/classes" "$TARGET/test-classes"

# up to date? (nothing that feeds this step is newer than the stamp of its last run)
STAMP=$TARGET/aapt-package.stamp
CFG=$TARGET/test-classes/com/android/tools/test_config.properties
if [ -f "$STAMP" ] && [ -f "$CFG" ] && [ -f "$TARGET/resources.ap_" ] && \
   [ -z "$(find "$BASE/pom.xml" "$BASE/tools" "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" \
              "$AARS" "$TEST_AARS" -maxdepth 3 -newer "$STAMP" -print -quit 2>/dev/null)" ]; then
  echo "aapt-package: up to date"; exit 0
fi
rm -f "$STAMP"

explode() { # x.aar -> x/ (classes.jar, libs/, res/, AndroidManifest.xml, R.txt)
  local aar=$1 d=${1%.aar}
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$aar" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
}
unzip_classes() { # dir-of-exploded-aar dest
  local d=$1 dest=$2
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$dest"
  if [ -d "$d/libs" ]; then
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
  fi
  rm -f "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class"
  return 0
}

res_dirs=(); rgen_libs=()
for aar in "$AARS"/*.aar; do
  explode "$aar"; d=${aar%.aar}
  unzip_classes "$d" "$TARGET/classes"
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  has_res=0
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then has_res=1; res_dirs+=("$d/res"); fi
  if [ -n "$p" ] && { [ $has_res = 1 ] || [ -s "$d/R.txt" ]; }; then rgen_libs+=("$p=$d/R.txt"); fi
done
if [ -d "$TEST_AARS" ]; then
  for aar in "$TEST_AARS"/*.aar; do   # copy-dependencies copies every scope there; keep the test-only ones
    [ -f "$aar" ] && [ ! -f "$AARS/$(basename "$aar")" ] || continue
    explode "$aar"; unzip_classes "${aar%.aar}" "$TARGET/test-classes"
  done
fi

# framework resource table for -I: resources.arsc + AndroidManifest.xml of android-all 14, zipped
FW=$TARGET/framework-res.apk
[ -f "$FW" ] || (cd "$TARGET/framework-res" && jar --create --no-manifest --no-compress --file "$FW" resources.arsc AndroidManifest.xml)

# aapt v1 has no 'navigation' resource type: stage the app's res, move navigation*/ graphs into
# xml*/ and point @navigation/ references at @xml/ ; RGen adds R.navigation.* as aliases of R.xml.*
STAGED=$TARGET/res-staged; rm -rf "$STAGED"; cp -r "$BASE/src/main/res" "$STAGED"
nav_names=()
for nd in "$STAGED"/navigation*; do
  [ -d "$nd" ] || continue
  xd="$STAGED/xml${nd##*/navigation}"; mkdir -p "$xd"
  for f in "$nd"/*.xml; do nav_names+=("$(basename "$f" .xml)"); mv "$f" "$xd/"; done
  rmdir "$nd"
done
{ grep -rl '@navigation/' "$STAGED" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'

# aapt2-only syntax in AAR res (<macro>, <id>, inline <aapt:attr>, ...) -> aapt v1 form
java "$BASE/tools/ResFix.java" "$STAGED" "${res_dirs[@]}"

res_args=(); for r in "${res_dirs[@]}"; do res_args+=(-S "$r"); done
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
mkdir -p "$TARGET/aapt-java"
echo "aapt package: app res + ${#res_dirs[@]} AAR res dirs"
aapt package -f --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  -S "$STAGED" "${res_args[@]}" "${assets[@]}" \
  -J "$TARGET/aapt-java" --output-text-symbols "$TARGET" \
  -F "$TARGET/resources.ap_" 2>&1 | grep -v 'AndroidManifest.xml already defines' || true
[ -f "$TARGET/resources.ap_" ] && [ "$TARGET/resources.ap_" -nt "$STAGED" ] || { echo "aapt failed" >&2; exit 1; }

rm -rf "$GEN"; mkdir -p "$GEN"
navs=$(IFS=,; echo "${nav_names[*]:-}"); [ -n "$navs" ] || navs=-
java "$BASE/tools/RGen.java" "$TARGET/R.txt" "$GEN" "$PKG" "$navs" "${rgen_libs[@]}"

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$CFG" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$PKG
PROPS
touch "$STAMP"
