#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to TARGET/aars, puts their classes where javac and the tests
# find them, and runs Debian's aapt to make R for the app and each library package and the
# resource APK that Robolectric reads (TARGET/android-config).
set -euo pipefail
TARGET=$1
BASE=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
mkdir -p "$TARGET/classes" "$TARGET/aar-test-classes" "$TARGET/android-config/com/android/tools" "$TARGET/generated-sources/r"
RES_ARGS=()
PACKAGES=()
for aar in "$TARGET"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$TARGET/aar/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  case "$name" in
    androidx.*) classes="$TARGET/aar-test-classes" ;;
    *) classes="$TARGET/classes" ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
  case "$name" in androidx.*) continue ;; esac
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && RES_ARGS+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PACKAGES+=("$pkg")
done
aapt package -f -m --auto-add-overlay \
  -J "$TARGET/generated-sources/r" \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" \
  -F "$TARGET/android-config/resources.ap_"
cat > "$TARGET/android-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/android-config/resources.ap_
android_custom_package=br.com.solbefen.ligeiro.sigcoopgps
PROPS
