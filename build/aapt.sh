#!/bin/bash
# Unpacks the support library AARs that Maven copied to target/aars, makes R.java for the app and for every support library AAR that has resources, and packs the
# resources into the apk that Robolectric loads (target/resources.ap_). Called by Maven at
# generate-sources.
set -e
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=target/generated-sources/r
for aar in target/aars/*.aar; do
  dir="${aar%.aar}"
  if [ ! -f "$dir/classes.jar" ] || [ "$aar" -nt "$dir/classes.jar" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
    touch "$dir/classes.jar"
  fi
done
mkdir -p "$GEN"
ARGS=()
PACKAGES=()
for d in target/aars/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    ARGS+=(-S "$d/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -J "$GEN" -M src/main/AndroidManifest.xml \
  -S src/main/res "${ARGS[@]}" -I "$FRAMEWORK" -F target/resources.ap_ \
  --extra-packages "$EXTRA"
