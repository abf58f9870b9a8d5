#!/usr/bin/env bash
# Makes R.java for the app and every AAR with resources, the resource package (resources.ap_) that
# Robolectric loads, and the test_config.properties that points Robolectric at it.
# Args: the app's src/main folder, the unpacked AARs folder, the module's target folder.
set -euo pipefail
main=$1; aars=$2; target=$3
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$target/test-classes/com/android/tools"
args=(); packages=()
for dir in "$aars"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$main/res" "${args[@]}" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
