#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven resolved, puts their
# classes on the class path, runs Debian's aapt on the app's and the libraries' resources (R
# classes and the resource apk) and writes the config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1 t=$PWD/target
rm -rf "$t/aar" && mkdir -p "$t/aar" "$t/classes" "$t/test-libs" "$t/generated-sources/aapt" "$t/robolectric/com/android/tools"
res=() pkgs=()
main=$(tr ':' '\n' < "$t/aars-main.txt")
# build-classpath writes no final newline, so each list is split with tr, not read line by line.
for aar in $(tr ':' '\n' < "$t/aars-test.txt"); do
  dir=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  if grep -qxF "$aar" <<< "$main"; then out=$t/classes; else out=$t/test-libs; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$out" = "$t/classes" ] || continue
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$framework" -J "$t/generated-sources/aapt" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.obsano.learnspanish
PROPS
