#!/bin/bash
# Packages the app's resources with those of every AAR (Debian's aapt, framework-res as the
# platform), writes the library R classes and checks that aapt gave each of the app's resources
# the id that the hand-kept src/main/java/com/lorsania/skillworker/R.java holds.
# Usage: android-prepare.sh <basedir> <build-dir>
set -euo pipefail
BASE=$1; T=$2
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.lorsania.skillworker
GEN=$T/generated-sources/aapt
rm -rf "$GEN" "$T/aapt-app-r"; mkdir -p "$GEN" "$T/aapt-app-r"

RES_ARGS=(); PKGS=()
for f in "$T"/aar/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && jar xf "$f" AndroidManifest.xml res 2>/dev/null || true); fi
  [ -f "$d/AndroidManifest.xml" ] || continue
  PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt1 knows framework attrs up to API 29 only, and not aapt2's <id name="x"/> shorthand
    { grep -rl "android:lStar" "$d/res" || true; } | xargs -r sed -i "/android:lStar/d"
    { grep -rlE "<id name=" "$d/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    RES_ARGS+=(-S "$d/res")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd:)

aapt package -f --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -I "$FW" \
  -F "$T/skillworker.ap_" \
  --custom-package "$APP_PKG" \
  -J "$GEN" -m --extra-packages "$EXTRA"

# The app's R is hand-kept: aapt's copy is only compared with it.
mv "$GEN/com/lorsania/skillworker/R.java" "$T/aapt-app-r/R.java"
fail=0
while read -r type name id; do
  got=$(awk -v t="$type" -v n="$name" '
    $0 ~ "public static final class "t" " {inb=1; next}
    inb && /^    }/ {inb=0}
    inb && $0 ~ "int "n"=" {sub(/.*=/,""); sub(/;.*/,""); print; exit}' "$T/aapt-app-r/R.java")
  [ -n "$got" ] || continue
  if [ "$((got))" != "$id" ]; then echo "ID MISMATCH $type/$name: kept $id, aapt $got"; fail=1; fi
done < <(awk '/static final class/ {t=$5} /public static int/ {n=$4; v=$6; sub(/;.*/,"",v); print t, n, v}' "$BASE/src/main/java/$(echo $APP_PKG | tr . /)/R.java")
exit $fail
