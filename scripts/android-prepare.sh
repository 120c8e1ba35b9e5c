#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes, and target/test-classes for androidx.test), makes the R classes with
# Debian's aapt, and writes the test config through which Robolectric finds the app's resources.
set -euo pipefail
ROOT=$(pwd)
T=$ROOT/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/assets"
rm -rf "$T/aar-x"
RES=(-S "$ROOT/src/main/res")
PKGS=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  dest=$T/classes
  case $name in androidx.test*) dest=$T/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
  done
  case $name in androidx.test*) continue ;; esac
  [ -d "$dir/res" ] && RES+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
# Each package whose R the code imports, unless the first commit holds that R itself.
while read -r pkg; do
  [ -f "$ROOT/src/main/java/${pkg//.//}/R.java" ] || PKGS+=("$pkg")
done < <(grep -rhoE '^import [a-zA-Z0-9_.]+\.R;' "$ROOT/src/main/java" | sed -E 's/import (.*)\.R;/\1/' | sort -u)
# Each package whose files use their own package's R without importing one (part map-location).
while read -r f; do
  grep -qE '^import [a-zA-Z0-9_.]+\.R;' "$f" && continue
  pkg=$(sed -n 's/^package \([a-zA-Z0-9_.]*\);.*/\1/p' "$f" | head -1)
  [ -n "$pkg" ] && [ ! -f "$ROOT/src/main/java/${pkg//.//}/R.java" ] && PKGS+=("$pkg")
done < <(grep -rlE '(^|[^.a-zA-Z0-9_])R\.(id|layout|styleable|string|drawable|color|dimen|attr|style|anim|array|raw|mipmap|integer|bool|xml|plurals|menu)\.' "$ROOT/src/main/java")
# Each package whose R the code names in full (pkg.R.type.name), except the platform's (part start).
while read -r pkg; do
  [ "$pkg" = android ] || [ -f "$ROOT/src/main/java/${pkg//.//}/R.java" ] || PKGS+=("$pkg")
done < <(grep -rhoE '(^|[^a-zA-Z0-9_.])([a-z][a-z0-9_]*\.)+R\.(id|layout|styleable|string|drawable|color|dimen|attr|style|anim|array|raw|mipmap|integer|bool|xml|plurals|menu)\.' "$ROOT/src/main/java" \
  | sed -E 's/^[^a-z]*//; s/\.R\.[a-z]+\.$//' | sort -u)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx 'com.meituan.banma.paotui' | paste -sd:)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" "${RES[@]}" -A "$T/assets" \
  -I "$FRAMEWORK" --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_resources=$ROOT/src/main/res
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.meituan.banma.paotui
PROPS
