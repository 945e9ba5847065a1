#!/bin/sh
# Run by Maven (antrun, phase generate-sources) from the project's base dir.
# 1. unpacks each AAR copied to target/aar-files/ into target/aars/<name>/
# 2. puts every AAR's classes.jar (and libs/*.jar) classes into target/classes
# 3. links src/main/res + every AAR's res/ with Debian's aapt (v1) into
#    target/resources.ap_ and writes R.java for the app and each library package.
set -e
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OUT=target/classes
rm -rf target/aars && mkdir -p target/aars "$OUT" target/generated-sources/r
S=""; PKGS=""
for f in target/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=target/aars/$n
  mkdir -p "$d" && (cd "$d" && jar xf "../../../$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$OUT" && jar xf "../../$j" && rm -rf META-INF)
  done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  case "$p" in
    # pre-AndroidX support libraries are there for their classes only: their
    # res/ redefines AndroidX attrs with other formats, which aapt refuses
    android.support.*|android.arch.*) continue ;;
  esac
  [ -d "$d/res" ] && S="$S -S $d/res"
  case ":$PKGS:" in *":$p:"*) ;; *) [ -s "$d/R.txt" ] && PKGS="$PKGS:$p" ;; esac
done
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I "$FRAMEWORK" -J target/generated-sources/r \
  --extra-packages "${PKGS#:}" -F target/resources.ap_
